/*
 * Drives a small date navigator made of two arrows and a label, stepping one day, week, month or
 * year at a time and reporting each step to a DateChangeListener. currentDate and periodType are
 * the shared state. Every change passes through updateLabel, which redraws the text and then
 * decides whether each arrow is enabled against an optional range. Without a range, the right
 * arrow stops at the current time and the left arrow is never disabled. The four views must exist
 * under the given root view.
 */
package com.fenmefen.fenmefen.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.base.BaseDateTime;

public class PeriodBrowser {

    /**
     * Holds one of the PeriodType values; bindViews sets it to MONTH.
     */
    private int periodType;
    private DateTime currentDate;

    private LinearLayout root;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView label;

    private DateChangeListener listener;
    /**
     * Null until setRange is called. Afterwards it holds midnight of the first day, and rangeEnd
     * holds the last millisecond of the last day.
     */
    private DateTime rangeStart;
    private DateTime rangeEnd;

    public PeriodBrowser(View rootView, DateChangeListener listener) {
        this(rootView, new DateTime(), listener);
    }

    public PeriodBrowser(View rootView, DateTime initialDate, DateChangeListener listener) {
        this.currentDate = initialDate;
        this.listener = listener;

        bindViews(rootView);
    }

    private void updateButtonStates() {
        // The right arrow is disabled once the next period would begin after the range end, or
        // after now if no range is set. For example, MONTH on the 10th gives the 1st of the next
        // month, which lies past an end at 23:59:59.999 on the 31st.
        long next = nextPeriodMillis();
        long end = rangeEnd != null? rangeEnd.getMillis() : Calendar.getInstance().getTimeInMillis();
        if (next > end) {
            rightButton.setAlpha(0.5f);
            rightButton.setClickable(false);
        } else {
            rightButton.setAlpha(1f);
            rightButton.setClickable(true);
        }

        // With no range, the left arrow keeps its current state, which starts out enabled.
        if (rangeStart != null) {
            long prev = previousPeriodMillis();
            long start = rangeStart.getMillis();
            if (prev < start) {
                leftButton.setAlpha(0.5f);
                leftButton.setClickable(false);
            } else {
                leftButton.setAlpha(1f);
                leftButton.setClickable(true);
            }
        }
    }

    /**
     * Only date fields change, so the result keeps currentDate's time of day; WEEK also snaps back
     * to the Monday of the following week. An unknown type gives 0, which is never above the end,
     * so the right arrow stays enabled.
     */
    private long nextPeriodMillis() {
        BaseDateTime dt;
        switch (periodType) {
            case PeriodType.DAY:
                dt = currentDate.plusDays(1);
                break;

            case PeriodType.WEEK:
                dt = currentDate.plusWeeks(1).withDayOfWeek(DateTimeConstants.MONDAY);
                break;

            case PeriodType.MONTH:
                dt = currentDate.plusMonths(1).withDayOfMonth(1);
                break;

            case PeriodType.YEAR:
                dt = currentDate.plusYears(1).withDayOfYear(1);
                break;

            default:
                return 0;
        }
        return dt.getMillis();
    }

