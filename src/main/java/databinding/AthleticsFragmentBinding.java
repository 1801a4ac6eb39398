/*
 * Abstract data binding for the athletics screen: toolbar, filter text, filter chips, swipe
 * refresh container, item list, empty state and retry views. It also carries two variables, the
 * view model and the filter text. The view fields are final and set once by the constructor from
 * what AthleticsFragmentBindingImpl looks up in the root. The variable setters are abstract so the
 * implementation can store the value and request a rebind, while the getters read the protected
 * fields. inflate goes through DataBindingUtil with the layout id, and bind constructs the
 * implementation directly.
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
import com.branelor.media.athletics.ui.AthleticsViewModel;
import com.branelor.media.athletics.ui.FilterChipsView;
import com.branelor.wmrhsd.R;

/** Hand-written equivalent of what the data binding compiler generates for athletics_fragment.xml. */
public abstract class AthleticsFragmentBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView tvFilterText;
    @NonNull public final FilterChipsView filters;
    @NonNull public final SwipeRefreshLayout refreshLayout;
    @NonNull public final RecyclerView items;
    @NonNull public final View emptyState;
    @NonNull public final View retry;
    @Nullable protected AthleticsViewModel mViewModel;
    /**
     * Both variables stay null until set; the implementation passes the filter text straight to
     * setText, and a TextView shows null as empty text.
     */
    @Nullable protected String mFilterText;

    /**
     * localFieldCount is the number of observable slots the base class tracks; the implementation
     * passes 0 because it registers nothing.
     */
    protected AthleticsFragmentBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, TextView tvFilterText, FilterChipsView filters, SwipeRefreshLayout refreshLayout, RecyclerView items, View emptyState, View retry) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.tvFilterText = tvFilterText;
        this.filters = filters;
        this.refreshLayout = refreshLayout;
        this.items = items;
        this.emptyState = emptyState;
        this.retry = retry;
    }

    public abstract void setViewModel(@Nullable AthleticsViewModel viewModel);
    @Nullable public AthleticsViewModel getViewModel() { return mViewModel; }
    public abstract void setFilterText(@Nullable String filterText);
    @Nullable public String getFilterText() { return mFilterText; }

    @NonNull
    public static AthleticsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.athletics_fragment, root, attachToRoot);
    }

    @NonNull
    public static AthleticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false returns an unattached root with no parent layout params
        // applied.
        return DataBindingUtil.inflate(inflater, R.layout.athletics_fragment, null, false);
    }

    public static AthleticsFragmentBinding bind(@NonNull View view) {
        // bind uses a null binding component and does not check the view, so the view should be
        // the root of athletics_fragment.
        return new AthleticsFragmentBindingImpl(null, view);
    }
}
