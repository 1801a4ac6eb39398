package streammapper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mathutils.LoadingState
import mathutils.Result

/**
 * One page of the class stream asked for by [kind]: 0 under the filter [name], 1 of the stream type
 * [name]. Its [flow] gives the loading state, then the page or the failure.
 */
class StreamPageRequest(
    private val repository: StreamRepository,
    private val pageToken: String,
    private val pageSize: Int,
    private val name: String,
    private val kind: Int,
) {
    val flow: Flow<Result<*>> = flow {
        emit(LoadingState(null))
        emit(
            if (kind == 0) repository.getStreams(name, null, pageToken, pageSize)
            else repository.getStreams(null, name, pageToken, pageSize)
        )
    }
}
