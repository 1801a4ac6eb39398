/*
 * Concrete athletics binding that looks up all seven views by id and keeps its own dirty flag.
 * Every setter and invalidateAll go through requestRebind, which marks the binding dirty and
 * schedules a rebind in the base class; executeBindings then clears the flag and copies the filter
 * text into its view. Variables arrive through the typed setters or the by-name setVariable, while
 * the id-based setVariable refuses every id. onFieldChange never asks for a rebind, since no
 * observable slots are registered.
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

public class AthleticsFragmentBindingImpl extends AthleticsFragmentBinding {
    public AthleticsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.tv_filter_text),
                root.findViewById(R.id.filters),
                root.findViewById(R.id.refresh_layout),
                root.findViewById(R.id.items),
                root.findViewById(R.id.empty_state),
                root.findViewById(R.id.retry));
        // setRootTag stores this binding on the root view so DataBindingUtil can find the binding
        // again from that view.
        setRootTag(root);
        // Schedules the first executeBindings, so the filter text is written even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable AthleticsViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }
    @Override
    public void setFilterText(@Nullable String filterText) {
        this.mFilterText = filterText;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    /**
     * Starts true so hasPendingBindings reports work before the first executeBindings has run.
     */
    private boolean dirty = true;
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // A value of the wrong type throws ClassCastException, while null passes through; an
        // unknown name returns false so the caller can tell nothing was set.
        if ("viewModel".equals(name)) { setViewModel((AthleticsViewModel) variable); return true; }
        if ("filterText".equals(name)) { setFilterText((String) variable); return true; }
        return false;
    }

    /**
     * The id-based overload returns false for every id, so only the by-name setVariable and the
     * typed setters can set variables.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Cleared before binding, so a setter called while the views are being written marks the
        // binding dirty again.
        dirty = false;
        tvFilterText.setText(mFilterText);
    }
}
