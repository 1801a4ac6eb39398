/*
 * Forwards a Material date picker's positive-button click to a Kotlin callback, holding an item
 * position next to it.
 */
package app.forms.questions;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

/**
 * Pairs the item position with its click callback.
 */
public final class DatePickerSelectionHolder implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final Function1 callback;
    public final int position;

    public DatePickerSelectionHolder(int i, Function1 itemClickHandler) {
        this.position = i;
        this.callback = itemClickHandler;
    }

    @Override
    public void onPositiveButtonClick(Long selection) {
        // Passes the Long selection unchanged to the callback and discards whatever it returns.
        this.callback.invoke(selection);
    }
}
