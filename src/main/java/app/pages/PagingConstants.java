/*
 * Shared paging setup: pages of 20 items with a prefetch distance of 0.
 */
package app.pages;

import androidx.paging.PagingConfig;

public abstract class PagingConstants {
    public static final PagingConfig pagingConfig = new PagingConfig(20, 0);
}
