package app.pages.api

import com.branelor.media.pages.provider.repository.remote.PagesResponse
import ut.o0_2
import wt.f_2

interface PagesApi {
    /**
     * The bracketed segments are not parameters; fetchPages takes none.
     */
    @f_2("v1/o/[school_id]/s/[section_id]/pages.json")
    suspend fun fetchPages(): o0_2<PagesResponse>
}
