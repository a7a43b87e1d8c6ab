/*
 * Wraps an MPAndroidChart BarChart to show charged energy in kWh for one period: quarter hours of
 * a day, days of a week or month, or months of a year. The constructor styles the chart and
 * registers this object as its selection listener. renderData then fills one bar per slot from a
 * ChargingSummary, rebuilds the label list that the x-axis formatter reads at draw time, and
 * scrolls the view to the first bar with a value above zero. Tapping a non-zero bar reports its
 * slot index to the SelectionListener.
 */
package com.fenmefen.fenmefen.util;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.github.mikephil.charting.charts.BarChart;
import com.fenmefen.fenmefen.model.ChargingSummary;
import com.fenmefen.fenmefen.util.PeriodBrowser.PeriodType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class EnergyBarChart implements OnChartValueSelectedListener {

    protected BarChart chart;
    protected List<com.github.mikephil.charting.data.BarEntry> entries;
    protected SelectionListener listener;
    protected Context context;
    protected List<String> labels = new ArrayList<>();
    /**
     * Slot index of the first bar above zero, or -1 when every bar is zero; renderData uses it to
     * choose the starting scroll position.
     */
    protected int firstNonZeroIndex;

    public interface SelectionListener {
        void onIndexSelected(int index);
    }

    public EnergyBarChart(BarChart chart, SelectionListener listener, Context context) {
        this.chart = chart;
        this.listener = listener;
        this.context = context;
        configureChart();
    }

    private void configureChart() {
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setNoDataTextColor(ThemeUtils.getAccentColor(context));
        chart.setNoDataText("");
        chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setTextSize(10f);
        chart.getXAxis().setTextColor(ThemeUtils.getPrimaryColor(context));
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setTextSize(10f);
        chart.getAxisLeft().setTextColor(ThemeUtils.getPrimaryColor(context));
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisLeft().setGridColor(ThemeUtils.getAccentColor(context));
        chart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The highest left-axis label is replaced by the unit, so the top gridline reads
                // "kWh" instead of a number.
                if (value == axis.mEntries[axis.mEntryCount - 1]) {
                    return "kWh";
                }
                return FormatUtils.formatDecimal(value);
            }
        });
        chart.getXAxis().setValueFormatter(createXAxisFormatter());
        chart.getXAxis().setLabelCount(7);
        chart.setOnChartValueSelectedListener(this);
    }

    private String formatLabel(int timeSpan, int index, DateTime dateTime) {
        switch (timeSpan) {
            case PeriodType.DAY:
                // One label every four quarter hours, that is on the hour: index 8 gives
                // formatHours(2), index 9 gives "".
                return index % 4 == 0 ? FormatUtils.formatHours(index / 4) : "";
            case PeriodType.WEEK:
                // Index 0 maps to ISO weekday 1 (Monday), and the label is that day's day of month
                // followed by a dot.
                return dateTime.withDayOfWeek(index + 1).getDayOfMonth() + ".";
            case PeriodType.MONTH:
            case PeriodType.YEAR:
                // Month and year labels are 1-based, so index 0 becomes "1.".
                return (index + 1) + ".";
            default:
                return index + "";
        }
    }

    // Quarter hours of a day, days of a week, days of a month or months of a year
    private int getEntryCount(DateTime dateTime, int timeSpan) {
        // Calendar uses the default time zone, so the month length is taken from dateTime's
        // instant in that zone; a leap-year February gives 29 bars.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime.getMillis());
        switch (timeSpan) {
            case PeriodType.DAY:
                return 24 * 4;
            case PeriodType.WEEK:
                return 7;
            case PeriodType.MONTH:
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case PeriodType.YEAR:
                return 12;
            default:
                return 1;
        }
    }

    private void populateEntries(ChargingSummary summary, DateTime dateTime, int timeSpan) {
        int entryCount = getEntryCount(dateTime, timeSpan);
        this.entries = new ArrayList<>(entryCount);

        firstNonZeroIndex = -1;

        for (int i = 0; i < entryCount; i++) {
            int entryNum = i + 1;
            // For weeks, dateTime moves to the i-th ISO weekday and entryNum becomes that day's
            // day of month, so the summary is queried by day of month. After the loop dateTime
            // sits on Sunday of the same week, which still yields the same week labels. For every
            // other span entryNum is the 1-based slot number.
            if (timeSpan == PeriodType.WEEK) {
                dateTime = dateTime.withDayOfWeek(entryNum);
                entryNum = dateTime.withDayOfWeek(entryNum).getDayOfMonth();
            }

            float consumptionKwh = summary.getConsumptionKwh(timeSpan, dateTime, entryNum);

            // The x value is the slot index, which both the x-axis formatter and onValueSelected
            // use directly as a label and listener index.
            entries.add(new com.github.mikephil.charting.data.BarEntry(i, consumptionKwh));

            if (consumptionKwh > 0 && firstNonZeroIndex == -1) {
                firstNonZeroIndex = i;
            }
        }

        // Labels are rebuilt after the entries; the x-axis formatter reads this field each time
        // the chart draws.
        populateLabels(entryCount, timeSpan, dateTime);
    }

    private void populateLabels(int entryCount, int timeSpan, DateTime dateTime) {
        labels = new ArrayList<>(entryCount);
        for (int i = 0; i < entryCount; i++) {
            labels.add(i, formatLabel(timeSpan, i, dateTime));
        }
    }

    @Override
    public void onValueSelected(com.github.mikephil.charting.data.Entry entry, com.github.mikephil.charting.highlight.Highlight highlight) {
        // Bars with a value of zero are ignored, so the listener only receives indices of slots
        // that have consumption.
        if (entry.getY() != 0.0 && listener != null) {
            listener.onIndexSelected((int) entry.getX());
        }
    }

    @Override
    public void onNothingSelected() {
    }

    protected com.github.mikephil.charting.formatter.ValueFormatter createXAxisFormatter() {
        return new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                // An empty label list or an index past its end gives a single space instead of
                // throwing, since the axis can ask for positions outside the rebuilt list.
                return labels.size() == 0 || index >= labels.size() ? " " : labels.get(index);
            }
        };
    }

    public void renderData(ChargingSummary summary, DateTime dateTime, int timeSpan) {
        populateEntries(summary, dateTime, timeSpan);

        BarDataSet dataSet = new BarDataSet(entries, "Legend");

        dataSet.setColor(ThemeUtils.getAccentColor(context));
        dataSet.setHighLightColor(timeSpan == PeriodType.DAY ? ThemeUtils.getAccentColor(context) : ThemeUtils.getPrimaryColor(context));

        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSet);
        data.setDrawValues(false);
        // Any previous highlight is cleared before the new data replaces the old.
        chart.highlightValues(null);
        chart.setData(data);

        if (timeSpan == PeriodType.DAY) {
            // The day view shows 28 of its 96 quarter-hour bars (seven hours) and starts four
            // bars, one hour, before the first non-zero bar. Other views show 7 bars and start one
            // bar before it. All-zero data gives a negative target of -5 or -2.
            chart.setVisibleXRangeMaximum(28f);
            chart.setVisibleXRangeMinimum(28f);
            chart.moveViewToX(firstNonZeroIndex - 4);
        } else {
            chart.setVisibleXRangeMaximum(7f);
            chart.setVisibleXRangeMinimum(7f);
            chart.moveViewToX(firstNonZeroIndex - 1);
        }

        // Forces a redraw with the new data and viewport.
        chart.invalidate();
    }

}
