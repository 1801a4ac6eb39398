/*
 * Suspending handler that applies a terms of use Result to a TermsOfUseViewModel. invoke copies
 * the handler with the received value through create and runs invokeSuspend on the copy. A success
 * writes the terms text into termsContent, a failure calls acceptTerms, and any other Result kind
 * does nothing.
 */
package app.auth.countrycode;

import com.branelor.auth.login.ui.TermsOfUseViewModel;
import com.branelor.auth.provider.repository.models.TermsOfUseDTO;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.flow.MutableStateFlow;
import mathutils.AuthResultFailure;
import mathutils.Result;
import mathutils.ResourceSuccess;
import kotlin.ResultKt;

// show the loaded terms of use content
public final class TermsOfUseLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TermsOfUseViewModel model;
    public Object value;

    @Override
    public final Object invokeSuspend(Object input) {
        ResultKt.throwOnFailure(input);
        Result result = (Result) this.value;

        if (result instanceof ResourceSuccess) {
            ResourceSuccess resourceSuccess = (ResourceSuccess)result;
            TermsOfUseDTO termsOfUse = (TermsOfUseDTO) resourceSuccess.getValue();
            MutableStateFlow termsContent = this.model.termsContent;
            // A null DTO and null content both become an empty string, so this path never writes
            // null into termsContent.
            String content = termsOfUse != null ? termsOfUse.getContent() : null;

            termsContent.setValue(content != null ? content : "");
        }

        if (result instanceof AuthResultFailure) {
            AuthResultFailure failure = (AuthResultFailure) result;
            TermsOfUseDTO termsOfUse = (TermsOfUseDTO)failure.getValue();
            // On failure the DTO is cast but not used, and acceptTerms is called without any
            // content being shown.
            this.model.acceptTerms();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((TermsOfUseLoader)this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public TermsOfUseLoader(TermsOfUseViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.model = viewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {
        TermsOfUseLoader loader = new TermsOfUseLoader(this.model, continuation);
        loader.value = value;
        return loader;
    }
}
