/*
 * Keeps the recording's duration label in step with the seek bar and pauses playback while the
 * user drags. On release it seeks the fragment's media player to the chosen position and resumes
 * playback if the play button is still checked.
 */
package app.chat

import android.widget.SeekBar
import com.branelor.chat.ui.RecordAudioMessageFragment
import mathutils.orZero

class AudioSeekBarListener(
    private val fragment: RecordAudioMessageFragment
) : SeekBar.OnSeekBarChangeListener {

    private var progress = 0

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val binding = fragment.binding
        val audio = progress.takeIf { it > 0 }
        val max = seekBar?.max.orZero()
        // A progress of 0 shows the bar's max instead, so at the start the label gives the full
        // length.
        val finalDuration = if (audio != null) audio else max
        val hr = (finalDuration / 3600000).takeIf { it >= 0 }.orZero()
        val min = (finalDuration % 3600000 / 60000).takeIf { it >= 0 }.orZero()
        val sec = (finalDuration % 3600000 % 60000 / 1000).takeIf { it >= 0 }.orZero()
        // Values are read as milliseconds: 3725000 gives 1:02:05, and 65000 gives 01:05 because a
        // zero hour is dropped.
        binding.durationText.text =
            "${hr.takeIf { it > 0 }?.let { "$it:" } ?: ""}${if (min < 10) "0$min:" else "$min:"}${
                if (sec < 10) "0$sec" else "$sec"
            }"
        if (fromUser) {
            // Only user drags are stored; onStopTrackingTouch seeks to this value when no bar is given.
            this.progress = progress
            fragment.playerAdapter.takeIf { binding.playPauseButton.isChecked }?.pause()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.viewModel.isSeeking.postValue(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        fragment.viewModel.isSeeking.postValue(false)
        fragment.playerAdapter.mediaPlayer?.seekTo(seekBar?.progress ?: this.progress)
        fragment.playerAdapter.takeIf { fragment.binding.playPauseButton.isChecked }?.play()
    }
}
