package net.jalnero.common.client.dataStore;

import java.io.Serializable;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;

/**
 * Makes the time zone / locale helper of the current browser from the settings JxServlet keeps in
 * the global web cache; outside a request, or before the browser sent them, the server's.
 */
public class JxDateTimeHelper
{
	public static TimeZoneLocaleHelper makeHelper()
	{
		// Outside a request there is no browser, so the server's helper is used.
		if (JxAbstractServlet.getCurrentRequest() != null)
		{
			JxWebCache cache = JxAbstractServlet.getCurrentGlobalJxWebCache();
			// The January offset marks that the browser sent its settings. The other four values
			// are then read, and any that are missing pass as null.
			if (cache != null && cache.getAttribute("timezoneoffset_jan1") != null)
			{
				// January 1 and July 1 are half a year apart, so their offsets and zones differ
				// where daylight saving applies.
				return new TimeZoneLocaleHelper(text(cache.getAttribute("timezoneoffset_jan1")),
						text(cache.getAttribute("timezone_jan1")), text(cache.getAttribute("timezoneoffset_jul1")),
						text(cache.getAttribute("timezone_jul1")), text(cache.getAttribute("locale")));
			}
		}
		return TimeZoneLocaleHelper.makeServerHelper();
	}

	private static String text(Serializable value)
	{
		return value == null ? null : value.toString();
	}
}
