/*
 * Many parameterless callbacks share this one class: the int y picks a body and z holds the object
 * that body works on. invoke either returns a built value (an adapter, a WorkManager, an intent's
 * extras Bundle, a file provider authority string or a paging source from a()) or runs a side
 * effect through b() and returns Unit. b and a switch on the same y codes as invoke, so each Unit
 * code in invoke needs a matching branch in b, and each source code needs one in a. Unmatched
 * codes fall into the else branches.
 */
package androidx.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.branelor.app.livefeed.ui.LiveFeedFragment
import com.branelor.app.main.menu.schools.di.QuateVelBottomSheetDialog
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.chat.ui.MessagesListViewModel
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.MessagesThreadViewModel
import com.branelor.chat.ui.models.ThreadUI
import com.branelor.classes.menu.SelectClassBottomSheet
import com.branelor.classes.menu.wards.SelectWardBottomSheet
import com.branelor.core.ui.customviews.PermissionEmbedded
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.media.athletics.ui.AthleticsViewModel
import com.branelor.media.dining.ui.DiningFragment
import com.branelor.media.dining.ui.DiningViewModel
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.events.ui.EventsViewModel
import com.branelor.wmrhsd.R
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Lambda
import java.io.File
import androidx.paging.PagingSource
import androidx.room.RoomSQLiteQuery
import androidx.work.WorkManager
import mathutils.Result

