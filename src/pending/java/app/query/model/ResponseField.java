/*
 * FieldNode subtype that adds no members of its own.
 */
package app.query.model;

public interface ResponseField extends FieldNode {
}
