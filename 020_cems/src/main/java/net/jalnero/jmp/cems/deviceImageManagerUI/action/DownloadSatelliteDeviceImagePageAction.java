/*
 * Reuses the staging grid that DownloadDeviceImagePageAction builds, but redirects its data
 * requests to this action so each page load runs fetchObjectList here. That method gives the
 * paging context full access for the current principal and loads the CSV-named satellite devices
 * through DeviceImageUIUtils. It then records the total and returns the devices in a new list.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

/**
 * The device grid of DownloadSatelliteDeviceImagePage: the grid of DownloadDeviceImagePageAction,
 * filled with the satellite devices that the uploaded CSV names.
 */
public class DownloadSatelliteDeviceImagePageAction extends DownloadDeviceImagePageAction {

    @Override
    protected String getUIModelDefRootName() {
        // The same root name as DownloadSatelliteDeviceImagePage, so the window and its grid read
        // one UI model definition.
        return "DownloadSatelliteDeviceImagePage";
    }

    @Override
    protected JxUIModel constructUIModel(JxFormPanelUIModel panelUIModel) {
        JxGridUIModel uiModel = (JxGridUIModel) super.constructUIModel(panelUIModel);
        // Replaces the proxy URL the parent set, so grid paging calls come back to this class and
        // not to DownloadDeviceImagePageAction.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(DownloadSatelliteDeviceImagePageAction.class));
        return uiModel;
    }

    @Override
    protected List fetchObjectList(PagingContext ctx) {
        DomainSetting.updateApiContextForFullAccess(ctx, JxServlet.getCurrentRequest().getUserPrincipal());
        PagingResult<DeviceDO> pagingList = DeviceImageUIUtils.getDevicesSatelliteByCSV(ctx);
        List<DeviceDO> deviceList = new ArrayList<DeviceDO>();
        if (pagingList != null) {
            // Takes the total from the result's paging context when present and otherwise from its
            // row count, so 5 rows with no context report 5 records. A null result skips this
            // step, leaving the total as it was.
            ctx.setTotalRecords(pagingList.getPagingContext() != null ? pagingList.getPagingContext().getTotalRecords() : pagingList.size());
            deviceList.addAll(pagingList);
        }
        return deviceList;
    }
}
