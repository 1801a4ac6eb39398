/*
 * Touch listener whose mode picks how a view asks its ancestors about intercepting touches, so the
 * touched field, rather than its scrolling container, can receive the gesture.
 */
package app.forms.questions;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.branelor.media.formsv2.details.FormV2DetailsFragment;
import com.branelor.wmrhsd.R;
import com.google.android.material.textfield.TextInputEditText;


import mathutils.BooleanUtils;

public final class ParentTouchInterceptor implements View.OnTouchListener {
    public final int mode;

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (this.mode) {
            // Mode 0 looks up the et_answer_response child of the touched view and lets that
            // field's parent intercept touches again.
            case 0: {
                int i4 = FormV2DetailsFragment.DEFAULT_FLAG;
                final TextInputEditText answerView = (TextInputEditText) view.findViewById(R.id.et_answer_response);
                if (answerView != null) {
                    final ViewParent parent = answerView.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            // Modes 1 to 3 stop the immediate parent from intercepting the rest of this gesture;
            // getParent is not checked, so the view must be attached.
            case 1: {
                int i4 = EditTextQuestionViewHolder.DEFAULT_INDEX;
                final ViewParent parent = view.getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 2: {
                int i4 = TextAnswerQuestionHolder.DEFAULT_INDEX;
                final ViewParent parent = view.getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case 3: {
                int i4 = TextQuestionViewHolder.VIEW_TYPE;
                final ViewParent parent = view.getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
            // Mode 4 acts only while the view has focus; an unfocused view leaves its ancestors
            // free to scroll.
            case 4: {
                if (BooleanUtils.isTrue(view.hasFocus())) {
                    // Walk up to the enclosing RecyclerView and keep it from scrolling until the touch ends.
                    ViewParent parent = view.getParent();
                    while (!(parent instanceof RecyclerView)) {
                        parent = parent.getParent();
                    }
                    parent.requestDisallowInterceptTouchEvent(true);
                    // Releasing on ACTION_UP lets the list scroll again on the next gesture;
                    // ACTION_MASK strips the pointer index bits before comparing.
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            // Any other mode consumes the event by returning true, so the view's own touch
            // handling never runs.
            default: {
                return true;
            }
        }
        // Modes 0 to 4 return false, so the view still processes the touch itself.
        return false;
    }

    public ParentTouchInterceptor(int i) {
        this.mode = i;
    }
}
