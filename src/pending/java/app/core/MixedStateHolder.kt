/*
 * Keeps five untyped slots whose contents are chosen by the constructor and recorded in fKind, so
 * each method only works on a holder built for it. As an interceptor callback it forwards events
 * to a stored callback, and for kinds 3 and 5 it continues the interceptor chain with a follow-up
 * request or retries a failed request against the network. As a cache field resolver it reads a
 * field's value from a record and follows cache references through a GraphQLStore. It also checks
 * and builds session events, exceptions and stack frames, and rebuilds a GraphQL client whenever
 * the auth token changes. For JSON deserialization with external type ids, handleProperty and
 * handleTypeIdProperties collect ids and buffered value tokens per property index while parsing,
 * and applyExternalTypeIds or deserializeWithExternalTypeIds then join each id with its value.
 */
package app.core

import android.accounts.Account
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.apollographql.apollo.cache.normalized.internal.CacheMissException
import com.apollographql.apollo.exception.ApolloException

import auth.AuthRepository
import cache.CacheKey
import cache.CacheReference
import cache.EmptyStores
import cache.Record
import cacheheaders.CacheHeaders
import cacheread.FieldValueResolver
import cacheread.GraphQLStore
import chain.InterceptorChain
import client.DispatcherThreadFactory
import client.GraphQLClient
import client.GraphQLClientBuilder
import client.SubscriptionStoreSupplier
import collection.ScopeSet
import common.ClientSettings
import common.OperationVariables
import descriptors.ModuleDescriptor
import fetcher.CacheFetcherInterceptor
import functions.RequestFunction
import graphql.ResponseField
import graphql.ScalarAdapter
import graphql.ScalarTypeAdapters
import host.HostController
import http.CallFactory
import http.HttpUrl
import http.HttpUrlParser
import http.OkHttpClient
import interceptor.FetchSource
import interceptor.InterceptorCallback
import interceptor.InterceptorRequest
import interceptor.InterceptorResponse
import interceptor.PersistedOperationInterceptor
import javaresolve.JavaResolverComponents
import javaresolve.TypeParameterResolver
import javatypes.JavaTypeResolver
import jsoncore.JsonParser
import jsoncore.JsonToken
import jsoncreator.PropertyBasedCreator
import jsondatabind.DeserializationContext
import jsondatabind.DeserializationFeature
import jsondatabind.JavaType
import jsondeser.PropertyValueBuffer
import jsondeser.SettableBeanProperty
import jsondeserimpl.ExtTypedProperty
import jsontype.TypeDeserializer
import jsontypeimpl.TypeDeserializerBase
import jsonutil.TokenBuffer
import jsonutil.TokenBufferParser
import jsonutil.TokenSegment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import logging.Logger
import mapping.MapperFactory
import model.EventApp
import model.EventCause
import model.EventDevice
import model.EventException
import model.EventLog
import model.FrameList
import model.SessionEvent
import model.StackFrame
import app.optional.Present
import app.optional.Resolver
import scalar.AwsScalarType
import signin.SignInOptions
import storage.StorageManager
import subscription.SubscriptionManager
import tracking.CallTracker
import transport.WebSocketTransportFactory
import util.KeyUtils

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Multi-purpose holder; what each of the five slots holds depends on [fKind].
 */
class MixedStateHolder : Resolver, InterceptorCallback, FieldValueResolver<Record> {

    /**
     * Slot whose content depends on the constructor, for example the last seen auth token for
     * getClient, the per-property token buffers for the deserialization methods, the required
     * integer for the exception and frame builders, or the replay flow of the flow constructor.
     */
    @JvmField
    var first: Any? = null
    /**
     * Slot holding, among others, the server URL, the JavaType being deserialized, the session
     * timestamp, or the downstream InterceptorCallback that every kind except 3 forwards to.
     */
    @JvmField
    var second: Any? = null
    /**
     * Slot holding, among others, the OkHttpClient, the operation variables used for cache keys,
     * the ExtTypedProperty array whose indexes key all per-property arrays, or the shared flow.
     */
    @JvmField
    var third: Any? = null
    /**
     * Slot holding, among others, the cached GraphQLClient, the ReentrantLock used by runLocked,
     * the per-property type id strings, the launched Job, or the cache headers passed to store
     * reads.
     */
    @JvmField
    var fourth: Any? = null
    /**
     * Slot holding, among others, the AuthRepository, the property-name-to-index map read by
     * handleProperty, or the flow wrapped with the subscription block.
     */
    @JvmField
    var fifth: Any? = null
    /**
     * Chooses the branch the callback methods take; kinds 3 and 5 have their own interceptor
     * behaviour and every other value takes the plain forwarding branch.
     */
    @JvmField
    var fKind = 0

