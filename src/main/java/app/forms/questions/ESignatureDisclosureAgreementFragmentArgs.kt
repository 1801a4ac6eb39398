/*
 * Rebuilds the navigation arguments for the e-signature disclosure screen from a Bundle.
 * fromBundle reads questionId first and then form, and throws on a missing key or a null value
 * before it builds the data class.
 */
package app.forms.questions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.formsv2.provider.domain.models.FormV2
import java.io.Serializable

data class ESignatureDisclosureAgreementFragmentArgs(
    val form: FormV2,
    val questionId: String
) : NavArgs {

    /**
     * Folds both properties together with the usual 31 multiplier. The data-class equals also
     * compares form and questionId, so equal args hash alike.
     */
    override fun hashCode(): Int = questionId.hashCode() * 31 + form.hashCode()

    override fun toString(): String =
        "ESignatureDisclosureAgreementFragmentArgs(questionId=$questionId, form=$form)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ESignatureDisclosureAgreementFragmentArgs {
            // Gives the bundle this class's loader before any read, so stored Parcelable or
            // Serializable objects can be rebuilt.
            bundle.setClassLoader(javaClass.classLoader)
            val questionId: String
            if (bundle.containsKey("questionId")) {
                questionId = bundle.getString("questionId")
                    ?: throw IllegalArgumentException("Argument \"questionId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"questionId\" is missing and does not have an android:defaultValue")
            }

            val form: FormV2
            if (bundle.containsKey("form")) {
                // Both checks look at the FormV2 class itself, not at the stored value, so this
                // branch is fixed for a given FormV2 type.
                if (Parcelable::class.java.isAssignableFrom(FormV2::class.java) || Serializable::class.java.isAssignableFrom(
                        FormV2::class.java
                    )
                ) {
                    // A key that is present but holds null falls to this elvis throw, which is a
                    // different error from the missing-key throw below.
                    form = bundle.get("form") as FormV2?
                        ?: throw IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(FormV2::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"form\" is missing and does not have an android:defaultValue")
            }

            return ESignatureDisclosureAgreementFragmentArgs(form, questionId)
        }
    }
}
