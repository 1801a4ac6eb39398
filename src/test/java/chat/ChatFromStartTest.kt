/*
 * Drives the whole app under Robolectric from sign-in through the chat screens, against a local
 * server whose recorded requests and JSON store each test checks. Most tests start from
 * openMessages, which yields the activity on the class's threads list, then open a thread by its
 * row text and act on the views directly. Since loads, sends and socket traffic finish
 * asynchronously, checks are written as idleUntil conditions rather than as immediate assertions.
 * Some tests change the server's store in the middle of a test (archiving a thread, adding
 * attachments or flags) to steer the next response the client gets.
 */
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
import com.branelor.app.topDestination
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
 * From the app's start: MainActivity on the launch application against the
 * stand-in, Ann signs in with the login form, picks her class and opens its messages as the class
 * tabs do; what the screens show and what the stand-in received are checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LaunchApplication::class)
class ChatFromStartTest : ChatFromStart() {

    @Test
    fun theClassThreadsArePagedFromTheServerAndAClassWithoutThreadsShowsTheEmptyState() {
        // The returned activity already shows the messages list for the class picked during
        // sign-in.
        val activity = openMessages()
        val list = activity.list().binding.messagesList
        // Both texts are awaited together because rows arrive in pages; a check made before the
        // list fills would fail even if paging works.
        idleUntil { rowTexts(list).containsAll(listOf("Bo Park", "Field trip")) }
        assertTrue(rowTexts(list).contains("See you at the fair"))
        // The last threads request, not the first, is read, because later loads also hit this path
        // and the class id they carry is the one that matters.
        assertEquals("c-1", server.requests.last { it.path == "chat/v1/chat_threads" }.query["class_id"])

        // The Dagger component is taken from the application so the class can be switched through
        // its provider, without going through the class tabs UI.
        val component = (activity.application as BaseApplication).componentManager.generatedComponent() as DaggerComponent
        // selectClassById runs inside runBlocking; "c-9" has no threads on the server, so the list
        // must empty itself.
        runBlocking { component.roomClassesProvider.get().selectClassById("c-9") }
        val empty = activity.list().binding.tvNoMessages
        // Both conditions are needed: the empty label alone could show before the old class's rows
        // are cleared.
        idleUntil { empty.visibility == View.VISIBLE && list.adapter?.itemCount == 0 }
    }

    @Test
    fun aChatPushNotificationOpensItsThread() {
        // The extras carry a JSON payload naming the class and thread, and "rooms_chat" as the
        // content type the activity routes on.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("content", """{"class_id":"c-1","chat_thread_id":"t-2","resource_id":""}""")
            .putExtra("content_type", "rooms_chat")
        // A cold start: the test picks no class, the push's class is picked once her classes are loaded
        val activity = signIn(intent, pick = false)
        // The destination and a MessagesThreadFragment with a created view are both required
        // before thread() is used below.
        idleUntil { activity.destination() == R.id.messagesThreadFragment && activity.fragments().any { it is MessagesThreadFragment && it.view != null } }
        // "Bring a lunch" belongs to thread t-2, so seeing it shows that the thread named in the
        // payload was opened.
        idleUntil { activity.thread().shown().contains("Bring a lunch") }
    }

    @Test
    fun theConversationShowsItsMessagesTheUnreadLineAndMarksTheNewestRead() {
        // openThread picks the list row whose text matches, here the last message of thread t-1.
        val thread = openMessages().openThread("See you at the fair")
        idleUntil { thread.shown().containsAll(listOf("Hello Bo", "See you at the fair")) }
        val shown = thread.shown()
        // If the unread label is missing, indexOf gives -1, so the first comparison below cannot
        // hold and the assertion fails.
        val unread = shown.indexOf(thread.getString(R.string.unread_messages))
        // Rows newest first (shown bottom up): Bo's message she had not read, the unread line, then hers
        assertTrue(shown.toString(), shown.indexOf("See you at the fair") < unread && unread < shown.indexOf("Hello Bo"))
        // A tap on Bo's bubble shows its time as the app formats it, not the raw timestamp
        val row = (0 until thread.binding.rvMessages.childCount).map { thread.binding.rvMessages.getChildAt(it) }.first { it.texts().contains("See you at the fair") }
        // The tap goes on the bubble view inside the row, not on the row, because the bubble is
        // where the time toggle is wired.
        row.findViewById<View>(R.id.bubble).performClick()
        val time = row.findViewById<android.widget.TextView>(R.id.timeAgo)
        assertEquals(View.VISIBLE, time.visibility)
        // The expected text comes from SimpleDateFormat with the app's own timePattern, in the
        // JVM's default zone, so the check holds in any zone the tests run in.
        assertEquals(java.text.SimpleDateFormat(app.base.DateFormatSettings.timePattern).format(java.util.Date.from(java.time.Instant.parse("2026-12-01T10:05:00Z"))), time.text.toString())
        // mark_as_read is sent after the messages load, so it is awaited before the last such
        // request is read.
        idleUntil { server.requests.any { it.path == "chat/v1/chat_threads/t-1/mark_as_read" } }
        val read = server.requests.last { it.path == "chat/v1/chat_threads/t-1/mark_as_read" }.json().asJsonObject
        // m-2 is the newest message in the thread, and only its id is sent to mark the thread
        // read.
        assertEquals("m-2", read["messageId"].asString)
    }

