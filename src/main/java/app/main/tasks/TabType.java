package app.main.tasks;

/**
 * The main screen's tabs: the media tabs and the class tabs opened from the rooms menu.
 */
public enum TabType {
    HOME,
    PROFILE,
    SEARCH,
    LOGIN,
    STREAMS,
    BEHAVIOR,
    CLASSWORK,
    DOCUMENTS,
    MESSAGES,
    CLASS_INFO,
    NONE;

    /** Its position in this list, the id fromId reads. */
    public long getId() {
        return ordinal();
    }

    /** The tab at position [id] in this list; NONE for any other id. */
    public static TabType fromId(long id) {
        TabType[] values = values();
        return id >= 0 && id < values.length ? values[(int) id] : NONE;
    }
}
