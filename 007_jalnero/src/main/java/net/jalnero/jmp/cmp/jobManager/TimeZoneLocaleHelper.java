/*
 * Formats dates for a client's time zone and locale, which are described by zone names and offsets
 * for January 1 and July 1 plus a locale string. Instances come from a comma-separated request
 * header through makeHelper, from the server's own zone through makeServerHelper, or from the
 * constructor. The TimeZone is resolved from the two offsets by TimeZoneLocaleStaticData on each
 * call. dateToString produces the display text that ScheduleTO appends, and dateToStringREST
 * produces a fixed-pattern form.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneLocaleHelper implements Serializable {
	
	/**
	 * The offsets decide the TimeZone, while the zone names are only appended as labels.
	 */
	private String tzOffsetString_jan1,tzString_jan1,tzOffsetString_july1,tzString_july1,localeString;
	

	
	public TimeZone getTimeZone() {
		return TimeZoneLocaleStaticData.getTimeZone(tzOffsetString_jan1,tzOffsetString_july1);
	}
	
	public Locale getLocale() {
		// A null locale string, as makeServerHelper leaves it, falls back to the JVM default.
		if(localeString==null)
			return Locale.getDefault();
		return TimeZoneLocaleStaticData.getLocaleFromString(localeString);
	}
	public String dateToString(Date date)
	{
		TimeZone tz = getTimeZone();
		Locale loc = getLocale();
		GregorianCalendar greg = new GregorianCalendar(tz,loc);
		DateFormat df = DateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM, loc);
		df.setCalendar(greg);
		df.setTimeZone(tz);
		greg.setTimeInMillis(date.getTime());

		// Use the July 1 zone name when the date has the same daylight state as July 1
		// of its year, otherwise the Jan 1 zone name.
		GregorianCalendar greg2 = new GregorianCalendar(tz, loc);
		// Calendar months are zero-based: 0 is January and 6 below is July, both taken at midnight
		// of the date's own year.
		greg2.set(greg.get(Calendar.YEAR), 0, 1, 0, 0, 0); // jan1
		boolean isJan1Daylight = tz.inDaylightTime(greg2.getTime());
		
		
		greg2.set(greg.get(Calendar.YEAR), 6, 1, 0, 0, 0); // july1
		boolean isJul1Daylight = tz.inDaylightTime(greg2.getTime());
		
		boolean isthisDateDaylight = tz.inDaylightTime(greg.getTime());
	
		String tzString = tzString_jan1;
		// A date whose daylight state matches July 1 gets the July name, and otherwise the January
		// name. In a zone with summer time, a December date is not in daylight while July 1 is, so
		// the January name is used. In a zone without daylight time both states are false, so the
		// July name is chosen.
		if(isJul1Daylight==isthisDateDaylight)
		{
			tzString = tzString_july1;
		}

		String d = df.format(greg.getTime());
		return d+" "+tzString;
	}

	public String dateToStringREST(Date date)
	{
		if (date==null){
			return null;
		}
		// The pattern is built without a locale, so day and month names follow the JVM default;
		// the helper's locale only shapes the calendar.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
		TimeZone tz = getTimeZone();
		Locale loc = getLocale();
		GregorianCalendar greg = new GregorianCalendar(tz,loc);
		greg.setTimeInMillis(date.getTime());
		format.setCalendar(greg);
		format.setTimeZone(tz);
		return format.format(date);
	}
	/**
	 * Each pair is given offset first, then name, unlike the header read by makeHelper, which
	 * gives the name first.
	 */
	public TimeZoneLocaleHelper(String jan1Offset,String jan1TZ,String july1Offset,String july1TZ,String locale)
	{
		this.tzOffsetString_jan1=jan1Offset;
		this.tzString_jan1=jan1TZ;
		this.tzOffsetString_july1=july1Offset;
		this.tzString_july1=july1TZ;
		this.localeString=locale;
	}
	
	public static TimeZoneLocaleHelper makeHelper(String xdateHeader)
	{ 
		// Header format: jan1 zone, jan1 offset, july1 zone, july1 offset, locale
		try {
			if (xdateHeader == null) {
				return null;
			}
			
		    // Parts beyond the fifth are ignored. Fewer than five parts throw an index error,
		    // which the catch turns into null, as a null header also gives.
		    String[] tzInputs = xdateHeader.split(",");
		    return new TimeZoneLocaleHelper(tzInputs[1], tzInputs[0], tzInputs[3],
		            tzInputs[2], tzInputs[4]);
		    
		} catch(Exception ex)
		{
			return null;
		}
	}
	public static TimeZoneLocaleHelper makeServerHelper()
	{ 
		// Uses the server's default time zone and locale.
 
		SimpleDateFormat format = new SimpleDateFormat("zzz");
		TimeZone tz = Calendar.getInstance().getTimeZone();
		Locale loc = Locale.getDefault();
		GregorianCalendar greg = new GregorianCalendar(tz,loc);
		greg.setTimeInMillis(Calendar.getInstance().getTime().getTime());
		format.setCalendar(greg);
		format.setTimeZone(tz);
		
		greg.set(greg.get(Calendar.YEAR),0,1,0,0,0);
		String tzString_jan1 = format.format(greg.getTime());
		String tzOffsetString_jan1 = TimeZoneLocaleStaticData.niceOffset(tz.getOffset(greg.getTimeInMillis()));
	    
		greg.set(greg.get(Calendar.YEAR),6,1,0,0,0);
		String tzString_jul1 = format.format(greg.getTime());
		String tzOffsetString_jul1 = TimeZoneLocaleStaticData.niceOffset(tz.getOffset(greg.getTimeInMillis()));
	    
		// The locale is left null so that getLocale uses the default.
		return new TimeZoneLocaleHelper(tzOffsetString_jan1,tzString_jan1,tzOffsetString_jul1,tzString_jul1,null);
	}

	
	public String getTzOffsetString_jan1() {
		return tzOffsetString_jan1;
	}

	public void setTzOffsetString_jan1(String offset) {
		this.tzOffsetString_jan1 = offset;
	}

	public String getTzString_jan1() {
		return tzString_jan1;
	}

	public void setTzString_jan1(String tz) {
		this.tzString_jan1 = tz;
	}

	public String getTzOffsetString_july1() {
		return tzOffsetString_july1;
	}
	
	public void setTzOffsetString_july1(String offset) {
		this.tzOffsetString_july1 = offset;
	}

	public String getTzString_july1() {
		return tzString_july1;
	}

	public void setTzString_july1(String tz) {
		this.tzString_july1 = tz;
	}

	public String getLocaleString() {
		return localeString;
	}

	public void setLocaleString(String loc) {
		this.localeString = loc;
	}
}
