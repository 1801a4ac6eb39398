/*
 * Turns the dining service's menu and disclaimer responses into the screen's models, replacing
 * each missing menu field with 0 or an empty string.
 */
package mapper

import com.branelor.media.dining.provider.repository.remote.models.DisclaimerResponse
import com.branelor.media.dining.provider.repository.remote.models.MenuResponse
import menus.DiningMenu
import menus.ViewState2

/** Maps dining menus and the dining disclaimer to what the dining screen shows. */
class DiningMapper {

    fun toDiningMenu(menu: MenuResponse) = DiningMenu(
        id = menu.id ?: 0L,
        name = menu.name.orEmpty(),
        breakfast = menu.breakfast.orEmpty(),
        lunch = menu.lunch.orEmpty(),
        dinner = menu.dinner.orEmpty(),
        date = menu.date.orEmpty(),
        month = menu.month.orEmpty(),
        dayOfWeek = menu.dayOfWeek.orEmpty(),
        dayOfMonth = menu.dayOfMonth.orEmpty()
    )

    /**
     * A null disclaimer gives ViewState2(null, null); otherwise both fields pass through as they
     * are, nulls included.
     */
    fun toViewState(disclaimer: DisclaimerResponse?) = ViewState2(disclaimer?.fdaStatement, disclaimer?.mobileLinkText)
}
