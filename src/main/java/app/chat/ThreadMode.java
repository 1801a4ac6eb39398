/*
 * Two thread modes; ThreadModeMapping indexes a table by their ordinals.
 */
package app.chat;

public enum ThreadMode {
    NewThread,
    ExistingThread
}
