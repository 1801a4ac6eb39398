/*
 * Serves as one callback object behind many interfaces, with the constructor's `kind` choosing
 * which branch runs in `apply`, `provideDependency` and `parseJson`. In `apply`, a SQLite database
 * is queried for transport contexts, and the resulting cursor is handed to a second dispatcher of
 * kind 10, which turns the rows into delivery contexts. Other `apply` kinds read counts, flags,
 * longs or concatenated blobs from cursors, or turn timeouts into `SynchronizationException`.
 * `provideDependency` returns shared executors or objects built by registrars, and lazily creates
 * one process-wide `VersionRegistry`. `parseJson` reads report records, or file entries that must
 * carry both a filename and contents.
 */
package app.dispatch

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.JsonReader
import androidx.activity.result.ActivityResultCallback
import androidx.databinding.d_2
import androidx.databinding.r_2
import androidx.databinding.v_2
import androidx.databinding.w_2
import com.branelor.app.main.activity.MainActivity
import com.branelor.auth.login.ui.LoginFragment
import com.branelor.wmrhsd.R
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import components.DependencyFactory
import components.RegistrarProcessor
import core.DependencyContainer
import delivery.DeliveryContext
import events.Event
import events.EventListener
import holders.ValueHolder
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ScheduledExecutorService
import listeners.ResultListener
import platform.UserAgentSource
import platform.VersionEntry
import platform.VersionProvider
import platform.VersionRegistry
import priority.PriorityCodes
import report.ReportFile
import reportjson.ObjectParser
import reportjson.ReportJsonCodec
import shape.AbsoluteCorner
import shape.ClampedCorner
import shape.CornerMeasure
import shape.CornerOperator
import storage.EventStore
import storage.StoreFunction
import tabs.TabConfigurator
import tasks.FailureListener
import transport.TransportFunction
import util.Mapper

