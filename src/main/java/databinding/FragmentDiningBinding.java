/*
 * Declares the dining screen's views, including the toolbar, filter button, swipe refresh layout,
 * the two lists, a separator and the no-posts text, plus one bindable value, the view model. A
 * subclass supplies every view through the constructor and implements setViewModel, and
 * getViewModel returns the value it stored. The factories inflate dining_fragment through
 * DataBindingUtil or wrap an existing view in FragmentDiningBindingImpl.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.branelor.media.dining.ui.DiningViewModel;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for dining_fragment.xml. */
public abstract class FragmentDiningBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final Toolbar eventsTabLayout;
    @NonNull public final View filterButton;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final View clDiningFragment;
    @NonNull public final NestedScrollView nsvDining;
    @NonNull public final ConstraintLayout clDiningFragmentDetails;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final View verticalSeparator;
    @NonNull public final RecyclerView rvDiningFragment;
    @NonNull public final TextView diningTabDetailsUsdaText;
    @NonNull public final TextView tvDiningFragmentNoPosts;
    /**
     * Null until the subclass setter runs.
     */
    @Nullable protected DiningViewModel mViewModel;

    /**
     * The final fields are assigned only here, so they stay fixed for the binding's life;
     * localFieldCount is handed to the base class for its observer slots.
     */
    protected FragmentDiningBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, Toolbar eventsTabLayout, View filterButton, SwipeRefreshLayout swipeRefresh, View clDiningFragment, NestedScrollView nsvDining, ConstraintLayout clDiningFragmentDetails, RecyclerView recyclerView, View verticalSeparator, RecyclerView rvDiningFragment, TextView diningTabDetailsUsdaText, TextView tvDiningFragmentNoPosts) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.eventsTabLayout = eventsTabLayout;
        this.filterButton = filterButton;
        this.swipeRefresh = swipeRefresh;
        this.clDiningFragment = clDiningFragment;
        this.nsvDining = nsvDining;
        this.clDiningFragmentDetails = clDiningFragmentDetails;
        this.recyclerView = recyclerView;
        this.verticalSeparator = verticalSeparator;
        this.rvDiningFragment = rvDiningFragment;
        this.diningTabDetailsUsdaText = diningTabDetailsUsdaText;
        this.tvDiningFragmentNoPosts = tvDiningFragmentNoPosts;
    }

    public abstract void setViewModel(@Nullable DiningViewModel viewModel);
    @Nullable public DiningViewModel getViewModel() { return mViewModel; }

    /**
     * With attachToRoot false, the parent only supplies layout params.
     */
    @NonNull
    public static FragmentDiningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dining_fragment, root, attachToRoot);
    }

    /**
     * Inflates without a parent, so the root gets no container layout params.
     */
    @NonNull
    public static FragmentDiningBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dining_fragment, null, false);
    }

    /**
     * Constructs the subclass directly with no binding component rather than asking
     * DataBindingUtil, so the view should already hold the dining_fragment ids.
     */
    public static FragmentDiningBinding bind(@NonNull View view) {
        return new FragmentDiningBindingImpl(null, view);
    }
}
