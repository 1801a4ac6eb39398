/*
 * Looks up the twelve dining screen views by id and passes them to the superclass in constructor
 * order, then tags the root and requests a first rebind. setViewModel, or setVariable with the
 * name "viewModel", stores the model and requests another rebind; no field is observed.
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

public class FragmentDiningBindingImpl extends FragmentDiningBinding {
    public FragmentDiningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 reserves no observer slots; an id missing from the layout leaves its field null.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.events_tab_layout),
                root.findViewById(R.id.filter_button),
                root.findViewById(R.id.swipe_refresh),
                root.findViewById(R.id.cl_dining_fragment),
                root.findViewById(R.id.nsv_dining),
                root.findViewById(R.id.cl_dining_fragment_details),
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.vertical_separator),
                root.findViewById(R.id.rv_dining_fragment),
                root.findViewById(R.id.dining_tab_details_usda_text),
                root.findViewById(R.id.tv_dining_fragment_no_posts));
        // Tagging the root lets DataBindingUtil find this binding again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DiningViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // A value of another type throws ClassCastException; unknown names return false.
        if ("viewModel".equals(name)) { setViewModel((DiningViewModel) variable); return true; }
        return false;
    }

    /**
     * Numeric variable ids are not used, so this overload always declines.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    /**
     * Returning false means no field change ever triggers a rebind.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
