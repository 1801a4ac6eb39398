package app.main.tasks;

/**
 * Each target supplies the route used to select a room before navigating.
 */
public abstract class NavigationTarget {
    public abstract String getRoute();
}
