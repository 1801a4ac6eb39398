/*
 * Navigation directions that pair one action id with a document id, which getArguments packs into
 * a new Bundle.
 */
package documents.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.branelor.wmrhsd.R

data class ActionDocumentsToDetailsDirections(
    val documentId: String
) : NavDirections {
    override fun getActionId(): Int = R.id.action_documentsFragment_to_documentDetailsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key must match the one DocumentDetailsFragmentArgs.fromBundle reads, or that
            // method throws for a missing argument.
            result.putString("documentId", this.documentId)
            return result
        }
}
