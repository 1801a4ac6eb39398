/*
 * Immutable holder grouping the question adapter, the slider question holder and the form router
 * so the three travel together as one value.
 */
package app.forms.questions;

import formsmodels.FormRouter;

public final class FormV2Bundle {
    public final FormQuestionAdapter uiState;
    public final SliderQuestionHolder sliderHolder;
    public final FormRouter router;

    public FormV2Bundle(FormQuestionAdapter formQuestionAdapter, SliderQuestionHolder sliderQuestionHolder, FormRouter formRouter) {
        this.uiState = formQuestionAdapter;
        this.sliderHolder = sliderQuestionHolder;
        this.router = formRouter;
    }
}
