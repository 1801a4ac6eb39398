/*
 * Holds the news screen's toolbar, swipe-refresh layout and list, plus the view model the layout
 * is bound to. The two inflate methods go through DataBindingUtil with news_fragment. bind wraps a
 * view that already exists in NewsFragmentBindingImpl, which looks the three views up by id and
 * implements setViewModel.
 */
package za;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.branelor.media.news.ui.NewsViewModel;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for news_fragment.xml. */
public abstract class NewsFragmentBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final RecyclerView recyclerView;
    /**
     * Only a subclass's setViewModel writes this field; it stays null until a view model is set.
     */
    @Nullable protected NewsViewModel mViewModel;

    /**
     * localFieldCount is the number of observable fields the binding tracks;
     * NewsFragmentBindingImpl passes 0.
     */
    protected NewsFragmentBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable NewsViewModel viewModel);
    @Nullable public NewsViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params, and the caller must add the
        // returned root view to it.
        return DataBindingUtil.inflate(inflater, R.layout.news_fragment, root, attachToRoot);
    }

    @NonNull
    public static NewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params of the layout's root element are not resolved against
        // any container.
        return DataBindingUtil.inflate(inflater, R.layout.news_fragment, null, false);
    }

    /**
     * Unlike inflate, this skips DataBindingUtil and builds the implementation directly, with no
     * binding component.
     */
    public static NewsFragmentBinding bind(@NonNull View view) {
        return new NewsFragmentBindingImpl(null, view);
    }
}
