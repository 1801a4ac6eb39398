package app.di;

/**
 * What the view-model bindings of {@link SwitchingProvider} receive: the activity component (for
 * its own binding) or the view-model component (for every view model and its dependencies).
 */
public interface ActivityComponent2 {
}
