package app.main.tasks;

/** A state of the main screen's loading indicator ({@link LoadingState} holds the states). */
public abstract class ViewState {
}