    @Test
    fun recipientsAreSearchedAndPickedWithinTheLimitAndTheNewThreadIsCreated() {
        // After a refused sign-in (the server settings outlive it)
        val activity = openMessages(refusedFirst = true)
        // The new-message button opens MessagesThreadFragment with no thread, in its
        // recipient-picking mode.
        activity.list().binding.newMessage.performClick()
        idleUntil { activity.fragments().any { it is MessagesThreadFragment && it.view != null } }
        val thread = activity.thread()
        val staff = thread.getString(R.string.staff_type)
        // Each recipient row yields two texts, the name and the staff role label, so three people
        // give six entries in this order.
        idleUntil { rowTexts(thread.binding.rvRecipient) == listOf("Bo Park", staff, "Cy Moss", staff, "Di Reyes", staff) }
        thread.binding.searchViewContacts.setQuery("moss", false)
        // The query "moss" keeps only the one matching person and that person's role label.
        idleUntil { rowTexts(thread.binding.rvRecipient) == listOf("Cy Moss", staff) }
        thread.binding.searchViewContacts.setQuery("", false)
        // Clearing the query brings back all three people, checked as six texts.
        idleUntil { rowTexts(thread.binding.rvRecipient).size == 6 }
        // Cy, then Di at a user's pace (the two share no thread: the new thread stays open), a third is one too many
        fun MessagesThreadFragment.pick(name: String, finds: Int) {
            // The picker must still be visible; once a shared thread opens it is hidden, so a pick
            // on the wrong screen fails here first.
            assertEquals(View.VISIBLE, binding.rvRecipient.visibility)
            rowTexts(binding.rvRecipient)
            (0 until binding.rvRecipient.childCount).map(binding.rvRecipient::getChildAt).first { it.texts().contains(name) }.performClick()
            // finds is the running total of find requests for the whole test: one more for each
            // accepted pick, and none for a pick refused at the limit.
            idleUntil { server.requests.count { it.path == "chat/v1/chat_threads/find" } == finds }
            // Twenty main-looper idles, 20 ms apart, give about 400 ms between picks, so picks are
            // not faster than a person would make them.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        }
        // The first accepted pick brings the find count to 1.
        thread.pick("Cy Moss", 1)
        thread.pick("Di Reyes", 2)
        // A third person is over the participant limit: no find is sent, so the expected count
        // stays at 2.
        thread.pick("Bo Park", 2)
        // The limit message is looked for anywhere in the window's views, since it is not part of
        // the fragment's layout.
        idleUntil { activity.window.decorView.texts().contains(thread.getString(R.string.max_chat_participants_reached)) }
        // The screen stays on the thread destination because the two picked people share no
        // existing thread.
        assertEquals(R.id.messagesThreadFragment, activity.topDestination())
        // Only the two accepted picks remain as chips, in the order they were picked.
        assertEquals(listOf("Cy Moss", "Di Reyes"), (0 until thread.binding.chipGroup.childCount).map { (thread.binding.chipGroup.getChildAt(it) as TextView).text.toString() })

        // The first message creates one thread with both and is posted to it
        thread.send("Hello both")
        // Exactly one stored message with this text shows the first send was posted once.
        idleUntil { server.store.where("chat_messages", "content", "Hello both").size == 1 }
        // single fails if the thread was created twice; the request body is parsed as JSON.
        val created = server.requests.single { it.method == "POST" && it.path == "chat/v1/chat_threads" }.json().asJsonObject
        // The client lists only the two picked ids; the sender is not in participantIds.
        assertEquals(listOf("u-cy", "u-di"), created["participantIds"].asJsonArray.map { it.asString })
        val stored = server.store.find("chat_threads", server.store.where("chat_messages", "content", "Hello both").single()["chatThreadId"].asString)!!
        // The stored thread's participants also include the signed-in user, added on the server
        // side.
        assertEquals(setOf("u-ann", "u-cy", "u-di"), stored.getAsJsonArray("participants").map { it.asJsonObject["userId"].asString }.toSet())
        // The message list is visible again in place of the picker, and it shows the sent text.
        idleUntil { thread.binding.rvMessages.visibility == View.VISIBLE && thread.shown().contains("Hello both") }

        // Picking people who already share a thread opens it (Cy and Bo: "Field trip")
        activity.onBackPressedDispatcher.onBackPressed()
        // Both are awaited so list() below finds a MessagesListFragment with a view.
        idleUntil { activity.topDestination() == R.id.messagesFragment && activity.fragments().any { it is MessagesListFragment && it.view != null } }
        activity.list().binding.newMessage.performClick()
        idleUntil { activity.fragments().any { it is MessagesThreadFragment && it.view != null } }
        // The find count keeps going from the earlier two picks, so 3 and then 4 are expected
        // here.
        activity.thread().pick("Cy Moss", 3)
        activity.thread().pick("Bo Park", 4)
        // The two picked people already share the thread holding "Bring a lunch", so that thread's
        // messages show instead of an empty new thread.
        idleUntil { activity.thread().shown().contains("Bring a lunch") }
    }

    @Test
    fun aMessageIsSentAndAFailedOneOffersToResendAndTheWorkerThenSendsIt() {
        // "Field trip" opens thread t-2, whose stored row is archived and unarchived below.
        val thread = openMessages().openThread("Field trip")
        idleUntil { thread.shown().contains("Bring a lunch") }
        thread.send("Thanks!")
        // Both the screen and the store are checked, so an optimistic local row alone does not
        // pass.
        idleUntil { thread.shown().contains("Thanks!") && server.store.where("chat_messages", "content", "Thanks!").size == 1 }

        // The thread takes no messages for a while: the send fails and says so
        server.store.find("chat_threads", "t-2")!!.addProperty("archived", true)
        // The thread is archived at this point, so this send fails.
        thread.send("Is it sunny?")
        // The failed row is recognised by this label text, which the app adds to failed messages.
        val failed = thread.getString(R.string.tap_to_send_again_label)
        idleUntil { thread.shown().contains(failed) }
        // The thread is unarchived before the resend so that the resend is accepted.
        server.store.find("chat_threads", "t-2")!!.addProperty("archived", false)
        // tapUntil taps the failed row until the bottom sheet is found among the fragment's
        // children.
        thread.tapUntil(failed) { thread.childFragmentManager.fragments.any { it is MessageFailedBottomSheetDialog } }
        val sheet = thread.childFragmentManager.fragments.filterIsInstance<MessageFailedBottomSheetDialog>().single()
        // resendOff is the sheet's resend action.
        sheet.requireView().findViewById<View>(R.id.resendOff).performClick()
        // Exactly one stored copy means the failed attempt left nothing on the server and the
        // resend posted once.
        idleUntil { server.store.where("chat_messages", "content", "Is it sunny?").size == 1 }
        // The failed label must go and the text must stay, so the row is replaced by the sent
        // message, not removed.
        idleUntil { !thread.shown().contains(failed) && thread.shown().contains("Is it sunny?") }
    }

    /**
     * In a thread of more than a page: a failed message deleted from its sheet leaves
     * the conversation, and a sent one comes into view at once.
     */
    @Test
    fun aConversationOfMoreThanAPageFollowsTheStoredMessages() {
        // Thread t-3 has more messages than one page, and this row text opens it.
        val thread = openMessages().openThread("Mia will be there at ten")
        idleUntil { thread.shown().contains("Mia will be there at ten") }
        // Archiving t-3 makes the next send fail.
        server.store.find("chat_threads", "t-3")!!.addProperty("archived", true)
        thread.send("Can she stay for the second run-through?")
        val failed = thread.getString(R.string.tap_to_send_again_label)
        idleUntil { thread.shown().contains(failed) }
        // The sheet's view must exist before requireView is called on it below.
        thread.tapUntil(failed) { thread.childFragmentManager.fragments.any { it is MessageFailedBottomSheetDialog && it.view != null } }
        // delete removes the failed message instead of resending it.
        thread.childFragmentManager.fragments.filterIsInstance<MessageFailedBottomSheetDialog>().single().requireView().findViewById<View>(R.id.delete).performClick()
        // Neither the text nor the failed label may remain once the message is deleted.
        idleUntil { !thread.shown().contains("Can she stay for the second run-through?") && !thread.shown().contains(failed) }

        // With the thread unarchived, the next send goes through.
        server.store.find("chat_threads", "t-3")!!.addProperty("archived", false)
        thread.send("Pickup is at noon")
        // The sending label must be gone as well, so the row checked is the server's copy and not
        // the pending one.
        idleUntil { thread.shown().contains("Pickup is at noon") && !thread.shown().contains(thread.getString(R.string.sending)) }
    }

    /**
     * The threads list and the message rows show their times as the app formats dates;
     * the conversation's header names the other person's role and asks for no recipients.
     */
    @Test
    fun chatRowsShowTheirTimesFormattedAndTheHeaderNamesTheOtherPersonsRole() {
        // The instant is placed in the system default zone, so the expected strings match what the
        // app formats on this JVM.
        val sent = java.time.Instant.parse("2026-12-10T10:09:00Z").atZone(java.time.ZoneId.systemDefault())
        val activity = openMessages()
        // The list row shows date and time in full, in this pattern.
        idleUntil { rowTexts(activity.list().binding.messagesList).contains(java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy h:mm a").format(sent)) }
        val thread = activity.openThread("Mia will be there at ten")
        // Inside the conversation a message row shows only the time, in this shorter pattern.
        idleUntil { thread.shown().contains(java.time.format.DateTimeFormatter.ofPattern("h:mm a").format(sent)) }
        // No shown text may start like the raw ISO timestamp, so no unformatted value leaks
        // through.
        assertTrue(thread.shown().none { it.startsWith("2026-") })
        // In a two-person thread the header title is the other person's name.
        assertEquals("Rosa", thread.binding.tvThreadTitle.text.toString())
        assertEquals(thread.getString(R.string.staff_type), thread.binding.tvParticipantRole.text.toString())
        // The recipient prompt must be absent, so an existing thread is not shown in picking mode.
        assertTrue(activity.window.decorView.texts().none { it == thread.getString(R.string.select_user_hint) })

        // A thread of two others is a group: its received rows keep the avatar column
        (0 until thread.binding.toolbar.childCount).map { thread.binding.toolbar.getChildAt(it) }.single { it is android.widget.ImageButton }.performClick()
        idleUntil { activity.fragments().any { it is MessagesListFragment && it.view != null } }
        val group = activity.openThread("Field trip")
        idleUntil { group.shown().contains("Hasta mañana") }
        // In a group thread, received rows keep their avatar, so it must not be GONE.
        assertTrue(group.rowWith("Hasta mañana").findViewById<View>(R.id.ivAvatar).visibility != View.GONE)
    }

    @Test
    fun aMessagePushedOnTheThreadsSocketAppearsEvenAfterAReconnect() {
        // Counts the socket frames that subscribe to t-2; the baseline taken next keeps frames
        // from before this test's thread out of the count.
        fun subscriptions() = server.requests.count { it.method == "WS" && it.body.contains("subscribe") && it.body.contains("t-2") }
        val earlier = subscriptions()
        val thread = openMessages().openThread("Field trip")
        // Opening the thread must add exactly one subscription on top of the baseline.
        idleUntil { thread.shown().contains("Bring a lunch") && subscriptions() == earlier + 1 }
        // Builds a frame under the thread's channel identifier, with a message whose createdBy is
        // the stored recipient record.
        fun push(id: String, text: String) = server.push(ChatRoutes.SOCKET, JsonObject().apply {
            addProperty("identifier", ChatRoutes.identifier("t-2"))
            add("message", JsonObject().apply {
                addProperty("id", id); addProperty("chatThreadId", "t-2"); addProperty("content", text)
                addProperty("createdAt", "2026-12-02T09:00:00Z")
                add("createdBy", server.store.find("chat_recipients", "p-cy")!!)
            })
        }.toString())
        // push must report at least one delivery before the row is awaited.
        assertTrue(push("m-40", "Buses leave at 9") >= 1)
        idleUntil { thread.shown().contains("Buses leave at 9") }
        // The same ping twice in a row: the client takes the socket as stalled and opens a new one,
        // on which the thread is subscribed again and still gets the server's messages
        server.push(ChatRoutes.SOCKET, """{"type":"ping","message":1765000000}""")
        // A reconnect shows up as at least one more subscribe frame for t-2.
        idleUntil { subscriptions() >= earlier + 2 }
        // The second push goes over the new socket, so its row proves the new connection delivers
        // messages.
        push("m-41", "Bring a coat")
        idleUntil { thread.shown().contains("Bring a coat") }
    }

    @Test
    fun aMessageIsTranslatedFromTheOptionsThenShownInTheOriginalAgain() {
        val thread = openMessages().openThread("Field trip")
        idleUntil { thread.shown().contains("Hasta mañana") }
        // options opens the row's options sheet; languageOnOff is the toggle whose label is
        // checked next.
        val translate = thread.options("Hasta mañana").requireView().findViewById<TextView>(R.id.languageOnOff)
        assertEquals(thread.getString(R.string.translate_with_google), translate.text.toString())
        translate.performClick()
        // The original text must leave the row, so the translation replaces it instead of being
        // shown beside it.
        idleUntil { thread.shown().contains("See you tomorrow") && !thread.shown().contains("Hasta mañana") }
        // The translate request for m-4 carries the device language, "en".
        assertEquals("en", server.requests.last { it.path == "chat/v1/messages/m-4/translate" }.query["language"])

        // The translated row is now found by its translated text, and its options offer the
        // original language back.
        val original = thread.options("See you tomorrow").requireView().findViewById<TextView>(R.id.languageOnOff)
        assertEquals(thread.getString(R.string.show_original_language), original.text.toString())
        original.performClick()
        // Showing the original again needs only the toggle, with no check on another request.
        idleUntil { thread.shown().contains("Hasta mañana") }
    }

    /** The row of the conversation showing [text]. */
    private fun MessagesThreadFragment.rowWith(text: String): View =
        (0 until binding.rvMessages.childCount).map { binding.rvMessages.getChildAt(it) }.first { it.texts().contains(text) }

    /** Attaches the device's file [id] (of the media stand-in) as the composer's attach button picks it. */
    private fun MessagesThreadFragment.attach(activity: MainActivity, id: Int) {
        // The attach button starts an activity for a result; the started request is read from the
        // activity's shadow.
        binding.containerForm.findViewById<View>(R.id.btnaddAttachment).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The answer is RESULT_OK with a content Uri built from the external files Uri, with id as
        // its last path segment.
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Files.getContentUri("external"), "$id")))
    }

