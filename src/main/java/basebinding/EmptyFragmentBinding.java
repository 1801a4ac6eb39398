/*
 * Meets the ViewDataBinding contract for a layout with nothing to bind. The constructor tags the
 * root and registers no observed fields, and each hook reports no work.
 */
package basebinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Hand-written binding of empty_fragment.xml: no views, no variables. */
public class EmptyFragmentBinding extends ViewDataBinding {
    public EmptyFragmentBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields, consistent with onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }
    /**
     * Returning false reports that no variable id is accepted.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}
