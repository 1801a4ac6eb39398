package app.main.tasks;

import af.EnumCompanion;
import java.util.Arrays;
import java.util.List;
import ms.ListUtils;

public enum RoomType {
    CHAT("rooms_chat"),
    CLASSWORK("rooms_classwork"),
    STREAM("rooms_announcement");

    public static final EnumCompanion COMPANION = new EnumCompanion();
    public final List routes;

    RoomType(String... strArr) {
        this.routes = ListUtils.listOf(Arrays.copyOf(strArr, strArr.length));
    }
}
