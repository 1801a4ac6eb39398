/*
 * Three room kinds, each keeping the route strings given to its constructor as a fixed-size list;
 * every constant here passes exactly one route.
 */
package app.main.tasks;

import af.EnumCompanion;
import java.util.Arrays;
import java.util.List;

public enum RoomType {
    CHAT("rooms_chat"),
    CLASSWORK("rooms_classwork"),
    STREAM("rooms_announcement");

    public static final EnumCompanion COMPANION = new EnumCompanion();
    public final List routes;

    RoomType(String... strArr) {
        this.routes = Arrays.asList(Arrays.copyOf(strArr, strArr.length));
    }
}
