package chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.BaseApplication
import app.di.DaggerComponent
import app.main.tasks.TabType
import com.branelor.app.LaunchApplication
import com.branelor.app.StandIn
import com.branelor.app.main.activity.MainActivity
import com.branelor.app.menuShown
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.chat.ui.MessageFailedBottomSheetDialog
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.MessagesListFragment
import com.branelor.wmrhsd.R
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ChatRoutes

/**
 * The chat's from-start steps the chat tests share: the stand-in with chat.json and the chat's
 * socket, Ann signing in with the login form and picking her class, the messages tab, a thread
 * opened from its row, and what the screens show.
 */
abstract class ChatFromStart {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            val server = StandIn.start(File("src/test/resources/chat.json"))
            // The chat's realtime socket (the app asks for ".../query" under it)
            StandIn.preferences["ws_chat_url"] = server.wsUrl + "chat/cable/"
            StandIn.preferences["graphql_websockets_url"] = server.wsUrl + "chat/cable/"
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() = StandIn.stop()
    }

    protected var started: MainActivity? = null

    /**
     * The started app's WorkManager would stay set (with this test's app) for the next test, and its
     * chat sockets would stay open beside the next test's.
     */
    @After
    fun resetWorkManager() {
        started?.let { activity ->
            val repository = ((activity.application as BaseApplication).componentManager.generatedComponent() as DaggerComponent).messageThreadRepositoryProvider.get()
            repository.subscriptions.keys.toList().forEach(repository::unSubscribeToMessage)
        }
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    protected val server get() = StandIn.current!!

    protected fun idleUntil(timeoutMs: Long = 30000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            // The looper's clock moves on too: a snackbar left current by an earlier test times out
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue("condition not reached", condition())
    }

    protected fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    protected fun MainActivity.fragments() = supportFragmentManager.fragments.flatMap { it.all() }

    protected fun MainActivity.destination() = Navigation.findNavController(this, R.id.main_nav_host).currentDestination?.id

    /** Starts the app (with [intent]'s extras) and signs Ann in with the login form; [pick]: her class picked too; [refusedFirst]: after a wrong password. */
    protected fun signIn(intent: Intent? = null, pick: Boolean = true, refusedFirst: Boolean = false): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { started = it }
        idleUntil { activity.fragments().any { it is LoginUserPasswordFragment && it.binding != null } }
        val login = activity.fragments().filterIsInstance<LoginUserPasswordFragment>().single()
        // The side menu opens over the login screen; its button closes it.
        if (activity.menuShown()) activity.binding.menuButton.performClick()
        if (refusedFirst) {
            login.binding!!.etUsername.setText("ann@school.example")
            login.binding!!.etPassword.setText("wrong")
            login.binding!!.btnSignIn.performClick()
            idleUntil { login.viewModel.errorMessages.value != null }
        }
        val form = activity.fragments().filterIsInstance<LoginUserPasswordFragment>().last { it.view != null }.binding!!
        form.etUsername.setText("ann@school.example")
        form.etPassword.setText("ann-pass")
        form.btnSignIn.performClick()
        val component = (activity.application as BaseApplication).componentManager.generatedComponent() as DaggerComponent
        idleUntil { component.roomsInfoRepositoryProvider.get().currentProfile.value.id == "u-ann" && activity.destination() != R.id.loginFragment }
        if (!pick) return activity
        // Her classes, and the class picked (as the rooms menu's class list does)
        val classes = component.roomClassesProvider.get()
        runBlocking {
            classes.loadClasses("")
            classes.selectClassById("c-1")
        }
        return activity
    }

    /** Signs in and opens the messages tab of the class. */
    protected fun openMessages(refusedFirst: Boolean = false): MainActivity = signIn(refusedFirst = refusedFirst).also { activity ->
        activity.mainViewModel.openTab(TabType.MESSAGES)
        idleUntil { activity.fragments().any { it is MessagesListFragment && it.view != null } }
    }

    protected fun MainActivity.list(): MessagesListFragment = fragments().filterIsInstance<MessagesListFragment>().single()

    /** The texts shown in this view and its children. */
    protected fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The texts the rows of [list] show (laid out as on a phone screen). */
    protected fun rowTexts(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).flatMap { list.getChildAt(it).texts() }
    }

    protected fun MainActivity.thread(): MessagesThreadFragment = fragments().filterIsInstance<MessagesThreadFragment>().single()

    /** Opens the thread whose row shows [text] in the list. */
    protected fun MainActivity.openThread(text: String): MessagesThreadFragment {
        val list = list().binding.messagesList
        idleUntil { rowTexts(list).contains(text) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.texts().contains(text) }
        row.performClick()
        idleUntil { destination() == R.id.messagesThreadFragment && fragments().any { it is MessagesThreadFragment && it.view != null } }
        return thread()
    }

    protected fun MessagesThreadFragment.shown() = rowTexts(binding.rvMessages)

    protected fun MessagesThreadFragment.send(text: String) {
        val field = binding.containerForm.messageEditText
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** Taps the view of the conversation that shows [text]. */
    protected fun MessagesThreadFragment.tap(text: String) {
        rowTexts(binding.rvMessages)
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(binding.rvMessages)!!.performClick()
    }

    /**
     * Taps [text] until [opened] holds. A tap on a row that the list is laying out anew (its message
     * just stored) was seen to open nothing, now and then in full runs; a user taps again.
     */
    protected fun MessagesThreadFragment.tapUntil(text: String, opened: () -> Boolean) {
        repeat(3) {
            tap(text)
            if (runCatching { idleUntil(5000, opened) }.isSuccess) return
        }
        idleUntil(condition = opened)
    }

    /** Opens the options sheet of the received message showing [text] (a tap on it shows its options). */
    protected fun MessagesThreadFragment.options(text: String): com.branelor.chat.ui.MessageOptionsBottomSheetDialog {
        tap(text)
        val row = (0 until binding.rvMessages.childCount).map { binding.rvMessages.getChildAt(it) }.first { it.texts().contains(text) }
        row.findViewById<View>(R.id.optionsView).performClick()
        idleUntil { childFragmentManager.fragments.any { it is com.branelor.chat.ui.MessageOptionsBottomSheetDialog && it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<com.branelor.chat.ui.MessageOptionsBottomSheetDialog>().single()
    }

}
