/*
 * Abstract data binding for the announcements notifications layout. It holds the toolbar and the
 * email announcement switch as final fields, plus a view model slot that subclasses fill through
 * setViewModel. Both inflate methods go through DataBindingUtil with the layout id. bind instead
 * builds settingsbinding.AnnouncementsNotificationsFragmentBindingImpl directly on an existing
 * view, with a null binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.wmrhsd.R;

/** Data binding of R.layout.announcements_notifications_fragment (written by hand, as the data-binding compiler would). */
public abstract class AnnouncementsNotificationsFragmentBinding extends ViewDataBinding {
    @NonNull public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull public final com.google.android.material.switchmaterial.SwitchMaterial emailAnnouncementSwitch;
    /**
     * Protected so the implementation's setViewModel can store it; getViewModel only reads it
     * back, and it stays null until a view model is set.
     */
    @Nullable protected com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel mViewModel;

    protected AnnouncementsNotificationsFragmentBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.Toolbar toolbar, com.google.android.material.switchmaterial.SwitchMaterial emailAnnouncementSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.emailAnnouncementSwitch = emailAnnouncementSwitch;
    }

    public abstract void setViewModel(@Nullable com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel viewModel);
    @Nullable public com.branelor.media.settings.ui.AnnouncementsNotificationsViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static AnnouncementsNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.announcements_notifications_fragment, root, attachToRoot);
    }

    @NonNull
    public static AnnouncementsNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false returns the layout root on its own, with no parent
        // layout params applied and nothing attached.
        return DataBindingUtil.inflate(inflater, R.layout.announcements_notifications_fragment, null, false);
    }

    public static AnnouncementsNotificationsFragmentBinding bind(@NonNull View view) {
        // bind skips DataBindingUtil and passes a null binding component, so the view given here
        // should be the root of this layout.
        return new settingsbinding.AnnouncementsNotificationsFragmentBindingImpl(null, view);
    }
}
