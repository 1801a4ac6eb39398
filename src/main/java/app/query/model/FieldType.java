/*
 * Eleven field kinds, running from STRING, INT and LONG through to FRAGMENTS.
 */
package app.query.model;

public enum FieldType {
    STRING,
    INT,
    LONG,
    DOUBLE,
    BOOLEAN,
    ENUM,
    OBJECT,
    LIST,
    CUSTOM,
    FRAGMENT,
    FRAGMENTS
}
