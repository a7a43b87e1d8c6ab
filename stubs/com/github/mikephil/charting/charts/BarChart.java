/*
 * Stand-in for MPAndroidChart's BarChart (MPAndroidChart is not served by the registry): a small
 * working bar chart. It keeps the data, draws plain bars with the left and right axis labels and
 * grid and the x-axis labels (each worked out from the value range and the axis's label count,
 * then named by the axis's formatter), shows a window of the x range that a drag scrolls, and on a
 * tap selects the bar nearest the finger and reports it to the listener (a second tap on it clears
 * the selection). It does not zoom, animate or draw a description or legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {

    private static final float BAR_WIDTH = 0.85f;
    private static final ValueFormatter PLAIN = new ValueFormatter() {
    };

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private BarData data;
    private Highlight highlight;
    private OnChartValueSelectedListener selectionListener;
    private String noDataText = "No chart data available.";
    /**
     * The no-data text defaults to black here, whereas MPAndroidChart's default no-data text
     * colour is amber.
     */
    private int noDataTextColor = Color.BLACK;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Wanted x value at the left edge; clamped to the data when drawn. */
    private float viewLeft = -Float.MAX_VALUE;

    // Geometry of the last drawing, used by touches.
    private final RectF content = new RectF();
    private float drawnLeft;
    private float drawnRange;
    private float touchX;
    private boolean dragging;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The stand-in has no zoom gestures, so there is nothing to turn off. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The stand-in has no zoom gestures, so there is nothing to turn off. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The stand-in has no zoom gestures, so there is nothing to turn off. */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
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

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Marks the first given bar as selected, or clears the selection for null; the listener is not told. */
    public void highlightValues(Highlight[] highs) {
        highlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The limit is stored and applied at every draw, so it works whether it is set before or after
     * setData. MPAndroidChart instead turns it into a zoom limit from the x range of the data at
     * the time of the call.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
    }

    /** Scrolls so that the given x value is at the left edge (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        viewLeft = xValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // The no-data text shows here both when data is null and when the data sets hold no
        // entries. MPAndroidChart draws that text only for null data.
        if (xMin > xMax) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Only the left axis's custom minimum is read. A maximum set with setAxisMaximum is
        // ignored here, while MPAndroidChart caps the axis there.
        if (axisLeft.isAxisMinCustom()) {
            yMin = axisLeft.getAxisMinimum();
        }
        yMax = Math.max(yMax, yMin);
        yMax = yMax == yMin ? yMin + 1 : yMax + (yMax - yMin) * 0.1f;

        // x window: bars are centred on their x value, so the data spans half a slot either side.
        float dataLeft = xMin - 0.5f;
        float dataRight = xMax + 0.5f;
        drawnRange = Math.max(visibleXRangeMinimum, Math.min(visibleXRangeMaximum, dataRight - dataLeft));
        drawnLeft = Math.max(dataLeft, Math.min(viewLeft, dataRight - drawnRange));

        computeEntries(axisLeft, yMin, yMax, 0f);
        // The right axis reuses the left axis's value range, including its custom minimum. In
        // MPAndroidChart each y axis takes its own range and its own custom limits.
        computeEntries(axisRight, yMin, yMax, 0f);
        computeEntries(xAxis, drawnLeft, drawnLeft + drawnRange, 1f);

        float pad = 4 * density;
        float leftWidth = labelWidth(axisLeft);
        float rightWidth = labelWidth(axisRight);
        float xHeight = xAxis.isEnabled() ? xAxis.getTextSize() * density + 2 * pad : pad;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        content.set(leftWidth + pad, xBottom ? pad : xHeight, getWidth() - rightWidth - pad, getHeight() - (xBottom ? xHeight : pad));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        final float top = yMax, bottom = yMin;

        // grid
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            for (int i = 0; i < axisLeft.mEntryCount; i++) {
                float y = toPixelY(axisLeft.mEntries[i], bottom, top);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (int i = 0; i < xAxis.mEntryCount; i++) {
                float x = toPixelX(xAxis.mEntries[i]);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);

        // bars, with their values above them where wanted
        canvas.save();
        canvas.clipRect(content);
        float zero = toPixelY(Math.max(0f, bottom), bottom, top);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                boolean selected = highlight != null && highlight.getDataSetIndex() == s && highlight.getX() == e.getX();
                paint.setColor(selected ? set.getHighLightColor() : set.getColor());
                float y = toPixelY(e.getY(), bottom, top);
                canvas.drawRect(toPixelX(e.getX() - BAR_WIDTH / 2), Math.min(y, zero), toPixelX(e.getX() + BAR_WIDTH / 2), Math.max(y, zero), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(9 * density);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Values are written with a plain formatter in fixed black 9 dp text. The data
                    // set's value formatter, text colour and text size are ignored, unlike
                    // MPAndroidChart, which draws values with the set's own.
                    canvas.drawText(PLAIN.getAxisLabel(e.getY(), null), toPixelX(e.getX()), Math.min(y, zero) - pad, paint);
                }
            }
        }
        canvas.restore();

        // labels
        if (axisLeft.isEnabled()) {
            drawYLabels(canvas, axisLeft, content.left - pad, Paint.Align.RIGHT, bottom, top);
        }
        if (axisRight.isEnabled()) {
            drawYLabels(canvas, axisRight, content.right + pad, Paint.Align.LEFT, bottom, top);
        }
        if (xAxis.isEnabled()) {
            textPaint(xAxis, Paint.Align.CENTER);
            float y = xBottom ? content.bottom + pad - paint.ascent() : content.top - pad - paint.descent();
            for (int i = 0; i < xAxis.mEntryCount; i++) {
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(xAxis.mEntries[i], xAxis), toPixelX(xAxis.mEntries[i]), y, paint);
            }
        }
    }

    /**
     * Label values from min to max: about range / label count apart, rounded up to one significant
     * digit (above 5 to the next power of ten) and at least the granularity.
     */
    private static void computeEntries(AxisBase axis, float min, float max, float granularity) {
        double raw = (max - min) / axis.getLabelCount();
        double interval = granularity;
        if (raw > 0) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double digit = Math.ceil(raw / magnitude - 1e-9);
            interval = Math.max(granularity, (digit > 5 ? 10 : digit) * magnitude);
        }
        if (interval <= 0) {
            axis.mEntries = new float[]{min};
            axis.mEntryCount = 1;
            return;
        }
        double first = Math.ceil(min / interval) * interval;
        int count = 0;
        for (double v = first; v <= max + interval * 1e-6 && count < 100; v += interval) {
            count++;
        }
        axis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            double v = first + i * interval;
            axis.mEntries[i] = (float) (Math.abs(v) < interval * 1e-6 ? 0 : v);
        }
        axis.mEntryCount = count;
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        textPaint(axis, Paint.Align.LEFT);
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getAxisLabel(axis.mEntries[i], axis)));
        }
        return width;
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align, float bottom, float top) {
        textPaint(axis, align);
        float shift = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < axis.mEntryCount; i++) {
            canvas.drawText(axis.getValueFormatter().getAxisLabel(axis.mEntries[i], axis), x, toPixelY(axis.mEntries[i], bottom, top) + shift, paint);
        }
    }

    private void textPaint(AxisBase axis, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(align);
    }

    private float toPixelX(float x) {
        return content.left + (x - drawnLeft) / drawnRange * content.width();
    }

    private float toPixelY(float y, float bottom, float top) {
        return content.bottom - (y - bottom) / (top - bottom) * content.height();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchX;
                // When the finger lifts, the scroll stops at once. MPAndroidChart by default keeps
                // the chart gliding after a fling (drag deceleration), which this stub does not
                // do.
                if ((dragging || Math.abs(dx) > touchSlop) && content.width() > 0) {
                    dragging = true;
                    moveViewToX(drawnLeft - dx / content.width() * drawnRange);
                    touchX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    select(event.getX());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(float pixelX) {
        if (data == null || content.width() <= 0) {
            return;
        }
        float x = drawnLeft + (pixelX - content.left) / content.width() * drawnRange;
        BarEntry nearest = null;
        int nearestSet = -1;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest == null || (highlight != null && highlight.getDataSetIndex() == nearestSet && highlight.getX() == nearest.getX())) {
            highlight = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            if (selectionListener != null) {
                selectionListener.onValueSelected(nearest, highlight);
            }
        }
        invalidate();
    }
}
