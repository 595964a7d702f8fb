/*
 * STAND-IN for me.ithebk.barchart (BarChart library, not served): one bar of a BarChart, with the
 * members the app calls (value, colour, tag, text).
 */
package me.ithebk.barchart;

public class BarChartModel {
    private int barValue;
    private int barColor;
    private Object barTag;
    private String barText;

    public int getBarValue() {
        return barValue;
    }

    public void setBarValue(int barValue) {
        this.barValue = barValue;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public Object getBarTag() {
        return barTag;
    }

    public void setBarTag(Object barTag) {
        this.barTag = barTag;
    }

    public String getBarText() {
        return barText;
    }

    public void setBarText(String barText) {
        this.barText = barText;
    }
}
