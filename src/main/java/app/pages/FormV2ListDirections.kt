/*
 * Navigation action from the forms list to the form details screen. It carries one FormV2 in its
 * arguments bundle under the key "form", which the destination must read with the same key.
 */
package app.pages

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.formsv2.provider.domain.models.FormV2
import com.branelor.wmrhsd.R
import java.io.Serializable

data class FormV2ListDirections(val form: FormV2) : NavDirections {
    override fun getActionId(): Int = R.id.action_formsV2List_to_formV2DetailsFragment
    override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first, so a FormV2 implementing both interfaces is stored as a
            // parcelable.
            if (Parcelable::class.java.isAssignableFrom(FormV2::class.java)) {
                result.putParcelable("form", form as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(FormV2::class.java)) {
                result.putSerializable("form", form as Serializable)
            } else {
                // The type check happens when the arguments are read rather than at construction,
                // so an unsupported FormV2 only fails at navigation time.
                throw UnsupportedOperationException(
                    FormV2::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                )
            }
            return result
        }

    override fun toString(): String = "ActionFormsV2ListToFormV2DetailsFragment(form=$form)"
}
