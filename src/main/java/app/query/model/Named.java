/*
 * Exposes two string names for an item: one for display, one raw.
 */
package app.query.model;

public interface Named {
    String getDisplayName();

    String getRawName();
}
