package app.paging2

import flows.TransformingFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.core.n5_2
import app.core.o5_2
import app.core.r5_2
import app.core.s5_2
import app.core.t5_2
import model.PageResponse
import model.ViewState2
import ms.a0_2
import pageresult.PageResultFlow
import remote.PageRequest
import repository.DataRepository
import resource.ResourceSuccess

class DataPageSource(
    private val repository: DataRepository,
    private val startKey: Long?
) : s5_2<Int, Any>() {

    val state = MutableStateFlow(ViewState2(null, null))

    // Clé de rafraîchissement déduite de la page la plus proche de la position d'ancrage
    override fun b(state: t5_2<Int, Any>): Int? {
        val anchorPosition = state.b ?: return null
        val closestPage = state.a(anchorPosition) ?: return null
        // Example: closest page with b = 3 gives 4; if b is null and c = 5, it also gives 4.
        return closestPage.b?.plus(1)
            ?: closestPage.c?.minus(1)
    }

    // Charge une page depuis le dépôt
    override suspend fun d(params: n5_2<Int>): r5_2<Int, Any> {
        return try {
            // A null key falls back to page 1.
            val page = params.a() ?: 1
            val pageSize = params.a

            val response = PageRequest(repository, pageSize, startKey, page, 1).flow
            val tracked = a0_2.E({ res ->
                if (res is ResourceSuccess) {
                    val newState = (res.data as PageResponse).viewState
                    // Éviter les emits inutiles si l'état est le même
                    if (newState != null && state.value != newState) {
                        // A null viewState never overwrites the current state value.
                        state.value = newState
                    }
                }
            }, response)
            val result = PageResultFlow(TransformingFlow(tracked, 5), this, page, params, 1)

            a0_2.q(result) as r5_2<Int, Any>
        } catch (e: Exception) {
            // Any exception while building the load is returned as o5_2, not thrown.
            o5_2(e)
        }
    }

    companion object {
        fun previousKey(source: DataPageSource, key: Int): Int? {
            // Key 1 or below has no predecessor, so 3 gives 2 and 1 gives null.
            return (key.takeIf { it > 1 })?.minus(1)
        }
    }
}
