/*
 * Wraps one paging action on a classwork list view model as a no-argument function. Type 0 loads
 * the previous page, type 1 loads the next page, and any other value resets the data source
 * factory.
 */
package app.ui.functions

import com.branelor.classwork.ui.ClassworkListViewModel
import kotlin.jvm.internal.Lambda

class ClassworkActionLambda(@JvmField val actionRunParam: ClassworkListViewModel, @JvmField val type: Int) :
    Lambda<kotlin.Unit>(0), Function0<kotlin.Unit> {
    fun performAction() {

        when (type) {
            0 -> {
                actionRunParam.assignmentsDataSourceFactory.loadPrevious()
                // The badge notification follows both page loads but not a reset.
                actionRunParam.sendBadgeNotification()
            }
            1 -> {
                actionRunParam.assignmentsDataSourceFactory.loadNext()
                actionRunParam.sendBadgeNotification()
            }
            else -> {
                actionRunParam.assignmentsDataSourceFactory.reset()
            }
        }
    }

    override fun invoke() {
        performAction()
    }

}
