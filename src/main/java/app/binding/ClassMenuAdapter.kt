/*
 * Shows a list of class menu entries, one inflated ItemClassBinding row per entry, and leaves
 * DiffUtil's comparison of list versions to the shared DIFF_CALLBACK. onCreateViewHolder wraps
 * each row in a ClassViewHolder that also keeps a reference to this adapter. onBindViewHolder then
 * fills the row's text and passes that adapter and the bound item to the row's click listener.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ActionClickListener
import com.branelor.wmrhsd.R
import databinding.ItemClassBinding
import diffutils.DiffCallbackFactory
import ui.model.ClassMenuUi

public final class ClassMenuAdapter(
    onSelectClassListener: SelectClassSheetLambda
) : ListAdapter<ClassMenuUi, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * The SelectClassSheetLambda passed in is kept under the plain function type, so callers see
     * only a ClassMenuUi callback.
     */
    public val onSelectClassListener: (ClassMenuUi) -> Unit = onSelectClassListener

    public companion object {
        @Suppress("UNCHECKED_CAST")
        public val DIFF_CALLBACK: DiffUtil.ItemCallback<ClassMenuUi> =
            DiffCallbackFactory(18) as DiffUtil.ItemCallback<ClassMenuUi>
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates ClassViewHolder instances.
        val viewHolder = holder as ClassViewHolder
        val classMenuItem = getItem(position)
        val itemText = viewHolder.binding.className
        itemText.text = classMenuItem.className
        itemText.contentDescription = classMenuItem.className
        val context = itemText.context
        itemText.setTextColor(ContextCompat.getColor(context, R.color.primaryBlack))
        // The listener is set again on every bind because rows are recycled, so it always captures
        // the item now shown.
        viewHolder.binding.root
            .setOnClickListener(ActionClickListener(10, viewHolder.adapter, classMenuItem))
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemClassBinding.inflate(
            inflater,
            parent,
            false
        )
        return ClassViewHolder(this, binding)
    }
}
