/*
 * Sends one observed value either into the view model or onto the fragment's views, depending on
 * kind. Filter changes repoint the menu source factory and invalidate its current source, so
 * paging reloads. They also restyle the filter chip and icon to show whether a filter is set. Each
 * kind casts the value to its own type, so a value of the wrong type throws ClassCastException.
 */
package dining

import android.view.View
import com.branelor.media.dining.ui.DiningFragment
import com.branelor.wmrhsd.R
import menus.ViewState2
import app.base.resolveThemeColor
import app.sections.model.CategoryItem
import app.sections.model.EventsFilterSelection
import app.sections.model.SectionType

// kind picks the observer: 0 sections, 1 filter selection, 2 dining info, else selected menu id
class DiningObserver(
    private val fragment: DiningFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val section = value as CategoryItem
                // Sections of any other type are ignored.
                if (section.type == SectionType.DINING) {
                    fragment.viewModel.menuItems.value = section.items
                    fragment.viewModel.selectMenu(null)
                }
            }

            1 -> {
                val item = value as EventsFilterSelection?
                val viewModel = fragment.viewModel
                val selectedId = item?.id
                val sourceFactory = viewModel.menuSourceFactory
                // Reload the menus only when the selected filter changed
                if (selectedId != sourceFactory.filterId) {
                    // The id is stored before invalidation so that the next load can read the new
                    // filter.
                    sourceFactory.filterId = selectedId
                    sourceFactory.currentSource.value?.invalidate()
                }
                val chip = fragment.binding.eventsTabLayout.getChildAt(0)
                    .findViewById<View>(R.id.menu_filter)
                // When no chip is found, the chip styling is skipped, but the menu icon below is
                // still tinted.
                if (chip != null) {
                    chip.setBackgroundResource(R.drawable.circle_menu_item_primary)
                    // 255 gives a fully opaque background when a filter is selected; 25 leaves it
                    // faint when the selection is null.
                    chip.background.alpha = (if (item != null) 255 else 25)
                }
                val icon = fragment.binding.eventsTabLayout.menu.findItem(R.id.menu_filter).icon
                icon?.setTint(
                    fragment.requireContext().resolveThemeColor(
                        if (item != null) {
                            R.attr.colorOnPrimary
                        } else {
                            R.attr.colorPrimary
                        },
                    ),
                )
            }

            2 -> {
                val info = value as ViewState2
                fragment.binding.diningTabDetailsUsdaText.isEnabled = true
                // Both null and "" fall back to the disclaimer resource.
                if (info.text.isNullOrEmpty()) {
                    fragment.binding.diningTabDetailsUsdaText.text =
                        fragment.resources.getString(
                            R.string.usda_disclaimer,
                        )
                } else {
                    fragment.binding.diningTabDetailsUsdaText.text =
                        info.text
                }
            }

            else -> {
                // Any Number is accepted, so for example an Int 3 selects menu 3L.
                fragment.viewModel.selectMenu((value as Number).toLong())
            }
        }
    }
}