// Shared callback class; each instance runs the branch selected by `kind`.
// The bare static reads below only force class initialization.
class TaskDispatcher(@JvmField val kind: Int) :
    DependencyFactory,
    d_2,
    Mapper,
    ActivityResultCallback<Any?>,
    FailureListener,
    TransportFunction,
    StoreFunction,
    CornerOperator,
    TabConfigurator,
    ResultListener,
    VersionProvider,
    RegistrarProcessor,
    EventListener,
    ObjectParser {

    /**
     * Ignores `kind`: builds a `v_2` from the three arguments and returns its `c` field.
     */
    override fun d(r: r_2, fieldId: Int, q: ReferenceQueue<r_2>): w_2 {
        val binding = v_2(r, fieldId, q)
        val obj = binding.c
        return obj
    }

    override fun wrapStrategy(strategy: CornerMeasure?): CornerMeasure? {
        MaskableFrameLayout.D
        // Only an `AbsoluteCorner` is replaced, by a `ClampedCorner` of the same size; any other
        // strategy, including null, is returned unchanged.
        val obj = if (strategy is AbsoluteCorner) ClampedCorner(strategy.size) else strategy
        return obj
    }

    override fun setTabLabel(tab: com.google.android.material.tabs.TabLayout.Tab, position: Int) {
        LoginFragment.DEFAULT_STATE
        // The position indexes a two-entry list, so 0 selects the email label and 1 the phone
        // label; any other position throws `IndexOutOfBoundsException` before the parent check.
        val textRes = listOf(R.string.email_tab, R.string.phone_tab)[position]
        // The label text is resolved through the parent `TabLayout`'s resources, so a tab that is
        // not attached cannot be labelled.
        val view = tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
        tab.setText(view.resources.getText(textRes))
    }

    override fun onActivityResult(result: Any?) {
        val flag = result as Boolean?
        MainActivity.NO_FLAGS
    }

    override fun onEventReceived(event: Event?) {
    }

    override fun onFailure(input: Exception?) {
    }

    /**
     * Returns the registrar's component list as it is, whatever `kind` is.
     */
    override fun process(registrar: ComponentRegistrar): List<Component<*>> = registrar.components

    /**
     * Kinds 6 to 13 have their own branches; every other kind falls to the final branch, which
     * reads an optional long.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            6 -> {
                val cursor = input as SQLiteDatabase
                EventStore.DEFAULT_FORMAT
                val array = arrayOf<String?>()
                // The join keeps only contexts that have at least one event, and `distinct`
                // collapses contexts matched by several events; the selection-argument array is
                // empty because the SQL has no placeholders.
                val cursor2 = cursor.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", array)
                // The kind-10 dispatcher does the row mapping, so the column order in this SELECT
                // must match the indexes read there.
                return EventStore.withCursor(cursor2, TaskDispatcher(10))
            }
            7 -> {
                val error = input as Throwable?
                EventStore.DEFAULT_FORMAT
                throw SynchronizationException("Timed out while trying to open db.", error)
            }
            8 -> {
                val cursor = input as Cursor
                EventStore.DEFAULT_FORMAT
                // Reads the first column of the first row; an empty cursor gives 0 here, where the
                // final branch gives null.
                val obj = if (cursor.moveToNext()) cursor.getLong(0) else 0L
                return obj
            }
            9 -> {
                val error = input as Throwable?
                EventStore.DEFAULT_FORMAT
                throw SynchronizationException("Timed out while trying to acquire the lock.", error)
            }
            10 -> {
                val cursor = input as Cursor
                EventStore.DEFAULT_FORMAT
                val executionContext = ArrayList<Any?>()
                while (cursor.moveToNext()) {
                    val builder = DeliveryContext.builder()
                    val arg = cursor.getString(1)
                    builder.setBackendName(arg)
                    // Indexes follow the SELECT in kind 6: 1 is backend_name, 2 is priority and 3
                    // is extras; the `_id` in column 0 is not read.
                    builder.setPriority(PriorityCodes.fromValue(cursor.getInt(2)))
                    val extras = cursor.getString(3)
                    // Flag 0 is `Base64.DEFAULT`; a null extras column stays null instead of being
                    // decoded.
                    val byteArray = if (extras == null) null else Base64.decode(extras, 0)
                    builder.extras = byteArray
                    executionContext.add(builder.build())
                }
                return executionContext
            }
            11 -> {
                val cursor = input as Cursor
                EventStore.DEFAULT_FORMAT
                // Checks the row count without moving the cursor, so an empty result gives false.
                return cursor.count > 0
            }
            12 -> {
                // Advances the cursor by one row and reports whether that row exists.
                return (input as Cursor).moveToNext()
            }
            13 -> {
                val cursor = input as Cursor
                EventStore.DEFAULT_FORMAT
                val executionContext2 = ArrayList<Any?>()
                // Two passes are used: the first collects the blobs and sums their sizes, so the
                // result can be allocated once. For example, blobs of 3 and 5 bytes give an 8-byte
                // array, with the second blob copied in at offset 3.
                var total = 0
                while (cursor.moveToNext()) {
                    val blob = cursor.getBlob(0)
                    executionContext2.add(blob)
                    total += blob.size
                }
                val obj = ByteArray(total)
                var i2 = 0
                // With no rows, the range 0..-1 is empty and a zero-length array is returned.
                for (i in 0..executionContext2.size - 1) {
                    val obj2 = executionContext2[i] as ByteArray
                    System.arraycopy(obj2, 0, obj, i2, obj2.size)
                    i2 += obj2.size
                }
                return obj
            }
            else -> {
                val cursor = input as Cursor
                EventStore.DEFAULT_FORMAT
                // Returns null when the cursor has no row.
                var ret: Long? = if (cursor.moveToNext()) cursor.getLong(0) else null
                return ret
            }
        }
    }

    override fun provideDependency(container: DependencyContainer): Any? {
        when (kind) {
            // Kinds 0, 1 and 2 each return a different shared executor held by
            // `ExecutorsRegistrar`, cast to `ScheduledExecutorService`.
            0 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            1 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            2 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            3 -> {
                ExecutorsRegistrar.a
                return Gravity.INSTANCE
            }
            4 -> {
                return TransportRegistrar.a(container)
            }
            5 -> {
                return FirebaseInstallationsRegistrar.a(container)
            }
            6 -> {
                return FirebaseMessagingRegistrar.a(container)
            }
            else -> {
                // Reached for kinds 7 and above and for negative kinds; it collects every
                // `VersionEntry` instance the container provides.
                val versions = container.instancesOf(VersionEntry::class.java)
                var registry = VersionRegistry.instance
                // Lazily create the shared registry, double-checked under the class lock.
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        // The registry is read again under the lock, so an instance created by
                        // another thread after the first check is reused and not replaced.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // Each call builds a new `UserAgentSource`, but every call shares the same
                // registry.
                return UserAgentSource(versions, registry)
            }
        }
    }

    @Throws(IOException::class)
    override fun parseJson(reader: JsonReader): Any? {
        // Only kinds 27 and 28 are handled here; every other kind falls through to `readValue` at
        // the end.
        when (kind) {
            27 -> {
                return ReportJsonCodec.readRecord(reader)
            }
            28 -> {
                var str2 = ""
                ReportJsonCodec.ENCODER
                // `first` collects the filename and `second` the decoded contents; both start
                // unset, and any key may be absent from the object.
                val holder = ValueHolder(27)
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    when (name) {
                        "filename" -> {
                            val filename = reader.nextString()
                            if (filename == null) {
                                throw NullPointerException("Null filename")
                            }
                            holder.first = filename
                        }
                        "contents" -> {
                            // Flag 2 is `Base64.NO_WRAP`.
                            var byteArray = Base64.decode(reader.nextString(), 2)
                            if (byteArray == null) {
                                throw NullPointerException("Null contents")
                            }
                            holder.second = byteArray
                        }
                        else -> {
                            // Unknown keys are skipped so that extra fields do not stop the object
                            // from parsing.
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                // Names of missing fields are gathered in order; for example, an object with
                // neither field fails with "Missing required properties: filename contents".
                if (holder.first == null) {
                    str2 = str2 + " filename"
                }
                if (holder.second == null) {
                    str2 = str2 + " contents"
                }
                if (str2.isEmpty()) {
                    return ReportFile(holder.first as String, holder.second as ByteArray)
                }
                throw IllegalStateException("Missing required properties:" + str2)
            }
        }
        // Any kind without its own branch parses a general value here.
        return ReportJsonCodec.readValue(reader)
    }
}
