/*
 * Routes each emitted value by the selector y: it forwards the value into a send channel, invokes
 * a suspend callback, or, for selector 6, applies a login settings result to a view model's stored
 * preferences. The secondary constructor fixes selector 1, so a channel becomes a plain forwarding
 * collector. emit calls b only for selector 6.
 */
package androidx.databinding

import com.branelor.auth.login.ui.LoginViewModel
import mathutils.AuthResultFailure as Failure
import mathutils.ResourceSuccess as Success
import mathutils.Result as DataResult
import mathutils.orFalse
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import login.LoginConfig
import login.LoginSettings

/**
 * Flow collector whose behaviour is selected by [y]; [z] is the object the collected values are applied to.
 */
class AppFlowCollector(
    val y: Int,
    val z: Any?,
) : FlowCollector<Any?> {

    constructor(channel: SendChannel<Any?>) : this(1, channel)

    override suspend fun emit(value: Any?) {
        // Selectors with no branch drop the value without any error.
        when (y) {
            // y = 0 (data binding's StateFlow listener, on ViewDataBinding's private members) and
            // y = 3 (Paging's PagingDataDiffer apply, internal) were library collectors merged
            // here; they are cut (see README).
            1 -> (z as SendChannel<Any?>).send(value)
            2 -> (z as SendChannel<Unit>).send(value as Unit)
            6 -> b(value as DataResult<*>)

            10 -> (z as suspend (Any?) -> Unit).invoke(value)
        }
    }

    suspend fun b(result: DataResult<*>) {
        when (y) {
            6 -> {
                val viewModel2 = z as LoginViewModel
                if (result is Success) {
                    val dto = result.data as LoginSettings
                    var guardian = dto.flaggedMessagesRoles?.getGuardian()
                    // A guardian flag is discarded when the config disables it, so the student
                    // flag decides instead; for example, guardian true with the feature off and
                    // student false stores false.
                    if (!(viewModel2.configRepository.config.value as LoginConfig).isGuardianFlagEnabled()) {
                        guardian = null
                    }
                    val student = dto.flaggedMessagesRoles?.getStudent().orFalse()
                    val finalGuardian = guardian ?: student
                    val preferences = viewModel2.appPreferences
                    preferences.sharedPreferences.edit().putBoolean("flagged_messages", finalGuardian).apply()
                    preferences.save(dto.chatMaxParticipants, "chat_max_participants")
                    preferences.save(dto.enabledBehavior, "enabled_behavior")
                }
                // On failure only the flagged flag is reset, and the stored participant and
                // behavior values are kept. A result that is neither Success nor Failure changes
                // nothing.
                if (result is Failure) {
                    val preferences2 = viewModel2.appPreferences
                    preferences2.sharedPreferences.edit().putBoolean("flagged_messages", false).apply()
                }
            }
        }
    }
}
