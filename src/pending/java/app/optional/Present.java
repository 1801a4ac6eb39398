/*
 * Wraps the non-null reference that fromNullable supplies: get and orNull return it, map applies a
 * function and wraps its result in a new Present, and flatMap returns the function's own Optional.
 */
package app.optional;

import scope.ViewModelScope;

import app.prefs.FlatMapFunction;
import app.prefs.IndexedFunction;

public final class Present extends Optional {
    public final Object reference;

    public Present(Object reference) {
        this.reference = reference;
    }

    @Override public final boolean isPresent() {
        return true;
    }

    @Override public final Object orNull() {
        return reference;
    }

    @Override public final Object get() {
        return reference;
    }

    @Override public final Optional mapWith(ValueSupplier supplier) {
        // Goes through map, so the null check there applies to whatever the IndexedFunction
        // returns.
        return map(new IndexedFunction(4, this, supplier));
    }

    @Override
    public final Optional flatMap(FlatMapFunction function) {
        // The result is cast, not wrapped, so the function may return Absent.INSTANCE to end the
        // chain; a result that is not an Optional throws ClassCastException.
        return (Optional) function.apply(reference);
    }

    @Override public final Optional map(MapFunction function) {
        Object mapped = function.apply(reference);
        ViewModelScope.checkNotNull(mapped,
                "the Function passed to Optional.map() must not return null.");
        return new Present(mapped);
    }

    @Override public final boolean equals(Object object) {
        if (object instanceof Present) {
            Present other = (Present) object;
            // A Present never equals Absent; two Presents are equal when their references are.
            return reference.equals(other.reference);
        }
        return false;
    }

    @Override public final int hashCode() {
        // Adds the reference's hash to a constant, so Presents that are equal by reference also
        // hash equally.
        return 1502476572 + reference.hashCode();
    }

    @Override public final String toString() {
        return "Optional.of(" + reference + ")";
    }

}
