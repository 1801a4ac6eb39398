package app.settings.callbacks;

/**
 * Hilt's generated fragment injector, implemented by the fragment component (app.di.ApplicationComponent).
 * Its inject method was inlined into the fragment's Hilt base, so it declares no members.
 */
public interface NotificationsSettingsFragmentInjector {
}
