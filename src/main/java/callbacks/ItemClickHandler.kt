package callbacks

import android.view.View

/**
 * A click on a list item or sheet option: [onItemClick] gets the item (or the option's position).
 * It is also a View.OnClickListener, handing on the clicked view.
 */
fun interface ItemClickHandler : View.OnClickListener {
    fun onItemClick(item: Any?)

    fun onItemClick(view: View, position: Int) = onItemClick(position)

    override fun onClick(view: View) = onItemClick(view)
}
