/*
 * Dispatches a click by kind and casts the three untyped constructor arguments to the types that
 * kind expects, so a mismatched kind and argument set fails with a ClassCastException at click
 * time. Kind 0 removes a recipient chip and either recreates the thread or falls back to
 * new-thread mode. Kind 1 reacts to a sent message according to its status, kind 5 expands or
 * collapses a form's checkbox list, and kind 6 collects form answers and submits them. Any other
 * kind does nothing here.
 */
package app.chat

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.media.forms.ui.FormsFragment
import com.google.android.material.chip.Chip
import com.google.gson.internal.LinkedTreeMap
import formbuilder.FormBuilder
import formbuilder.SubmitFormCollector
import formdata.FormConfig
import messages.thread.ui.MessagesThreadAdapter
import messages.thread.ui.SentMessageViewHolder
import mathutils.LoadingState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class MultiActionClickListener(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = first as MessagesThreadFragment
                val recipient = second as RecipientUI
                val chip = third as Chip
                val viewModel = fragment.viewModel
                val recipients = ArrayList<RecipientUI>()
                // Works on a copy of the current list and then assigns it back, so threadState
                // receives a new list object rather than an in-place change.
                recipients.addAll(viewModel.threadState.value)
                if (recipients.contains(recipient)) {
                    recipient.isSelected.set(false)
                    recipients.remove(recipient)
                }
                viewModel.threadState.value = recipients
                // With recipients left, their user ids start a thread for that group; for example,
                // removing one of three chips calls createThread with the two remaining ids.
                if (viewModel.threadState.value.isNotEmpty()) {
                    val ids: MutableList<String> = ArrayList()
                    for (r in viewModel.threadState.value) {
                        ids.add(r.userId)
                    }
                    viewModel.viewModelScope.launch {
                        viewModel.createThread(ids)
                    }
                } else {
                    viewModel.threadFilter.value = ThreadMode.NewThread
                }
                fragment.binding.recipientsChips.removeView(chip)
            }
            1 -> {
                val message = first as MessageUI
                val holder = second as SentMessageViewHolder
                val adapter = third as MessagesThreadAdapter
                // Status 3 reveals the timestamp and related markers and then updates the message
                // state, status 2 opens the failed-message options, and other statuses do nothing.
                when (message.status) {
                    3 -> {
                        if (message.status != 2) {
                            val binding = holder.binding
                            val root = binding.container as ViewGroup
                            // The transition must start before the visibility changes below so
                            // ChangeBounds can animate the row's new size.
                            TransitionManager.beginDelayedTransition(root, ChangeBounds())
                            binding.timestamp.visibility = View.VISIBLE

                            val holderAdapter = holder.adapter
                            // The seen marker shows only when the rooms-messages-seen-receipts
                            // feature flag is enabled.
                            if (holderAdapter.viewModel.featureFlags.isEnabled("rooms-messages-seen-receipts")) {
                                binding.messageMarker.visibility = View.VISIBLE
                            }

                            if (message.status != 1) {
                                binding.bInfo.visibility = View.VISIBLE
                            }

                            binding.executePendingBindings()

                            holderAdapter.viewModel.viewModelScope.launch {
                                holder.adapter.viewModel.updateMessageState(message)
                            }
                        }
                    }

                    2 -> {
                        adapter.viewModel.handleAction(
                            OpenFailedMessageOptions(message)
                        )
                    }
                }
            }
            5 -> {
                val formBuilder = first as FormBuilder
                val llCheckboxOptions = second as LinearLayout
                val ivExpandCollapse = third as ImageView
                // Starts a transition on the form container before the visibility flip so that
                // showing or hiding the list is animated.
                TransitionManager.beginDelayedTransition(formBuilder.container)
                llCheckboxOptions.visibility = if (llCheckboxOptions.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // Checked state shows the expanded arrow, negated state the collapsed one
                ivExpandCollapse.setImageState(intArrayOf(if (llCheckboxOptions.visibility == View.VISIBLE) android.R.attr.state_checked else -android.R.attr.state_checked), true)
            }
            6 -> {
                val fragment = first as FormsFragment
                val formBuilder = second as FormBuilder
                val formConfig = third as FormConfig
                val results = formBuilder.results
                val url = formConfig.submitFormUrl
                val viewModel = fragment.viewModel
                // Sets the submit flag and replaces the error state with a new LoadingState before
                // the request is made.
                viewModel.mutableSubmitState.value = true
                viewModel.mutableErrorState.value = LoadingState(Any())
                // Gson's LinkedTreeMap iterates in insertion order, so fields keep the order in
                // which their widgets were visited.
                val fieldsMap: MutableMap<String?, Any?> = LinkedTreeMap(true)
                for (widget in results) {
                    // Widgets whose changedText is empty contribute nothing, and widgets that
                    // share a name are joined with a space; for example, "red" and then "blue"
                    // under one name becomes "red blue".
                    if (widget.changedText().isNotEmpty()) {
                        val name = widget.name
                        if (!fieldsMap.containsKey(name)) {
                            fieldsMap[name] = widget.changedText()
                        } else {
                            val old = fieldsMap[name] as String?
                            val merged = String.format("%s %s", old, widget.changedText())
                            fieldsMap.put(name, merged)
                        }
                    }
                }
                // The request body is nested as section, then properties, then the field map.
                val body: MutableMap<String?, Any?> = LinkedTreeMap(true)
                val section: MutableMap<String?, Any?> = LinkedTreeMap(true)
                section["properties"] = fieldsMap
                body["section"] = section
                // Each emission of the submit flow goes to a SubmitFormCollector, and collection
                // runs in viewModelScope, so it is cancelled along with the view model.
                viewModel.formRepository
                    .submitFormResponse(body, url)
                    .onEach(SubmitFormCollector(viewModel))
                    .launchIn(viewModel.viewModelScope)
            }
        }
    }
}
