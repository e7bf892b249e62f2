/*
 * Formats dates for display and picks a time zone name to show with them. makeServerHelper samples
 * the JVM's current zone on January 1 and July 1 of this year and records each day's zone
 * abbreviation and an offset string from TimeZoneLocaleStaticData.niceOffset. Later, getTimeZone
 * rebuilds a zone from the two offset strings, and getLocale falls back to the default locale when
 * no locale string is set. dateToString formats with that zone and locale, then appends whichever
 * stored abbreviation matches the date's daylight-saving state.
 */
package net.jalnero.jmp.cmp.search;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleStaticData;

public class SearchUtil{
	
	
	public static SearchUtil makeServerHelper() {
        // The "zzz" pattern formats only the short zone name, such as "PST" or "PDT", depending on
        // the instant given.
        SimpleDateFormat format = new SimpleDateFormat("zzz");

        TimeZone tz = Calendar.getInstance().getTimeZone();
        Locale loc = Locale.getDefault();
        GregorianCalendar greg = new GregorianCalendar(tz, loc);
        greg.setTimeInMillis(Calendar.getInstance().getTime().getTime());
        format.setCalendar(greg);
        format.setTimeZone(tz);
        // Calendar months are zero-based, so 0 is January and 6 is July; set leaves the
        // millisecond field from the current time in place.
        greg.set(greg.get(GregorianCalendar.YEAR), 0,  1, 0, 0, 0);
        String tzString_jan1 = format.format(greg.getTime());
        String tzOffsetString_jan1 = TimeZoneLocaleStaticData.niceOffset(tz
                .getOffset(greg.getTimeInMillis()));
        greg.set(greg.get(GregorianCalendar.YEAR), 6, 1, 0, 0, 0);
        String tzString_jul1 = format.format(greg.getTime());
        String tzOffsetString_jul1 = TimeZoneLocaleStaticData.niceOffset(tz
                .getOffset(greg.getTimeInMillis()));
        // The locale is passed as null, so getLocale will return Locale.getDefault().
        return new SearchUtil(tzOffsetString_jan1, tzString_jan1, tzOffsetString_jul1, tzString_jul1, null);
    }

    public SearchUtil(String jan1Offset, String jan1TZ, String july1Offset, String july1TZ, String locale){
        this.tzOffsetString_jan1=jan1Offset;
        this.tzString_jan1=jan1TZ;
        this.tzOffsetString_july1=july1Offset;
        this.tzString_july1=july1TZ;
        this.localeString = locale;
    }
    private String tzOffsetString_jan1;
    private String tzString_jan1;
    private String tzOffsetString_july1;
    private String tzString_july1;
    private String localeString;
    
    public TimeZone getTimeZone() {
        return TimeZoneLocaleStaticData.getTimeZone(tzOffsetString_jan1,tzOffsetString_july1);
    }
    public Locale getLocale() {
        if(localeString==null) return Locale.getDefault();
        return TimeZoneLocaleStaticData.getLocaleFromString(localeString);
    }
    
    public String dateToString(Date date) {
    	
    	  TimeZone tz = getTimeZone();
          Locale loc = getLocale();
    	
        GregorianCalendar greg = new GregorianCalendar(tz, loc);
        
        DateFormat df = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM, loc);
        df.setCalendar(greg);
        df.setTimeZone(tz);
        
    	greg.setTimeInMillis(date.getTime());
    	
    	
    	// A second calendar is used so that greg keeps the instant being formatted while greg2 is
    	// moved to the reference days.
    	GregorianCalendar greg2 = new GregorianCalendar(tz, loc);
        // The reference days come from the year of the date being formatted, not from the year
        // makeServerHelper ran.
        greg2.set(greg.get(GregorianCalendar.YEAR), 0,  1, 0, 0, 0);
        boolean isJan1Daylight = tz.inDaylightTime(greg2.getTime());
        greg2.set(greg.get(GregorianCalendar.YEAR), 6,  1, 0, 0, 0);
        boolean isJul1Daylight = tz.inDaylightTime(greg2.getTime());
        boolean isthisDateDaylight = tz.inDaylightTime(greg.getTime());
        // use the July zone name when the date shares July 1st's daylight saving state
        String tzString = tzString_jan1;
        // For a northern-hemisphere zone, an August date matches July 1's daylight state and gets
        // the July name, while a December date does not and keeps the January name; in a zone
        // without daylight saving all three states are false, so the July name is used.
        if(isJul1Daylight==isthisDateDaylight)
            tzString = tzString_july1;
        
    	return  df.format(greg.getTime())+" "+tzString;
    }
    
    
	public String getTzOffsetString_jan1() {
		return tzOffsetString_jan1;
	}
	public void setTzOffsetString_jan1(String tzOffsetString_jan1) {
		this.tzOffsetString_jan1 = tzOffsetString_jan1;
	}
	public String getTzString_jan1() {
		return tzString_jan1;
	}
	public void setTzString_jan1(String tzString_jan1) {
		this.tzString_jan1 = tzString_jan1;
	}
	public String getTzOffsetString_july1() {
		return tzOffsetString_july1;
	}
	public void setTzOffsetString_july1(String tzOffsetString_july1) {
		this.tzOffsetString_july1 = tzOffsetString_july1;
	}
	public String getTzString_july1() {
		return tzString_july1;
	}
	public void setTzString_july1(String tzString_july1) {
		this.tzString_july1 = tzString_july1;
	}
	public String getLocaleString() {
		return localeString;
	}
	public void setLocaleString(String localeString) {
		this.localeString = localeString;
	}
}
