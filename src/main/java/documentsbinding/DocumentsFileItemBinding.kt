/*
 * Holds a file row's two text views, found once. Setting item calls the base's variablesChanged,
 * and bindVariables writes the name and a details line into the views.
 */
package documentsbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R
import models.DocumentItem

/** Binding of documents_file_item: a file's name, extension and size. */
class DocumentsFileItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val name: TextView = root.findViewById(R.id.name)
    @JvmField val details: TextView = root.findViewById(R.id.details)

    var item: DocumentItem? = null
        set(value) {
            field = value
            variablesChanged()
        }

    override fun bindVariables() {
        name.text = item?.name
        // Null or empty parts are dropped before joining. Extension "pdf" and size "2 MB" give
        // "pdf · 2 MB", size alone gives "2 MB", and neither gives empty text.
        details.text = listOfNotNull(item?.extension, item?.size).filter { it.isNotEmpty() }.joinToString(" · ")
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DocumentsFileItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.documents_file_item, parent, attach)
    }
}
