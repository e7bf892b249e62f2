/*
 * Checks that a repeat interval written as a count, a colon and a cron expression is turned into
 * an audit text and a repeat string, that a plain count stays a plain count, and that a cron with
 * a bad hour is refused with an EJBException.
 */
package net.jalnero.jmp.cmp.jobManager;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.ejb.EJBException;

import org.junit.BeforeClass;
import org.junit.Test;

/** ScheduleTO reads "count:cron" repeat intervals and describes them. */
public class ScheduleTOCronTest {

    @BeforeClass
    public static void englishDayNames() {
        // The expected texts hold English day and month names, so the default locale is fixed once
        // for the whole class.
        Locale.setDefault(Locale.US);
    }

    private static ScheduleTO schedule(String interval, ScheduleUnit unit) {
        // Each test starts from a one-time schedule and sets only the interval and unit, so the
        // interval string is the one thing that varies.
        ScheduleTO s = ScheduleTO.makeOneTimeSchedule(null);
        s.setRepeatInterval(interval, unit);
        return s;
    }

    @Test
    public void weeklyCronOnTwoDays() {
        // The day-of-week field lists 4 before 2, and the expectations show both outputs put them
        // in order, Mon and Wed, and "[2, 4]".
        ScheduleTO s = schedule("2:0 0 12 ? * 4,2", ScheduleUnit.Weeks);

        assertEquals("Every 2 weeks on <br>Mon and Wed", s.getAuditDetail());
        assertEquals("weeks:2:[2, 4]", s.getRepeatAsCron());
    }

    @Test
    public void monthlyCronOnNthWeekday() {
        assertEquals("Every month on <br>the 2nd Fri of the month",
                schedule("1:0 30 8 ? * 6#2", ScheduleUnit.Months).getAuditDetail());
        // An L in the day-of-month field with 3 in the month field reads as the last day of March.
        assertEquals("Every 3 months on <br>the last day of Mar",
                schedule("3:0 0 0 L 3 ?", ScheduleUnit.Months).getAuditDetail());
    }

    @Test
    public void plainCountIsNoCron() {
        ScheduleTO s = ScheduleTO.makeRepeatCountSchedule(null, 5, 10, ScheduleUnit.Minutes, null, null);

        assertEquals("Every 10 minutes", s.getAuditDetail());
        assertEquals("minutes:10", s.getRepeatAsCron());
    }

    @Test(expected = EJBException.class)
    public void badCronAfterCountIsRejected() {
        // An hour of 25 lies outside a day's hours; the test passes whether setting or describing
        // the interval throws.
        schedule("2:0 0 25 ? * 2", ScheduleUnit.Weeks).getAuditDetail();
    }
}
