/*
 * Sets, clears and fetches an alert keyed by application, category and text under an ApiContext,
 * and pages through all alerts as AlertTO records.
 */
package net.jalnero.jmp.cmp.systemService.alert;

import java.util.Date;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

public interface AlertManagerInterface {
    public void setAlert(String systemApplication, String systemCategory,
            String systemText, Date systemLastOccurence, ApiContext ctx);

    public void clearAlert(String systemApplication, String systemCategory,
            String systemText, ApiContext ctx);

    public AlertTO getAlert(String systemApplication, String systemCategory,
            String systemText, ApiContext ctx);

    public PagingResult<AlertTO> getAlerts(PagingContext pagingContext);

}
