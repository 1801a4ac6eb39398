package app.base

import kotlinx.coroutines.flow.w0_2

class ProviderLambda(
    val receiver: ProviderSource,
    val switchType: Int
) : Function0<Any> {
    override fun invoke(): Any {
        // switchType 0 reads currentValue(); any other value passes mutableFlow() to w0_2.
        return when (switchType) {
            0 -> kk.a_2.b(receiver.currentValue())
            else -> w0_2(receiver.mutableFlow())
        }
    }
}
