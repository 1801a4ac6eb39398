package injection;

/**
 * Hilt's generated injector of ReportMessageFragment, implemented by the fragment component
 * (app.di.ApplicationComponent). Nothing is injected into the fragment, so it declares no members.
 */
public interface ReportMessageFragmentComponent {
}
