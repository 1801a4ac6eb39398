/*
 * Serves two requests chosen by kind: kind 0 fetches the organization's subscriptions and maps
 * them into a SubscriptionInfo, and any other kind refreshes the auth token using the refresh
 * token read from the repository's preferences. fetch issues the API call, mapResponse turns the
 * returned DTO into a model, and orDefault supplies an empty model when given null. Every method
 * switches on the same kind, so an instance keeps one request type for its whole life. The token
 * path also writes both new tokens back into the shared AuthRepository.
 */
package app.auth;

import com.branelor.auth.provider.repository.models.AuthTokenDTO;
import com.branelor.auth.provider.repository.models.RefreshTokenDTO;
import com.branelor.auth.provider.repository.models.SubscriptionDTO;
import com.branelor.auth.provider.repository.models.SubscriptionItemDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import authmappers.AuthTokenMapper;
import authmodels.AuthToken;
import authmodels.SubscriptionInfo;
import authmodels.SubscriptionItem;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import mathutils.BooleanUtils;
import resource.ResourceRequest;

public final class AuthResultMapper extends ResourceRequest {
    public final int kind;
    /**
     * Supplies the API client and organization id to fetch, and receives the new tokens in
     * mapResponse.
     */
    public final AuthRepository repository;

    public AuthResultMapper(AuthRepository authRepository, int mode) {
        this.kind = mode;
        this.repository = authRepository;
    }

    /**
     * No kind enables caching.
     */
    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object mapResponse(Object obj) {
        switch (this.kind) {
            case 0:
                SubscriptionDTO subscriptionDTO = (SubscriptionDTO) obj;
                String type = null;
                // A null DTO is tolerated: type falls back to an empty string, id is taken from
                // BooleanUtils.orZero of null, and items stay EmptyList.
                if (subscriptionDTO != null) {
                    type = subscriptionDTO.getType();
                }
                if (type == null) {
                    type = "";
                }
                int id = BooleanUtils.orZero(subscriptionDTO != null ? subscriptionDTO.getId() : null);
                Object items = EmptyList.INSTANCE;
                if (subscriptionDTO != null) {
                    List<SubscriptionItemDTO> subscriptions = subscriptionDTO.getSubscriptions();
                    if (subscriptions != null) {
                        // Presized to the item count through collectionSizeOrDefault; a null name
                        // becomes "", so items never carry a null name.
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(subscriptions, 10));
                        Iterator<SubscriptionItemDTO> it = subscriptions.iterator();
                        while (it.hasNext()) {
                            SubscriptionItemDTO next = it.next();
                            String name = next.getName();
                            if (name == null) {
                                name = "";
                            }
                            arrayList.add(new SubscriptionItem(name, BooleanUtils.orFalse(next.getMobileEnabled())));
                        }
                        items = arrayList;
                    }
                }
                return new SubscriptionInfo(type, id, (List) items);
            default:
                AuthTokenDTO authTokenDTO = (AuthTokenDTO) obj;
                AuthRepository authRepository2 = this.repository;
                AuthToken token = AuthTokenMapper.toModel(authTokenDTO);
                // Both tokens are stored before the model is returned, so the repository already
                // holds them when the caller gets the result.
                authRepository2.setRefreshToken(token.refreshToken);
                authRepository2.setAccessToken(token.accessToken);
                return token;
        }
    }

    @Override
    public final Object orDefault(Object obj) {
        switch (this.kind) {
            case 0:
                SubscriptionInfo info = (SubscriptionInfo) obj;
                if (info == null) {
                    // The empty fallback has an empty type, id 0 and EmptyList.
                    info = new SubscriptionInfo("", 0, EmptyList.INSTANCE);
                }
                return info;
            default:
                AuthToken token = (AuthToken) obj;
                if (token == null) {
                    token = new AuthToken();
                }
                return token;
        }
    }

    @Override
    public final Object fetch(Continuation completion) {
        switch (this.kind) {
            case 0:
                AuthRepository authRepository = this.repository;
                return authRepository.api.getSubscriptions(authRepository.getOrganizationId(), completion);
            default:
                AuthRepository authRepository2 = this.repository;
                // The request carries only the stored refresh token, in its fourth field; if the
                // preference is absent, getString returns the null default.
                return authRepository2.api.refreshToken(new RefreshTokenDTO(null, null, null, authRepository2.getPreferences().getString("refresh_token", null)), completion);
        }
    }
}
