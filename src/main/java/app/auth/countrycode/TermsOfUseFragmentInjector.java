package app.auth.countrycode;

/**
 * Hilt's generated fragment injector of TermsOfUseFragment, implemented by the fragment component
 * (app.di.ApplicationComponent). The fragment has no injected fields, so it declares no members.
 */
public interface TermsOfUseFragmentInjector {
}
