// Stand-in for the feature-flag service's Android client, which is not served here (only the
// flag SDK's common types, LDContext and LDValue, are): it keeps the context the app identifies its
// user with. Nothing starts one, so `FlagManager.client` stays null and sign-in skips the step.
package flagclient

import com.launchdarkly.sdk.LDContext

class FlagClient {
    @Volatile
    var context: LDContext? = null
        private set

    fun identify(context: LDContext) {
        this.context = context
    }
}
