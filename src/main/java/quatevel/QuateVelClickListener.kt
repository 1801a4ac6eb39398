/*
 * Switches the schools bottom sheet between its school list and subscribe views when a button is
 * tapped, with type choosing the direction. Type 0 records a tapped flag in shared preferences,
 * stops the dialog's animator and reveals the subscribe controls. Any other type starts
 * subscribeToSchools and restores the list view. Both branches set the same six views to opposite
 * visibilities, so a view added to one branch needs its opposite in the other.
 */
package quatevel

import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.wmrhsd.R
import kotlinx.coroutines.launch

/**
 * Type 0 switches the sheet to subscribe mode, any other value subscribes and returns to the school
 * list.
 */
class QuateVelClickListener(
    val dialog: QuateVelBottomSheetDialog,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // QuateVelObserver reads this same key and skips its hint snackbar and button
                // pulse once it is true, so the hint stops after the first tap.
                dialog.viewModel.sharedPreferencesManager.preferences.edit {
                    putBoolean("subscribe_to_schools_button_tapped", true)
                }
                // Stops the scale pulse that QuateVelObserver runs on subscribeSchoolsButton; the
                // call is null-checked because animator stays null until the observer creates it.
                dialog.animator?.cancel()
                with(dialog.bottomSheetBinding) {
                    schoolElements.visibility = View.GONE
                    subscribeElements.visibility = View.VISIBLE
                    btnCancel.visibility = View.GONE
                    btnSecondary.visibility = View.VISIBLE
                    btnDone.visibility = View.VISIBLE
                    subscribeSchoolsButton.visibility = View.GONE
                    title.text = dialog.getString(R.string.subscribe_to_schools)
                }
            }
            else -> {
                val model = dialog.viewModel
                // launch returns at once, so the views below switch back before subscribeToSchools
                // finishes, and the work is tied to the view model rather than the sheet.
                model.viewModelScope.launch { model.subscribeToSchools() }
                with(dialog.bottomSheetBinding) {
                    schoolElements.visibility = View.VISIBLE
                    subscribeElements.visibility = View.GONE
                    btnDone.visibility = View.GONE
                    btnSecondary.visibility = View.GONE
                    btnCancel.visibility = View.VISIBLE
                    subscribeSchoolsButton.visibility = View.VISIBLE
                    title.text = dialog.getString(R.string.all_schools)
                }
            }
        }
    }
}
