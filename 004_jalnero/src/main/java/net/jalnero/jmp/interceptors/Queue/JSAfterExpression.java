package net.jalnero.jmp.interceptors.Queue;

import java.util.Date;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

import org.jboss.resteasy.spi.BadRequestException;

/**
 * This class would be used to calculate date from "after" expression, which is passed over queue with schedule attribute
 *
 */
public final class JSAfterExpression implements JSScheduleExpressionInterface {
    // (after(04 23 59)) where order of arguments should be day,hour, minut
    private static final String afterRegex1 = "[(]{1}[a][f][t][e][r][(]{1}\\d{2}[ ]\\d{2}[ ]\\d{2}[)]{2}";

    // (after(15 59)) where order of arguments should be hour and minut
    private static final String afterRegex2 = "[(]{1}[a][f][t][e][r][(]{1}\\d{2}[ ]\\d{2}[)]{2}";

    // after expression with its passed form as in string format
    private String expressionString;

    // fire date calculated from after expression
    private Date fireDate;

    /**
     * Constructor to initialize JSAFterExpression class representing "after"
     * modifier
     *
     */
    public JSAfterExpression(String expression,    // expression from scheduleParam with all parentheses, which
                                                   // were passed with query
                                                   // parameter
                             Date currentDate      // retrieved current date at moment of query parameter
                                                   // processing
    ) {
        // variable to hold difference between current date and after
        // expression in seconds
        int diffInSeconds = parseToDate(expression);
        // long representation and addition of diffInSeconds to current date
        // variable
        // to get fire date modified by after value in expression
        long value = currentDate.getTime();
        // Multiplying by 1000L makes the product a long. For example, "(after(01 02 03))" gives
        // 93780 seconds, so 93,780,000 ms are added to the current time.
        value += diffInSeconds * 1000L;

        // The fire date is fixed here, when the object is built. A later call to getScheduleTO
        // returns this same instant.
        fireDate = new Date(value);
        // expression as passed, with its parentheses
        this.expressionString = expression;
    }// JSAfterExpression construcotr

    /**
     * This method returns single schedule range TO representing fire date
     * calculated from "after" expression
     */
    @Override
    public ScheduleTO getScheduleTO() {
        // Always a one-time schedule. An "after" expression never recurs.
        return ScheduleTO.makeOneTimeSchedule(fireDate);
    }// getScheduleTO method

    /**
     * This method returns expression string for JSAfterExpression
     */
    @Override
    public String getExpression() {
        return expressionString;
    }// getExpression method

    /**
     * This method is used to check if schedule string is valid for after modifier
     * and to get difference in second between after time to current time
     */
    private int parseToDate(String scheduleStr) throws BadRequestException {
        // simple parameter of query param
        String str = null;
        // in seconds
        int seconds = 0;
        // hour in after modifier
        int hours = 0;
        // minutes in after modifier;
        int minuts = 0;
        // days in after modifier
        int day = 0;
        // String.matches checks the whole string. Each field must be exactly two digits with one
        // space between fields. Single digits, extra spaces or trailing text fall through to the
        // final else.
        if (scheduleStr.matches(afterRegex1)) {
            str = getSimpleScheduleStr(scheduleStr);
            // The regex guarantees the fields are digits, so parseInt only sees values from 00 to
            // 99.
            day = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            hours = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            minuts = Integer.parseInt(str);

            // Only hours (0-23) and minutes (0-59) are range-checked. The day field accepts any
            // value the regex lets through, 00 to 99.
            if (!minuteValueMatches(minuts) || !hourValueMatches(hours)) {
                throw new BadRequestException("Invalid value of schedule");
            }
            // The largest total is 99*86400 + 23*3600 + 59*60 = 8,639,940 seconds, so the int
            // cannot overflow.
            if (day > 0) {
                seconds = day * 86400;
            }
            if (hours > 0) {
                seconds += hours * 3600;
            }
            if (minuts > 0) {
                seconds += minuts * 60;
            }
        } else if (scheduleStr.matches(afterRegex2)) {
            str = getSimpleScheduleStr(scheduleStr);
            hours = Integer.parseInt(str.substring(0, str.indexOf(" ")));
            str = str.substring(str.indexOf(" ") + 1);
            minuts = Integer.parseInt(str);

            if (!minuteValueMatches(minuts) || !hourValueMatches(hours)) {
                throw new BadRequestException("Invalid value of schedule");
            }

            if (hours > 0) {
                seconds += hours * 3600;
            }
            if (minuts > 0) {
                seconds += minuts * 60;
            }
        } else {
            // Because this throws from the constructor, no JSAfterExpression is created for an
            // unrecognised form.
            throw new BadRequestException("Invalid value of schedule");
        }
        return seconds;
    }// parseToDate method

    /**
     * This method will return string parameter from expression without approprite
     * parentheses
     */
    private String getSimpleScheduleStr(String scheduleStr) {
        // Takes the text between the last "(" and the first ")". For "(after(04 23 59))" that is
        // "04 23 59". The regexes allow no other parentheses, so this is unambiguous.
        return scheduleStr.substring(scheduleStr.lastIndexOf("(") + 1, scheduleStr.indexOf(")"));
    }// getSimpleScheduleStr method

    /**
     * This function is used to check if after string has valid minute value passed
     * ranging from 0-59 inclusive
     */
    private boolean minuteValueMatches(int i) {
        boolean toReturn;
        if (i >= 0 && i <= 59) {
            toReturn = true;
        } else {
            toReturn = false;
        }
        return toReturn;
    }// minuteValueMatches method

    /**
     * This function is used to check if after string has valid hour value passed
     * ranging from 0-23 inclusive
     */
    private boolean hourValueMatches(int i) {
        boolean toReturn;
        if (i >= 0 && i <= 23) {
            toReturn = true;
        } else {
            toReturn = false;
        }
        return toReturn;
    }// hourValueMatches method

}// JSAfterExpression class
