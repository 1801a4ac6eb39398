/*
 * Publishes the given class item to the view model's class state flow.
 */
package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel

suspend fun emitSelected(viewModel: VelvoRioViewModel, item: ClassItem) {
    viewModel.classStateFlow.emit(item)
}
