/*
 * Settings screen fragment: bindViews ties the binding and the rows' clicks to SettingsViewModel
 * and observes its LiveData and flows with viewLifecycleOwner, so all of it ends with the view.
 * Rows either navigate by action id through the view model or hand off to SettingsSelectionLambda
 * or SettingsRowClickListener with a row index. viewState drives both the loading spinner and
 * binding.state. bindViewModel puts the view model and the injected versionName on the binding.
 */
package com.branelor.media.settings.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import qb.SettingsFragmentBinding
import callbacks.ItemClickHandler
import app.base.collectWhenStarted
import app.settings.callbacks.SettingsRowClickListener
import app.settings.callbacks.SettingsSelectionLambda
import app.settings.callbacks.handleLanguageEffect
import kotlinx.coroutines.flow.receiveAsFlow

@AndroidEntryPoint
class SettingsFragment : BaseFragment<SettingsFragmentBinding>() {

    /**
     * Injected by Hilt; bindViewModel reads it, and reading a lateinit before injection throws.
     */
    @Inject
    lateinit var versionName: String

    override val viewModel: SettingsViewModel by viewModels()

    override val layoutResId: Int
        get() = R.layout.settings_fragment

    override fun bindViews() {
        binding.viewModel = viewModel
        viewModel.themeSettings.observe(viewLifecycleOwner) {
            binding.themeSettings = it
        }
        binding.toolbar.setNavigationOnClickListener { viewModel.navigateUp() }
        viewModel.isBiometricSwitchOn.observe(viewLifecycleOwner) {
            binding.switchBiometricSwitch.isChecked = it
        }
        binding.contactUsLayout.setOnClickListener {
            viewModel.navigate(R.id.action_settings_to_contact_us)
        }
        // Observed only to keep the mapped source active
        viewModel.isLocalNotificationSwitchOn.observe(viewLifecycleOwner) {}
        viewModel.isNotificationsSwitchChecked.observe(viewLifecycleOwner) {
            binding.notificationsSwitch.isChecked = it
        }

        viewModel.viewState
            .collectWhenStarted(viewLifecycleOwner) { state ->
                if (state.isBusy) {
                    LoadingSpinner.show(this)
                } else {
                    LoadingSpinner.dismiss()
                }
            }

        viewModel.viewEvents.collectWhenStarted(viewLifecycleOwner, ::handleViewEvents)

        binding.notificationsLayout.setOnClickListener(ItemClickHandler {
            viewModel.navigate(R.id.action_settings_to_notifications)
        })

        binding.languageLayout.setOnClickListener(ItemClickHandler {
            // Each row passes its own index to SettingsSelectionLambda along with the clicked
            // view: 5 here, 1 for schools.
            SettingsSelectionLambda(this, 5)(it)
        })

        binding.schoolsLayout.setOnClickListener(ItemClickHandler {
            SettingsSelectionLambda(this, 1)(it)
        })

        binding.privacyPolicyLayout.setOnClickListener {
            viewModel.navigate(R.id.action_settings_to_privacy_policy)
        }

        binding.accessibilityLayout.setOnClickListener {
            viewModel.navigate(R.id.action_settings_to_accessibility)
        }

        binding.accountLayout.setOnClickListener {
            viewModel.navigate(R.id.action_settings_to_account)
        }

        // Observed only to keep the mediator active
        viewModel.currentLanguageLiveData.observe(viewLifecycleOwner) {}

        // The callbacks design's rows: default school, help, terms, sign-out; the pickers' values
        binding.defaultSchoolLayout.setOnClickListener { SettingsSelectionLambda(this, 0)(it) }
        // SettingsRowClickListener receives the fragment and an index per row: 2 for help, 3 for
        // terms, 1 for sign-out.
        binding.helpLayout.setOnClickListener(SettingsRowClickListener(this, 2))
        binding.termsLayout.setOnClickListener(SettingsRowClickListener(this, 3))
        binding.signOutLayout.setOnClickListener(SettingsRowClickListener(this, 1))
        // Posted (not immediate): the instruction dialog it may show cannot open inside the fragment transaction
        viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.Main) {
            // Each isLoading value is handed to SettingsSelectionLambda with index 2; the
            // collector is cancelled with the view's lifecycle scope.
            viewModel.isNotificationTypeListLoading.collect { SettingsSelectionLambda(this@SettingsFragment, 2)(it) }
        }
        // Each default school, which is null when the school id is 0, goes to index 3; the active
        // schools go to index 4 on the next line.
        viewModel.defaultOrganization.observe(viewLifecycleOwner) { SettingsSelectionLambda(this, 3)(it) }
        viewModel.selectedOrganizations.observe(viewLifecycleOwner) { SettingsSelectionLambda(this, 4)(it) }
        // The empty observer keeps asLiveData collecting the school list, so its value stays
        // current for code that reads it directly.
        viewModel.organizations.observe(viewLifecycleOwner) {}
        viewLifecycleOwner.lifecycleScope.launch {
            // Each effect is received once from the channel; effects sent while no view exists
            // wait in its buffer until the next view collects them.
            viewModel.languageEffects.receiveAsFlow().collect { handleLanguageEffect(it) }
        }

        // Uses the view's lifecycleScope. This collector keeps running past onStop until the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect { state ->
                binding.state = state
            }
        }
    }

    override fun bindViewModel() {
        val binding = binding
        binding.viewModel = viewModel
        binding.versionName = versionName
    }

    val settingsViewModel: SettingsViewModel get() = viewModel

    companion object {
        fun bindingOf(fragment: SettingsFragment): SettingsFragmentBinding = fragment.binding
    }
}
