/*
 * Holds the raw text of a parsed schedule (start and end times, repeat count, unit name and
 * selected days) and turns it into a ScheduleTO. buildScheduleTO takes the zone and locale from
 * the helper, or from the JVM defaults. It parses the start time or falls back to the current
 * moment. Only when both repeatInterval and unitString are set does it add a unit, an end time and
 * a repeat expression from buildRepeatInterval. That expression reads its second, minute, hour,
 * day and month from the settled start time. copyIfEmpty lets one object take missing fields from
 * another before building.
 */
package net.jalnero.jmp.parsers.jobmanager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleUnit;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.parsers.exception.ParsingException;

import org.jboss.resteasy.logging.Logger;

public class ScheduleParsedObject implements Serializable {

	private static final Logger logger = Logger
			.getLogger(ScheduleParsedObject.class);

	// Supported values
	public static String MINUTES = "Minutes";
	public static String HOURS = "Hours";
	public static String DAYS = "Days";
	public static String WEEKS = "Weeks";
	public static String MONTHS = "Months";
	public static String YEARS = "Years";

	/**
	 * Pattern for both start and end times: month first, then a 12-hour clock with an AM/PM
	 * marker, e.g. "11-04-2014 12:24:22 PM" is 12:24:22 in the afternoon.
	 */
	public static String DATE_FORMAT = "MM-dd-yyyy hh:mm:ss a";

	private static final long serialVersionUID = 1L;

	/**
	 * Fills only fields that are still null, and selectedDays also counts as missing when it is
	 * empty. The list is assigned by reference, so both objects then share it and addselectedDay
	 * on one changes the other. A null argument leaves this object unchanged.
	 */
	public void copyIfEmpty(ScheduleParsedObject that) {
		if (that == null) {
			return;
		}
		if (this.startTimeStr == null) {
			this.startTimeStr = that.startTimeStr;
		}
		if (this.endTimeStr == null) {
			this.endTimeStr = that.endTimeStr;
		}
		if (this.repeatInterval == null) {
			this.repeatInterval = that.repeatInterval;
		}

		if (this.unitString == null) {
			this.unitString = that.unitString;
		}

		if (this.selectedDays == null || this.selectedDays.isEmpty()) {
			this.selectedDays = that.selectedDays;
		}
	}

