/*
 * Shows one day of a charging process as 96 quarter-hour bars. The constructor fills 24 hour
 * labels once. showProcess stores the process and day, rebuilds entries and firstNonZeroIndex in
 * the inherited fields, and then replaces the chart data and scrolls to the first charging
 * quarter. An eight-hour window stays visible.
 */
package com.fenmefen.fenmefen.util;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;

import com.github.mikephil.charting.charts.BarChart;
import com.fenmefen.fenmefen.api.dto.ChargingIntervalDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ChargingIntervalChart extends EnergyBarChart {
	// one entry per quarter hour of a day
	private static final int MAX_ENTRIES_COUNT = 96;
	private static final int ENTRIES_PER_HOUR = 4;

	private DateTime day;
	private ChargingProcessDto chargingProcess;

	public ChargingIntervalChart(BarChart barChart, SelectionListener listener, Context context) {
		super(barChart, listener, context);
		fillHourLabels();
		barChart.getXAxis().setLabelCount(8);
	}

	@Override
	protected com.github.mikephil.charting.formatter.ValueFormatter createXAxisFormatter() {
		return new com.github.mikephil.charting.formatter.ValueFormatter() {
			@Override
			public String getAxisLabel(float value, AxisBase axis) {
				// Each bar index covers a quarter hour. Index 40 maps to hour 10 and shows its
				// label, while index 41 gives an empty label. Indexes past the last hour get a
				// blank.
				int index = (int) value;
				int hour = index / ENTRIES_PER_HOUR;

				if (labels.size() == 0 || hour >= labels.size()) {
					return " ";
				}

				index = index % ENTRIES_PER_HOUR;
				return index == 0 ? labels.get(hour) : "";
			}
		};
	}

	// gets the consumption value of the interval starting within the quarter hour at the DateTime specified, in kWh
	private float consumptionAt(DateTime quarterStart) {
		DateTime quarterEnd = quarterStart.plusMinutes(15); // 15 minutes interval

		// Scans the intervals linearly and returns 0 when none starts in the quarter hour.
		for (ChargingIntervalDto interval : chargingProcess.getChargingIntervals()) {
			// Only the first interval starting within [quarterStart, +15 min) counts; Wh are
			// converted to kWh, e.g. 2500 becomes 2.5.
			if (interval.getStartsAt().getMillis() >= quarterStart.getMillis()
					&& interval.getStartsAt().getMillis() < quarterEnd.getMillis()) {
				return interval.getConsumption().longValue() / 1000f;
			}
		}
		return 0;
	}

	private void loadIntervals() {
		// Starts at midnight of the given day and steps 15 minutes, so index i holds the quarter
		// beginning i × 15 minutes later.
		DateTime quarterStart = day.withTimeAtStartOfDay();
		entries = new ArrayList<>(MAX_ENTRIES_COUNT);
		firstNonZeroIndex = -1;

		for (int i = 0; i < MAX_ENTRIES_COUNT; i++) {
			float consumption = consumptionAt(quarterStart);
			entries.add(new com.github.mikephil.charting.data.BarEntry(i, consumption));
			quarterStart = quarterStart.plusMinutes(60 / ENTRIES_PER_HOUR);
			// Set only once, at the first positive consumption. It stays -1 if every quarter is
			// empty.
			firstNonZeroIndex = consumption > 0 && firstNonZeroIndex == -1 ? i : firstNonZeroIndex;
		}
	}

	private void fillHourLabels() {
		labels = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			labels.add(FormatUtils.formatHours(i));
		}
	}

	public void showProcess(ChargingProcessDto process, DateTime date) {
		this.chargingProcess = process;
		day = date;

		loadIntervals();

		BarDataSet dataSet = new BarDataSet(entries, "Legend");
		dataSet.setColor(ThemeUtils.getAccentColor(context));
		dataSet.setHighLightColor(ThemeUtils.getAccentColor(context));
		com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSet);
		data.setDrawValues(false);
		// Clears any earlier highlight before the new data set replaces the old one.
		chart.highlightValues(null);
		chart.setData(data);

		// 96 / 3 = 32 quarters, so exactly eight hours are visible, matching the eight axis
		// labels.
		chart.setVisibleXRangeMaximum(MAX_ENTRIES_COUNT / 3);
		chart.setVisibleXRangeMinimum(MAX_ENTRIES_COUNT / 3);
		// For example, a first charge at index 40 (10:00) scrolls the view to start at 36 (09:00).
		chart.moveViewToX(firstNonZeroIndex - ENTRIES_PER_HOUR); // We can show 1 hour before the first entry appears as charging interval

		chart.invalidate();
	}
}
