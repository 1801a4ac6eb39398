/*
 * Click handler for the record-audio fragment. buttonId 0 cancels, 1 resets playback, and any
 * other id confirms.
 */
package app.chat

import android.os.SystemClock
import android.view.View
import com.branelor.chat.ui.RecordAudioMessageFragment

class RecordAudioClickListener(
    private val fragment: RecordAudioMessageFragment,
    private val buttonId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) = when (buttonId) {
        0 -> {
            with(fragment) {
                noFileRecorded()
                dismiss()
            }
        }
        1 -> {
            with(fragment) {
                // The player is released and then set to null, so the next play cannot reuse a
                // released instance.
                playerAdapter.mediaPlayer?.let {
                    it.release()
                    playerAdapter.mediaPlayer = null
                }
                binding.chronometer.base = SystemClock.elapsedRealtime()
                binding.chronometer.stop()

                // Clearing playbackState after the chronometer stops leaves the playback state
                // empty.
                viewModel.playbackState.value = null
            }

        }
        else -> {
            with(fragment) {
                // The recorded file is passed back if there is one, otherwise noFileRecorded runs.
                // The fragment closes in either case.
                viewModel.recordedFile.value?.let {
                    recordedFile(it)
                } ?: noFileRecorded()

                dismiss()
            }
        }
    }
}
