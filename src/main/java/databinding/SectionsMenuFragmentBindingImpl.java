/*
 * Implements the sections menu binding with no bound expressions. The constructor finds the
 * fourteen views by id, passes them up in the order the base constructor expects and then tags the
 * root. setViewModel stores the model and schedules a rebind, but hasPendingBindings reports false
 * and executeBindings is empty, so no view changes. Variables can be set by name only, through
 * setVariable(String, Object).
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.app.main.menu.sections.SectionsMenuViewModel;
import com.branelor.wmrhsd.R;

public class SectionsMenuFragmentBindingImpl extends SectionsMenuFragmentBinding {
    public SectionsMenuFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.tv_school_title),
                root.findViewById(R.id.tv_school_name),
                root.findViewById(R.id.scroll_arrow_left),
                root.findViewById(R.id.scroll_arrow_right),
                root.findViewById(R.id.organization_toggle),
                root.findViewById(R.id.v_divider),
                root.findViewById(R.id.rv_media_menu_organization_selector),
                root.findViewById(R.id.tv_all_organizations),
                root.findViewById(R.id.organization_recycler_view),
                root.findViewById(R.id.ll_unsubscribe_organizations),
                root.findViewById(R.id.show_more_button),
                root.findViewById(R.id.v_divider2),
                root.findViewById(R.id.sections_recycler_view),
                root.findViewById(R.id.cancel_button));
        // Stores the binding as the root's tag, which is how the library maps the view back to
        // this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SectionsMenuViewModel viewModel) {
        this.mViewModel = viewModel;
        // The rebind it schedules finds no pending work, so callers read the model through
        // getViewModel.
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // The cast throws ClassCastException for another type, and null is stored as it is.
        // Returning false for other names tells the caller the variable was not set here.
        if ("viewModel".equals(name)) { setViewModel((SectionsMenuViewModel) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    /**
     * With zero observed fields passed to the base constructor, there is no field change to
     * handle.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
