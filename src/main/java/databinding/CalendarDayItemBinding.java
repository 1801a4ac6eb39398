/*
 * Abstract data binding for one day cell of the calendar: a day number text and an event indicator
 * image. It carries six variables: the day, the calendar view model, and four drawable resource
 * ids for today, the selected day, and days with and without events. The setters are abstract so
 * CalendarDayItemBindingImpl can store each value and request a rebind, while the getters read the
 * protected fields. inflate goes through DataBindingUtil with the layout id, and bind constructs
 * the implementation directly on an existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.calendar.ui.CalendarDay;
import app.calendar.ui.CalendarViewModel;
import com.branelor.wmrhsd.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Hand-written equivalent of what the data binding compiler generates for calendar_day_item.xml. */
public abstract class CalendarDayItemBinding extends ViewDataBinding {
    @NonNull public final TextView tvDay;
    @NonNull public final ImageView ivDayEvents;
    @Nullable protected CalendarDay mCalendarDay;
    @Nullable protected CalendarViewModel mViewModel;
    /**
     * The four drawable ids default to 0 until set; in the implementation a 0 events id leaves the
     * event image untouched, and a 0 background id passed to setBackgroundResource clears the
     * background.
     */
    protected int mOnTodayDrawableId;
    protected int mOnSelectedDrawableId;
    protected int mOnEventsDrawableId;
    protected int mOnNoEventsDrawableId;

    /**
     * The implementation passes 2 here, one slot for each LiveData it registers in
     * executeBindings.
     */
    protected CalendarDayItemBinding(Object bindingComponent, View root, int localFieldCount, TextView tvDay, ImageView ivDayEvents) {
        super(bindingComponent, root, localFieldCount);
        this.tvDay = tvDay;
        this.ivDayEvents = ivDayEvents;
    }

    public abstract void setCalendarDay(@Nullable CalendarDay calendarDay);
    @Nullable public CalendarDay getCalendarDay() { return mCalendarDay; }
    public abstract void setViewModel(@Nullable CalendarViewModel viewModel);
    @Nullable public CalendarViewModel getViewModel() { return mViewModel; }
    public abstract void setOnTodayDrawableId(int onTodayDrawableId);
    public int getOnTodayDrawableId() { return mOnTodayDrawableId; }
    public abstract void setOnSelectedDrawableId(int onSelectedDrawableId);
    public int getOnSelectedDrawableId() { return mOnSelectedDrawableId; }
    public abstract void setOnEventsDrawableId(int onEventsDrawableId);
    public int getOnEventsDrawableId() { return mOnEventsDrawableId; }
    public abstract void setOnNoEventsDrawableId(int onNoEventsDrawableId);
    public int getOnNoEventsDrawableId() { return mOnNoEventsDrawableId; }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.calendar_day_item, root, attachToRoot);
    }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.calendar_day_item, null, false);
    }

    public static CalendarDayItemBinding bind(@NonNull View view) {
        // bind uses a null binding component and does not check the view, so the view should be
        // the root of calendar_day_item.
        return new CalendarDayItemBindingImpl(null, view);
    }
}
