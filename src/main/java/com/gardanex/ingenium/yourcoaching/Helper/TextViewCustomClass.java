package com.gardanex.ingenium.yourcoaching.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gardanex.ingenium.yourcoaching.R;

/** The TextView twin of EditTextCustomClass: adds the state_custom drawable state while it has an error. */
public class TextViewCustomClass extends AppCompatTextView {
    private static final int[] STATE_CUSTOM = {R.attr.state_custom};

    private boolean haveError = false;

    public TextViewCustomClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHaveError() {
        return haveError;
    }

    public void setHaveError(boolean haveError) {
        this.haveError = haveError;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (haveError) {
            mergeDrawableStates(drawableState, STATE_CUSTOM);
        }
        return drawableState;
    }
}
