/*
 * Builder whose directive and selection adders each return a builder, so calls can be chained.
 */
package app.query.model;

import af.EnumCompanion;
import k3.Selection;

public interface ChainableBuilder {
    int NO_INDEX = 0;

    ChainableBuilder addDirective(EnumCompanion enumCompanion);

    ChainableBuilder addSelection(Selection selection);
}
