/*
 * Decides whether the badge should show by totalling badge counts for the given classes and
 * emitting the result to the show-badge flow.
 */
package velvorio

import app.badges.ClassBadge
import classitems.ClassItem
import com.branelor.classsectionmenu.VelvoRioViewModel
import mathutils.BooleanUtils as NumberUtils

internal class CountBadgeTotalLambda(private val viewModel: VelvoRioViewModel, private val wards: List<ClassBadge>, private val selected: List<ClassItem>) {

    suspend fun run() {
        val showBadgeFlow = viewModel.showBadgeFlow
        // Sum the badge counts of the listed classes only
        val total = wards.filter { ward ->
            selected.any { it.id == ward.classId }
        }.sumOf { it.total }
        // With badge totals 3 for class A and 2 for class B and only B listed, the total is 2
        // before conversion.
        showBadgeFlow.emit(NumberUtils.toBoolean(total))
    }
}
