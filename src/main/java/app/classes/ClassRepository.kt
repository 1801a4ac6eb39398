/*
 * Turns an athletics page request into its parsed body and throws when the call fails.
 */
package app.classes

import app.scores.AthleticsScoresResponse

/** Reads pages of the athletics section's results. */
class ClassRepository(val api: AthleticsApi) {

    suspend fun fetchScores(filterIds: String, filter: String?, page: Int, pageSize: Int): AthleticsScoresResponse {
        // Empty filters are sent as null, so Retrofit leaves those query parameters out.
        val response = api.fetchScores(filterIds.ifEmpty { null }, filter?.ifEmpty { null }, page, pageSize)
        // A non-2xx response or a missing body throws IllegalStateException naming the page and
        // status code.
        return response.body()?.takeIf { response.isSuccessful } ?: error("Athletics page $page failed: ${response.code()}")
    }
}
