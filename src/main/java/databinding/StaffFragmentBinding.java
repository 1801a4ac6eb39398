/*
 * Declares the staff screen's binding: four view fields fixed at construction, a nullable view
 * model that subclasses store through setViewModel, and static ways to get an instance. The
 * inflate overloads hand the layout to DataBindingUtil, which inflates it and returns the binding
 * registered for it. bind() instead wraps an already inflated view in StaffFragmentBindingImpl.
 */
package databinding;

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
import com.branelor.media.staff.ui.StaffViewModel;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for staff_fragment.xml. */
public abstract class StaffFragmentBinding extends ViewDataBinding {
    @NonNull public final Toolbar topAppBar;
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull public final RecyclerView staffRv;
    @NonNull public final Toolbar toolbar;
    /**
     * Stays null until a subclass's setViewModel stores a value, and getViewModel returns it
     * unchanged.
     */
    @Nullable protected StaffViewModel mViewModel;

    protected StaffFragmentBinding(Object bindingComponent, View root, int localFieldCount, Toolbar topAppBar, SwipeRefreshLayout swipeRefreshLayout, RecyclerView staffRv, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.topAppBar = topAppBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.staffRv = staffRv;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable StaffViewModel viewModel);
    @Nullable public StaffViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static StaffFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.staff_fragment, root, attachToRoot);
    }

    @NonNull
    public static StaffFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Works like the first overload with no root and no attach, so the returned root view has
        // no parent layout params.
        return DataBindingUtil.inflate(inflater, R.layout.staff_fragment, null, false);
    }

    public static StaffFragmentBinding bind(@NonNull View view) {
        // Does not check that the view is this layout's root: the implementation finds its
        // children by id under whatever view it is given.
        return new StaffFragmentBindingImpl(null, view);
    }
}
