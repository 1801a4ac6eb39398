/*
 * Fills one dining row from a DiningMenu: each setter stores its value and requests a rebind, and
 * executeBindings then applies the text styles and writes the date, name and meal lines. A dirty
 * flag, raised by every rebind request and cleared at the start of each pass, is what
 * hasPendingBindings reports.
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

public class DiningListItemBindingImpl extends DiningListItemBinding {
    public DiningListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Field count 0 means no observable fields; the five views are looked up by id in the
        // order the superclass constructor expects.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.tv_dining_date),
                root.findViewById(R.id.tv_dining_name),
                root.findViewById(R.id.tv_dining_breakfast),
                root.findViewById(R.id.tv_dining_lunch),
                root.findViewById(R.id.tv_dining_dinner));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setListItemViewModel(@Nullable DiningViewModel listItemViewModel) {
        this.mListItemViewModel = listItemViewModel;
        requestRebind();
    }
    @Override
    public void setDateBodyTextAppearance(int dateBodyTextAppearance) {
        this.mDateBodyTextAppearance = dateBodyTextAppearance;
        requestRebind();
    }
    @Override
    public void setImportantsBodyTextAppearance(int importantsBodyTextAppearance) {
        this.mImportantsBodyTextAppearance = importantsBodyTextAppearance;
        requestRebind();
    }
    @Override
    public void setListItem(@Nullable DiningMenu listItem) {
        this.mListItem = listItem;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    private boolean dirty = true;
    /**
     * Raising the flag before delegating means hasPendingBindings is already true by the time the
     * base class schedules the pass.
     */
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // Names must match exactly; a value of the wrong type throws ClassCastException, and a
        // null for either text appearance throws NullPointerException when the Integer is unboxed.
        if ("listItemViewModel".equals(name)) { setListItemViewModel((DiningViewModel) variable); return true; }
        if ("dateBodyTextAppearance".equals(name)) { setDateBodyTextAppearance((Integer) variable); return true; }
        if ("importantsBodyTextAppearance".equals(name)) { setImportantsBodyTextAppearance((Integer) variable); return true; }
        if ("listItem".equals(name)) { setListItem((DiningMenu) variable); return true; }
        return false;
    }

    /**
     * Numeric ids are not recognised, so only the string overload above sets variables.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Cleared first, so a rebind requested while this pass runs marks the binding dirty again.
        dirty = false;
        DiningMenu item = mListItem;
        // A zero appearance id means none was set, so the view keeps its current style.
        if (mDateBodyTextAppearance != 0) tvDiningDate.setTextAppearance(mDateBodyTextAppearance);
        if (mImportantsBodyTextAppearance != 0) tvDiningName.setTextAppearance(mImportantsBodyTextAppearance);
        // Styles are applied even without an item; with no item the text views keep whatever they
        // last showed.
        if (item == null) return;
        // With an empty day of week the raw date is shown; otherwise, for example, day Tuesday,
        // month May and day 7 give "Tuesday, May 7". A null day of week throws
        // NullPointerException.
        tvDiningDate.setText(item.getDayOfWeek().isEmpty() ? item.getDate() : item.getDayOfWeek() + ", " + item.getMonth() + " " + item.getDayOfMonth());
        tvDiningName.setText(item.getName());
        line(tvDiningBreakfast, R.string.breakfast_line, item.getBreakfast());
        line(tvDiningLunch, R.string.lunch_line, item.getLunch());
        line(tvDiningDinner, R.string.dinner_line, item.getDinner());
    }

    /**
     * Formats the value into the given string resource and hides the view when the value is empty,
     * so a meal with no menu takes no space; a null value throws at isEmpty.
     */
    private static void line(TextView view, int format, String value) {
        view.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        view.setText(view.getResources().getString(format, value));
    }
}
