package app.paging2

import kotlinx.coroutines.flow.MutableStateFlow
import app.core.d0_2
import ms.a0_2
import os.l_2
import ps.m_2
import repository.DataRepository
import rp.i_2

class PagedViewModel(private val repository: DataRepository) {
    /**
     * Starts null; pagingData below is built from this flow.
     */
    private val keyState = MutableStateFlow<Any?>(null)

    var selectedKey: Long? = null

    // Flux dérivé de keyState
    val pagingData = m_2(d0_2(2, null), a0_2.n(keyState), i_2.y, -2, l_2.SUSPEND)
}
