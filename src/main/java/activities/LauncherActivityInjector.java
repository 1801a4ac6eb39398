package activities;

/**
 * Hilt's generated injector of the image editor activity, implemented by the activity component.
 * Its inject method was inlined into the activity's Hilt base, so it declares no members.
 */
public interface LauncherActivityInjector {
}
