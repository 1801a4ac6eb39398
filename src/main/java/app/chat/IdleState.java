/*
 * Holds one shared instance, INSTANCE, of this field-less MessageDetailsEvent.
 */
package app.chat;

import events.MessageDetailsEvent;

public final class IdleState extends MessageDetailsEvent {
    public static final IdleState INSTANCE = new IdleState();
}
