package databinding

/** The settings screen's binding (of R.layout.settings_fragment). */
typealias FragmentSettingsBinding = qb.SettingsFragmentBinding
