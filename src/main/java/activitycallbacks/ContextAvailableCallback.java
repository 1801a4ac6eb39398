package activitycallbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.branelor.app.main.activity.Hilt_MainActivity;

/**
 * The context-available listener of the Hilt activity bases: injects the activity as soon as its
 * context exists, before onCreate. {@code kind} 1 is MainActivity.
 */
public final class ContextAvailableCallback implements OnContextAvailableListener {
    private final Object activity;
    private final int kind;

    public ContextAvailableCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        switch (kind) {
            case 1:
                ((Hilt_MainActivity<?>) activity).inject();
                break;
            default:
                throw new AssertionError(kind);
        }
    }
}
