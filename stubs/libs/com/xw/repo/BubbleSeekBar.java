/*
 * STAND-IN for BubbleSeekBar (com.xw.repo, not served): a seek bar over whole numbers between a
 * minimum and a maximum. Like the real one, setProgress tells the listener (fromUser false) and then
 * getProgressOnFinally. Drawn as a plain line with a thumb. Only the members the app calls.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(48);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float value) {
        set(value, false);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    private void set(float value, boolean fromUser) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
            listener.getProgressOnFinally(this, getProgress(), progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) return false;
        float fraction = (event.getX() - getPaddingLeft()) / width;
        float value = Math.round(min + fraction * (max - min));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            set(value, true);
            if (listener != null) listener.getProgressOnActionUp(this, getProgress(), progress);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
            progress = Math.max(min, Math.min(max, value));
            invalidate();
            if (listener != null) listener.onProgressChanged(this, getProgress(), progress, true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        paint.setStrokeWidth(4);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(left, y, right, y, paint);
        float x = max > min ? left + (right - left) * (progress - min) / (max - min) : left;
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, 12, paint);
    }
}
