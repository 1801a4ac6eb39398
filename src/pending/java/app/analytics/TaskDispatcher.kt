/*
 * Bundles many small, unrelated callbacks into one class, where the integer kind chosen at
 * construction decides which interface behaviour is active and what type target must hold. As a
 * CallBack it wraps a TrackedCall, notifying its tracker before forwarding responses and failures
 * to the wrapped callback. As an inverse binding listener it copies edited text into the bound
 * form item. As a factory it builds loaders, decode or engine tasks and digest holders, and it
 * also streams data to files, logs chat-message analytics and decodes base64 image data URLs.
 * Methods cast target to the type their branch expects, so a mismatched kind and target fails with
 * ClassCastException.
 */
package app.analytics

import android.os.ParcelFileDescriptor
import android.util.Base64
import android.util.Log
import api.ApiService
import arrays.ByteArrayPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import chat.SentMessageParams
import classes.ClassesMapper
import com.apollographql.apollo.exception.ApolloException
import com.bumptech.glide.manager.RequestManagerFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bumptech.glide.manager.RequestManagerTreeNode
import kotlinx.coroutines.launch
import diskcache.DiskCacheProvider
import download.DownloadTask
import encoding.EncodeOptions
import encoding.FileEncoder
import engine.DecodeTask
import engine.EngineTask
import engine.EngineTaskListener
import engine.ResourceReleaseListener
import entrybinding.TextEntryBindingImpl
import executors.TaskExecutor
import formbinding.FormEntryBinding
import formbinding.FormEntryBindingImpl
import formbinding.FormEntrySecondaryBinding
import formbinding.FormEntrySecondaryBindingImpl
import formbinding.FormFieldBinding
import formbinding.FormFieldBindingImpl
import formbinding.FormInputBinding
import formbinding.FormInputBindingImpl
import formbinding.FormNoteBinding
import formbinding.FormNoteBindingImpl
import formbinding.FormSectionBindingImpl
import formbinding.FormTextBinding
import formbinding.FormTextBindingImpl
import groups.ObjectGroup
import holders.ObjectPair
import interceptor.CallBack
import interceptor.FetchSourceType
import interceptor.InterceptorResponse
import items.ItemMapper
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import listeners.DownloadListener
import lists.ListMapper
import loader.DataLoader
import loader.EnumCompanion
import loader.InstanceFactory
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loaders.StreamLoader
import mapperkit.SimpleMapper
import mappers.ContextMapper
import mapping.MapperSet
import mapping.MappingContext
import mime.MimeTypeResolver
import kotlin.Pair
import pooling.DigestHolder
import pooling.FactoryPool
import pools.ObjectPool
import providers.ValueProvider
import submitbinding.SubmitAssignmentBinding
import submitbinding.SubmitAssignmentBindingImpl
import tags.TagMapper
import tasks.TaskRunnable
import tracking.AnalyticsTracker
import tracking.DefaultAnalyticsTracker

// Most members branch on [kind]; [target] holds the object the chosen branch works on.
class TaskDispatcher : CallBack, androidx.databinding.InverseBindingListener, ValueProvider, InstanceFactory, LoaderFactory, FileEncoder, RequestManagerTreeNode {
    /**
     * Values used here include 3, 6 to 14, 17, 18, 23 to 25 and 27 to 29; any value a method does
     * not match falls into that method's else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Set once in a constructor and never reassigned, though methods change its own state, such as
     * a binding's dirty flags or a pooled buffer.
     */
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(api: ApiService) {
        kind = 14
        target = api
    }

    constructor(analytics: AnalyticsTracker) {
        kind = 3
        target = analytics
    }

    /**
     * Kind 24 gets a new kind-23 dispatcher pointing back at this one, which build() later hands
     * to DataLoader. Kind 27 gets a fresh kind-25 dispatcher. Every other kind gets a coroutine
     * scope with a SupervisorJob, so one failed launch does not cancel sibling downloads.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            24 -> TaskDispatcher(23, this)
            27 -> TaskDispatcher()
            else -> CoroutineScope(SupervisorJob())
        }
    }

    /**
     * Kind 25 owns a FactoryPool built around this dispatcher itself.
     */
    constructor() {
        kind = 25
        target = FactoryPool(this)
    }

    // Sets the second dirty flag of the bound section and asks for a rebind.
    private fun markSectionDirty() {
        val binding = target as FormSectionBindingImpl
        // The flag is OR-ed in while holding the binding's monitor, the same lock used by kind 6
        // in h(); the follow-up call runs after the lock is released.
        synchronized(binding) {
            binding.dirtyFlags = binding.dirtyFlags or 2L
        }
        binding.G()
    }

