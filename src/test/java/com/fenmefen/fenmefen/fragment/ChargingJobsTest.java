/*
 * Robolectric tests drive the charging screens through MainActivity with AppDriver: log in, open
 * the charging processes, step one month back, then follow taps through the overview tabs, a
 * device's consumption, a single process and its details. Each screen's figures are checked
 * against the others. All helpers share the activity field, and every click or tab change is
 * followed by awaitLoaded, so lists have loaded and laid out before rows are read. Figures come
 * back from TextViews through kwh, or from chart data read by reflection. Sums of floats are
 * compared within 0.05.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UtcEnglish;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The charging screens for a standard user against the stand-in server, whose charging history
 * runs over the last six months: the last month is always complete. Dates are pinned to UTC and
 * texts to English.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util", qualifiers = "w411dp-h891dp")
public class ChargingJobsTest {

    // A JUnit rule, so it is applied around every test method of this class.
    @Rule
    public final UtcEnglish utcEnglish = new UtcEnglish();
    // Computed once per test instance, at construction. Joda clamps the day of month, so on the
    // 31st of a month it may fall on an earlier day; only its month, year and calendar are used.
    private final DateTime lastMonth = new DateTime(DateTimeZone.UTC).minusMonths(1);
    // Set by openLastMonthOverview; every non-static helper reads it, so each test must start with
    // one of the open methods.
    private MainActivity activity;

    @Test
    public void overviewShowsEachDeviceOfTheMonthAndATapOpensItsConsumption() throws Exception {
        openLastMonthOverview();
        TabLayout tabs = activity.findViewById(R.id.charging_processes_tablayout);
        assertEquals("Smart cables (1)", tabs.getTabAt(0).getText().toString());
        assertEquals("Simple sockets (2)", tabs.getTabAt(1).getText().toString());
        // getChildAt only returns rows the list has laid out, which is why awaitLoaded idles a
        // frame before this.
        View cables = tab(0), row = ((RecyclerView) cables.findViewById(R.id.charging_processes_main_list)).getChildAt(0);
        assertEquals("Blue Zoe", text(row, R.id.row_title));
        // The month's only smart cable is its largest consumer: the full bar, and the header's figure.
        assertEquals(text(cables, R.id.charging_processes_header_consumption) + " kWh", text(row, R.id.row_bar_description));
        // The largest consumer's bar is expected at a width percent of exactly 0.75, with no
        // tolerance.
        assertEquals(0.75f, ((PercentRelativeLayout.LayoutParams) row.findViewById(R.id.row_chart).getLayoutParams())
                .getPercentLayoutInfo().widthPercent, 0);

        // A simple socket's consumption, from the second tab: its month, its processes, no price.
        tabs.getTabAt(1).select();
        awaitLoaded();
        row = ((RecyclerView) tab(1).findViewById(R.id.charging_processes_main_list)).getChildAt(0);
        String socket = text(row, R.id.row_title);
        // Parses the bar's label, for example "1,234.5 kWh" to 1234.5.
        float monthKwh = kwh(text(row, R.id.row_bar_description));
        // The rows stack, and each bar's length follows its device's consumption.
        View other = ((RecyclerView) tab(1).findViewById(R.id.charging_processes_main_list)).getChildAt(1);
        assertTrue(other.getTop() >= row.getBottom());
        // Both compares yield -1, 0 or 1, so the signs must match. With 12.0 against 8.5 kWh the
        // first bar must be strictly wider, and equal consumptions need equal widths.
        assertEquals(Float.compare(monthKwh, kwh(text(other, R.id.row_bar_description))),
                Integer.compare(row.findViewById(R.id.row_chart).getWidth(), other.findViewById(R.id.row_chart).getWidth()));
        row.performClick();
        awaitLoaded();
        assertTrue(AppDriver.shown(activity) instanceof ConsumptionFragment);
        assertEquals(socket, activity.getTitle().toString());
        assertEquals(monthLabel(lastMonth), text(R.id.period_browser_label));
        // The device's month total must equal the sum of every process row, not just the rows on
        // screen, within 0.05 kWh.
        assertEquals(monthKwh, sum(usages(rows())), 0.05f);
        assertEquals(View.GONE, activity.findViewById(R.id.consumption_screen_list_header_price).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.consumption_chart_container).getVisibility());

        // Going back must keep the browsed month rather than reset to the current one.
        activity.onBackPressed();
        awaitLoaded();
        assertEquals(monthLabel(lastMonth), text(R.id.period_browser_label));
        assertEquals("Blue Zoe", text(((RecyclerView) tab(0).findViewById(R.id.charging_processes_main_list)).getChildAt(0), R.id.row_title));
    }

    @Test
    public void emptyMonthShowsNoDevices() throws Exception {
        openLastMonthOverview();
        // Six more steps on top of the one in openLastMonthOverview put the browser seven months
        // back, before any charging history.
        for (int month = 2; month <= 7; month++) {
            activity.findViewById(R.id.period_browser_left).performClick();
            awaitLoaded();
        }
        TabLayout tabs = activity.findViewById(R.id.charging_processes_tablayout);
        assertEquals("Smart cables (0)", tabs.getTabAt(0).getText().toString());
        assertEquals("Simple sockets (0)", tabs.getTabAt(1).getText().toString());
        assertEquals(0, ((RecyclerView) tab(0).findViewById(R.id.charging_processes_main_list)).getAdapter().getItemCount());
        // The empty header shows a bare "0" with no unit.
        assertEquals("0", text(tab(1), R.id.charging_processes_header_consumption));
    }

    @Test
    public void consumptionByMonthYearDayAndWeekFollowsTheChartAndThePeriodBrowser() throws Exception {
        openLastMonthConsumption();
        TabLayout tabs = activity.findViewById(R.id.consumption_screen_tabs);
        // Month: one bar a day, each the sum of that day's processes, which all lie in the month.
        float[] days = bars(R.id.consumption_chart);
        // One bar per day of that month, for example 30 for a 30-day month.
        assertEquals(lastMonth.dayOfMonth().getMaximumValue(), days.length);
        List<View> rows = rows();
        assertEquals(String.valueOf(rows.size()), text(R.id.consumption_screen_charging_processes_number));
        float[] byDay = new float[days.length];
        float max = 0;
        for (View row : rows) {
            // Start dates must be ISO yyyy-MM-dd, as LocalDate.parse requires.
            LocalDate day = LocalDate.parse(text(row, R.id.row_start_date));
            assertEquals(lastMonth.getMonthOfYear(), day.getMonthOfYear());
            // A process on the 5th adds to byDay[4], so several processes on one day accumulate.
            byDay[day.getDayOfMonth() - 1] += kwh(text(row, R.id.row_usage));
            max = Math.max(max, kwh(text(row, R.id.row_usage)));
            assertTrue(text(row, R.id.row_price).matches("\\d+\\.\\d\\d €"));
            // Durations are whole minutes: the seconds are always 00.
            assertTrue(text(row, R.id.row_duration).matches("\\d\\d:\\d\\d:00"));
        }
        // The local assertArrayEquals is used, with a 0.05 tolerance per bar.
        assertArrayEquals(byDay, days);
        // The processes value label holds the largest single usage, compared exactly.
        assertEquals(max, Float.parseFloat(text(R.id.consumption_screen_charging_processes_value)), 0);

        // Year: one bar a month; tapping the month's bar comes back to the month.
        tabs.getTabAt(3).select();
        awaitLoaded();
        float[] months = bars(R.id.consumption_chart);
        assertEquals(12, months.length);
        // Months are indexed from zero: a March total is at index 2.
        assertEquals(sum(days), months[lastMonth.getMonthOfYear() - 1], 0.05f);
        tapBar(lastMonth.getMonthOfYear() - 1);
        // Tab positions as the test uses them: 0 day, 1 week, 2 month, 3 year.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(monthLabel(lastMonth), text(R.id.period_browser_label));

        // Day: tapping the first day with charging shows its quarter hours and only its processes.
        int first = 0;
        // Relies on the month having at least one day with charging.
        while (days[first] == 0) {
            first++;
        }
        tapBar(first);
        // Bar index first is day first + 1; index 0 is the 1st.
        DateTime day = lastMonth.withDayOfMonth(first + 1);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The day label is an English weekday abbreviation followed by the ISO date.
        assertEquals(new SimpleDateFormat("EEE, yyyy-MM-dd", Locale.ENGLISH).format(day.toDate()), text(R.id.period_browser_label));
        float[] quarters = bars(R.id.consumption_chart);
        // 96 quarter hours: 24 × 4.
        assertEquals(96, quarters.length);
        assertEquals(days[first], sum(quarters), 0.05f);
        for (View row : rows()) {
            assertEquals(day.toLocalDate().toString(), text(row, R.id.row_start_date));
        }

        // Week: Monday to Sunday around that day.
        tabs.getTabAt(1).select();
        awaitLoaded();
        float[] week = bars(R.id.consumption_chart);
        assertEquals(7, week.length);
        // In Joda, day 1 is Monday, so this is the Monday on or before the day.
        LocalDate monday = day.toLocalDate().withDayOfWeek(1);
        for (View row : rows()) {
            int offset = Days.daysBetween(monday, LocalDate.parse(text(row, R.id.row_start_date))).getDays();
            // Every process row of the week lies Monday to Sunday, offsets 0 to 6.
            assertTrue(offset >= 0 && offset < 7);
        }
        assertEquals(sum(usages(rows())), sum(week), 0.05f);

        // The period browser goes back two years, before the history: an empty year.
        tabs.getTabAt(3).select();
        awaitLoaded();
        activity.findViewById(R.id.period_browser_left).performClick();
        awaitLoaded();
        activity.findViewById(R.id.period_browser_left).performClick();
        awaitLoaded();
        // Two steps back from the year tab give the year two before the tapped day's.
        assertEquals(String.valueOf(day.getYear() - 2), text(R.id.period_browser_label));
        assertEquals("0", text(R.id.consumption_screen_charging_processes_number));
        assertEquals(0, rows().size());
        assertEquals(0f, sum(bars(R.id.consumption_chart)), 0);
    }

    @Test
    public void aProcessShowsItsIntervalsOnItsDay() throws Exception {
        View row = openNewestProcess();
        assertTrue(AppDriver.shown(activity) instanceof ChargingEventFragment);
        assertEquals("Blue Zoe", activity.getTitle().toString());
        assertEquals(text(row, R.id.row_start_time), text(R.id.charging_event_header_start));
        assertEquals(text(row, R.id.row_duration), text(R.id.charging_event_header_duration));
        assertEquals(text(row, R.id.row_usage), text(R.id.charging_event_header_usage));
        // One bar per quarter hour of the day, non-zero for each interval of the process.
        float[] quarters = bars(R.id.charging_event_chart);
        // 96 bars, one per quarter hour of the process's day.
        assertEquals(96, quarters.length);
        int charged = 0;
        for (float quarter : quarters) {
            charged += quarter > 0 ? 1 : 0;
        }
        // Each interval row must fall in its own quarter hour, since the count of non-zero bars
        // equals the number of rows.
        assertEquals(rows().size(), charged);
        assertEquals(kwh(text(row, R.id.row_usage)), sum(quarters), 0.05f);
        // The browser stays on the process's day, which it does not leave.
        assertTrue(text(R.id.period_browser_label).endsWith(text(row, R.id.row_start_date)));
        // The right arrow is disabled on a process's day.
        assertFalse(activity.findViewById(R.id.period_browser_right).isClickable());

        activity.onBackPressed();
        awaitLoaded();
        assertEquals(monthLabel(lastMonth), text(R.id.period_browser_label));
        // Back restores the month list with the same process first.
        assertEquals(text(row, R.id.row_start_time), text(rows().get(0), R.id.row_start_time));
    }

    @Test
    public void aProcessShowsItsDetails() throws Exception {
        View row = openNewestProcess();
        activity.findViewById(R.id.charging_event_see_details).performClick();
        awaitLoaded();
        assertTrue(AppDriver.shown(activity) instanceof ChargingEventDetailsFragment);
        // The start shown in the details is the row's date and time joined by ", ".
        assertEquals(text(row, R.id.row_start_date) + ", " + text(row, R.id.row_start_time),
                text(R.id.charging_event_details_starts_at));
        assertEquals(text(row, R.id.row_usage), text(R.id.charging_event_details_usage));
        // The meter's end reading minus its start reading must equal the process's usage.
        assertEquals(kwh(text(row, R.id.row_usage)), kwh(text(R.id.charging_event_details_end_value))
                - kwh(text(R.id.charging_event_details_start_value)), 0.05f);
        assertEquals("Home Charging", text(R.id.charging_event_details_tariff));
        assertEquals("V-100234-1", text(R.id.charging_event_details_contract));
        assertEquals("1ESY1161001002", text(R.id.charging_event_details_meter));
        assertTrue(text(R.id.charging_event_details_id).startsWith("MM-1002-"));
    }

    private void openLastMonthOverview() throws Exception {
        activity = AppDriver.start();
        AppDriver.login(activity, AppDriver.STANDARD_USER);
        AppDriver.open(activity, R.id.nav_charging_processes);
        awaitLoaded();
        // The first load, of this month, has filled the tab's header.
        assertEquals("Smart cables", text(tab(0), R.id.charging_processes_header_type));
        // The first load shows the current month; one step left moves to the month in lastMonth.
        activity.findViewById(R.id.period_browser_left).performClick();
        awaitLoaded();
        assertEquals(monthLabel(lastMonth), text(R.id.period_browser_label));
    }

    private void openLastMonthConsumption() throws Exception {
        openLastMonthOverview();
        ((RecyclerView) tab(0).findViewById(R.id.charging_processes_main_list)).getChildAt(0).performClick();
        awaitLoaded();
    }

    /** Opens the newest process of the last month and returns its row of the consumption list. */
    private View openNewestProcess() throws Exception {
        openLastMonthConsumption();
        // The first laid-out row of the consumption list.
        View row = ((RecyclerView) activity.findViewById(R.id.consumption_screen_main_list)).getChildAt(0);
        row.performClick();
        awaitLoaded();
        return row;
    }

    private void awaitLoaded() {
        // Loading counts as finished once the progress bar is GONE.
        AppDriver.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A frame passes, so that lists lay out the rows that have just arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private View tab(int position) {
        Fragment overview = AppDriver.shown(activity);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. A page exists only once the pager has created it.
        return overview.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.charging_processes_pager + ":" + position).getView();
    }

    /** Every row of the shown screen's list, bound as the list binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<View> rows() {
        View screen = AppDriver.shown(activity).getView();
        RecyclerView list = screen.findViewById(R.id.consumption_screen_main_list);
        // A process's screen has no consumption list, so its event list is used instead.
        if (list == null) {
            list = screen.findViewById(R.id.charging_event_screen_main_list);
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder with view type 0 is created and bound for each item, so rows beyond
            // the screen are included. The adapter must accept type 0 for every item.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static float[] usages(List<View> rows) {
        float[] usages = new float[rows.size()];
        for (int i = 0; i < usages.length; i++) {
            usages[i] = kwh(text(rows.get(i), R.id.row_usage));
        }
        return usages;
    }

    private float[] bars(int chartId) {
        // Reads the chart's non-public "data" field; only the first data set's entries are used.
        BarData data = ReflectionHelpers.getField(activity.findViewById(chartId), "data");
        IBarDataSet set = data.getDataSets().get(0);
        float[] bars = new float[set.getEntryCount()];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = set.getEntryForIndex(i).getY();
        }
        return bars;
    }

    /** Taps the middle of the consumption chart's bar at the given index, where the chart draws it. */
    private void tapBar(int index) {
        BarChart chart = activity.findViewById(R.id.consumption_chart);
        // Drawing into an offscreen bitmap makes the chart compute the content rectangle and drawn
        // range that are read next.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF content = ReflectionHelpers.getField(chart, "content");
        float left = ReflectionHelpers.getField(chart, "drawnLeft");
        float range = ReflectionHelpers.getField(chart, "drawnRange");
        // Maps a bar index to a pixel. With content.left 40, width 300, drawnLeft -0.5 and
        // drawnRange 12, index 3 gives 40 + 3.5 / 12 × 300 = 127.5.
        float x = content.left + (index - left) / range * content.width();
        // Fails when the bar lies outside the visible part of the chart.
        assertTrue("bar " + index + " is off the chart", x > content.left && x < content.right);
        // A down and an up at the same point, at the content's vertical centre, make a tap.
        // awaitLoaded then waits for any screen it opens.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, content.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, content.centerY(), 0));
        awaitLoaded();
    }

    private String text(int id) {
        // Looks only within the currently shown fragment's view.
        return text(AppDriver.shown(activity).getView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static float kwh(String text) {
        // "1,234.5 kWh" becomes 1234.5. A bare "0" also parses, since both replacements are no-ops
        // there.
        return Float.parseFloat(text.replace(" kWh", "").replace(",", ""));
    }

    private static float sum(float[] values) {
        // An empty array sums to 0.
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    // Per-element tolerance of 0.05, with a message naming the bar that differs.
    private static void assertArrayEquals(float[] expected, float[] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("bar " + i, expected[i], actual[i], 0.05f);
        }
    }

    private static String monthLabel(DateTime month) {
        // Full English month name and four-digit year, as the period browser labels a month.
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.toDate());
    }
}
