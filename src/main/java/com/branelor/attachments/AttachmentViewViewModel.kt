/*
 * Holds viewer state as LiveData: the shown attachment, the list, and previous/next flags;
 * currentAttachment and attachments are the same objects as selectedAttachment and attachmentList.
 */
package com.branelor.attachments

import androidx.lifecycle.MutableLiveData
import com.branelor.attachments.provider.domain.Attachment
import app.base.NavigationViewModel

class AttachmentViewViewModel : NavigationViewModel() {

    val selectedAttachment = MutableLiveData<Attachment>()
    val currentAttachment = selectedAttachment

    val attachmentList = MutableLiveData<List<Attachment>>()
    val attachments: MutableLiveData<List<Attachment>> get() = attachmentList

    val hasPrevious = MutableLiveData<Boolean>()
    val hasNext = MutableLiveData<Boolean>()
}
