/*
 * Collects emissions for the submit screen. Kind 0 turns each emitted message id into a one-time
 * AssignmentMessageThreadWorker request and follows its progress; any other kind reacts to submit
 * results.
 */
package app.submit.ui

import androidx.navigation.fragment.findNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import com.branelor.submit.assignment.SubmitAssignmentFragment
import com.branelor.submit.assignment.worker.AssignmentMessageThreadWorker
import com.branelor.wmrhsd.R
import kotlinx.coroutines.flow.FlowCollector
import observers.ObserverAdapter
import utils.showSnackbarRes

class SubmitAssignmentFlowCollector(val fragment: SubmitAssignmentFragment, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The emitted id reaches the worker as input data under the key "message_id".
                val workRequest = OneTimeWorkRequest.Builder(AssignmentMessageThreadWorker::class.java)
                    .setInputData(Data.Builder().putString("message_id", value as String?).build())
                    .build()
                fragment.workManager.enqueue(workRequest)
                // Work state is observed with the view lifecycle owner, so updates stop when the
                // view is destroyed; each update goes through ObserverAdapter to
                // SubmitAssignmentCallback kind 3.
                fragment.workManager.getWorkInfoByIdLiveData(workRequest.id).observe(
                    fragment.viewLifecycleOwner,
                    ObserverAdapter(26, SubmitAssignmentCallback(fragment, 3))
                )
            }
            else -> when (value as SubmitResult?) {
                is SubmitResult.Submitted -> {
                    // A submission shows the success snackbar and leaves the screen, a sent
                    // message only shows a snackbar, and null or other results do nothing.
                    showSnackbarRes(fragment.binding.root, R.string.submit_assignment_success)
                    fragment.findNavController().popBackStack()
                }
                is SubmitResult.MessageSent -> showSnackbarRes(fragment.binding.root, R.string.message_sent)
                else -> Unit
            }
        }
    }
}
