/*
 * When the class loads, builds a map from pairs of UTC offsets, one taken in January and one in
 * July, to a representative time zone chosen from every zone ID the JVM knows. Zones whose IDs
 * start with "Etc" or appear in defaultDSTTimezones take priority for their key. The three public
 * methods only delegate to TimeZoneLocaleStaticData and do not read the map.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 * A little helper for scheduling
 */
@Deprecated
public class JxDateTimeLocaleHelper {
    /**
     * Each key is the formatted January offset, a space, then the formatted July offset; it is
     * filled only by the static block below.
     */
    static HashMap<String, TimeZone> timezoneMap = new HashMap<String, TimeZone>();

    // zones preferred when several zones share the same offsets
    static String[] defaultDSTTimezones = new String[] {
            "US/Aleutian",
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
            "Pacific/Chatham",
    };

    static {
        List defaultDSTList = Arrays.asList(defaultDSTTimezones);
        Calendar calendar = Calendar.getInstance();
        TimeZone defaultTimeZone = calendar.getTimeZone();

        // Each ID the JVM reports is visited, in the order getAvailableIDs returns them.
        String[] ids = TimeZone.getAvailableIDs();

        for (String s : ids) {
            TimeZone t = TimeZone.getTimeZone(s);
            // key each zone by its offsets in January and July, so that zones
            // with different daylight saving rules get different keys
            GregorianCalendar greg2 = new GregorianCalendar(t);
            // Both sample points are local midnight in zone t; because southern-hemisphere zones
            // observe daylight time in January, the order of the pair also separates the two
            // hemispheres.
            greg2.set(2009, Calendar.JANUARY, 1, 0, 0, 0);
            long time = greg2.getTime().getTime();
            String offset = niceOffset(t.getOffset(time));

            greg2.set(2009, Calendar.JULY, 1, 0, 0, 0);
            long time2 = greg2.getTime().getTime();
            String offset2 = niceOffset(t.getOffset(time2));

            // A zone with no daylight saving gets the same offset text twice in its key.
            String key = offset + " " + offset2;
            // The first zone seen for a key is kept, but any "Etc" zone or any listed zone
            // overwrites it, so when several favoured zones share a key the last one visited wins.
            if (timezoneMap.get(key) == null || s.startsWith("Etc") ||
                    defaultDSTList.contains(s)) { // favor these zones
                timezoneMap.put(key, t);
            }
        }
    }

    public static String niceOffset(int time) {
        return TimeZoneLocaleStaticData.niceOffset(time);
    }

    /*
    * finds a time zone by its offsets in the first and second half of the year
    */
    public static TimeZone getTimeZone(String firstHalfOfYearOffset, String secondHalfOfYearOffset) {
        // Reads TimeZoneLocaleStaticData rather than timezoneMap.
        return TimeZoneLocaleStaticData.getTimeZone(firstHalfOfYearOffset, secondHalfOfYearOffset);
    }

    public static Locale getLocaleFromString(String localeString) {
        return TimeZoneLocaleStaticData.getLocaleFromString(localeString);
    }

}
