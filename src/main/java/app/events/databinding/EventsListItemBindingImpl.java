/*
 * Fills an events row from an EventItem. Setting the event or view model only records it and marks
 * the binding dirty; executeBindings later writes the title, the date line and the venue, and
 * hides the venue or location button when they are empty. The one dirty flag is what
 * hasPendingBindings reports, and executeBindings clears it before doing anything else.
 */
package app.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.events.model.EventItem;
import com.branelor.media.events.ui.EventsViewModel;
import com.branelor.wmrhsd.R;

public class EventsListItemBindingImpl extends EventsListItemBinding {
    public EventsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.tv_event_title),
                root.findViewById(R.id.tv_event_date),
                root.findViewById(R.id.tv_event_venue),
                root.findViewById(R.id.btn_event_location),
                root.findViewById(R.id.btn_event_share),
                root.findViewById(R.id.btn_event_calendar));
        setRootTag(root);
        // Requests the first pass so a freshly bound row is filled without waiting for a setter.
        invalidateAll();
    }

    @Override
    public void setEvent(@Nullable EventItem event) {
        this.mEvent = event;
        requestRebind();
    }
    @Override
    public void setVm(@Nullable EventsViewModel vm) {
        this.mVm = vm;
        requestRebind();
    }

    /**
     * Only marks the binding dirty, since every pass rewrites all the views anyway.
     */
    @Override public void invalidateAll() { requestRebind(); }
    /**
     * Starts true so a new binding reports pending work before its first pass.
     */
    private boolean dirty = true;
    /**
     * Marking dirty before delegating makes hasPendingBindings true right away, even before a
     * frame is scheduled.
     */
    @Override protected void requestRebind() { dirty = true; super.requestRebind(); }
    @Override public boolean hasPendingBindings() { return dirty; }

    /** Variables are set by name here (there is no generated BR table). */
    public boolean setVariable(String name, @Nullable Object variable) {
        // A value of the wrong type throws ClassCastException, and an unknown name returns false.
        if ("event".equals(name)) { setEvent((EventItem) variable); return true; }
        if ("vm".equals(name)) { setVm((EventsViewModel) variable); return true; }
        return false;
    }

    /**
     * The id-based setter accepts nothing, so variables can be set only by name.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        // Clearing first means a null event still counts as bound, and the views keep their
        // previous text.
        dirty = false;
        EventItem event = mEvent;
        if (event == null) return;
        tvEventTitle.setText(event.getTitle());
        // Equal texts collapse, so "Mar 3" and "Mar 3" give "Mar 3", while "Mar 3" and "Mar 5"
        // give "Mar 3 - Mar 5".
        String when = event.getStartText().equals(event.getEndText()) ? event.getStartText() : event.getStartText() + " - " + event.getEndText();
        // For all-day events the all_day string replaces timeText after the dot.
        tvEventDate.setText(when + " · " + (event.getAllDay() ? tvEventDate.getResources().getString(R.string.all_day) : event.getTimeText()));
        tvEventVenue.setText(event.getVenue());
        tvEventVenue.setVisibility(event.getVenue().isEmpty() ? View.GONE : View.VISIBLE);
        // Only a missing venue and a missing address together hide the button; either one keeps it
        // shown.
        btnEventLocation.setVisibility(event.getVenue().isEmpty() && event.getAddress().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
