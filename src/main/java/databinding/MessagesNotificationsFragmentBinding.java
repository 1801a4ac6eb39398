/*
 * Declares the message notifications settings layout's toolbar and email switch, plus a view-model
 * variable whose setter an implementation class supplies. getViewModel returns the protected
 * field, which only subclasses can write. inflate goes through DataBindingUtil, which chooses the
 * binding for the layout, while bind builds
 * settingsbinding.MessagesNotificationsFragmentBindingImpl directly over an existing view.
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

/** Data binding of R.layout.messages_notifications_fragment (written by hand, as the data-binding compiler would). */
public abstract class MessagesNotificationsFragmentBinding extends ViewDataBinding {
    @NonNull public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull public final com.google.android.material.switchmaterial.SwitchMaterial emailMessageSwitch;
    @Nullable protected com.branelor.media.settings.ui.MessagesNotificationsViewModel mViewModel;

    /**
     * Subclasses pass the views they found under root, along with the number of observable fields
     * for the base class to track.
     */
    protected MessagesNotificationsFragmentBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.Toolbar toolbar, com.google.android.material.switchmaterial.SwitchMaterial emailMessageSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.emailMessageSwitch = emailMessageSwitch;
    }

    public abstract void setViewModel(@Nullable com.branelor.media.settings.ui.MessagesNotificationsViewModel viewModel);
    @Nullable public com.branelor.media.settings.ui.MessagesNotificationsViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static MessagesNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.messages_notifications_fragment, root, attachToRoot);
    }

    @NonNull
    public static MessagesNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params and is not attached.
        return DataBindingUtil.inflate(inflater, R.layout.messages_notifications_fragment, null, false);
    }

    public static MessagesNotificationsFragmentBinding bind(@NonNull View view) {
        return new settingsbinding.MessagesNotificationsFragmentBindingImpl(null, view);
    }
}
