/*
 * Concrete staff screen binding: it finds its views by id under the root, tags the root with
 * itself, and handles the view model setter by storing the value and requesting a rebind. It
 * tracks no observable fields.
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

public class StaffFragmentBindingImpl extends StaffFragmentBinding {
    public StaffFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local fields matches onFieldChange always returning false. topAppBar and toolbar
        // are both looked up by R.id.top_app_bar, so they hold the same Toolbar.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.top_app_bar),
                root.findViewById(R.id.swipe_refresh_layout),
                root.findViewById(R.id.staff_rv),
                root.findViewById(R.id.top_app_bar));
        // Tags the root with this binding so that DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable StaffViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // Only "viewModel" is accepted and any other name returns false. An object that is not a
        // StaffViewModel throws ClassCastException.
        if ("viewModel".equals(name)) { setViewModel((StaffViewModel) variable); return true; }
        return false;
    }

    /**
     * No int id is accepted, so variables can only be set through the String overload above.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
