/*
 * Declares two shared ThreadAction instances, markRead and markUnread, with no fields.
 */
package app.chat;

public final class ThreadActionEvent extends ThreadAction {
    public static final ThreadActionEvent markRead = new ThreadActionEvent();
    public static final ThreadActionEvent markUnread = new ThreadActionEvent();
}
