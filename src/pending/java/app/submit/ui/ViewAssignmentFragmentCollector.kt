/*
 * Receives values from the assignment screen's flows and reacts on the fragment. With klass 0, a
 * message id starts a one-time background worker whose progress is then watched. Any other klass
 * value treats the value as a submit state, which shows a snackbar and may close the screen. The
 * worker's WorkInfo LiveData feeds ViewAssignmentFragmentObserver case 0, which reports failure or
 * success back to the view model.
 */
package app.submit.ui

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import com.branelor.submit.assignment.ViewAssignmentFragment
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker
import com.branelor.wmrhsd.R
import extensions.showSnackbar
import kotlinx.coroutines.flow.FlowCollector

// klass selects which flow this instance collects for
class ViewAssignmentFragmentCollector(
    val fragment: ViewAssignmentFragment,
    val klass: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (klass) {
            0 -> {
                // The value must be a message id string; any other type throws ClassCastException.
                val uuid = (value as String)
                val request = OneTimeWorkRequest.Builder(AssignmentMessageThreadWorker::class.java)
                    .setInputData(Data.Builder().putString("message_id", uuid).build())
                    .build()
                // The same handler enqueues the request and is then queried by that request's id,
                // so observation follows exactly this job.
                fragment.lazyHandler.value.enqueue(request)
                // Observing with the view lifecycle owner stops updates once the fragment's view
                // is destroyed.
                fragment.lazyHandler.value.getWorkInfoByIdLiveData(request.id)
                    .observe(fragment.viewLifecycleOwner, Observer(ViewAssignmentFragmentObserver(fragment, 0)))
                
            }
            else -> {
                (value as SubmitAssignmentState).let { state ->
                    when (state) {
                        is AssignmentSubmitted -> fragment.binding.root.showSnackbar(R.string.submit_assignment_success)
                        is MessageSent -> {
                            fragment.binding.root.showSnackbar(R.string.message_sent)
                            // After a message is sent, the screen is closed; a submitted
                            // assignment only shows a snackbar and stays open.
                            fragment.findNavController().navigateUp()
                        }
                        else -> {}
                    }
                }
                
            }
        }
    }
}
