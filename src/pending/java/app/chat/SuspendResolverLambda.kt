/*
 * Adapts a three-argument suspending call into a plain resolve step. Each invoke builds a fresh
 * instance with the same case index, stores the arguments in that instance's fields and returns
 * its resolve result. The receiving instance's own fields are never set by invoke. The case index
 * decides how the untyped arguments are cast, and a wrong type throws ClassCastException.
 */
package app.chat

import app.classes.ClassItem
import app.profile.SchoolProfileOrStudent
import app.profile.StudentProfileOrSchool
import app.util.FlagValue
import com.branelor.wmrhsd.R

/* Suspending three-argument lambda: case 1 picks the empty-state message for the features list, every other case builds a "name | class" label. */
class SuspendResolverLambda(
    private val caseIndex: Int
) : suspend (Any?, Any?, Any?) -> Any {
    /**
     * These are filled only on the fresh instance made in invoke, and resolve reads them back and
     * casts them according to the case.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    override suspend fun invoke(firstValue: Any?, secondValue: Any?, thirdValue: Any?): Any {
        val lambda = SuspendResolverLambda(caseIndex)
        lambda.first = firstValue
        lambda.second = secondValue
        lambda.third = thirdValue
        return lambda.resolve()
    }

    fun resolve(): Any = when (caseIndex) {
        1 -> run {
            val selected = first as ClassItem
            val wards = second as List<*>
            val features = third as List<*>
            // A non-empty ward list with a blank selected class id asks the user to pick a class.
            // A chosen class with no features yet shows loading. Otherwise 0 signals that no
            // message applies.
            val messageResource = if (wards.isNotEmpty() && selected.id.isEmpty()) {
                R.string.text_select_a_class_to_view_features
            } else if (wards.isNotEmpty() && features.isEmpty()) {
                R.string.text_loading_features
            } else {
                0
            }
            messageResource
        }
        else -> run {
            val wardRoot = first as SchoolProfileOrStudent
            val student = second as StudentProfileOrSchool
            val selectedClass = third as FlagValue<*>
            // Guardians see the student's name before the class name, while others see their own
            // display name, as in "Name | Class".
            if (wardRoot.isGuardian()) {
                student.name + " | " + (selectedClass.data as ClassItem).name
            } else {
                wardRoot.displayName + " | " + (selectedClass.data as ClassItem).name
            }
        }
    }

}
