/*
 * Serves two requests selected by kind: kind 0 logs a user in through AuthRepository and stores
 * the returned tokens, and any other kind submits a form through FormsRepository. The
 * constructor's target, key and payload mean different things per kind, so callers must pair them
 * correctly. For kind 0, target is an AuthRepository and payload a String; otherwise target is a
 * FormsRepository and payload a Gson LinkedTreeMap. A mismatch fails with ClassCastException when
 * fetch or mapResponse casts them.
 */
package app.auth;

import com.branelor.auth.provider.repository.models.AuthTokenDTO;
import com.branelor.auth.provider.repository.models.LoginUserDTO;
import com.branelor.media.forms.provider.repository.api.models.SubmitFormResponse;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import authmappers.AuthTokenMapper;
import authmodels.AuthToken;
import forms.FormsRepository;
import formsapi.FormsApi;
import resource.ResourceRequest;

public final class LoginRequest extends ResourceRequest {
    public final int kind;
    public final Object target;
    public final String key;
    public final Serializable payload;

    public LoginRequest(Object obj, String str, Serializable serializable, int mode) {
        this.kind = mode;
        this.target = obj;
        this.key = str;
        this.payload = serializable;
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object mapResponse(Object obj) {
        switch (this.kind) {
            case 0:
                AuthTokenDTO authTokenDTO = (AuthTokenDTO) obj;
                AuthRepository authRepository = (AuthRepository) this.target;
                AuthToken token = AuthTokenMapper.toModel(authTokenDTO);
                authRepository.setRefreshToken(token.refreshToken);
                authRepository.setAccessToken(token.accessToken);
                return token;
            default:
                // Callers receive a new plain Object, never the contents of the form response.
                SubmitFormResponse response = (SubmitFormResponse) obj;
                return new Object();
        }
    }

    @Override
    public final Object orDefault(Object obj) {
        switch (this.kind) {
            case 0:
                AuthToken token = (AuthToken) obj;
                if (token == null) {
                    token = new AuthToken();
                }
                return token;
            default:
                return new Object();
        }
    }

    @Override
    public final Object fetch(Continuation completion) {
        switch (this.kind) {
            case 0:
                AuthRepository authRepository = (AuthRepository) this.target;
                // key and payload fill the fifth and sixth fields of LoginUserDTO; all other
                // fields stay null.
                return authRepository.api.login(new LoginUserDTO(null, null, null, null, this.key, (String) this.payload, null, null), completion);
            default:
                FormsRepository formsRepository = (FormsRepository) this.target;
                FormsApi api = formsRepository.api;
                // key is passed as the first argument of submitForm and the map as its body.
                com.google.gson.internal.LinkedTreeMap body = (com.google.gson.internal.LinkedTreeMap) this.payload;
                return api.submitForm(this.key, body, completion);
        }
    }
}
