package app.main.tasks;

import mk.EnumBase;

/**
 * These three constants are the only instances created here.
 */
public final class TabType extends EnumBase {
    public static final TabType HOME = new TabType();
    public static final TabType PROFILE = new TabType();
    public static final TabType SEARCH = new TabType();
}
