/*
 * Holds the navigation argument for the timezone list screen and rebuilds it from a Bundle.
 */
package app.settings.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class TimezoneListFragmentArgs(
    val timeZone: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimezoneListFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(TimezoneListFragmentArgs::class.java.classLoader)
            val __timeZone: String?
            if (bundle.containsKey("timeZone")) {
                __timeZone = bundle.getString("timeZone")
                if (__timeZone == null) {
                    throw IllegalArgumentException("Argument \"timeZone\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"timeZone\" is missing and does not have an android:defaultValue")
            }
            return TimezoneListFragmentArgs(__timeZone)
        }
    }
}