    /**
     * Last millisecond of the previous period, so the left arrow stays enabled while any of that
     * period lies in the range. For example, MONTH from 15 March gives 28 February 23:59:59.999.
     * An unknown type gives 0, which is below any range start, so the left arrow is disabled.
     */
    private long previousPeriodMillis() {
        BaseDateTime dt;
        switch (periodType) {
            case PeriodType.DAY:
                dt = currentDate.withTimeAtStartOfDay().minusMillis(1);
                break;

            case PeriodType.WEEK:
                // Joda weeks run from Monday, so withDayOfWeek(MONDAY) moves back within the same
                // week, from a Sunday to the Monday six days earlier.
                dt = currentDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay().minusMillis(1);
                break;

            case PeriodType.MONTH:
                dt = currentDate.withDayOfMonth(1).withTimeAtStartOfDay().minusMillis(1);
                break;

            case PeriodType.YEAR:
                dt = currentDate.withDayOfYear(1).withTimeAtStartOfDay().minusMillis(1);
                break;

            default:
                return 0;
        }
        return dt.getMillis();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View rootView) {
        // The type is fixed to MONTH before the first label is drawn, so callers change it
        // afterwards through setPeriodType or setPeriod.
        periodType = PeriodType.MONTH;
        leftButton = rootView.findViewById(R.id.period_browser_left);
        rightButton = rootView.findViewById(R.id.period_browser_right);
        label = rootView.findViewById(R.id.period_browser_label);

        root = rootView.findViewById(R.id.period_browser_root);
        // Consume all touches so they do not reach views behind the browser
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The date moves first, updateLabel then refreshes the text and the arrow states, and only
        // then is the listener told, so it sees the new date. An arrow made non-clickable at a
        // range edge does not fire this handler.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
                updateLabel();
                listener.onDateChanged(currentDate);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveForward();
                updateLabel();
                listener.onDateChanged(currentDate);
            }
        });

        updateLabel();
    }

    private void moveForward() {
        switch (periodType) {
            case PeriodType.DAY:
                currentDate = currentDate.plusDays(1);
                break;

            case PeriodType.WEEK:
                currentDate = currentDate.plusWeeks(1);
                break;

            case PeriodType.MONTH:
                // Joda clamps to the month's end, so the 31st plus one month can land on the 28th,
                // and moving back from there gives the 28th, not the 31st.
                currentDate = currentDate.plusMonths(1);
                break;

            case PeriodType.YEAR:
                currentDate = currentDate.plusYears(1);
                break;

            default:
                break;
        }
    }

    private void moveBack() {
        switch (periodType) {
            case PeriodType.DAY:
                currentDate = currentDate.minusDays(1);
                break;

            case PeriodType.WEEK:
                currentDate = currentDate.minusWeeks(1);
                break;

            case PeriodType.MONTH:
                currentDate = currentDate.minusMonths(1);
                break;

            case PeriodType.YEAR:
                currentDate = currentDate.minusYears(1);
                break;

            default:
                break;
        }
    }

    private void updateLabel() {
        // The label uses java.util.Calendar in the default time zone, so week numbers follow the
        // default locale's week rules and not Joda's.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentDate.getMillis());
        String labelText = " ";

        switch (periodType) {
            case PeriodType.DAY:
                labelText = new SimpleDateFormat("EEE, yyyy-MM-dd", LocaleHelper.getAppLocale()).format(calendar.getTime()); //NON-NLS
                break;

            case PeriodType.WEEK:
                labelText = UbiApp.getInstance().getResources().getString(R.string.GENERAL_WEEK) + " "
                        + calendar.get(Calendar.WEEK_OF_YEAR) + " " + calendar.getWeekYear();
                break;

            case PeriodType.MONTH:
                // getDisplayName gives the full month name in the app locale, for example "March
                // 2024" in English.
                labelText = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, LocaleHelper.getAppLocale()) + " " + (calendar.get(Calendar.YEAR));
                break;

            case PeriodType.YEAR:
                labelText = calendar.get(Calendar.YEAR) + "";
                break;

            default:
                break;
        }
        label.setText(labelText);

        updateButtonStates();
    }

    public DateTime getDate() {
        return currentDate;
    }

    public int getPeriodType() {
        return periodType;
    }

    /**
     * The range covers whole days. If end falls at 14:00 on some day, rangeEnd becomes
     * 23:59:59.999 of that day. currentDate is not moved into the range.
     */
    public void setRange(DateTime start, DateTime end) {
        rangeStart = start.withTimeAtStartOfDay();
        rangeEnd = end.withTimeAtStartOfDay().plusDays(1).minusMillis(1);
        // Re-applies the current type and date only to rerun updateLabel and the arrow checks.
        setPeriod(periodType, currentDate);
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
        setPeriod(periodType, currentDate);
    }

    /**
     * Neither this method nor the other setters call the listener; only arrow clicks do.
     */
    public void setPeriod(int periodType, DateTime startDate) {
        this.periodType = periodType;
        currentDate = startDate;
        updateLabel();
    }

    /**
     * Any other value makes the moves no-ops, leaves the label as a single space and makes both
     * period helpers return 0.
     */
    public interface PeriodType {
        int DAY = 0;
        int WEEK = 1;
        int MONTH = 2;
        int YEAR = 3;
    }

    public interface DateChangeListener {
        void onDateChanged(DateTime date);
    }
}
