package app.core

import com.branelor.auth.login.ui.LoginViewModel
import com.branelor.classwork.ui.ClassworkListViewModel
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import mathutils.ResourceSuccess as Success
import mathutils.Result as Resource
import common.TextChecks
import flagcontext.ContextAttributes
import flows.RepositoryFlow
import flowsupport.FlowSupport
import flowsupport.ProducerHandle
import hints.HintPriority
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import model.LoginResponse
import monitoring.Monitoring
import rum.RumMonitors
import text.TextOps

// Suspend steps used by the login, classwork and paging flows.
class SessionSyncCoroutine {

    // Emits the received generation state together with its producer handle.
    suspend fun collectAndForward(
        collector: FlowCollector<Any?>,
        state: GenerationState,
        scope: ProducerHandle
    ) {
        collector.emit(GenerationEmission(scope, state))
    }

    // Keeps the hint of the newer generation; on equal generations the hint priority for the load type decides.
    fun pickNewer(candidate: GenerationalHint, previous: GenerationalHint, loadType: LoadType): GenerationalHint {
        // A strictly higher generation always wins; only equal generations consult HintPriority,
        // and if it does not prefer the candidate, previous is kept. Example: candidate 3 vs
        // previous 2 returns candidate; candidate 1 vs previous 2 returns previous whatever the
        // hints.
        val newer = candidate.generationId > previous.generationId
                || (candidate.generationId == previous.generationId && HintPriority.prefers(candidate.hint, previous.hint, loadType))
        return if (newer) candidate else previous
    }

    // Stores the signed-in user's data, updates monitoring and feature-flag context,
    // then forwards the client flow into the collector.
    suspend fun completeLogin(
        collector: FlowCollector<Any?>,
        viewModel: LoginViewModel,
        result: Resource<LoginResponse>
    ) {
        AppLogger.Default.debug("Resource: " + result)

        val store = viewModel.authRepository
        val urnUserId = result.data().id
        store.urnUserId.l(urnUserId)
        // The plain user id is the part after the SSO user URN prefix.
        store.userId.l(TextOps.afterDelimiter(urnUserId, "urn:examplecorp:global:sso:user:", urnUserId))
        viewModel.authRepository.timeZone.l(result.data().timeZone)
        viewModel.authRepository.services.l(result.data().services)

        // The same login id serves as the monitoring visitor id and, below, as the flag context
        // key.
        val visitorId = result.data().id
        // The role is read from the repository's current user at this moment, not from the login
        // response.
        val roomsRole = viewModel.authRepository.currentUser.value.roomsRole
        Monitoring.getInstance(null).setUserInfo(visitorId, null, null, emptyMap())
        RumMonitors.get(Monitoring.getInstance(null)).setRole(roomsRole)

        val key = result.data().id
        val clientId = result.data().clientId
        val entityType = result.data().entityType
        val client = viewModel.featureFlags.client
        // Without a flag client the identify step is skipped and login still continues.
        if (client != null) {
            val attributes = ContextAttributes(key)
            attributes.put("client_id", LDValue.j(clientId))
            attributes.put("entity_type", LDValue.j(entityType))
            client.identify(LDContext.b(com.launchdarkly.sdk.i_2(attributes)))
        }

        val repository = viewModel.clientRepository
        val profileClientId = result.data().clientId
        val selectedClientId = if (TextChecks.isUsable(profileClientId)) profileClientId else null
        // Falls back to the view model's own client id when the profile has none usable.
        val fallbackClientId = viewModel.clientId.toString()
        val resolvedClientId = selectedClientId ?: fallbackClientId
        val clientFlow = RepositoryFlow(repository, 5, resolvedClientId).flow
        // Forwarding runs last, so client data reaches the collector only after the user data,
        // monitoring and flag context above are set.
        FlowSupport.forwardAll(clientFlow, collector)
    }

    // Marks the session as signed out when no token is present and shows the error message.
    suspend fun handleError(
        error: Throwable,
        token: String?,
        viewModel: LoginViewModel
    ) {
        // An empty token counts as missing; when a token is present the authenticated state is
        // left as it is.
        if (token.isNullOrEmpty()) {
            viewModel.authRepository.setAuthenticated(false)
        }
        viewModel.showError(error.message ?: "", false)
    }

    // On a successful resource, publishes whether any classwork item is complete.
    suspend fun updateEmptyState(
        resource: Resource<*>,
        items: ItemSnapshot,
        viewModel: ClassworkListViewModel
    ) {
        // Any other resource leaves the completed flag unchanged.
        if (resource is Success<*>) {
            val completedFlag = viewModel.hasCompletedItems
            // An empty snapshot yields false.
            val anyComplete = items.any { item ->
                item.isComplete()
            }
            completedFlag.l(anyComplete)
        }
    }

    // Emits the transformed value into the collector.
    suspend fun emitTransformed(collector: FlowCollector<Any?>, value: Any?, transform: suspend (Any?) -> Any?) {
        val transformed = transform(value)
        collector.emit(transformed)
    }

    // Emits the result of combining three values into the collector.
    suspend fun emitTransformedTriple(collector: FlowCollector<Any?>, values: Array<Any?>, transform: suspend (Any?, Any?, Any?) -> Any?) {
        // values needs at least three elements or indexing throws; extra elements are ignored.
        val transformed = transform(values[0], values[1], values[2])
        collector.emit(transformed)
    }

    // Emits the result of combining four values into the collector.
    suspend fun emitTransformedQuad(collector: FlowCollector<Any?>, values: Array<Any?>, transform: suspend (Any?, Any?, Any?, Any?) -> Any?) {
        // values needs at least four elements or indexing throws; extra elements are ignored.
        val transformed = transform(values[0], values[1], values[2], values[3])
        collector.emit(transformed)
    }
}
