/*
 * Loads charging processes from either of two sources, sorts them newest first and precomputes
 * consumption sums per quarter hour of day, day of year and month. Both loaders end with
 * computeConsumption, so the sums always match the aggregation just loaded. A loader must run
 * before getConsumptionKwh, since the bucket maps are created only in computeConsumption. Stored
 * consumption is treated as Wh and converted to kWh when read.
 */
package com.fenmefen.fenmefen.model;

import android.util.SparseArray;

import com.fenmefen.fenmefen.api.dto.ChargingIntervalDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessAggregationDto;
import com.fenmefen.fenmefen.api.dto.ChargingProcessDto;
import com.fenmefen.fenmefen.api.dto.MmDto;
import com.fenmefen.fenmefen.api.dto.SsoDto;

import java.util.ArrayList;
import java.util.Collections;

import org.joda.time.DateTime;

public class ChargingSummary {

    private String identifier;
    private String name;
    private String entityId;
    private SparseArray<Long> consumptionByQuarter;
    private SparseArray<Long> consumptionByDay;
    private SparseArray<Long> consumptionByMonth;
    private ChargingProcessAggregationDto aggregation;

    /**
     * Rebuilds all three maps from scratch, so loading again never adds onto old sums. Each
     * interval adds its consumption to the bucket for its start time. For example, a start at
     * 10:35 on the third of February lands in quarter 42 (635 / 15), day 34 and month 2. Keys
     * carry no year, so intervals from the same day of different years share a bucket.
     */
    private void computeConsumption() {
        consumptionByQuarter = new SparseArray<>();
        consumptionByDay = new SparseArray<>();
        consumptionByMonth = new SparseArray<>();
        if (aggregation != null) {
            for (ChargingProcessDto chargingProcess : aggregation.getItems()) {
                // Processes without intervals add nothing.
                if (chargingProcess.getChargingIntervals() != null) {
                    for (ChargingIntervalDto interval : chargingProcess.getChargingIntervals()) {
                        DateTime startsAt = interval.getStartsAt();

                        // Integer division by 15 turns the minute of day into a quarter index from
                        // 0 to 95.
                        Integer quarterOfDay = (startsAt.getMinuteOfDay()/15);
                        Integer dayOfYear = startsAt.getDayOfYear();
                        Integer month = startsAt.getMonthOfYear();
                        Long valueThisQuarter = 0L;
                        Long valueToday = 0L;
                        Long valueThisMonth = 0L;

                        // SparseArray.get gives null for a key not yet seen, so a new bucket
                        // starts at zero.
                        if (consumptionByQuarter.get(quarterOfDay) != null) {
                            valueThisQuarter = consumptionByQuarter.get(quarterOfDay);
                        }
                        if (consumptionByDay.get(dayOfYear) != null) {
                            valueToday = consumptionByDay.get(dayOfYear);
                        }
                        if (consumptionByMonth.get(month) != null) {
                            valueThisMonth = consumptionByMonth.get(month);
                        }

                        valueThisQuarter += interval.getConsumption();
                        valueToday += interval.getConsumption();
                        valueThisMonth += interval.getConsumption();

                        consumptionByQuarter.put(quarterOfDay, valueThisQuarter);
                        consumptionByDay.put(dayOfYear, valueToday);
                        consumptionByMonth.put(month, valueThisMonth);
                    }
                }
            }
        }
    }

    /**
     * Sorts the aggregation's own list in place by start time, newest first, because o2 is
     * compared against o1.
     */
    private void sortItemsByStart() {
        if (aggregation != null) {
            Collections.sort(aggregation.getItems(), (o1, o2) -> {
                return Long.valueOf(o2.getStartsAt().getMillis()).compareTo(o1.getStartsAt().getMillis());
            });
        }
    }

    public ChargingProcessAggregationDto getAggregation() {
        return aggregation;
    }

    /**
     * Returned value in kWh
     */
    public float getConsumptionKwh(int dashboardTab, DateTime selectedDate, int actualIndex) {
        // Tab 0 reads the chart point at actualIndex - 1, so the index is 1-based. Tabs 1 and 2
        // read the day bucket for day actualIndex of selectedDate's month; for March and index 5
        // in a non-leap year that is day of year 64. Tab 3 treats actualIndex as the month number.
        // Any other tab yields 0. A missing bucket also yields 0, and 2500 Wh becomes 2.5.
        Long consumptionFor = 0L;
        switch (dashboardTab) {
            case 0:
                if (aggregation.getHighchart() != null && aggregation.getHighchart().getData() != null && aggregation.getHighchart().getData().size() > (actualIndex - 1) && aggregation.getHighchart().getData().get(actualIndex - 1) != null && aggregation.getHighchart().getData().get(actualIndex - 1).getConsumption() != null) {
                    consumptionFor = aggregation.getHighchart().getData().get(actualIndex - 1).getConsumption().longValue();
                }
                break;
            case 1:
            case 2:
                // withDayOfMonth throws if actualIndex is not a valid day of the selected month.
                consumptionFor = consumptionByDay.get(selectedDate.withDayOfMonth(actualIndex).getDayOfYear());
                break;
            case 3:
                consumptionFor = consumptionByMonth.get(actualIndex);
                break;
        }
        // From Wh to kWh
        return (consumptionFor == null ? 0F : consumptionFor / 1000F);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when position is past the end of the list or there is no aggregation.
     */
    public ChargingProcessDto getChargingProcess(int position) {
        if (aggregation != null && aggregation.getItems() != null && aggregation.getItems().size() > position) {
            return aggregation.getItems().get(position);
        } else {
            return null;
        }
    }

    /**
     * A null argument leaves an empty aggregation with zero maximum, so getters see an empty list
     * rather than null. Identity fields keep their previous values in that case.
     */
    public void loadMm(MmDto mm) {
        if (mm != null) {
            this.entityId = mm.getMmId();
            this.identifier = mm.getMmIdentifier();
            this.name = mm.getMmName();
            this.aggregation = mm.getChargingProcesses();
            sortItemsByStart();
        } else {
            this.aggregation = new ChargingProcessAggregationDto();
            aggregation.setItems(new ArrayList<>());
            aggregation.setMaxConsumption(0L);
        }
        computeConsumption();
    }

    /**
     * On null this keeps whatever aggregation was loaded before, then recomputes the sums from it.
     */
    public void loadSso(SsoDto dto) {
        if (dto != null) {
            this.entityId = dto.getSsoId();
            this.identifier = dto.getSsoIdentifier();
            this.name = dto.getSsoName();
            this.aggregation = dto.getChargingProcesses();
            sortItemsByStart();
        }
        computeConsumption();
    }
}
