/*
 * Holds the options sheet's title and five option views, each found by id in the root view, plus
 * the document options. The options' setter stores the value before calling variablesChanged, and
 * bindVariables shows the options' name as the title. The option views get no listeners here.
 * inflate builds the binding through DataBindingUtil from documents_interaction_dialog with no
 * parent, so the root starts out unattached.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import app.databinding.PlainBinding
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.wmrhsd.R

/** Binding of documents_interaction_dialog: the options sheet of one document. */
class DocumentsInteractionDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val title: TextView = root.findViewById(R.id.title)
    @JvmField val extendedOption: View = root.findViewById(R.id.extended_option)
    @JvmField val downloadOption: View = root.findViewById(R.id.download_option)
    @JvmField val basicOption: View = root.findViewById(R.id.basic_option)
    @JvmField val shareOption: View = root.findViewById(R.id.share_option)
    @JvmField val dismissOption: View = root.findViewById(R.id.dismiss_option)

    var options: DocumentOptions? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        // Null options leave the title text empty.
        title.text = options?.name
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DocumentsInteractionDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.documents_interaction_dialog, null, false)
    }
}
