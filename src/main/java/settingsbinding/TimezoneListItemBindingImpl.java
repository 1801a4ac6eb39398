/*
 * Binds one timezone row. setItem and setViewModel store their value, mark the binding dirty and
 * request a rebind. executeBindings then writes the name with its UTC offset, checks the radio
 * button according to the view model and sets a click handler that selects the row's timezone.
 */
package settingsbinding;

import android.view.View;
import androidx.annotation.Nullable;
import com.branelor.wmrhsd.R;
import databinding.TimezoneListItemBinding;

public class TimezoneListItemBindingImpl extends TimezoneListItemBinding {
    /**
     * Starts true so that a rebind is reported as pending from construction on. It is cleared at
     * the start of executeBindings.
     */
    private boolean mDirty = true;

    public TimezoneListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) root.findViewById(R.id.timezone_name),
                (android.widget.RadioButton) root.findViewById(R.id.timezone_check));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable app.timezone.TimeZoneUI item) {
        this.mItem = item;
        mDirty = true;
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.branelor.media.settings.ui.TimezoneListViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        requestRebind();
    }

    @Override public void invalidateAll() { mDirty = true; requestRebind(); }
    /**
     * Reports true from any setter or invalidateAll call until executeBindings next runs.
     */
    @Override public boolean hasPendingBindings() { return mDirty; }

    public boolean setVariable(String name, @Nullable Object variable) {
        // Each of the two names casts the value to its expected type, so a value of the wrong type
        // throws ClassCastException. Unknown names return false.
        if ("item".equals(name)) { setItem((app.timezone.TimeZoneUI) variable); return true; }
        if ("viewModel".equals(name)) { setViewModel((com.branelor.media.settings.ui.TimezoneListViewModel) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Cleared before anything else, so a rebind that returns early for a missing item still
        // counts as done.
        mDirty = false;
        final app.timezone.TimeZoneUI item = mItem;
        final com.branelor.media.settings.ui.TimezoneListViewModel viewModel = mViewModel;
        // Without an item nothing is written, so the row keeps the text, check state and click
        // handler from its previous binding.
        if (item == null) return;
        // The "+" is added only for offsets of zero or more. A negative offset such as -5 prints
        // its own minus, giving "(UTC-5)".
        timezoneName.setText(item.getName() + " (UTC" + (item.getUtcOffset() >= 0 ? "+" : "") + item.getUtcOffset() + ")");
        // A null view model leaves the radio button unchecked.
        timezoneCheck.setChecked(viewModel != null && viewModel.isSelected(item));
        // The handler captures the item and view model read at bind time; with no view model, a
        // tap does nothing.
        getRoot().setOnClickListener(v -> { if (viewModel != null) viewModel.selectTimeZone(item); });
    }
}
