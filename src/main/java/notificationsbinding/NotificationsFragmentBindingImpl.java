/*
 * Binds the notifications layout. The constructor finds the banner, refresh layout and recycler by
 * id and hands them to the base binding. Each setter stores its value, marks the binding dirty and
 * requests a rebind. executeBindings reads only the banner URL: it hides the banner when the URL
 * is empty and otherwise loads the image with Glide. The view model is kept for the fragment but
 * not bound to any view here.
 */
package notificationsbinding;

import android.view.View;
import androidx.annotation.Nullable;
import com.branelor.wmrhsd.R;
import databinding.NotificationsFragmentBinding;

public class NotificationsFragmentBindingImpl extends NotificationsFragmentBinding {
    /**
     * Starts true so the first executeBindings pass runs before any setter is called.
     */
    private boolean mDirty = true;

    public NotificationsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) root.findViewById(R.id.notifications_banner),
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_notifications),
                (androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.notifications_recycler_view));
        setRootTag(root);
        // Schedules the first bind, so the banner is hidden until a URL arrives.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable com.branelor.media.notifications.ui.NotificationsViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        requestRebind();
    }

    @Override
    public void setBannerUrl(@Nullable java.lang.String bannerUrl) {
        this.mBannerUrl = bannerUrl;
        mDirty = true;
        requestRebind();
    }

    @Override public void invalidateAll() { mDirty = true; requestRebind(); }
    @Override public boolean hasPendingBindings() { return mDirty; }

    public boolean setVariable(String name, @Nullable Object variable) {
        // Variables are matched by name. A value of the wrong type throws ClassCastException, and
        // an unknown name returns false.
        if ("viewModel".equals(name)) { setViewModel((com.branelor.media.notifications.ui.NotificationsViewModel) variable); return true; }
        if ("bannerUrl".equals(name)) { setBannerUrl((java.lang.String) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        mDirty = false;
        final String url = mBannerUrl;
        // Both null and "" hide the banner and skip the Glide request; any other string shows it
        // and loads it.
        notificationsBanner.setVisibility(url == null || url.isEmpty() ? View.GONE : View.VISIBLE);
        if (url != null && !url.isEmpty()) com.bumptech.glide.Glide.with(notificationsBanner).load(url).into(notificationsBanner);
    }
}
