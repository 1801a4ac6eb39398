/*
 * Holds the settings screen's views, found by id on the inflated root, plus four bound variables.
 * Each typed setter stores its value, marks the binding dirty and requests a rebind.
 * executeBindings then clears the flag and writes the toolbar subtitle, the language text and the
 * version text. setVariable refuses every id, so the typed setters are the only way values reach
 * the binding.
 */
package qb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import app.sections.model.SchoolEntity;
import app.settings.callbacks.SettingsViewState;
import com.branelor.media.settings.ui.SettingsViewModel;
import com.branelor.wmrhsd.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Data binding of R.layout.settings_fragment (written by hand, as the data-binding compiler would):
 * the school's name under the title, the chosen language and the app's version.
 */
public class SettingsFragmentBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final LinearLayout notificationsLayout;
    @NonNull public final SwitchMaterial notificationsSwitch;
    @NonNull public final LinearLayout languageLayout;
    @NonNull public final TextView languageValue;
    @NonNull public final LinearLayout schoolsLayout;
    @NonNull public final LinearLayout privacyPolicyLayout;
    @NonNull public final LinearLayout accessibilityLayout;
    @NonNull public final LinearLayout accountLayout;
    @NonNull public final LinearLayout contactUsLayout;
    @NonNull public final SwitchMaterial switchBiometricSwitch;
    @NonNull public final TextView versionValue;
    /** The schools row is the "my schools" row of the callbacks design. */
    @NonNull public final LinearLayout mySchoolsLayout;
    @NonNull public final TextView schoolCountValue;
    @NonNull public final LinearLayout defaultSchoolLayout;
    @NonNull public final TextView defaultSchoolValue;
    @NonNull public final LinearLayout helpLayout;
    @NonNull public final LinearLayout termsLayout;
    @NonNull public final LinearLayout signOutLayout;

    @Nullable protected SettingsViewModel mViewModel;
    @Nullable protected String mVersionName;
    @Nullable protected SchoolEntity mThemeSettings;
    @Nullable protected SettingsViewState mState;
    /**
     * Starts true so hasPendingBindings reports work before the first bind.
     */
    private boolean mDirty = true;

    public SettingsFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A count of 0 observable fields matches onFieldChange, which reacts to nothing.
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        notificationsLayout = root.findViewById(R.id.notifications_layout);
        notificationsSwitch = root.findViewById(R.id.notifications_switch);
        languageLayout = root.findViewById(R.id.language_layout);
        languageValue = root.findViewById(R.id.language_value);
        schoolsLayout = root.findViewById(R.id.schools_layout);
        privacyPolicyLayout = root.findViewById(R.id.privacy_policy_layout);
        accessibilityLayout = root.findViewById(R.id.accessibility_layout);
        accountLayout = root.findViewById(R.id.account_layout);
        contactUsLayout = root.findViewById(R.id.contact_us_layout);
        switchBiometricSwitch = root.findViewById(R.id.switch_biometric_switch);
        versionValue = root.findViewById(R.id.version_value);
        // The alias is taken from schoolsLayout, so both names point at one row.
        mySchoolsLayout = schoolsLayout;
        schoolCountValue = root.findViewById(R.id.school_count_value);
        defaultSchoolLayout = root.findViewById(R.id.default_school_layout);
        defaultSchoolValue = root.findViewById(R.id.default_school_value);
        helpLayout = root.findViewById(R.id.help_layout);
        termsLayout = root.findViewById(R.id.terms_layout);
        signOutLayout = root.findViewById(R.id.sign_out_layout);
        // Tags the root with this binding so data-binding lookups on the root view can find it.
        setRootTag(root);
        // Schedules the first executeBindings, so the texts get filled without any setter being
        // called.
        invalidateAll();
    }

    /**
     * Every setter invalidates everything, so changing any one variable rewrites all three texts.
     */
    public void setViewModel(@Nullable SettingsViewModel viewModel) { mViewModel = viewModel; invalidateAll(); }
    @Nullable public SettingsViewModel getViewModel() { return mViewModel; }

    public void setVersionName(@Nullable String versionName) { mVersionName = versionName; invalidateAll(); }
    @Nullable public String getVersionName() { return mVersionName; }

    public void setThemeSettings(@Nullable SchoolEntity themeSettings) { mThemeSettings = themeSettings; invalidateAll(); }
    @Nullable public SchoolEntity getThemeSettings() { return mThemeSettings; }

    public void setState(@Nullable SettingsViewState state) { mState = state; invalidateAll(); }
    @Nullable public SettingsViewState getState() { return mState; }

    /**
     * The flag is set under the lock, while the rebind is requested outside it.
     */
    @Override public void invalidateAll() { synchronized (this) { mDirty = true; } requestRebind(); }
    @Override public boolean hasPendingBindings() { synchronized (this) { return mDirty; } }
    /**
     * Returning false means a variable set by its binding id is not taken.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Cleared before the views are written, so a setter called during binding marks the
        // binding dirty again instead of being lost.
        synchronized (this) { mDirty = false; }
        // A null school gives a null subtitle, which clears it.
        toolbar.setSubtitle(mThemeSettings == null ? null : mThemeSettings.getName());
        // Without a state or a selected language, the text is cleared.
        languageValue.setText(mState == null || mState.getSelectedLanguage() == null ? null : mState.getSelectedLanguage().getLanguage());
        // The version name is filled into the settings_version string; a null name clears the
        // text.
        versionValue.setText(mVersionName == null ? null : getRoot().getContext().getString(R.string.settings_version, mVersionName));
    }
}
