/*
 * Abstract data binding for a calendar month item that exposes only the events list and declares
 * no variables. The inflate overloads go through DataBindingUtil with the layout id. bind builds
 * CalendarMonthItemBindingImpl directly on an existing view, with a null binding component.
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

/** Hand-written equivalent of what the data binding compiler generates for calendar_month_item.xml. */
public abstract class CalendarMonthItemBinding extends ViewDataBinding {
    @NonNull public final RecyclerView events;


    protected CalendarMonthItemBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView events) {
        super(bindingComponent, root, localFieldCount);
        this.events = events;
    }



    @NonNull
    public static CalendarMonthItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.calendar_month_item, root, attachToRoot);
    }

    @NonNull
    public static CalendarMonthItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false returns an unattached root with no parent layout params
        // applied.
        return DataBindingUtil.inflate(inflater, R.layout.calendar_month_item, null, false);
    }

    public static CalendarMonthItemBinding bind(@NonNull View view) {
        return new CalendarMonthItemBindingImpl(null, view);
    }
}
