/*
 * Fills the events binding's view fields by looking each id up under the root, then tags the root
 * and requests a first rebind. The view model, set directly or by the name "viewModel", is stored
 * and triggers another rebind; a field count of 0 means nothing is observed.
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
import com.branelor.calendar.ui.CalendarView;
import com.branelor.media.events.ui.EventsViewModel;
import com.branelor.wmrhsd.R;
import com.google.android.material.appbar.AppBarLayout;

public class EventsBindingImpl extends EventsBinding {
    public EventsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Each argument is found by id under the root, in the order of the superclass
        // constructor's parameters; an id absent from the layout yields null for that field.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.events_container),
                root.findViewById(R.id.app_bar_layout),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.calendar_layout),
                root.findViewById(R.id.calendar_view),
                root.findViewById(R.id.events_swipe_refresh),
                root.findViewById(R.id.rv_events_list),
                root.findViewById(R.id.tv_events_empty_results));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable EventsViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    @Override public boolean hasPendingBindings() { return false; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // Any other name returns false; a value that is not an EventsViewModel throws
        // ClassCastException.
        if ("viewModel".equals(name)) { setViewModel((EventsViewModel) variable); return true; }
        return false;
    }

    /**
     * Numeric variable ids are ignored, so setting a variable by id has no effect.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {

    }
}
