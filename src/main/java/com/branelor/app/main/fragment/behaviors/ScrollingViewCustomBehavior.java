/*
 * CoordinatorLayout behavior that keeps AppBarLayout's scrolling-view layout and also, each time
 * the dependency changes, finds the view tagged with tag_scrolling_view inside the child and hooks
 * a scroll listener onto it. A RecyclerView gets a BehaviorScrollListener and a NestedScrollView a
 * NestedScrollChangeListener, both handed the dependency view. lastScrollingViewId keeps this from
 * repeating for the same view.
 */
package com.branelor.app.main.fragment.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.wmrhsd.R;

import scrolllisteners.BehaviorScrollListener;

import nestedscroll.NestedScrollChangeListener;

public class ScrollingViewCustomBehavior extends com.google.android.material.appbar.AppBarLayout.ScrollingViewBehavior {
   public final float         scrollOffsetPx;
   public final String        scrollingViewTag;
   public       int           lastScrollingViewId = -1;

    public ScrollingViewCustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels converted to pixels: a density of 2.0 gives 8.0.
        scrollOffsetPx = context.getResources().getDisplayMetrics().density * 4;
        scrollingViewTag = context.getString(R.string.tag_scrolling_view);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        super.onDependentViewChanged(parent, child, dependency);
        View scrollingView = child.findViewWithTag(scrollingViewTag);

            // Attach a listener only once per tagged scrolling view
            if (scrollingView != null && lastScrollingViewId != scrollingView.getId()) {
                if (scrollingView instanceof RecyclerView) {
                    lastScrollingViewId = scrollingView.getId();

                    ((RecyclerView)scrollingView).addOnScrollListener(new BehaviorScrollListener(this, dependency));
                } else if (scrollingView instanceof NestedScrollView) {
                    lastScrollingViewId = scrollingView.getId();

                    ((NestedScrollView)scrollingView).setOnScrollChangeListener(new NestedScrollChangeListener(dependency));
                }
            }

        return false;
    }
}
