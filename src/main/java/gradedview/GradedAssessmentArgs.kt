/*
 * Carries the graded-assessment screen's five string arguments across navigation. toBundle writes
 * each argument under its property name, and fromBundle reads it back under the same key. Renaming
 * a key on one side alone breaks the round trip.
 */
package gradedview

import android.os.Bundle
import androidx.navigation.NavArgs

/** Safe-Args arguments of the graded-assessment screen; all are required strings. */
data class GradedAssessmentArgs(
    val assessmentId: String,
    val title: String,
    val points: String,
    val maxPoints: String,
    val questionCount: String,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("assessmentId", assessmentId)
        putString("title", title)
        putString("points", points)
        putString("maxPoints", maxPoints)
        putString("questionCount", questionCount)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GradedAssessmentArgs {
            // Set before any read, so the bundle resolves classes with this class's loader when it
            // unparcels.
            bundle.classLoader = GradedAssessmentArgs::class.java.classLoader
            fun required(key: String): String {
                // A missing key throws IllegalArgumentException. A key that is present but holds
                // null fails the next check instead, so the two cases give different messages.
                require(bundle.containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
                return requireNotNull(bundle.getString(key)) { "Argument \"$key\" is marked as non-null but was passed a null value." }
            }
            return GradedAssessmentArgs(
                required("assessmentId"),
                required("title"),
                required("points"),
                required("maxPoints"),
                required("questionCount"),
            )
        }
    }
}
