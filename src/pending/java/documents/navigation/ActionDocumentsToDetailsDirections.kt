package documents.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

data class ActionDocumentsFragmentToDocumentDetailsFragment(
    val documentId: String
) : NavDirections {
    override val actionId: Int = R.id.action_documentsFragment_to_documentDetailsFragment

    override val arguments: Bundle
        @Suppress("CAST_NEVER_SUCCEEDS")
        get() {
            // A new bundle is built on every read, holding the id under "documentId".
            val result = Bundle()
            result.putString("documentId", this.documentId)
            return result
        }
}
