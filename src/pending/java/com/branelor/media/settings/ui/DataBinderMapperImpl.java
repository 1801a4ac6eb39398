/*
 * Maps the six layouts of this module to their binding classes and names the mappers of the
 * modules it depends on. A layout resource id is first turned into a local index through the
 * static table. b then checks the root view's tag string for that index and builds the matching
 * binding. c handles view arrays and only throws when the first view has no tag. getLayoutId
 * resolves a tag string through SettingsLayoutMapper's table.
 */
package com.branelor.media.settings.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.branelor.wmrhsd.R;


import java.util.ArrayList;
import java.util.List;

import settings.SettingsLayoutMapper;

import settingsbinding.AnnouncementsNotificationsFragmentBinding;
import settingsbinding.MessagesNotificationsFragmentBinding;
import settingsbinding.NotificationsSettingsFragmentBinding;
import settingsbinding.SettingsFragmentBinding;
import settingsbinding.TimezoneListFragmentBinding;
import settingsbinding.TimezoneListItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexes run from 1 to 6 because SparseIntArray.get returns 0 for a key it lacks, which b and
     * c treat as not handled here.
     */
    public static final SparseIntArray layoutIds;

    static {
        // Capacity 6 matches the six entries put below; each layout gets the next index in order.
        SparseIntArray sparseIntArray = new SparseIntArray(6);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.announcements_notifications_fragment, 1);
        sparseIntArray.put(R.layout.messages_notifications_fragment, 2);
        sparseIntArray.put(R.layout.notifications_settings_fragment, 3);
        sparseIntArray.put(R.layout.settings_fragment, 4);
        sparseIntArray.put(R.layout.timezone_list_fragment, 5);
        sparseIntArray.put(R.layout.timezone_list_item, 6);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Seven mappers, matching the capacity, that the data-binding runtime can search alongside
        // this one.
        ArrayList arrayList = new ArrayList(7);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.branelor.core.ui.DataBinderMapperImpl());
        arrayList.add(new com.branelor.organization.provider.DataBinderMapperImpl());
        arrayList.add(new com.branelor.rooms.classes.provider.DataBinderMapperImpl());
        arrayList.add(new com.branelor.rooms.info.provider.DataBinderMapperImpl());
        arrayList.add(new com.branelor.schools.provider.DataBinderMapperImpl());
        arrayList.add(new com.branelor.selectionbottomdialog.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding b(View view, int i) {
        // The index comes from the layout id, not from the tag. The tag must then match that
        // layout's expected string exactly.
        int i2 = layoutIds.get(i);
        if (i2 > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                // Example: a timezone_list_item id gives index 6. The tag
                // layout/timezone_list_item_0 yields a TimezoneListItemBindingImpl, while any
                // other non-null tag throws IllegalArgumentException naming that layout.
                switch (i2) {
                    case 1:
                        if ("layout/announcements_notifications_fragment_0".equals(tag)) {
                            return new AnnouncementsNotificationsFragmentBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for announcements_notifications_fragment is invalid. Received: " + tag);
                    case 2:
                        if ("layout/messages_notifications_fragment_0".equals(tag)) {
                            return new MessagesNotificationsFragmentBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for messages_notifications_fragment is invalid. Received: " + tag);
                    case 3:
                        if ("layout/notifications_settings_fragment_0".equals(tag)) {
                            return new NotificationsSettingsFragmentBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for notifications_settings_fragment is invalid. Received: " + tag);
                    case 4:
                        if ("layout/settings_fragment_0".equals(tag)) {
                            return new SettingsFragmentBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
                    case 5:
                        if ("layout/timezone_list_fragment_0".equals(tag)) {
                            return new TimezoneListFragmentBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for timezone_list_fragment is invalid. Received: " + tag);
                    case 6:
                        if ("layout/timezone_list_item_0".equals(tag)) {
                            return new TimezoneListItemBindingImpl(view);
                        }
                        throw new IllegalArgumentException("The tag for timezone_list_item is invalid. Received: " + tag);
                    // Only indexes 1 to 6 are stored, so this branch is reached only if the table
                    // gains an entry with no case here.
                    default:
                        return null;
                }
            }
            // Thrown when the layout is known but its root view carries no tag.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    // Only checks that the first view carries a tag; no merged layouts are mapped here.
    @Override
    public final ViewDataBinding c(View[] viewArr, int i) {
        // Returns null for an empty array, an unknown layout or a tagged first view, in that
        // order. It throws only when a known layout's first view has no tag.
        if (viewArr.length == 0 || layoutIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null string short-circuits before the map lookup, and a tag that is not in
        // SettingsLayoutMapper's table also gives 0.
        if (str == null || (num = (Integer) SettingsLayoutMapper.layoutIds.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
