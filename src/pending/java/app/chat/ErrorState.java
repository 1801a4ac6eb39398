package app.chat;

import concurrency.BaseElement;

/**
 * This is the single shared instance, so the state can be compared by reference.
 */
public final class ErrorState extends BaseElement {
    public static final ErrorState INSTANCE = new ErrorState();
}
