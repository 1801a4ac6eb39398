/*
 * Static table with a single entry, mapping the key "layout/pages_fragment_0" to the pages
 * fragment layout resource id.
 */
package app.pages;

import com.branelor.wmrhsd.R;

import java.util.HashMap;

public abstract class PagesLayoutMapper {

    public static final HashMap layoutIds;

    static {
        HashMap hashMap = new HashMap(1);
        hashMap.put("layout/pages_fragment_0", Integer.valueOf(R.layout.pages_fragment));
        layoutIds = hashMap;
    }
}
