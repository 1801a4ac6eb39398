package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlin.jvm.internal.Lambda

class VelvoRioChildFactory(
    private val fragment: VelvoRioFragment,
    private val type: Int,
) :
    Lambda<Any>(0),
    () -> Any {
    /**
     * Builds a new adapter on every call: 0 class features, 1 classes, any other value wards, all sharing
     * the fragment's view model.
     */
    override fun invoke(): Any =
        when (type) {
            0 -> {
                val viewModel = fragment.viewModel
                ClassFeatureAdapter(viewModel)
            }
            1 -> {
                val viewModel = fragment.viewModel
                VelvoRioClassAdapter(viewModel)
            }
            else -> {
                val viewModel = fragment.viewModel
                WardsAdapter(viewModel)
            }
        }
}
