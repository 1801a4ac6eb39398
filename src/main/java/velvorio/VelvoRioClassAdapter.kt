/*
 * Shows class rows in a list, where each row has the class name and a notifications badge. A click
 * on a row calls its view holder's bindmanager with that row's item. Items come from the base
 * adapter and are diffed by a callback made by DiffCallbackFactory.
 */
package velvorio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentPreviewAdapter
import com.branelor.classsectionmenu.VelvoRioViewModel
import com.branelor.classsectionmenu.databinding.ItemVelvoRioClassBinding
import diffutils.DiffCallbackFactory
import mathutils.BooleanUtils
import menuitems.ClassRowItem

class VelvoRioClassAdapter(val viewModel: VelvoRioViewModel) :
    AttachmentPreviewAdapter(DIFF_CALLBACK, 1) {
    private companion object {
        val DIFF_CALLBACK = DiffCallbackFactory(21)
    }

    /**
     * The row is inflated with attachToParent false because RecyclerView attaches the view itself;
     * the holder also keeps this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        VelvoRioClassViewHolder(
            this,
            ItemVelvoRioClassBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder only building VelvoRioClassViewHolder; any other
        // holder would throw ClassCastException.
        val viewHolder = holder as VelvoRioClassViewHolder
        // Casting to ClassRowItem throws if the list holds another item type.
        val item: ClassRowItem = getItem(position) as ClassRowItem
        viewHolder.binding.apply {
            tvVelvoRioClassNameItem.text = item.name
            // The badge is only shown while the class has notifications
            tvVelvoRioClassNotificationsBadge.visibility =
                if (BooleanUtils.isPositive(item.notificationsCount)) View.VISIBLE else View.GONE
            // A new listener is set on every bind, so a recycled row reports the item it currently
            // shows.
            root.setOnClickListener { viewHolder.bindmanager(item) }
        }
    }
}
