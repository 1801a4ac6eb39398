package pbis

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.menuShown
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.wmrhsd.R
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Steps the from-start tests share: the stand-in's data, signing in on the login screen, finding and tapping what a screen shows. */
val pbisData = File("src/test/resources/pbis-menus-attachments.json")

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleUntil(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < end) {
        // The main looper's clock moves on with the wait, so the app's delayed work runs too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
    return condition()
}

fun FragmentActivity.fragments(): List<Fragment> = supportFragmentManager.fragments.flatMap { it.all() }

private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

inline fun <reified T : Fragment> FragmentActivity.shown(): T {
    assertTrue("${T::class.simpleName} not shown", idleUntil { fragments().any { it is T && it.view != null } })
    return fragments().filterIsInstance<T>().last { it.view != null }
}

fun MainActivity.destination(): Int? = Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id

/** A school whose toolbar shows the Rooms switch (its app toggle): put in the stand-in's store before the app starts. */
fun roomsSchool() = StandIn.current!!.store.put("schools", com.google.gson.JsonParser.parseString(
    """[{"id": 21, "name": "Lakeside Academy", "token": "lakeside", "position": 0, "settings": {"mobile": {"app_toggle_name": "Rooms"}},
       "custom_sections": [{"id": 201, "name": "Notices", "icon": "news", "features": ["news"], "position": 0}]}]"""
))

/**
 * The rooms side's way in by taps: the toolbar's Rooms switch opens the class's stream; turned back it
 * takes the rooms' login route, which for a signed-in user opens the ward picker (the rooms menu
 * when the user has no wards).
 */
fun openRooms(main: MainActivity) {
    assertTrue(idleUntil { main.binding.switchView.isShown })
    main.binding.switchView.performClick()
    assertTrue(idleUntil { main.destination() == R.id.streams_fragment })
    main.binding.switchView.performClick()
}

/** Starts the app and signs in on its login screen, as [email]; returns once home is open. */
fun signIn(email: String, password: String): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val tab = activity.shown<LoginUserPasswordFragment>().binding!!
    // The side menu opens over the login screen; its button closes it.
    if (activity.menuShown()) activity.binding.menuButton.performClick()
    tab.etUsername.setText(email)
    tab.etPassword.setText(password)
    tab.btnSignIn.performClick()
    assertTrue(idleUntil { activity.destination() == R.id.homeFragment })
    return activity
}

/** The texts [root] shows, its window laid out on a phone-sized screen. */
fun texts(root: View): List<String> {
    val window = root.rootView
    window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    window.layout(0, 0, 1080, 2400)
    idle()
    return views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
}

private fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The shown view of [root] with [id] (in a list, the row that shows it). */
@Suppress("UNCHECKED_CAST")
fun <T : View> shownWithId(root: View, id: Int): T {
    assertTrue("no view ${root.resources.getResourceEntryName(id)} shown", idleUntil { texts(root); views(root).any { it.id == id && it.isShown } })
    return views(root).first { it.id == id && it.isShown } as T
}

/** Taps the row or button of [root] that shows [text]. */
fun tap(root: View, text: String) {
    assertTrue("\"$text\" not shown in ${texts(root)}", idleUntil { text in texts(root) })
    var view: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
    while (view != null && !view.hasOnClickListeners() && !view.isClickable) view = view.parent as? View
    view!!.performClick()
    idle()
}
