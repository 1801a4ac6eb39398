package zenrorex

import com.branelor.app.home.combined.provider.api.models.CombinedFeedListDTO
import ut.o0_2
import wt.f_2
import wt.s_2
import wt.t_2

interface ZenroRexApi {

    /**
     * section_id fills the path segment; maxImages is the only query argument that cannot be null.
     */
    @f_2("v2/s/{section_id}/combined_feeds.json")
    suspend fun fetchZenroRex(
        @s_2("section_id") sectionId: Long,
        @t_2("filter_id") filterId: Long?,
        @t_2("page_no") page: Int?,
        @t_2("page_size") pageSize: Int?,
        @t_2("max_images") maxImages: Int
    ): o0_2<CombinedFeedListDTO>
}
