/*
 * Keeps one row per pairing of a configuration template with a device, holding its deploy status,
 * in the ConfigTemplatePersistenceUnit tables. setTemplateToDeviceAssociation writes a row keyed
 * by device id and template MOID, creating it the first time and updating it afterwards. The reads
 * list a device's rows in row-id order, either all of them or only those with one deploy status.
 * Each row is turned into a TemplateDeviceAssociationMO through toMO, and
 * removeAssociationForDevice deletes all of a device's rows. Rows reach the database only through
 * the injected entity manager, and the bean keeps no other state.
 */
package net.jalnero.jmp.cmp.templateManager.deployAssociation;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.jpa.TemplateDeviceAssociationEntity;

/**
 * Which configuration templates are assigned to which devices, and whether each is deployed there
 * (cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB); kept in ConfigTemplatePersistenceUnit.
 */
@Stateless(name = "cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB")
@Local(CmpTemplateDeviceAssociationManager.class)
@Remote(CmpTemplateDeviceAssociationManagerRemote.class)
public class CmpTemplateDeviceAssociationManagerBean implements CmpTemplateDeviceAssociationManagerRemote {

    /**
     * Container-injected entity manager for the template association tables.
     */
    @PersistenceContext(unitName = "ConfigTemplatePersistenceUnit")
    private EntityManager em;

    /**
     * Every association row of the device, ordered by row id, so repeated calls list them in the
     * same order.
     */
    private List<TemplateDeviceAssociationEntity> ofDevice(int deviceId) {
        return em.createQuery("select a from TemplateDeviceAssociationEntity a where a.deviceId = ?1 order by a.id",
                TemplateDeviceAssociationEntity.class).setParameter(1, deviceId).getResultList();
    }

    /** Records the association of the template with the device, or updates the one recorded. */
    @Override
    public void setTemplateToDeviceAssociation(TemplateDeviceAssociationMO mo) {
        // Looks for an existing row with the same device and template, which acts as the key of an
        // association.
        List<TemplateDeviceAssociationEntity> found = em.createQuery(
                "select a from TemplateDeviceAssociationEntity a where a.deviceId = ?1 and a.templateMoid = ?2",
                TemplateDeviceAssociationEntity.class).setParameter(1, mo.getDeviceId())
                .setParameter(2, mo.getTemplateMOID()).getResultList();
        // When several rows match, only the first one is updated.
        TemplateDeviceAssociationEntity association = found.isEmpty() ? new TemplateDeviceAssociationEntity() : found.get(0);
        // The MO's values are applied before persisting, so a new row is stored already filled in.
        association.update(mo);
        // Only a new row needs persist; changes to a found row are written because it is already
        // managed.
        if (found.isEmpty()) {
            em.persist(association);
        }
    }

    @Override
    public PagingResult<TemplateDeviceAssociationMO> getTemplateToDeviceAssociationbyDeviceIDandDeployStatus(
            PagingContext pageContext, int deviceId, TemplateDeviceAssociationMO.DeployStatusEnum deployStatus) {
        PagingResult<TemplateDeviceAssociationMO> result = new PagingResult<TemplateDeviceAssociationMO>();
        // Lists the device's rows in one deploy status, ordered by row id.
        for (TemplateDeviceAssociationEntity a : em.createQuery(
                "select a from TemplateDeviceAssociationEntity a where a.deviceId = ?1 and a.deployStatus = ?2 order by a.id",
                TemplateDeviceAssociationEntity.class).setParameter(1, deviceId).setParameter(2, deployStatus).getResultList()) {
            result.add(a.toMO());
        }
        // The paging context is only attached to the result and does not limit the query, so every
        // matching row is returned.
        result.setPagingContext(pageContext);
        return result;
    }

    /** The MOIDs of the templates assigned to the device. */
    @Override
    public List<String> getAssignedTemplates(int deviceId) {
        List<String> moids = new ArrayList<String>();
        // Lists every template on the device, whatever its deploy status, in row-id order.
        for (TemplateDeviceAssociationEntity a : ofDevice(deviceId)) {
            // Each row is converted to an MO just to read its template MOID.
            moids.add(a.toMO().getTemplateMOID());
        }
        return moids;
    }

    @Override
    public void removeAssociationForDevice(int deviceId) {
        // Removes the rows one by one through the entity manager, so the deletes take effect when
        // the persistence context flushes; a device with no rows is left as it is.
        for (TemplateDeviceAssociationEntity a : ofDevice(deviceId)) {
            em.remove(a);
        }
    }

