/*
 * Serves the port-profile provisioning screens: it turns data from the provision, template, device
 * and VLAN managers into transfer objects for the client, and it keeps unsaved port edits in the
 * web cache given by JxServlet.getCurrentJxWebCache(). Port lists are stored under keys of the
 * form id_type_suffix. For type normal the id is a device id, and for type platform it is a
 * platform string. The suffix separates backend data (dbPortData) from edits (editedPortData).
 * Loading ports fills the backend entries, and setPortToProfileMap fills the edit entries.
 * getEditedDevices, conflict checks and provisioning compare the two. Provisioning or cancelling
 * then removes both kinds of entry for the devices involved.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action.provision;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cdcm.constant.auditlog.CDCMAuditLogMessageCode;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceChassisInfoMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileParametersMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateApplyTimeVariableMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateDataMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ejb.CDCMPortProfileHelper;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.CDCMChassisInfoTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.ChassisInfoTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.DeviceTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.FpcTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.PortProfilesPropertiesTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.PortToProfileMapTO;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.VlanTO;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;

/**
 * The string fields below and the inherited uiDefName are the only instance state. All port and
 * chassis data is kept in the web cache between calls.
 */
public class ProvisionPortProfileDataAction extends JxNativeJsAction {
	
	/**
	 * DBPORTDATA and EDITEDPORTDATA form the last part of each port-cache key. The first marks
	 * lists built from backend data and the second marks lists holding the user's edits. Changing
	 * either value changes every key built in this class, including the keys removed in
	 * refetchGroupCache and cancelProvisionPortProfiles.
	 */
	public String DBPORTDATA = "dbPortData";
	public String EDITEDPORTDATA = "editedPortData";
	/**
	 * NORMAL and PLATFORM form the type part of cache keys and are the type argument that callers
	 * pass in. NORMAL pairs with a numeric device id and PLATFORM with a platform string. Several
	 * methods use the literal "normal" directly, so the literal and NORMAL must stay equal.
	 */
	public String NORMAL = "normal";	
	public String PLATFORM = "platform";	
	/**
	 * VC and CHASSIS name chassis kinds, but the code compares device.getChassis() with the
	 * literals "vc" and "chassis" rather than with these fields. Devices of those kinds are left
	 * out of platform grouping.
	 */
	public String VC = "vc";
	public String CHASSIS = "chassis";
	
        /**
         * Relative prefix that is joined with status image names and with each profile's image
         * file name to form URLs, e.g. PROFILEIMAGEPATH + "DeviceStates/state-up.png".
         */
        public String PROFILEIMAGEPATH = "../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/";
	
        /**
         * Sent as the profile name of a submitted port that has no profile, as set in
         * provisionPortProfiles and getConflictsList.
         */
        public String NONE = "NONE";
	/**
	 * Action value that refetchGroupCache compares with its action argument.
	 */
	public String DELETE = "delete";
	/**
	 * Compared with DeviceDO.getStatus() in getChassisInfoList to choose the status image.
	 */
	public String UP = "up";

	/**
	 * Sets the inherited uiDefName field to the label of this action.
	 */
	@Override
	public void setUiDefName()
	{
		uiDefName = "CDCM Provisioning Port Profile Data";
	}

	/**
	 * Status images appended to PROFILEIMAGEPATH. toString returns the relative path, so an enum
	 * value can be concatenated directly into a URL.
	 */
	public enum DevicesStatusImagesEnum {
        UP_INSYNC("DeviceStates/state-up.png"),
        UP_SYNC_OUTSYNC("DeviceStates/state-synchronizing.png"),
        DOWN("DeviceStates/state-down.png");

        private final String statusImage;

        private DevicesStatusImagesEnum(final String statusImage) {
            this.statusImage = statusImage;
        }
        @Override
        public String toString() {
            return this.statusImage;
        }
    }

