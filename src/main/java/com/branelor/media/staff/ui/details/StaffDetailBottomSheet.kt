/*
 * Bottom sheet showing one staff member above a grid of action buttons. onCreate copies the
 * navigation arguments into StaffMemberViewModel and builds a map from string resource ids to the
 * website, phone and e-mail values that are present. onViewCreated feeds that map to
 * ButtonsAdapter and starts any Intent the view model emits. onRequestPermissionsResult starts the
 * Intent still held in intentEvent once the first permission is granted, then clears it.
 */
package com.branelor.media.staff.ui.details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.PatternsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import app.base.extractMatch
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.StaffDetailElementBinding
import detail.ButtonsAdapter
import detail.ButtonsSpacingDecoration
import detail.StaffDetailArgs
import detail.StaffMemberViewModel
import java.util.HashMap
import java.util.regex.Pattern
import javax.inject.Inject
import app.prefs.SharedPreferencesManager

@AndroidEntryPoint
class StaffDetailBottomSheet : Hilt_StaffDetailBottomSheet() {

    @Inject
    lateinit var appPreferences: SharedPreferencesManager

    private val args: StaffDetailArgs by navArgs()

    val viewModel: StaffMemberViewModel by viewModels()

    private lateinit var binding: StaffDetailElementBinding
    private lateinit var adapter: ButtonsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.run {
            id.value = args.selectedId
            staff.value = args.staff

            // With no staff argument, no actions are posted and the button grid stays empty.
            args.staff?.let {
                val listOfActions = HashMap<Int, String>()
                // The website entry is stored only when the extracted link is non-empty.
                it.link.extractMatch().takeIf { url -> url.isNotEmpty() }?.let { url ->
                    listOfActions[R.string.website] = url
                }

                it.phoneNumber.takeIf(String::isNotEmpty)?.let { phone ->
                    listOfActions[R.string.call] = phone
                }

                // Strip HTML tags and keep the address only when it is a valid e-mail
                Pattern.compile("<.+?>").matcher(it.email ?: "").replaceAll("")
                    .takeIf { email ->
                        !email.isNullOrEmpty() && PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()
                    }
                    .orEmpty()
                    .takeIf { email -> email.isNotEmpty() }
                    ?.let { email -> listOfActions[R.string.email] = email }

                // postValue delivers the map asynchronously, and the observer set in onViewCreated
                // passes it to the adapter.
                staffActionsLiveData.postValue(listOfActions)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The adapter is created here because onViewCreated reads it for the RecyclerView and its
        // spacing.
        adapter = ButtonsAdapter(viewModel)
        binding = StaffDetailElementBinding.inflate(inflater)
        // The view's lifecycle owner lets the binding's LiveData expressions update while the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked, and nothing happens when no Intent is pending.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED &&
            viewModel.intentEvent.value != null
        ) {
            startActivity(viewModel.intentEvent.value as Intent)
            viewModel.mutableIntentEvent.value = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            viewModel = this@StaffDetailBottomSheet.viewModel
            staffRv.adapter = this@StaffDetailBottomSheet.adapter
            // Spacing is computed from the adapter's span count so it fits the grid columns.
            staffRv.addItemDecoration(
                ButtonsSpacingDecoration(this@StaffDetailBottomSheet.adapter.spanCount())
            )

            this@StaffDetailBottomSheet.viewModel.staffActionsLiveData.observe(viewLifecycleOwner) {
                this@StaffDetailBottomSheet.adapter.submitActions(it)
            }
            this@StaffDetailBottomSheet.viewModel.intentEvent.observe(
                viewLifecycleOwner,
                Observer {
                    // A null event is ignored, and ActivityNotFoundException is caught so an
                    // Intent with no handling app does nothing.
                    if (it != null) try {
                        startActivity(it)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            )
        }
    }
}
