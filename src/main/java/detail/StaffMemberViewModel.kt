package detail

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.branelor.media.staff.ui.model.StaffMemberUI
import com.branelor.wmrhsd.R

/**
 * State of the staff detail sheet: the member, its actions (keyed by the action's label: website,
 * call, email) and the intent an action starts.
 */
class StaffMemberViewModel : ViewModel() {

    val id = MutableLiveData<Long>()

    val staff = MutableLiveData<StaffMemberUI?>()
    val staffMember: LiveData<StaffMemberUI?> = staff

    val staffActionsLiveData = MutableLiveData<HashMap<Int, String>>()

    val mutableIntentEvent = MutableLiveData<Intent?>()
    val intentEvent: LiveData<Intent?> = mutableIntentEvent

    /** The call the sheet asked permission for, started once permission is granted. */
    val callEvent = MutableLiveData<Intent?>()

    fun onAction(label: Int, value: String) {
        mutableIntentEvent.value = when (label) {
            R.string.call -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:$value"))
            R.string.email -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$value"))
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(value))
        }
    }
}
