/*
 * Declares the notifications screen layout's banner image, swipe-to-refresh container and list,
 * plus two variables, a view model and a banner URL string, whose setters an implementation class
 * supplies. Each getter returns the protected field that only a subclass can set. inflate goes
 * through DataBindingUtil to get the binding for the layout, and bind builds
 * notificationsbinding.NotificationsFragmentBindingImpl directly over a view that is already
 * inflated.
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

/** Data binding of R.layout.notifications_fragment (written by hand, as the data-binding compiler would). */
public abstract class NotificationsFragmentBinding extends ViewDataBinding {
    @NonNull public final android.widget.ImageView notificationsBanner;
    @NonNull public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshNotifications;
    @NonNull public final androidx.recyclerview.widget.RecyclerView notificationsRecyclerView;
    @Nullable protected com.branelor.media.notifications.ui.NotificationsViewModel mViewModel;
    /**
     * The banner address as given to setBannerUrl; it is null until set and is not checked here in
     * any way.
     */
    @Nullable protected java.lang.String mBannerUrl;

    /**
     * The three views come from the subclass, which looks them up under root; localFieldCount
     * tells the base class how many observable fields to track.
     */
    protected NotificationsFragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView notificationsBanner, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshNotifications, androidx.recyclerview.widget.RecyclerView notificationsRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.notificationsBanner = notificationsBanner;
        this.swipeRefreshNotifications = swipeRefreshNotifications;
        this.notificationsRecyclerView = notificationsRecyclerView;
    }

    public abstract void setViewModel(@Nullable com.branelor.media.notifications.ui.NotificationsViewModel viewModel);
    @Nullable public com.branelor.media.notifications.ui.NotificationsViewModel getViewModel() { return mViewModel; }

    public abstract void setBannerUrl(@Nullable java.lang.String bannerUrl);
    @Nullable public java.lang.String getBannerUrl() { return mBannerUrl; }

    @NonNull
    public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated layout is added to root; otherwise root, if not
        // null, only provides layout params.
        return DataBindingUtil.inflate(inflater, R.layout.notifications_fragment, root, attachToRoot);
    }

    @NonNull
    public static NotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.notifications_fragment, null, false);
    }

    public static NotificationsFragmentBinding bind(@NonNull View view) {
        return new notificationsbinding.NotificationsFragmentBindingImpl(null, view);
    }
}
