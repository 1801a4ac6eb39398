/*
 * Holds one shared ThreadAction instance, retry, with no fields of its own.
 */
package app.chat;

public final class RetryEvent extends ThreadAction {
    public static final RetryEvent retry = new RetryEvent();
}
