/*
 * Declares a callback interface keyed by AuthTokenInterceptor values: emitting and storing data,
 * adding and removing ClassesMapper observers, and ending with complete or fail.
 */
package app.optional;

import app.query.model.AuthTokenInterceptor;

import mapping.ClassesMapper;

public interface EventSink {
    void emit(AuthTokenInterceptor asset, Object value);
    void subscribe(AuthTokenInterceptor asset, ClassesMapper observer);
    void unsubscribe(AuthTokenInterceptor asset, ClassesMapper observer);
    void complete();
    void fail(Object t);
    void put(AuthTokenInterceptor asset, Object data);
}
