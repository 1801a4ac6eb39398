/*
 * Maps each Lifecycle.Event ordinal to a small case number: ON_START to 1, ON_STOP to 2, and every
 * other event to 0.
 */
package app.di;

import androidx.lifecycle.Lifecycle;

// Switch case indices for lifecycle events.
public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] cases = new int[Lifecycle.Event.values().length];
        // A NoSuchFieldError for a constant that cannot be resolved at run time is swallowed, so
        // the class still loads and that slot stays 0.
        try {
            cases[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = cases;
    }
}
