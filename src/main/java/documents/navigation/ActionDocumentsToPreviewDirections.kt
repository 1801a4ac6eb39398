/*
 * Navigation directions carrying a DocumentOptions value to the preview destination. getArguments
 * stores the value under the key "document" and chooses Parcelable or Serializable storage by
 * which of the two interfaces DocumentOptions implements.
 */
package documents.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.materials.documents.ui.models.DocumentOptions
import com.branelor.wmrhsd.R
import java.io.Serializable

data class ActionDocumentsToPreviewDirections(
    val documentOptions: DocumentOptions
) : NavDirections {
    override fun getActionId(): Int = R.id.action_documentsFragment_to_documentPreviewFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check runs on the class, not the instance, so the same branch is taken for every
            // value. Parcelable wins when a type implements both.
            if (Parcelable::class.java.isAssignableFrom(DocumentOptions::class.java)) {
                result.putParcelable("document", this.documentOptions as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(DocumentOptions::class.java)) {
                result.putSerializable("document", this.documentOptions as Serializable)
            } else {
                // Reached only when DocumentOptions implements neither interface, so building the
                // arguments fails before navigation.
                throw UnsupportedOperationException(DocumentOptions::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
