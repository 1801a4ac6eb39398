/*
 * Reads the required formUniqueId navigation argument out of a Bundle.
 */
package app.forms.questions

import android.os.Bundle
import androidx.navigation.NavArgs

data class ESignatureEmailValidationFragmentArgs(
    val formUniqueId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ESignatureEmailValidationFragmentArgs {
            // Sets the bundle's class loader to this class's before any value is read.
            bundle.classLoader = ESignatureEmailValidationFragmentArgs::class.java.classLoader
            // A missing key and a key stored with a null value both throw
            // IllegalArgumentException, so a built instance always has a non-null id.
            val __formUniqueId : String?
            if (bundle.containsKey("formUniqueId")) {
                __formUniqueId = bundle.getString("formUniqueId")
                    ?: throw IllegalArgumentException("Argument \"formUniqueId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"formUniqueId\" is missing and does not have an android:defaultValue")
            }
            return ESignatureEmailValidationFragmentArgs(__formUniqueId)
        }
    }
}
