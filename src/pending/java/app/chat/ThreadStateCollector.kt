/*
 * Mirrors the thread repository's status in the padding flag: LOADING sets it, and SUCCESS clears
 * it and passes any non-null data to handleThreads.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel

suspend fun ThreadStateCollector(model: MessagesThreadViewModel) =
    model.repository.observeThreads().collect { result ->
        when (result.status) {
            Status.SUCCESS -> {
                model.isPaddingChangeVisible.value = false
                result.data?.handleThreads(model.isNewThread)
            }
            Status.LOADING -> model.isPaddingChangeVisible.value = true
            else -> Unit
        }
    }
