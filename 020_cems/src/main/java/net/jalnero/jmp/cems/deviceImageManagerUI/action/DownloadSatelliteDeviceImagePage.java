package net.jalnero.jmp.cems.deviceImageManagerUI.action;

/**
 * "Stage Image on Satellite Device": the staging window of DownloadDeviceImagePage, with the
 * satellite devices that the uploaded CSV names in its device grid.
 */
public class DownloadSatelliteDeviceImagePage extends DownloadDeviceImagePage {

    @Override
    protected String getUIModelDefRootName() {
        return "DownloadSatelliteDeviceImagePage";
    }

    @Override
    protected DownloadDeviceImagePageAction deviceGridAction() {
        // The satellite grid action fills the staging window's device grid from the uploaded CSV.
        return new DownloadSatelliteDeviceImagePageAction();
    }
}
