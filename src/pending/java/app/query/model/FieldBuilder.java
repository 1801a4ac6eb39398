/*
 * Marker subtype of ChainableBuilder that adds no members of its own.
 */
package app.query.model;

public interface FieldBuilder extends ChainableBuilder {
}
