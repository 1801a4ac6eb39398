/*
 * Handles one of two callback values by index: index 0 takes a nullable ClassBadge and returns
 * Unit, while any other index takes an ItemList, submits it to the view model and returns it
 * unchanged.
 */
package td

import classitems.ClassItem
import com.branelor.rooms.streams.ui.StreamsViewModel
import d6.BadgeType
import d6.ClassBadge
import app.core.ItemList

class ViewModelLambda(private val streamsViewModel: StreamsViewModel, private val index: Int) :
    Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return when (index) {
            0 -> {
                // A null badge is ignored; a non-null value of another type makes the cast throw.
                val badge = it as ClassBadge?
                if (badge != null) {
                    val classId = (streamsViewModel.classesRepository.selectedClass.value.content as ClassItem).id
                    // Only stream badges of the currently selected class are forwarded
                    if (badge.classId == classId && badge.type == BadgeType.STREAM) {
                        streamsViewModel.streamBadge.i(badge)
                    }
                }
                Unit
            }
            else -> {
                val list = it as ItemList<*>
                streamsViewModel.processPagedListSubmission(list, -1)
                list
            }
        }
    }
}
