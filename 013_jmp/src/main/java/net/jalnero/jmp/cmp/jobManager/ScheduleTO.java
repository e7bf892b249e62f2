/*
 * Holds one schedule: a start time, an optional end time, a count of repetitions left, a repeat
 * interval string with its unit, and two time zone offset strings. The static factories build the
 * common shapes (one-time, repeat by count, repeat until a date, cron-based) by filling the same
 * fields through the setters. Their call order matters, because setting an interval can rewrite
 * the count. toScheduleString turns the interval back into display text with "<br>" breaks,
 * reading it as a plain number of units, a bare cron expression, or a "count:cron" pair;
 * getAuditDetail calls it without a helper.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBException;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.common.JxNumberUtils;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.quartz.CronExpression;

/**
 * TransferObject for schedule information that corresponds
 * to a crontab like schedule specifier.
 * 
 */
public class ScheduleTO extends AbstractManagedObject implements Serializable,
        ScheduleInterface {
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    Date startTime = null;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    Date endTime = null;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * The default of 1 describes a single run; the until-date factory passes -1 explicitly.
     */
    int    repetitionsLeft       = 1;
    /**
     * Holds a number of units such as "15", a cron expression, or "count:cron" such as "2:0 0 9 ?
     * * 2"; toScheduleString tells these apart.
     */
    String repeatInterval;
    String exceptionInterval;
    private String tzOffsetJan1;
    private String tzOffsetJuly1;

    public int getRepetitionsLeft() {
        return repetitionsLeft;
    }

    public void setRepetitionsLeft(int repetitionsLeft) {
        this.repetitionsLeft = repetitionsLeft;
    }

    public String getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * Falls back to Milliseconds only when no unit is set yet, so a unit chosen earlier is kept.
     */
    public void setRepeatInterval(String repeatInterval) {
        if (this.unit == null)
            this.unit = ScheduleUnit.Milliseconds;
        setRepeatInterval(repeatInterval, this.unit);
    }

    public void setRepeatInterval(String repeatInterval, ScheduleUnit unit) {
        // Turns a count of exactly 1 into -1 and leaves any other count alone; for example, 5
        // stays 5.
        if (repetitionsLeft == 1)
            repetitionsLeft = -1;
        this.repeatInterval = repeatInterval;
        setUnit(unit);
    }

    public String getExceptionInterval() {
        return exceptionInterval;
    }

    public void setExceptionInterval(String exceptionInterval) {
        this.exceptionInterval = exceptionInterval;
    }

    public String getTzOffsetJan1() {
        return this.tzOffsetJan1;
    }

    public void setTzOffsetJan1(String offset) {
        this.tzOffsetJan1 = offset;
    }

    public String getTzOffsetJuly1() {
        return this.tzOffsetJuly1;
    }

    public void setTzOffsetJuly1(String offset) {
        this.tzOffsetJuly1 = offset;
    }

    public void setTzOffsets(String jan1, String july1) {
        setTzOffsetJan1(jan1);
        setTzOffsetJuly1(july1);
    }

    private ScheduleUnit unit;

    public ScheduleUnit getUnit() {
        return unit;
    }

    public void setUnit(ScheduleUnit u) {
        unit = u;
    }

    @Override
    public ScheduleTO makeScheduleTO() {
        return this;
    }

    private String                moid = null;
    private UniqueExternalID      uuid;

    @Override
    public String getMOID() {
        return this.moid;
    }

    @Override
    public String getName() {
        // Fixed name, whatever the schedule holds.
        return "ScheduleTO";
    }

    @Override
    public void setMOID(String id) {
        this.moid = id;
    }

    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        // The list always has one element, which is null when setUUID was never called.
        us.add(uuid);
        return us;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    public static ScheduleTO makeOneTimeSchedule(Date startTime) {
        ScheduleTO s = new ScheduleTO();
        s.setStartTime(startTime);
        return s;
    }

    public static ScheduleTO makeRepeatCountSchedule(Date startTime,
            int count, int interval, ScheduleUnit unit, String tzOffsetJan1,
            String tzOffsetJuly1) {
        return makeRepeat(startTime, null, count, interval, unit, tzOffsetJan1,
                tzOffsetJuly1);
    }

    public static ScheduleTO makeRepeatUntilDateSchedule(Date startTime,
            Date endTime, int interval, ScheduleUnit unit,
            String tzOffsetJan1, String tzOffsetJuly1) {
        return makeRepeat(startTime, endTime, -1, interval, unit, tzOffsetJan1,
                tzOffsetJuly1);
    }

    /**
     * The count is set before the interval, so on this path a count of 1 ends up as -1, while 3
     * stays 3.
     */
    private static ScheduleTO makeRepeat(Date startTime, Date endTime,
            int count, int interval, ScheduleUnit unit, String tzOffsetJan1,
            String tzOffsetJuly1) {
        ScheduleTO s = makeOneTimeSchedule(startTime);
        s.setEndTime(endTime);
        s.setRepetitionsLeft(count);
        s.setRepeatInterval(Integer.toString(interval), unit);
        s.setTzOffsets(tzOffsetJan1, tzOffsetJuly1);
        return s;
    }

    /**
     * Starts from an until-date schedule with interval -1 and a null unit, then replaces "-1" with
     * the cron text; because the unit is still null, the one-argument setter fills in
     * Milliseconds.
     */
    public static ScheduleTO makeSchedule(Date startTime, Date endTime,
            String cronExpression, String tzOffsetJan1, String tzOffsetJuly1) {
        ScheduleTO s = makeRepeatUntilDateSchedule(startTime, endTime, -1,
                null, tzOffsetJan1, tzOffsetJuly1);
        s.setRepeatInterval(cronExpression);
        return s;
    }

    /**
     * Builds "Every [r ]unit": "2" with Hours gives "Every 2 hours", and "1" with Days gives
     * "Every day" because the last letter of the lower-cased unit name is dropped. A cron part
     * appends " on <br>" and a description of the days.
     */
    public String toScheduleString(TimeZoneLocaleHelper helper) {
        String s = "";
        if (repeatInterval == null)
            return s;
        CronExpression cronExpr = null;
        // A colon splits a leading count from a cron expression: "1:0 0 9 15 * ?" gives r = 1 and
        // the cron "0 0 9 15 * ?". Without a colon, a numeric string becomes the count, and
        // anything else leaves r at -1 and is tried as cron.
        int intervalIndex = repeatInterval.indexOf(':');
        String intervalString = repeatInterval;
        long r = -1;
        if (intervalIndex > -1) {
            r = Long.parseLong(intervalString.substring(0, intervalIndex));
            intervalString = intervalString.substring(intervalIndex + 1);
        } else {
            try {
                r = Long.parseLong(repeatInterval);
            } catch (Exception e) {
            }
        }
        // A cron parse failure is rethrown as EJBException only in the "count:cron" form; for a
        // bare string it is ignored and the text ends after the unit.
        if (intervalIndex > -1 || r == -1) {
            try {
                cronExpr = new CronExpression(intervalString);
                if (helper != null)
                    cronExpr.setTimeZone(helper.getTimeZone());
            } catch (ParseException pe) {
                if (intervalIndex > -1) {
                    throw new EJBException(pe);
                }
            }
        }
        String myUnit = unit.toString().toLowerCase();
        s = "Every ";
        if (r == 1) {
            myUnit = myUnit.substring(0, myUnit.length() - 1); // Strip out
                                                               // plural first
        } else
            s += r + " ";
        s += myUnit;
        if (cronExpr != null) {
            if (!s.equals(""))
                s += " on <br>";
            // Fields are read by position, with index 3 as day of month and 5 as day of week, as
            // in Quartz. Any error inside, such as a non-numeric "MON" entry or mixed forms, is
            // caught, and the Quartz expression summary is appended instead.
            try {
                int cSec = 0;
                int cMin = 1;
                int cHr = 2;
                int cDayOfMon = 3;
                int cMon = 4;
                int cDayOfWk = 5;
                int cYr = 6;
                String[] cronArray = intervalString.split(" ");
                boolean isWeekly = false;
                String dayOfWeek = "";
                String dayOfMonth = "";
                String monthOrYear = "";
                // Names come from the default locale; getShortWeekdays uses index 1 for Sunday
                // through 7 for Saturday, matching cron day numbers 1 to 7.
                String[] wkdays = new DateFormatSymbols().getShortWeekdays();
                String[] monthString = new DateFormatSymbols().getShortMonths();
                String prefix = "";
                // A "?" day of month means the days of the week drive the schedule; the entries
                // are sorted as strings, so "6,2" becomes "2,6".
                if (cronArray[3].equals("?")) {
                    String[] indicesOfWeek = cronArray[5].split(",");
                    Arrays.sort(indicesOfWeek);
                    for (int k = 0; k < indicesOfWeek.length; k++) {
                        String i = indicesOfWeek[k];
                        // "xL" means the last such weekday and "x#n" the nth; a plain entry after
                        // either of these, or either after a plain entry, throws and falls back to
                        // the summary.
                        if (i.endsWith("L")) {
                            dayOfWeek += "last ";
                            i = i.substring(0, i.length() - 1);
                            if (k > 0 && isWeekly)
                                throw new Exception(
                                        "Can't mix x#y, xL, and x");
                            prefix = "the ";
                        } else if (i.indexOf('#') > -1) {
                            int nth = Integer.valueOf(i.substring(i
                                    .indexOf('#') + 1));
                            dayOfWeek += Integer.toString(nth)
                                    + JxNumberUtils.getOrdinalSuffix(nth) + " ";
                            i = i.substring(0, i.indexOf('#'));
                            if (k > 0 && isWeekly)
                                throw new Exception(
                                        "Can't mix x#y, xL, and x");
                            prefix = "the ";
                        } else {
                            if (k > 0 && !isWeekly)
                                throw new Exception(
                                        "Can't mix x#y, xL, and x");
                            isWeekly = true;
                        }
                        int dayIndex = Integer.parseInt(i);
                        dayOfWeek += wkdays[dayIndex];
                        // Joins the names as an English list: "2,4,6" gives "Mon, Wed, and Fri"
                        // and "2,4" gives "Mon and Wed" with English short names.
                        if (indicesOfWeek.length > 2
                                && k < indicesOfWeek.length - 1)
                            dayOfWeek += ", ";
                        else if (indicesOfWeek.length == 2 && k == 0)
                            dayOfWeek += " ";
                        if (indicesOfWeek.length > 1 && k == indicesOfWeek.length - 2)
                            dayOfWeek += "and ";
                    }
                } else {
                    // Here the day of month decides: "L" reads "last day", and a number gets the
                    // suffix from JxNumberUtils.getOrdinalSuffix.
                    prefix = "the ";
                    if (cronArray[cDayOfMon].equals("L"))
                        dayOfMonth = "last day";
                    else {
                        int dayInt = Integer.parseInt(cronArray[cDayOfMon]);
                        dayOfMonth = Integer.toString(dayInt)
                                + JxNumberUtils.getOrdinalSuffix(dayInt);
                    }
                }
                // Plain weekly entries need no month text; the other forms add " of the month" for
                // "*" or a short month name, where cron month 3 maps to array index 2.
                if (isWeekly) {
                    monthOrYear = "";
                } else {
                    if (cronArray[cMon].equals("*"))
                        monthOrYear = " of the month";
                    else
                        monthOrYear = " of "
                                + monthString[Integer
                                        .parseInt(cronArray[cMon]) - 1];

                }
                // For example, "1:0 0 9 ? * 2,4" with Weeks gives "Every week on <br>Mon and Wed",
                // and "1:0 0 9 L 3 ?" with Months gives "Every month on <br>the last day of Mar".
                s += prefix;
                s += dayOfWeek;
                s += dayOfMonth;
                s += monthOrYear;

            } catch (Exception e) {

                s += cronExpr.getExpressionSummary();
            }
        }
        // Start and end lines need the helper's date formatting, so getAuditDetail, which passes
        // null, never includes them.
        if (!s.equals("") && helper != null) {

            if (startTime != null)
                s += "<br>Starts: " + helper.dateToString(startTime);
            if (endTime != null)
                s += "<br>Ends by: " + helper.dateToString(endTime);
        }
        return s;

    }

    @Override
    public String getAuditDetail() {
        return toScheduleString(null);
    }
}
