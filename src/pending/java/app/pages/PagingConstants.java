package app.pages;

import refs.UserRef;

public abstract class PagingConstants {
    /**
     * One shared instance used as the paging config.
     */
    public static final UserRef pagingConfig = new UserRef(20, 0);
}
