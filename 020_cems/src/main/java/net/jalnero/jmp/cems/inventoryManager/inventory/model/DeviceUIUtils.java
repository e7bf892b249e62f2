/*
 * Provides static helpers for the device screens: it builds the device grid's UI model definition,
 * fetches server-side managers through JxServiceLocator by lookup name, and turns a list of
 * selected device ids into lists of small device objects. The id-conversion methods take the
 * manager or service returned by getDeviceManager or getDeviceService, so a caller looks one up
 * and then passes it in. Apart from the logger the class keeps no state, so its methods can be
 * called in any order.
 */
package net.jalnero.jmp.cems.inventoryManager.inventory.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.inventory.DeleteDevicesManager;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.RMADevicesManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSimpleDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceSimpleStatusDO;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.systemService.elabel.ELabelMO;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.log4j.Logger;

public class DeviceUIUtils {
  private static final Logger log = Logger.getLogger("DeviceUIUtils");
  public static final String ipasoOs="iPASO-OS";
  
/**
 * Adds to the given parent, and returns that same object, a transient collection child bound to
 * DeviceDO whose key attribute is Id, followed by one child per grid column taken from
 * DeviceUIConstants.
 */
public static JxUIModelDef getDeviceListUIModelDefSchema(JxUIModelDef parentAttr){
        JxUIModelDef uiModefDef = parentAttr;
        
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, uiModefDef);
        objectDataGridStarDef.setTransient(true);
        objectDataGridStarDef.putBindingProperty(DeviceDO.class);
        JxUIModelDef idDef = JxUIModelDef.createChild(DeviceUIConstants.ID, false, objectDataGridStarDef);
        // Id is the row key and its values are written without quotes, in line with the integer
        // ids the other helpers parse.
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);
        JxUIModelDef.createChild(DeviceUIConstants.NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.ATTR_COLUMN0, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.FORMAT, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.FORMATPARAMS, false, objectDataGridStarDef);
        
        JxUIModelDef.createChild(DeviceUIConstants.INTERFACES, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.LOGICAL_INTERFACES, false, objectDataGridStarDef);
        
        JxUIModelDef.createChild(DeviceUIConstants.CANDIDATE_CONFIG_STATE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.SOFTWARE_RELEASE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.DEVICE_FAMILY, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.PLATFORM, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.VENDOR, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.MATCHING_SCHEMA, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.SERIAL_NUMBER, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.STATUS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.CONFIG_STATUS_DESC, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.IP_ADDR, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.ATTR_COLUMN0, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.PEER_INFO, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.IMAGE_NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.CONNECTION_TYPE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.LSYS_COUNT, false, objectDataGridStarDef);
        // Seven injected columns, in step with INJECTED0 to INJECTED6 and MAX_INJECTED.
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED0, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED1, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED2, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED3, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED4, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED5, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.INJECTED6, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.AUTHENTICATION_STATUS, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.CONSOLIDATED_CONFIG_STATE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.LAST_REBOOTED_DATE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.DISPLAY_NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.DOMAIN_NAME, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.AGGREGATE_DEVICE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.SATELLITE_DEVICE, false, objectDataGridStarDef);
        JxUIModelDef.createChild(DeviceUIConstants.USE_NAT, false,objectDataGridStarDef);
        return uiModefDef;
        
    }

/**
 * Unlike getApplicationManager, this and the other lookup helpers have no catch, so any exception
 * from the lookup or the cast reaches the caller.
 */
