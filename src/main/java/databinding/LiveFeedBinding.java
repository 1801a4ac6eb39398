/*
 * Declares the live feed fragment layout's four views and its one variable, the feed view model,
 * for a ViewDataBinding subclass to fill in. The subclass finds the views under the root, passes
 * them to the constructor and implements setViewModel. getViewModel reads back whatever was
 * stored. inflate goes through DataBindingUtil, which picks the binding for the layout, while bind
 * constructs LiveFeedBindingImpl directly over an existing view.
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
import com.branelor.app.livefeed.ui.LiveFeedViewModel;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for live_feed_fragment.xml. */
public abstract class LiveFeedBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final View progressBar;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView textNoFeed;
    /**
     * Holds the last value given to the subclass's setViewModel; it is null until one is set.
     */
    @Nullable protected LiveFeedViewModel mViewModel;

    /**
     * localFieldCount is the number of observable fields the base class tracks;
     * LiveFeedBindingImpl passes 0.
     */
    protected LiveFeedBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, View progressBar, RecyclerView recyclerView, TextView textNoFeed) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.textNoFeed = textNoFeed;
    }

    public abstract void setViewModel(@Nullable LiveFeedViewModel viewModel);
    @Nullable public LiveFeedViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static LiveFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.live_feed_fragment, root, attachToRoot);
    }

    @NonNull
    public static LiveFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with no parent, so the root gets no layout params
        // from a container and is not attached.
        return DataBindingUtil.inflate(inflater, R.layout.live_feed_fragment, null, false);
    }

    public static LiveFeedBinding bind(@NonNull View view) {
        return new LiveFeedBindingImpl(null, view);
    }
}
