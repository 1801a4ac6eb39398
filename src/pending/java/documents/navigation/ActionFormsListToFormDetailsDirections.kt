/*
 * Packs one FormV2 into a navigation action's arguments under the key "form". getActionId gives
 * the action's resource id, and getArguments checks FormV2's class for Parcelable first, then
 * Serializable, and throws if it implements neither.
 */
package documents.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.wmrhsd.R
import java.io.Serializable

data class ActionFormsV2ListToFormV2DetailsFragment(
    val form: FormV2
) : NavDirections {
    override fun getActionId(): Int = R.id.action_formsV2List_to_formV2DetailsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable wins over Serializable; neither throws UnsupportedOperationException on
            // access.
            if (Parcelable::class.java.isAssignableFrom(FormV2::class.java)) {
                // No cast is used here, so FormV2 itself must be Parcelable.
                result.putParcelable("form", this.form)
            } else if (Serializable::class.java.isAssignableFrom(FormV2::class.java)) {
                // The check above proved that FormV2 implements Serializable, so this cast cannot
                // fail.
                result.putSerializable("form", this.form as Serializable)
            } else {
                // Reached only when FormV2 implements neither interface, so every call to
                // getArguments then fails.
                throw UnsupportedOperationException(FormV2::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
