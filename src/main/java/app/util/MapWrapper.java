/*
 * Wraps a single Map in a final field; EMPTY shares one wrapper around an immutable empty map.
 */
package app.util;

import java.util.Collections;
import java.util.Map;

public final class MapWrapper {
    public static final MapWrapper EMPTY = new MapWrapper(Collections.emptyMap());
    public final Map map;

    public MapWrapper(Map map) { this.map = map; }
}
