/*
 * Glide reports each section icon request's outcome here; only a failure acts, on the row given at
 * construction.
 */
package app.menu.sections

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import icons.SectionIcon

/** A section's remote icon: when it cannot load, the row shows the default section icon. */
class ImageLoadListener(private val binding: SectionItemBinding) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        binding.ivSectionIcon.setImageResource(SectionIcon.DEFAULT.iconRes)
        // True marks the failure as handled, so Glide sets no error drawable of its own.
        return true
    }

    /**
     * False leaves Glide to display the loaded icon.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
