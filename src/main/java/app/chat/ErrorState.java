package app.chat;

import events.MessageDetailsEvent;

/**
 * This is the single shared instance, so the state can be compared by reference.
 */
public final class ErrorState extends MessageDetailsEvent {
    public static final ErrorState INSTANCE = new ErrorState();
}
