package utils

import android.widget.ImageView
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide

/** Binding helpers shared by the list and detail layouts. */
object BaseMapper {

    /** Loads a person's avatar; without one the placeholder stands in (first/last name unused then). */
    @JvmStatic
    fun setAvatar(view: ImageView, url: String?, first: String?, last: String?) {
        if (url.isNullOrEmpty()) {
            Glide.with(view).clear(view)
            view.setImageResource(R.drawable.placeholder_image)
        } else {
            Glide.with(view).load(url).placeholder(R.drawable.placeholder_image).into(view)
        }
    }
}
