/*
 * Handles the report screen's two buttons, with i picking the role. 0 sends a flag request for the
 * drafted message through the thread view model, marking the report as loading first. Any other
 * value closes the screen.
 */
package app.chat

import android.view.View
import com.branelor.chat.ui.ReportMessageFragment
import databinding.ReportMessageBinding
import mathutils.BooleanUtils
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import repository.FlagMessageRequest

class ReportClickListener(
    private val fragment: ReportMessageFragment,
    private val i: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when(i) {
            0 -> {
                val reportDraft = fragment.reportDraft
                val viewModel = fragment.getThreadViewModel()

                val id = reportDraft.messageId
                // The description is read at the moment of the tap, so all edits made before it
                // are included.
                val reportDescription = (fragment.binding as ReportMessageBinding).reasonInput.text.toString()
                val reportReasonValue = reportDraft.reasonType

                // Nothing is sent while a report is still being submitted
                if (!BooleanUtils.isTrue(viewModel.isLoadingLiveData.value as Boolean?)) {
                    // Marks the report as in progress. The guard above reads this flag, and the
                    // label observers react to it.
                    viewModel.isLoadingMutableLiveData.postValue(true)
                    // The flow is cold, so the request block runs only when launchIn starts
                    // collecting it.
                    val request = flow(block = 
                        FlagMessageRequest(
                            viewModel.messagesRepository,
                            id,
                            reportDescription,
                            reportReasonValue,
                            null
                        )
                    )
                    // Collection runs in the view model's scope, so the request is not tied to
                    // this fragment's view. Each emitted result goes to the handler along with the
                    // message id.
                    request.onEach(FlagMessageResultHandler(viewModel, id, null)).launchIn(viewModel.viewModelScope)
                }
            }

            else -> {
                // Every non-submit button leaves the screen without sending anything.
                fragment.findNavController().popBackStack()
            }
        }
    }
}
