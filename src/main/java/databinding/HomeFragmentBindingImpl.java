/*
 * Fills the home screen from the view model's two LiveData values. executeBindings registers both
 * with the base class so that either emission requests a rebind, shows the error view from the
 * error flag, and writes the school name, tweet, event list and post list from the home feed. A
 * dirty flag, raised by each rebind request and cleared when a pass starts, feeds
 * hasPendingBindings.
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

public class HomeFragmentBindingImpl extends HomeFragmentBinding {
    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observer slots match the ids 0 and 1 used for the LiveData registrations; the root
        // is cast to SwipeRefreshLayout, so any other root type throws.
        super(bindingComponent, root, 2,
                (SwipeRefreshLayout) root,
                root.findViewById(R.id.tv_home_school_name),
                root.findViewById(R.id.fl_bell_notification),
                root.findViewById(R.id.tv_home_tweet),
                root.findViewById(R.id.tv_home_events),
                root.findViewById(R.id.tv_home_posts),
                root.findViewById(R.id.tv_home_error));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    private boolean dirty = true;
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        if ("viewModel".equals(name)) { setViewModel((HomeViewModel) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    /**
     * Returning true for every change makes each LiveData emission request a rebind.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return true; }

    @Override
    protected void executeBindings() {
        // Cleared before binding, so a change arriving during the pass marks the binding dirty
        // again.
        dirty = false;
        HomeViewModel viewModel = mViewModel;
        // Without a view model, nothing is registered or written.
        if (viewModel == null) return;
        // Slot ids must stay below the count of 2 passed to super; the LiveData is observed only
        // once a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, viewModel.getHomeData());
        updateLiveDataRegistration(1, viewModel.isError());
        HomeFeed feed = viewModel.getHomeData().getValue();
        // Only an explicit TRUE shows the error; null or false hides it.
        tvHomeError.setVisibility(Boolean.TRUE.equals(viewModel.isError().getValue()) ? View.VISIBLE : View.GONE);
        // With no feed yet, only the error view is updated.
        if (feed == null) return;
        tvHomeSchoolName.setText(feed.getSchoolName());
        // No tweet gives empty text; otherwise the text and time ago are joined by a middle dot,
        // for example "Snow day · 2h".
        tvHomeTweet.setText(feed.getTweet() == null ? "" : feed.getTweet().getText() + " · " + feed.getTweet().getTimeAgo());
        // The heading string starts the text and each event adds a line of start text and title,
        // so two events give three lines.
        StringBuilder events = new StringBuilder(tvHomeEvents.getResources().getString(R.string.home_upcoming_events));
        for (EventItem event : feed.getBundle().getListEvents()) events.append("\n").append(event.getStartText()).append(" ").append(event.getTitle());
        tvHomeEvents.setText(events);
        StringBuilder posts = new StringBuilder(tvHomePosts.getResources().getString(R.string.home_latest_posts));
        // Posts follow the same pattern with just a title per line; an empty list leaves only the
        // heading.
        for (CombinedFeed post : feed.getBundle().getListCombined()) posts.append("\n").append(post.getTitle());
        tvHomePosts.setText(posts);
    }
}
