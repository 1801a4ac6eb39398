package listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import com.branelor.imageeditor.Hilt_ImageEditorActivity

/**
 * Injects a Hilt activity once its context is available ([kind] 2: the image editor): builds its
 * component the first time, as Hilt's generated inject() does.
 */
class ContextAvailableListener(private val activity: Any, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        when (kind) {
            2 -> {
                val editor = activity as Hilt_ImageEditorActivity<*>
                if (!editor.injected) {
                    editor.injected = true
                    editor.generatedComponent()
                }
            }
            else -> throw IllegalArgumentException("no injection of kind $kind")
        }
    }
}