    public void removeDeploymentAssociation(net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO templateDeviceAssociationMO) {
        throw new UnsupportedOperationException();
    }

    public void setDeployStatus(String templateId, int deviceId, net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.DeployStatusEnum deployStatus) {
        throw new UnsupportedOperationException();
    }

    public void setPublished(String templateId, int deviceId, net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.PublishStatusEnum publishStatus, int publishedVer) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<Integer> getAllDeviceIDsAssociatedToATemplate(String templateMOID) {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<net.jalnero.jmp.cmp.deviceManager.DeviceDO> getTemplateToDeviceAssociation(String templateMOID) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getTemplateToDeviceAssociation(net.jalnero.jmp.PagingContext pageContext, String templateName) {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<net.jalnero.jmp.cmp.deviceManager.DeviceDO> getTemplateToDeviceAssociationDeployed(String templateMOID) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getTemplateToDeviceAssociationDeployed(net.jalnero.jmp.PagingContext pageContext, String templateMoid) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getTemplateToDeviceAssociationPublished(net.jalnero.jmp.PagingContext pageContext, String templateName) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getTemplateToDeviceAssociationDeployedbyDeviceID(net.jalnero.jmp.PagingContext pageContext, String deviceId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getTemplatesForDeviceID(net.jalnero.jmp.PagingContext pageContext, String deviceId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.deviceManager.DeviceDO> getAssignedDevicesByTemplate(net.jalnero.jmp.PagingContext pageContext, String templateId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.deviceManager.DeviceDO> getDevicesAssociatedWithTemplate(net.jalnero.jmp.PagingContext pageContext, String templateId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.deviceManager.DeviceDO> getDevicesAssociatedWithTemplate(net.jalnero.jmp.PagingContext pageContext, String templateId, int versionId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.deviceManager.DeviceTemplateDO> getDevicesAssociatedWithTemplate2(net.jalnero.jmp.PagingContext pageContext, String templateId, int versionId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.deviceManager.DeviceTemplateDO> getAllDevices(net.jalnero.jmp.PagingContext pageContext, boolean isDeployed, boolean isAssigned, Integer familyId) {
        throw new UnsupportedOperationException();
    }

    public java.util.ArrayList<String> getTemplateNameWithDeviceID(int deviceId, String templateType) {
        throw new UnsupportedOperationException();
    }

    public boolean isAssociationExist(String templateId, int deviceId) {
        throw new UnsupportedOperationException();
    }

    public Integer checkTemplateDeployed(String templateMoid) {
        throw new UnsupportedOperationException();
    }

    public Integer checkTemplateAssignedInCC(String templateMoid) {
        throw new UnsupportedOperationException();
    }

    public Integer checkTemplatePublishedInCC(String templateMoid) {
        throw new UnsupportedOperationException();
    }

    public java.util.Map<String, Integer> getTemplateStates(String templateMoid) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<String> getDeviceToTemplateAssociation(Integer deviceID) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO getNegativeTemplateForDevice(Integer deviceID, String targetVersion) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getOrderedAssociationForDevice(Integer deviceID) {
        throw new UnsupportedOperationException();
    }

    public void updateOrderSeq(Integer deviceID, String templateMoid, int pseudoOrderSeq) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO findAssociationObject(Integer deviceID, String templateMOId) {
        throw new UnsupportedOperationException();
    }

    public void removeAssociationForTemplate(String templateMOId) {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<Integer> cleanupTemplateDeviceAssociationJobIDReferences(java.util.List<Integer> jobIds) {
        throw new UnsupportedOperationException();
    }

    public boolean isSameDeviceFamily(java.util.List<String> templateNames) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String templatJmpObjectId) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO> getAllDevicesForTemplateId(String templateId) {
        throw new UnsupportedOperationException();
    }

    public boolean hasDeployedTemplatebyDeviceId(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public boolean hasAssignedOrDeployedTemplatebyDeviceId(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public int getAuditStatusCount(int deviceId, net.jalnero.jmp.cmp.templateManager.deployAssociation.AuditStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    public void updateAudit(net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO deviceTemplateMO) {
        throw new UnsupportedOperationException();
    }

    public void putTemplateConfig(int deviceID, int type, int versionID, String cfg) {
        throw new UnsupportedOperationException();
    }

    public String getDeployedTemplateCfg(int deviceID, int type, int versionID) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport validateObjectAssignment(net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo objectsToAssign) {
        throw new UnsupportedOperationException();
    }

    public void processAssignment(net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo assignInfo, net.jalnero.jmp.ApiContext context) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }
}
