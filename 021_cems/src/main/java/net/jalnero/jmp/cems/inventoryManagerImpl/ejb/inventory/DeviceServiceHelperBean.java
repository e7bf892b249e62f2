/*
 * Produces device statistics grouped by one chosen dimension: OS, platform, connection status or
 * domain. It first widens the caller's ApiContext to full access using the EJB caller principal.
 * It then runs the matching DeviceService query and converts each returned row into a name/value
 * DeviceStatisticsInfo. The DeviceService reference is looked up through its remote binding on
 * each call.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.inventory.DeviceServiceHelper;
import net.jalnero.jmp.cems.inventory.DeviceServiceHelperRemote;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStatisticsDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceStatisticsInfo;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

/**
 * DeviceServiceHelperBean provides an extra abstraction layer when
 * querying statistics from Device Service.
 *
 */
@Stateless(name = "DeviceServiceHelper")
@Local({DeviceServiceHelper.class})
@Remote({DeviceServiceHelperRemote.class})
public class DeviceServiceHelperBean implements DeviceServiceHelper, DeviceServiceHelperRemote {

	// Used as the name for any row whose first column is null, whichever parameter was requested.
	private static final String UNKNOWNPLATOFORM = "Unknown";
	@Resource
	private EJBContext sessionCtx;

	// The returned object always carries the parameter name. The info list is set only when the
	// chosen query returns a non-null list, so a parameter outside the four branches yields an
	// object with no list set.
	@Override
	public DeviceStatisticsDO getDeviceStatistics(ApiContext apiCtx, DeviceStatisticsDO.DeviceStatisticsParameter deviceresource){
		DomainSetting.updateApiContextForFullAccess(apiCtx, sessionCtx.getCallerPrincipal());

        DeviceStatisticsDO deviceStatisticsDO = new DeviceStatisticsDO();
		deviceStatisticsDO.setParameter(deviceresource.toString());
        List resultList = null;

        if (deviceresource ==  DeviceStatisticsDO.DeviceStatisticsParameter.OS) {
            resultList = getDeviceServiceItf().getDeviceFirmwareStats(apiCtx);
        } else if(deviceresource ==  DeviceStatisticsDO.DeviceStatisticsParameter.PLATFORM ){
            resultList = getDeviceServiceItf().getDevicePlatformAndLsysStats(apiCtx);
        } else if(deviceresource ==  DeviceStatisticsDO.DeviceStatisticsParameter.STATUS ){
            resultList = getDeviceServiceItf().getDeviceConnectionStatusStats(apiCtx);
        } else if(deviceresource ==  DeviceStatisticsDO.DeviceStatisticsParameter.DOMAIN ){
            resultList  = getDeviceServiceItf().getDeviceDomainStats(apiCtx);
        }
        List<DeviceStatisticsInfo> deviceStatisticsInfoList = new ArrayList<DeviceStatisticsInfo>();
        DeviceStatisticsInfo deviceStatisticsInfo = null;
        if (resultList != null) {
            Iterator it = resultList.iterator();
            while (it.hasNext()){
                deviceStatisticsInfo = new DeviceStatisticsInfo();
                // Each row is an Object[] whose column 0 is the group name. Values are converted
                // with toString, so a row of ["EX", 5] gives the name "EX" and the value "5".
                Object[] result = (Object[]) it.next();
                if (result[0] != null) {
                    deviceStatisticsInfo.setName(result[0].toString());
                } else {
                    deviceStatisticsInfo.setName(UNKNOWNPLATOFORM);
                }
                // Platform rows carry their count in column 2 rather than column 1, so a PLATFORM
                // row ["SRX", a, 7] yields the value "7".
                if (deviceresource == DeviceStatisticsDO.DeviceStatisticsParameter.PLATFORM ) {
                    deviceStatisticsInfo.setValue(result[2].toString());
                } else  {
                    deviceStatisticsInfo.setValue(result[1].toString());
                }
                deviceStatisticsInfoList.add(deviceStatisticsInfo);
            }
            deviceStatisticsDO.setDeviceStatisticsInfo(deviceStatisticsInfoList);
        }
		return deviceStatisticsDO;
	}

	// Looked up on every call rather than cached in a field, so each statistics request makes a
	// fresh JxServiceLocator lookup.
	private DeviceServiceItf getDeviceServiceItf() {
       return (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB.remote");
     }

}
