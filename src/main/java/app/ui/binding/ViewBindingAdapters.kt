package app.ui.binding

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

/** Shows the view for true, hides it (GONE) for false or null. */
fun View.setVisible(visible: Boolean?) {
    visibility = if (visible == true) View.VISIBLE else View.GONE
}

/**
 * Loads the avatar at [url] into the view, round; with no picture, a round placeholder in
 * [backgroundColor] ([name] is read aloud). [textColor] tints the placeholder's outline.
 */
fun ImageView.setAvatar(url: String?, name: String?, backgroundColor: Int, textColor: Int) {
    val placeholder = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(ContextCompat.getColor(context, backgroundColor))
        setStroke(2, ContextCompat.getColor(context, textColor))
    }
    contentDescription = name
    Glide.with(this).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(this)
}
