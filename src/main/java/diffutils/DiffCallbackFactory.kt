package diffutils

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * The list adapters' diff callback. [kind] names the list it serves; rows are the same item when
 * they are equal, and data-class rows compare their contents the same way.
 */
class DiffCallbackFactory(val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
