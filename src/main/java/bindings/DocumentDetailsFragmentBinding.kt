/*
 * Fills the document details screen from a DocumentDetailsViewModel. Assigning the view model
 * calls variablesChanged, and bindVariables copies the current detail and state values into the
 * looked-up views. The values are read once per bind and are not observed here.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.materials.documents.ui.DocumentDetailsViewModel
import com.branelor.wmrhsd.R

/** Binding of document_details_fragment: the document's details and state from its view model. */
class DocumentDetailsFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    @JvmField val progress: View = root.findViewById(R.id.progress)
    @JvmField val documentName: TextView = root.findViewById(R.id.document_name)
    @JvmField val documentDescription: TextView = root.findViewById(R.id.document_description)
    @JvmField val documentOwner: TextView = root.findViewById(R.id.document_owner)
    @JvmField val documentUpdated: TextView = root.findViewById(R.id.document_updated)
    @JvmField val documentPath: TextView = root.findViewById(R.id.document_path)
    @JvmField val errorText: TextView = root.findViewById(R.id.error_text)

    var viewModel: DocumentDetailsViewModel? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        // Without a detail value nothing is updated, progress and error views included, so loading
        // and error states appear only once a detail exists.
        val detail = viewModel?.mutableDetail?.value ?: return
        val state = viewModel?.mutableState?.value
        val resources = root.resources
        // A null state counts as neither loading nor in error.
        progress.visibility = if (state?.isLoading == true) View.VISIBLE else View.GONE
        // The error view shows the state's label resource only in error and is cleared otherwise.
        errorText.text = if (state?.isError == true) resources.getString(state.label) else ""
        documentName.text = detail.name
        documentDescription.text = detail.description
        // Owner, update time and path are each placed into their own formatted string resource.
        documentOwner.text = resources.getString(R.string.documents_owner, detail.owner.name)
        documentUpdated.text = resources.getString(R.string.documents_updated, detail.updatedAt)
        documentPath.text = resources.getString(R.string.documents_path, detail.path)
    }
}
