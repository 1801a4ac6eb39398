/*
 * Lookup table from ThreadMode ordinal to switch case number: ExistingThread gives 1 and NewThread
 * gives 2. A constant missing at runtime is skipped by its NoSuchFieldError catch and leaves 0.
 */
package app.chat;

public abstract class ThreadModeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[ThreadMode.values().length];
        try {
            iArr[ThreadMode.ExistingThread.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ThreadMode.NewThread.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
