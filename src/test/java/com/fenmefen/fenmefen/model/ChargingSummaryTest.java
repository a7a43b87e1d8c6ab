/*
 * Loads server JSON into a ChargingSummary through RemoteApiMapper, as an SsoDto or an MmDto, and
 * then checks the name, the summed consumption per period code and index, and the order and bounds
 * of getChargingProcess. Each consumption in the JSON is expected back divided by 1000, so 1500
 * plus 500 is read as 2.0.
 */
package com.fenmefen.fenmefen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenmefen.fenmefen.RemoteApiMapper;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.SsoDto;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargingSummaryTest {

    /**
     * Holds two processes in UTC. P1 has intervals of 1500 and 500 on day 5 of month 3, and P2 has
     * one interval of 1000 on day 20 of the same month.
     */
    private static final String SSO = "{\"ssoId\":\"S1\",\"ssoName\":\"Garage\",\"chargingProcesses\":{\"items\":["
            + "{\"chargingProcessId\":\"P1\",\"startsAt\":\"2024-03-05T14:00:00.000Z\",\"chargingIntervals\":["
            + "{\"startsAt\":\"2024-03-05T14:40:00.000Z\",\"consumption\":1500},"
            + "{\"startsAt\":\"2024-03-05T14:50:00.000Z\",\"consumption\":500}]},"
            + "{\"chargingProcessId\":\"P2\",\"startsAt\":\"2024-03-20T08:00:00.000Z\",\"chargingIntervals\":["
            + "{\"startsAt\":\"2024-03-20T08:00:00.000Z\",\"consumption\":1000}]}]}}";

    @Test
    public void consumptionIsSummedInKwhPerDayAndMonthNewestProcessFirst() throws Exception {
        ChargingSummary summary = new ChargingSummary();
        summary.loadSso(RemoteApiMapper.create().readValue(SSO, SsoDto.class));
        DateTime march = new DateTime(2024, 3, 1, 0, 0, DateTimeZone.UTC);

        assertEquals("Garage", summary.getName());
        // Period 1 with index 5 sums day 5 of the month: 1500 + 500 = 2000, expected as 2.0. Day 6
        // has no interval, so the result is 0.
        assertEquals(2.0f, summary.getConsumptionKwh(1, march, 5), 0);
        assertEquals(0f, summary.getConsumptionKwh(1, march, 6), 0);
        // Period 3 with index 3 covers the whole third month: 2000 + 1000 = 3000, expected as 3.0.
        assertEquals(3.0f, summary.getConsumptionKwh(3, march, 3), 0);
        // P2 starts later than P1 but sits at index 0, so processes come newest first. Index 2 is
        // past the two processes and is expected to give null rather than throw.
        assertEquals("P2", summary.getChargingProcess(0).getChargingProcessId());
        assertNull(summary.getChargingProcess(2));
    }

    @Test
    public void dayTakesTheServersQuarterHoursYearSumsMonthsAndAnEmptyPeriodIsZero() throws Exception {
        ChargingSummary summary = new ChargingSummary();
        // The day value comes from the highchart entries, while the month values come from
        // intervals that fall on both sides of the end of a leap-year February.
        summary.loadMm(RemoteApiMapper.create().readValue("{\"mmName\":\"Cable\",\"chargingProcesses\":{"
                + "\"highchart\":{\"data\":[{\"consumption\":250.0},{\"consumption\":750.0}]},\"items\":["
                + "{\"startsAt\":\"2024-02-28T20:00:00.000Z\",\"chargingIntervals\":["
                + "{\"startsAt\":\"2024-02-29T23:45:00.000Z\",\"consumption\":400},"
                + "{\"startsAt\":\"2024-03-01T00:00:00.000Z\",\"consumption\":600}]}]}}", MmDto.class));
        DateTime year = new DateTime(2024, 1, 1, 0, 0, DateTimeZone.UTC);

        // Period 0 with index 2 expects 0.75, which is the second highchart entry, 750, divided by
        // 1000.
        assertEquals(0.75f, summary.getConsumptionKwh(0, year, 2), 0);
        // Period 3 places each interval by its own start, not the process start. The 400 at the
        // end of month 2 gives 0.4 for index 2, and the 600 at the start of month 3 gives 0.6 for
        // index 3.
        assertEquals(0.4f, summary.getConsumptionKwh(3, year, 2), 0);
        assertEquals(0.6f, summary.getConsumptionKwh(3, year, 3), 0);

        // Loading null replaces what was loaded before. Consumption drops to zero, the aggregation
        // holds an empty item list, and there is no process at index 0.
        summary.loadMm(null);
        assertEquals(0f, summary.getConsumptionKwh(3, year, 3), 0);
        assertEquals(0, summary.getAggregation().getItems().size());
        assertNull(summary.getChargingProcess(0));
    }
}
