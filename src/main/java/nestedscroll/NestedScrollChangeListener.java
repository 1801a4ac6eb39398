package nestedscroll;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Lifts the app bar (the dependency) by 4dp while the scroll view is away from its top, and lays it
 * flat again at the top.
 */
public final class NestedScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    private final View dependency;

    public NestedScrollChangeListener(View dependency) {
        this.dependency = dependency;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float liftPx = dependency.getResources().getDisplayMetrics().density * 4;
        dependency.setElevation(scrollY > 0 ? liftPx : 0f);
    }
}
