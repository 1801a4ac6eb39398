/*
 * Declares two shared MessageEvent instances, closed and opened, with no fields.
 */
package app.chat;

public final class ThreadEvent extends MessageEvent {
    public static final ThreadEvent closed = new ThreadEvent();
    public static final ThreadEvent opened = new ThreadEvent();
}
