/*
 * Stateless remote export bean for device inventory downloads. The ExportResult it returns holds
 * no file data: its content is the path of the job's working directory, encoded as bytes in the
 * platform default charset, with streaming enabled so that the client reads the zip from that
 * path. The setting must be a DeviceExportSettings, or the cast fails.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.manageActivation;

import java.io.Serializable;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cems.inventory.DeviceExportSettings;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.export.ExportResult;

import org.apache.log4j.Logger;

@Stateless(name = "ModeledDeviceConfigletsDownloadEJB")
@Remote(ExportInterface.class)
public class ModeledDeviceConfigletsDownloadBean implements ExportInterface {

    private static Logger LOGGER = Logger.getLogger(ModeledDeviceConfigletsDownloadBean.class);

    @Override
    public ExportResult export(Serializable exportSetting) {
        DeviceExportSettings devSet = (DeviceExportSettings)exportSetting;
        ExportResult result = new ExportResult();
        result.setFileName("DeviceInventory.csv.zip");
        // Pass the working dir path of the job to the client for download
        result.setContent(("/var/cache/jboss/exportInventory/" +
                devSet.getJobId()).getBytes());
        result.setUseStreaming(true);

        return result;
    }
}