    /**
     * Kind 24 wraps its back-referencing kind-23 dispatcher in a DataLoader; every other kind
     * passes target to StreamLoader, so target must be a TaskDispatcher here, as it is for kinds
     * 24 and 27.
     */
    override fun build(registry: LoaderRegistry): Loader {
        val kind = this.kind
        val target = this.target
        return when (kind) {
            24 -> DataLoader(1, target as TaskDispatcher)
            else -> StreamLoader(target as TaskDispatcher)
        }
    }

    /**
     * The tracker's follow-up task is only queued on its executor before the failure is forwarded,
     * so the wrapped callback may hear of the failure before that task has run.
     */
    override fun onFailure(e: ApolloException) {
        val call = target as TrackedCall
        val tracker = call.tracker
        val request = call.request
        val task = FetchTrackerTask(tracker, request, 1)
        tracker.executor.execute(task)
        call.callBack.onFailure(e)
    }

    /**
     * Kind 17 takes a disk cache provider and an object pool from a pair. Kind 18 takes four
     * TaskExecutors, a task listener, a release listener and a pool from a seven-slot group, in
     * slot order. Any other kind makes a SHA-256 digest holder, and each call returns a new
     * object.
     */
    override fun create(): Any {
        val kind = this.kind
        val target = this.target
        when (kind) {
            17 -> {
                val pair = target as ObjectPair
                return DecodeTask(pair.first as DiskCacheProvider, pair.second as ObjectPool)
            }
            18 -> {
                val group = target as ObjectGroup
                return EngineTask(
                    group.first as TaskExecutor, group.second as TaskExecutor, group.third as TaskExecutor,
                    group.fourth as TaskExecutor, group.fifth as EngineTaskListener,
                    group.sixth as ResourceReleaseListener, group.seventh as ObjectPool
                )
            }
            else -> {
                try {
                    return DigestHolder(MessageDigest.getInstance("SHA-256"))
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    /**
     * Returns at once; the DownloadTask runs later and receives the descriptor, listener, url and
     * this dispatcher.
     */
    fun download(url: String, descriptor: ParcelFileDescriptor?, listener: DownloadListener) {
        // target must be the CoroutineScope made by the single-argument constructor for kinds other
        // than 24 and 27; the download runs on the IO dispatcher.
        (target as CoroutineScope).launch(Dispatchers.IO, block = DownloadTask(descriptor, listener, url, this, null))
    }

    /**
     * Each call builds a new set of eighteen mappers; only the context mapper depends on target,
     * which must be a MappingContext, and the rest use no or fixed constructor arguments.
     */
    fun createMappers(): Any {
        val contextMapper = ContextMapper(target as MappingContext)
        val simpleMapper = SimpleMapper()
        val enumCompanion = EnumCompanion()
        val itemMapper = ItemMapper()
        val secondEnumCompanion = EnumCompanion()
        val secondSimpleMapper = SimpleMapper()
        val mimeTypeResolver = MimeTypeResolver(8)
        val listMapper = ListMapper()
        val tagMapper = TagMapper(9)
        val classesMapper = ClassesMapper()
        val thirdSimpleMapper = SimpleMapper()
        val fourthSimpleMapper = SimpleMapper()
        val fifthSimpleMapper = SimpleMapper()
        val secondClassesMapper = ClassesMapper()
        val sixthSimpleMapper = SimpleMapper()
        val seventhSimpleMapper = SimpleMapper()
        val thirdClassesMapper = ClassesMapper()
        val fourthClassesMapper = ClassesMapper()
        // Arguments are positional, so their order here, not the order of creation, decides each
        // slot; for example simpleMapper goes first and contextMapper second.
        return MapperSet(
            simpleMapper, contextMapper, enumCompanion, itemMapper, secondEnumCompanion, secondSimpleMapper,
            mimeTypeResolver, listMapper, tagMapper, classesMapper, thirdSimpleMapper, fourthSimpleMapper,
            fifthSimpleMapper, secondClassesMapper, sixthSimpleMapper, seventhSimpleMapper, thirdClassesMapper,
            fourthClassesMapper
        )
    }

    /**
     * Kind 6 stores the edited text on the binding itself, kind 7 only marks a section dirty,
     * kinds 8 to 13 copy the text into the bound item, and all other kinds treat target as the
     * submit-assignment binding.
     */
    override fun h() {
        val kind = this.kind
        when (kind) {
            6 -> {
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString((target as TextEntryBindingImpl).input)
                val binding = target as TextEntryBindingImpl
                binding.text = s
                synchronized(binding) {
                    // The flag update happens under the binding's lock; the two calls after it run
                    // once the lock is released.
                    binding.dirtyFlags = binding.dirtyFlags or 8L
                }
                binding.g(34)
                binding.G()
            }
            7 -> markSectionDirty()
            8 -> {
                val binding: FormEntryBinding = target as FormEntryBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val item = binding.item
                // With no item bound, the edited text is dropped, not kept for later.
                if (item != null) {
                    item.value = s
                }
            }
            9 -> {
                val binding: FormEntrySecondaryBinding = target as FormEntrySecondaryBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val item = binding.item
                // Kind 9 writes the secondary value, whereas the other form kinds write value.
                if (item != null) {
                    item.secondaryValue = s
                }
            }
            10 -> {
                val binding: FormTextBinding = target as FormTextBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val item = binding.item
                if (item != null) {
                    item.value = s
                }
            }
            11 -> {
                val binding: FormNoteBinding = target as FormNoteBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val item = binding.item
                if (item != null) {
                    item.value = s
                }
            }
            12 -> {
                val binding: FormInputBinding = target as FormInputBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val item = binding.item
                if (item != null) {
                    item.value = s
                }
            }
            13 -> {
                val binding: FormFieldBinding = target as FormFieldBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val item = binding.item
                if (item != null) {
                    item.value = s
                }
            }
            else -> {
                val binding: SubmitAssignmentBinding = target as SubmitAssignmentBindingImpl
                val s = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(binding.input)
                val viewModel = binding.viewModel
                // Either the view model or its text input may be absent; in both cases the text is
                // discarded.
                if (viewModel != null) {
                    val textInput = viewModel.textInput
                    if (textInput != null) {
                        textInput.k(s)
                    }
                }
            }
        }
    }

    /**
     * Copies the whole input stream into file through a 65536-byte buffer borrowed from the array
     * pool. Returns true only when every chunk is written and the file is closed, and false after
     * any IOException, which is logged at debug level (3). The input stream itself is not closed
     * here.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val arrayPool = target as ByteArrayPool
        val buffer = arrayPool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                // read returns -1 only at end of stream; a zero-length read writes nothing and the
                // loop continues.
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            // The buffer goes back to the pool on every path through the try, including failure,
            // so it must not be used after this point.
            arrayPool.put(buffer)
        }
        return success
    }

    /**
     * Logs one SendChatMessage event with four keyed values; the tracker given to the analytics
     * constructor has to be a DefaultAnalyticsTracker for the cast below to succeed.
     */
    fun trackSentMessage(sentMessageParams: SentMessageParams) {
        val tracker = target as AnalyticsTracker
        val map = mapOf(
            Pair("ClassId", sentMessageParams.classId),
            Pair("ProductSection", sentMessageParams.productSection),
            Pair("ThreadId", sentMessageParams.threadId),
            Pair("MessageType", sentMessageParams.messageType)
        )
        (tracker as DefaultAnalyticsTracker).logEvent("SendChatMessage", map)
    }

    /**
     * A disposed tracker silences the response entirely, so the wrapped callback gets neither
     * onResponse nor onCompleted.
     */
    override fun onResponse(response: InterceptorResponse) {
        if ((target as TrackedCall).tracker.disposed) {
            return
        }
        val call = target as TrackedCall
        val tracker = call.tracker
        val request = call.request
        // With dispatchAsync, the tracker's handling is queued on its executor and may finish
        // after the callback below; otherwise handleResponse runs first on the calling thread.
        if (call.tracker.dispatchAsync) {
            val task = TaskRunnable(5, tracker, request, response)
            tracker.executor.execute(task)
        } else {
            tracker.handleResponse(request, response)
        }
        // Completion is forwarded right after the response, which is why this class's own
        // onCompleted does nothing.
        call.callBack.onResponse(response)
        call.callBack.onCompleted()
    }

    override fun toString(): String {
        val kind = this.kind
        val target = this.target
        return when (kind) {
            // Kinds 28 and 29 append the wrapped fragment's own string form; super<Any> gives the
            // default class-name-and-hash text instead of recursing into this method.
            28 -> super<Any>.toString() + "{fragment=" + (target as RequestManagerFragment) + "}"
            29 -> super<Any>.toString() + "{fragment=" + (target as SupportRequestManagerFragment) + "}"
            else -> super<Any>.toString()
        }
    }

    /**
     * Fetch-source events pass straight to the wrapped callback without involving the tracker.
     */
    override fun onFetch(sourceType: FetchSourceType) {
        (target as TrackedCall).callBack.onFetch(sourceType)
    }

    override fun onCompleted() {}

    companion object {
        /**
         * Accepts only strings starting with data:image whose part before the first comma ends in
         * ;base64. For data:image/png;base64,... the prefix is 21 characters long, so the comma
         * sits at index 21 and decoding starts at index 22.
         */
        @JvmStatic
        fun decodeDataUrl(s: String): ByteArrayInputStream {
            if (!s.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }
            var indexOf = s.indexOf(',')
            if (indexOf == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }
            if (!s.substring(0, indexOf).endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }
            indexOf++
            val bytes = Base64.decode(s.substring(indexOf), 0)
            return ByteArrayInputStream(bytes)
        }
    }
}
