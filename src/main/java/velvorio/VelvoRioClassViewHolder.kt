package velvorio

import androidx.recyclerview.widget.RecyclerView
import com.branelor.classsectionmenu.databinding.ItemVelvoRioClassBinding
import menuitems.ClassRowItem

/** A class row of the rooms menu; a tap selects the class. */
class VelvoRioClassViewHolder(
    private val adapter: VelvoRioClassAdapter,
    val binding: ItemVelvoRioClassBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bindmanager(item: ClassRowItem) = adapter.viewModel.selectClass(item)
}
