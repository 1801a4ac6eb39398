/*
 * Carries the selected id and staff member to the detail sheet as a Bundle and back, under the
 * same two keys.
 */
package detail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.branelor.media.staff.ui.model.StaffMemberUI

/** Arguments of the staff detail sheet (what Safe Args generates for it). */
data class StaffDetailArgs(val selectedId: Long = -1L, val staff: StaffMemberUI? = null) : NavArgs {

    fun toBundle() = Bundle().apply {
        putLong("selectedId", selectedId)
        putParcelable("staff", staff)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StaffDetailArgs {
            // Lets the Bundle find StaffMemberUI's class when it unparcels the staff entry. A
            // missing id reads as -1.
            bundle.classLoader = StaffDetailArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return StaffDetailArgs(bundle.getLong("selectedId", -1L), bundle.getParcelable("staff"))
        }
    }
}
