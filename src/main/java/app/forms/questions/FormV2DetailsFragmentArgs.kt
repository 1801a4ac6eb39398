/*
 * Holds the navigation arguments of the form details screen and rebuilds them from a Bundle.
 * fromBundle requires a non-null "form" entry and reads the optional "sourceNewForm" flag, which
 * defaults to false.
 */
package app.forms.questions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.formsv2.provider.domain.models.FormV2
import java.io.Serializable

data class FormV2DetailsFragmentArgs(
    val form: FormV2,
    val sourceNewForm: Boolean = false,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FormV2DetailsFragmentArgs {
            var form2: FormV2? = null
            // The class loader is set before reading so that the stored form object can be
            // unmarshalled as this app's class.
            bundle.classLoader = FormV2DetailsFragmentArgs::class.java.classLoader
            form2 =
                if (!bundle.containsKey("form")) {
                    throw IllegalArgumentException("Required argument \"form\" is missing and does not have an android:defaultValue")
                } else if (Parcelable::class.java.isAssignableFrom(FormV2::class.java) ||
                    Serializable::class.java.isAssignableFrom(FormV2::class.java)
                ) {
                    val fromBundle = bundle.get("form")
                    val e = "Argument \"form\" is marked as non-null but was passed a null value."

                    fromBundle as FormV2? ?: throw IllegalArgumentException(e)
                } else {
                    val e = FormV2::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
                    // Reached only when FormV2 is neither Parcelable nor Serializable. This is
                    // decided from the class, not from the stored value.
                    throw UnsupportedOperationException(e)
                }
            val bool =
                if (bundle.containsKey("sourceNewForm")) bundle.getBoolean("sourceNewForm") else false
            return FormV2DetailsFragmentArgs(form2, bool)
        }
    }
}
