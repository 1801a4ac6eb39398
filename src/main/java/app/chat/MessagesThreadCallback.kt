/*
 * Handles chat-thread events, selected here by an integer action code that is fixed when the
 * object is built. Each call casts its untyped argument to the type that action expects and then
 * updates the fragment's views, view-model LiveData, adapters or WorkManager. Action 1 enqueues a
 * worker and observes its WorkInfo with a new instance using action 0, which retries thread
 * creation when the work fails. Any code without a branch of its own falls to the else branch,
 * which needs a non-null File. The public helpers hold the query, captured-file, attachment and
 * recipient-chip logic so they can also be called directly.
 */
package app.chat

import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.chat.ui.MessageOptionsBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.ThreadViewState
import com.branelor.chat.ui.models.FlagDetailsUI
import com.branelor.chat.ui.models.MessageUI
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.chat.ui.worker.MessageThreadWorker
import com.branelor.wmrhsd.R
import com.google.android.material.chip.Chip
import mathutils.isNotNullOrEmpty
import mathutils.isNotNullOrZero
import mathutils.longOrZero
import mathutils.orZero
import attachmentmodels.AttachmentType as FileType
import app.chat.MultiActionClickListener as RemoveRecipientClickListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.base.showSnackbar
import app.base.showSnackbarRes

/**
 * Implements (Any?) -> Unit so an instance can be passed straight to observe or used as a plain
 * lambda. Most branches touch binding or viewLifecycleOwner, so the fragment's view must exist
 * when the instance is invoked.
 */
