/*
 * Handles the two toggle switches of RecordAudioMessageFragment. buttonId 0 starts or stops a
 * recording, and any other id plays or pauses playback. Each branch acts only when the checked
 * state differs from viewModel.isSwitchOn, so a repeated callback for the same state does nothing.
 */
package app.chat

import android.Manifest
import android.content.pm.PackageManager
import android.os.SystemClock
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.audio.AudioRecorder
import com.branelor.chat.ui.RecordAudioMessageFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecordAudioCheckListener(
    private val fragment: RecordAudioMessageFragment,
    private val buttonId: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) =
        when (buttonId) {
            0 -> with(fragment) {
                when {
                    // Recording needs RECORD_AUDIO. Without it, the request goes to
                    // permissionLauncher instead.
                    isChecked && viewModel.isSwitchOn.value != true ->
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.RECORD_AUDIO
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            viewModel.isActive.value = true
                            // Any file from an earlier take is removed first. A directory is
                            // cleared before the delete, and exceptions from either step are
                            // swallowed so recording still starts.
                            viewModel.recordedFile.value?.let {
                                try {
                                    if (it.isDirectory) {
                                        it.deleteDirectory()
                                    }
                                } catch (e: Exception) {
                                    // Do Nothing
                                }

                                try {
                                    it.delete()
                                } catch (e: Exception) {
                                    // Do Nothing
                                }
                            }

                            // The new file goes in the app's external files directory. It is named
                            // Recording_ plus the current local time in a
                            // year_month_day_hour_minute_second pattern, with a .wav suffix.
                            val path = requireActivity()
                                .getExternalFilesDir("/")?.absolutePath +
                                    "/Recording_" +
                                    SimpleDateFormat(
                                        "yyyy_MM_dd_hh_mm_ss",
                                        Locale.getDefault()
                                    ).format(Date()) + ".wav"
                            audioPath = path
                            // A fresh recorder is built for each take, using the fragment's
                            // dispatcher and a 44100 Hz sample rate. The rate is set inside apply,
                            // so it is in place before startRecording is called.
                            audioRecorder =
                                AudioRecorder(
                                    outputFile = path,
                                    dispatcher = dispatcher
                                ).apply {
                                    config.sampleRate = 44100
                                }
                            // Setting the base to the current elapsed time makes the chronometer
                            // count from zero for this take.
                            binding.chronometer.base = SystemClock.elapsedRealtime()
                            binding.chronometer.start()

                            audioRecorder?.startRecording(lifecycleScope, requireContext())
                        } else {
                            // Both branches do the same thing: uncheck the switch, then ask for
                            // the permission. Unchecking fires this listener again with isChecked
                            // false, and that reaches stopAndSaveRecording only if isSwitchOn is
                            // true.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                                binding.recordSwitch.isChecked = false
                                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                            } else {
                                binding.recordSwitch.isChecked = false
                                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                            }
                        }
                    !isChecked && viewModel.isSwitchOn.value == true -> stopAndSaveRecording()
                }
            }
            else -> with(fragment) {
                when {
                    // In the playback branch, isActive follows the player: true on play and false
                    // on pause.
                    isChecked && viewModel.isSwitchOn.value != true -> {
                        playerAdapter.play()
                        viewModel.isActive.value = true
                    }
                    !isChecked && viewModel.isSwitchOn.value == true -> {
                        playerAdapter.pause()
                        viewModel.isActive.value = false
                    }
                }
            }
        }
}
