/*
 * Wraps a Calendar supplier: createCalendar asks the function for a calendar, and addYears moves a
 * given calendar by whole years and returns the resulting Date.
 */
package app.security.util;

import kotlin.jvm.functions.Function0;

import java.util.Calendar;
import java.util.Date;

public final class CalendarYearAdder {

    private final Function0<Calendar> calendarFactory;

    public CalendarYearAdder(Function0<? extends Calendar> calendarFactory) {
        this.calendarFactory = (Function0<Calendar>) calendarFactory;
    }

    public Date addYears(Calendar calendar, int years) {
        // Changes the passed calendar in place; a negative count moves it back.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    public Calendar createCalendar() {
        return calendarFactory.invoke();
    }
}
