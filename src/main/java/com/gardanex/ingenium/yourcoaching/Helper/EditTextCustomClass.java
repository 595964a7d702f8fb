/*
 * Adds a custom drawable state to an edit text. The state is on while haveError is true, so a
 * state-based background can mark the field.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.gardanex.ingenium.yourcoaching.R;

public class EditTextCustomClass extends AppCompatEditText {
    private static final int[] STATE_CUSTOM = {R.attr.state_custom};

    public boolean isHaveError() {
        return haveError;
    }

    /**
     * Only stores the flag. The drawable state changes once refreshDrawableState runs.
     */
    public void setHaveError(boolean haveError) {
        this.haveError = haveError;
    }

    private boolean haveError = false;
    public EditTextCustomClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for extra slots so that mergeDrawableStates has room to add STATE_CUSTOM's single
        // entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if (haveError) {
            mergeDrawableStates(drawableState, STATE_CUSTOM);
        }

        return drawableState;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
    }
}
