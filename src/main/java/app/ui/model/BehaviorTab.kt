package app.ui.model

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** One tab of the behaviour screen: its title and the screen it shows. */
data class BehaviorTab(@StringRes val titleRes: Int, val content: Fragment)
