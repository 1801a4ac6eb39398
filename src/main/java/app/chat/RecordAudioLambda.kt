package app.chat

import com.branelor.chat.ui.RecordAudioMessageFragment

// kind 0 unchecks the play button, any other kind supplies the view model factory
class RecordAudioLambda(
    private val fragment: RecordAudioMessageFragment,
    private val kind: Int
) : () -> Any {

    /**
     * Kind 0 returns Unit after unchecking the button. Other kinds return the factory.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> fragment.run {
            binding.playPauseButton.isChecked = false
        }
        else -> fragment.defaultViewModelProviderFactory
    }
}
