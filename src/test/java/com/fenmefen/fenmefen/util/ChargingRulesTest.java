/*
 * Exercises the charging rules with Robolectric: period bounds from DateTimeUtils, PeriodBrowser's
 * left arrow, ConsumptionPresenter's drill-down, ChargingConsumptionScale's bar heights, fee,
 * energy and duration formatting, ChargingIntervalChart's per-day bars, and
 * ChargingProcessPresenter's details per role. App interfaces are replaced through fake(), a
 * dynamic proxy that passes each call's name and arguments to a handler. This lets presenters be
 * driven and their calls recorded. Date ranges are compared as starts_at/ends_at maps built by
 * range().
 */
package com.fenmefen.fenmefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UtcEnglish;
import com.fenmefen.fenmefen.RemoteApiMapper;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceAggregationDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDeviceSummaryDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.contract.ChargingStatusPresenter;
import com.fenmefen.fenmefen.contract.EmptyPresenter;
import com.fenmefen.fenmefen.network.DataApi;
import com.fenmefen.fenmefen.presenter.ConsumptionPresenter;
import com.fenmefen.fenmefen.ui.session.SessionCallback;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

/** The charging rules: periods, drill-down, bar scaling, prices, energy, the intervals chart, details per role. */
@RunWith(RobolectricTestRunner.class)
public class ChargingRulesTest {

    @Rule
    public final UtcEnglish utcEnglish = new UtcEnglish();

    @Test
    public void periodsAreWholeDaysIsoWeeksMonthsAndYears() {
        // Period codes 0 to 3 are expected to give a day, a Monday-to-Sunday week, a month and a
        // year. The last day of a year falls in a week that runs into the next year, and a
        // leap-year February ends on day 29.
        DateTime newYearsEve = new DateTime(2024, 12, 31, 18, 0);
        assertEquals(range("2024-12-31", "2024-12-31"), new HashMap<>(DateTimeUtils.getPeriod(newYearsEve, 0)));
        assertEquals(range("2024-12-30", "2025-01-05"), new HashMap<>(DateTimeUtils.getPeriod(newYearsEve, 1)));
        assertEquals(range("2024-02-01", "2024-02-29"), new HashMap<>(DateTimeUtils.getPeriod(new DateTime(2024, 2, 10, 0, 0), 2)));
        assertEquals(range("2024-01-01", "2024-12-31"), new HashMap<>(DateTimeUtils.getPeriod(newYearsEve, 3)));
    }

