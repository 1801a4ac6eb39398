/*
 * Tests SelectionBottomSheetDialog on its own, in a plain AppCompatActivity with the app theme
 * rather than the app. multiSheet builds the arguments bundle over three fixed items and shows the
 * sheet through the activity's fragment manager. Each test idles the main looper after every
 * action so the dialog's view and list can update. rows lays out the recycler by hand and reads
 * every row as a CompoundButton.
 */
package pbis

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.branelor.core.ui.models.IdName
import com.branelor.selectionbottomdialog.BottomSheetTextDialog
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The selection sheet's rules: the "at least one" rule, search, and a saving sheet waiting for its save. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectionSheetRulesTest {

    private val items = arrayOf(IdName("Announcements", 1), IdName("Messages", 2), IdName("Grades", 3))

    private fun activity(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rows(dialog: SelectionBottomSheetDialog<*>): List<CompoundButton> {
        val list = dialog.binding.recyclerView
        // Zero is an unspecified measure spec in both directions. Laying out at 1000 by 2000 then
        // gives the recycler room to bind a row for each of the three items.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The cast assumes every row view is a CompoundButton, and any other view fails with a
        // ClassCastException.
        return (0 until list.childCount).map { list.getChildAt(it) as CompoundButton }
    }

    private fun multiSheet(activity: AppCompatActivity, selected: Array<IdName>, minOne: Boolean, saving: Boolean, search: Boolean) =
        SelectionBottomSheetDialog<IdName>().apply {
            arguments = Bundle().apply {
                putString("title", "Notify me about")
                putSerializable("items", items)
                putSerializable("selected_items", selected)
                putBoolean("single_selection", false)
                putBoolean("is_saving_active", saving)
                putBoolean("min_one_selected", minOne)
                putBoolean("is_search_active", search)
            }
            show(activity.supportFragmentManager, "selection")
        }

    @Test
    fun theLastItemCannotBeUntickedWhenOneIsRequired() {
        val activity = activity()
        // Only Messages is selected and at least one item is required, so clicking its row, index
        // 1, must not untick it.
        val dialog = multiSheet(activity, arrayOf(items[1]), minOne = true, saving = false, search = false)
        idle()

        rows(dialog)[1].performClick()
        idle()

        // After the click, the sheet's items must still be exactly Messages.
        assertEquals(listOf(items[1]), dialog.viewModel.selectableItems.value)
    }

    @Test
    fun searchKeepsTheItemsWhoseNameMatches() {
        val activity = activity()
        val dialog = multiSheet(activity, emptyArray(), minOne = false, saving = false, search = true)
        idle()

        // "mess" matches only Messages. Passing false changes the query without submitting it.
        dialog.binding.searchView.setQuery("mess", false)
        // The list's diff runs off the main thread.
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds. Sleeping lets the background diff finish, and idling delivers
        // its result to the adapter.
        while (dialog.adapter.currentList.size != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }

        assertEquals(listOf("Messages"), rows(dialog).map { it.text.toString() })
    }

    @Test
    fun savingNothingAsksFirstAndASavingSheetWaitsForTheSave() {
        val activity = activity()
        var saved: List<IdName>? = null
        val dialog = multiSheet(activity, emptyArray(), minOne = false, saving = true, search = false)
        // The callback keeps its second list in saved, which stays null until a save actually
        // happens.
        dialog.onSelectionChanged = { _: List<IdName>, list: List<IdName> -> saved = list }
        idle()

        val confirm = dialog.binding.footerContainer.findViewById<TextView>(R.id.confirmButton)
        confirm.performClick()
        idle()
        // Confirming with nothing selected shows a BottomSheetTextDialog as the sheet's only child
        // fragment, and nothing is saved yet.
        val ask = dialog.childFragmentManager.fragments.single() as BottomSheetTextDialog
        assertEquals("Save with nothing selected?", ask.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(null, saved)

        ask.requireView().findViewById<TextView>(R.id.cancel_selection_button).performClick()
        idle()
        // Ticks Announcements, the first row, so the next confirm has something to save.
        rows(dialog)[0].performClick()
        idle()
        confirm.performClick()
        idle()

        // With saving active, the sheet passes Announcements to the callback but stays added, and
        // its confirm button is disabled while it waits.
        assertEquals(listOf(items[0]), saved)
        assertTrue(dialog.isAdded)
        assertFalse(confirm.isEnabled)
    }
}
