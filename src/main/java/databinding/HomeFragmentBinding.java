/*
 * Declares the home screen's views (a refresh layout holding the school name, bell, tweet, events,
 * posts and error views) plus one bindable value, the view model. The subclass passes each view to
 * the constructor and implements setViewModel, and getViewModel returns what that setter stored.
 * Instances come from DataBindingUtil inflation of home_fragment or from bind, which wraps an
 * existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.events.model.EventItem;
import app.school.feed.CombinedFeed;
import com.branelor.app.home.ui.HomeFeed;
import com.branelor.app.home.ui.HomeViewModel;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for home_fragment.xml. */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    @NonNull public final SwipeRefreshLayout srlHome;
    @NonNull public final TextView tvHomeSchoolName;
    @NonNull public final View flBellNotification;
    @NonNull public final TextView tvHomeTweet;
    @NonNull public final TextView tvHomeEvents;
    @NonNull public final TextView tvHomePosts;
    /**
     * Shown or hidden by the subclass according to the view model's error flag.
     */
    @NonNull public final View tvHomeError;
    @Nullable protected HomeViewModel mViewModel;

    /**
     * In HomeFragmentBindingImpl, srlHome is the root view itself rather than a child.
     */
    protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount, SwipeRefreshLayout srlHome, TextView tvHomeSchoolName, View flBellNotification, TextView tvHomeTweet, TextView tvHomeEvents, TextView tvHomePosts, View tvHomeError) {
        super(bindingComponent, root, localFieldCount);
        this.srlHome = srlHome;
        this.tvHomeSchoolName = tvHomeSchoolName;
        this.flBellNotification = flBellNotification;
        this.tvHomeTweet = tvHomeTweet;
        this.tvHomeEvents = tvHomeEvents;
        this.tvHomePosts = tvHomePosts;
        this.tvHomeError = tvHomeError;
    }

    public abstract void setViewModel(@Nullable HomeViewModel viewModel);
    @Nullable public HomeViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment, root, attachToRoot);
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.home_fragment, null, false);
    }

    /**
     * Wraps the view in the subclass with no binding component, skipping DataBindingUtil; the root
     * must be a SwipeRefreshLayout because the subclass casts it.
     */
    public static HomeFragmentBinding bind(@NonNull View view) {
        return new HomeFragmentBindingImpl(null, view);
    }
}
