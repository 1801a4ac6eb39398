package app.context

import android.content.Context
import com.branelor.wmrhsd.R
import profilemodels.SchoolProfile

/**
 * The Context is fixed at construction and cannot be reassigned afterwards.
 */
class AppContextHolder(val appContext: Context) {

    /** The rooms side's status line: the user's name, and the profile's subtitle when it has one. */
    fun formatRoomsInfo(profile: SchoolProfile): String =
        if (profile.subtitle.isEmpty()) profile.userName
        else appContext.getString(R.string.rooms_info_status, profile.userName, profile.subtitle)
}
