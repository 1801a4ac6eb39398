/*
 * Fills the download dialog's file name line from the DocumentsFileUI assigned to file. The setter
 * calls variablesChanged, and bindVariables builds the text. The download button is looked up but
 * given no content here.
 */
package b9

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import app.databinding.PlainBinding
import com.branelor.materials.documents.ui.models.DocumentsFileUI
import com.branelor.wmrhsd.R

/** Binding of documents_download_dialog_fragment: the file being downloaded. */
class DocumentsDownloadDialogFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val fileName: TextView = root.findViewById(R.id.file_name)
    @JvmField val downloadButton: View = root.findViewById(R.id.download_button)

    var file: DocumentsFileUI? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        // With no file set, the name text stays as it was.
        val current = file ?: return
        // Name and extension are joined with a dot, so "notes" and "pdf" give "notes.pdf" inside
        // the downloading string.
        fileName.text = root.resources.getString(
            R.string.documents_downloading_file,
            "${current.fileName}.${current.fileExtension}",
        )
    }

    companion object {
        /**
         * Inflates with no parent and without attaching, leaving placement of the root to the
         * caller.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DocumentsDownloadDialogFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.documents_download_dialog_fragment, null, false)
    }
}
