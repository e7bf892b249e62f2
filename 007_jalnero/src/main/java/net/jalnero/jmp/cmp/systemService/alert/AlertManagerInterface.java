/*
 * Declares alert operations: setting, clearing and fetching a single alert identified by type
 * name, source and description within an API context; listing alerts a page at a time; and
 * stopping or starting a timer.
 */
package net.jalnero.jmp.cmp.systemService.alert;

import java.util.Date;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface AlertManagerInterface {
	// set, clear, get alert
	public void setAlert(String alertTypeName, String alertSource,
			String alertDesc, Date alertTime,
			ApiContext apiContext);

	public void clearAlert(String alertTypeName, String alertSource,
			String alertDesc, ApiContext apiContext);

	public AlertTO getAlert(String alertTypeName, String alertSource,
			String alertDesc, ApiContext apiContext);

	public PagingResult<AlertTO> getAlerts(PagingContext paging);

	// timer control
	public void stopTimer();

	public void startTimer();

}
