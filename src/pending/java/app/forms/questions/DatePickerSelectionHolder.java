package app.forms.questions;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import functions.ItemClickHandler;

/**
 * Pairs the item position with its click callback.
 */
public final class DatePickerSelectionHolder implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final ItemClickHandler callback;
    public final int position;

    public DatePickerSelectionHolder(int i, ItemClickHandler itemClickHandler) {
        this.position = i;
        this.callback = itemClickHandler;
    }
}
