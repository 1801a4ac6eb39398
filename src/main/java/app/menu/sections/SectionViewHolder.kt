/*
 * Row holder for the sections menu that keeps its adapter and bound views, so a bind can reach the
 * view model.
 */
package app.menu.sections

import androidx.recyclerview.widget.RecyclerView

class SectionViewHolder(
    val adapter: SectionsAdapter,
    val binding: SectionItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
