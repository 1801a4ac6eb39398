package com.branelor.chat.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

/**
 * The record-audio sheet's state: whether it records or plays ([isActive]; the switches' listeners
 * read it as [isSwitchOn]), the recording made, the playback position shown and whether the user
 * drags the seek bar.
 */
class RecordAudioViewModel : ViewModel() {
    val isActive = MutableLiveData(false)
    val isSwitchOn: LiveData<Boolean> get() = isActive
    val recordedFile = MutableLiveData<File?>()
    val playbackState = MutableLiveData<Int?>()
    val isSeeking = MutableLiveData(false)
}
