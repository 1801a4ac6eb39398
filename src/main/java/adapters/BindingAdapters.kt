package adapters

import android.view.View
import android.widget.ImageView
import kk.loadAvatar

/** The binding adapters the hand-written bindings call. */
object BindingAdapters {
    /** Shows [view] when [visible] is true, hides it (GONE) otherwise. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?, name: String?, placeholder: Int?, backgroundColor: Int, fontColor: Int) =
        view.loadAvatar(url, name, backgroundColor, fontColor)

    /** The same, in the default colours where a row gives none. */
    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?, name: String?, placeholder: Int?, backgroundColor: Int?, fontColor: Int?) =
        view.loadAvatar(url, name, backgroundColor ?: android.graphics.Color.LTGRAY, fontColor ?: android.graphics.Color.WHITE)
}
