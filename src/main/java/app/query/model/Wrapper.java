/*
 * Abstract base holding one value reference, fixed at construction.
 */
package app.query.model;

public abstract class Wrapper {
    public final Object value;

    public Wrapper(Object obj) {
        this.value = obj;
    }
}
