/*
 * Flow collector that turns each emitted Result into updates of FormV2DetailsViewModel's live
 * state; emit forwards every value to handleState, whose kind switch chooses which fields change,
 * and only ResourceSuccess and AuthResultFailure are acted on.
 */
package app.forms.questions;

import com.branelor.media.formsv2.details.FormV2DetailsViewModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import mathutils.AuthResultFailure;
import mathutils.BooleanUtils;
import mathutils.FlagValue;
import mathutils.ResourceSuccess;
import mathutils.Result;

import responses.FormResponse;

public final class FormV2StateCollector implements FlowCollector {
    public final int kind;
    public final FormV2DetailsViewModel viewModel;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Every emitted value must be a Result, otherwise the cast throws ClassCastException.
        Result state = (Result) obj;
        Unit unit = Unit.INSTANCE;
        if (this.kind != 0) {
            handleState(state, continuation);
        } else {
            handleState(state, continuation);
        }
        return unit;
    }

    // Kind 0 handles the loaded form, any other kind handles the submit state.
    public final Object handleState(Result result, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        if (this.kind == 0) {
            boolean isSuccess = result instanceof ResourceSuccess;
            FormV2DetailsViewModel obtainViewModel = this.viewModel;
            if (isSuccess) {
                FormResponse data = (FormResponse) result.getValue();
                // On success the response is posted to mutableSubmitResult wrapped in a FlagValue
                // with false, editability follows the response's value flag, and loading ends.
                obtainViewModel.mutableSubmitResult.k(new FlagValue(data, false));
                obtainViewModel.mutableEditable.k(BooleanUtils.toBoolean(data.value));
                obtainViewModel.setLoading(false);
            }
            // A failure only ends loading, leaving the previous submit result and editability in
            // place.
            if (result instanceof AuthResultFailure) {
                result.getValue();
                obtainViewModel.setLoading(false);
            }
        } else {
            boolean isSuccess2 = result instanceof ResourceSuccess;
            FormV2DetailsViewModel obtainViewModel2 = this.viewModel;
            if (isSuccess2) {
                result.getValue();
                // The submit outcome is carried as the Boolean inside FlagValue: success posts
                // FALSE and AuthResultFailure posts TRUE; other results post nothing.
                obtainViewModel2.mutableSubmitting.k(new FlagValue(Boolean.FALSE, false));
            }
            if (result instanceof AuthResultFailure) {
                result.getValue();
                obtainViewModel2.mutableSubmitting.k(new FlagValue(Boolean.TRUE, false));
            }
        }
        return unit;
    }

    public FormV2StateCollector(FormV2DetailsViewModel formV2DetailsViewModel, int i) {
        this.kind = i;
        this.viewModel = formV2DetailsViewModel;
    }
}
