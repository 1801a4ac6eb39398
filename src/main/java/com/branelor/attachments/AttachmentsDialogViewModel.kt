/*
 * Keeps the state of the attachment picker dialog: the picked files, the links, and the loading,
 * message and upload flags that the UI observes. currentPath must be set first, because it picks
 * the branch in uploadAttachment and names the section for the repository calls. For a form path,
 * an upload only builds a local Attachment and reports success. Any other upload creates the
 * attachment through the repository, sends the file, and passes the result to onUploadResult.
 * addAttachment and dropAttachment rewrite attachmentList and then call updateSelectionFlags,
 * while links has its own cap of ten.
 */
package com.branelor.attachments

import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attachments.repository.AttachmentRepository
import app.base.NavigationViewModel
import attachmentmodels.AttachmentType
import attachments2.LinkUploadSource
import attachments2.UploadSource
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.provider.repository.models.CreateAttachmentRequestDTO
import com.branelor.wmrhsd.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import mathutils.BooleanUtils
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import drive.DriveFile
import java.io.InputStream

@HiltViewModel
class AttachmentsDialogViewModel @Inject constructor(
    private val repository: AttachmentRepository
) : NavigationViewModel() {
    /**
     * Read only in the form branch of uploadAttachment, where its size decides whether the success
     * message is shown; a null value lets the message show.
     */
    val formAttachments = MutableLiveData<ArrayList<Attachment>>()

    /** The attachments picked so far (those the caller passed in, then each upload). */
    val attachmentList = MutableLiveData<ArrayList<Attachment>>(arrayListOf())

    /**
     * These are the expected totals that updateSelectionFlags compares the filtered picks against;
     * attachmentCount is read only by the form branch.
     */
    var imageCount = 0
    var documentCount = 0
    var attachmentCount = 0

    private val _lastAttachment = MutableLiveData<Attachment>()
    val lastAttachment: LiveData<Attachment> = _lastAttachment

    private val _limitReached = MutableLiveData(false)
    val limitReached: LiveData<Boolean> = _limitReached

    private val _allImagesSelected = MutableLiveData(false)
    val allImagesSelected: LiveData<Boolean> = _allImagesSelected

    private val _allDocumentsSelected = MutableLiveData(false)
    val allDocumentsSelected: LiveData<Boolean> = _allDocumentsSelected

    val links = MutableLiveData<ArrayList<Attachment>>(arrayListOf())

    private val _selectedLink = MutableLiveData<Attachment?>()
    val selectedLink: LiveData<Attachment?> = _selectedLink

    private val _linkLimitReached = MutableLiveData(false)
    val linkLimitReached: LiveData<Boolean> = _linkLimitReached

    val currentPath = MutableLiveData<String?>()
    private val _errorMessage = MutableLiveData<Int?>()
    val errorMessage: LiveData<Int?> = _errorMessage
    private val _messageResId = MutableLiveData<Int>()
    val messageResId: LiveData<Int> = _messageResId
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _canSubmit = MutableLiveData(false)
    val canSubmit: LiveData<Boolean> = _canSubmit

    private val _isEnabled = MutableLiveData(true)
    val isEnabled: MutableLiveData<Boolean> = _isEnabled

    private val _isUploading = MutableLiveData(false)
    val isUploading: MutableLiveData<Boolean> = _isUploading

    val pendingUpload = MutableLiveData<Pair<InputStream?, String>?>()

    /**
     * Starts with neither success nor error, so observers see no outcome until an upload sets one.
     */
    private val _uploadState = MutableLiveData(UploadState(success = false, error = false))
    val uploadState: LiveData<UploadState> = _uploadState

    fun uploadAttachment(
        stream: InputStream?,
        picturesDir: String?,
        uploadSource: Any,
        name: String,
        count: Long?
    ) {
        val inputStream = stream
        val filePath = picturesDir
        val attachment = uploadSource
        val fileName = name
        val sizeBytes = count
        // A null path counts as not a form. For example, "x/forms_attachments" takes the local
        // branch.
        val isFormContext = currentPath.value?.contains("forms_attachments") == true

        if (isFormContext) {
            // Form attachments are only recorded locally here
            when (attachment) {
                is DriveFile -> {
                    // The display name comes from picturesDir, or an empty string when it is null.
                    // The size is 0 when count is null, and the Drive id is kept with is_uploaded
                    // false.
                    _lastAttachment.value = Attachment(
                        attachment_display_name = filePath ?: "",
                        attachment_name = fileName,
                        mime_type = getMimeType(fileName),
                        drive_file_id = attachment.fileId,
                        is_uploaded = false,
                        size_bytes = sizeBytes ?: 0L
                    )
                    val formList = formAttachments.value
                    // The message shows when the count is not known, the list is null, or the list
                    // has at most 10 items. With a known count and 11 items it is skipped, but
                    // success is still posted.
                    if (!BooleanUtils.isCountKnown(attachmentCount) || formList == null || formList.size <= 10) {
                        showMessage(R.string.forms_success_message)
                    }
                    // postValue delivers later, so observers of lastAttachment, which was set
                    // directly, run before they see this success.
                    _uploadState.postValue(UploadState(success = true, error = false))
                }

                is LinkUploadSource, is UploadSource -> {
                    // Same as the Drive case but with no drive id. A source that matches none of
                    // these types changes no state at all.
                    _lastAttachment.value = Attachment(
                        attachment_display_name = filePath ?: "",
                        attachment_name = fileName,
                        mime_type = getMimeType(fileName),
                        is_uploaded = false,
                        size_bytes = sizeBytes ?: 0L
                    )
                    val formList = formAttachments.value
                    if (!BooleanUtils.isCountKnown(attachmentCount) || formList == null || formList.size <= 10) {
                        showMessage(R.string.forms_success_message)
                    }
                    _uploadState.postValue(UploadState(success = true, error = false))
                }
            }
        } else {
            // Every upload creates the attachment in the section, then sends the file to the
            // presigned URL the server gave; a Drive file's id travels as its alt text.
            val altText = (attachment as? DriveFile)?.fileId
            // Cleared by a ResourceSuccess or by showGenericError; any other result type leaves it
            // true.
            _isLoading.value = true
            // A null path is sent as an empty section. Each response the flow emits triggers one
            // uploadFile call, and the collection runs in viewModelScope, so it stops when the
            // ViewModel is cleared.
            repository.createAttachment(
                currentPath.value ?: "",
                CreateAttachmentRequestDTO(
                    fileName,
                    getMimeType(fileName),
                    altText
                )
            ).onEach { response ->
                onUploadResult(repository.uploadFile(response, inputStream, fileName, filePath))
            }.launchIn(viewModelScope)
        }
    }

    /** An uploaded attachment becomes the last one and joins the list; a failure shows the error. */
    private fun onUploadResult(result: Result<*>) {
        // The success data is cast to Attachment, and the cast throws if it is another type.
        // attachmentList is not changed here.
        when (result) {
            is ResourceSuccess -> {
                _isLoading.value = false
                _lastAttachment.value = result.data as Attachment
                _canSubmit.value = true
                _uploadState.value = UploadState(success = true, error = false)
            }
            is AuthResultFailure -> {
                _uploadState.value = UploadState(success = false, error = true)
                showGenericError()
            }
            else -> Unit
        }
    }

    /** Adds [attachment] to the list once, and updates the limits. */
    fun addAttachment(attachment: Attachment) {
        // A duplicate needs both the same id and the same fileName. An entry with the same id but
        // a different name is still added.
        val list = attachmentList.value ?: arrayListOf()
        if (list.none { it.id == attachment.id && it.fileName == attachment.fileName }) list.add(attachment)
        attachmentList.value = list
        updateSelectionFlags(list)
    }

    /** Deletes an uploaded attachment from the section, then from the list. */
    fun removeAttachment(attachment: Attachment) {
        val section = currentPath.value ?: ""
        // An entry that is not uploaded, or that has an empty id, is removed locally with no
        // server call.
        if (!attachment.isUploaded || attachment.id.isEmpty()) {
            dropAttachment(attachment)
            return
        }
        _isLoading.value = true
        // Only this one id is deleted. On failure the entry stays in the list and the error is
        // shown.
        repository.deleteAttachments(section, listOf(attachment.id)).onEach { result ->
            _isLoading.value = false
            if (result is ResourceSuccess) dropAttachment(attachment) else showGenericError()
        }.launchIn(viewModelScope)
    }

    private fun dropAttachment(attachment: Attachment) {
        // Removes every entry equal to the argument by ==. It builds a new list so observers get a
        // fresh instance.
        val list = ArrayList(attachmentList.value.orEmpty().filterNot { it == attachment })
        attachmentList.value = list
        updateSelectionFlags(list)
    }

    fun getMimeType(url: String): String {
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1, so the
        // whole name is looked up. When no type is registered, the result is
        // application/octet-stream.
        val ext = url.substring(url.lastIndexOf('.') + 1)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: "application/octet-stream"
    }

    fun updateSelectionFlags(selectedAttachmentList: ArrayList<Attachment>?) {
        // Each flag is recomputed only when its count is known and otherwise keeps its last value.
        // A null list makes the comparison false.
        if (BooleanUtils.isCountKnown(imageCount)) {
            val images = selectedAttachmentList?.filter {
                AttachmentType.fileTypeOf(it.mime_type) == AttachmentType.IMAGE
            }
            _allImagesSelected.value = images?.size == imageCount
        }
        if (BooleanUtils.isCountKnown(documentCount)) {
            val documents = selectedAttachmentList?.filter { attachment ->
                val fileType = AttachmentType.fileTypeOf(attachment.mime_type)
                // File types are grouped by ordinal; group 2 holds every type outside 5, 7 and 8
                val group = when (fileType.ordinal) {
                    5 -> 3
                    7 -> 1
                    8 -> 4
                    else -> 2
                }
                group == 2
            }
            // True only when the number of picks in group 2 equals documentCount exactly.
            _allDocumentsSelected.value = documents?.size == documentCount
        }
        // The cap covers all attachments, whatever their type: 9 gives false and 10 gives true.
        if (BooleanUtils.isCountValid(imageCount) && BooleanUtils.isCountValid(documentCount)) {
            val size = selectedAttachmentList?.size ?: 0
            _limitReached.value = size >= 10
        }
    }

    /**
     * The check runs before adding, and the state is recomputed after. With 9 links, one more
     * makes 10 and sets linkLimitReached; the next call adds nothing. There is no duplicate check,
     * and when links.value is null the add is skipped but the link is still selected.
     */
    fun addLink(link: Attachment) {
        val listReached = updateLinkLimitState(links.value)
        if (!listReached) {
            links.value?.add(link)
            _selectedLink.value = link
            _canSubmit.value = true
        }
        updateLinkLimitState(links.value)
    }

    /**
     * Publishes and returns whether there are 10 or more links; a null list counts as 0.
     */
    fun updateLinkLimitState(linkList: ArrayList<Attachment>?): Boolean {
        val count = linkList?.size ?: 0
        return if (count < 10) {
            _linkLimitReached.value = false
            false
        } else {
            _linkLimitReached.value = true
            true
        }
    }

    /**
     * postValue lets this be called off the main thread; both updates reach observers later on the
     * main thread.
     */
    private fun showGenericError() {
        _isLoading.postValue(false)
        _errorMessage.postValue(R.string.error_message)
    }

    fun showMessage(resId: Int) {
        _isLoading.postValue(false)
        _messageResId.postValue(resId)
    }
}
