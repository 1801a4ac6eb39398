/*
 * Supplier that returns the hosting activity's default view model creation extras each time it is
 * invoked.
 */
package diffutils

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("DEPRECATION")
class CreationExtrasProvider(
    private val fragment: Fragment,
    private val branch: Int
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