public static DeviceManagerItf getDeviceManager()
 {
 return (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
}
/**
 * Catches any lookup failure, prints its stack trace and returns null, so callers have to check
 * for null.
 */
public static ApplicationManager getApplicationManager()
     {
    ApplicationManager mgr = null;
	   try {
		   mgr = (ApplicationManager) JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB");
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
     return mgr;
     }
/**
 * Returns true only if every device resolved from the ids has redundancy status PRIMARY or
 * SECONDARY, and false when either argument is null. For ids {5, 9} with 5 PRIMARY and 9 SECONDARY
 * the result is true; if 9 had any other status the loop would set false and stop there. Ids the
 * manager does not return are never checked, and an empty map yields true.
 */
public static boolean hasClusterDevice(ArrayList selectedDataList, DeviceManagerItf deviceManager)
{
    
 if (null != selectedDataList && null != deviceManager) {
 boolean isClusterDevice = true;
 Map<String, String> idNameMap = deviceManager.getDeviceNamesByIDList(selectedDataList);
 for (String id : idNameMap.keySet()) {
 try {
   // A non-numeric id or any failure fetching the device lands in the catch, which sets false but
   // lets the loop go on, so later devices cannot turn the result back to true.
   int intId = Integer.parseInt(id);
   DeviceDO deviceDO = deviceManager.getADeviceById(intId);
   DeviceDO.RedundancyGroupStatusEnum RedudancyGroup = deviceDO.getRedundancyGroupStatus();
   if (RedudancyGroup == DeviceDO.RedundancyGroupStatusEnum.PRIMARY
       || RedudancyGroup == DeviceDO.RedundancyGroupStatusEnum.SECONDARY) {
   } else {
     isClusterDevice = false ;
     break ;
   }
 } catch (Exception e) {
   log.error("Encounter exception for device " + id + "!", e);
   isClusterDevice = false ;
 }
 }
 
 return isClusterDevice ;
} else {
 log.error("Encounter exception for : selectedDeviceNode or deviceManager cannot be null");
 // Boolean.FALSE unboxes to false for the primitive return type.
 return (Boolean.FALSE);
}
 }

public static DeviceServiceItf getDeviceService()
 {
 return (DeviceServiceItf)JxServiceLocator.lookup("DeviceServiceEJB.remote");
}

public static DeleteDevicesManager getDeleteDevicesManager() {
		return (DeleteDevicesManager)JxServiceLocator.lookup("DeleteDevicesManagerEJB");
	}
        
/*
 *  定义RMADevicesManager
 */
public static RMADevicesManager getRMADevicesManager() {
    return (RMADevicesManager)JxServiceLocator.lookup("RMADevicesManagerEJB");
}

public static InventoryManager getInventoryManager()
 {
 return (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
}
/**
* gets DeviceSimpleDO list for the device IDs in selectedDataList
* @param selectedDataList
* @param deviceManager
* @return DeviceSimpleDO list
*/
@SuppressWarnings("unchecked")
public static ArrayList<DeviceSimpleDO> getDeviceDosFromIds(ArrayList selectedDataList,DeviceManagerItf deviceManager){
	ArrayList<DeviceSimpleDO>  result = new ArrayList<DeviceSimpleDO>();
	Map<String, String> idNameMap = deviceManager.getDeviceNamesByIDList(selectedDataList);
	for (Object obj : idNameMap.keySet()) {
		// The key is taken as text and parsed at setId, so "12" becomes id 12 while "x" is logged
		// by the catch and skipped.
		String id = String.valueOf(obj);
		try {
			String name = idNameMap.get(id);
			DeviceSimpleDO ddo = new DeviceSimpleDO();
			ddo.setId(Integer.parseInt(id));
			ddo.setName(name);
			result.add(ddo);
		} catch (Exception e) {
			log.error("Encounter exception for device "+id+"!", e);
		}
	}
	return result;
}
/**
* gets DeviceDO list (id, name and IP) for the device IDs in selectedDataList
* @param selectedDataList
* @param deviceManager
* @return DeviceDO list
*/
@SuppressWarnings("unchecked")
public static ArrayList<DeviceDO> getDeviceDetailsFromIds(ArrayList selectedDataList,DeviceManagerItf deviceManager){
	ArrayList<DeviceDO>  result = new ArrayList<DeviceDO>();
	List< Object[] > deviceNameList = deviceManager.getDeviceNamesAndIPsByIDList(selectedDataList);
        for (Object[] obj : deviceNameList) {
            DeviceDO ddo = new DeviceDO();
            ddo.setId(Integer.parseInt(obj[0].toString()));
            ddo.setName(obj[1].toString());
            // The IP arrives as a decimal integer, parsed through BigInteger so that values wider
            // than a long still fit before IpAddressSetv6.int2Ip converts it for setDeviceIP.
            ddo.setDeviceIP(IpAddressSetv6.int2Ip(new BigInteger(obj[2].toString())));
            result.add(ddo);
}
	return result;
}
/**
* gets DeviceSimpleStatusDO list for the device IDs in selectedDataList
* @param selectedDataList
* @param deviceService
* @return DeviceSimpleStatusDO list
*/
@SuppressWarnings("unchecked")
public static ArrayList<DeviceSimpleStatusDO> getDeviceStatusDosFromIds(ArrayList selectedDataList,DeviceServiceItf deviceService){
        ArrayList<DeviceSimpleStatusDO>  result = new ArrayList<DeviceSimpleStatusDO>();
        try {
            Object[] objarray = selectedDataList.toArray();
            ArrayList<Integer> newList = new ArrayList<Integer>(selectedDataList.size());
            for( Object obj : objarray ){
                newList.add(Integer.parseInt(obj.toString()));
            }
                Set<Integer> devIds = new HashSet<Integer>(newList);	
                Map<Integer,  DeviceServiceItf.DeviceStatus> idNameStatusMap = deviceService.getDeviceStatusByIDs(devIds);
                for (Object obj : idNameStatusMap.keySet()) {
                    Integer id = Integer.parseInt(obj.toString());
                    DeviceServiceItf.DeviceStatus devStat = idNameStatusMap.get(id);
                    try {
                        DeviceSimpleStatusDO ddo = new DeviceSimpleStatusDO();
                        // Ids whose status entry is null are dropped from the result.
                        if (devStat != null) {
                            ddo.setName(devStat.name);
                            ddo.setId(id);
                            if (devStat.connStatus == 1) {
								ddo.setStatus("up");
							} else if (devStat.connStatus == 0) {
								ddo.setStatus("down");
							}
                            
                            result.add(ddo);
                        }
                    } catch (Exception e) {
                        log.error("Encounter exception for device "+id+"!", e);
                    }
                }
        }catch(Exception e){
            log.error("Encountered Exception, couldn't populate arraylist for change credential" + e);
        }
        return result;
}


/**
 * Returns the empty string, not a space, for null.
 */
public static String nullToSpace(String s) {
    return (s != null) ? s : "";
}

/**
 * Strips every backslash first, then puts a backslash before each comma and single quote, so
 * a\b,c'd becomes ab\,c\'d; stripping first keeps input backslashes from changing how the added
 * ones read. Null gives the empty string.
 */
public static String escapeSpecialChars(String s) {
	return (s != null) ? s.replace("\\", "").replaceAll("([,\'])", "\\\\$1") : "";
}

/**
 * Looks up the label promoted to column index 0 for DEVICE and returns its name, or null when no
 * such label exists; any failure in the lookup propagates to the caller.
 */
public static String getDeviceCustomAttribute0ColumnName(){
    String labelStr = null;
    ELabelItf itf = (ELabelItf)JxServiceLocator.lookup("cmp.sm.ELabelEJB");
    ELabelMO label = itf.getELabelMOByPromotedColumnIndex("DEVICE", 0);
    if (null != label){
        labelStr = label.getName();
    }
    return labelStr;
}

}
