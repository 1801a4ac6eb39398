/*
 * Declares a single function that takes an AuthTokenInterceptor and a value and returns an object.
 */
package app.optional;

import app.query.model.AuthTokenInterceptor;

public interface Resolver {
    Object apply(AuthTokenInterceptor unit, Object o);
}
