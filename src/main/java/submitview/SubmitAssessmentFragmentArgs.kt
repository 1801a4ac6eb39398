/*
 * Carries an assessment's id and title to the take-an-assessment screen as Bundle strings under
 * fixed keys. toBundle writes them and fromBundle reads them back.
 */
package submitview

import android.os.Bundle
import androidx.navigation.NavArgs

/** Safe-Args arguments of the take-an-assessment screen; both are required strings. */
data class SubmitAssessmentFragmentArgs(val assessmentId: String, val title: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("assessmentId", assessmentId)
        putString("title", title)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubmitAssessmentFragmentArgs {
            // The class loader is set before any read, the way generated Safe Args code does.
            bundle.classLoader = SubmitAssessmentFragmentArgs::class.java.classLoader
            fun required(key: String): String {
                // A missing key or a null value fails with IllegalArgumentException from require
                // or requireNotNull.
                require(bundle.containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
                return requireNotNull(bundle.getString(key)) { "Argument \"$key\" is marked as non-null but was passed a null value." }
            }
            return SubmitAssessmentFragmentArgs(required("assessmentId"), required("title"))
        }
    }
}