    @Test
    fun aFileIsAttachedUploadedSentAndOpensFromItsMessageInTheViewer() {
        // The file is written under target/, and its folder is created first.
        val media = File("target/chat-media").apply { mkdirs() }
        // photos is held statically, so it is cleared to keep entries from earlier tests out.
        stubs.MediaStoreStandIn.photos.clear()
        // 512 bytes, each of value 5, are written; this size is checked on the uploaded record
        // below.
        stubs.MediaStoreStandIn.photos += stubs.MediaStoreStandIn.Photo(File(media, "map.png").apply { writeBytes(ByteArray(512) { 5 }) }, "image/png", 100)
        // Registers the provider under the "media" authority so the Uri built by attach resolves.
        Robolectric.setupContentProvider(stubs.MediaStoreStandIn::class.java, "media")
        val activity = openMessages()
        val thread = activity.openThread("Field trip")
        // A received message's file is shown in it
        idleUntil { thread.shown().containsAll(listOf("Bring a lunch", "lunch-menu.pdf")) }

        thread.attach(activity, 1)
        // The attachments strip shows once the picked file is accepted into the composer.
        idleUntil { thread.binding.containerForm.findViewById<View>(R.id.rvImagesAttachments).visibility == View.VISIBLE }
        // The upload happens on attach, before any send; single fails if it was uploaded twice.
        val uploaded = server.store.where("attachments", "fileName", "map.png").single()
        assertEquals(512, uploaded["size"].asInt)
        thread.send("Here is the map")
        // The stored message must carry exactly one attachment, the uploaded file.
        idleUntil { server.store.where("chat_messages", "content", "Here is the map").singleOrNull()?.getAsJsonArray("attachments")?.size() == 1 }

        // The server's copy (no longer "sending"), whose file has its address
        idleUntil {
            // The row must be the server's copy with an attachment view, since the pending copy is
            // not yet the one that opens in the viewer.
            thread.shown().contains("Here is the map") && !thread.shown().contains(thread.getString(R.string.sending)) &&
                thread.rowWith("Here is the map").findViewById<View>(R.id.ivAttachment) != null
        }
        thread.rowWith("Here is the map").findViewById<View>(R.id.ivAttachment).performClick()
        idleUntil { activity.fragments().any { it is com.branelor.attachments.AttachmentViewerFragment && it.view != null } }
        val viewer = activity.fragments().filterIsInstance<com.branelor.attachments.AttachmentViewerFragment>().single().binding
        assertEquals("map.png", viewer.toolbar.title)
        // The web view's last loaded data must contain the upload's publicUrl; the message prints
        // both values when it fails.
        assertTrue(shadowOf(viewer.webView).lastLoadData?.data + " / " + uploaded, shadowOf(viewer.webView).lastLoadData!!.data.contains(uploaded["publicUrl"].asString))
    }

