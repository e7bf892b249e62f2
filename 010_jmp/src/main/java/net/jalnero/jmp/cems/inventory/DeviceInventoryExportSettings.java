package net.jalnero.jmp.cems.inventory;

/**
 * Which inventory export job's file to fetch (device inventory, physical or logical interfaces),
 * and the date format (the client's xdate) to stamp its name with.
 */
public class DeviceInventoryExportSettings extends DeviceExportSettings {

    public enum exportTypeEnum {
        EXPORT_INVENTORY, EXPORT_PTP, EXPORT_CTP
    }

    /**
     * Kept as text and not parsed here.
     */
    private String xdate;
    /**
     * Defaults to the inventory export, so a caller that sets only the job id gets that file.
     */
    private exportTypeEnum exportType = exportTypeEnum.EXPORT_INVENTORY;

    public String getXdate() { return xdate; }
    public void setXdate(String xdate) { this.xdate = xdate; }
    public exportTypeEnum getExportType() { return exportType; }
    public void setExportType(exportTypeEnum exportType) { this.exportType = exportType; }
}
