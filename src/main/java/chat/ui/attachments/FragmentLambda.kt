/*
 * Gives a fragment-bound zero-argument function whose result depends on mode. It returns the
 * fragment's arguments bundle, the fragment itself, or the host activity's ViewModelStore or
 * default ViewModelProvider.Factory. Many modes return the same thing, so a caller only has to
 * pass a number that maps to the value it needs.
 */
package chat.ui.attachments

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentLambda(val mode: Int, val fragment: Fragment) : Lambda<Any>(0), Function0<Any> {
    /**
     * Any mode outside 0 to 28, negatives included, falls to the else branch and returns the
     * arguments.
     */
    override fun invoke(): Any = when (mode) {
        // Null arguments throw instead of returning null, because invoke must return a non-null
        // Any.
        0 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        1 -> fragment
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // store and factory modes only work after attach.
        2 -> fragment.requireActivity().viewModelStore
        3 -> fragment.requireActivity().defaultViewModelProviderFactory
        4 -> fragment.requireActivity().viewModelStore
        5 -> fragment.requireActivity().defaultViewModelProviderFactory
        6 -> fragment.requireActivity().viewModelStore
        7 -> fragment.requireActivity().defaultViewModelProviderFactory
        8 -> fragment
        9 -> fragment
        10 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        11 -> fragment
        12 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        13 -> fragment
        14 -> fragment.requireActivity().viewModelStore
        15 -> fragment.requireActivity().defaultViewModelProviderFactory
        16 -> fragment
        17 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        18 -> fragment
        19 -> fragment
        20 -> fragment
        21 -> fragment
        22 -> fragment.requireActivity().viewModelStore
        23 -> fragment.requireActivity().defaultViewModelProviderFactory
        24 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        25 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        26 -> fragment
        27 -> fragment.requireActivity().viewModelStore
        28 -> fragment.requireActivity().defaultViewModelProviderFactory
        else -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
