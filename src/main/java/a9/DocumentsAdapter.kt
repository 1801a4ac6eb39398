/*
 * Keeps two lists: the full sorted list, and the rows currently shown after filtering. Every
 * position-based method reads the shown list, while the filter always searches the full list.
 * Setting new documents replaces both lists and redraws every row. The view type picks a folder or
 * file binding, and that binding class then decides how the row is filled.
 */
package a9

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.branelor.materials.documents.ui.DocumentsListViewModel
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.materials.documents.ui.models.DocumentOptionsAction
import com.branelor.materials.documents.ui.models.DocumentsFileUI
import documentsbinding.DocumentsFileItemBinding
import documentsbinding.DocumentsFolderItemBinding
import models.DocumentItem

/**
 * The documents list: folders first, then files. A folder opens through the view model; a file
 * goes to [onItemClick] (download), and a long press on a file asks [optionsListener] for its
 * options sheet. [filter] narrows the shown rows by name.
 */
class DocumentsAdapter(
    private val viewModel: DocumentsListViewModel,
    private val onItemClick: (DocumentsFileUI) -> Unit,
) : RecyclerView.Adapter<DocumentsAdapter.ViewHolder>(), Filterable {

    /**
     * While this is null, a long press on any row returns false, so the press is not consumed.
     */
    var optionsListener: ((Any?) -> Unit)? = null

    /**
     * The sorted source list; filtering reads it and never changes it.
     */
    private var documents: List<DocumentItem> = emptyList()
    /**
     * The rows the adapter positions index into; it is either [documents] itself or a filtered
     * subset in the same order.
     */
    private var shown: List<DocumentItem> = emptyList()

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitFolder(folder: DocumentFolder) = setDocuments(folder.documents)

    fun setDocuments(list: List<DocumentItem>) {
        // Descending on a Boolean puts true first, so directories lead, and the stable sort keeps
        // each group's order: [file a, dir b, file c] becomes [dir b, file a, file c].
        documents = list.sortedByDescending { it.isDirectory }
        // Drops any earlier filter result, so a new list always shows in full until the filter
        // runs again.
        shown = documents
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (shown[position].isDirectory) FOLDER else FILE

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            if (viewType == FOLDER) DocumentsFolderItemBinding.inflate(inflater, parent, false)
            else DocumentsFileItemBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shown[position]
        when (val binding = holder.binding) {
            is DocumentsFolderItemBinding -> binding.item = item
            is DocumentsFileItemBinding -> binding.item = item
        }
        // Applies the binding now rather than on the next frame, so the row shows the new item
        // before it is drawn.
        holder.binding.executePendingBindings()
        // The listener captures this bind's item, and each rebind replaces it, so a recycled row
        // never opens its previous item.
        holder.itemView.setOnClickListener {
            if (item.isDirectory) {
                viewModel.openFolder(item.id)
            } else {
                onItemClick(DocumentsFileUI(item.url, item.name, item.extension))
            }
        }
        holder.itemView.setOnLongClickListener {
            val listener = optionsListener
            // Folders fall through to false, so a long press on them goes unhandled.
            if (listener != null && !item.isDirectory) {
                listener(DocumentOptionsAction.ShowOptions(item))
                true
            } else {
                false
            }
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString().orEmpty()
            // Searching the full list lets a shorter query bring rows back. A null or empty query
            // gives everything, and "rep" matches both "Report.pdf" and "PREP" regardless of case.
            val found = if (query.isEmpty()) documents else documents.filter { it.name.contains(query, ignoreCase = true) }
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // The filter keeps source order, so folders still come before files here.
            shown = results.values as List<DocumentItem>
            notifyDataSetChanged()
        }
    }

    private companion object {
        const val FOLDER = 0
        const val FILE = 1
    }
}
