/* Stand-in for MPAndroidChart (served by no registry here): only the members the app calls. See README. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Holds the data it is given and draws plain bars, each with its value above and its x label below. */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /**
     * The flag is ignored in this stub, so a pinch never zooms. In MPAndroidChart it makes both
     * axes scale together under a pinch.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public void clear() {
        data = null;
    }

    /**
     * This stub draws only bars, value texts and x labels. Unlike MPAndroidChart, it draws no axis
     * lines, grid, legend or description, even while those components are enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        List<BarEntry> entries = data == null ? null : data.getDataSet().getEntries();
        if (entries == null || entries.isEmpty()) {
            paint.setColor(noDataTextColor);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        BarDataSet set = data.getDataSet();
        float max = 0;
        for (BarEntry e : entries) max = Math.max(max, e.getY());
        float labelSpace = 24 * density, top = 16 * density;
        float slot = (float) getWidth() / entries.size();
        float chartHeight = getHeight() - labelSpace - top;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float height = max > 0 ? chartHeight * e.getY() / max : 0;
            float left = slot * i + slot * 0.15f, right = slot * (i + 1) - slot * 0.15f;
            float bottom = top + chartHeight;
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, bottom - height, right, bottom, paint);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * density);
            canvas.drawText(String.valueOf(e.getY()), (left + right) / 2, bottom - height - 2 * density, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(11 * density);
            canvas.drawText(xAxis.getLabel(e.getX()), (left + right) / 2, bottom + 16 * density, paint);
        }
    }
}
