/*
 * Declares seven shared UiState instances: loading, success, failure, empty, idle, refreshing and
 * cancelled. This class adds no fields, so each state is nothing more than its own instance.
 */
package app.chat;

public final class ThreadUiState extends UiState {
    public static final ThreadUiState loading = new ThreadUiState();
    public static final ThreadUiState success = new ThreadUiState();
    public static final ThreadUiState failure = new ThreadUiState();
    public static final ThreadUiState empty = new ThreadUiState();
    public static final ThreadUiState idle = new ThreadUiState();
    public static final ThreadUiState refreshing = new ThreadUiState();
    public static final ThreadUiState cancelled = new ThreadUiState();
}
