/*
 * STAND-IN for me.ithebk.barchart.BarChart (not served): a horizontal row of bars, each a coloured
 * view as wide as its share of the maximum value, showing its text; a click on a bar is reported to
 * the OnBarClickListener with that bar's model. Only the members the app calls.
 */
package me.ithebk.barchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends LinearLayout {

    public interface OnBarClickListener {
        void onBarClick(BarChartModel barChartModel);
    }

    private int barMaxValue = 0;
    private final List<BarChartModel> bars = new ArrayList<>();
    private OnBarClickListener onBarClickListener;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setBarMaxValue(int maxValue) {
        this.barMaxValue = maxValue;
    }

    public void addBar(List<BarChartModel> models) {
        for (BarChartModel model : models) addBar(model);
    }

    public void addBar(final BarChartModel model) {
        bars.add(model);
        TextView bar = new TextView(getContext());
        bar.setText(model.getBarText());
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(model.getBarColor());
        float weight = barMaxValue > 0 ? (float) model.getBarValue() / barMaxValue : 0f;
        bar.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        bar.setOnClickListener(v -> {
            if (onBarClickListener != null) onBarClickListener.onBarClick(model);
        });
        addView(bar);
    }

    public void removeAllBar() {
        bars.clear();
        removeAllViews();
    }

    public List<BarChartModel> getBars() {
        return bars;
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.onBarClickListener = listener;
    }
}