/** Several no-argument lambdas in one class: [y] selects the body, [z] is the captured receiver. */
class SupplierLambda(@JvmField val y: Int, @JvmField val z: Any?) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Dispatches on y, and every branch casts z to the type that body expects, so a mismatched
     * pair throws ClassCastException. Branches that return Unit run their side effect in b()
     * first. Branches 16, 18, 26 and 28 build a source in a().
     */
    override operator fun invoke(): Any? {
        when (y) {
            // y = 0-11 were library lambdas R8 merged here (CoroutineLiveData, ViewModelProvider,
            // NavHostFragment's controller and NavInflater, Room paging invalidation,
            // FrameworkSQLiteOpenHelper, androidx.window Version); they reach private members and
            // are cut (see README).
            12-> {
                b()
                return Unit
            }
            13-> {
                b()
                return Unit
            }
            // viewModel is read from the fragment at call time, so the adapter is bound to
            // whatever LoginViewModel the fragment holds at that moment.
            14-> {
                val loginFragment = z as LoginFragment
                val viewModel: LoginViewModel = loginFragment.viewModel
                return app.auth.countrycode.LoginAdapter(viewModel)
            }
            15-> {
                b()
                return Unit
            }
            16-> {
                return a()
            }
            17-> {
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this case only works while MessagesThreadFragment is attached.
                val context = (z as MessagesThreadFragment).requireContext()

                return WorkManager.getInstance(context)
            }
            18-> {
                return a()
            }
            19-> {
                b()
                return Unit
            }
            20-> {
                val selectClassBottomSheet = z as SelectClassBottomSheet
                // Each invocation builds a new listener and a new adapter, so calling the lambda
                // twice gives two separate adapters.
                val clickListener = app.binding.ClassClickListener(selectClassBottomSheet, 0)
                return app.binding.ClassesAdapter(clickListener)
            }
            21-> {
                val selectWardBottomSheet = z as SelectWardBottomSheet
                val clickListener = app.wards.ui.WardClickListener(selectWardBottomSheet, 0)
                return app.wards.ui.WardsAdapter(clickListener)
            }
            22-> {
                b()
                return Unit
            }
            23-> {
                // There are two failure paths. An Activity with no Intent throws "has a null
                // Intent", and an Intent with no extras throws "has null extras". Only an Intent
                // carrying a Bundle returns it.
                val activity = z as Activity
                val intent: Intent? = activity.intent
                var extras: Bundle? = null
                if (intent != null) {
                    extras = intent.extras
                    if (extras == null) {
                        throw IllegalStateException("Activity " + activity + " has null extras in " + intent)
                    }
                }
                if (extras == null) {
                    throw IllegalStateException("Activity " + activity + " has a null Intent")
                }
                return extras
            }
            24-> {
                // The authority is the package name plus a suffix: for a package named x.y this
                // returns "x.y.fileprovider".
                val packageName = (z as ImageEditorActivity).applicationContext.getPackageName()
                return packageName + ".fileprovider"
            }
            // Case 26 comes before 25, but a when matches exact values, so the order does not
            // change which body runs.
            26-> {
                return a()
            }
            25-> {
                b()
                return Unit
            }
            27-> {
                b()
                return Unit
            }
            28-> {
                return a()
            }
            else -> {
                b()
                return Unit
            }
        }
    }



    /**
     * b is public, so calling it directly with a code that invoke handles elsewhere, such as 14,
     * falls to the else branch and casts z to EventsFragment.
     */
    fun b() {
        when (y) {
            12 -> {
                val liveFeedFragment = z as LiveFeedFragment
                liveFeedFragment.viewModel.refresh(null)
            }
            13 -> {
                val quateVelBottomSheetDialog = z as QuateVelBottomSheetDialog
                val editor = quateVelBottomSheetDialog.viewModel.preferences.sharedPreferences.edit()
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so a later read in the same process sees true straight away.
                editor.putBoolean("select_your_schools_seen", true)
                editor.apply()
            }
            15 -> {
                val loginPhoneFragment = z as LoginPhoneFragment
                val binding = loginPhoneFragment.binding
                // binding!! throws NullPointerException when the fragment has no binding, and the
                // cast requires phoneInputLayout to be a TextInputLayout.
                val pickerButton = binding!!.phoneInputLayout as TextInputLayout
                pickerButton.setHelperTextEnabled(true)
                // Helper text is enabled first, then the invalid_phone_number string resource is
                // set as the error on the layout.
                pickerButton.setError(loginPhoneFragment.getString(R.string.invalid_phone_number))
            }
            19 -> {
                (z as chat.ui.attachments.SelectableItemView).binding.checkBox.setChecked(false)
            }
            22 -> {
                (z as PermissionEmbedded).setVisibility(8)
            }
            25 -> {
                val documentsBottomSheetDialog = z as DocumentsBottomSheetDialog
                // The dialog is dismissed before the action runs. If dialog is null, only the
                // OpenDocumentAction for the sheet's document is sent.
                documentsBottomSheetDialog.dialog?.dismiss()
                documentsBottomSheetDialog.onDocumentAction.invoke(d9.OpenDocumentAction(documentsBottomSheetDialog.document))
            }
            27 -> {
                val diningFragment = z as DiningFragment

                val viewModel = diningFragment.viewModel
                viewModel.refresh(null)
            }
            else-> {
                val viewModel: EventsViewModel = (z as EventsFragment).viewModel
                viewModel.refresh(null)
            }
        }
    }

    /**
     * Every call builds a fresh paging source for the codes 16, 18 and 26. Any other y takes the
     * else branch, which expects z to be a DiningViewModel.
     */
    fun a(): PagingSource<*, *> {

        when (y) {
            16 -> {
                val viewModel = z as MessagesListViewModel
                val repository = viewModel.chatsRepository
                // The current class value must be a Result whose data is a cd.Classroom, or the
                // casts throw. The id itself may still be null.
                val classId = ((repository.classesRepository.currentClass.value as Result<*>).data as cd.Classroom).id
                val dao = repository.chatsDao
                // The query is acquired with one bind slot for its single placeholder. A null
                // classId binds SQL NULL, and because class_id = NULL is never true in SQL, that
                // query returns no rows.
                val query = RoomSQLiteQuery.acquire("select * from chats where class_id = ? ORDER BY last_message_send_at DESC", 1)
                if (classId == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, classId)
                }
                return app.chat.dao.QueryPagingSource(
                    dao,
                    query,
                    dao.database,
                    arrayOf("ParticipantChatThreadCrossRef", "ParticipantEntity", "chats"),
                    0
                )
            }
            18 -> {
                val viewModel = z as MessagesThreadViewModel
                val messagesRepository = viewModel.messagesRepository
                // When the thread value or its id is null, the id falls back to an empty string,
                // so bindString always receives a non-null argument.
                val chatThreadId = (viewModel.thread.value as ThreadUI?)?.id ?: ""
                val dao = messagesRepository.messagesDao
                // Rows are sorted by status ascending first, and within each status the newest
                // created_at comes first.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM MessageEntity WHERE chat_thread_id == ? ORDER BY status ASC, created_at DESC ", 1)
                query.bindString(1, chatThreadId)
                return app.chat.dao.QueryPagingSource(
                    dao,
                    query,
                    dao.database,
                    arrayOf("ParticipantEntity", "ReadReceiptEntity", "MessageEntity"),
                    1
                )
            }
            26 -> {
                val athleticsViewModel = z as AthleticsViewModel
                val factory = athleticsViewModel.pagingSourceFactory
                val filterIds: ArrayList<*> = factory.filterIds

                // The ids are joined into a bracketed list: filterIds of 3 and 7 give "[3,7]", and
                // an empty list gives an empty filter string.
                val filters = if (!filterIds.isEmpty()) filterIds.joinToString(",", "[", "]") else ""
                val pagingSource = paging.AthleticsPagingSource(factory.repository, factory.service, filters, factory.query)
                // The factory keeps a reference to each new source, replacing the previous one
                // each time this case runs.
                factory.pagingSource = pagingSource
                return pagingSource
            }
            else -> {
                val diningViewModel = z as DiningViewModel
                val factory = diningViewModel.pagingSourceFactory
                val pagingSource = app.paging2.DiningPagingSource(factory.repository, factory.menuId)

                // latestSource is updated with the new source before it is returned, so whoever
                // reads latestSource sees the source that was built last.
                factory.latestSource.value = pagingSource
                return pagingSource
            }
        }
    }
}