	/**
	 * Starts empty so addselectedDay can append without a setter call first; getDateCheckgrp joins
	 * the values as they stand into the weekly day field.
	 */
	private List<Integer> selectedDays = new ArrayList<Integer>();
	private String endTimeStr;
	private String startTimeStr;
	private String unitString;
	private String repeatInterval;

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public ScheduleParsedObject setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
		return this;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public ScheduleParsedObject setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
		return this;
	}

	public String getUnitString() {
		return unitString;
	}

	public void setUnitString(String unitString) {
		this.unitString = unitString;
	}

	public ScheduleParsedObject setSelectedDays(List<Integer> selectedDays) {
		this.selectedDays = selectedDays;
		return this;
	}

	public List<Integer> getSelectedDays() {
		return selectedDays;
	}

	public void addselectedDay(int day) {
		this.selectedDays.add(day);
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	public ScheduleParsedObject setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
		return this;
	}

	/**
	 * Builds in a fixed order: zone and locale, start time, recurrence, then zone offsets. Throws
	 * ParsingException when a start or end time does not match DATE_FORMAT, or when the start is
	 * not more than five seconds ahead.
	 */
	public ScheduleTO buildScheduleTO(TimeZoneLocaleHelper tzHelper)
			throws ParsingException {

		ScheduleTO schedule = new ScheduleTO();
		Date actualStartTime = null;
		Date startTime = null;
		TimeZone tz = null;
		Locale loc = null;
		if (tzHelper == null) {
			// use default
			tz = TimeZone.getDefault();
			loc = Locale.getDefault();
		} else {
			tz = tzHelper.getTimeZone();
			loc = tzHelper.getLocale();
		}

		if (startTimeStr != null && !startTimeStr.isEmpty()) {
			startTime = getGregorianCalendarDate(startTimeStr, tz, loc);
			if (startTime == null) {
				// no start time parsed; the current time is assigned below
			} else {
				long startTimeInMillis = startTime.getTime();
				long now = Calendar.getInstance().getTimeInMillis();
				// give a few more seconds as a check
				now = now + (5 * 1000L);
				if (startTimeInMillis <= now) {
					throw new ParsingException("Start Time already past");
				} else {
					schedule.setStartTime(new Date(startTimeInMillis));
					actualStartTime = schedule.getStartTime();
				}
			}
		}

		// With no start text, the schedule starts now and the repeat expression is derived from
		// that moment.
		if (actualStartTime == null) {
			actualStartTime = Calendar.getInstance().getTime();
			schedule.setStartTime(actualStartTime);
		}

		// Both parts are needed for a recurrence; with either one missing, the schedule is a
		// single run at the start time with no unit, end time or interval.
		if (repeatInterval != null && unitString != null) {
			schedule.setUnit(buildScheduleUnit(unitString));
			if (endTimeStr != null && endTimeStr.length() != 0) {
				Date endTime = getGregorianCalendarDate(endTimeStr, tz, loc);
				schedule.setEndTime(endTime);
			}
			// Must come after the start-time fallback, because the expression's time fields are
			// read from actualStartTime.
			schedule.setRepeatInterval(buildRepeatInterval(actualStartTime,tzHelper));
		}
		
		if (tzHelper != null) {
			schedule.setTzOffsets(tzHelper.getTzOffsetString_jan1(),
					tzHelper.getTzOffsetString_july1());
		}
		
		return schedule;
	}
	
	/**
	 * A null startTime means the current moment; the returned calendar reports its fields in tz,
	 * which is what buildRepeatInterval reads.
	 */
	public GregorianCalendar convertStartTimeToCalendar(TimeZone tz,
			Date startTime) {
		
		GregorianCalendar result = new GregorianCalendar(tz);
		long timeInMillis = Calendar.getInstance().getTime().getTime();
		if (startTime != null) {
			timeInMillis = startTime.getTime();
		}
		result.setTimeInMillis(timeInMillis);
		return result;
	}

	private String buildRepeatInterval(
			Date actualStartTime,TimeZoneLocaleHelper tzHelper) {
		
		TimeZone tz = ((tzHelper != null) ? tzHelper.getTimeZone() : TimeZone
				.getDefault());
		if (unitString == null) {
			return null;
		}
		// Minutes, Hours and Days return the repeat count unchanged, e.g. "15"; other units append
		// a colon and the start's second, minute and 24-hour hour.
		String prefix = repeatInterval;
		GregorianCalendar cal = convertStartTimeToCalendar(tz, actualStartTime);

		if (MINUTES.equals(unitString) || HOURS.equals(unitString)
				|| DAYS.equals(unitString)) {
			return prefix;
		}

		// append second, minute and hour
		prefix = prefix + ":" + cal.get(Calendar.SECOND) + " "
				+ cal.get(Calendar.MINUTE) + " " + cal.get(Calendar.HOUR_OF_DAY);

		// Example: count 12, start at 14:05:30 and days [1,2,3] give "12:30 5 14 ? * 1,2,3 *".
		if (WEEKS.equals(unitString)) {
			String dateCheckgrp = getDateCheckgrp(actualStartTime);
			return prefix + " ? * " + dateCheckgrp + " *";
		}

		// Months put * in the month slot, while Years put the start month there, adding 1 because
		// Calendar.MONTH is zero-based. Example: Years, count 13, start on 7 March at 09:00:00
		// gives "13:0 0 9 7 3 ? *".
		if (MONTHS.equals(unitString) || YEARS.equals(unitString)) {
			String monthSymbol = "*";
			if (YEARS.equals(unitString)) {
				monthSymbol = Integer.toString(1 + cal.get(Calendar.MONTH));
			}
			String repeatrg = "1";
			if (repeatrg == null || repeatrg.length() == 0) {
				return null;
			}
			String dateRadiogrp = "1";
			if (dateRadiogrp.equals("1")) {
				return prefix + " " + cal.get(Calendar.DAY_OF_MONTH) + " "
						+ monthSymbol + " ? *";
			} else if (dateRadiogrp.equals("2")) {
				return prefix + " ? " + monthSymbol + " "
						+ cal.get(Calendar.DAY_OF_WEEK) + "#"
						+ cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) + " *";
			} else if (dateRadiogrp.equals("3")) {
				return prefix + " ? " + monthSymbol + " "
						+ cal.get(Calendar.DAY_OF_WEEK) + "";
			} else if (dateRadiogrp.equals("4")) {
				return prefix + "" + monthSymbol + " ? *";
			}
		}

		// Reached for a unit name other than the six supported ones, so the schedule gets no
		// repeat expression.
		return null;

	}

	/**
	 * Joins selectedDays with commas in list order, e.g. [1,2,3] becomes "1,2,3"; a null or empty
	 * list gives an empty string, leaving the weekly day slot blank.
	 */
	private String getDateCheckgrp(Date actualStartTime) {
		String dateCheckgrp = "";
		Calendar c = Calendar.getInstance();
		c.setTime(actualStartTime);

		if (selectedDays != null && selectedDays.size() > 0) {
			int len = selectedDays.size();
			int last = len - 1;
			for (int i = 0; i < len; i++) {
				dateCheckgrp = dateCheckgrp + selectedDays.get(i);
				if (i != last) {
					dateCheckgrp = dateCheckgrp + ",";
				}
			}

		}
		return dateCheckgrp;
	}

	/**
	 * Exact, case-sensitive match against the unit constants, so "weeks" is not recognized; any
	 * other text returns null.
	 */
	private ScheduleUnit buildScheduleUnit(String repeats) {
		if (MINUTES.equals(repeats)) {
			return ScheduleUnit.Minutes;
		}
		if (HOURS.equals(repeats)) {
			return ScheduleUnit.Hours;
		}
		if (DAYS.equals(repeats)) {
			return ScheduleUnit.Days;
		}
		if (WEEKS.equals(repeats)) {
			return ScheduleUnit.Weeks;
		}
		if (MONTHS.equals(repeats)) {
			return ScheduleUnit.Months;
		}
		if (YEARS.equals(repeats)) {
			return ScheduleUnit.Years;
		}
		return null;
	}

	// try to parse the date string
	private Date getGregorianCalendarDate(String value, TimeZone tz, Locale loc)
			throws ParsingException {

		// Uses a new formatter per call with a calendar in the given zone and locale, so the text
		// is read as wall-clock time in that zone. Any parse failure is logged and rethrown as
		// ParsingException rather than returned as null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		GregorianCalendar calendar = new GregorianCalendar(tz, loc);
		dateFormat.setCalendar(calendar);
		dateFormat.setTimeZone(tz);
		try {
			return dateFormat.parse(value);
		} catch (Exception e) {
			logger.error("Failed to parse time format:" + value);
			throw new ParsingException("Failed to parse time: "+value);
		}
	}
}
