/*
 * Checks two base screen pieces in a bare FragmentActivity: navigation requested through a
 * NavigationViewModel, and the InstructionDialog. ScreenFragment hands the base class its own
 * ScreenViewModel, so a navigate call on that view model reaches the NavController of the host the
 * fragment lives in. startScreen adds a NavHostFragment and gives it a two-destination graph built
 * in code. It returns the host together with the ScreenFragment shown at START. The ids in the
 * companion only need to differ from each other, and UNKNOWN matches no action.
 */
package core

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import app.base.NavigationViewModel
import basebinding.EmptyFragmentBinding
import com.branelor.core.ui.BaseFragmentVM
import com.branelor.core.ui.InstructionDialog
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

/**
 * Adds nothing to NavigationViewModel.
 */
class ScreenViewModel : NavigationViewModel()

/**
 * The smallest screen on the shared base: the empty layout, nothing to bind, and its own view
 * model returned to the base class.
 */
class ScreenFragment : BaseFragmentVM<EmptyFragmentBinding>() {
    val screenViewModel = ScreenViewModel()
    override fun getLayoutResId(): Int = R.layout.empty_fragment
    override fun bindViews() {}
    override fun getViewModel(): NavigationViewModel = screenViewModel
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startScreen(): Pair<NavHostFragment, ScreenFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity is a plain FragmentActivity, so an AppCompat theme is set for the
        // AppCompat-based views inflated later.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController exists when the graph is set
        // just below; as primary navigation fragment, the host also receives back presses.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // START shows ScreenFragment and owns action TO_NEXT, which leads to NEXT, a plain
        // Fragment.
        host.navController.graph = host.navController.createGraph(startDestination = START) {
            fragment<ScreenFragment>(START) { action(TO_NEXT) { destinationId = NEXT } }
            fragment<Fragment>(NEXT)
        }
        idle()
        // The host makes the fragment of its current destination the primary navigation fragment
        // of its child manager, so this is the ScreenFragment at START.
        return host to host.childFragmentManager.primaryNavigationFragment as ScreenFragment
    }

    @Test
    fun viewModelNavigationRunsAKnownActionAndIgnoresAnUnknownOne() {
        val (host, screen) = startScreen()

        // An action id unknown to the current destination must leave the screen where it is,
        // without throwing.
        screen.screenViewModel.navigate(UNKNOWN)
        idle()
        assertEquals(START, host.navController.currentDestination?.id)

        screen.screenViewModel.navigate(TO_NEXT)
        idle()
        assertEquals(NEXT, host.navController.currentDestination?.id)
    }

    @Test
    fun instructionDialogShowsItsTextAndRunsItsActionOnGotIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        var dismissed = 0
        InstructionDialog.show(activity.supportFragmentManager, "Configure settings", "Pick your schools", { dismissed++ })
        // A second show while the first is open adds nothing.
        InstructionDialog.show(activity.supportFragmentManager, "Configure settings", "Again", { dismissed++ })
        idle()
        val dialogs = activity.supportFragmentManager.fragments.filterIsInstance<InstructionDialog>()
        // Only one dialog exists after the two show calls, and it kept the first call's text.
        assertEquals(1, dialogs.size)
        val view = dialogs.single().requireView()
        assertEquals("Pick your schools", view.findViewById<TextView>(R.id.explanationTextView).text.toString())
        assertEquals("Configure settings", view.findViewById<TextView>(R.id.titleTextView).text.toString())
        // Not cancelable, so back presses and taps outside do not close it.
        assertFalse(dialogs.single().isCancelable)

        // The button runs the passed action exactly once and removes the dialog from the fragment
        // manager.
        view.findViewById<TextView>(R.id.positiveButton).performClick()
        idle()
        assertEquals(1, dismissed)
        assertTrue(activity.supportFragmentManager.fragments.none { it is InstructionDialog })
    }

    private companion object {
        const val START = 1
        const val NEXT = 2
        const val TO_NEXT = 100
        const val UNKNOWN = 200
    }
}
