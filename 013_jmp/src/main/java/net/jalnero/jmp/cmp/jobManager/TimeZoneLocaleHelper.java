package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * This class generates strings representing dates in a specific timezone and
 * locale combination, built from the January 1 and July 1 offsets and
 * timezone strings and a locale string.
 * 
 */
public class TimeZoneLocaleHelper implements Serializable {

	private String tzOffsetString_jan1;
	private String tzString_jan1;
	private String tzOffsetString_july1;
	private String tzString_july1;
	private String localeString;
	
	/**
	 * Returns timezone which this helper was built with
	 * @return
	 */
	public TimeZone getTimeZone() {
		// Null offsets resolve as "+0000", so a helper built without offsets formats in a
		// zero-offset zone. The result is null when no cached zone matches the pair and the two
		// offsets differ.
		return TimeZoneLocaleStaticData.getTimeZone(tzOffsetString_jan1, tzOffsetString_july1); 
	}
	

	/**
	 * Returns locale which this helper was built with
	 * @return
	 */
	public Locale getLocale() {
		// The locale string is parsed again on every call. A null locale string throws, because
		// the parser calls indexOf on it.
		return TimeZoneLocaleStaticData.getLocaleFromString(localeString);
	}
	
	/**
	 * Given a date, produce a medium date and time string in this helper's
	 * timezone and locale, followed by the timezone string.
	 * 
	 * @param date
	 * @return
	 */
	public String dateToString(Date date) {
	
		// Get the timezone and locale of this helper
		TimeZone tz = getTimeZone();
		Locale loc = getLocale();
		
		// Instantiate a gregorian calendar, which will be configured
		// with the date and time we're interested in.
		GregorianCalendar greg = new GregorianCalendar(tz, loc);
		
		// Use medium date and medium time instance of DateFormat 
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, loc);
		// The calendar and the formatter both get the zone. The order matters: setCalendar
		// replaces the formatter's calendar, and setTimeZone then sets the zone on that same
		// calendar.
		df.setCalendar(greg);
		df.setTimeZone(tz);
		
		// Set the time of the greg calendar to the given date
		greg.setTimeInMillis(date.getTime());

		// Create a new gregorian and set it to take on the same year as the greg rounded
		// down to the month and day of January 1, and optionally July 1. This lets us figure
		// out whether the first second of the year and at mid-year have the same or different
		// daylight-savings modes. If they have same DST mode, use the mid-year TZ string.
		String tzString = tzString_jan1;

		// A separate calendar is used so that probing January 1 and July 1 never disturbs greg,
		// which still holds the date being formatted.
		GregorianCalendar greg2 = new GregorianCalendar(tz, loc);
		// Months are zero-based here, so 0 is January. Milliseconds are not cleared by set, so the
		// probe instant may carry leftover milliseconds.
		greg2.set(greg.get(Calendar.YEAR),0,1,0,0,0);

		boolean isJan1Daylight = tz.inDaylightTime(greg2.getTime());

		// The value 6 is July, half a year after the January probe.
		greg2.set(greg.get(Calendar.YEAR),6,1,0,0,0);

		boolean isJul1Daylight = tz.inDaylightTime(greg2.getTime());
		
		boolean isthisDateDaylight = tz.inDaylightTime(greg.getTime());
		
		// When the date shares July 1's daylight mode, the July string is used; otherwise the
		// January string is kept. A zone with no DST has both probes equal to the date, so it
		// always takes the July string.
		if (isJul1Daylight == isthisDateDaylight) {
			tzString = tzString_july1;
		}
	
		// Return the formatted date followed by the timezone string
		return df.format(greg.getTime()) + " " + tzString;
		
	}
		
	/**
	 * No argument is checked here. Null offsets fall back to "+0000" later, but a null locale
	 * fails when a date is formatted.
	 */
	public TimeZoneLocaleHelper(String jan1Offset, String jan1TZ, String july1Offset, String july1TZ, String locale) {
		this.tzOffsetString_jan1 = jan1Offset;
		this.tzString_jan1 = jan1TZ;
		this.tzOffsetString_july1 = july1Offset;
		this.tzString_july1 = july1TZ;
		this.localeString = locale;
	}

	/**
	 * @return the tzOffsetString_jan1
	 */
	public String getTzOffsetString_jan1() {
		return tzOffsetString_jan1;
	}

	/**
	 * @param tzOffsetString_jan1 the tzOffsetString_jan1 to set
	 */
	public void setTzOffsetString_jan1(String tzOffsetString_jan1) {
		this.tzOffsetString_jan1 = tzOffsetString_jan1;
	}

	/**
	 * @return the tzString_jan1
	 */
	public String getTzString_jan1() {
		return tzString_jan1;
	}

	/**
	 * @param tzString_jan1 the tzString_jan1 to set
	 */
	public void setTzString_jan1(String tzString_jan1) {
		this.tzString_jan1 = tzString_jan1;
	}

	/**
	 * @return the tzOffsetString_july1
	 */
	public String getTzOffsetString_july1() {
		return tzOffsetString_july1;
	}

	/**
	 * @param tzOffsetString_july1 the tzOffsetString_july1 to set
	 */
	public void setTzOffsetString_july1(String tzOffsetString_july1) {
		this.tzOffsetString_july1 = tzOffsetString_july1;
	}

	/**
	 * @return the tzString_july1
	 */
	public String getTzString_july1() {
		return tzString_july1;
	}

	/**
	 * @param tzString_july1 the tzString_july1 to set
	 */
	public void setTzString_july1(String tzString_july1) {
		this.tzString_july1 = tzString_july1;
	}

	/**
	 * @return the localeString
	 */
	public String getLocaleString() {
		return localeString;
	}

	/**
	 * @param localeString the localeString to set
	 */
	public void setLocaleString(String localeString) {
		this.localeString = localeString;
	}

}
