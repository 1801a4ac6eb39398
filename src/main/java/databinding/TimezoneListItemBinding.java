/*
 * Declares the binding type for a time zone row. It holds a name label, a radio button and two
 * nullable variables, the row's time zone and the list's view model, which subclasses store
 * through the abstract setters. The inflate overloads go through DataBindingUtil, which returns
 * the binding registered for the layout. bind() wraps an inflated row in the implementation from
 * the settingsbinding package.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.wmrhsd.R;

/** Data binding of R.layout.timezone_list_item (written by hand, as the data-binding compiler would). */
public abstract class TimezoneListItemBinding extends ViewDataBinding {
    @NonNull public final android.widget.TextView timezoneName;
    @NonNull public final android.widget.RadioButton timezoneCheck;
    /**
     * Both fields stay null until the matching setter runs, and the getters return them as stored.
     */
    @Nullable protected app.timezone.TimeZoneUI mItem;
    @Nullable protected com.branelor.media.settings.ui.TimezoneListViewModel mViewModel;

    protected TimezoneListItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView timezoneName, android.widget.RadioButton timezoneCheck) {
        super(bindingComponent, root, localFieldCount);
        this.timezoneName = timezoneName;
        this.timezoneCheck = timezoneCheck;
    }

    public abstract void setItem(@Nullable app.timezone.TimeZoneUI item);
    @Nullable public app.timezone.TimeZoneUI getItem() { return mItem; }

    public abstract void setViewModel(@Nullable com.branelor.media.settings.ui.TimezoneListViewModel viewModel);
    @Nullable public com.branelor.media.settings.ui.TimezoneListViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static TimezoneListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.timezone_list_item, root, attachToRoot);
    }

    @NonNull
    public static TimezoneListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row's root has no parent layout params until a caller
        // adds it to a parent.
        return DataBindingUtil.inflate(inflater, R.layout.timezone_list_item, null, false);
    }

    public static TimezoneListItemBinding bind(@NonNull View view) {
        // Does not check that the view is this layout's root; the implementation finds its
        // children by id under it.
        return new settingsbinding.TimezoneListItemBindingImpl(null, view);
    }
}
