/*
 * Holds the main screen's toolbar, rooms switch, refresh layout, action button, badge, menu button
 * and bottom bar, which the subclass constructor finds and passes in, plus the main view model the
 * layout binds to. Storing the view model and deciding when views are rebound from it are left to
 * the subclass.
 */
package com.branelor.wmrhsd.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branelor.app.main.activity.BadgeView;
import com.branelor.app.main.activity.MainActivityViewModel;
import com.branelor.app.main.activity.RoomsSwitchView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Hand-written equivalent of what the data binding compiler generates for main_activity.xml. */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final RoomsSwitchView switchView;
    @NonNull public final SwipeRefreshLayout mainSrl;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final BadgeView badgeView;
    @NonNull public final View menuButton;
    @NonNull public final View bottomBar;

    /**
     * Null until the subclass's setViewModel stores one; getViewModel returns it exactly as
     * stored, null included.
     */
    @Bindable
    protected MainActivityViewModel mViewModel;

    /**
     * localFieldCount, the number of observable fields tracked, is passed straight to
     * ViewDataBinding; each view is stored as given without a null check.
     */
    protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar,
            RoomsSwitchView switchView, SwipeRefreshLayout mainSrl, FloatingActionButton fab, BadgeView badgeView,
            View menuButton, View bottomBar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.switchView = switchView;
        this.mainSrl = mainSrl;
        this.fab = fab;
        this.badgeView = badgeView;
        this.menuButton = menuButton;
        this.bottomBar = bottomBar;
    }

    public abstract void setViewModel(@Nullable MainActivityViewModel viewModel);

    @Nullable
    public MainActivityViewModel getViewModel() {
        return mViewModel;
    }
}
