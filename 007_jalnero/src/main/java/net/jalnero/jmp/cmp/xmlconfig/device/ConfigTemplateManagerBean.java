package net.jalnero.jmp.cmp.xmlconfig.device;

import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity;

/**
 * The configuration templates (cmp.configTemplate.ConfigTemplateManagerEJB), stored as xml configurations in
 * ConfigTemplatePersistenceUnit and found by their MOID.
 */
@Stateless(name = "cmp.configTemplate.ConfigTemplateManagerEJB")
@Local(ConfigTemplateManagerLocal.class)
@Remote(ConfigTemplateManager.class)
public class ConfigTemplateManagerBean implements ConfigTemplateManagerLocal {

    @PersistenceContext(unitName = "ConfigTemplatePersistenceUnit")
    private EntityManager em;

    private XmlConfigEntity byMoid(String moid) {
        if (moid == null || !moid.startsWith(XmlConfigEntity.MOID_PREFIX)) {
            return null;
        }
        return em.find(XmlConfigEntity.class, Integer.valueOf(moid.substring(XmlConfigEntity.MOID_PREFIX.length())));
    }

    /** The template with this MOID, or null when there is none. */
    @Override
    public ConfigTemplateInfo getTemplateInfo(String id, ApiContextInterface apiContext) throws Exception {
        XmlConfigEntity template = byMoid(id);
        return template == null ? null : template.toTemplateInfo();
    }

    /** The configuration xml of the template with this MOID (filters are not applied). */
    @Override
    public String getCommittedConfigData(String id, Map<String, String> filters, ApiContextInterface context) throws Exception {
        XmlConfigEntity template = byMoid(id);
        if (template == null) {
            throw new IllegalArgumentException("No configuration template " + id);
        }
        return template.getConfigData();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String a0, net.jalnero.jmp.ApiContext a1, boolean a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String a0, int a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String a0, boolean a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo createConfigTemplateDraftFromDefinition(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo createConfigTemplateDraftFromDefinition(String a0, String a1, String a2, net.jalnero.jmp.ApiContextInterface a3) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo cloneToCreateConfigTemplateDraft(String a0, String a1, String a2, net.jalnero.jmp.ApiContextInterface a3) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.TemplateDetails> getAllTemplatesWithVersions(String a0) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo getCorrespondingTemplateDef(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo> getAllConfigTemplates(net.jalnero.jmp.PagingContext a0) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo> getConfigTemplatesById(net.jalnero.jmp.PagingContext a0, java.util.List<Integer> a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo> getConfigtemplatesByFamily(String a0) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDeviceAssociationInfo> getConfigTemplateDeviceAssociations(String a0, net.jalnero.jmp.PagingContext a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateTemplateInfo(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<?> getTemplateCountByFamily(net.jalnero.jmp.ApiContextInterface a0) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<?> getTemplateCountByState(net.jalnero.jmp.ApiContextInterface a0) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo> getAllAssignableConfigTemplatesByFamily(String a0, net.jalnero.jmp.PagingContext a1, int a2) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateStatus importTemplate(byte[] a0, java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateConflictName> a1) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateStatus importTemplate(byte[] a0, java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateConflictName> a1, int a2) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.export.ExportResult exportTemplate(java.util.List<String> a0) {
        throw new UnsupportedOperationException();
    }

    public int cloneTemplate(int a0, String a1, String a2, net.jalnero.jmp.ApiContextInterface a3) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.CommitInfo getCommitData(int a0) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void removeVersions(Integer a0, java.util.List<Integer> a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public int decreaseVersion(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void remove(java.util.List<String> a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void remove(String a0, net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void remove(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void removeAll(net.jalnero.jmp.ApiContextInterface a0) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public String getConfigData(String a0, java.util.Map<String, String> a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo createDraft(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo createDraft(net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum a0, String a1, String a2, java.util.Properties a3, String a4, net.jalnero.jmp.ApiContextInterface a5) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo createDraft(net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum a0, String a1, String a2, java.util.Properties a3, net.jalnero.jmp.ApiContextInterface a4) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo cloneToCreateDraft(String a0, String a1, String a2, net.jalnero.jmp.ApiContextInterface a3) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void commitDraft(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void discardDraft(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public int createVersion(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getCommittedConfigInfoByName(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfoByName(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getCommittedConfigInfo(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfo(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfo(String a0, net.jalnero.jmp.ApiContext a1, boolean a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfo(String a0, boolean a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigDump exportXmlConfig(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo importXmlConfig(net.jalnero.jmp.cmp.xmlconfig.XmlConfigDump a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateConfigInfo(String a0, String a1, String a2, String a3, java.util.Properties a4, net.jalnero.jmp.ApiContextInterface a5) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateConfigInfo(String a0, String a1, String a2, String a3, java.util.Properties a4, net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum a5, net.jalnero.jmp.ApiContextInterface a6) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateConfigData(String a0, String a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.MSVResolutionConfig getMOSpecificValueConfig(String a0, String a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateMOSpecificValueConfig(String a0, net.jalnero.jmp.cmp.xmlconfig.MSVResolutionConfig a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<net.jalnero.jmp.cmp.xmlconfig.ResolvedMOSpecificValues> getResolvedMOSpecificValues(String a0, java.util.Collection<String> a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void removeSystemDefinedConfig(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public boolean isDuplicateConfigInfo(net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum a0, String a1) {
        throw new UnsupportedOperationException();
    }

    public String getRootDataNodeName() {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<String> getAllXmlConfigVariables(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void discardAllDraftsByUser(int a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public String getConfigData(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.UpdateInfo updateConfigData(String a0, java.util.List<net.jalnero.jmp.cmp.xmlconfig.UpdateCommand> a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public String getJoinTableDataBySpath(org.w3c.dom.Document a0, net.jalnero.jmp.cmp.xmlconfig.XmlDataPath a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public org.w3c.dom.Document getConfigDataAsDOM(net.jalnero.jmp.cmp.xmlconfig.XmlDataPath a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.ValidationInfo> getAllValidationErrors(String a0, net.jalnero.jmp.ApiContextInterface a1) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateValidationErrors(String a0, java.util.List<net.jalnero.jmp.cmp.xmlconfig.ValidationInfo> a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void deleteValidationErrors(String a0, java.util.List<net.jalnero.jmp.cmp.xmlconfig.ValidationInfo> a1, net.jalnero.jmp.ApiContextInterface a2) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.Map<String, Boolean> getPathAvailability(java.util.List<String> a0) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.XmlDataPath> getConfiguredChildrenDataPath(net.jalnero.jmp.cmp.xmlconfig.XmlDataPath a0, javax.servlet.http.HttpServletRequest a1) {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo> getMOStates(String a0) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo> getManagedObjectInfos(String a0, java.util.List<Integer> a1) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String a0) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo> getManagedObjectInfos(String a0, net.jalnero.jmp.PagingContext a1) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport validateObjectAssignment(net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo a0) {
        throw new UnsupportedOperationException();
    }

    public void processAssignment(net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo a0, net.jalnero.jmp.ApiContext a1) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public Boolean isInCurrentDomain(String a0, java.util.Collection<Integer> a1, int a2) {
        throw new UnsupportedOperationException();
    }
}
