/*
 * Serves the device rows for the Apply Profiles landing-page grid, under the same schema root that
 * the landing page uses.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.ApplyProfilesUIUtils;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;

public class ApplyProfilesLandingPageLoadAction extends JxLandingPageGridLoadAction {

	@Override
    protected String getUIModelDefRootName() {
        return ApplyProfilesUIConstants.APPLYPROFILES_LANDINGPAGE_ROOT;
    }

    /**
     * Asks the device manager for one page of all devices and copies the server's total into ctx
     * so the pager shows the full count. It then copies the page into a plain list. Exceptions are
     * not caught here.
     */
    @Override
    protected List fetchObjectList(PagingContext ctx) {
        DeviceManagerItf deviceManager = ApplyProfilesUIUtils.getDeviceManager();
        PagingResult<DeviceDO> pagingList=deviceManager.getAllDevices(ctx);
        ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
        List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
        for(DeviceDO device:pagingList){
            deviceList.add(device);
        }

        return deviceList;
    }
}
