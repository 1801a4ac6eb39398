/*
 * Publishes the given class list unchanged to the view model's classes flow in a single emit.
 */
package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel

internal class EmitClassesLambda(private val viewModel: VelvoRioViewModel, private val classes: List<ClassItem>) {

    suspend fun run() {
        viewModel.classes.emit(classes)
    }
}
