package scrolllisteners;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.app.main.fragment.behaviors.ScrollingViewCustomBehavior;

/**
 * Lifts the app bar (the behavior's dependency) while the list is scrolled away from its top, and
 * lays it flat again at the top.
 */
public final class BehaviorScrollListener extends RecyclerView.OnScrollListener {
    private final ScrollingViewCustomBehavior behavior;
    private final View dependency;

    public BehaviorScrollListener(ScrollingViewCustomBehavior behavior, View dependency) {
        this.behavior = behavior;
        this.dependency = dependency;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        dependency.setElevation(recyclerView.canScrollVertically(-1) ? behavior.scrollOffsetPx : 0f);
    }
}
