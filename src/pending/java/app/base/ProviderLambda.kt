package app.base

import kotlinx.coroutines.flow.asStateFlow

class ProviderLambda(
    val receiver: ProviderSource,
    val switchType: Int
) : Function0<Any> {
    override fun invoke(): Any {
        // switchType 0 reads currentValue(); any other value gives mutableFlow() read-only.
        return when (switchType) {
            0 -> kk.a_2.b(receiver.currentValue())
            else -> receiver.mutableFlow().asStateFlow()
        }
    }
}
