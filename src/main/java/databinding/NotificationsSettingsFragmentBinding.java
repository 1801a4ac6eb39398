/*
 * Binds the notification settings layout by finding, in the constructor, its toolbar, two buttons,
 * the group and time zone rows and the group count text. There is no inflate or bind factory. The
 * view model is only stored and read back; no view is ever written from it. Every ViewDataBinding
 * hook reports no work, so a rebind request has nothing to do.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.branelor.media.settings.ui.NotificationsViewModel;
import com.branelor.wmrhsd.R;
import com.google.android.material.button.MaterialButton;

/** Data binding of R.layout.notifications_settings_fragment (written by hand, as the data-binding compiler would). */
public class NotificationsSettingsFragmentBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final MaterialButton chatNotificationsButton;
    @NonNull public final MaterialButton announcementNotificationsButton;
    @NonNull public final android.widget.LinearLayout groupsLayout;
    @NonNull public final android.widget.TextView groupCountValue;
    @NonNull public final android.widget.LinearLayout timeZoneLayout;

    /**
     * This is the settings screen's NotificationsViewModel, a different type from the one
     * NotificationsFragmentBinding holds, though both share a simple name.
     */
    @Nullable protected NotificationsViewModel mViewModel;

    public NotificationsSettingsFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        chatNotificationsButton = root.findViewById(R.id.chat_notifications_button);
        announcementNotificationsButton = root.findViewById(R.id.announcement_notifications_button);
        groupsLayout = root.findViewById(R.id.groups_layout);
        groupCountValue = root.findViewById(R.id.group_count_value);
        timeZoneLayout = root.findViewById(R.id.time_zone_layout);
        // Tags the root with this binding so the library's lookup by view returns it.
        setRootTag(root);
    }

    /**
     * No rebind is requested, which matches invalidateAll doing nothing.
     */
    public void setViewModel(@Nullable NotificationsViewModel viewModel) { mViewModel = viewModel; }
    @Nullable public NotificationsViewModel getViewModel() { return mViewModel; }

    // The layout binds no expressions: the fragment sets the buttons itself.
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    /**
     * Variables by id are refused, so the view model can be set only through setViewModel.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
