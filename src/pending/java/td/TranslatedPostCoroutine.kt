/*
 * Publishes a translation outcome to the view model's action channel, on success rewriting the
 * given item's text and flipping its translated flag.
 */
package td

import com.branelor.rooms.streams.provider.domain.TranslatedPost
import com.branelor.rooms.streams.ui.StreamsViewModel
import wd.StreamItem
import mathutils.AuthResultFailure
import mathutils.Result
import mathutils.ResourceSuccess

suspend fun TranslatedPostCoroutine(
    streamsViewModel: StreamsViewModel,
    streamItem: StreamItem,
    resource: Result<*>
) {
    if (resource is ResourceSuccess) {
        // apply changes the caller's item in place, so that same object is what gets emitted.
        streamsViewModel.actionChannel.emit(
            ResourceSuccess(
                streamItem.apply {
                    // A null TranslatedPost blanks both content and title to empty strings.
                    val it = resource.data as TranslatedPost?
                    content = it?.content ?: ""
                    title = it?.title ?: ""
                    // Flipped rather than set to true, so each success toggles the flag.
                    isTranslated = !isTranslated
                }
            )
        )
    }

    // Failure re-emits the unchanged item with message and code; other resources emit nothing.
    if (resource is AuthResultFailure) {
        resource.data as TranslatedPost?
        streamsViewModel.actionChannel.emit(
            AuthResultFailure(
                streamItem,
                resource.message,
                resource.code
            )
        )
    }
}
