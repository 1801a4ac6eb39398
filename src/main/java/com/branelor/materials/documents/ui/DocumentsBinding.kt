/*
 * Binds documents_fragment's views by id and keeps the back-folder button in step with the model's
 * folder stack. Each view field is looked up once, when the binding is built from its root view.
 * Setting model stores it and requests a rebind through variablesChanged. bindVariables then reads
 * folderStackReadOnly to decide the button's visibility.
 */
package com.branelor.materials.documents.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of documents_fragment (what the data binding compiler would generate). */
class DocumentsBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    /**
     * Each property has a non-null type, so an id missing from the layout fails here, when the
     * binding is constructed.
     */
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    @JvmField val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    @JvmField val folderBackButton: View = root.findViewById(R.id.folder_back_button)
    @JvmField val folderPath: FolderPathView = root.findViewById(R.id.folder_path)
    @JvmField val emptyQuizzesErrorMessage: TextView = root.findViewById(R.id.empty_quizzes_error_message)
    @JvmField val errorText: TextView = root.findViewById(R.id.error_text)

    var model: DocumentsListViewModel? = null
        set(value) {
            field = value
            // Stores the new model before requesting the rebind, so bindVariables sees it.
            variablesChanged()
        }

    /** The back-folder button shows only inside a sub-folder. */
    override fun bindVariables() {
        folderBackButton.visibility =
            if (model?.folderStackReadOnly?.value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
