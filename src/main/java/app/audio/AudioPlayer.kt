/*
 * Wraps one MediaPlayer at a time around the last loaded file. load swaps in a freshly prepared
 * player. play starts it, rebuilding one from the file if release dropped it, and starts a
 * main-thread loop that reports the position. pause and release stop that loop.
 */
package app.audio

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Plays a recording: [play] and [pause]; while it plays, [seekBarController] hears its position,
 * and [onCompletion] runs when it ends.
 */
class AudioPlayer {

    fun interface SeekBarController {
        fun onPositionChanged(position: Int)
    }

    var mediaPlayer: MediaPlayer? = null

    var seekBarController: SeekBarController? = null

    var onCompletion: () -> Any = {}

    private var file: File? = null

    private val handler = Handler(Looper.getMainLooper())

    private val reportPosition = object : Runnable {
        override fun run() {
            // The loop ends itself once playback stops or the player is gone, so the reports also
            // stop at completion without a pause call.
            val player = mediaPlayer?.takeIf { it.isPlaying } ?: return
            seekBarController?.onPositionChanged(player.currentPosition)
            // Gives about ten position reports a second while playing.
            handler.postDelayed(this, 100)
        }
    }

    /** The recording [file] is played next; gives its length in ms. */
    fun load(file: File): Int {
        this.file = file
        // The old player is released before the new one is prepared, so only one player holds
        // audio at a time.
        release()
        return prepared(file).duration
    }

    private fun prepared(file: File): MediaPlayer = MediaPlayer().apply {
        setDataSource(file.absolutePath)
        setOnCompletionListener { onCompletion() }
        prepare()
    }.also { mediaPlayer = it }

    fun play() {
        val player = mediaPlayer ?: file?.let(::prepared) ?: return
        player.start()
        handler.post(reportPosition)
    }

    fun pause() {
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        handler.removeCallbacks(reportPosition)
    }

    fun release() {
        handler.removeCallbacks(reportPosition)
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
