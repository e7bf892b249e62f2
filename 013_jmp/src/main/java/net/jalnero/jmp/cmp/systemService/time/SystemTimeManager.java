/*
 * Declares a bean contract, exposed both locally and remotely, whose single method returns the
 * system time as a long count of milliseconds.
 */
package net.jalnero.jmp.cmp.systemService.time;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

/**
 * Provides the current system time.
 *
 *
 */
@Stateless(name="cmp.SystemTimeManagerEJB")
@Local({SystemTimeManager.class})
@Remote({SystemTimeManager.class})
public interface SystemTimeManager {
	public long getSystemTimeInMillis();
}
