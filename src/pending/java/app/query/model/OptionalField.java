/*
 * Marker subtype of FieldNode that declares nothing further.
 */
package app.query.model;

public interface OptionalField extends FieldNode {
}
