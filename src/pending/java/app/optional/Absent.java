/*
 * Represents the single absent Optional value: isPresent is false, orNull gives null, get throws
 * IllegalStateException, and map, flatMap and mapWith return INSTANCE without calling their
 * argument.
 */
package app.optional;

import app.prefs.FlatMapFunction;

public final class Absent extends Optional {
    public static final Absent INSTANCE = new Absent();

    @Override
    public final boolean isPresent() {
        return false;
    }

    @Override
    public final Object orNull() {
        return null;
    }

    @Override
    public final Object get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    @Override
    public final Optional mapWith(ValueSupplier supplier) {
        return INSTANCE;
    }

    @Override
    public final Optional flatMap(FlatMapFunction function) {
        return INSTANCE;
    }

    @Override public final Optional map(MapFunction function) {
        return INSTANCE;
    }

    @Override public final boolean equals(Object object) {
        // Identity is enough because readResolve keeps one instance, even after deserialization.
        return object == this;
    }

    @Override public final int hashCode() {
        // Fixed, since every Absent equals only itself.
        return 2040732332;
    }

    @Override public final String toString() {
        return "Optional.absent()";
    }

    private Object readResolve() {
        return INSTANCE;
    }
}
