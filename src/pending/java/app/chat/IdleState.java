package app.chat;

import concurrency.BaseElement;

/**
 * This is the single shared instance, so the state can be compared by reference.
 */
public final class IdleState extends BaseElement {
    public static final IdleState INSTANCE = new IdleState();
}
