package chat.ui.attachments

import android.media.MediaPlayer
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentUI
import app.databinding.AudioAttachmentBinding

/**
 * A recording sent in a message: its name and a play/pause button that plays it from the server;
 * the options button on the message's side (received START, the user's own END).
 */
class AudioAttachmentViewHolder(val adapter: MessagesAttachmentsAdapter, val binding: AudioAttachmentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var player: MediaPlayer? = null
    private var prepared = false

    init {
        // A row that leaves the window (recycled, or the screen is left) stops and frees its player.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}
            override fun onViewDetachedFromWindow(view: View) {
                release()
                binding.playPauseButton.isChecked = false
            }
        })
    }

    fun bind(attachment: AttachmentUI) {
        binding.attachment = attachment
        binding.timestamp.visibility = View.GONE
        binding.tvName.text = attachment.name
        binding.bOptions.visibility = if (adapter.gravity == Gravity.END) View.GONE else View.VISIBLE
        binding.bOptionsSent.visibility = if (adapter.gravity == Gravity.END) View.VISIBLE else View.GONE
        binding.bOptions.setOnClickListener(AttachmentClickListener(adapter, attachment, 1))
        binding.bOptionsSent.setOnClickListener(AttachmentClickListener(adapter, attachment, 3))
        release()
        binding.playPauseButton.setOnCheckedChangeListener(null)
        binding.playPauseButton.isChecked = false
        binding.playPauseButton.setOnCheckedChangeListener { _, play -> if (play) play(attachment.publicUrl) else if (prepared) player?.pause() }
    }

    private fun play(url: String) {
        player?.let { if (prepared) it.start(); return }
        player = MediaPlayer().apply {
            setDataSource(url)
            setOnPreparedListener { prepared = true; if (binding.playPauseButton.isChecked) it.start() }
            setOnCompletionListener { binding.playPauseButton.isChecked = false; release() }
            prepareAsync()
        }
    }

    private fun release() {
        player?.release()
        player = null
        prepared = false
    }
}
