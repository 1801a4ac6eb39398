/*
 * Builds a table from each StreamType ordinal to a fixed case number from 1 to 4, so switches can
 * branch on that number regardless of enum order.
 */
package streammapper;

import com.branelor.rooms.streams.provider.domain.StreamType;

// Maps StreamType ordinals to the case indices used by switch statements over StreamType
public abstract class StreamTypeSwitchMap {
    public static final int[] $SwitchMap$com$branelor$rooms$streams$provider$domain$StreamType;

    static {
        // Sized to the enum's constant count so any ordinal is a valid index; unlisted constants
        // keep 0.
        int[] map = new int[StreamType.values().length];
        try {
            // A missing constant raises NoSuchFieldError, which is swallowed so its slot stays 0
            // instead of failing initialization.
            map[StreamType.STREAM_TYPE_ANNOUNCEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[StreamType.STREAM_TYPE_ASSIGNMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[StreamType.STREAM_TYPE_ASSESSMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[StreamType.STREAM_TYPE_UNSPECIFIED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$branelor$rooms$streams$provider$domain$StreamType = map;
    }
}
