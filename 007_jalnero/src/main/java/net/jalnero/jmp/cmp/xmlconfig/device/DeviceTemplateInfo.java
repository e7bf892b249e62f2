/*
 * Carries one device's link to a template as a plain serializable bean: the device id, the
 * template version, and the deploy and publish states, typed by enums nested in
 * TemplateDeviceAssociationMO. TemplateDetails keeps a HashSet of these for each template. Each
 * value is set and read on its own, with no checks and no required call order.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;

import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;

public class DeviceTemplateInfo implements Serializable
{


    /**
     * Stays 0 until setDeviceId is called, and no range is checked.
     */
    private int deviceId;

    /**
     * current version
     */
    private int tempVersion;

    /**
     * Null until setDeployStatusEnum is called, so readers must handle a missing status.
     */
    private TemplateDeviceAssociationMO.DeployStatusEnum deployStatus;
    
    private TemplateDeviceAssociationMO.PublishStatusEnum publishStatus;
    /**
     * 
     * @return the current version
     */

    public int getTempVersion()
    {
            return tempVersion;
    }
    public int getDeviceId()
    {
        return deviceId;
    }

    public TemplateDeviceAssociationMO.DeployStatusEnum getDeployStatusEnum()
    {
        return deployStatus;
    }
    
    public TemplateDeviceAssociationMO.PublishStatusEnum getPublishStatusEnum()
    {
        return publishStatus;
    }

    public void setTempVersion(int _tempVersion)
    {
    	tempVersion = _tempVersion;
    }
    
    public void setDeviceId(int _dId)
    {
        deviceId = _dId;
    }

    public void setDeployStatusEnum(TemplateDeviceAssociationMO.DeployStatusEnum _deployStatusEnum)
    {
    	deployStatus = _deployStatusEnum;
    }
    
    public void setPublishStatusEnum(TemplateDeviceAssociationMO.PublishStatusEnum _publishStatusEnum)
    {
    	publishStatus = _publishStatusEnum;
    }
    


}