        /**
         *
         * @param moids
         * @return List of devices with their names for the selected device ids
         */
	public List<CDCMChassisInfoTO> getDeviceInfoList(String moids) {
		//Getting the device manager interface.
		DeviceManagerItf deviceManager = getDeviceManager();
		Map<String, String> deviceList = null;
		ArrayList<String> deviceId = new ArrayList<String>();
		String[] moidsInInt=null;
		List<CDCMChassisInfoTO> devicesList =  new ArrayList<CDCMChassisInfoTO>();
		// String.split drops trailing empty strings. So "," gives an empty array and the length
		// check below is false, while "3,,5" gives {"3","","5"} and the empty piece is skipped.
		// moids must not be null.
		moidsInInt = moids.split(",");
		if (moidsInInt.length > 0) {
			for(int i = 0; i < moidsInInt.length; i++) {
				// split never yields null pieces, so only the empty check below drops gaps such as
				// the middle of "3,,5".
				if(null != moidsInInt[i] && !"".equals(moidsInInt[i])) {
					deviceId.add(moidsInInt[i]);
					}
			}
			
			try {
				//Getting the device names from Device id list.
				deviceList = deviceManager.getDeviceNamesByIDList(deviceId);
				for(String key: deviceList.keySet()) {
					CDCMChassisInfoTO infoTO = new CDCMChassisInfoTO();
					// Keys are parsed back to int, so each key must be numeric. A non-numeric key
					// throws and is caught below.
					infoTO.setDeviceId(Integer.parseInt(key));
					infoTO.setDeviceName(deviceList.get(key).toString());
					devicesList.add(infoTO);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return devicesList;
		}
		
		// Reached only when the split produced no pieces, so the list is empty.
		return devicesList;
	}
	
        /**
         * This method fetches the chassis information of the selected devices.
         * @param moids
         * @return List that contains list of devices with its chassis information. 
         */
	public List<CDCMChassisInfoTO> getChassisInfoList(String moids) {
		
		// Only ids present in the chassis-info map with a non-null value reach the result.
		// Failures are printed and whatever was built so far is returned, so callers get a
		// possibly empty list instead of an exception.
		Map<Integer, CDCMDeviceChassisInfoMO> chassisInfo = null ;
		List<CDCMChassisInfoTO> tos =  new ArrayList<CDCMChassisInfoTO>();
		
		try {
			//Getting the port profile provision manager interface.
			CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
			
			//Getting the device manager interface to get devices.
			DeviceManagerItf deviceManager = getDeviceManager();
			
			// Same splitting rule as getDeviceInfoList, but here ids are parsed to Integer. A
			// non-numeric piece throws NumberFormatException, which the outer catch prints, and an
			// empty list is returned.
			String[] moidsInInt = moids.split(",");
			
			if (moidsInInt.length > 0) {
				Collection<Integer> deviceId = new ArrayList<Integer>();
				for (int i = 0; i < moidsInInt.length; i++) {
					// Empty pieces, such as the middle of "3,,5", are skipped.
					if(!moidsInInt[i].equals(""))
						deviceId.add(Integer.parseInt(moidsInInt[i]));
				}
			
				try {
					//Getting the devices that are for provisioning from provision manager.
					chassisInfo = provisionManager.getChassisInfo(deviceId);
					
					// The map's iteration order decides the order of the returned devices.
					for(Integer key: chassisInfo.keySet()) {
						CDCMChassisInfoTO infoTO = new CDCMChassisInfoTO();
						infoTO.setDeviceId(key);
						DeviceDO deviceDo = deviceManager.getADeviceById(key);
						infoTO.setDeviceName(deviceDo.getName());
						// Status image rule: a device whose status equals UP gets the up image
						// when its config status is in sync. It gets the synchronizing image when
						// out of sync or synchronizing, and the down image otherwise. Any other
						// status gets the down image.
						if(deviceDo.getStatus().equals(UP)) {
                                                    if(deviceDo.getConfigStatusDesc().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC.toString())) {
                                                        infoTO.setStatusImage(PROFILEIMAGEPATH+DevicesStatusImagesEnum.UP_INSYNC.toString());
                                                    } else if(deviceDo.getConfigStatusDesc().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_OUT_OF_SYNC.toString()) ||
                                                            deviceDo.getConfigStatusDesc().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SYNCHRONIZING.toString())) {
                                                        infoTO.setStatusImage(PROFILEIMAGEPATH + DevicesStatusImagesEnum.UP_SYNC_OUTSYNC.toString());
                                                    } else {
                                                        infoTO.setStatusImage(PROFILEIMAGEPATH+DevicesStatusImagesEnum.DOWN.toString());
                                                    }
						} else {
                                                    infoTO.setStatusImage(PROFILEIMAGEPATH+DevicesStatusImagesEnum.DOWN.toString());
						}
						CDCMDeviceChassisInfoMO infoMO = chassisInfo.get(key);
						if(infoMO != null) {
							infoTO.setPlatform(infoMO.getPlatform());
							infoTO.setOsVersion(infoMO.getOsVersion());
							// The chassis data's error is copied first. When it is non-null the
							// geometry below is skipped, but the device is still added so the
							// client can show the error.
							infoTO.setError(infoMO.getError());
							
							if(infoTO.getError() == null) {
								// The platform string is split on hyphens, and model[0] is the
								// model. In the standalone and virtual-chassis branches, the first
								// two characters of model[1] become the port count. For example,
								// platform "AB100-48T" gives model "AB100" and port count 48.
								// Those branches need a hyphen followed by at least two
								// characters.
								String[] model = infoMO.getPlatform().split("-");
								infoTO.setDeviceModel(model[0]);
								// getChassis() later returns this string. createGroupCache,
								// getPortToProfileMapData and setPortToProfileMap compare it with
								// "vc" and "chassis".
								infoTO.setChassis(infoMO.getType().toString());
								
								// Standalone devices of this one model get fixed 640x88 drawing
								// sizes, 48 ports and an FPC count taken from the chassis data.
								// Other standalone models fall through to the next branch.
								if(infoMO.getType().equals(CDCMDeviceChassisInfoMO.DeviceType.standalone) && model[0].equals("QFX3500S")) {
									infoTO.setWidth(640);
									infoTO.setHeight(88);
									infoTO.setImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_FX3500S.png");
									infoTO.setLogoImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/juniper-ex-logo.png");
									infoTO.setPortNo(48);
									infoTO.setNoOfFPC(infoMO.getFpcs().size());
								} else if(infoMO.getType().equals(CDCMDeviceChassisInfoMO.DeviceType.standalone)) {
									// Only the two listed models get images and sizes. Any other
									// standalone model keeps the defaults but still gets its port
									// count from the platform and exactly one FPC.
									if(model[0].equals("EX3200") || model[0].equals("EX4200")) {
										infoTO.setWidth(640);
										infoTO.setHeight(88);
										infoTO.setImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_3200.png");
										infoTO.setLogoImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/juniper-ex-logo.png");
									} else if(model[0].equals("EX2200")) {
										infoTO.setWidth(640);
										infoTO.setHeight(88);
										infoTO.setImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_2200.png");
										infoTO.setLogoImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/juniper-ex-logo.png");
									}
									infoTO.setPortNo(Integer.parseInt(model[1].substring(0, 2)));
									infoTO.setNoOfFPC(1);
								} else if(infoMO.getType().equals(CDCMDeviceChassisInfoMO.DeviceType.virtualChassis)) {
									// The virtual-chassis drawing grows by 39 per member FPC; e.g.
									// 3 FPCs give a height of 117 for both chassis and module.
									// Only this model gets images, but every virtual chassis gets
									// a port count and an FPC count.
									if(model[0].equals("EX4200")) {
										infoTO.setWidth(450);
										infoTO.setHeight(infoMO.getFpcs().size() * 39);
										infoTO.setX(0);
										infoTO.setY(10);
										infoTO.setModuleWidth(440);
										infoTO.setModuleHeight(infoMO.getFpcs().size() * 39);
										infoTO.setModulePadding(0.5);
										infoTO.setImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_3200.png");
										infoTO.setChassisImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-popup.png");
										infoTO.setChassisFpcImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_8200_module.png");
										infoTO.setChassisSlotPopoutImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_3200.png");
										infoTO.setChassisSlotPopoutBgImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-popup.png");
										infoTO.setLogoImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/juniper-ex-logo.png");
									}
									infoTO.setPortNo(Integer.parseInt(model[1].substring(0, 2)));
									infoTO.setNoOfFPC(infoMO.getFpcs().size());
								} else if(infoMO.getType().equals(CDCMDeviceChassisInfoMO.DeviceType.chassis)) {
									// Chassis platforms containing this prefix get slot-based
									// layouts. The slot count used here equals the FPC rows plus
									// the non-FPC rows that getFpcInfo builds for the same model,
									// so both methods must agree on these numbers.
									if(model[0].indexOf("EX82") >= 0) {
                                                                            int totalFPCs=0;
                                                                            if(model[0].equals("EX8208")) {
                                                                                infoTO.setWidth(300);
                                                                                totalFPCs=8;
                                                                                // Worked values for this model: 8 FPCs plus 3 more
                                                                                // rows give a height of 11*19+75 = 284. The module
                                                                                // height is 11*19 + (int)(1.4*11*2.0) + 5 = 209+30+5
                                                                                // = 244, where 1.4 is also the module padding.
                                                                                infoTO.setHeight((totalFPCs+3)*19 + 75);
                                                                                infoTO.setImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-grande.png");

                                                                                infoTO.setX(32);
                                                                                infoTO.setY(17);
                                                                                // The slot count of 11 includes the extra non-FPC
                                                                                // rows, matching the eleven rows getFpcInfo builds
                                                                                // for this model.
                                                                                infoTO.setNoOfFPC(totalFPCs+3);
                                                                                infoTO.setModuleHeight((totalFPCs+3)*19 + (int)(1.4*(totalFPCs+3)*2.0) + 5);
                                                                                infoTO.setModulePadding(1.4);

                                                                            } else if(model[0].equals("EX8216")) {
                                                                                infoTO.setWidth(300);
                                                                                totalFPCs=16;
                                                                                // Worked values for this model: 16 FPCs plus 2 more
                                                                                // rows give a height of 18*19+75 = 417. The module
                                                                                // height is 18*19 + (int)(0.55*18*2.0) + 5 =
                                                                                // 342+19+5 = 366.
                                                                                infoTO.setHeight((totalFPCs+2)*19 + 75);
                                                                                infoTO.setImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-venti.png");
                                                                                infoTO.setX(45);
                                                                                infoTO.setY(22);
                                                                                // The slot count of 18 matches the eighteen rows
                                                                                // getFpcInfo builds for this model.
                                                                                infoTO.setNoOfFPC(totalFPCs+2);
                                                                                infoTO.setModuleHeight((totalFPCs+2)*19 + (int)(0.55*(totalFPCs+2)*2.0) + 5);
                                                                                infoTO.setModulePadding(0.55);
                                                                            }
                                                                            // Shared by both chassis models above. A platform
                                                                            // that contains the prefix but matches neither model
                                                                            // still gets these images, but no size or slot
                                                                            // count.
                                                                            infoTO.setModuleWidth(245);
                                                                            infoTO.setChassisImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout-bg.png");
                                                                            infoTO.setChassisFpcImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-slot.png");
                                                                            infoTO.setChassisSlotPopoutImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout.png");
                                                                            infoTO.setChassisSlotPopoutBgImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout-bg.png");
                                                                            infoTO.setLogoImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/juniper-ex-logo.png");
									}
								}
							}
							// Added inside the null check, so a key whose chassis value is null
							// produces no entry.
							tos.add(infoTO);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return tos;
	}
	
        /**
         * This method prepares the data for provisioning ports for the group of devices.
         * @param devices
         */
	public void createGroupCache(ArrayList<CDCMChassisInfoTO> devices) {
		
		// Groups by platform every device whose chassis kind is neither "vc" nor "chassis". Only
		// the map's keys are read later; the list values are never used.
		HashMap deviceModels = new HashMap();
		
		for(int i = 0; i < devices.size(); i++) {
			CDCMChassisInfoTO device = devices.get(i);
			if(deviceModels.containsKey(device.getPlatform()) && 
					!"vc".equals(device.getChassis()) &&
					!"chassis".equals(device.getChassis())) {
				ArrayList<Integer> list = (ArrayList<Integer>)deviceModels.get(device.getPlatform());
				list.add(device.getDeviceId());
				deviceModels.put(device.getPlatform(), list);
			} else if(!"vc".equals(device.getChassis()) &&
					!"chassis".equals(device.getChassis())) {
				ArrayList<CDCMChassisInfoTO> deviceIds = new ArrayList<CDCMChassisInfoTO>();
				deviceIds.add(device);
				deviceModels.put(device.getPlatform(), deviceIds);
			}
		}
		
		// For each platform found, loads its port list with init "true" and an empty fpc and
		// filter. This stores the platform's backend ports under its dbPortData key unless they
		// are already cached. The returned list is discarded.
		for(Object key: deviceModels.keySet()) {
				getPortToProfileMapData(String.valueOf(key), PLATFORM, "true", "", devices, "");
		}
	}
	
	/**
         * This method prepares the data for provisioning ports for a fpc panel.
         * @param deviceId
         * @return
         */
	public ArrayList<FpcTO> getFpcInfo(String deviceId) {
		// Builds one FpcTO per row of the chassis drawing. For the two slot-based chassis models
		// it first lays out fixed placeholder rows, then fills the rows whose slot matches real
		// FPC data. For other platforms it builds rows only from the FPC data.
		ArrayList<FpcTO> fpcs = new ArrayList<FpcTO>();
		ArrayList<Integer> deviceIds = new ArrayList<Integer>();
		
		Map<Integer, CDCMDeviceChassisInfoMO> chassisInfo = null ; 
		
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		DeviceManagerItf deviceManager = getDeviceManager();
		// The device lookup and id parse happen outside the try, so their exceptions reach the
		// caller. When the provision manager is null, everything is skipped and an empty list is
		// returned.
		DeviceDO device = deviceManager.getADeviceById(Integer.parseInt(deviceId));
		String platform = device.getPlatform();

               int totalFPCs=0;

		if(null != provisionManager) {
			try {
                            if(platform.indexOf("EX82") >= 0) {
                                // Eleven rows. Indexes 4 to 6 are non-FPC rows with fpc number
                                // "-1", a white color and a fixed label each. The other rows are
                                // FPC slots, numbered p below 4 and p-3 above 6. Every row starts
                                // with name "dummy", an empty model and size 242x19.
                                if(platform.indexOf("EX8208") >= 0) {
                                totalFPCs=8;
                                totalFPCs = totalFPCs + 3;
                                for(int p = 0; p < totalFPCs; p++) {
                                    FpcTO fpcFinal = new FpcTO();
                                    
                                    fpcFinal.setId(p+"");
                                    if(p >= 4 && p <= 6) {
                                        fpcFinal.setFpcNumber("-1");
                                        fpcFinal.setColor("#FFFFFF");
                                        fpcFinal.setActiveImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-re-slot.png");
                                        if(p == 4) {
                                            fpcFinal.setMessage("SRE0"); 
                                        } else if(p == 5) {
                                            fpcFinal.setMessage("SF");
                                        } else if(p == 6) {
                                            fpcFinal.setMessage("SRE1");
                                        } else {
                                            fpcFinal.setMessage("");
                                        }
                                    } else {
                                        fpcFinal.setColor("#000000");
                                        if(p > 6) {
                                            // Rows 7 to 10 become slots 4 to 7, so slot numbers
                                            // continue past the three non-FPC rows.
                                            fpcFinal.setFpcNumber((p-3)+"");
                                        } else {
                                            fpcFinal.setFpcNumber(p+"");
                                        }
                                        fpcFinal.setActiveImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-slot.png");
                                        fpcFinal.setMessage("empty");
                                    }
                                    fpcFinal.setFpcName("dummy");
                                    fpcFinal.setFpcModel("");
                                    // Placeholder rows share one size, 242 wide and 19 high,
                                    // matching the 19-per-row chassis height in
                                    // getChassisInfoList.
                                    fpcFinal.setHeight(19);
                                    fpcFinal.setWidth(242);
                                    
                                    fpcs.add(fpcFinal);
                                }
                            } else if (platform.indexOf("EX8216") >= 0) {
                                // Eighteen rows. Indexes 0 and 1 are non-FPC rows with fpc number
                                // "-1", and each row p from 2 on maps to slot p-2.
                                totalFPCs=16;
                                totalFPCs = totalFPCs + 2;
                                for(int p = 0; p < totalFPCs; p++) {
                                    FpcTO fpcFinal = new FpcTO();
                                    
                                    fpcFinal.setId(p+"");
                                    
                                    if(p <= 1) {
                                        fpcFinal.setColor("#FFFFFF");
                                        fpcFinal.setFpcNumber("-1");
                                        fpcFinal.setActiveImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-re-slot.png");
                                        
                                        if(p==0) {
                                            fpcFinal.setMessage("RE 0");
                                        } else {
                                            fpcFinal.setMessage("RE 1");
                                        }
                                    } else {
                                        fpcFinal.setColor("#000000");
                                        // Row 2 becomes slot 0 and row 17 becomes slot 15.
                                        fpcFinal.setFpcNumber((p-2)+"");
                                        fpcFinal.setActiveImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-slot.png");
                                        fpcFinal.setMessage("empty");
                                    }
                                    fpcFinal.setFpcName("dummy");
                                    fpcFinal.setFpcModel("");
                                    fpcFinal.setHeight(19);
                                    fpcFinal.setWidth(242);
                                    
                                    fpcs.add(fpcFinal);
                                }
                            }
                        }
                            // Chassis data is fetched for this single device whether or not a
                            // placeholder layout was built.
                            deviceIds.add(Integer.parseInt(deviceId));
                            chassisInfo = provisionManager.getChassisInfo(deviceIds);
                            // A non-empty list here means a placeholder layout was built. Each
                            // real FPC then overwrites the row whose fpc number equals its slot as
                            // a string; e.g. slot 5 of the eleven-row layout lands on row 8. Rows
                            // with "-1" never match a non-negative slot and keep their labels.
                            if(fpcs.size() > 0) {
                                for(Integer key: chassisInfo.keySet()) {
                                CDCMDeviceChassisInfoMO infoMO = chassisInfo.get(key);
                                ArrayList<CDCMDeviceChassisInfoMO.FPCInfo> fpcInfo = (ArrayList<CDCMDeviceChassisInfoMO.FPCInfo>)infoMO.getFpcs();
                                
                                for(int i = 0; i < fpcInfo.size(); i++) {
                                    CDCMDeviceChassisInfoMO.FPCInfo fpc = fpcInfo.get(i);
                                    for(int k = 0; k < fpcs.size(); k++) {
                                        FpcTO prevFpc = fpcs.get(k);
                                        // Matching is by string, so the slot is converted with
                                        // String.valueOf before it is compared with the row's fpc
                                        // number.
                                        if(prevFpc.getFpcNumber().equals(String.valueOf(fpc.getSlot()))) {
                                            prevFpc.setFpcName(fpc.getName());
                                            prevFpc.setFpcModel(fpc.getFpcModel());
                                            prevFpc.setFpcNumber(String.valueOf(fpc.getSlot()));
                                            // Clearing the message marks the row as occupied.
                                            // Slots with no matching FPC keep "empty".
                                            prevFpc.setMessage("");
                                            prevFpc.setPopoutHeight(65);
                                            prevFpc.setPopoutWidth(550);
                                            prevFpc.setPopoutImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout.png");
                                            prevFpc.setPopoutBgImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-8200-popout-bg.png");
                                        }
                                    }
                                }
                            }
                        } else {
                            for(Integer key: chassisInfo.keySet()) {
                                CDCMDeviceChassisInfoMO infoMO = chassisInfo.get(key);
                                ArrayList<CDCMDeviceChassisInfoMO.FPCInfo> fpcInfo = (ArrayList<CDCMDeviceChassisInfoMO.FPCInfo>)infoMO.getFpcs();
                                
                                for(int i = 0; i < fpcInfo.size(); i++) {
                                    CDCMDeviceChassisInfoMO.FPCInfo fpc = fpcInfo.get(i);
                                    FpcTO fpcFinal = new FpcTO();
                                    
                                    // Here the id is the position in the chassis data, not the
                                    // slot. A chassis with slots 0 and 2 gives ids "0" and "1" and
                                    // fpc numbers "0" and "2".
                                    fpcFinal.setId(i+"");
                                    fpcFinal.setFpcName(fpc.getName());
                                    fpcFinal.setFpcModel(fpc.getFpcModel());
                                    fpcFinal.setFpcNumber(String.valueOf(fpc.getSlot()));
                                    fpcFinal.setHeight(35);
                                    fpcFinal.setWidth(430);
                                    fpcFinal.setPopoutWidth(450);
                                    fpcFinal.setPopoutHeight(88);
                                    fpcFinal.setColor("#FFFFFF");
                                    fpcFinal.setActiveImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_8200_module.png");
                                    fpcFinal.setPopoutImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis_3200.png");
                                    fpcFinal.setPopoutBgImage("../cdcmTemplateManagerWeb/images/templateManager/chassisimages/chassis-popup.png");
                                    fpcFinal.setMessage("");
                                    fpcs.add(fpcFinal);
                                }
                            }
                        }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fpcs;
	}

    /**
     * Resolves moid to a template id with ACLUtilities.toId. When that gives -1, the string is
     * treated as a template name and looked up, and exceptions from that lookup are not caught
     * here. The port template type is then read by id, and any failure in that part yields null.
     */
    public String getProfileType(String moid) throws TemplateNotFoundException {
        
        CDCMTemplateManagerInterface profileManager = getTemplateManager();
        int profileId = ACLUtilities.toId(moid);
        if (profileId == -1) {
            CDCMTemplateMO templateMO = profileManager.getTemplateByName(moid);
            profileId = templateMO.getId();
        }
        String profiletype = null;
        StringBuffer profilePorts = new StringBuffer("");
        
            try {
                
                if (profileManager != null) {
                    // The template is fetched by id even when it was just found by name.
                    CDCMTemplateMO profile = profileManager.getTemplateById(profileId);
                    profiletype = profile.getPortTemplateType();    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        
        return profiletype;
    }
        
        
        	/**
         * This method lists out all the available profiles that we can use for provisioning.
         * @param deviceId
         * @return
         */
        public ArrayList<PortProfilesPropertiesTO> getPortProfileProperties(String deviceId) {
            // Lists the profiles the template manager returns for this device id. Each entry
            // copies name, description, sub type as type, information as detail text, and color,
            // plus the image file name prefixed with PROFILEIMAGEPATH. On failure the profiles
            // converted so far are returned; a null manager gives an empty list.
            ArrayList<PortProfilesPropertiesTO> portProfileProperties = new ArrayList<PortProfilesPropertiesTO>();
            CDCMTemplateManagerInterface profileManager = getTemplateManager();
            
            if(profileManager != null) {
                try {
                    // The device id must be numeric. A parse failure is caught, and an empty list
                    // is returned.
                    ArrayList<CDCMTemplateDataMO> data = (ArrayList<CDCMTemplateDataMO>)profileManager.getPortProfileList(Integer.parseInt(deviceId));
                    
                    for(int i = 0; i < data.size(); i++) {
                        CDCMTemplateDataMO portProfile = data.get(i);
                        PortProfilesPropertiesTO portProfileProperty = new PortProfilesPropertiesTO();
                        portProfileProperty.setProfileName(portProfile.getName());
                        portProfileProperty.setDescription(portProfile.getDescription());
                        portProfileProperty.setType(portProfile.getSubType());
                        portProfileProperty.setDetailDescription(portProfile.getInformation());
                        portProfileProperty.setColor(portProfile.getColor());
			portProfileProperty.setImage(PROFILEIMAGEPATH + portProfile.getImage());
                        
                        ArrayList<CDCMTemplateApplyTimeVariableMO> parameters = (ArrayList<CDCMTemplateApplyTimeVariableMO>)portProfile.getApplyTimeVariables();
                        // Apply-time variable names are joined with a comma before each name, so
                        // variables a and b give ",a,b" and no variables give "". Splitting the
                        // result on commas therefore yields an empty first element.
                        StringBuffer parametersList = new StringBuffer("");
                        for(int k = 0; k < parameters.size(); k++) {	
                            parametersList.append("," + parameters.get(k).getName());
                        }
                        portProfileProperty.setParameters(parametersList.toString());
                        portProfileProperties.add(portProfileProperty);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return portProfileProperties;
        }

    /**
     * Same conversion as the device-specific overload, but over the full profile list with no
     * device filter.
     */
    public ArrayList<PortProfilesPropertiesTO> getPortProfileProperties(){
            ArrayList<PortProfilesPropertiesTO> portProfileProperties = new ArrayList<PortProfilesPropertiesTO>();
            CDCMTemplateManagerInterface profileManager = getTemplateManager();
            
            if(profileManager != null) {
                try {
                    ArrayList<CDCMTemplateDataMO> data = (ArrayList<CDCMTemplateDataMO>)profileManager.getPortProfileList();
                    
                    for(int i = 0; i < data.size(); i++) {
                        CDCMTemplateDataMO portProfile = data.get(i);
                        PortProfilesPropertiesTO portProfileProperty = new PortProfilesPropertiesTO();
                        portProfileProperty.setProfileName(portProfile.getName());
                        portProfileProperty.setDescription(portProfile.getDescription());
                        portProfileProperty.setType(portProfile.getSubType());
                        portProfileProperty.setDetailDescription(portProfile.getInformation());
                        portProfileProperty.setColor(portProfile.getColor());
			portProfileProperty.setImage(PROFILEIMAGEPATH + portProfile.getImage());
                        
                        ArrayList<CDCMTemplateApplyTimeVariableMO> parameters = (ArrayList<CDCMTemplateApplyTimeVariableMO>)portProfile.getApplyTimeVariables();
                        StringBuffer parametersList = new StringBuffer("");
                        for(int k = 0; k < parameters.size(); k++) {	
                            parametersList.append("," + parameters.get(k).getName());
                        }
                        portProfileProperty.setParameters(parametersList.toString());
                        portProfileProperties.add(portProfileProperty);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return portProfileProperties;
        }

        /**
         * This method fetches data which is already stored in cache
         * @param deviceId
         * @param type
         * @param edited
         * @return 
         */
        public ArrayList<PortToProfileMapTO> getPortToProfileMapDataCache(String deviceId, String type, String edited) {
		
            // Reads only the cache and never calls a manager. edited is parsed by Boolean.valueOf,
            // so "true" in any case selects the edit entry, and anything else, null included,
            // selects the backend entry. Returns null when nothing is stored under id_type_suffix.
            ArrayList<PortToProfileMapTO> portConfig = null;
            String dbOrEdit= (Boolean.valueOf(edited).booleanValue()) ? EDITEDPORTDATA : DBPORTDATA;
            portConfig = getPortCache(deviceId, type, dbOrEdit);
            return portConfig;
	}

        

	/**
	 * This method fetches the port data of a device or of a device model, either from the
         * provision manager or from the cache.
	 * @param deviceId
	 * @param type
	 * @param init
	 * @param fpcId
	 * @param devices
	 * @param filter
	 * @return
	 */
	public ArrayList<PortToProfileMapTO> getPortToProfileMapData(String deviceId, String type, String init, String fpcId, ArrayList<CDCMChassisInfoTO> devices, String filter) {
		ArrayList<PortToProfileMapTO> portConfig = new ArrayList<PortToProfileMapTO>();
		PortToProfileMapTO portTO = null; 
		ArrayList<CDCMPortToProfileMapInfo> ports = new ArrayList<CDCMPortToProfileMapInfo>();
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		CDCMTemplateManagerInterface profileManager = getTemplateManager();
		DeviceManagerItf deviceManager = getDeviceManager();
		String deviceModel = "";
		
		// deviceModel decides the port images below. For type normal with an fpcId such as "3 5",
		// the model comes from row 5 of getFpcInfo and fpcId becomes "3". Without fpcId it is the
		// device platform, and for other types deviceId already is the platform.
		if(type.equals(NORMAL)) {
			if(null != fpcId && !"".equals(fpcId)) {
				String fpcIndex = fpcId.split(" ")[1];
				fpcId=fpcId.split(" ")[0];
				ArrayList<FpcTO> fpcs = getFpcInfo(deviceId);
				// The row index counts rows of getFpcInfo, including the non-FPC rows of the
				// placeholder layouts; it is not the slot number.
				deviceModel = fpcs.get(Integer.parseInt(fpcIndex)).getFpcModel();
			} else {
				deviceModel = deviceManager.getADeviceById(Integer.parseInt(deviceId)).getPlatform();
			}
		} else {
			deviceModel = deviceId;
		}
		
		try {
			// Fetched once so each port's profile color and image can be looked up by name.
			ArrayList<CDCMTemplateDataMO> data = (ArrayList<CDCMTemplateDataMO>)profileManager.getPortProfileList();
			if(Boolean.valueOf(init)) {
				portConfig = getPortCache(deviceId, type, DBPORTDATA);
				// A cached list is returned only for a whole-device request whose filter equals
				// the empty string. A null filter, an fpc or a non-empty filter always refetches.
				if(portConfig != null && ((null == fpcId || "".equals(fpcId)) && "".equals(filter))) {
					return portConfig;
				} else {
					if(type.equals(NORMAL)) {
						if(null != fpcId && !"".equals(fpcId)) {
							// With an fpc, only that slot's ports are requested; fpcId now holds
							// just the slot number.
							ports = (ArrayList<CDCMPortToProfileMapInfo>)provisionManager.getPortToProfileMap(Integer.parseInt(deviceId), Integer.parseInt(fpcId));
						} else {
							ports = (ArrayList<CDCMPortToProfileMapInfo>)provisionManager.getPortToProfileMap(Integer.parseInt(deviceId));
						}
					} else if(type.equals(PLATFORM)) {
						// Platform requests collect the ids of listed devices on this platform,
						// leaving out the "vc" and "chassis" kinds, and fetch their ports in one
						// call. Any type other than normal or platform leaves ports empty, so an
						// empty list is returned.
						ArrayList<Integer> devicesOfPlatform = new ArrayList<Integer>();
						if(null != devices) {
							for(int i = 0; i < devices.size(); i++) {
								if(deviceId.equals(devices.get(i).getPlatform()) &&
										!"vc".equals(devices.get(i).getChassis()) &&
										!"chassis".equals(devices.get(i).getChassis())) {
									devicesOfPlatform.add(devices.get(i).getDeviceId());
								}
							}
						}
						ports = (ArrayList<CDCMPortToProfileMapInfo>)provisionManager.getPortToProfileMap(devicesOfPlatform);
					}
					
					ArrayList<PortToProfileMapTO> portData = new ArrayList<PortToProfileMapTO>();
					
					// Each port gets a fresh transfer object. Fields stay null wherever the
					// branches below do not set them.
					for(int i = 0; i < ports.size(); i++) {
						CDCMPortToProfileMapInfo portBeanMO = ports.get(i);
						portTO = new PortToProfileMapTO();
						portTO.setPortName(portBeanMO.getPortName());
						
						String portName = portBeanMO.getPortName();
						// Ports whose name contains none of "ge", "fe", "xe" or "fc" are filled
						// only when the name contains "ae" and the status is "enabled". Any other
						// such port is still added below, with only its name set.
						if(portName.indexOf("ge") < 0 && portName.indexOf("fe") < 0 && portName.indexOf("xe") < 0 && portName.indexOf("fc") < 0) {// aggregated ethernet ports
							if(portName.indexOf("ae") >= 0 && portBeanMO.getStatusAsString().equals("enabled")) {
								portTO.setType("aeport");
								portTO.setStatus(portBeanMO.getStatusAsString());
								// Models containing "48F" or "24F" get the SFP port image. For the
								// one model compared below, the image depends on the first port
								// naming this bundle: an "xe" member gives SFP, and otherwise the
								// plain image stays.
								if(deviceModel.indexOf("48F") >= 0 || deviceModel.indexOf("24F") >= 0) {
									portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-SFP.png");
								} else {
									portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port.png");
									
									if(deviceModel.equalsIgnoreCase("QFX3500S")){
										// portName is the bundle name here. The lookup scans all
										// ports of this fetch for a member whose bundle value
										// equals it.
										String portOfAE = getFirstPortForAEBundle(ports,portName);
										if(portOfAE != null && portOfAE.startsWith("xe")){
											portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-SFP.png");
										} 
									}
								}
								if(null != portBeanMO.getProfileName()) {
									portTO.setProfileName(portBeanMO.getProfileName());
								}
								// VLAN names are joined with ", ", so [v1, v2] gives "v1, v2".
								// getMapInfoForTO splits on the same separator when converting
								// back.
								ArrayList<String> vlans = (ArrayList<String>)portBeanMO.getVlans();
								
								if(null != vlans) {
									StringBuffer vlansList = new StringBuffer("");
									for(int k = 0; k < vlans.size(); k++) {
										vlansList.append(vlans.get(k));
										if(k!=vlans.size()-1) {
											vlansList.append(", ");
										}
									}
									portTO.setVlans(vlansList.toString());
								}
								if(null != portBeanMO.getVoiceVlan()) {
									portTO.setVoiceVlan(portBeanMO.getVoiceVlan());
								}
								if(null != portBeanMO.getNativeVlan()) {
									portTO.setNativeVlan(portBeanMO.getNativeVlan());
								}
								if(null != portBeanMO.getIpAddress()) {
									portTO.setIpAddress(portBeanMO.getIpAddress());
								}
								// A port with a profile takes that profile's color and image,
								// replacing the port image chosen above. Without a profile,
								// enabled ports are colored #999999 and all others #333333, the
								// same defaults setPortCache applies.
								if(null != portBeanMO.getProfileName()) {
									for(int l = 0; l < data.size(); l++) {
										CDCMTemplateDataMO dataOne = data.get(l);
										if(dataOne.getName().equals(portBeanMO.getProfileName())) {
											portTO.setColor(dataOne.getColor());
											portTO.setImage(PROFILEIMAGEPATH + dataOne.getImage());
											break;
										}
									}
								} else if(null != portBeanMO.getStatusAsString() && portBeanMO.getStatusAsString().equals("enabled")) {
									portTO.setColor("#999999");
								} else {
									portTO.setColor("#333333");
								}
							}
						} else {// physical ports; uplink ports when the PIC is not 0
                                                    // The second-to-last slash-separated part is the
                                                    // PIC, so the name needs at least one slash.
                                                    // "ge-0/1/2" gives "1" and becomes an uplink, while
                                                    // "ge-0/0/2" gives "0" and is a normal port. Uplinks
                                                    // are filled only when enabled; disabled uplinks are
                                                    // added with only their name.
                                                    String[] portSplit = portName.split("/");
                                                    String pic = portSplit[portSplit.length-2];
                                                    if(!"0".equals(pic)) {
                                                        if(portBeanMO.getStatusAsString().equals("enabled")) {
                                                            portTO.setType("uplink");
                                                            portTO.setStatus("enabled");
                                                            portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-SFP.png");
                                                            // Uplinks keep their bundle value, which
                                                            // getPortsAfterAePortsAdded uses to fold member
                                                            // ports into their bundle.
                                                            portTO.setAeBundle(portBeanMO.getAeBundle());
                                                            
                                                            if(null != portBeanMO.getProfileName()) {
                                                                    portTO.setProfileName(portBeanMO.getProfileName());
                                                            }
                                                            ArrayList<String> vlans = (ArrayList<String>)portBeanMO.getVlans();
                                                            if(null != vlans) {
                                                                    StringBuffer vlansList = new StringBuffer("");
                                                                    for(int k = 0; k < vlans.size(); k++) {
                                                                            vlansList.append(vlans.get(k));
                                                                            if(k!=vlans.size()-1) {
                                                                                    vlansList.append(", ");
                                                                            }
                                                                    }
                                                                    portTO.setVlans(vlansList.toString());
                                                            }
                                                            if(null != portBeanMO.getVoiceVlan()) {
                                                                    portTO.setVoiceVlan(portBeanMO.getVoiceVlan());
                                                            }
                                                            if(null != portBeanMO.getNativeVlan()) {
                                                                    portTO.setNativeVlan(portBeanMO.getNativeVlan());
                                                            }
                                                            if(null != portBeanMO.getIpAddress()) {
                                                                    portTO.setIpAddress(portBeanMO.getIpAddress());
                                                            }
                                                            if(null != portBeanMO.getProfileName()) {
                                                                    for(int l = 0; l < data.size(); l++) {
                                                                            CDCMTemplateDataMO dataOne = data.get(l);
                                                                            if(dataOne.getName().equals(portBeanMO.getProfileName())) {
                                                                                    portTO.setColor(dataOne.getColor());
                                                                                    portTO.setImage(PROFILEIMAGEPATH + dataOne.getImage());
                                                                                    break;
                                                                            }
                                                                    }
                                                            } else if(null != portBeanMO.getStatusAsString() && portBeanMO.getStatusAsString().equals("enabled")) {
                                                                    portTO.setColor("#999999");
                                                            } else {
                                                                    portTO.setColor("#333333");
                                                            }
                                                        }		
                                                    } else {
                                                        portTO.setType("normal");
                                                        // aeBundle is set here and again below when
                                                        // non-null, and both times it takes the same value.
                                                        portTO.setAeBundle(portBeanMO.getAeBundle());
                                                        // Image precedence for normal ports: SFP when the
                                                        // model contains "48F" or "24F" or the name contains
                                                        // "xe", FC when the name contains "fc", and the
                                                        // plain image otherwise. A matching profile later
                                                        // replaces it.
                                                        if(deviceModel.indexOf("48F") >= 0 || deviceModel.indexOf("24F") >= 0 || portName.indexOf("xe") >= 0) {
                                                            portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-SFP.png");
                                                        } else if(portName.indexOf("fc") >= 0) {
                                                            portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port-FC.png");
                                                        } else {
                                                            portTO.setImage("../cdcmTemplateManagerWeb/images/preload/portProfiles/provision/port.png");
                                                        }

                                                        if(null != portBeanMO.getProfileName()) {
                                                            portTO.setProfileName(portBeanMO.getProfileName());
                                                        }
                                                        ArrayList<String> vlans = (ArrayList<String>)portBeanMO.getVlans();
                                                        if(null != vlans) {
                                                            StringBuffer vlansList = new StringBuffer("");
                                                            for(int k = 0; k < vlans.size(); k++) {
                                                                    vlansList.append(vlans.get(k));
                                                                    if(k!=vlans.size()-1) {
                                                                            vlansList.append(", ");
                                                                    }
                                                            }
                                                            portTO.setVlans(vlansList.toString());
                                                        }
                                                        // Status is copied for every normal port and
                                                        // defaults to "disabled" when the backend gives
                                                        // none. The color has already been chosen from the
                                                        // original status by then.
                                                        portTO.setStatus(portBeanMO.getStatusAsString());
                                                        if(null != portBeanMO.getVoiceVlan()) {
                                                            portTO.setVoiceVlan(portBeanMO.getVoiceVlan());
                                                        }
                                                        if(null != portBeanMO.getNativeVlan()) {
                                                            portTO.setNativeVlan(portBeanMO.getNativeVlan());
                                                        }
                                                        if(null != portBeanMO.getIpAddress()) {
                                                            portTO.setIpAddress(portBeanMO.getIpAddress());
                                                        }
                                                        if(null != portBeanMO.getAeBundle()) {
                                                            portTO.setAeBundle(portBeanMO.getAeBundle());
                                                        }
                                                        if(null != portBeanMO.getProfileName()) {
                                                            for(int l = 0; l < data.size(); l++) {
                                                                    CDCMTemplateDataMO dataOne = data.get(l);
                                                                    if(dataOne.getName().equals(portBeanMO.getProfileName())) {
                                                                            portTO.setColor(dataOne.getColor());
                                                                            portTO.setImage(PROFILEIMAGEPATH + dataOne.getImage());
                                                                            break;
                                                                    }
                                                            }
                                                        } else if(null != portBeanMO.getStatusAsString() && "enabled".equals(portBeanMO.getStatusAsString())) {
                                                            portTO.setColor("#999999");
                                                        } else {
                                                            portTO.setColor("#333333");
                                                        }

                                                        if(null == portTO.getStatus()) {
                                                            portTO.setStatus("disabled");
                                                        }
                                                    }
                                                }
                                        // filter is matched as a substring of the port name; e.g.
                                        // "/1/" keeps ge-0/1/2 but not ge-0/0/2. A null or empty
                                        // filter keeps every port.
                                        if(filter != null && !"".equals(filter)) {
                                            if(portTO.getPortName().indexOf(filter) >= 0) {
                                                portData.add(portTO);
                                            }
                                        } else {
                                            portData.add(portTO);
                                        }
					
					}
					// Only the filtered ports are merged into the backend cache entry. The method
					// returns portData, the ports of this fetch, not the merged cache list.
					portConfig = setPortCache(deviceId, type, DBPORTDATA, portData);
					return portData;
				}
			} else {
				// Without init nothing is fetched. The edit list is returned as stored, or null
				// when nothing was edited under this key.
				portConfig = getPortCache(deviceId, type, EDITEDPORTDATA);
				if(portConfig == null) {
					return null;
				}
			}
				return portConfig;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	

	/**
	 * Returns the name of the first port which belongs to the given AE bundle.
	 * @param ports
	 * @param aeBundle
	 * @return the port name, or null if no port belongs to the bundle
	 */
	private String getFirstPortForAEBundle(
			ArrayList<CDCMPortToProfileMapInfo> ports, String aeBundle) {
		// Returns the name of the first port whose bundle value equals the given name ignoring
		// case; e.g. "AE0" matches a bundle value "ae0". A bundle value with more text after the
		// name does not match, and null bundle values never match.
		String portName = null;
		for (CDCMPortToProfileMapInfo portToProfileMapInfo : ports) {
			if(aeBundle.equalsIgnoreCase(portToProfileMapInfo.getAeBundle())){
				portName = portToProfileMapInfo.getPortName();
				break;
			}
		}
		return portName;
	}



	/**
	 * This method stores the edited ports of a device or of a device model in the cache.
         * For a device model the ports are stored for each device of that model too.
     * @param deviceId
     * @param type
     * @param portToProfileMap
     * @param deviceList
     * @return 
     */
	public ArrayList<PortToProfileMapTO> setPortToProfileMap(String deviceId, String type, ArrayList<PortToProfileMapTO> portToProfileMap, ArrayList<CDCMChassisInfoTO> deviceList) {
		DeviceManagerItf deviceManager = getDeviceManager();
		if(type.equals(NORMAL)){
			if(null != portToProfileMap && portToProfileMap.size() > 0) {
				String deviceModel = deviceManager.getADeviceById(Integer.parseInt(deviceId)).getPlatform();
				
				// Merging keeps earlier edits of other ports, and the returned list is the whole
				// merged entry.
				ArrayList<PortToProfileMapTO> newPortConfig = setPortCache(deviceId, type, EDITEDPORTDATA, portToProfileMap);
				
				// The device platform builds the platform's edit key; e.g. platform P gives
				// "P_platform_editedPortData".
				String cacheKey = deviceModel + "_" + PLATFORM + "_" + EDITEDPORTDATA;
				ArrayList<PortToProfileMapTO>  modelPortConfig = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);
				// Compared against the list as passed in, not the merged list, so only ports
				// touched in this call can remove entries from the platform edits.
				if(null != modelPortConfig) {
					synchronizeDeviceModelWithDevice(deviceId, deviceModel, portToProfileMap, modelPortConfig);
				}
				
				if(newPortConfig != null)
					return newPortConfig;
			}
		} else if(type.equals(PLATFORM)) {
			// deviceId is a platform string here, and String.valueOf leaves it unchanged.
			ArrayList<PortToProfileMapTO>  modelPortConfig = setPortCache(String.valueOf(deviceId), type, EDITEDPORTDATA, portToProfileMap);
				if(null != deviceList) {
					for(int i = 0; i < deviceList.size(); i++) {
						CDCMChassisInfoTO device = deviceList.get(i);
						// Unlike the grouping in createGroupCache, this check does not leave out
						// "vc" or "chassis" devices.
						if(deviceId.equals(device.getPlatform())) {
							// The copy is a new list but holds the same port objects. In the
							// recursive call the platform edits and the device ports therefore
							// compare equal for these ports, and synchronizeDeviceModelWithDevice
							// removes none of them.
							ArrayList<PortToProfileMapTO> newPortListForDevice = new ArrayList<PortToProfileMapTO>();
							for(int l = 0; l < portToProfileMap.size(); l++) {
								PortToProfileMapTO port = portToProfileMap.get(l);
								newPortListForDevice.add(port);
							}
							// Each device is handled as a normal edit: its own edit entry is
							// merged, then compared with the platform entry just updated.
							setPortToProfileMap(String.valueOf(device.getDeviceId()), NORMAL, newPortListForDevice, deviceList);
						}
					}
				}
				return modelPortConfig;
		}
		
		return null;
	}
	
        /**
         * This method fetches all the vlans that are on device and ports related to profile parameter.
         * In case of conflicts, it returns a single vlan named "error" which contains the validation
         * error string.
         * @param deviceId
         * @param type
         * @param profileName
         * @param ports
         * @param devices
         * @return
         */
	public ArrayList<VlanTO> getDeviceVlans(String deviceId, String type, String profileName, ArrayList<PortToProfileMapTO> ports, ArrayList<CDCMChassisInfoTO> devices) {
		ArrayList<VlanTO> vlans = new ArrayList<VlanTO>();
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		CDCMTemplateManagerInterface profileManager  = getTemplateManager();
		
		ArrayList<Integer> deviceIds = new ArrayList<Integer>();
		ArrayList<String> portNames = new ArrayList<String>();
		
		// populateDevices and populatePortNames fill the two lists in place.
		populateDevices(deviceId, type, devices, deviceIds);
		
		populatePortNames(ports, portNames);
		
		try {
			
			// The profile must exist by name. A failed lookup is caught, and an empty list is
			// returned.
			int profileId = profileManager.getTemplateByName(profileName).getId();
			CDCMProfileParametersMO parameters = provisionManager.getProfileApplicationParameters(deviceIds, portNames, profileId);
			if(parameters != null) {
				// Only a non-empty validation string counts as a conflict; null or "" falls
				// through to the VLAN listing.
				if(null != parameters.getValidationErrString() && !"".equals(parameters.getValidationErrString())) {
					// this is a conflict. storing the conflict inside a vlan and sending it as part of array of VLAN TOs
					VlanTO vlan = new VlanTO();
					vlan.setName("error");
					vlan.setErrMessage(parameters.getValidationErrString());
					vlans.add(vlan);
				} else {
					HashMap<String, Integer> allVlans = parameters.getAllVlans();
					HashMap<String, Integer> taggedVlans = parameters.getTaggedVlans();
					for(String vlanName: allVlans.keySet()) {
						VlanTO vlan = new VlanTO();
						
						vlan.setName(vlanName);
						// Names wrapped in double underscores at both ends, such as "__v_10__",
						// carry their tag inside the name and get no id. All other names take
						// their id from the map.
						if(!(vlanName.startsWith("__") && vlanName.endsWith("__"))) {
							vlan.setId(allVlans.get(vlanName));
						}
						
						// A VLAN is tagged when its name is also a key of the tagged map. The
						// order of the result follows HashMap iteration, which is unspecified.
						boolean tagged = false;
						for(String taggedVlanName: taggedVlans.keySet()) {
							if(taggedVlanName.equals(vlanName)) {
								tagged = true;
							} 
						}
						
						if(tagged) {
							vlan.setTagged(true);
						} else {
							vlan.setTagged(false);
						}
						vlans.add(vlan);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vlans;
	}

    /**
     * This method is to get all VLAN in space and remove the vlans already on
     * devices.
     *
     * @return - spaceVlan
     */
    public ArrayList<VlanTO> getSpaceVlans(String deviceId, String type, String profileName, ArrayList<PortToProfileMapTO> ports, ArrayList<CDCMChassisInfoTO> devices) {
        // Starts from every VLAN the VLAN manager lists and removes those already among the device
        // VLANs from getDeviceVlans. A space VLAN matches by name, by a single tag, or by a tag
        // range containing the device VLAN id. The remaining VLANs are converted by
        // translateToVlanTO.
        String hyphen = "-";
        String underScore = "_";
        String deviceVlanId = "";
        String vlanName = "";
        List<VlanTO> deviceVlans = getDeviceVlans(deviceId, type, profileName, ports, devices);
        ArrayList<VLANMO> spaceVlanMOs=new ArrayList<VLANMO>();
        try {
            // A JMPException is printed and leaves the empty list in place, so the result is
            // empty. A null return also gives an empty list.
            spaceVlanMOs = getVlanManager().getAllVlans(new PagingContext());
        } catch (JMPException e) {
            e.printStackTrace();
        } 
	    if (spaceVlanMOs == null) {
			return  new ArrayList<VlanTO>();
		}
		Iterator<VLANMO> spaceItr = spaceVlanMOs.iterator();
		while (spaceItr.hasNext()) {
			VLANMO vlanMo = spaceItr.next();
			// Each device VLAN yields a name and an id. A wrapped name such as "__v10_20__" splits
			// on "_" into {"", "", "v10", "20"}, because trailing empties are dropped, giving id
			// "20" and name "v10". Other names use getId(). The id must be numeric when a range
			// tag is checked.
			for (VlanTO deviceVlan : deviceVlans) {
				if (deviceVlan.getName().startsWith(underScore + underScore)) {
					String[] temp = deviceVlan.getName().split(underScore);
					deviceVlanId = temp[temp.length - 1];
					vlanName = temp[temp.length - 2];
				} else {
					deviceVlanId = Integer.toString(deviceVlan.getId());
					vlanName = deviceVlan.getName();
				}
				if (vlanMo.getName().equals(vlanName)) {
					// Removing through the iterator is what allows deletion during the loop. The
					// break matters, because a second remove on the same element would throw
					// IllegalStateException.
					spaceItr.remove();
					break;
				}
				// Space VLANs with a blank or missing tag can only match by name.
				if (vlanMo.getTag() != null && !vlanMo.getTag().trim().equals("")) {
					// A tag containing a hyphen is a range such as "10-20". Any other non-blank
					// tag must equal the device id as a string, so tag "20" matches id "20" but
					// not "020".
					if (vlanMo.getTag().contains(hyphen)) {
						if (falseInRange(deviceVlanId, vlanMo.getTag())) {
							spaceItr.remove();
							break;
						}
					} else {
						if (vlanMo.getTag().equals(deviceVlanId)) {
							spaceItr.remove();
							break;
						}
					}
				}
			}
		}
        // translateToVlanTO expands range tags, so one remaining space VLAN may yield several
        // entries.
        return translateToVlanTO(spaceVlanMOs);
	}
	
	/**
	 * Returns true when id lies in the inclusive range start-end: id "15" or "20" with "10-20"
	 * gives true, and "21" gives false. Both parts must parse as ints, and a reversed range such
	 * as "20-10" never matches.
	 */
	private boolean falseInRange(String id, String range) {
		String hyphen = "-";
		int vlanId = Integer.parseInt(id);
		int startIndex = Integer.parseInt(range.split(hyphen)[0]);
		int end = Integer.parseInt(range.split(hyphen)[1]);
		for (int i = startIndex; i <= end; i++) {
			if (vlanId == i) {
				return true;
			}
		}
		return false;
	}

    /**
     * Expands each space VLAN into entries. A range tag "10-12" on VLAN v gives three tagged
     * entries "__v_10__", "__v_11__" and "__v_12__" without an id. A single tag "30" gives one
     * tagged entry with id 30, and a blank or null tag gives one untagged entry with id 0.
     * parseAndConvert and getDeviceVlans read the wrapped form back.
     */
    private ArrayList<VlanTO> translateToVlanTO(ArrayList<VLANMO> spaceVlanMOs) {
        String hyphen = "-";
        String underScore = "_";
        ArrayList<VlanTO> spaceVlans = new ArrayList<VlanTO>();
        for (VLANMO vlan : spaceVlanMOs) {
            if (vlan.getTag() != null && !vlan.getTag().trim().equals("")) {
                if (vlan.getTag().contains(hyphen)) {
                    int startIndex = Integer.parseInt(vlan.getTag().split(hyphen)[0]);
                    int end = Integer.parseInt(vlan.getTag().split(hyphen)[1]);
                    for (int i = startIndex; i <= end; i++) {
                        String vlanName = underScore + underScore + vlan.getName() + underScore + i + underScore
                                + underScore;
                        VlanTO temp = new VlanTO();
                        temp.setName(vlanName);
                        temp.setTagged(true);
                        spaceVlans.add(temp);
                    }
                } else {
                    VlanTO temp = new VlanTO();
                    temp.setId(Integer.parseInt(vlan.getTag()));
                    temp.setName(vlan.getName());
                    temp.setTagged(true);
                    spaceVlans.add(temp);
                }
            } else {
                VlanTO temp = new VlanTO();
                temp.setId(0);
                temp.setName(vlan.getName());
                temp.setTagged(false);
                spaceVlans.add(temp);
            }
        }
        return spaceVlans;
    }

	/**
	 * For normal, adds the single parsed device id. For platform, adds every listed device whose
	 * platform equals deviceId, of any chassis kind. Other types, and a null devices list, add
	 * nothing.
	 */
	private void populateDevices(String deviceId, String type,
			ArrayList<CDCMChassisInfoTO> devices, List<Integer> deviceIds) {
		if(type.equals(NORMAL)) {
			deviceIds.add(Integer.parseInt(deviceId));
		} else if(type.equals(PLATFORM)) {
			if(null != devices) {
				for(CDCMChassisInfoTO chassi: devices) {
					if(deviceId.equals(chassi.getPlatform())) {
						deviceIds.add(chassi.getDeviceId());
					}
				}
			}
		}
	}

	/**
	 * Builds the port names for the VLAN query. A port with a bundle value contributes the
	 * bundle's first space-separated token once, so two members with "ae0 x" give one "ae0". Other
	 * ports contribute their own name, with no duplicate check.
	 */
	private void populatePortNames(ArrayList<PortToProfileMapTO> ports,
			List<String> portNames) {
                boolean aePortExists = false;
		for(PortToProfileMapTO port: ports) {
			if(port.getAeBundle() != null && !"".equals(port.getAeBundle())) {
                                aePortExists = false;
                                String ae = port.getAeBundle().split(" ")[0];
                                
                                for(int k = 0; k < portNames.size(); k++) {
                                    if(portNames.get(k).equals(ae)) {
                                        aePortExists = true;
                                        break;
                                    }
                                }
                        
				if(!aePortExists)
                                    portNames.add(ae);
			} else {
				portNames.add(port.getPortName());
			}
		}
	}

    /**
     * This fetches all the ports that are currently configured on the device,
     * with the edited ports from the cache taking the place of the configured ones.
     * @param deviceId
     * @param deviceType
     * @return 
     */
	public ArrayList<PortToProfileMapTO> getConfiguredPorts(String deviceId, String deviceType) {
		CDCMTemplateManagerInterface profileManager = getTemplateManager();
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		
		ArrayList<PortToProfileMapTO> configuredPorts = new ArrayList<PortToProfileMapTO>();
		ArrayList<PortToProfileMapTO> editedConfiguredPorts = null;
		ArrayList<PortToProfileMapTO> backEndConfiguredPortsInTO = null;
		try {
			ArrayList<CDCMPortToProfileMapInfo> backEndConfiguredPorts = (ArrayList<CDCMPortToProfileMapInfo>)provisionManager.getAppliedProfilesInfo(Integer.parseInt(deviceId));
			// Edits are read with the caller's deviceType, while the backend list below is always
			// stored under type normal.
			editedConfiguredPorts = getPortCache(deviceId, deviceType, EDITEDPORTDATA);
			
			//Converting the backendData to TO 
			backEndConfiguredPortsInTO = getTOForMapInfo(backEndConfiguredPorts);
			// Profiles are fetched once so ports can be colored by profile name.
			ArrayList<CDCMTemplateDataMO> data = (ArrayList<CDCMTemplateDataMO>)profileManager.getPortProfileList();
			
			if(null != backEndConfiguredPortsInTO) {
				//Getting the data and setting the configured ports and assigning the colors.
				for(int p = 0; p < backEndConfiguredPortsInTO.size(); p++) {
					// Backend ports without a profile get no color here.
					if(null != backEndConfiguredPortsInTO.get(p).getProfileName()) {
					    for(int l = 0; l < data.size(); l++) {
					        CDCMTemplateDataMO dataOne = data.get(l);
					        if(dataOne.getName().equals(backEndConfiguredPortsInTO.get(p).getProfileName())) {
					            backEndConfiguredPortsInTO.get(p).setColor(dataOne.getColor());
					            backEndConfiguredPortsInTO.get(p).setImage(PROFILEIMAGEPATH + dataOne.getImage());
					            break;
						}
				    	}
					}
					configuredPorts.add(backEndConfiguredPortsInTO.get(p));
				}
			}
			
			if(null != editedConfiguredPorts) {
				for(int i = 0; i < editedConfiguredPorts.size(); i++) {
					PortToProfileMapTO editedPort = editedConfiguredPorts.get(i);
					boolean matched = false;
						if(null != backEndConfiguredPortsInTO) {
							for(int j = 0; j < backEndConfiguredPortsInTO.size(); j++) {
									PortToProfileMapTO dbPort = backEndConfiguredPortsInTO.get(j);
									if(editedPort.getPortName().equals(dbPort.getPortName())) {
										// Index j is valid in configuredPorts because the first
										// loop added every backend port in order, and appended
										// edits only come after them.
										configuredPorts.set(j, editedPort);
										matched = true;
                                                                                break;
									}   
							}
						}
					if(!matched) {
						configuredPorts.add(editedPort);
					}
				}
			}
			
			// An empty backend result leaves the cache entry untouched.
			if(null != backEndConfiguredPortsInTO && backEndConfiguredPortsInTO.size() > 0) {
				setPortCache(deviceId, NORMAL, DBPORTDATA, backEndConfiguredPortsInTO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configuredPorts;
	}

    /**
     * This method gets all the AE ports for the provided device. 
     * @param deviceId
     * @return 
     */
	public ArrayList<PortToProfileMapTO> getAePorts(String deviceId) {
		// Each entry from the provision manager becomes a port named by its first space-separated
		// token, with the whole string kept as its bundle value; e.g. "ae1 x" gives port "ae1".
		// The ports are merged into the device's backend cache entry, and this call's list is
		// returned.
		ArrayList<PortToProfileMapTO> aePs = new ArrayList<PortToProfileMapTO>();
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		ArrayList<String> aePorts = provisionManager.getAEPortsList(Integer.parseInt(deviceId));
		
		for(int i = 0; i < aePorts.size(); i++) {
			String aePort = aePorts.get(i);
			PortToProfileMapTO port = new PortToProfileMapTO();
			port.setPortName(aePort.split(" ")[0]);
			port.setAeBundle(aePort);
			aePs.add(port);
		}
		setPortCache(deviceId, NORMAL, DBPORTDATA, aePs);
		return aePs;
	}
	
        /**
         * This method validates the selected set of ports for provisioning port profile selected.
         * Here backend validation has been performed.
         * @param deviceId
         * @param profileName
         * @param selectedPortsFromUI
         * @return 
         */
	public String getPortGroupValidation(String deviceId, String profileName, ArrayList<PortToProfileMapTO> selectedPortsFromUI) {
		
		// Validates applying profileName to the selected ports on one device, passing the device's
		// stored edits along. Returns null when the backend reports nothing, or when the call
		// throws. Otherwise returns the backend's message with newlines turned into "<br/>".
		String validationString = null;
		
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		
		CDCMTemplateManagerInterface profileManager = getTemplateManager();
		
		ArrayList<String> selectedPorts = new ArrayList<String>();
                boolean portExists = false;
                    boolean aePortExists = false;
                // Deduplicates the selection. A bundle member is added only if no name selected so
                // far contains the bundle name, and the member's own port name is added, not the
                // bundle name. Other ports are added once, by exact name.
                for(int i = 0; i < selectedPortsFromUI.size(); i++) {
                    String portName = selectedPortsFromUI.get(i).getPortName();

                    if(selectedPortsFromUI.get(i).getAeBundle() != null && !"".equals(selectedPortsFromUI.get(i).getAeBundle())) {

                        aePortExists = false;
                        String aeName = selectedPortsFromUI.get(i).getAeBundle().split(" ")[0];

                        for(int k = 0; k < selectedPorts.size(); k++) {
                                if(selectedPorts.get(k).indexOf(aeName) >= 0) {
                                        aePortExists = true;
                                        break;
                                }
                        }

                        if(!aePortExists)
                                selectedPorts.add(selectedPortsFromUI.get(i).getPortName());
                    } else {
                            portExists = false;
                            for(int k = 0; k < selectedPorts.size(); k++) {
                                    if(selectedPorts.get(k).equals(portName)) {
                                            portExists = true;
                                            break;
                                    }
                            }
                            if(!portExists)
                                    selectedPorts.add(portName);
                    }
                }
        
        // Edits are read under type normal, and member ports are collapsed into one entry per
        // bundle before conversion. With no edits, getMapInfoForTO turns null into an empty list.
        ArrayList<PortToProfileMapTO>  editedPorts = getPortCache(deviceId, "normal", EDITEDPORTDATA);
		if(null != editedPorts && editedPorts.size() > 0) {
			editedPorts = getPortsAfterAePortsAdded(editedPorts);
		}
		
		ArrayList<CDCMPortToProfileMapInfo> editedPortsFinal = getMapInfoForTO(editedPorts);
		
		try {
			// The device id must be numeric. A parse error is caught, and null is returned.
			validationString = provisionManager.validateProfileApplication(selectedPorts, profileName, Integer.parseInt(deviceId), editedPortsFinal);
			
			if(null == validationString || "".equals(validationString)) {
				return null;
			} else {
				validationString = validationString.replace("\n", "<br/>");
			}
				return validationString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validationString;
	}
	
        /**
         * This refetches the port data of the device model of the device (deviceId) for which the action was executed. 
         * @param deviceId
         * @param action
         * @param devices
         * @return 
         */
	public String refetchGroupCache(String deviceId, String action, ArrayList<CDCMChassisInfoTO> devices) {
		// Drops both platform entries for the device's platform, so the reload below fetches them
		// afresh. For a DELETE action it also drops the device's own edit entry, and reloads only
		// when a device left in devices still has that platform. Any other action always reloads.
		// Returns "success", or "" when the device manager is missing or anything throws.
		DeviceManagerItf deviceManager = getDeviceManager();
		
		if(null != deviceManager) {
			try {
				String platform = deviceManager.getADeviceById(Integer.parseInt(deviceId)).getPlatform();
				
				// Keys follow the port-cache scheme; e.g. platform P gives
				// "P_platform_editedPortData" and "P_platform_dbPortData".
				String cacheEditedKey = platform + "_" + PLATFORM + "_" + EDITEDPORTDATA;
				JxServlet.getCurrentJxWebCache().removeAttribute(cacheEditedKey);

				String cacheDbKey = platform + "_" + PLATFORM + "_" + DBPORTDATA;
				JxServlet.getCurrentJxWebCache().removeAttribute(cacheDbKey);
				
				boolean deviceExists = false;
				
				if(action.equals(DELETE)) {
					String cacheKey = deviceId + "_" + NORMAL + "_" + EDITEDPORTDATA;
					JxServlet.getCurrentJxWebCache().removeAttribute(cacheKey);
					for(int i = 0; i < devices.size(); i++) {
						CDCMChassisInfoTO chassisTO = devices.get(i);
						if(platform.equals(chassisTO.getPlatform())) {
							deviceExists = true;
							break;
						}   
					}
				} else {
					deviceExists = true;
				}
				
				if(deviceExists) {
					// A null fpcId is handled the same as an empty one. Because the platform's
					// backend entry was just removed, this call refills it from the provision
					// manager.
					getPortToProfileMapData(platform, PLATFORM, "true", null, devices,"");
				}
				
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
        /**
         * This is the method to provision port profiles for selected devices.
         * @param deviceList
         * @param time
         * @return 
         */
	public String provisionPortProfiles(ArrayList<CDCMChassisInfoTO> deviceList, String time) {
		// Builds one CDCMDeviceMO for each device flagged as edited, holding only the ports whose
		// edits differ from the backend cache. It then schedules one provisioning job, records an
		// audit entry and clears the caches of every listed device. Returns the job id as a
		// string, "failure" when nothing was to submit, and "exception failure" if anything
		// throws.
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		ArrayList<CDCMDeviceMO> deviceProvisionMOList = new ArrayList<CDCMDeviceMO>();
		
		for(int i = 0; i < deviceList.size(); i++) {
			CDCMChassisInfoTO device = deviceList.get(i);
                        
                        //Check if this device is edited or this device is member for which the provisioning is happening (Case of edited device model).
                        if(device.getEdited()) {
                        String deviceID = String.valueOf(device.getDeviceId());
                        ArrayList<PortToProfileMapTO>  editedPorts = getPortCache(String.valueOf(device.getDeviceId()), "normal", EDITEDPORTDATA);
                        if(null != editedPorts && editedPorts.size() > 0) {
                                // Member ports are collapsed into one entry per bundle, carrying
                                // the first member's values, so bundles are submitted by bundle
                                // name.
                                editedPorts = getPortsAfterAePortsAdded(editedPorts);
                                ArrayList<CDCMPortToProfileMapInfo> editedPortsToBesubmitted = new ArrayList<CDCMPortToProfileMapInfo>();
                                for(int j = 0; j < editedPorts.size(); j++) {
                                        PortToProfileMapTO portReceived = editedPorts.get(j);
                                        CDCMPortToProfileMapInfo portEdited = new CDCMPortToProfileMapInfo();
                                        portEdited.setPortName(portReceived.getPortName());
                                        
                                        // Only ports with a profile carry VLANs and an IP address.
                                        // A port without one is sent with just its name, and if it
                                        // differs from the backend its profile becomes NONE below.
                                        if(null != portReceived.getProfileName() && !"".equals(portReceived.getProfileName())) {
                                                portEdited.setProfileName(portReceived.getProfileName());
                                                if(null != portReceived.getVlans() && !"".equals(portReceived.getVlans())) {
                                                    //VLAN list
                                                        ArrayList<VLANMO> vlans = new ArrayList<VLANMO>();
                                                        // The VLAN string is split on commas and trimmed, so
                                                        // "v1, v2(10)" gives "v1" and "v2(10)". Each piece
                                                        // becomes a VLANMO through parseAndConvert.
                                                        String[] vlanArray = portReceived.getVlans().split(",");
                                                        for(int k = 0; k < vlanArray.length; k++) {
                                                            String vlan = vlanArray[k].trim();
                                                            if (null != vlan && !"".equals(vlan)) {
                                                                VLANMO vlanMO = parseAndConvert(vlan);
                                                                vlans.add(vlanMO);
                                                            }
                                                        }
                                                        
                                                        portEdited.setVlansMO(vlans);
                                                }
                                        //Voice vlan
                                                if(null != portReceived.getVoiceVlan() && !"".equals(portReceived.getVoiceVlan())) {
                                                        // Voice and native VLAN strings accept the same
                                                        // forms as list entries.
                                                        VLANMO voiceVlan = parseAndConvert(portReceived.getVoiceVlan());
                                                        portEdited.setVoiceVlanMO(voiceVlan);
                                                }
                                        //Native vlan
                                                if(null != portReceived.getNativeVlan() && !"".equals(portReceived.getNativeVlan())) {
                                                        VLANMO nativeVlan = parseAndConvert(portReceived.getNativeVlan());
                                                        portEdited.setNativeVlanMO(nativeVlan);
                                                }
                                        //IP address
                                                if(null != portReceived.getIPAddress() && !"".equals(portReceived.getIPAddress())) {
                                                    		portEdited.setIpAddress(portReceived.getIPAddress());
                                                }
                                        }
                                        
                                        // Compares with the device's backend cache entry, loading
                                        // it first if absent. Ports that match the backend are not
                                        // submitted.
                                        if(isPortEdited(deviceID, NORMAL, portEdited)) {
                                                if(null == portReceived.getProfileName() || "".equals(portReceived.getProfileName())) {
                                                        portEdited.setProfileName(NONE);
                                                }
                                                editedPortsToBesubmitted.add(portEdited);
                                        }
                                }
                                // A device with stored edits is submitted even when all of them
                                // match the backend, with an empty port list.
                                CDCMDeviceMO deviceToBeCommitted = new CDCMDeviceMO();
                                deviceToBeCommitted.setDeviceId(Integer.parseInt(deviceID));
                                // removeConflicts is taken from the client's device object.
                                deviceToBeCommitted.setRemoveConflicts(device.isRemoveConflicts());
                                deviceToBeCommitted.setPorts(editedPortsToBesubmitted);
                                
                                deviceProvisionMOList.add(deviceToBeCommitted);
                        }
                        }
		}
		try {
                    if(deviceProvisionMOList.size() > 0) {
			ScheduleContext stx = new ScheduleContext();
			ScheduleTO schedule = new ScheduleTO();
			Date date = new Date();
			// time is epoch milliseconds as a string. An empty value leaves the ScheduleTO without
			// a start time, and a non-numeric value throws and ends in "exception failure".
			if(!time.equals("")) {
					date.setTime(Long.parseLong(time));
					schedule.setStartTime(date);
			} 
			stx.setSchedule(schedule);
			// One job covers all devices. Its id is both the audit reference and the return value.
			JobInfoTO info = provisionManager.doPortProfileProvisioning(deviceProvisionMOList, stx);

                        //Add audit log record for this profile provision
			String auditClass = "net.jalnero.jmp.cdcm.templateManager.ui.action.ProvisionPortProfileLandingPage";
        // The audit record uses the class string above as its source, together with the job id and
        // the provision message text.
        setAuditLogJobRecord(auditClass,
        		info.getId(),
        		CDCMAuditLogMessageCode.getMessage(CDCMAuditLogMessageCode.AUDIT_LOG_DESC_PROVISION_PROFILE));                        
                        
			// Caches are cleared only after the job was created and audited, so a failure before
			// this point keeps the user's edits.
			cancelProvisionPortProfiles(deviceList);
			return String.valueOf(info.getId());
                    } else {
                        return "failure";
                    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "exception failure";
	}

    /**
     * Converts a vlan string from the UI ("name(tag)", "__name_tag__" or "name") to a VLANMO.
     * @param stringFromUI
     * @return
     */
    private VLANMO parseAndConvert(String stringFromUI) {
        // Three input forms. "v1(10)" gives name "v1" and tag "10". "__v1_10__" keeps the whole
        // string as the name and takes the last underscore part, "10", as the tag. Anything else
        // becomes a name with no tag. The first form needs a closing parenthesis after the opening
        // one.
        VLANMO vlan = null;
        if (stringFromUI.contains("(")) {
             vlan = new VLANMO();
            // The name is everything before the first "(", and the tag is everything between it
            // and the first ")".
            String name = stringFromUI.substring(0,stringFromUI.indexOf("("));
            String id = stringFromUI.substring(stringFromUI.indexOf("(") + 1,stringFromUI.indexOf(")"));
            vlan.setName(name);
            vlan.setTag(id);
        } else {
            if(stringFromUI.startsWith("__")) {
                vlan = new VLANMO();
                String[] temp = stringFromUI.split("_");
                // split drops the trailing empty strings of "__v1_10__", so the last element is
                // the tag.
                String id = temp[temp.length-1];
                vlan.setName(stringFromUI);
                vlan.setTag(id);
            } else {
                vlan = new VLANMO();
                vlan.setName(stringFromUI);
            }
        }
        return vlan;
    }
        
        /**
         * This method clear cache related to this device. 
         * @param deviceList
         * @return 
         */
	public String cancelProvisionPortProfiles(ArrayList<CDCMChassisInfoTO> deviceList) {
		// Removes up to four entries per listed device: the device's normal edit and backend
		// entries, and its platform's edit and backend entries. An entry is removed only when it
		// holds a non-empty list. Returns "success", or "failure" if anything throws.
		try {
			for(int i = 0; i < deviceList.size(); i++) {
				// The keys equal those built elsewhere, e.g. "42_normal_dbPortData"; the
				// String.valueOf around the concatenation leaves the string unchanged.
				String editedCacheKey = String.valueOf(String.valueOf(deviceList.get(i).getDeviceId())+"_"+NORMAL+"_"+EDITEDPORTDATA);
				String dbCacheKey = String.valueOf(String.valueOf(deviceList.get(i).getDeviceId())+"_"+NORMAL+"_"+DBPORTDATA);
				
				// Devices that share a platform build the same platform keys. After the first
				// removal, the later checks find nothing and skip the removal.
				String editedPlatformCacheKey = String.valueOf(deviceList.get(i).getPlatform()+"_"+PLATFORM+"_"+EDITEDPORTDATA);
				String dbPlatformCacheKey = String.valueOf(deviceList.get(i).getPlatform()+"_"+PLATFORM+"_"+DBPORTDATA);
				
				ArrayList<PortToProfileMapTO> editedPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(editedCacheKey);
				if(null != editedPorts && editedPorts.size() > 0) {
					JxServlet.getCurrentJxWebCache().removeAttribute(editedCacheKey);
				}
				ArrayList<PortToProfileMapTO> dbPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(dbCacheKey);
				if(null != dbPorts && dbPorts.size() > 0) {
					JxServlet.getCurrentJxWebCache().removeAttribute(dbCacheKey);
				}
				
				ArrayList<PortToProfileMapTO> editedPlatformPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(editedPlatformCacheKey);
				if(null != editedPlatformPorts && editedPlatformPorts.size() > 0) {
					JxServlet.getCurrentJxWebCache().removeAttribute(editedPlatformCacheKey);
				}
				ArrayList<PortToProfileMapTO> dbPlatformPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(dbPlatformCacheKey);
				if(null != dbPlatformPorts && dbPlatformPorts.size() > 0) {
					JxServlet.getCurrentJxWebCache().removeAttribute(dbPlatformCacheKey);
				}
			}
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "failure";
	}
	
        /**
         * This method returns the chassis cache for group device models.
         * @param deviceId
         * @param type
         * @param suffix
         * @return 
         */
	public ArrayList<ChassisInfoTO> getChassisCache(String deviceId, String type, String suffix) {
		// Uses the same id_type_suffix key scheme as the port cache, but the entries hold
		// ChassisInfoTO lists. Returns null when nothing is stored.
		String cacheKey = String.valueOf(deviceId + "_" + type+"_"+suffix);
		ArrayList<ChassisInfoTO> chassisCache =
			(ArrayList<ChassisInfoTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);

		if (null != chassisCache) {
			return chassisCache;
		}

		return null;
	}
	
        /**
         * This method sets chassis cache for group of devices.
         * @param deviceId
         * @param type
         * @param suffix
         * @param data
         * @return 
         */
	public ArrayList<ChassisInfoTO> setChassisCache(String deviceId, String type, String suffix, ArrayList<ChassisInfoTO> data) {
		// Stores data under the key and returns what the cache then holds for it.
		String cacheKey = String.valueOf(deviceId + "_" + type+"_"+suffix);
		JxServlet.getCurrentJxWebCache().setAttribute(cacheKey, data);

		ArrayList<ChassisInfoTO> chassisCache =
			(ArrayList<ChassisInfoTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);

		if (null != chassisCache) {
			return chassisCache;
		}
		return null;
	}
        
        /**
         * This method gets the list of devices with a flag telling whether their ports were edited.
         * @param deviceID
         * @param type
         * @param devices
         * @return 
         */
        public ArrayList<CDCMChassisInfoTO> getEditedDevices(String deviceID, String type, ArrayList<CDCMChassisInfoTO> devices) {
		// For type normal, deviceID is one device id and the result holds at most one new entry.
		// For other types, deviceID is a platform, and the result holds the passed-in device
		// objects of that platform, each updated with its edited flag.
		ArrayList<CDCMChassisInfoTO> devicesEdited = new ArrayList<CDCMChassisInfoTO>();
		
                if(type.equals(NORMAL)) {
                    String cacheKey = deviceID + "_" + NORMAL + "_" + EDITEDPORTDATA;
                    ArrayList<PortToProfileMapTO> portsEdited = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);
                    // Member ports are collapsed per bundle before comparison here. The platform
                    // branch below compares the stored edits as they are.
                    ArrayList<PortToProfileMapTO> ports = null != portsEdited ? getPortsAfterAePortsAdded(portsEdited) : null;
                    // When the device has no stored edits, the empty list at the end is returned.
                    if (null != ports && ports.size() > 0) {
                            CDCMChassisInfoTO device = new CDCMChassisInfoTO();
                            device.setDeviceId(Integer.parseInt(deviceID));
                            // The flag ends true when any port differs from the backend entry, and
                            // false otherwise.
                            for (int j = 0; j < ports.size(); j++) {
                                    if (isPortEdited(String.valueOf(deviceID), NORMAL, ports.get(j))) {
                                        device.setEdited(true);
                                        break;
                                    }
                                    device.setEdited(false);

                            }
                            devicesEdited.add(device);
                            return devicesEdited;
                    }
                } else {
		// devices must not be null in this branch.
		for(int i = 0; i < devices.size(); i++) {
			CDCMChassisInfoTO device = devices.get(i);
			int deviceId = device.getDeviceId();
			
                        String cacheKey = deviceId + "_" + NORMAL + "_" + EDITEDPORTDATA;
			ArrayList<PortToProfileMapTO> ports = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);
			
			// Devices of the platform without stored edits are reported as unedited.
			if(deviceID.equals(device.getPlatform())) {
				if(null != ports && ports.size() > 0) {
					for(int j = 0; j < ports.size(); j++) {
						if(isPortEdited(String.valueOf(deviceId), NORMAL, ports.get(j))) {
							device.setEdited(true);
							break;
						}
						device.setEdited(false);
					}
				} else {
					device.setEdited(false);
				}
				devicesEdited.add(device);
			}
		}
                }
		return devicesEdited;
	}
	
        /**
         * This method fetches the ports which are already in cache and port data may be edited or refetched.
         */
        private ArrayList<PortToProfileMapTO> getPortCache(String deviceId, String type, String suffix) {
		
        // Key example: device 42 with type normal and the edits suffix gives
        // "42_normal_editedPortData". Returns null when nothing is stored.
        String cacheKey = deviceId + "_" + type+"_"+suffix;
		ArrayList<PortToProfileMapTO> portCache =
			(ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);

		if (portCache != null) {
			return portCache;
		}

		return null;
	}
	
	/**
	 * Merges data into the list stored under the key. A port whose name is already stored replaces
	 * that entry in place, and other ports are appended. Ports without a profile first get the
	 * default color, #999999 when enabled and #333333 otherwise, so the passed-in objects are
	 * changed. With no stored list, or an empty one, data itself is stored and returned.
	 */
	private ArrayList<PortToProfileMapTO> setPortCache(String deviceId, String type, String suffix, ArrayList<PortToProfileMapTO> data) {

        	String cacheKey = deviceId + "_" + type+"_"+suffix;
		ArrayList<PortToProfileMapTO> portCache = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(cacheKey);
		if(null != portCache && portCache.size() > 0) {
			for(int i = 0; i < data.size(); i++) {
				PortToProfileMapTO port = data.get(i);
				boolean matched = false;
                                int j=0;
				// Example: stored [a, b] merged with [b2, c], where b2 has b's name, gives [a, b2,
				// c].
				while(j < portCache.size()) {	
						PortToProfileMapTO editedPort = portCache.get(j);
						if(port.getPortName().equals(editedPort.getPortName())) {
							if(null == port.getProfileName() || "".equals(port.getProfileName())) {
								if(null != port.getStatus() && port.getStatus().equals("enabled")) {
									port.setColor("#999999");
								} else {
									port.setColor("#333333");
								}
							} 
                                                        // The new object replaces the stored one whole, so
                                                        // fields the old entry had and the new one lacks are
                                                        // lost, not merged field by field.
                                                        portCache.set(j, port);
							matched = true;
							break;
						}
                                                j++;
					}
				if(!matched) {
					if(null == port.getProfileName() || "".equals(port.getProfileName())) {
						if(null != port.getStatus() && port.getStatus().equals("enabled")) {
							port.setColor("#999999");
						} else {
							port.setColor("#333333");
						}
					}
					portCache.add(port);
				}
			}
			
			// Set again after the in-place changes so the cache holds the updated list.
			JxServlet.getCurrentJxWebCache().setAttribute(cacheKey, portCache);
			return portCache;
                } else {
                    for(int j = 0; j < data.size(); j++) {
			PortToProfileMapTO editedPort = data.get(j);
			if(null == editedPort.getProfileName() || "".equals(editedPort.getProfileName())) {
				if(null != editedPort.getStatus() && editedPort.getStatus().equals("enabled")) {	
					editedPort.setColor("#999999");
				} else {
					editedPort.setColor("#333333");
				}
			}
		}
		JxServlet.getCurrentJxWebCache().setAttribute(cacheKey, data);
			return data;
		}
	}
	
	/**
	 * Reports whether port differs from the same-named port in the backend entry for deviceId and
	 * type; a port missing from the backend counts as unchanged. If the backend port has a
	 * profile, a null profile, another profile, or a different voice VLAN, native VLAN, VLAN list
	 * or IP counts as changed. If it has none, any non-empty profile counts. Exceptions are
	 * printed and give false.
	 */
	private boolean isPortEdited(String deviceId, String type, CDCMPortToProfileMapInfo port) {
		boolean idPortEdited = false;
		
		String dbCacheKey = String.valueOf(deviceId+"_"+type+"_"+DBPORTDATA);
		ArrayList<PortToProfileMapTO> dbPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(dbCacheKey);
		
		try {
			if(null == dbPorts || dbPorts.size() <= 0) {
				// Fills a missing backend entry by loading the device's ports. Every caller in
				// this class passes NORMAL as the type, so the key read on the next line is the
				// one just filled.
				getPortToProfileMapData(deviceId, NORMAL, "true", null, new ArrayList<CDCMChassisInfoTO>(), "");
				dbPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(dbCacheKey);
			}
			
			for(int i = 0; i < dbPorts.size(); i++) {
				PortToProfileMapTO portInDb = dbPorts.get(i);
				
				// Only the same-named backend port is compared.
				if(port.getPortName().equals(portInDb.getPortName())) {
					if(null != portInDb.getProfileName() && !"".equals(portInDb.getProfileName())) {
						if(null != port.getProfileName()) {
							if(!port.getProfileName().equals(portInDb.getProfileName())) {
								idPortEdited = true;
							} else {
								// A blank new voice VLAN is not compared, so clearing it alone
								// does not count as an edit.
								if(null != port.getVoiceVlan() && !"".equals(port.getVoiceVlan())) {
									if(!port.getVoiceVlan().equals(portInDb.getVoiceVlan())) {
										idPortEdited = true;
									}
								} 
								// A null native VLAN counts as changed when the backend one is
								// set. The voice VLAN and IP checks only look at non-empty new
								// values.
								if(null != port.getNativeVlan()) {
									if(!port.getNativeVlan().equals(portInDb.getNativeVlan())) {
										idPortEdited = true;
									}
								} else {
									if(portInDb.getNativeVlan() != null) {
										idPortEdited = true;
									}
								}
								if(null != port.getVlans() && !"".equals(port.getVlans())) {						
									// VLAN lists are compared through
									// CDCMPortProfileHelper.isVlansEqual, because this port holds
									// a list while the backend port holds the joined string.
									if(!CDCMPortProfileHelper.isVlansEqual((ArrayList)port.getVlans(), portInDb.getVlans())) {
										idPortEdited = true;
									}
								}
								if(null != port.getIpAddress() && !"".equals(port.getIpAddress())) {
									if(!port.getIpAddress().equals(portInDb.getIPAddress())) {
										idPortEdited = true;
									}
								}						
							}
						} else {
							idPortEdited = true;
						}
					} else {
						if(null!= port.getProfileName() && !"".equals(port.getProfileName())) {
							idPortEdited = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return idPortEdited;
	}
	
	/**
	 * Same rules as the overload above, applied to cached transfer objects, with three
	 * differences. VLAN strings are compared directly, and a null native VLAN is never a change.
	 * Against a backend port without a profile, any profile name except the empty string, null
	 * included, counts as changed.
	 */
	private boolean isPortEdited(String deviceId, String type, PortToProfileMapTO port) {
		boolean idPortEdited = false;
		
		String dbCacheKey = String.valueOf(deviceId+"_"+type+"_"+DBPORTDATA);
		ArrayList<PortToProfileMapTO> dbPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(dbCacheKey);
		
		try {
			if(null == dbPorts || dbPorts.size() <= 0) {
				getPortToProfileMapData(deviceId, NORMAL, "true", null, new ArrayList<CDCMChassisInfoTO>(), "");
				dbPorts = (ArrayList<PortToProfileMapTO>)JxServlet.getCurrentJxWebCache().getAttribute(dbCacheKey);
			}
			
			for(int i = 0; i < dbPorts.size(); i++) {
				PortToProfileMapTO portInDb = dbPorts.get(i);
				
				if(port.getPortName().equals(portInDb.getPortName())) {
					if(null != portInDb.getProfileName() && !"".equals(portInDb.getProfileName())) {
						if(null != port.getProfileName()) {
							if(!port.getProfileName().equals(portInDb.getProfileName())) {
								idPortEdited = true;
							} else {
								if(null != port.getVoiceVlan() && !"".equals(port.getVoiceVlan())) {
									if(!port.getVoiceVlan().equals(portInDb.getVoiceVlan())) {
										idPortEdited = true;
									}
								}
								if(null != port.getNativeVlan()) {
									if(!port.getNativeVlan().equals(portInDb.getNativeVlan())) {
										idPortEdited = true;
									}
								} 
								if(null != port.getVlans() && !"".equals(port.getVlans())) {
									if(!port.getVlans().equals(portInDb.getVlans())) {
										idPortEdited = true;
									}
								} 
								if(null != port.getIPAddress() && !"".equals(port.getIPAddress())) {
									if(!port.getIPAddress().equals(portInDb.getIPAddress())) {
										idPortEdited = true;
									}
								}							
							}
						} else {
							idPortEdited = true;
						}
					} else {
						if(!"".equals(port.getProfileName())) {
							idPortEdited = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return idPortEdited;
	}
	
	/**
	 * Compares each port of the platform's edits with the same-named port of one device's edits. A
	 * platform port is dropped when both profile names are set and differ. It is also dropped when
	 * the profiles match but VLANs, voice VLAN, native VLAN or IP are set on both sides and
	 * differ. If any port was dropped, the platform entry is replaced by the remaining ports.
	 */
	private void synchronizeDeviceModelWithDevice(String deviceId, String deviceModel, ArrayList<PortToProfileMapTO> portToProfileMap, ArrayList<PortToProfileMapTO> modelPortToProfileMap) {
		
		boolean modelModified = false;
		ArrayList<PortToProfileMapTO> modifiedPortsOnModel = new ArrayList<PortToProfileMapTO>();
		
		for(int i = 0; i < modelPortToProfileMap.size(); i++) {
			boolean portEdited = false;
			
			PortToProfileMapTO modelPort = modelPortToProfileMap.get(i);
			
			for(int j = 0; j < portToProfileMap.size(); j++) {
				PortToProfileMapTO devicePort = portToProfileMap.get(j);
				// Ports are paired by name, and platform ports with no device counterpart are
				// always kept.
				if(devicePort.getPortName().equals(modelPort.getPortName())) {
					// If either profile name is null nothing is compared, and the platform port is
					// kept.
					if(null != modelPort.getProfileName() && null != devicePort.getProfileName()) {
						if(!modelPort.getProfileName().equals(devicePort.getProfileName())) {
							modelModified = true;
							portEdited = true;
						} else {
							if(!"".equals(modelPort.getProfileName())) {
								if("".equals(devicePort.getProfileName())) {
									modelModified = true;
									portEdited = true;
								} else {
									if(null != modelPort.getVlans() && null != devicePort.getVlans()) {
										if(!modelPort.getVlans().equals(devicePort.getVlans())) {
											modelModified = true;
											portEdited = true;
										}
									} 
									if(null != modelPort.getVoiceVlan() && null != devicePort.getVoiceVlan()) {
										if(!modelPort.getVoiceVlan().equals(devicePort.getVoiceVlan())) {
											modelModified = true;
											portEdited = true;
										}
									} 
									if(null != modelPort.getNativeVlan() && null != devicePort.getNativeVlan()) {
										if(!modelPort.getNativeVlan().equals(devicePort.getNativeVlan())) {
											modelModified = true;
											portEdited = true;
										}
									}
									if(null != modelPort.getIPAddress() && null != devicePort.getIPAddress()) {
										if(!modelPort.getIPAddress().equals(devicePort.getIPAddress())) {
											modelModified = true;
											portEdited = true;
										}
									}
								}
							}
						}
					}
				}
			}
			
			if(!portEdited) {
				modifiedPortsOnModel.add(modelPort);
			}
		}
		
		// Example: platform port ge-0/0/1 with profile A and device port ge-0/0/1 with profile B
		// leaves the platform entry without ge-0/0/1. The new list holds the kept ports in their
		// old order, under the same key.
		if(modelModified) {
			JxServlet.getCurrentJxWebCache().removeAttribute(deviceModel + "_" + PLATFORM + "_" + EDITEDPORTDATA);
            ArrayList<PortToProfileMapTO> newPortsOnModel = new ArrayList<PortToProfileMapTO>();
            for(int k = 0; k < modifiedPortsOnModel.size(); k++) {
            	PortToProfileMapTO port = modifiedPortsOnModel.get(k); 
            	newPortsOnModel.add(port);
            }
            
			JxServlet.getCurrentJxWebCache().setAttribute(deviceModel + "_" + PLATFORM + "_" + EDITEDPORTDATA, newPortsOnModel);
		}
	}
	
	/**
	 * Collapses member ports into their bundle. A port whose bundle value contains "ae" becomes a
	 * new port named by the bundle's first token, with profile, VLANs and IP copied from the first
	 * member seen. Other ports are kept once by name. Example: ge-0/0/1 and ge-0/0/2 in "ae0 x",
	 * plus ge-0/0/3, give [ae0, ge-0/0/3].
	 */
	private ArrayList<PortToProfileMapTO> getPortsAfterAePortsAdded(ArrayList<PortToProfileMapTO> portsEdited) {
		ArrayList<PortToProfileMapTO> finalPorts = new ArrayList<PortToProfileMapTO>();
		for(int k = 0; k < portsEdited.size(); k++) {
			PortToProfileMapTO port = portsEdited.get(k);
			// Only bundle values containing "ae" are folded. Other ports, including those with a
			// different non-null bundle value, are only deduplicated by name.
			if(port.getAeBundle() != null && port.getAeBundle().indexOf("ae") >= 0) {
				PortToProfileMapTO newPort = new PortToProfileMapTO();
				newPort.setPortName(port.getAeBundle().split(" ")[0]);
				
				boolean portExists = false;
				
				for(int m = 0; m < finalPorts.size(); m++) {
					PortToProfileMapTO oldPort = finalPorts.get(m);
					if(newPort.getPortName().equals(oldPort.getPortName())) {
						portExists = true;
						break;
					}
				}
				
				if(!portExists) {
					newPort.setProfileName(port.getProfileName());
					newPort.setVlans(port.getVlans());
					newPort.setNativeVlan(port.getNativeVlan());
					newPort.setVoiceVlan(port.getVoiceVlan());
					newPort.setIpAddress(port.getIPAddress());
					finalPorts.add(newPort);
				}
			} else {
				boolean portExists = false;
				
				for(int m = 0; m < finalPorts.size(); m++) {
					PortToProfileMapTO oldPort = finalPorts.get(m);
					if(port.getPortName().equals(oldPort.getPortName())) {
						portExists = true;
						break;
					}
				}
				
				if(!portExists) {
					finalPorts.add(port);
				}
			}
		}
		return finalPorts;
	}
	
	/**
	 * Converts cached transfer objects to backend map entries, copying the non-null fields. The
	 * VLAN string is split on ", " and empty pieces are dropped, so "v1, v2" gives [v1, v2]. A
	 * null or empty input gives an empty list.
	 */
	private ArrayList<CDCMPortToProfileMapInfo> getMapInfoForTO(ArrayList<PortToProfileMapTO> ports) {
		ArrayList<CDCMPortToProfileMapInfo> finalPorts = new ArrayList<CDCMPortToProfileMapInfo>();
		if(null != ports && ports.size() > 0) {
			for(int i = 0; i < ports.size(); i++) {
				PortToProfileMapTO toPort = ports.get(i);
				CDCMPortToProfileMapInfo moPort = new CDCMPortToProfileMapInfo();
				moPort.setPortName(toPort.getPortName());
				
				if(toPort.getProfileName() != null) {
					moPort.setProfileName(toPort.getProfileName());
				}
				if(toPort.getVoiceVlan() != null) {
					moPort.setVoiceVlan(toPort.getVoiceVlan());
				}
				if(toPort.getNativeVlan() != null) {
					moPort.setNativeVlan(toPort.getNativeVlan());
				}
				if(toPort.getIPAddress() != null) {
					moPort.setIpAddress(toPort.getIPAddress());
				}
				if(toPort.getVlans() != null && !toPort.getVlans().equals("")){
					ArrayList<String> vlans = new ArrayList<String>();
					// The separator must be a comma plus a space, as produced by getTOForMapInfo
					// and the port listing. A string joined with bare commas stays one piece.
					String[] vlansList = toPort.getVlans().split(", ");
					for(int t = 0; t < vlansList.length; t++) {
						if(vlansList[t] != null && !vlansList[t].equals("")) {
						vlans.add(vlansList[t]);
						}
					}
					moPort.setVlans(vlans);
				}
				finalPorts.add(moPort);
			}
		}
		return finalPorts;
	}
	
	
	/**
	 * Reverse of getMapInfoForTO: VLAN lists are joined with ", ", so [v1, v2] becomes "v1, v2"
	 * and an empty list becomes "". Colors and images are not set here; getConfiguredPorts adds
	 * them.
	 */
	private ArrayList<PortToProfileMapTO> getTOForMapInfo(ArrayList<CDCMPortToProfileMapInfo> ports) {
		ArrayList<PortToProfileMapTO> finalPorts = new ArrayList<PortToProfileMapTO>();
		if(null != ports && ports.size() > 0) {
			for(int i = 0; i < ports.size(); i++) {
				CDCMPortToProfileMapInfo moPort = ports.get(i);
				PortToProfileMapTO toPort = new PortToProfileMapTO();
				toPort.setPortName(moPort.getPortName());
				
				if(moPort.getProfileName() != null) {
					toPort.setProfileName(moPort.getProfileName());
				}
				if(moPort.getVoiceVlan() != null) {
					toPort.setVoiceVlan(moPort.getVoiceVlan());
				}
				if(moPort.getNativeVlan() != null) {
					toPort.setNativeVlan(moPort.getNativeVlan());
				}
				if(moPort.getIpAddress() != null) {
					toPort.setIpAddress(moPort.getIpAddress());
				}
				if(moPort.getVlans() != null){
					ArrayList<String> vlans = (ArrayList<String>)moPort.getVlans();
					if(null != vlans) {
						StringBuffer vlansList = new StringBuffer("");
						for(int k = 0; k < vlans.size(); k++) {
							vlansList.append(vlans.get(k));
							if(k != vlans.size()-1) {
								vlansList.append(", ");
							}
						}
						toPort.setVlans(vlansList.toString());
					}
				}
				finalPorts.add(toPort);
			}
		}
		return finalPorts;
	}
	
	/**
	 * Builds per-device submissions like provisionPortProfiles, but for every listed device with
	 * stored edits. AE members are not collapsed, VLANs are plain trimmed strings and
	 * removeConflicts is always true. It then asks the provision manager for conflicts. Each
	 * returned device becomes a CDCMChassisInfoTO marked edited, carrying its conflicts and
	 * removeConflicts flag.
	 */
	public List<CDCMChassisInfoTO> getConflictsList(ArrayList<CDCMChassisInfoTO> deviceList) {
		CDCMPortProfileProvisionManagerInterface provisionManager = getPortProfileProvisionManager();
		ArrayList<CDCMDeviceMO> deviceProvisionMOList = new ArrayList<CDCMDeviceMO>();
		
		for(int i = 0; i < deviceList.size(); i++) {
			CDCMChassisInfoTO device = deviceList.get(i);
			String deviceID = String.valueOf(device.getDeviceId());
			// Edits are read under the literal "normal", which equals NORMAL.
			ArrayList<PortToProfileMapTO>  editedPorts = getPortCache(String.valueOf(device.getDeviceId()), "normal", EDITEDPORTDATA);
			if(null != editedPorts && editedPorts.size() > 0) {
				ArrayList<CDCMPortToProfileMapInfo> editedPortsToBesubmitted = new ArrayList<CDCMPortToProfileMapInfo>();
				for(int j = 0; j < editedPorts.size(); j++) {
					PortToProfileMapTO portReceived = editedPorts.get(j);
					CDCMPortToProfileMapInfo portEdited = new CDCMPortToProfileMapInfo();
					portEdited.setPortName(portReceived.getPortName());
					
					if(null != portReceived.getProfileName() && !"".equals(portReceived.getProfileName())) {
						portEdited.setProfileName(portReceived.getProfileName());
						if(null != portReceived.getVlans() && !"".equals(portReceived.getVlans())) {
							ArrayList<String> vlans = new ArrayList<String>();
							String[] vlanArray = portReceived.getVlans().split(",");
							for(int k = 0; k < vlanArray.length; k++) {
								// VLAN strings are passed on trimmed, without being parsed into
								// VLANMO as provisionPortProfiles does.
								vlans.add(vlanArray[k].trim());
							}
							portEdited.setVlans(vlans);
						} 
						if(null != portReceived.getVoiceVlan() && !"".equals(portReceived.getVoiceVlan())) {
							portEdited.setVoiceVlan(portReceived.getVoiceVlan());
						} 
						if(null != portReceived.getNativeVlan() && !"".equals(portReceived.getNativeVlan())) {
							portEdited.setNativeVlan(portReceived.getNativeVlan());
						}
						if(null != portReceived.getIPAddress() && !"".equals(portReceived.getIPAddress())) {
							portEdited.setIpAddress(portReceived.getIPAddress());
						}
					}
					
					if(isPortEdited(deviceID, NORMAL, portEdited)) {
						if(null == portReceived.getProfileName() || "".equals(portReceived.getProfileName())) {
							portEdited.setProfileName(NONE);
						}
						editedPortsToBesubmitted.add(portEdited);
					}
				}
				
				CDCMDeviceMO deviceToBeCommitted = new CDCMDeviceMO();
				deviceToBeCommitted.setDeviceId(Integer.parseInt(deviceID));
				deviceToBeCommitted.setRemoveConflicts(true);
				deviceToBeCommitted.setPorts(editedPortsToBesubmitted);
				deviceProvisionMOList.add(deviceToBeCommitted);
			}
		}
		// Called even when no device had edits, with an empty list. Exceptions from this call and
		// from the loop above are not caught in this method.
		List<CDCMDeviceMO> conflictsMOList = provisionManager.getConflicts(deviceProvisionMOList);
		
		List<CDCMChassisInfoTO> conflictsTOList = new ArrayList<CDCMChassisInfoTO>();
		
		for(int i = 0; i < conflictsMOList.size(); i++) {
			CDCMDeviceMO conflictMO = conflictsMOList.get(i);
			CDCMChassisInfoTO conflictTO = new CDCMChassisInfoTO();
			
			conflictTO.setDeviceId(conflictMO.getDeviceId());
			conflictTO.setDeviceName(conflictMO.getDeviceName());
			conflictTO.setPlatform(conflictMO.getPlatform());
			conflictTO.setDeviceModel(conflictMO.getDeviceModel());
			conflictTO.setRemoveConflicts(conflictMO.isRemoveConflicts());
			conflictTO.setConflicts(conflictMO.getConflicts());
			conflictTO.setEdited(true);
			
			conflictsTOList.add(conflictTO);
		}
		
		return conflictsTOList;
	}
	
	/**
	 * Lists devices that cannot be provisioned. First come those the provision manager rejects,
	 * with its reason. Then come devices whose config status is sync failed, unless a device with
	 * the same IP is already listed. Every comma-separated piece of moids must be numeric, since
	 * empty pieces are not skipped here.
	 */
	public ArrayList<DeviceTO> getUnsupportedDevices(String moids){

	ArrayList<Integer> deviceId = new ArrayList<Integer>();
	String[] moidsInInt=moids.split(",");
	if (moidsInInt.length > 0) {
            for (int i = 0; i < moidsInInt.length; i++) {
                deviceId.add(Integer.parseInt(moidsInInt[i]));
            }
	}
        ArrayList<DeviceTO> UnSupportedDeviceList=new ArrayList<DeviceTO>();
        
	CDCMPortProfileProvisionManagerInterface provnManager= getPortProfileProvisionManager();
        Map<Integer, String> UnsupportedDevices = provnManager.validatePortProfileProvisionDevices(deviceId);

	DeviceManagerItf devmanager = getDeviceManager();
        
	int mapsize = UnsupportedDevices.size();
        // The entry set is walked by count, using the size read before the loop. Each device is
        // looked up three times, for host name, IP and name.
        Iterator keyValuePairs1 = UnsupportedDevices.entrySet().iterator();
	for (int i=0;i<mapsize ;i++)
	{
            DeviceTO newDevice = new DeviceTO();
            Map.Entry entry = (Map.Entry)keyValuePairs1.next();
            //Since we have receive only DeviceId, We need to get device Information from DeviceManagerItf
            String key = entry.getKey().toString();
            newDevice.setId(key);
            newDevice.setHostname(devmanager.getADeviceById(Integer.parseInt(key)).getHostName());
            newDevice.setIp(devmanager.getADeviceById(Integer.parseInt(key)).getDeviceIP());
            newDevice.setTitle(devmanager.getADeviceById(Integer.parseInt(key)).getName());
            
            String value = entry.getValue().toString();
            newDevice.setUnsupportedReason(value);
                    
            UnSupportedDeviceList.add(newDevice);
    }
	
	//for syncfailed devices
        for(int i = 0; i < deviceId.size(); i++) {
            // Every requested id is checked again, so a sync-failed device is found even when the
            // provision manager accepted it.
            DeviceDO device = devmanager.getADeviceById(deviceId.get(i));
            if(device.getConfigStatusDesc().equals(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SYNC_FAILED.toString())) {
                DeviceTO newDevice = new DeviceTO();
                newDevice.setId(String.valueOf(deviceId.get(i)));
                newDevice.setHostname(device.getHostName());
                newDevice.setIp(device.getDeviceIP());
                newDevice.setTitle(device.getName());
                newDevice.setUnsupportedReason("Syncronization has failed for this device.");
                
                boolean isThere = false;
                for(int p = 0; p < UnSupportedDeviceList.size(); p++) {
                    DeviceTO dev = UnSupportedDeviceList.get(p);
                    // Duplicates are detected by IP, not by id. A device both rejected and
                    // sync-failed therefore appears once, with the provision manager's reason.
                    if(dev.getIp().equals(newDevice.getIp())) {
                        isThere = true;
                        break;
                    }	
                }
                if(!isThere) {
                    UnSupportedDeviceList.add(newDevice);
                }
            }
        }	
    return UnSupportedDeviceList;
    }

	
    /**
     * Looks up the provision manager by its service name on each call. Lookup failures reach the
     * caller, unlike the template and VLAN manager lookups.
     */
    private CDCMPortProfileProvisionManagerInterface getPortProfileProvisionManager() {
        return (CDCMPortProfileProvisionManagerInterface) JxServiceLocator
                    .lookup("CDCMPortProfileProvisionManagerEJB");
    }
	
	/**
	 * As with getPortProfileProvisionManager, failures of this lookup reach the caller.
	 */
	private DeviceManagerItf getDeviceManager() {
        return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
    }
	
    /**
     * Returns null after printing the exception when the lookup throws. getPortProfileProperties
     * checks for that null and then returns an empty list.
     */
    private CDCMTemplateManagerInterface getTemplateManager() {
        CDCMTemplateManagerInterface mgr = null;
        try {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return mgr;
    }
    
    /**
     * Like getTemplateManager, prints the exception and returns null when the lookup fails.
     */
    private CDCMVlanManagerInterface getVlanManager() {
        CDCMVlanManagerInterface mgr = null;
            try {
                mgr = (CDCMVlanManagerInterface) JxServiceLocator.lookup("CDCMVlanManagerEJB");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
        return mgr;
    }
}
