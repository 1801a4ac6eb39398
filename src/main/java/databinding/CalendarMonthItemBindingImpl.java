/*
 * Wraps a layout whose root view is itself a RecyclerView, exposes it through the base binding's
 * field, tags the root, and requests a first rebind on construction. It declares no variables and
 * reserves no observed fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.wmrhsd.R;

public class CalendarMonthItemBindingImpl extends CalendarMonthItemBinding {
    public CalendarMonthItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The root is cast to RecyclerView, so any layout whose root is another view type fails
        // here with a ClassCastException; the 0 reserves no observer slots.
        super(bindingComponent, root, 0,
                (androidx.recyclerview.widget.RecyclerView) root);
        setRootTag(root);
        invalidateAll();
    }



    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {

        // No name is recognised, so every call reports the variable as not set.
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