    /**
     * Only kind 13 fills a slot here, putting the default sign-in options in first so
     * createTokenRequest has a value; every other kind leaves all five slots null until set from
     * outside.
     */
    constructor(kind: Int) {
        this.fKind = kind
        if (kind != 13) {
            return
        }
        this.first = SignInOptions.DEFAULT
    }

    /**
     * Kind 3 passes the error on to the callback in fourth; kind 5 retries the same request unless
     * the cache fetcher in first has been disposed.
     */
    override fun onError(e: ApolloException) {
        when (fKind) {
            3 -> (fourth as InterceptorCallback).onError(e)
            5 -> {
                if (!(first as CacheFetcherInterceptor).disposed) {
                    // Copying the request with fetchFromCache set to false sends the retry past
                    // the cache; the chain in fifth runs it on the executor in fourth and reports
                    // to the callback in second.
                    val builder = (third as InterceptorRequest).toBuilder()
                    builder.fetchFromCache = false
                    val request = builder.build()
                    (fifth as InterceptorChain).proceedAsync(
                        request,
                        fourth as Executor?,
                        second as InterceptorCallback?
                    )
                }
            }
            else -> {
                (third as InterceptorRequest).operation.name().name()
                throw NullPointerException()
            }
        }
    }

    /**
     * Picks the lookup by the ordinal of the field type: ordinal 6 follows a single reference,
     * ordinal 7 walks a list that may hold references, and any other type returns the stored value
     * as it is.
     */
    override fun apply(field: ResponseField, recordSet: Record): Any? {
        return when (field.type.ordinal) {
            6 -> {
                val cacheKey = CacheKey.NO_KEY
                val reference = if (cacheKey == CacheKey.NO_KEY)
                    readFromCache(field, recordSet) as CacheReference?
                else
                    CacheReference(cacheKey.key)
                // A null stored value gives null; a reference whose record the store in second
                // cannot find raises an IllegalStateException through error().
                reference?.let {
                    (second as GraphQLStore).read(it.key, fourth as CacheHeaders?)
                        ?: error("Cache MISS: failed to find record in cache by reference")
                }
            }
            // Nested lists inside the stored list are resolved recursively by
            // resolveListReferences.
            7 -> resolveListReferences(readFromCache(field, recordSet) as List<*>?)
            else -> readFromCache(field, recordSet)
        }
    }

