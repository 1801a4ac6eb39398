/*
 * Concrete calendar day binding that looks up its two views, keeps its own dirty flag, and draws
 * the cell from the day and the view model in executeBindings. It registers the view model's event
 * days and selected date LiveData in slots 0 and 1. onFieldChange returns true for any change, so
 * an update to either rebinds the cell. The background is the selected drawable first, then
 * today's, then none. A click selects the day, except in empty cells or when there is no view
 * model.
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

public class CalendarDayItemBindingImpl extends CalendarDayItemBinding {
    public CalendarDayItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 is the number of LiveData slots executeBindings uses: event days in slot 0 and the
        // selected date in slot 1.
        super(bindingComponent, root, 2,
                root.findViewById(R.id.tv_day),
                root.findViewById(R.id.iv_day_events));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCalendarDay(@Nullable CalendarDay calendarDay) {
        this.mCalendarDay = calendarDay;
        requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CalendarViewModel viewModel) {
        this.mViewModel = viewModel;
        requestRebind();
    }
    @Override
    public void setOnTodayDrawableId(int onTodayDrawableId) {
        this.mOnTodayDrawableId = onTodayDrawableId;
        requestRebind();
    }
    @Override
    public void setOnSelectedDrawableId(int onSelectedDrawableId) {
        this.mOnSelectedDrawableId = onSelectedDrawableId;
        requestRebind();
    }
    @Override
    public void setOnEventsDrawableId(int onEventsDrawableId) {
        this.mOnEventsDrawableId = onEventsDrawableId;
        requestRebind();
    }
    @Override
    public void setOnNoEventsDrawableId(int onNoEventsDrawableId) {
        this.mOnNoEventsDrawableId = onNoEventsDrawableId;
        requestRebind();
    }

    @Override public void invalidateAll() { requestRebind(); }
    /**
     * Starts true so hasPendingBindings reports work before the first executeBindings has run.
     */
    private boolean dirty = true;
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        if ("calendarDay".equals(name)) { setCalendarDay((CalendarDay) variable); return true; }
        if ("viewModel".equals(name)) { setViewModel((CalendarViewModel) variable); return true; }
        // The Integer casts are unboxed for the int setters, so null for a drawable id throws
        // NullPointerException and a wrong type throws ClassCastException.
        if ("onTodayDrawableId".equals(name)) { setOnTodayDrawableId((Integer) variable); return true; }
        if ("onSelectedDrawableId".equals(name)) { setOnSelectedDrawableId((Integer) variable); return true; }
        if ("onEventsDrawableId".equals(name)) { setOnEventsDrawableId((Integer) variable); return true; }
        if ("onNoEventsDrawableId".equals(name)) { setOnNoEventsDrawableId((Integer) variable); return true; }
        return false;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    /**
     * Always true, so any value emitted by a registered LiveData schedules a rebind, even one
     * equal to the last.
     */
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return true; }

    @Override
    protected void executeBindings() {
        dirty = false;
        CalendarDay day = mCalendarDay;
        CalendarViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Registration is repeated on each pass so that a new view model replaces the old
            // sources; updates are delivered only once a lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, viewModel.getEventDays());
            updateLiveDataRegistration(1, viewModel.getSelectedDate());
        }
        // Registration comes before this check, so a cell with no day still listens, and it keeps
        // whatever the last bound day drew.
        if (day == null) return;
        tvDay.setText(day.getText());
        // An empty yearMonthDay marks a padding cell, which gets no background, never matches an
        // event day, and is not clickable.
        boolean empty = day.getYearMonthDay().isEmpty();
        String selected = viewModel == null ? null : viewModel.getSelectedDate().getValue();
        // today is recomputed on each pass in the device's default time zone; Locale.US keeps the
        // digits ASCII, and matches are exact string comparisons, so the day, selected date and
        // event days must all use this year-month-day form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Selected wins over today, so when the selected day is also today the cell shows the
        // selected drawable; a null selection never equals a day string.
        if (!empty && day.getYearMonthDay().equals(selected)) tvDay.setBackgroundResource(mOnSelectedDrawableId);
        else if (!empty && day.getYearMonthDay().equals(today)) tvDay.setBackgroundResource(mOnTodayDrawableId);
        else tvDay.setBackground(null);
        boolean hasEvents = false;
        List<CalendarDay> eventDays = viewModel == null ? null : viewModel.getEventDays().getValue();
        // A linear scan over all event days for each cell; the loop does not stop early, and
        // duplicate event days give the same result.
        if (eventDays != null && !empty) for (CalendarDay eventDay : eventDays) if (eventDay.getYearMonthDay().equals(day.getYearMonthDay())) hasEvents = true;
        // With an events id of 0 the image is not touched at all, so the no-events id takes effect
        // only when an events id is set too.
        if (mOnEventsDrawableId != 0) ivDayEvents.setImageResource(hasEvents ? mOnEventsDrawableId : mOnNoEventsDrawableId);
        // The listener is set to null for empty cells or with no view model, so a reused cell
        // cannot keep an earlier day's click; the lambda selects the day bound in this pass.
        getRoot().setOnClickListener(empty || viewModel == null ? null : v -> viewModel.selectDay(day.getYearMonthDay()));
    }
}
