/*
 * Backs a native-JS page used to list, view and edit CDCM templates and to screen devices before
 * provisioning. Each public method looks up the template manager or device manager through the
 * service locator on every call and returns plain lists or strings. Editing needs an order of
 * calls: getProfileId with edit true creates a transient copy and returns that copy's summary, and
 * removeTransientTemplate discards a transient template by id along with its web-cache entry.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ui.model.provision.DeviceTO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

public class ProvisionProfileBasePageLoadAction extends JxNativeJsAction {
    @Override
    public void setUiDefName() {
        this.uiDefName = "CDCM Template Data Load Action";
    }
    
    /**
     * Returns null when the manager lookup fails or getTemplates throws, and otherwise returns the
     * manager's list.
     */
    public List<CDCMTemplateMO> getTemplatesList(String type) {
        CDCMTemplateManagerInterface templateManager = getTemplateManager();
        List<CDCMTemplateMO> tList = null;
        if (templateManager != null) {
            try {
                tList = templateManager.getTemplates(type);
            } catch (JMPException e) {
                e.printStackTrace();
            }
        }
        return tList;
    }

    public List getProfileSummary(String Id, String editMode) {
		// Id must be a decimal integer string, because parseInt runs outside the try and would
		// throw to the caller.
		int tmplId = Integer.parseInt(Id);
    	CDCMTemplateManagerInterface templateManager = getTemplateManager();

		//	In edit mode return the template summary, otherwise the stored template
        ArrayList tList = new ArrayList();
        try{
            // Boolean.valueOf gives true only for "true" in any case, so null or other text
            // selects the stored template. Errors are printed and leave the list empty.
            if(Boolean.valueOf(editMode)){
                CDCMTemplateMO tmpl = templateManager.getTemplateSummary(tmplId);
                tList.add(tmpl);
            }
            else{
                tList.add(templateManager.getTemplateById(tmplId));
            }
        }catch(Exception e){
            System.out.println("Exception"+e);
        }
        return tList;
    }
    
    public String removeTransientTemplate(String Id) {
        // The cache key is the id plus "_0", so "17" becomes "17_0", and that entry is removed
        // before the transient template itself.
        String key = Id + "_0";
        JxServlet.getCurrentJxWebCache().removeAttribute(key);
        int tmplId = Integer.parseInt(Id);
    	CDCMTemplateManagerInterface templateManager = getTemplateManager();
    	try {
			templateManager.removeTransientTemplate(tmplId);
			// The result is the string "true" or "false", and any exception from the removal gives
			// "false".
			return "true";
		} catch (Exception e) {
			return "false";
		} 
    }
    

    public ArrayList<CDCMTemplateMO> getProfileId(String MOId, String edit) {
		int templateId = 0;
		String templateName = null;
    	// A null MOId returns null. Any other id returns a list, which is empty if the template is
    	// not found or editing fails.
    	if (MOId != null) {
            ArrayList<CDCMTemplateMO> list = new ArrayList<CDCMTemplateMO>();
    		CDCMTemplateManagerInterface templateManager = getTemplateManager();
            CDCMTemplateMO templateMO;
			try {
				templateMO = templateManager.getTemplateById(Integer.parseInt(MOId));
	            try {
	                if(Boolean.valueOf(edit)) {
	                    //	Create a transient copy of the template to edit.
	                    templateId = templateManager.editTemplate(templateMO);
	                    CDCMTemplateMO templateMOTransient = templateManager.getTemplateSummary(templateId);
	                    list.add(templateMOTransient);
	                } else {
	                	list.add(templateMO);
	                }
				} catch (JMPException e) {
					e.printStackTrace();
				}
			} catch (TemplateNotFoundException e) {
				e.printStackTrace();
			}

            return list;
    	}
		return null;
	}
    
	/**
	 * Keeps only devices whose configuration status equals the sync-failed state. Each is rebuilt
	 * as a new DeviceTO with the input id and the stored host name, IP and name, so three inputs
	 * with one failed device give a one-element list. A missing device manager gives an empty
	 * list.
	 */
	public ArrayList<DeviceTO> getUnsupportedDevices(ArrayList<DeviceTO> devices) {
		DeviceManagerItf deviceManager = getDeviceManager();
		ArrayList<DeviceTO> UnSupportedDeviceList = new ArrayList<DeviceTO>();
		if (null != deviceManager) {
			for (int i = 0; i < devices.size(); i++) {
				DeviceDO device = deviceManager.getADeviceById(
						Integer.parseInt(devices.get(i).getId()));
				if (device.getConfigStatusDesc().equals(
						DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_SYNC_FAILED.
						toString())) {
					DeviceTO newDevice = new DeviceTO();
					newDevice.setId (devices.get(i).getId());
					newDevice.setHostname (device.getHostName ());
					newDevice.setIp (device.getDeviceIP ());
					newDevice.setTitle (device.getName ());
					newDevice.setUnsupportedReason("Syncronization has failed for this device.");
					UnSupportedDeviceList.add(newDevice);
				}
			}
		}
		return UnSupportedDeviceList;
	}
    
    ///////////////////////////////////// private methods ///////////////////////////////////
    private DeviceManagerItf getDeviceManager() {
    	return (DeviceManagerItf) JxServiceLocator
	    .lookup("DeviceManagerEJB");
    }
    /**
     * A lookup failure is printed and null is returned, and getTemplatesList checks for that null
     * before use.
     */
    private CDCMTemplateManagerInterface getTemplateManager() {
        CDCMTemplateManagerInterface mgr = null;
        try
        {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return mgr;
    }
}
