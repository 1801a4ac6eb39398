/*
 * Pairs an integer tab title with the BaseFragmentVM content shown under it.
 */
package app.ui.model

import com.branelor.core.ui.BaseFragmentVM

data class BehaviorTab(val title: Int, val content: BaseFragmentVM<*>)
