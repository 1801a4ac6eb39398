/*
 * Base binding of the timezone list screen. It holds the toolbar, the timezone RecyclerView and
 * the optional view model, and offers inflate and bind entry points. inflate goes through
 * DataBindingUtil, which chooses the concrete binding for the layout, while bind builds
 * TimezoneListFragmentBindingImpl directly around a view that is already inflated.
 */
package settingsbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.wmrhsd.R;

/** Data binding of R.layout.timezone_list_fragment (written by hand, as the data-binding compiler would). */
public abstract class TimezoneListFragmentBinding extends ViewDataBinding {
    @NonNull public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull public final androidx.recyclerview.widget.RecyclerView timezoneList;
    /**
     * Null until a subclass's setViewModel assigns it. getViewModel returns it as it is.
     */
    @Nullable protected com.branelor.media.settings.ui.TimezoneListViewModel mViewModel;

    /**
     * localFieldCount is the number of observable fields the subclass watches;
     * TimezoneListFragmentBindingImpl passes 0.
     */
    protected TimezoneListFragmentBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.Toolbar toolbar, androidx.recyclerview.widget.RecyclerView timezoneList) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.timezoneList = timezoneList;
    }

    public abstract void setViewModel(@Nullable com.branelor.media.settings.ui.TimezoneListViewModel viewModel);
    @Nullable public com.branelor.media.settings.ui.TimezoneListViewModel getViewModel() { return mViewModel; }

    @NonNull
    public static TimezoneListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the caller adds the view
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.timezone_list_fragment, root, attachToRoot);
    }

    @NonNull
    public static TimezoneListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root has no container layout params and is not
        // attached.
        return DataBindingUtil.inflate(inflater, R.layout.timezone_list_fragment, null, false);
    }

    public static TimezoneListFragmentBinding bind(@NonNull View view) {
        // Expects a view inflated from timezone_list_fragment, because the Impl constructor looks
        // up its toolbar and timezone_list ids.
        return new settingsbinding.TimezoneListFragmentBindingImpl(null, view);
    }
}
