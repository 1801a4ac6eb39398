package app.chat;

import events.MessageDetailsEvent;

/**
 * This is the single shared instance, so the state can be compared by reference.
 */
public final class ErrorState extends MessageDetailsEvent {
    public static final ErrorState INSTANCE = new ErrorState();
    /** A new thread already has the most people it may have. */
    public static final ErrorState RECIPIENT_LIMIT_REACHED = new ErrorState();
}
