package app.core

import com.branelor.auth.login.ui.LoginViewModel
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import mathutils.Result as Resource
import mathutils.BooleanUtils
import flows.RepositoryFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import timber.log.Timber
import com.branelor.auth.provider.repository.models.SessionDTO as LoginResponse
import monitoring.Monitoring
import rum.RumMonitors

// Suspend steps used by the login, classwork and paging flows.
class SessionSyncCoroutine {

    // Stores the signed-in user's data, updates monitoring and feature-flag context,
    // then forwards the client flow into the collector.
    suspend fun completeLogin(
        collector: FlowCollector<Any?>,
        viewModel: LoginViewModel,
        result: Resource<LoginResponse>
    ) {
        Timber.d("Resource: " + result)

        val store = viewModel.authRepository
        val urnUserId = result.data().id
        store.urnUserId.value = urnUserId
        // The plain user id is the part after the SSO user URN prefix.
        store.userId.value = urnUserId.substringAfter("urn:examplecorp:global:sso:user:", urnUserId)
        viewModel.authRepository.timeZone.value = result.data().timeZone
        viewModel.authRepository.services.value = result.data().services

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
            val attributes = LDContext.builder(key)
            attributes.set("client_id", LDValue.of(clientId))
            attributes.set("entity_type", LDValue.of(entityType))
            client.identify(attributes.build())
        }

        val repository = viewModel.clientRepository
        val profileClientId = result.data().clientId
        val selectedClientId = if (BooleanUtils.hasText(profileClientId)) profileClientId else null
        // Falls back to the view model's own client id when the profile has none usable.
        val fallbackClientId = viewModel.clientId.toString()
        val resolvedClientId = selectedClientId ?: fallbackClientId
        val clientFlow = RepositoryFlow(repository, 5, resolvedClientId).flow
        // Forwarding runs last, so client data reaches the collector only after the user data,
        // monitoring and flag context above are set.
        collector.emitAll(clientFlow)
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
