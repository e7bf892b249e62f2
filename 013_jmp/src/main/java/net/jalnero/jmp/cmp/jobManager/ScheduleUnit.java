/*
 * Lists the time units a schedule interval can use and maps each one to a java.util.Calendar
 * field.
 */
package net.jalnero.jmp.cmp.jobManager;

/**
 * Unit of time to be used with a particular ScheduleTO
 */
public enum ScheduleUnit {
    Milliseconds, Seconds, Minutes, Hours, Days, Weeks, Months, Years;

    /**
     * Each of the eight constants matches one branch, so none of them returns -1; Hours maps to
     * the 12-hour HOUR field and Days to DAY_OF_MONTH.
     */
    public int toCalendarUnit() {
        if (this == Milliseconds)
            return java.util.Calendar.MILLISECOND;
        if (this == Seconds)
            return java.util.Calendar.SECOND;
        if (this == Minutes)
            return java.util.Calendar.MINUTE;
        if (this == Hours)
            return java.util.Calendar.HOUR;
        if (this == Days)
            return java.util.Calendar.DAY_OF_MONTH;
        if (this == Weeks)
            return java.util.Calendar.WEEK_OF_YEAR;
        if (this == Months)
            return java.util.Calendar.MONTH;
        if (this == Years)
            return java.util.Calendar.YEAR;
        return -1;
    }
}