    @Test
    public void theLeftArrowReachesAPeriodThatOverlapsTheRange() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(R.layout.period_browser, null);
        // The browser starts at a date inside the range it is later given, with a listener that
        // does nothing.
        PeriodBrowser browser = new PeriodBrowser(root, new DateTime(2025, 2, 10, 12, 0), date -> { });
        // The range starts in the month before. The assertions expect exactly one step left from
        // the start date to be possible, after which the arrow stops being clickable.
        browser.setRange(new DateTime(2025, 1, 15, 9, 0), new DateTime(2025, 2, 20, 9, 0));
        View left = root.findViewById(R.id.period_browser_left);
        assertTrue(left.isClickable());
        left.performClick();
        assertFalse(left.isClickable());
    }

    @Test
    public void aTappedBarNarrowsAWeekToItsDayAndAYearToItsMonth() {
        List<Map<String, String>> asked = new ArrayList<>();
        List<Object> tabs = new ArrayList<>();
        // Records a copy of the map passed as the second argument of each fetchChargingProcesses
        // call.
        DataApi api = fake(DataApi.class, null, (method, args) -> {
            if (method.equals("fetchChargingProcesses")) {
                asked.add(new HashMap<>((Map<String, String>) args[1]));
            }
        });
        ChargingStatusPresenter view = fake(ChargingStatusPresenter.class, null, (method, args) -> {
            if (method.equals("selectPeriodTab")) {
                tabs.add(args[0]);
            }
        });
        // Answers "standard_user" for any session method that returns a String.
        SessionCallback session = fake(SessionCallback.class, "standard_user", (method, args) -> {
        });
        ConsumptionPresenter presenter = new ConsumptionPresenter(0, "MM-1", "Cable", 1,
                new DateTime(2024, 5, 15, 12, 0), view, api, session);

        // start() asks for the week around the start date, and narrowPeriod(0) narrows it to that
        // week's first day. narrowPeriod(4) at day level asks for nothing new. selectPeriod(3)
        // asks for the year, and narrowPeriod(1) on the year asks for its second month, February.
        presenter.start();
        presenter.narrowPeriod(0);
        presenter.narrowPeriod(4);
        presenter.selectPeriod(3);
        presenter.narrowPeriod(1);

        assertEquals(Arrays.asList(range("2024-05-13", "2024-05-19"), range("2024-05-13", "2024-05-13"),
                range("2024-01-01", "2024-12-31"), range("2024-02-01", "2024-02-29")), asked);
        // The recorded tabs 1, 0 and 2 match the week, day and month codes. Choosing the year
        // through selectPeriod adds no tab call.
        assertEquals(Arrays.asList(1, 0, 2), tabs);
    }

    @Test
    public void barsRunFromFiveToSeventyFivePercentOfTheLargestConsumer() {
        // The largest consumer gets 75 and a zero consumer gets 5. A share in between gets 5 + 70
        // × share, so 2000 of 4000 gives 5 + 35 = 40.
        ChargingProcessDeviceSummaryDto full = new ChargingProcessDeviceSummaryDto().consumption(4000L),
                half = new ChargingProcessDeviceSummaryDto().consumption(2000L),
                none = new ChargingProcessDeviceSummaryDto().consumption(0L);
        ChargingProcessDeviceAggregationDto month = new ChargingProcessDeviceAggregationDto();
        month.setItems(Arrays.asList(full, half, none));
        ChargingConsumptionScale scale = new ChargingConsumptionScale(month);
        assertEquals(75, scale.barHeight(full));
        assertEquals(40, scale.barHeight(half));
        assertEquals(5, scale.barHeight(none));
        // A summary that is not in the aggregation's item list expects the minimum of 5 even
        // though 3000 lies below the maximum. The height therefore depends on the item being in
        // the list, not on its value alone.
        assertEquals(5, scale.barHeight(new ChargingProcessDeviceSummaryDto().consumption(3000L)));

        ChargingProcessDeviceAggregationDto idle = new ChargingProcessDeviceAggregationDto();
        idle.setItems(Arrays.asList(none));
        // With only a zero consumer the largest consumption is 0, and the scale is still expected
        // to give the floor of 5.
        scale.setAggregation(idle);
        assertEquals(5, scale.barHeight(none));
    }

    @Test
    public void pricesEnergyAndDurationsFollowTheAppLocale() throws Exception {
        // The total is the plugin fee 0.5 plus the work fee 1234.0, which gives 1234.50 in the
        // currency's format. Mixed currencies or missing fees give "-".
        assertEquals("1,234.50 €", FeeFormatter.formatTotalFee(process("EUR", "EUR")));
        assertEquals("£1,234.50", FeeFormatter.formatTotalFee(process("GBP", "GBP")));
        assertEquals("-", FeeFormatter.formatTotalFee(process("EUR", "GBP")));
        assertEquals("-", FeeFormatter.formatTotalFee(new ChargingProcessDto()));
        // 12345 comes out as 12.35 kWh, scaled by 1000 and shown to two places, and true appends
        // the unit.
        assertEquals("12.35 kWh", FormatUtils.formatEnergy(12345, true));
        DateTime start = new DateTime(2024, 3, 5, 22, 0);
        // Hours do not wrap at 24: 25 h 1 min 1 s gives 25:01:01.
        assertEquals("25:01:01", DateTimeUtils.formatDuration(start, start.plusHours(25).plusMinutes(1).plusSeconds(1)));

        // The default locale decides the grouping and decimal signs of the later results, and
        // formatEnergy with false leaves out the unit.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1.234,50 €", FeeFormatter.formatTotalFee(process("EUR", "EUR")));
        assertEquals("12,35", FormatUtils.formatEnergy(12345, false));
    }

    @Test
    public void theIntervalsChartShowsEachDayOfAProcessAcrossMidnight() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BarChart chart = new BarChart(context);
        ChargingIntervalChart intervals = new ChargingIntervalChart(chart, null, context);
        ChargingProcessDto process = RemoteApiMapper.create().readValue("{\"chargingIntervals\":["
                + "{\"startsAt\":\"2024-03-05T23:30:00Z\",\"consumption\":1000},"
                + "{\"startsAt\":\"2024-03-05T23:45:00Z\",\"consumption\":750},"
                + "{\"startsAt\":\"2024-03-06T00:00:00Z\",\"consumption\":500}]}", ChargingProcessDto.class);

        // The same process is shown for its start day and then for the next day. The first gives
        // 96 quarter-hour bars (24 × 4), with 23:30 at slot 94 as 1.0 and 23:45 at slot 95 as
        // 0.75. The second holds only the 00:00 interval, at slot 0 as 0.5, so each day shows only
        // its own intervals.
        intervals.showProcess(process, new DateTime(2024, 3, 5, 23, 30));
        float[] first = bars(chart);
        intervals.showProcess(process, new DateTime(2024, 3, 6, 23, 30));
        float[] second = bars(chart);

        assertEquals(96, first.length);
        assertEquals(1f, first[94], 0);
        assertEquals(0.75f, first[95], 0);
        assertEquals(1.75f, sum(first), 0.001f);
        assertEquals(0.5f, second[0], 0);
        assertEquals(0.5f, sum(second), 0.001f);
    }

    @Test
    public void detailsShowTariffAndContractButNotToFleetUsers() throws Exception {
        ChargingProcessDto process = RemoteApiMapper.create().readValue("{\"startsAt\":\"2024-03-05T22:00:00Z\","
                + "\"endsAt\":\"2024-03-06T01:00:00Z\",\"startValue\":1000,\"endValue\":9000,\"consumption\":8000,"
                + "\"homezone\":true,\"tariffs\":[\"Home\"],\"contracts\":[{\"contractId\":\"V-1\"}]}", ChargingProcessDto.class);
        List<List<Object>> shown = new ArrayList<>();
        // Records the arguments of every view call except handle, in call order.
        EmptyPresenter view = fake(EmptyPresenter.class, null, (method, args) -> {
            if (!method.equals("handle")) {
                shown.add(Arrays.asList(args));
            }
        });
        // Both presenters write to the same list, first the standard user's calls and then the
        // fleet user's.
        for (String role : new String[]{"standard_user", "fleet_user"}) {
            new com.fenmefen.fenmefen.presenter.ChargingProcessPresenter(view, process,
                    fake(SessionCallback.class, role, (method, args) -> {
                    })).start();
        }

        // Each presenter makes five recorded calls. Index 1 holds the start and end readings and
        // the consumption, and index 2 holds the home-zone flag, tariff and contract for the
        // standard user. Index 7 is the same call for the fleet user, with tariff and contract
        // null.
        assertEquals(Arrays.asList(1000L, 9000L, 8000L), shown.get(1));
        assertEquals(Arrays.asList(true, "Home", "V-1"), shown.get(2));
        assertEquals(Arrays.asList(true, null, null), shown.get(7));
    }

    private static ChargingProcessDto process(String pluginCurrency, String workCurrency) throws Exception {
        return RemoteApiMapper.create().readValue("{\"pluginFee\":{\"value\":0.5,\"currency\":\"" + pluginCurrency
                + "\"},\"workFee\":{\"value\":1234.0,\"currency\":\"" + workCurrency + "\"}}", ChargingProcessDto.class);
    }

    private static Map<String, String> range(String from, String to) {
        return Map.of("starts_at", from, "ends_at", to);
    }

    /** A stand-in for an interface of the app that hands each call to the handler and answers the role or nothing. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, String role, BiConsumer<String, Object[]> handler) {
        // The proxy returns role for methods that return String and null for every other method.
        // It fits only interfaces whose called methods return objects or void, since null cannot
        // be unboxed into a primitive.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            handler.accept(method.getName(), args);
            return method.getReturnType() == String.class ? role : null;
        });
    }

    private static float[] bars(BarChart chart) {
        // The chart's data field is read by reflection, and only the first data set is turned into
        // y values.
        BarData data = ReflectionHelpers.getField(chart, "data");
        float[] bars = new float[data.getDataSets().get(0).getEntryCount()];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = data.getDataSets().get(0).getEntryForIndex(i).getY();
        }
        return bars;
    }

    private static float sum(float[] values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }
}