    @Test
    fun theThreadFilesAreListedNewestFirstOpenInTheViewerAndGetSaved() {
        // A stored attachment with text content is added, so downloading it yields "Pasta on
        // Monday".
        server.store.add("attachments", JsonObject().apply { addProperty("id", "f-menu"); addProperty("uploaded", true); addProperty("content", "Pasta on Monday") })
        // m-3's first attachment is pointed at that record's server URL.
        server.store.find("chat_messages", "m-3")!!.getAsJsonArray("attachments")[0].asJsonObject.addProperty("url", server.url("files/f-menu"))
        val activity = openMessages()
        val thread = activity.openThread("Field trip")
        // The attachments menu item appears after the toolbar menu is filled, so it is awaited
        // before it is used.
        idleUntil { thread.binding.toolbar.menu.findItem(R.id.attachments_menu) != null }
        thread.binding.toolbar.menu.performIdentifierAction(R.id.attachments_menu, 0)
        idleUntil { activity.fragments().any { it is com.branelor.chat.ui.attachments.MessagesThreadAttachmentsFragment && it.view != null } }
        val files = activity.fragments().filterIsInstance<com.branelor.chat.ui.attachments.MessagesThreadAttachmentsFragment>().single().binding.threadAttachmentList
        // Other rows are filtered out; the two files must appear newest first, the docx before the
        // pdf.
        idleUntil { rowTexts(files).filter { it == "packing-list.docx" || it == "lunch-menu.pdf" } == listOf("packing-list.docx", "lunch-menu.pdf") }
        val menu = (0 until files.childCount).map { files.getChildAt(it) }.first { it.texts().contains("lunch-menu.pdf") }

        // bDownload on the file row asks for a place to save it.
        menu.findViewById<View>(R.id.bDownload).performClick()
        // The old file is deleted and its folder made, so exists() below can only pass after a new
        // write.
        val saved = File("target/chat-saved/lunch-menu.pdf").apply { parentFile.mkdirs(); delete() }
        // The save request is answered with a file Uri pointing at that path.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(saved)))
        // The saved text must match the attachment's content byte for byte.
        idleUntil { saved.exists() && saved.readText() == "Pasta on Monday" }

        // A tap on the row, not on its download button, opens the file in the viewer.
        menu.performClick()
        idleUntil { activity.fragments().any { it is com.branelor.attachments.AttachmentViewerFragment && it.view != null } }
        assertEquals("lunch-menu.pdf", activity.fragments().filterIsInstance<com.branelor.attachments.AttachmentViewerFragment>().single().binding.toolbar.title)
    }

