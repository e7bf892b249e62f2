/*
 * Declares the operations on template-to-device associations: creating and removing one, updating
 * its deploy status, or updating its publish status together with a published template version.
 * Queries run by template or by device, and many come in two forms: a plain Collection, or a
 * PagingResult driven by a PagingContext. Some queries also take a template version. Further
 * methods give Integer results for template checks and a map of named Integer states, handle
 * per-device ordering and negative templates scoped by a tenant string, validate a template on a
 * device, and remove every association for one template or one device.
 */
package net.jalnero.jmp.cems.configManager.auditTemplateConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceTemplateDO;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

public interface TemplateDeviceAssociationManager {

    public void setTemplateToDeviceAssociation( TemplateDeviceAssociationMO templateDeviceAssocMO );

    public void removeDeploymentAssociation( TemplateDeviceAssociationMO deploymentAssoc );

    /**
     * Deploy status is keyed by the template id and device id pair, not by an association object.
     */
    public void setDeployStatus( String templateId, int deviceId, TemplateDeviceAssociationMO.DeployStatusEnum status );

    /**
     * Passes the publish status together with the published template version for one template and
     * device pair.
     */
    public void setPublished( String templateId, int deviceId, TemplateDeviceAssociationMO.PublishStatusEnum status, int publishedTemplateVer );

    public Collection< DeviceDO > getTemplateToDeviceAssociation( String templateId );

    public Collection< DeviceDO > getTemplateToDeviceAssociationDeployed( String templateId );

    public PagingResult< TemplateDeviceAssociationMO > getTemplateToDeviceAssociation( PagingContext paging,
            String templateId );

    public PagingResult< TemplateDeviceAssociationMO > getTemplateToDeviceAssociationDeployed( PagingContext paging,
            String templateId );
    
    public PagingResult< TemplateDeviceAssociationMO > getTemplateToDeviceAssociationPublished( PagingContext paging,
            String templateId );
    
    /**
     * Here the device id is passed as a String, while the deploy-status query below takes it as an
     * int.
     */
    public PagingResult< TemplateDeviceAssociationMO > getTemplateToDeviceAssociationDeployedbyDeviceID( PagingContext paging,
            String deviceId );

    public PagingResult< TemplateDeviceAssociationMO > getTemplatesForDeviceID( PagingContext paging, String deviceId );

    public PagingResult< TemplateDeviceAssociationMO > getTemplateToDeviceAssociationbyDeviceIDandDeployStatus( PagingContext paging,
            int deviceId, TemplateDeviceAssociationMO.DeployStatusEnum deployed );

    public PagingResult< DeviceDO > getAssignedDevicesByTemplate( PagingContext paging, String templateId );

    public PagingResult< DeviceDO > getDevicesAssociatedWithTemplate( PagingContext paging, String templateId );
    
    /**
     * Same query as the overload above, narrowed by a template version. The variant after it
     * returns DeviceTemplateDO rows instead of DeviceDO.
     */
    public PagingResult< DeviceDO > getDevicesAssociatedWithTemplate( PagingContext paging, String templateId, int templateVersion );
    
    public PagingResult< DeviceTemplateDO > getDevicesAssociatedWithTemplate2( PagingContext paging, String templateId, int templateVersion );
    
    public PagingResult< DeviceTemplateDO > getDevicesWithTemplateInfo( PagingContext paging, Integer deviceId );

    public ArrayList< String > getTemplateNameWithDeviceID( int deviceId, String wry );

    public boolean isAssociationExist( String templateId, int deviceId );

    public Integer checkTemplateDeployed( String templateId );
    
    public Integer checkTemplateAssignedInCC( String templateId );
    
    public Integer checkTemplatePublishedInCC( String templateId );
    
    public Map<String, Integer> getTemplateStates( String templateId );

    public List< String > getDeviceToTemplateAssociation( Integer deviceId );

    public TemplateDeviceAssociationMO getNegativeTemplateForDevice( Integer deviceId, String normalTenant );

    public List< String > getNegativeTemplateAndDeployedForDevice( Integer deviceId, String normalTenant );

    public List< TemplateDeviceAssociationMO > getOrderedAssociationForDevice(Integer deviceId);

    public void updateOrderSeq( Integer assocId, String templateId, int orderSeq );

    public TemplateDeviceAssociationMO findAssociationObject( Integer deviceId, String normalTenant );
    
    /**
     * The parameter is a single Integer, and the result comes back as a DMICmdStat command status.
     */
    public DMICmdStat validateOnDevice(Integer deviceIds, String templateId);
    
    public void removeAssociationForTemplate(String templateId);
    
    public void removeAssociationForDevice(int deviceId);

    public List< String > getAssignedTemplates( int deviceId );

    public boolean isSameDeviceFamily( List< String > templates );
    
    public ConfigTemplateInfo getTemplateInfo( String templateId );
    
    public boolean hasAssignedOrDeployedTemplatebyDeviceId(int deviceId);
    
} // END INTERFACE
