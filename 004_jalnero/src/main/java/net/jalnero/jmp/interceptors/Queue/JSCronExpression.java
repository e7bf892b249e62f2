package net.jalnero.jmp.interceptors.Queue;

import java.text.ParseException;
import java.util.Date;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

import org.jboss.resteasy.spi.BadRequestException;
import org.quartz.CronExpression;

/**
 * This class would be used represent CronExpression passed over queue with schedule query parameter
 *
 */
public final class JSCronExpression extends CronExpression implements JSScheduleExpressionInterface {
    private static final long serialVersionUID = 1L;

    // This is in string format cron expression passed with query parameter
    private String expressionString;

    // splitted X-Date header which has following format: location, gmtOffset, timeZone,
    // dateXformat, remoteAddr, this array would be used to populate ScheduleTO
    private String[] splittedXDateHeaders;

    /**
     * JSCronExpression constructor expecting cronExpression and array with
     * timezone information
     *
     * @param cronExpression
     *            string representing cron expression as was passed over queue
     * @param splittedXDateHeaders
     *            timezone array containing current timezone information in following
     *            format: location, gmtOffset, timeZone, dateXformat, remoteAddr
     * @throws ParseException
     *             throws if parent class was unable to parse specified cron
     *             expression
     */
    public JSCronExpression(String cronExpression, String[] splittedXDateHeaders) throws ParseException {
        // The Quartz parent parses the text and throws ParseException on bad syntax, so any
        // constructed instance holds a parsable expression.
        super(cronExpression);
        // May be null. If not null, it must have at least 4 elements, because getScheduleTO reads
        // indices 1 and 3.
        this.splittedXDateHeaders = splittedXDateHeaders;
        this.expressionString = cronExpression;
    }// first JSCronExpression constructor

    /**
     * This constructor is same as the former, except the fact that this does
     * initialize splittedXDateHeaders by default to null
     *
     * @param cronExpression
     *            string representing cron expression as was passed over queue
     * @throws ParseException
     *             throws if parent class was unable to parse specified cron
     *             expression
     */
    public JSCronExpression(String cronExpression) throws ParseException {
        // With no header array, the schedule later falls back to the "+0000" offset.
        this(cronExpression, null);
    }// second JSCronExpression constructor

    /**
     * Method to get scheduleTO object from cronExpression, this has groupName and
     * corresponding scheduleRanges
     */
    @Override
    public ScheduleTO getScheduleTO() {
        // The next fire time is computed from the moment of this call, not from construction. A
        // time zone must be set before this call to take effect.
        Date currentTime = new Date();
        // get next fire time when cron expression should be triggered and
        // scheduleTO generated object
        Date nextScheduleTime = getNextValidTimeAfter(currentTime);

        ScheduleTO toReturn;

        // nextValidTimeAfter function will return null in case when whole schedule
        // range is completed
        // this could happen in case when year field is specified for schedule
        // and schedule range points to time which can not be hit
        if (nextScheduleTime != null) {
            // in case when system wants schedule on some custom schedule defined
            // by recurrent workflow
            if (this.isRecurring()) {
                // in case timezone does not exists, use UTC as default one
                if (splittedXDateHeaders == null) {
                    // Recurrence is decided from the expression text and the year field. Any "*",
                    // "/", "-" or list counts as recurring, as does an expression with no year,
                    // since the parser then allows every year.
                    toReturn = ScheduleTO.makeSchedule(nextScheduleTime, null, expressionString, "+0000", "+0000");
                } // if
                else {
                    // Index 1 is gmtOffset and index 3 is dateXformat, following the x-date header
                    // order.
                    toReturn = ScheduleTO.makeSchedule(nextScheduleTime, null, expressionString, splittedXDateHeaders[1],
                            splittedXDateHeaders[3]);
                } // else
            } // if
            else {
                // one time schedule
                // case when there is no timezone available
                if (splittedXDateHeaders == null) {
                    toReturn = ScheduleTO.makeOneTimeSchedule(nextScheduleTime);
                } // if
                else {
                    toReturn = ScheduleTO.makeOneTimeSchedule(nextScheduleTime, splittedXDateHeaders[1],
                            splittedXDateHeaders[3]);
                } // else
            } // else
        } else {
            // A null next time means no future instant matches, for example when the year field
            // lies entirely in the past.
            throw new BadRequestException("Passed cron expression is not referring to any time in future");
        }

        return toReturn;
    }// getScheduleTO method

    /**
     * This method returns string represented cron expression
     */
    @Override
    public String getExpression() {
        return expressionString;
    }// getExpression method

    /**
     * Returns whether if cron expression schedule could be recurring or not
     */
    private boolean isRecurring() {
        // recurring when the expression holds lists, ranges, increments or
        // wildcards, or when any year is allowed
        return this.expressionString.matches(".+[,]+[\\S]+.+") || this.expressionString.matches(".+[*/-]+.+")
                || this.years.contains(ALL_SPEC);
    }// isRecurring method

}// JSCronExpression class
