/*
 * Builds a static table from layout key strings to resource ids for the class and ward selection
 * bottom sheets and their list items, filled through HtmlTemplates.putEntries with four id and key
 * pairs.
 */
package app.binding;

import com.branelor.wmrhsd.R;

import java.util.HashMap;

import templates.HtmlTemplates;

public abstract class SelectLayoutMapper {

    public static final HashMap layoutIds;

    static {
        HashMap hashMap = new HashMap(4);
        HtmlTemplates.putEntries(R.layout.bottom_sheet_select_class, hashMap, "layout/bottom_sheet_select_class_0", R.layout.bottom_sheet_select_ward, "layout/bottom_sheet_select_ward_0", R.layout.item_class, "layout/item_class_0", R.layout.item_ward, "layout/item_ward_0");
        layoutIds = hashMap;
    }
}
