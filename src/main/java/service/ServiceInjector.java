package service;

/**
 * Hilt's generated injector of the app's service, implemented by the service component. Its inject
 * method was inlined into the service's Hilt base, so it declares no members.
 */
public interface ServiceInjector {
}
