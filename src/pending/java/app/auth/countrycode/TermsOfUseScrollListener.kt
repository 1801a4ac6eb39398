/*
 * Watches scrolling of the terms web view. When the visible bottom edge reaches the scaled content
 * height, it notifies the view model in the view model's own scope.
 */
package app.auth.countrycode

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.branelor.auth.login.ui.TermsOfUseFragment
import kotlinx.coroutines.launch
import mathutils.BooleanUtils
import kotlin.math.floor

class TermsOfUseScrollListener(
    private val fragment: TermsOfUseFragment,
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val binding = fragment.binding
        val contentHeight = BooleanUtils.toFloatOrZero((binding?.first as WebView?)?.contentHeight)
        val scale = (binding?.first as WebView?)?.scale ?: 0f
        // Scrolled to the bottom of the rendered terms
        if (v.getHeight() + scrollY >= floor(scale * contentHeight).toInt()) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch { viewModel.onScrolledToBottom() }
        }
    }
}
