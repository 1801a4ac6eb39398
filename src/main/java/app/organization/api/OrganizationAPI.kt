package app.organization.api

import com.branelor.organization.provider.repository.models.SecondaryOrgsResponse
import retrofit2.http.GET
import retrofit2.http.Path

/** Organization service: the schools (secondary organizations) of the app's organization. */
interface OrganizationAPI {

    @GET("v1/o/{school_id}/secondary_organizations.json")
    suspend fun getSecondaryOrganizations(@Path("school_id") schoolId: Long): SecondaryOrgsResponse?
}
