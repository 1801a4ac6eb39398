package app.stream.api

import com.google.gson.annotations.SerializedName

/** One post of the class stream. */
data class StreamPostDTO(
    @SerializedName("id") val id: String? = null,
    @SerializedName("streamId") val streamId: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("postedBy") val postedBy: String? = null,
    @SerializedName("seen") val seen: Boolean? = null,
    @SerializedName("points") val points: String? = null,
    @SerializedName("maxPoints") val maxPoints: String? = null,
    @SerializedName("questionCount") val questionCount: String? = null,
    @SerializedName("graded") val graded: Boolean? = null,
    @SerializedName("turnedIn") val turnedIn: Boolean? = null,
)

/** One page of the stream; an empty [nextPageToken] means the last page. */
data class StreamPageDTO(
    @SerializedName("posts") val posts: List<StreamPostDTO>? = null,
    @SerializedName("nextPageToken") val nextPageToken: String? = null,
)
