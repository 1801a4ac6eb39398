package authmappers

import authmodels.AuthToken
import com.branelor.auth.provider.repository.models.AuthTokenDTO

object AuthTokenMapper {
    /** A missing DTO or token maps to an empty string, never null. */
    @JvmStatic
    fun toModel(dto: AuthTokenDTO?): AuthToken =
        AuthToken(dto?.accessToken.orEmpty(), dto?.refreshToken.orEmpty())
}
