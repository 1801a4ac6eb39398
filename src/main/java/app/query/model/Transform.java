/*
 * Single-method contract that turns a Wrapper into some result object.
 */
package app.query.model;

public interface Transform {
    Object apply(Wrapper wrapper);
}
