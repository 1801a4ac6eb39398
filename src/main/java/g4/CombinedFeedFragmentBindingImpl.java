/*
 * Fills the binding's view fields by looking up ids in the given root. It tags the root so
 * DataBindingUtil can find this binding again. Setting the view model only stores it and requests
 * a rebind. Variables can be set by name, and "viewModel" is the only name accepted.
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

public class CombinedFeedFragmentBindingImpl extends CombinedFeedFragmentBinding {
    public CombinedFeedFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // recyclerView and feedList are both looked up with the recycler_view id, so both fields
        // hold the same view.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.notification_prompt),
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.recycler_view));
        // Marks the root with this binding, so DataBindingUtil.getBinding on the view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CombinedFeedViewModel viewModel) {
        this.mViewModel = viewModel;
        // requestRebind schedules executeBindings for a later frame rather than running it at
        // once.
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    /**
     * Always reports nothing pending, whatever setViewModel or invalidateAll requested.
     */
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // A value that is not a CombinedFeedViewModel throws ClassCastException; null clears the
        // view model.
        if ("viewModel".equals(name)) { setViewModel((CombinedFeedViewModel) variable); return true; }
        return false;
    }

    /**
     * Calls by generated variable id always return false and set nothing.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
