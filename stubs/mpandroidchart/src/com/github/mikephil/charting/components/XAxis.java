/* Stand-in for MPAndroidChart (served by no registry here): only the members the app calls. See README. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** The stand-in always draws its labels below the bars, level and one per bar. */
public class XAxis extends ComponentBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private ValueFormatter formatter;

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label of an x value: the formatter's, else the value itself. */
    public String getLabel(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
