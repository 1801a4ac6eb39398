package model

import menus.DiningMenu
import menus.ViewState2

/** One page of dining menus with the section's dining info. */
data class PageResponse(val items: List<DiningMenu>, val viewState: ViewState2?, val hasMore: Boolean)
