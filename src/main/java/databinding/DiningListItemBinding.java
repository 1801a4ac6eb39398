/*
 * Declares the views and bindable values of one dining menu row: five text views fixed at
 * construction, plus a view model, two text appearance resources and the menu item. Subclasses
 * must implement the setters, which store values in the protected fields that the getters read.
 * The static factories either inflate dining_list_item through DataBindingUtil or wrap an existing
 * view in DiningListItemBindingImpl directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.media.dining.ui.DiningViewModel;
import com.branelor.wmrhsd.R;
import menus.DiningMenu;

/** Hand-written equivalent of what the data binding compiler generates for dining_list_item.xml. */
public abstract class DiningListItemBinding extends ViewDataBinding {
    @NonNull public final TextView tvDiningDate;
    @NonNull public final TextView tvDiningName;
    @NonNull public final TextView tvDiningBreakfast;
    @NonNull public final TextView tvDiningLunch;
    @NonNull public final TextView tvDiningDinner;
    @Nullable protected DiningViewModel mListItemViewModel;
    /**
     * Style resource ids for the date and name lines; 0 is the default, and
     * DiningListItemBindingImpl then applies no style.
     */
    protected int mDateBodyTextAppearance;
    protected int mImportantsBodyTextAppearance;
    /**
     * The menu shown in the row; while it is null, DiningListItemBindingImpl leaves the text views
     * as they were.
     */
    @Nullable protected DiningMenu mListItem;

    /**
     * The view references are passed in rather than looked up here, so the subclass decides which
     * ids fill which field.
     */
    protected DiningListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView tvDiningDate, TextView tvDiningName, TextView tvDiningBreakfast, TextView tvDiningLunch, TextView tvDiningDinner) {
        super(bindingComponent, root, localFieldCount);
        this.tvDiningDate = tvDiningDate;
        this.tvDiningName = tvDiningName;
        this.tvDiningBreakfast = tvDiningBreakfast;
        this.tvDiningLunch = tvDiningLunch;
        this.tvDiningDinner = tvDiningDinner;
    }

    public abstract void setListItemViewModel(@Nullable DiningViewModel listItemViewModel);
    @Nullable public DiningViewModel getListItemViewModel() { return mListItemViewModel; }
    public abstract void setDateBodyTextAppearance(int dateBodyTextAppearance);
    public int getDateBodyTextAppearance() { return mDateBodyTextAppearance; }
    public abstract void setImportantsBodyTextAppearance(int importantsBodyTextAppearance);
    public int getImportantsBodyTextAppearance() { return mImportantsBodyTextAppearance; }
    public abstract void setListItem(@Nullable DiningMenu listItem);
    @Nullable public DiningMenu getListItem() { return mListItem; }

    @NonNull
    public static DiningListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dining_list_item, root, attachToRoot);
    }

    @NonNull
    public static DiningListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dining_list_item, null, false);
    }

    /**
     * Builds the subclass directly with no binding component, skipping DataBindingUtil's layout
     * lookup, so the view should already be an inflated dining_list_item tree.
     */
    public static DiningListItemBinding bind(@NonNull View view) {
        return new DiningListItemBindingImpl(null, view);
    }
}
