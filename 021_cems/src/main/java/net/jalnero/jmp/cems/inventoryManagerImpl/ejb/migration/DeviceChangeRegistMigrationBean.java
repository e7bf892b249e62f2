/*
 * Re-runs the app-interest migration for each device when the device change manager reports a
 * schema-info lookup difference, skipping logical-system devices, and then clears the
 * previous-release and diff app-interest registrations. The work for each device goes through the
 * import config service. A failure on one device is printed and the loop moves on to the next. The
 * method runs with NOT_SUPPORTED, so no container transaction spans the loop.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.migration;

import java.util.Collection;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeManager;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeRegistMigration;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

@Stateless(name = "DeviceChangeRegistMigrationEJB")
@Remote(DeviceChangeRegistMigration.class)
public class DeviceChangeRegistMigrationBean implements DeviceChangeRegistMigration
{
    /**
     * Looked up once, when each bean instance is constructed, and reused by every call on that
     * instance.
     */
    ImportConfigService importConfigService = (ImportConfigService)JxServiceLocator.lookup("ImportConfigServiceEJB");

    @Override
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public void migrateDeviceChangeRegistData()
    {
        DeviceChangeManager deviceChgMgr = (DeviceChangeManager) JxServiceLocator.lookup("cmp.DeviceChangeManagerBean");
        // Only when this check reports a difference are devices loaded and migrated; otherwise the
        // method goes straight to the two deletions.
        boolean isDifferent = deviceChgMgr.checkForSchemaInfoLookupDifference();
        if (isDifferent)
        {
            DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB");
            Collection<DeviceDO> deviceDOs = deviceManager.getAllDevices();

            for(DeviceDO deviceDO : deviceDOs)
            {
                // Skip logical sytem device
                if(deviceDO.isLsysDevice()) continue;

                // Each device gets its own try, so one failing device does not stop the rest; the
                // exception is only printed, so the caller cannot tell which devices failed.
                try
                {
                    importConfigService.migrateAppInterestData(deviceDO);

                } catch(Exception e)
                {
                    //Trap and continue to process next device
                    e.printStackTrace();
                }
            }
        }
        // These two deletions run whether or not a difference was found, and only after every
        // device has been tried.
        deviceChgMgr.deletePreviousReleaseAppInterestRegistration();
        deviceChgMgr.deleteDiffAppInterestRegistration();
    }

}
