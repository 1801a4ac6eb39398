package screens

import android.media.MediaPlayer
import android.view.View
import bindings.DocumentPreviewFragmentBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment

/** Shows a video or audio document: hides the progress once the player is ready. */
class VideoPreviewHandler : MediaPlayer.OnPreparedListener {
    var progress: View? = null

    override fun onPrepared(player: MediaPlayer) {
        progress?.visibility = View.GONE
    }
}

/**
 * Shows any other document: its picture (an image, or the thumbnail the service gives) in the
 * preview image; the progress hides when it has loaded or failed.
 */
class DocumentPreviewBinder(fragment: Fragment, private val binding: DocumentPreviewFragmentBinding) {
    init {
        val url = binding.documentOptions?.url
        Glide.with(fragment)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    binding.progress.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    binding.progress.visibility = View.GONE
                    return false
                }
            })
            .into(binding.previewImage)
    }
}
