/*
 * Carries the preview screen's one argument, a parcelable DocumentOptions, to and from a Bundle
 * under the key "document". toBundle and fromBundle must use the same key for a round trip to
 * work.
 */
package screens

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.materials.documents.ui.models.DocumentOptions

/** Arguments of the document preview (Safe-Args style): the document, under "document". */
data class DocumentPreviewFragmentArgs(val documentOptions: DocumentOptions) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("document", documentOptions) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentPreviewFragmentArgs {
            // The bundle gets this class's class loader so that unparcelling can find the
            // DocumentOptions class. A bundle without the document throws IllegalArgumentException
            // instead of giving null arguments.
            bundle.setClassLoader(DocumentPreviewFragmentArgs::class.java.classLoader)
            @Suppress("DEPRECATION")
            val document = bundle.getParcelable<DocumentOptions>("document")
                ?: throw IllegalArgumentException("Required argument \"document\" is missing and does not have an android:defaultValue")
            return DocumentPreviewFragmentArgs(document)
        }
    }
}
