/*
 * Builds class rows from the given classes, the current class state id and a badge snapshot, then
 * emits them to the view model's classes flow.
 */
package velvorio

import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel
import kotlinx.coroutines.flow.first
import app.rooms.mapper.RoomsMenuMapper

internal class CombineWardsContinuation(private val viewModel: VelvoRioViewModel, private val classes: List<ClassItem>) {

    suspend fun run() {
        val classesFlow = viewModel.classesFlow
        // first() suspends until the badges flow emits, then keeps only that one value.
        val badges = viewModel.badgesNotifier.badges.first()
        classesFlow.emit(
            RoomsMenuMapper().mapClassRows(
                viewModel.classStateFlow.value.id,
                classes,
                badges
            )
        )
    }
}