    /**
     * Builds a session event; throws if timestamp, type, app or device is missing.
     */
    fun buildEvent(): SessionEvent {
        // Collects the name of every missing value before failing, in the order timestamp, type,
        // app, device; for example a null timestamp and a null device give the message "Missing
        // required properties: timestamp device".
        var missing = if ((second as Long?) == null) " timestamp" else ""
        if ((third as String?) == null) {
            missing = missing + " type"
        }
        if ((fifth as EventApp?) == null) {
            missing = missing + " app"
        }
        if ((fourth as EventDevice?) == null) {
            missing = missing + " device"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // The log in first may stay null; note that app is read from fifth and device from fourth,
        // the same positions the SessionEvent constructor below fills.
        return SessionEvent(
            second as Long?,
            third as String?,
            fifth as EventApp?,
            fourth as EventDevice?,
            first as EventLog?
        )
    }

    /**
     * Builds an event exception; throws if type, frames or overflow count is missing.
     */
    fun buildException(): EventException {
        // Names are collected in the order type, frames, overflowCount; the values in third and
        // fourth are optional and may be null in the result.
        var missing = if ((second as String?) == null) " type" else ""
        if ((fifth as FrameList?) == null) {
            missing = missing + " frames"
        }
        if ((first as Int?) == null) {
            missing = missing + " overflowCount"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return EventException(
            second as String?,
            third as String?,
            fifth as FrameList?,
            fourth as EventCause?,
            first as Int?
        )
    }

    /**
     * Builds a stack frame; throws if pc, symbol, offset or importance is missing.
     */
    fun buildFrame(): StackFrame {
        // Missing values are listed in the order pc, symbol, offset, importance; the value in
        // fifth is optional and is passed through even when null.
        var missing = if ((second as Long?) == null) " pc" else ""
        if ((third as String?) == null) {
            missing = missing + " symbol"
        }
        if ((fourth as Long?) == null) {
            missing = missing + " offset"
        }
        if ((first as Int?) == null) {
            missing = missing + " importance"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return StackFrame(
            second as Long?,
            third as String?,
            fifth as String?,
            fourth as Long?,
            first as Int?
        )
    }

    /**
     * Runs block with the two SlotState objects while holding the lock in fourth, as set up by the
     * HostController constructor; a non-null newRecordSet replaces fifth within the same lock
     * hold, before block runs, and a null one leaves fifth unchanged.
     */
    fun runLocked(newRecordSet: PendingUpdate?, block: (SlotState?, SlotState?) -> Unit) {
        (fourth as ReentrantLock).withLock {
            if (newRecordSet != null) {
                fifth = newRecordSet
            }
            block(second as SlotState?, third as SlotState?)
        }
    }

    /**
     * Kind 3 forwards to the callback in fourth; every other kind forwards to the one in second.
     */
    override fun onSubscribe(disposable: FetchSource) {
        when (fKind) {
            3 -> (fourth as InterceptorCallback).onSubscribe(disposable)
            5 -> (second as InterceptorCallback).onSubscribe(disposable)
            else -> (second as InterceptorCallback).onSubscribe(disposable)
        }
    }

    /**
     * Kind 3 does nothing here, because its onResponseFetch either hands a follow-up request to
     * the chain or completes the callback in fourth itself.
     */
    override fun onComplete() {
        when (fKind) {
            3 -> {
            }
            5 -> (second as InterceptorCallback).onComplete()
            else -> (second as InterceptorCallback).onComplete()
        }
    }

    /**
     * For kind 3 the parsed response is mapped through RequestFunction to an optional follow-up
     * request; when one is present the chain in third runs it, otherwise the response is passed on
     * and the callback in fourth is completed.
     */
    override fun onResponseFetch(networkResponse: InterceptorResponse) {
        when (fKind) {
            3 -> {
                // A disposed interceptor in first drops the response, so no callback method is
                // called at all.
                if ((first as PersistedOperationInterceptor).disposed)
                    return
                val interceptor = first as PersistedOperationInterceptor
                val request = second as InterceptorRequest?
                val cacheResponse = networkResponse.parsedResponse.transform(
                    RequestFunction(interceptor, request, 4)
                )
                if (cacheResponse.isPresent()) {
                    (third as InterceptorChain).proceedAsync(
                        cacheResponse.get() as InterceptorRequest?,
                        fifth as Executor?,
                        fourth as InterceptorCallback?
                    )
                } else {
                    (fourth as InterceptorCallback).onResponseFetch(networkResponse)
                    (fourth as InterceptorCallback).onComplete()
                }
            }
            // Kind 5 and all other kinds forward the response unchanged to the callback in second.
            5 -> (second as InterceptorCallback).onResponseFetch(networkResponse)
            else -> (second as InterceptorCallback).onResponseFetch(networkResponse)
        }
    }

    /**
     * Reads the value stored under the field's cache key, or throws [CacheMissException].
     */
    fun readFromCache(field: ResponseField, recordSet: Record): Any? {
        // The key is built from the field together with the operation variables in third, so the
        // same field with different arguments maps to different record entries.
        val key = (first as KeyUtils).fieldKey(field, third as OperationVariables?)
        // Checking containsKey rather than a null result means a stored null is returned as null
        // and only an absent key counts as a cache miss.
        if (!recordSet.fields.containsKey(key)) {
            throw CacheMissException(recordSet, field.fieldName)
        }
        return recordSet.fields[key]
    }

    /**
     * Returns a new list of the same size in which each CacheReference is replaced by the record
     * read from the store in second, nested lists are resolved recursively and other values are
     * kept, so [ref a, [ref b], 5] becomes [record a, [record b], 5]; null input gives null.
     */
    fun resolveListReferences(list: List<*>?): ArrayList<Any?>? {
        if (list == null)
            return null
        return ArrayList<Any?>(list.size).apply {
            list.forEach {
                when (it) {
                    is CacheReference -> {
                        add(
                            (second as GraphQLStore).read(it.key, fourth as CacheHeaders?)
                                ?: error("Cache MISS: failed to find record in cache by reference")
                        )
                    }
                    is List<*> -> add(resolveListReferences(it))
                    else -> add(it)
                }
            }
        }
    }

    /**
     * Returns the cached client while the auth token is unchanged, otherwise builds a new one.
     */
    fun getClient(): GraphQLClient {
        // The client in fourth is reused only while the token saved in first equals the
        // repository's current token; on the first call fourth is null, so a client is always
        // built then.
        val cached = fourth as GraphQLClient?
        if (cached != null && (first as String?) == (fifth as AuthRepository).currentToken()) {
            return cached
        }
        val socketUrl = (second as String)
            .replace("https", "wss")
            .replace("appsync-api", "appsync-realtime-api")
        // The token is saved before building so the next call compares against the token this
        // client was built with.
        first = (fifth as AuthRepository).currentToken()
        Logger.tree.log(socketUrl)
        val builder = GraphQLClientBuilder()
        val serverUrl = second as String
        KeyUtils.checkNotNull(serverUrl, "serverUrl == null")
        var httpUrl: HttpUrl? = null
        // A URL that HttpUrlParser rejects leaves httpUrl null, and that null is then handed to
        // the checkNotNull call on builder.serverUrl below.
        try {
            httpUrl = HttpUrlParser.parse(serverUrl)
        } catch (e: IllegalArgumentException) {
        }
        builder.serverUrl = httpUrl
        val transportFactory = WebSocketTransportFactory(socketUrl, third as OkHttpClient?)
        builder.subscriptionTransportFactory = Present(transportFactory)
        // The AWSJSON scalar adapter is put into the builder's map before that map is wrapped as
        // unmodifiable in ScalarTypeAdapters.
        val scalarType = AwsScalarType.AWSJSON
        val adapter = ScalarAdapter(1)
        val adapters = builder.customTypeAdapters
        adapters.put(scalarType, adapter)
        val okHttpClient = third as OkHttpClient?
        KeyUtils.checkNotNull(okHttpClient, "okHttpClient is null")
        builder.callFactory = okHttpClient
        KeyUtils.checkNotNull(builder.serverUrl, "serverUrl is null")
        val mapperFactory = MapperFactory()
        val configuredFactory = builder.callFactory
        val callFactory: CallFactory = configuredFactory ?: OkHttpClient()
        // With zero core threads, no practical upper bound and a SynchronousQueue, each task runs
        // on an idle thread or a new one, and idle threads end after 60 seconds.
        val executor = ThreadPoolExecutor(
            0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(), DispatcherThreadFactory(builder)
        )
        val scalarTypeAdapters = ScalarTypeAdapters(Collections.unmodifiableMap(adapters))
        val store = EmptyStores.NONE
        val transport = builder.subscriptionTransportFactory
        if (transport.isPresent()) {
            val storeSupplier = SubscriptionStoreSupplier(0, builder, store)
            SubscriptionManager(
                scalarTypeAdapters,
                transport.get() as WebSocketTransportFactory?,
                builder.connectionParams,
                executor,
                builder.heartbeatTimeout,
                storeSupplier
            )
        }
        val tracker = CallTracker()
        val client = GraphQLClient(
            builder.serverUrl,
            callFactory,
            scalarTypeAdapters,
            executor,
            builder.httpCache,
            builder.defaultCachePolicy,
            builder.defaultFetcher,
            mapperFactory,
            Collections.unmodifiableList(builder.applicationInterceptors),
            Collections.unmodifiableList(builder.interceptorFactories),
            tracker
        )
        // Storing the client in fourth lets later calls with the same token return it from the
        // check at the top.
        fourth = client
        return client
    }

    /**
     * Kind 1 holds the controller, two SlotState objects built from it, and the lock that
     * runLocked takes; fifth stays null until runLocked receives an update.
     */
    constructor(constructorMarker: HostController) {
        this.fKind = 1
        this.first = constructorMarker
        this.second = SlotState(constructorMarker)
        this.third = SlotState(this.first as HostController)
        this.fourth = ReentrantLock()
    }

    constructor(
        first: kotlinx.coroutines.flow.Flow<*>,
        orchestrator: CoroutineScope
    ) {
        // Kind 0 wraps the upstream flow: the shared flow in third replays one value and buffers
        // without a practical limit, fifth exposes it with the subscription block attached, and
        // first holds a flow built from the replay block.
        this.fKind = 0
        this.second = FlowState()
        val sharedFlow = MutableSharedFlow<Any?>(1, Int.MAX_VALUE, BufferOverflow.SUSPEND)
        this.third = sharedFlow
        val onSubscription = SubscriptionBlock(this, null)
        this.fifth = sharedFlow.onSubscription(onSubscription)
        // LAZY start means collecting the upstream flow does not begin at construction; the job is
        // kept in fourth and a completion handler is attached to it.
        val job: Job = orchestrator.launch(
            start = kotlinx.coroutines.CoroutineStart.LAZY, block = CollectBlock(first, this, null)
        )
        job.invokeOnCompletion(androidx.fragment.app.ConsumerLambda(5, this))
        this.fourth = job
        val replay = ReplayBlock(this, null)
        this.first = kotlinx.coroutines.flow.flow(replay)
    }

    /**
     * Reads from the JavaResolverComponents in second, so it only works on holders made by the
     * kind 20 constructor; glf below has the same requirement.
     */
    fun getF1(): StorageManager {
        return (second as JavaResolverComponents).storageManager
    }

    fun getFilePath(): ConstraintLayout {
        return when (fKind) {
            7 -> second as ConstraintLayout
            else -> second as ConstraintLayout
        }
    }

    fun glf(): ModuleDescriptor {
        return (second as JavaResolverComponents).module
    }

    /**
     * Builds client settings from the held account, scopes, package/class names and sign-in options.
     */
    fun createTokenRequest(): ClientSettings {
        // Maps second to the account, third to the scopes, then fifth before fourth, with the
        // sign-in options from first, which the kind 13 constructor sets to the default.
        return ClientSettings(
            second as Account?,
            third as ScopeSet?,
            fifth as String?,
            fourth as String?,
            first as SignInOptions?
        )
    }

    /**
     * Copies a session event into the same slots buildEvent reads, so an event can be changed and
     * rebuilt; derivedClass is not used and the kind is always 14.
     */
    constructor(event: SessionEvent, derivedClass: Int) {
        this.fKind = 14
        this.second = event.timestamp
        this.third = event.type
        this.fifth = event.app
        this.fourth = event.device
        this.first = event.log
    }

    /**
     * Delegates with a zero marker to the constructor above.
     */
    constructor(event: SessionEvent) : this(event, 0)

    /**
     * Stores the five values with the kind chosen by the caller; the methods read slots by
     * position, so the parameter names do not decide how each value is used.
     */
    constructor(
        file: Any?,
        extraneousLocations: Any?,
        trackingHeader: Any?,
        timestamp: TextView?,
        radioGroupView: View?,
        startType: Int
    ) {
        this.fKind = startType
        this.second = file
        this.third = extraneousLocations
        this.fifth = trackingHeader
        this.fourth = timestamp
        this.first = radioGroupView
    }

    /**
     * Stores the values by position with the caller-chosen kind; buildException, buildFrame and
     * createTokenRequest read from these same positions.
     */
    constructor(
        taskType: Any?,
        accountId: Any?,
        idpHint: Any?,
        metaVersion: Any?,
        configManager: Any?,
        derivedClass: Int
    ) {
        this.fKind = derivedClass
        this.first = taskType
        this.second = accountId
        this.third = idpHint
        this.fifth = metaVersion
        this.fourth = configManager
    }

    constructor(url: String, okHttpClient: OkHttpClient, authRepository: AuthRepository) {
        // Kind 8 prepares getClient: URL, HTTP client and auth repository are stored and the
        // current token saved, while fourth stays null so the first getClient call builds a
        // client.
        this.fKind = 8
        this.second = url
        this.third = okHttpClient
        this.fifth = authRepository
        this.first = authRepository.currentToken()
    }

    constructor(
        components: JavaResolverComponents,
        typeParameterResolver: TypeParameterResolver,
        delegateForDefaultTypeQualifiers: Lazy<*>
    ) {
        // Kind 20 keeps the components and type parameter resolver and creates a JavaTypeResolver
        // that receives this holder; the lazy qualifier delegate is stored in both fourth and
        // fifth.
        this.fKind = 20
        this.second = components
        this.third = typeParameterResolver
        this.fifth = delegateForDefaultTypeQualifiers
        this.fourth = delegateForDefaultTypeQualifiers
        this.first = JavaTypeResolver(this, typeParameterResolver)
    }

    /**
     * Copies the type, properties and name mapping of [other] with fresh per-property buffers.
     */
    constructor(other: MixedStateHolder) {
        // The property array and name map are shared with other, while the id and token arrays are
        // new and all null, one entry per property index, so values from one deserialization do
        // not carry into the next.
        this.fKind = 10
        this.second = other.second as JavaType?
        val fieldIds = other.third as Array<ExtTypedProperty>
        this.third = fieldIds
        this.fifth = other.fifth as Map<*, *>?
        this.fourth = arrayOfNulls<String>(fieldIds.size)
        this.first = arrayOfNulls<TokenBuffer>(fieldIds.size)
    }

    fun handleTypeIdProperties(
        r: JsonParser,
        ctxt: DeserializationContext,
        bean: Any?,
        propName: String,
    ) {
        // Treats the current text as a type id for propName; an unmapped name is ignored, and a
        // name mapped to a list of indexes applies the same id to each of them.
        val typeId = (fifth as Map<String, Any?>)[propName] ?: return
        val typeIdName = r.getText()
        if (typeId is List<*>) {
            for (index in typeId) {
                handleExternalTypeIdProperty(r, ctxt, propName, bean, typeIdName, index as Int)
            }
            return
        }
        handleExternalTypeIdProperty(r, ctxt, propName, bean, typeIdName, typeId as Int)
    }

    fun handleExternalTypeIdProperty(
        r: JsonParser,
        ctxt: DeserializationContext,
        propName: String,
        bean: Any?,
        typeIdName: String?,
        index: Int,
    ): Boolean {
        // Acts only when propName is the type id property of the entry at index: if a bean exists
        // and that entry's value tokens are already buffered, the value is deserialized now and
        // the buffer cleared, otherwise the id is kept for later; returns whether the name
        // matched.
        if (propName == (third as Array<ExtTypedProperty>)[index].typePropertyName) {
            if ((bean != null) && ((first as Array<TokenBuffer?>)[index] != null)) {
                deserializeExternalTypeId(r, ctxt, bean, index, typeIdName)
                (first as Array<TokenBuffer?>)[index] = null
            } else {
                (fourth as Array<String?>)[index] = typeIdName
            }
            return true
        }
        return false
    }

    fun handleProperty(
        r: JsonParser,
        ctxt: DeserializationContext,
        bean: Any?,
        propName: String,
    ): Boolean {
        // Returns false for names not in the map so the caller handles them as ordinary
        // properties; every handled value is either recorded as an id or buffered, and true is
        // returned.
        val typeId = (fifth as Map<String, Any?>)[propName] ?: return false
        // When one name maps to several indexes, the first index decides whether the name is an id
        // or a value, and the same id string or the same TokenBuffer is stored at every listed
        // index with no immediate deserialization.
        if (typeId is List<*>) {
            val it = typeId.iterator()
            val index: Int = it.next() as Int
            if (propName == (third as Array<ExtTypedProperty>)[index].typePropertyName) {
                val typeIdName = r.getText()
                // Skipping the children moves the parser past the value so it stays aligned with
                // the next property.
                r.skipChildren()
                (fourth as Array<String?>)[index] = typeIdName
                while (it.hasNext()) {
                    (fourth as Array<String?>)[it.next() as Int] = typeIdName
                }
            } else {
                // The whole value is copied into a TokenBuffer because its type is not yet known;
                // it is replayed once the matching id is available.
                val tokens = TokenBuffer(r, ctxt)
                tokens.copyCurrentStructure(r)
                (first as Array<TokenBuffer?>)[index] = tokens
                while (it.hasNext()) {
                    (first as Array<TokenBuffer?>)[it.next() as Int] = tokens
                }
            }
            return true
        } else {
            val index = typeId as Int
            // With one index, whichever of id and value arrives second triggers deserialization at
            // once when a bean exists, then both entries are cleared so applyExternalTypeIds skips
            // it; e.g. value first then type "A" gives tokens at index, then id "A" and immediate
            // deserialization.
            if (propName == (third as Array<ExtTypedProperty>)[index].typePropertyName) {
                (fourth as Array<String?>)[index] = r.getValueAsString()
                r.skipChildren()
                if ((bean != null) && ((first as Array<TokenBuffer?>)[index] != null)) {
                    val typeId: String? = (fourth as Array<String?>)[index]
                    (fourth as Array<String?>)[index] = null
                    deserializeExternalTypeId(r, ctxt, bean, index, typeId)
                    (first as Array<TokenBuffer?>)[index] = null
                }
            } else {
                val tokens = TokenBuffer(r, ctxt)
                tokens.copyCurrentStructure(r)
                (first as Array<TokenBuffer?>)[index] = tokens
                if ((bean != null) && ((fourth as Array<String?>)[index] != null)) {
                    val typeId: String? = (fourth as Array<String?>)[index]
                    (fourth as Array<String?>)[index] = null
                    deserializeExternalTypeId(r, ctxt, bean, index, typeId)
                    (first as Array<TokenBuffer?>)[index] = null
                }
            }
            return true
        }
    }

    /**
     * Resolves the buffered external type ids and sets the matching properties on [bean].
     */
    fun applyExternalTypeIds(r: JsonParser, ctxt: DeserializationContext, bean: Any) {
        // Runs after all properties are read, finishing each index that still holds an id, a
        // buffered value, or both.
        val len: Int = (third as Array<ExtTypedProperty>).size
        for (index in 0 until len) {
            var typeId: String? = (fourth as Array<String?>)[index]
            val extProp: ExtTypedProperty = (third as Array<ExtTypedProperty>)[index]
            if (typeId == null) {
                // No id and no buffered value means the property never appeared, so the index is
                // skipped.
                val tokens: TokenBuffer = (first as Array<TokenBuffer?>)[index] ?: continue
                // The first buffered token type is read from the low four bits of the first
                // segment; a scalar that deserializeIfNatural maps to the property type is set
                // directly with no type id.
                val t: JsonToken = TokenSegment.TOKEN_TYPES_BY_INDEX[tokens.firstSegment.tokenTypes.toInt() and 0xf]
                if (t.isScalar) {
                    val merged: TokenBufferParser = tokens.asParser(r)
                    merged.nextToken()
                    val prop: SettableBeanProperty = extProp.property
                    val possible: Any? = TypeDeserializer.deserializeIfNatural(merged, prop.type)
                    if (possible != null) {
                        prop.set(bean, possible)
                        continue
                    }
                }
                val typeIdVal: TypeDeserializer = extProp.typeDeserializer
                val property: String = extProp.typePropertyName
                // Without a natural value the id of the default implementation is used; with no
                // defaultImpl the missing id is reported as an input mismatch.
                if ((typeIdVal as TypeDeserializerBase).defaultImpl == null) {
                    ctxt.reportPropertyInputMismatch(
                        (second as JavaType).rawClass, extProp.property.propName.simpleName,
                        "Missing external type id property '%s' (and no 'defaultImpl' specified)", property
                    )
                    throw NullPointerException()
                }
                val base = typeIdVal as TypeDeserializerBase
                val className: Class<*>? = base.defaultImpl?.rawClass
                // typeId becomes the id the resolver gives for the default class, and the loop
                // then passes it to deserializeExternalTypeId.
                typeId = if (className == null) null else base.idResolver.idFromValueAndType(null, className)
                if (typeId == null) {
                    ctxt.reportPropertyInputMismatch(
                        (second as JavaType).rawClass, extProp.property.propName.simpleName,
                        "Invalid default type id for property '%s': `null` returned by TypeIdResolver", property
                    )
                    throw NullPointerException()
                }
            } else if ((first as Array<TokenBuffer?>)[index] == null) {
                val prop: SettableBeanProperty = extProp.property
                if (prop.isRequired() || ctxt.isEnabled(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY)) {
                    val name = prop.propName.simpleName
                    ctxt.reportPropertyInputMismatch(
                        bean.javaClass, name, "Missing property '%s' for external type id '%s'",
                        name, extProp.typePropertyName
                    )
                    throw NullPointerException()
                }
                return
            }
            deserializeExternalTypeId(r, ctxt, bean, index, typeId)
        }
    }

    /**
     * Deserializes all externally typed properties, builds the bean through [creator]
     * and then sets the properties that are not creator parameters.
     */
    fun deserializeWithExternalTypeIds(
        r: JsonParser,
        ctxt: DeserializationContext,
        valueBuffer: PropertyValueBuffer,
        creator: PropertyBasedCreator,
    ): Any? {
        // Values go into toks first, creator parameters are assigned to valueBuffer, the bean is
        // built, and only then are the remaining properties set on it.
        val len: Int = (third as Array<ExtTypedProperty>).size
        val toks: Array<Any?> = arrayOfNulls<Any?>(len)
        for (index in 0 until len) {
            var typeId: String? = (fourth as Array<String?>)[index]
            var typeIdValue: Any? = typeId
            val extProp: ExtTypedProperty = (third as Array<ExtTypedProperty>)[index]
            var result: Any? = null
            if (typeIdValue == null) {
                // Indexes with neither an id nor tokens are skipped and keep a null entry in toks.
                val token: TokenBuffer = (first as Array<TokenBuffer?>)[index] ?: continue

                val t: JsonToken = TokenSegment.TOKEN_TYPES_BY_INDEX[token.firstSegment.tokenTypes.toInt() and 0xf]
                // A buffered JSON null without an id is skipped rather than given the default type
                // id.
                if (t === JsonToken.VALUE_NULL) {
                    continue
                }
                val typeIdVal: TypeDeserializer = extProp.typeDeserializer
                if ((typeIdVal as TypeDeserializerBase).defaultImpl == null) {
                    ctxt.reportPropertyInputMismatch(
                        (second as JavaType).rawClass, extProp.property.propName.simpleName,
                        "Missing external type id property '%s'", extProp.typePropertyName
                    )
                    throw NullPointerException()
                }
                val base = typeIdVal as TypeDeserializerBase
                val className: Class<*>? = base.defaultImpl?.rawClass
                typeId = if (className == null) null else base.idResolver.idFromValueAndType(null, className)
                typeIdValue = typeId
            }
            val token: TokenBuffer? = (first as Array<TokenBuffer?>)[index]

            // Buffered tokens are replayed inside a new array after the id string, so id A with
            // value {"x":1} becomes ["A",{"x":1}] for the property to deserialize; a buffered null
            // leaves the result null.
            if (token != null) {
                val merged: TokenBufferParser = token.asParser(r)
                if (merged.nextToken() !== JsonToken.VALUE_NULL) {
                    val buffer = TokenBuffer(r, ctxt)
                    buffer.writeStartArray()
                    buffer.writeString(typeId)
                    buffer.copyCurrentStructure(merged)
                    buffer.writeEndArray()
                    val mergedExt: TokenBufferParser = buffer.asParser(r)
                    mergedExt.nextToken()
                    result = (third as Array<ExtTypedProperty>)[index].property.deserialize(mergedExt, ctxt)
                }
                toks[index] = result
            } else {
                // An id with no value either fails under FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY
                // or deserializes from an array holding only the id, such as ["A"].
                if (ctxt.isEnabled(DeserializationFeature.FAIL_ON_MISSING_EXTERNAL_TYPE_ID_PROPERTY)) {
                    val name = extProp.property.propName.simpleName
                    ctxt.reportPropertyInputMismatch(
                        (second as JavaType).rawClass, name, "Missing property '%s' for external type id '%s'",
                        name, (third as Array<ExtTypedProperty>)[index].typePropertyName
                    )
                    throw NullPointerException()
                }

                val buffer = TokenBuffer(r, ctxt)
                buffer.writeStartArray()
                buffer.writeString(typeId)
                buffer.writeEndArray()
                val mergedExt: TokenBufferParser = buffer.asParser(r)
                mergedExt.nextToken()
                toks[index] = (third as Array<ExtTypedProperty>)[index].property.deserialize(mergedExt, ctxt)
            }
            val prop: SettableBeanProperty = extProp.property
            // A creator index of 0 or more marks a constructor parameter, which must be in
            // valueBuffer before creator.build runs; the type id property is assigned too when it
            // is also a parameter.
            if (prop.getCreatorIndex() >= 0) {
                valueBuffer.assignParameter(prop, toks[index])
                val typeProp: SettableBeanProperty? = extProp.typeProperty
                if (typeProp != null && typeProp.getCreatorIndex() >= 0) {
                    // A non-String type property gets the type id deserialized to its own type
                    if (!typeProp.type.hasRawClass(String::class.java)) {
                        // The id is written as a single string token and read back through the
                        // type property's own deserializer, so the parameter gets a value of its
                        // declared type rather than the raw string.
                        val idBuffer = TokenBuffer(r, ctxt)
                        idBuffer.writeString(typeId)
                        val deser = typeProp.getValueDeserializer()
                        val idParser = TokenBufferParser(
                            idBuffer.firstSegment,
                            idBuffer.objectCodec,
                            idBuffer.hasNativeTypeIds,
                            idBuffer.hasNativeObjectIds,
                            idBuffer.parentContext
                        )
                        idParser.nextToken()
                        typeIdValue = deser.deserialize(idParser, ctxt)
                    }
                    valueBuffer.assignParameter(typeProp, typeIdValue)
                }
            }
        }

        // The bean only exists after build, so properties that are not creator parameters can only
        // be set in the second loop.
        val bean: Any? = creator.build(ctxt, valueBuffer)

        for (index in 0 until len) {
            val prop: SettableBeanProperty = (third as Array<ExtTypedProperty>)[index].property

            // Creator parameters were already passed through valueBuffer and are not set a second
            // time.
            if (prop.getCreatorIndex() < 0) {
                prop.set(bean, toks[index])
            }
        }

        return bean
    }

    /**
     * Replays the buffered tokens for property [index] wrapped with [typeId] and sets the result on [bean].
     */
    fun deserializeExternalTypeId(
        parser: JsonParser,
        ctxt: DeserializationContext,
        bean: Any?,
        index: Int,
        typeId: String?,
    ) {
        // Every caller in this class passes an id it has already checked or derived, so a null
        // here is reported as an internal error.
        if (typeId == null) {
            ctxt.reportInputMismatch("Internal error in external Type Id handling: `null` type id passed")
            throw NullPointerException()
        }

        // Each caller here checks that the buffer at index is present before calling, so the
        // non-null assertion holds on those paths.
        val t: TokenBufferParser = (first as Array<TokenBuffer?>)[index]!!.asParser(parser)
        // A buffered JSON null sets the property to null without using the type id.
        if (t.nextToken() === JsonToken.VALUE_NULL) {
            (third as Array<ExtTypedProperty>)[index].property.set(bean, null)
            return
        }

        // Wrapping as [typeId, value] lets deserializeAndSet read id and value as one array and
        // store the result directly on bean.
        val merged = TokenBuffer(parser, ctxt)
        merged.writeStartArray()
        merged.writeString(typeId)
        merged.copyCurrentStructure(t)
        merged.writeEndArray()

        val mergedId: TokenBufferParser = merged.asParser(parser)
        mergedId.nextToken()
        (third as Array<ExtTypedProperty>)[index].property.deserializeAndSet(mergedId, ctxt, bean)
    }
}
