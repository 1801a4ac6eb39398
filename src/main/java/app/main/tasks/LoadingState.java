/*
 * Four shared LoadingState instances, Idle, Loading, Success and Failure, each created once when
 * the class loads.
 */
package app.main.tasks;

public final class LoadingState extends ViewState {
    public static final LoadingState Idle = new LoadingState();
    public static final LoadingState Loading = new LoadingState();
    public static final LoadingState Success = new LoadingState();
    public static final LoadingState Failure = new LoadingState();
}