    @Test
    fun anAudioMessageIsRecordedAttachedAndSent() {
        // Recording needs RECORD_AUDIO, granted on the application's shadow.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The microphone gives a tenth of a second of sound, then nothing; the player knows the recording
        val left = java.util.concurrent.atomic.AtomicInteger(8820)
        org.robolectric.shadows.ShadowAudioRecord.setSource(object : org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
            // Each read returns min(left, size) bytes filled with 9 and subtracts them, so once
            // left reaches 0 every read returns 0.
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean) = minOf(left.get(), size).also { java.util.Arrays.fill(data, offset, offset + it, 9.toByte()); left.addAndGet(-it) }
        })
        // MediaInfo(100, 0) gives the recording a duration of 100, which the seek bar's max must
        // match below.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        // The finally block clears the audio source, so later tests do not read this one.
        try {
            val activity = openMessages()
            val thread = activity.openThread("Field trip")
            val field = thread.binding.containerForm.messageEditText
            // Width must be non-zero, since the tap point is computed from the field's size.
            idleUntil { field.width > 0 }
            // A tap through the window on the microphone's middle (nothing lies over it)
            val at = IntArray(2).also { field.getLocationInWindow(it) }
            // The x position is the middle of the right-hand drawable: with the field at 0, width
            // 400, right padding 16 and a 48-wide icon, x = 400 - 16 - 24 = 360.
            val x = at[0] + field.width - field.paddingRight - field.compoundDrawables[2].bounds.width() / 2f
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
                // Down and up are dispatched through the decor view at the field's vertical
                // middle, so the touch goes through normal hit testing.
                activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, x, at[1] + field.height / 2f, 0))
            }
            idleUntil { activity.fragments().any { it is com.branelor.chat.ui.RecordAudioMessageFragment && it.view != null } }
            val sheet = activity.fragments().filterIsInstance<com.branelor.chat.ui.RecordAudioMessageFragment>().single()

            sheet.binding.recordSwitch.isChecked = true
            // The switch is turned off only after the source has given all its bytes.
            idleUntil { left.get() == 0 }
            sheet.binding.recordSwitch.isChecked = false
            // A recorded file and seekBar max 100 show the recording was finished and loaded into
            // the player.
            idleUntil { sheet.viewModel.recordedFile.value != null && sheet.binding.seekBar.max == 100 }
            sheet.binding.btnSend.performClick()
            // The upload is found by its "Recording_" name prefix and must be marked uploaded.
            idleUntil { server.store.list("attachments").map { it.asJsonObject }.any { it["fileName"].asString.startsWith("Recording_") && it["uploaded"]?.asBoolean == true } }
            val recording = server.store.list("attachments").map { it.asJsonObject }.single { it["fileName"].asString.startsWith("Recording_") }
            assertEquals("audio/wav", recording["mimeType"].asString)
            // The content must begin with a WAV header, with "RIFF" and "WAVEfmt".
            assertTrue(recording["content"].asString.startsWith("RIFF") && recording["content"].asString.contains("WAVEfmt"))

            idleUntil { thread.binding.containerForm.findViewById<View>(R.id.rvDocumentsAttachments).visibility == View.VISIBLE }
            // An empty text sends a message that carries only the attachment.
            thread.send("")
            // A message in t-2 must reference the recording's attachment id.
            idleUntil { server.store.where("chat_messages", "chatThreadId", "t-2").any { it.getAsJsonArray("attachments")?.any { a -> a.asJsonObject["id"].asString == recording["id"].asString } == true } }
            idleUntil { thread.shown().contains(recording["fileName"].asString) }
            // The row of an audio file has a play/pause button.
            assertTrue(thread.rowWith(recording["fileName"].asString).findViewById<View>(R.id.playPauseButton) != null)

            // Played (the newest message scrolled into view), then the conversation is left: the recording stops and its player is freed
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0) }
            // Position 0 is the newest row, because rows are ordered newest first.
            thread.binding.rvMessages.scrollToPosition(0)
            // The layout pass must finish so the row can be found among the laid-out children.
            idleUntil { !thread.binding.rvMessages.isLayoutRequested }
            val play = thread.rowWith(recording["fileName"].asString).findViewById<android.widget.CompoundButton>(R.id.playPauseButton)
            play.isChecked = true
            // Walks up from the button to its RecyclerView to get the holder that contains the
            // button.
            val holder = generateSequence(play.parent) { it.parent }.filterIsInstance<RecyclerView>().first().findContainingViewHolder(play)!!
            // The holder's private "player" field is read by reflection to inspect its
            // MediaPlayer.
            val player = holder.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(holder) as android.media.MediaPlayer
            idleUntil { player.isPlaying }
            activity.onBackPressedDispatcher.onBackPressed()
            // Leaving must detach the button from the window, so its holder's view is gone.
            idleUntil { activity.topDestination() == R.id.messagesFragment && !play.isAttachedToWindow }
            // The END state shows the player was released, not only paused.
            assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(player).state)
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource()
        }
    }
}
