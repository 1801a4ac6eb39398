/*
 * Defines the serializable optional-value contract implemented by Present and Absent; fromNullable
 * picks the shared Absent.INSTANCE for null and wraps any other reference in a new Present.
 */
package app.optional;

import java.io.Serializable;

import app.prefs.FlatMapFunction;

public abstract class Optional implements Serializable {
    public abstract boolean isPresent();

    public abstract Object orNull();

    public abstract Object get();

    public abstract Optional mapWith(ValueSupplier supplier);

    public abstract Optional map(MapFunction function);

    public abstract Optional flatMap(FlatMapFunction function);

    public static Optional fromNullable(Object nullableReference) {
        return (nullableReference == null)
                ? Absent.INSTANCE
                : new Present(nullableReference);
    }

}
