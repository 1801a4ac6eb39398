/*
 * The constructor looks the views up by id, tags the root and asks for a first binding.
 * setViewModel and invalidateAll both go through requestRebind, which raises the dirty flag that
 * hasPendingBindings reports. executeBindings clears that flag and copies the view model's current
 * values onto the toolbar and the rooms switch.
 */
package com.branelor.wmrhsd.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.branelor.app.main.activity.MainActivityViewModel;
import com.branelor.wmrhsd.R;

/**
 * Binds main_activity to the main view model: the toolbar shows the selected school's name, and the rooms switch shows only where the school lets the user toggle to the rooms,
 * checked while the rooms side is shown.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A localFieldCount of 0 means no field is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.toolbar), root.findViewById(R.id.switch_view),
                root.findViewById(R.id.main_srl), root.findViewById(R.id.fab), root.findViewById(R.id.badge_view),
                root.findViewById(R.id.menu_button), root.findViewById(R.id.bottom_bar));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable MainActivityViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    /**
     * Starts true so a fresh binding reports pending work before its first executeBindings.
     */
    private boolean dirty = true;

    @Override
    protected void requestRebind() {
        dirty = true;
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variable id is not checked: null or any MainActivityViewModel becomes the view
        // model, and anything else is refused with false.
        if (variable == null || variable instanceof MainActivityViewModel) {
            setViewModel((MainActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the null check, so with no view model the bindings count as done and the
        // views keep whatever they showed.
        dirty = false;
        MainActivityViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // Values are read once per binding; a later change shows only after another rebind is
        // requested.
        toolbar.setTitle(viewModel.getOrganizationNameFlow().getValue());
        // A null or false value hides the switch: Boolean.TRUE.equals(null) is false, so the
        // switch becomes GONE.
        boolean canToggleRooms = Boolean.TRUE.equals(viewModel.getCanToggleRoomsFlow().getValue());
        switchView.setVisibility(canToggleRooms ? View.VISIBLE : View.GONE);
        switchView.setCheckedSilently(Boolean.TRUE.equals(viewModel.getRoomsViewState().getValue()));
    }
}
