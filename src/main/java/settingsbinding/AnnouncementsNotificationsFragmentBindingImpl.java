/*
 * Binds the announcements notification settings layout. The constructor finds the toolbar and the
 * email announcement switch in the root and passes them to the base binding. Setting the view
 * model stores it and requests a rebind. hasPendingBindings always reports false.
 */
package settingsbinding;

import android.view.View;
import androidx.annotation.Nullable;
import com.branelor.wmrhsd.R;
import databinding.AnnouncementsNotificationsFragmentBinding;

public class AnnouncementsNotificationsFragmentBindingImpl extends AnnouncementsNotificationsFragmentBinding {
    public AnnouncementsNotificationsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Passes 0 local fields because the binding watches no observable fields, and
        // onFieldChange below accordingly never reports a change.
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.Toolbar) root.findViewById(R.id.toolbar),
                (com.google.android.material.switchmaterial.SwitchMaterial) root.findViewById(R.id.email_announcement_switch));
        // Tags the root with this binding so that DataBindingUtil can find it from the view later.
        // invalidateAll then asks for the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /**
     * Only the name "viewModel" is accepted, and any other name returns false. A value of another
     * type fails the cast with ClassCastException.
     */
    public boolean setVariable(String name, @Nullable Object variable) {
        if ("viewModel".equals(name)) { setViewModel((com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel) variable); return true; }
        return false;
    }

    /**
     * No variable can be set by id, so callers must go through setViewModel or the name-keyed
     * setter.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
