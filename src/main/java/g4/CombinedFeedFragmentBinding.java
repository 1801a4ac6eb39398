/*
 * Declares the view fields and the view model variable of the combined feed screen's binding.
 * inflate goes through DataBindingUtil, which picks the concrete binding for the layout. bind
 * builds CombinedFeedFragmentBindingImpl directly over an existing view. Subclasses store the view
 * model through setViewModel, and getViewModel only reads it back.
 */
package g4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.app.home.combined.ui.CombinedFeedViewModel;
import com.branelor.core.ui.customviews.PermissionEmbedded;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for combined_feed_fragment.xml. */
public abstract class CombinedFeedFragmentBinding extends ViewDataBinding {
    /**
     * The view references are fixed at construction from the root and are final, so a binding
     * points at one view tree for its whole life.
     */
    @NonNull public final Toolbar toolbar;
    @NonNull public final PermissionEmbedded notificationPrompt;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final RecyclerView feedList;
    /**
     * Null until setViewModel is called, and it can be set back to null.
     */
    @Nullable protected CombinedFeedViewModel mViewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields it tracks; the Impl passes
     * 0.
     */
    protected CombinedFeedFragmentBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, PermissionEmbedded notificationPrompt, RecyclerView recyclerView, RecyclerView feedList) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.notificationPrompt = notificationPrompt;
        this.recyclerView = recyclerView;
        this.feedList = feedList;
    }

    public abstract void setViewModel(@Nullable CombinedFeedViewModel viewModel);
    @Nullable public CombinedFeedViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static CombinedFeedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Follows LayoutInflater's rules: when attachToRoot is false, root only supplies layout
        // params.
        return DataBindingUtil.inflate(inflater, R.layout.combined_feed_fragment, root, attachToRoot);
    }

    @NonNull
    public static CombinedFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root view gets no layout params until it is added to a container.
        return DataBindingUtil.inflate(inflater, R.layout.combined_feed_fragment, null, false);
    }

    public static CombinedFeedFragmentBinding bind(@NonNull View view) {
        // No binding component is passed. The view must already contain the layout's ids, or the
        // fields it looks up will be null.
        return new CombinedFeedFragmentBindingImpl(null, view);
    }
}
