/*
 * Declares the events screen's views, from the app bar and calendar to the swipe-to-refresh list
 * and its empty text, plus one bindable value, the view model. A subclass fills the final view
 * fields through the constructor and implements setViewModel, and the getter reads the protected
 * field that setter stores. The factories either inflate events_fragment through DataBindingUtil
 * or wrap an existing view in EventsBindingImpl.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.branelor.calendar.ui.CalendarView;
import com.branelor.media.events.ui.EventsViewModel;
import com.branelor.wmrhsd.R;
import com.google.android.material.appbar.AppBarLayout;

/** Hand-written equivalent of what the data binding compiler generates for events_fragment.xml. */
public abstract class EventsBinding extends ViewDataBinding {
    @NonNull public final ViewGroup eventsContainer;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final Toolbar toolbar;
    @NonNull public final Toolbar calendarToolbarLayout;
    @NonNull public final View calendarLayout;
    @NonNull public final CalendarView calendarView;
    @NonNull public final SwipeRefreshLayout eventsSwipeRefresh;
    @NonNull public final RecyclerView rvEventsList;
    @NonNull public final TextView tvEventsEmptyResults;
    /**
     * Stored by the subclass setter; null until that setter runs.
     */
    @Nullable protected EventsViewModel mViewModel;

    /**
     * The final fields are assigned only here, so they stay fixed for the binding's life;
     * localFieldCount goes to the base class, which reserves that many slots for observed fields.
     */
    protected EventsBinding(Object bindingComponent, View root, int localFieldCount, ViewGroup eventsContainer, AppBarLayout appBarLayout, Toolbar toolbar, Toolbar calendarToolbarLayout, View calendarLayout, CalendarView calendarView, SwipeRefreshLayout eventsSwipeRefresh, RecyclerView rvEventsList, TextView tvEventsEmptyResults) {
        super(bindingComponent, root, localFieldCount);
        this.eventsContainer = eventsContainer;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.calendarToolbarLayout = calendarToolbarLayout;
        this.calendarLayout = calendarLayout;
        this.calendarView = calendarView;
        this.eventsSwipeRefresh = eventsSwipeRefresh;
        this.rvEventsList = rvEventsList;
        this.tvEventsEmptyResults = tvEventsEmptyResults;
    }

    public abstract void setViewModel(@Nullable EventsViewModel viewModel);
    @Nullable public EventsViewModel getViewModel() { return mViewModel; }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * layout params.
     */
    @NonNull
    public static EventsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.events_fragment, root, attachToRoot);
    }

    /**
     * With no parent, the root view gets no layout params from a container.
     */
    @NonNull
    public static EventsBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.events_fragment, null, false);
    }

    /**
     * Skips DataBindingUtil and builds the subclass with no binding component, so the view should
     * already be an inflated events_fragment tree.
     */
    public static EventsBinding bind(@NonNull View view) {
        return new EventsBindingImpl(null, view);
    }
}
