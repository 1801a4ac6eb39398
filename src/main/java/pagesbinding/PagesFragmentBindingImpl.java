/*
 * Binds the pages layout. The constructor looks up the three views by id, and findViewById infers
 * each type from the base constructor's parameters. setViewModel stores the model and requests a
 * rebind, but executeBindings binds nothing, so the model is only held for getViewModel.
 * hasPendingBindings always reports false, and invalidateAll only requests a rebind.
 */
package pagesbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.media.pages.ui.PagesViewModel;
import com.branelor.wmrhsd.R;
import com.google.android.material.tabs.TabLayout;

public class PagesFragmentBindingImpl extends PagesFragmentBinding {
    public PagesFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.pages_container),
                root.findViewById(R.id.pages_tab_layout),
                root.findViewById(R.id.pages_web_view));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable PagesViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // A value of the wrong type throws ClassCastException, and any name other than "viewModel"
        // returns false.
        if ("viewModel".equals(name)) { setViewModel((PagesViewModel) variable); return true; }
        return false;
    }

    /**
     * Returns false for every id, so variables can be set only by name.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