class MessagesThreadCallback(private val fragment: MessagesThreadFragment, private val action: Int) : (Any?) -> Unit
{
	@Suppress("UNCHECKED_CAST")
	override fun invoke (s: Any?)
	{
		// The casts are unchecked, so a value of the wrong type for the action throws at the cast.
		// A null also throws where the cast is to a non-null type.
		when (action)
        {
			0 -> {
					// A null WorkInfo is ignored. Of all work states, only FAILED has an effect.
					val value= s as WorkInfo? ?: return

					val state = value.state

					if (state == WorkInfo.State.FAILED) {
						fragment.viewModel.retryCreateThreadWithSelectedParticipant()
					}
				}

			1 -> {
					val messageId= s as String?
					val request = OneTimeWorkRequest.Builder(MessageThreadWorker::class.java)
						.setInputData(Data.Builder().putString("message_id", messageId).build())
						.build()
					fragment.workManager.enqueue(request)
					// The observer is bound to viewLifecycleOwner, so it stops with the view. Each
					// FAILED emission triggers one retry.
					val callback = MessagesThreadCallback(fragment, 0)
					fragment.workManager.getWorkInfoByIdLiveData(request.id)
						.observe(fragment.viewLifecycleOwner) { callback(it) }
				}

			2 -> {
					val selectedRecipients= s as List<RecipientUI>?
					onRecipientsChanged(selectedRecipients)
				}

			3 -> {
				val errorMessage= s as Int

				// Only this error both shows the snackbar and closes the screen. Other non-zero
				// ids only show the snackbar, and zero shows nothing.
				if(errorMessage == R.string.error_create_thread_banner_content)
					{
						fragment.binding.root.showSnackbar(fragment.getString(errorMessage), true)
						fragment.findNavController().popBackStack()
					}
				else
					{
						if (errorMessage.isNotNullOrZero())
							fragment.binding.root.showSnackbar(fragment.getString(errorMessage), true)

					}
				}

			4 -> {
					val images= s as List<Nothing>
					fragment.binding.containerForm.setImages(images)
				}

			5 -> {
					val documents= s as List<Nothing>
					fragment.binding.containerForm.setDocuments(documents)
				}

			6 -> {
                    val state= s as FlagRemovalState
					// postValue applies the reset later on the main thread. The rest of the branch
					// works from the local state captured above.
					fragment.viewModel.flagRemovalState.postValue(FlagRemovalStatus.NONE)

					if(state is FlagRemoved) {
						val targetId = state.messageId
						val adapter = fragment.messagesThreadAdapter
						var indexToUpdate = -1
						// The search is linear over the paged snapshot, and only the first
						// matching id is used. Null placeholders never match.
						for ((index, item) in adapter.snapshot().withIndex()) {
							if (item?.id == targetId) {
								indexToUpdate = index
								break
							}
						}

						// Clear the flag on the matching message in place
						if (indexToUpdate >= 0) {
							// peek reads the item without triggering a page load. The id is
							// checked again in case the item at that index has changed.
							val dataItem = adapter.peek(indexToUpdate)

							if (dataItem != null && dataItem.id == targetId) {
								// The cleared copy is passed only as the change payload. The paged
								// data itself is not replaced.
								val updatedMessage = dataItem.copy(isFlagged = false, flagDetails = FlagDetailsUI())

								adapter.notifyItemChanged(
									indexToUpdate,
									updatedMessage
								)
							}
						}

						// This snackbar shows even when no loaded item matched the id.
						fragment.binding.root.showSnackbar(fragment.getString(R.string.flag_successfully_removed), false)
					} else {
						// States other than FlagRemoved and FAILED show nothing.
						if(state == FlagRemovalStatus.FAILED){
							fragment.binding.root.showSnackbar(fragment.getString(R.string.flag_fail_removed), true)

						}
					}

				}

			7 -> {
					val isOpenFromNewChat= s as Boolean?
					fragment.setFragmentResult("messages_list_fragment_key", bundleOf("new_chat_created" to isOpenFromNewChat))
				}

			8 -> {
					when (s as ThreadViewState?)
					{
						ThreadViewState.FULL_SCREEN ->
						{
							// A new collection starts each time FULL_SCREEN arrives, and each one
							// is scoped to the view lifecycle.
							fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.collectThreadUpdates() }
							val bG = fragment.binding
							// Uses the thread title when it is non-empty, otherwise threadName().
							bG.tvThreadTitle.text = fragment.viewModel.thread.value?.title.takeIf { it.isNotNullOrEmpty() } ?: fragment.viewModel.thread.value?.threadName()
							bG.rvMessages.visibility= View.VISIBLE
							fragment.binding.searchViewContacts.visibility = View.GONE
							fragment.binding.rvRecipient.visibility = View.GONE
							fragment.binding.containerForm.visibility = View.VISIBLE
							fragment.binding.tvParticipantRole.visibility = if(!fragment.flagManager.isTranslationEnabled()) View.VISIBLE else View.GONE
							// A null or zero role resource falls back to student_type.
							val participantRole = fragment.viewModel.thread.value?.participantRole()?.takeIf { it.isNotNullOrZero() } ?: R.string.student_type
							var roleText = fragment.requireContext().getText(participantRole).toString()
							val wards = fragment.viewModel.thread.value?.wards?.split(",")
							// Guardians show at most two wards followed by a "+N" counter
							if (roleText == fragment.getString(R.string.guardian_type) && wards?.size.orZero() > 2) {
								val shownWards = wards?.subList(0, 2)?.toMutableList()
								shownWards?.add("+" + (wards?.size.orZero() - 2))
								roleText = (shownWards ?: emptyList()).joinToString()
							}
							bG.tvParticipantRole.text = roleText

							bG.translationAtribution.visibility = if(fragment.flagManager.isTranslationEnabled()) View.VISIBLE else View.GONE
							bG.ivGoogleAttribution.visibility= if (fragment.flagManager.isTranslationEnabled()) View.VISIBLE else View.GONE

							val bG2 = fragment.binding
							// The menu is inflated only when it has no visible items, so repeated
							// FULL_SCREEN events do not add duplicates. The else branch clears the
							// menu so it can be inflated again.
							if (!bG2.toolbar.menu.hasVisibleItems()) {
								fragment.binding.toolbar.inflateMenu(R.menu.messages_attachments_menu)
								fragment.binding.toolbar.menu
									.findItem(R.id.attachments_menu).setOnMenuItemClickListener(AttachmentsMenuClickListener(fragment, 0))
								fragment.binding.toolbar.menu.findItem(R.id.thread_members_menu).setOnMenuItemClickListener(ThreadMenuItemClickListener(fragment, 0))
							}
						}

						ThreadViewState.MINI_VIEW ->
						{
							fragment.binding.searchViewContacts.visibility = View.VISIBLE
							fragment.binding.rvRecipient.visibility = View.VISIBLE
							fragment.binding.rvMessages.visibility= View.GONE
							fragment.binding.containerForm.visibility = View.VISIBLE
						}

						else ->{
							fragment.binding.searchViewContacts.visibility = View.GONE
							fragment.binding.rvMessages.visibility= View.GONE
							fragment.binding.toolbar.menu.clear()
						}
					}

				}

			9 -> {
				val messageUI = s as MessageUI
				val isTranslated = messageUI.isTranslated
				// The flag is read each time the dialog opens.
				val canFlagMessages = fragment.viewModel.featureFlags.isEnabled("flagged_messages")
				val userId = fragment.viewModel.currentUser.userId
				// Ownership is decided by currentUser.id, while the dialog receives
				// currentUser.userId.
				val isOwnMessage = messageUI.createdBy.id == fragment.viewModel.currentUser.id
				val dialog = MessageOptionsBottomSheetDialog()
				dialog.isTranslated = isTranslated
				dialog.canFlagMessages = canFlagMessages
				dialog.userId = userId
				dialog.message = messageUI
				dialog.isOwnMessage = isOwnMessage
				dialog.onOptionSelected = { option -> fragment.onMessageOptionSelected(messageUI, option) }
				dialog.show(fragment.childFragmentManager, MessageOptionsBottomSheetDialog::class.simpleName)


				}

			10 -> {
					val users= s as String
					onQueryChanged(users)
				}

			11 -> {
					attachFile(s as File?)
				}

			12 -> {
					// For guardian and student roles the list is filtered to staff, and a null
					// list throws on !!. Other roles submit the list unchanged, including null.
					var users= s as List<RecipientUI>?
					val role = fragment.viewModel.currentUser.role
					if (role == "guardian") {
						users = users!!.filter { it.role == R.string.staff_type }
					} else if (role == "student") {
						users = users!!.filter { it.role == R.string.staff_type }
					}
					fragment.recipientsAdapter.submitList(users)

				}

			13 -> {
					val safeAttachment= s as Attachment?
					safeAttachment?.let {
						val viewModel = fragment.viewModel
						val mapper = viewModel.attachmentMapper
						when (FileType.fromMimeType(it.mime_type)) {
							FileType.IMAGE -> {
								val image = mapper.map(it)
								val images = ArrayList(viewModel.images.value ?: emptyList())
								// At most 10 images can be attached
								if (images.size < 10) {
									if (!images.contains(image)) {
										images.add(image)
									}
								} else {
									viewModel.viewModelScope.launch { viewModel.onImagesLimitReached() }
								}
								viewModel.images.value = images
							}
							else -> {
								// Every type other than IMAGE goes through addDocument.
								viewModel.addDocument(mapper.map(it))
							}
						}
					}

				}

			else -> {
					handleFile(s as File)
				}
		}
	}
	// postValue lets this be called from any thread.
	public fun onQueryChanged(query: String)
	{
				fragment.viewModel.searchQuery.postValue(query)

			}

	fun handleFile (file: File)
	{
		fragment.viewModel.capturedFile.postValue(file)

			}

	// A null file is ignored. Checks run in this order: supported type, then size, then the upload
	// starts.
	fun attachFile (file: File?)
	{
		if (file != null) {
			val uri = Uri.fromFile(file)
			val type = fragment.requireContext().contentResolver.getType(uri)
			// The extension comes from the resolver's MIME type when there is one, otherwise it is
			// parsed from the URI string.
			val extension = type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
				?: MimeTypeMap.getFileExtensionFromUrl(uri.toString())
			if (!FileType.values().any { it.supports(extension) }) {
				fragment.binding.root.showSnackbarRes(R.string.file_type_not_supported, true)
				return
			}
			val descriptor = fragment.requireContext().contentResolver.openAssetFileDescriptor(uri, "r")
			// Files over 200 MB are rejected
			val isSizeAllowed = descriptor?.length.longOrZero() <= 200000000L
			descriptor?.close()
			if (isSizeAllowed) {
				// The upload runs on the IO dispatcher in the fragment's own lifecycleScope, not
				// the view's.
				fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.uploadFile(uri) }
				return
			}
			fragment.binding.root.showSnackbarRes(R.string.file_too_large, true)
		}

			}
	// Chips are only added, deduplicated by matching a chip's tag to the recipient id. Recipients
	// missing from a later list keep their chips. A null list changes nothing.
	public fun onRecipientsChanged(selectedRecipients: List<RecipientUI>?)
	{
		selectedRecipients?.let { selectedRecipients ->
						val chipGroup = fragment.binding.chipGroup
						selectedRecipients.forEach { selectedRecipient ->
							val isInGroupAlready = chipGroup.children.any { view ->
								view.tag == selectedRecipient.id
							}
							if (!isInGroupAlready) {
								val chip = (fragment.layoutInflater.inflate(
									R.layout.input_chip, fragment.binding.chipGroup, false
								) as Chip).apply {
									tag = selectedRecipient.id
									text = selectedRecipient.fullName
									isClickable = false
									isCheckable = false
									// The close icon's listener gets action 0 along with this
									// recipient and its chip.
									setOnCloseIconClickListener(RemoveRecipientClickListener(0, fragment, selectedRecipient, this))
								}
								chipGroup.addView(chip)
							}
						}

						fragment.binding.tvSelectUserHint.text = if (selectedRecipients.isNotEmpty()) "" else fragment.getString(
							R.string.select_user_hint
						)
					}

			}

}
