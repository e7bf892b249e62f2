/*
 * Asks the device image repository for the progress of the current browser's validation export and
 * hands the percentage to the progress-bar base class. It also sets the bar colours, bar style and
 * label font.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyProgressBarAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class ValidationResultsExportProgressChart extends JxAnyProgressBarAction {
    
    public static final String IMAGE_JOB_EXPORT = "ValidationExport";
    
    @Override
    protected void setPct() {
        DeviceImageRepository devImgrepository    = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.remote");
        // The key joins the constant prefix with the browser ID, so each browser session polls
        // only its own export.
        String exportID =  IMAGE_JOB_EXPORT + JxServlet.getCurrentBrowserID();
        ApiContext ctx = enableClientNotification("exportValidationProgressNofify");
        pct = devImgrepository.getProgressPct(exportID, ctx);
        
        // Client notification is enabled on every poll and switched off once the export reports
        // exactly 100, which ends further progress pushes.
        if (pct == 100) {
            disableClientNotification();
        }
        completeColor = "#03a91c";
        incompleteColor = "#d3d3d3";
        incompleteBarType = "Box";
        this.setTooltip(false);
    
    }

   @Override
    protected String getLabelFontProps() {
        return ", font: {color: \"#00330d\", bold:  \"true\"}";
    }

}
