/*
 * Turns process lifecycle events into a foreground flag exposed as a StateFlow. The flag starts
 * false until a mapped event arrives, and callers read it through isInForeground.
 */
package com.branelor.app.application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.di.LifecycleEventMap;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Follows the process lifecycle: the app is in the foreground from ON_START to ON_STOP.
 */
public final class AppLifecycleObserver implements LifecycleEventObserver {
    private final MutableStateFlow<Boolean> foreground = StateFlowKt.MutableStateFlow(false);

    public final StateFlow<Boolean> isInForeground() {
        return foreground;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The event's ordinal is looked up in LifecycleEventMap's table. Entry 1 raises the flag,
        // entry 2 lowers it, and every other entry leaves it unchanged.
        switch (LifecycleEventMap.$SwitchMap$androidx$lifecycle$Lifecycle$Event[event.ordinal()]) {
            case 1:
                foreground.setValue(true);
                break;
            case 2:
                foreground.setValue(false);
                break;
            default:
                break;
        }
    }
}
