/*
 * Reads the required document id back out of a navigation Bundle, rejecting a Bundle that lacks
 * the "documentId" key or holds null under it.
 */
package documents.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class DocumentDetailsFragmentArgs(
    val documentId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentDetailsFragmentArgs {
            // The class loader is set before any read so that unparcelled values resolve against
            // this class's loader.
            bundle.setClassLoader(DocumentDetailsFragmentArgs::class.java.classLoader)
            val __documentId : String?
            if (bundle.containsKey("documentId")) {
                __documentId = bundle.getString("documentId")
                // A key that is present but null is rejected separately from a missing key, so the
                // returned documentId is never null.
                if (__documentId == null) {
                    throw IllegalArgumentException("Argument \"documentId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"documentId\" is missing and does not have an android:defaultValue")
            }
            return DocumentDetailsFragmentArgs(__documentId)
        }
    }
}
