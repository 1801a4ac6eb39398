/*
 * Forwards the chosen class item to the classes repository's selectClass.
 */
package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel

suspend fun selectClass(viewModel: VelvoRioViewModel, item: ClassItem) {
    viewModel.classesRepository.selectClass(item)
}
