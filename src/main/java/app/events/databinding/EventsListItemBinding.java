/*
 * Gives an events list row typed access to its six views and to the event and view model bound to
 * it, and creates that binding from the events_list_item layout. Both inflate overloads ask
 * DataBindingUtil to map the layout to a binding, while bind builds EventsListItemBindingImpl
 * directly on an existing view. The setters are abstract so the subclass can store the value and
 * schedule a rebind, and the getters only read the stored fields back.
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

/** Hand-written equivalent of what the data binding compiler generates for events_list_item.xml. */
public abstract class EventsListItemBinding extends ViewDataBinding {
    @NonNull public final TextView tvEventTitle;
    @NonNull public final TextView tvEventDate;
    @NonNull public final TextView tvEventVenue;
    @NonNull public final View btnEventLocation;
    @NonNull public final View btnEventShare;
    @NonNull public final View btnEventCalendar;
    /**
     * Both stay null until their setter runs, and the getters return them exactly as stored.
     */
    @Nullable protected EventItem mEvent;
    @Nullable protected EventsViewModel mVm;

    /**
     * The views are taken as given, so the subclass must look each one up in root before calling.
     */
    protected EventsListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView tvEventTitle, TextView tvEventDate, TextView tvEventVenue, View btnEventLocation, View btnEventShare, View btnEventCalendar) {
        super(bindingComponent, root, localFieldCount);
        this.tvEventTitle = tvEventTitle;
        this.tvEventDate = tvEventDate;
        this.tvEventVenue = tvEventVenue;
        this.btnEventLocation = btnEventLocation;
        this.btnEventShare = btnEventShare;
        this.btnEventCalendar = btnEventCalendar;
    }

    public abstract void setEvent(@Nullable EventItem event);
    @Nullable public EventItem getEvent() { return mEvent; }
    public abstract void setVm(@Nullable EventsViewModel vm);
    @Nullable public EventsViewModel getVm() { return mVm; }

    /**
     * With attachToRoot false the row gets root's layout params but is not added, so the caller
     * must add it.
     */
    @NonNull
    public static EventsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.events_list_item, root, attachToRoot);
    }

    /**
     * With no parent, the row's XML layout params are not resolved against any container.
     */
    @NonNull
    public static EventsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.events_list_item, null, false);
    }

    /**
     * Unlike inflate, this always builds the Impl with a null component on whatever view is
     * passed.
     */
    public static EventsListItemBinding bind(@NonNull View view) {
        return new EventsListItemBindingImpl(null, view);
    }
}
