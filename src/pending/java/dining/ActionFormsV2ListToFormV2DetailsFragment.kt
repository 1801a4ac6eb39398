/*
 * Navigation action that opens the form details screen and carries one form. getArguments stores
 * the form under the "form" key, as Parcelable when FormV2 implements it and as Serializable
 * otherwise. If it implements neither, an exception is thrown. The checks look at the class rather
 * than the instance, so every call takes the same branch.
 */
package dining

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.wmrhsd.R
import java.io.Serializable

data class ActionFormsV2ListToFormV2DetailsFragment(
    val form: FormV2,
) : NavDirections {

    override fun getActionId(): Int = R.id.action_formsV2List_to_formV2DetailsFragment

    override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is tested first, so a type that implements both interfaces is stored as
            // Parcelable.
            if (Parcelable::class.java.isAssignableFrom(FormV2::class.java)) {
                result.putParcelable("form", this.form as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(FormV2::class.java)) {
                result.putSerializable("form", this.form as Serializable)
            } else {
                throw UnsupportedOperationException(FormV2::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }
}
