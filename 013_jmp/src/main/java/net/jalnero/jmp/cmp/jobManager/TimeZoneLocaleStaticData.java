package net.jalnero.jmp.cmp.jobManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Resolves offset pairs and locale strings into Java TimeZone and Locale objects for
 * TimeZoneLocaleHelper.
 */
public class TimeZoneLocaleStaticData {

	// Cache all our possible timezones here so we don't have to go to 
	// the backend Java API to get the info on every call by using getTimeZone(),
	// we'll just check the cached values in this table.
	static HashMap<String, TimeZone> timezoneMap;

	/**
	 * When several zones share a January and July offset pair, these IDs take priority over ones
	 * that are not listed.
	 */
	static String[] defaultDSTTimezones = { 	"US/Aleutian", 
				"America/Juneau",
				"America/Los_Angeles", 
				"America/Denver", 
				"America/Chicago", 
				"Pacific/Easter", 
				"America/New_York",
				"America/Halifax",
				"Canada/Newfoundland", 
				"America/Santiago", 
				"America/Godthab", 
				"America/Buenos_Aires",
				"Atlantic/Azores",
				"Europe/London", 
				"Europe/Paris", 
				"Africa/Windhoek",
				"Europe/Helsinki", 
				"Europe/Moscow", 
				"Asia/Tehran", 
				"Europe/Samara", 
				"Indian/Mauritius",
				"Asia/Karachi",
				"Asia/Omsk", 
				"Asia/Krasnoyarsk",
				"Asia/Irkutsk",
				"Australia/Perth", 
				"Asia/Yakutsk", 
				"Australia/Eucla", 
				"Asia/Vladivostok", 
				"Australia/Adelaide",
				"Australia/Sydney",
				"Australia/Lord_Howe",
				"Asia/Magadan", 
				"Asia/Kamchatka",
				"Pacific/Auckland",
				"Pacific/Chatham" };
	
	// Permanent timezone map, keyed by the January 1 and July 1 offsets.
	static {
		// Built once, when the class loads. Nothing here modifies the map after that.
		timezoneMap = new HashMap<String, TimeZone>();
	
		List defaultDSTList = Arrays.asList(defaultDSTTimezones);
		TimeZone defaultTZ = Calendar.getInstance().getTimeZone();
		
		for (String tzString : TimeZone.getAvailableIDs()) {

			TimeZone t = TimeZone.getTimeZone(tzString);
			
			// Get the timezone offset with daylight savings time for this
			// timezone
			GregorianCalendar greg2 = new GregorianCalendar(t);
			// The year 2009 is fixed, so each key records that year's rules. Zones whose rules
			// changed later still map by their 2009 offsets.
			greg2.set(2009, 0, 1,0,0,0);
			long time = greg2.getTime().getTime();
			String offset = niceOffset(t.getOffset(time));
			
			// Get date one half of year different than the other offset to make sure if
			// we observe daylight savings time we get the right values.
			greg2.set(2009, 6, 1,0,0,0);
			long time2 = greg2.getTime().getTime();
			
			String offset2 = niceOffset(t.getOffset(time2));
			
			// Key format is "<jan offset> <jul offset>", for example "-0800 -0700" for a zone on
			// daylight time in July. getTimeZone builds the same format.
			String key = offset + " " + offset2;
			
			// Favor Etc timezones and the default DST timezones over
			// other timezones sharing the same offsets.
			TimeZone timezoneEntry = timezoneMap.get(key);
			
			// A later Etc or listed zone overwrites an earlier one. Among several preferred zones
			// with the same key, the last in getAvailableIDs order wins.
			if ( (timezoneEntry == null) || (tzString.startsWith("Etc")) || (defaultDSTList.contains(tzString)) ) {
				timezoneMap.put(offset + " " + offset2, t);
			}
			
		}
		
	}
	
	/**
	 * Formats a GMT offset in milliseconds.
	 * 
	 * @param time
	 * @return a string such as "+0000"
	 */
	public static String niceOffset(int time) {

		// Sign is taken first so hours and minutes are computed on the absolute value. For
		// example, -34200000 ms becomes "-0930".
		String sign = "+";
		if (time < 0) {
			sign = "-";
			time = -time;
		}
		
		// Remove milliseconds, seconds, leaves minutes
		time = time / (1000 * 60);
		
		int hr = time / 60;
		
		int min = time % 60;
		
		String hrString = new Integer(hr).toString();
		// Zero-padding only widens single digits. Offsets of 100 hours or more would print more
		// than two hour digits.
		if(hr<10) { hrString = "0"+hrString;}
		String minString = new Integer(min).toString();
		if(min<10) { minString = "0"+minString;}
		
		return sign+hrString+minString;
	}
	
	
	/**
	 * Use the first and second half of year offsets (i.e. +0000 +0000) to get a Java TimeZone.
	 * Returns null if no cached timezone matches and the offsets differ.
	 * 
	 * @param firstHalfOfYearOffset
	 * @param secondHalfOfYearOffset
	 * @return
	 */
	public static TimeZone getTimeZone(String firstHalfOfYearOffset, String secondHalfOfYearOffset ) {
		
		if(firstHalfOfYearOffset == null) { firstHalfOfYearOffset = "+0000";}
		if(secondHalfOfYearOffset == null) { secondHalfOfYearOffset = "+0000";}
		
		TimeZone tz = timezoneMap.get(firstHalfOfYearOffset + " " + secondHalfOfYearOffset);

		if(tz != null) {return tz;}
		
		// Equal offsets with no cache hit fall back to a fixed "GMT+hhmm" zone, which has no DST.
		// Unequal pairs stay null.
		if (firstHalfOfYearOffset.equals(secondHalfOfYearOffset)) {
			tz = TimeZone.getTimeZone("GMT" + firstHalfOfYearOffset);
		} 
		
		return tz;
		
	}

	/**
	 * Takes a string such as "en-US" or "en_US" and generates locale 
	 * 
	 * @param localeString
	 * @return
	 */
	public static Locale getLocaleFromString(String localeString)  {
		
	      Locale loc = null;
	     
	      String splitRegex = "-";
	      // A hyphen takes precedence. Only strings without one are split on underscore, so
	      // "en-US" and "en_US" give the same locale.
	      if(localeString.indexOf("-") == -1) {splitRegex = "_";}
	      	     
	      
	      String[] splitLocale = localeString.split(splitRegex);
	      // split never returns null. It returns an empty array only for inputs made of
	      // separators, and then the first available locale is used. Parts after the second are
	      // ignored.
	      if((splitLocale == null) || (splitLocale.length == 0)) {
	    	  loc = Calendar.getAvailableLocales()[0];
	      } else if (splitLocale.length == 1) {
	    	  loc = new Locale(splitLocale[0]);
	      } else {
	    	  loc = new Locale(splitLocale[0], splitLocale[1]);
	      }

	      return loc;
		
	}
	
}
