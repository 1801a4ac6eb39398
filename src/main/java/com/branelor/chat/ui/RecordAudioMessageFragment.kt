/*
 * A bottom sheet that records an audio message and lets it be played back before it is handed on.
 * The switches, seek bar and buttons are wired to listener objects that hold this fragment.
 * Stopping a recording stores the file in RecordAudioViewModel and loads it into the player. The
 * player reports positions into playbackState, which the seek bar follows. The player is created
 * with the fragment object but released with each view.
 */
package com.branelor.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.audio.AudioPlayer
import app.audio.AudioRecorder
import app.chat.AudioSeekBarListener
import app.chat.RecordAudioCheckListener
import app.chat.RecordAudioClickListener
import app.chat.RecordAudioLambda
import app.coroutines.DispatcherProviderImpl
import app.databinding.RecordAudioMessageFragmentBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import kotlinx.coroutines.launch

/**
 * The sheet that records an audio message (opened from the message field's microphone): the
 * switch records, the recording can be played and sought, then discarded, reset or handed to
 * [recordedFile] (none: [noFileRecorded]).
 */
class RecordAudioMessageFragment : BottomSheetDialogFragment() {

    lateinit var binding: RecordAudioMessageFragmentBinding

    /**
     * The factory comes from RecordAudioLambda and is cast to ViewModelProvider.Factory. The view
     * model is scoped to this sheet.
     */
    val viewModel: RecordAudioViewModel by viewModels(factoryProducer = { RecordAudioLambda(this, 1)() as ViewModelProvider.Factory })

    /**
     * Both callbacks default to doing nothing, so if the opener sets neither, the result is
     * dropped without notice.
     */
    var recordedFile: (File) -> Unit = {}

    var noFileRecorded: () -> Any = {}

    var dispatcher: DispatcherProviderImpl? = null

    var audioPath: String? = null

    var audioRecorder: AudioRecorder? = null

    val playerAdapter = AudioPlayer()

    /** Asked when the switch is turned on without the microphone permission; granted, recording starts. */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) binding.recordSwitch.isChecked = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecordAudioMessageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setting recordSwitch.isChecked in code, as the permission callback does, fires this same
        // listener. A granted permission therefore starts recording by the normal path.
        binding.recordSwitch.setOnCheckedChangeListener(RecordAudioCheckListener(this, 0))
        binding.playPauseButton.setOnCheckedChangeListener(RecordAudioCheckListener(this, 1))
        binding.seekBar.setOnSeekBarChangeListener(AudioSeekBarListener(this))
        binding.btnDiscard.setOnClickListener(RecordAudioClickListener(this, 0))
        binding.btnReset.setOnClickListener(RecordAudioClickListener(this, 1))
        binding.btnSend.setOnClickListener(RecordAudioClickListener(this, 2))
        // Positions go into the view model rather than straight to the seek bar, so the observer
        // below can ignore them while the user drags.
        playerAdapter.seekBarController = AudioPlayer.SeekBarController { viewModel.playbackState.value = it }
        playerAdapter.onCompletion = RecordAudioLambda(this, 0)
        // A null position shows as 0. While isSeeking is true, updates are dropped so the thumb
        // stays under the finger.
        viewModel.playbackState.observe(viewLifecycleOwner) { position ->
            if (viewModel.isSeeking.value != true) binding.seekBar.progress = position ?: 0
        }
    }

    /** The switch was turned off: the recording is finished, and it can be played. */
    fun stopAndSaveRecording() {
        lifecycleScope.launch {
            // With no recorder, or no file from stopRecording, the coroutine ends here, and the
            // chronometer, isActive and recordedFile are left as they were.
            val file = audioRecorder?.stopRecording() ?: return@launch
            binding.chronometer.stop()
            viewModel.isActive.value = false
            viewModel.recordedFile.value = file
            // The seek bar's range is whatever load returns for the file, and progress restarts at
            // the left. For example, a return of 5000 gives a range of 0 to 5000.
            binding.seekBar.max = playerAdapter.load(file)
            binding.seekBar.progress = 0
        }
    }

    fun dismissSheet() = dismiss()

    override fun onDestroyView() {
        // Releasing the player before super stops playback along with the view. The playbackState
        // observer also ends here, since it is tied to viewLifecycleOwner.
        playerAdapter.release()
        super.onDestroyView()
    }
}
