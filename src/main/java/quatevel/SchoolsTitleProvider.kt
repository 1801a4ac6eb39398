/*
 * Supplies the localized schools title string from the given context.
 */
package quatevel

import android.content.Context
import com.branelor.wmrhsd.R

class  SchoolsTitleProvider(val context: Context) {
     fun getSchoolsTitle(): String {
        return context.getString(R.string.schools)
    }
}
