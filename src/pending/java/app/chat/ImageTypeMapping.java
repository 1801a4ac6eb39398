/*
 * Switch table indexed by AttachmentType ordinal: IMAGE gives 1, and every other type reads 0.
 */
package app.chat;

import attachments.AttachmentType;

public abstract class ImageTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AttachmentType.values().length];
        try {
            iArr[AttachmentType.IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
