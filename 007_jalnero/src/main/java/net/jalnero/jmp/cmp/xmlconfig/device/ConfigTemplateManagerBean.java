/*
 * Serves stored configuration templates from one JPA persistence unit, addressing each template by
 * a MOID string made of the entity's class name, a colon and the row id. Both working reads go
 * through byMoid, which turns the MOID into a primary key and loads the row with the injected
 * entity manager. getTemplateInfo maps that row to a ConfigTemplateInfo, and
 * getCommittedConfigData returns the row's raw XML. Every other method throws
 * UnsupportedOperationException on entry, without touching the entity manager. The bean keeps no
 * state between calls apart from that container-injected entity manager.
 */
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

    /**
     * Injected by the container for each call, so the bean keeps no handle between calls. em.find
     * only works if XmlConfigEntity is one of the entities mapped in this unit. If it is not, JPA
     * rejects the class with IllegalArgumentException.
     */
    @PersistenceContext(unitName = "ConfigTemplatePersistenceUnit")
    private EntityManager em;

    /**
     * Turns a MOID into the row it names. For example,
     * "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:42" loses its prefix, leaving "42", which
     * becomes the key 42 passed to em.find. Returns null when there is no such row, because
     * em.find returns null for a missing key. The MOIDs that toTemplateInfo builds come back
     * through here unchanged, so a MOID read from a ConfigTemplateInfo can be fed straight back
     * in.
     */
    private XmlConfigEntity byMoid(String moid) {
        // A null id, or an id with any other prefix, gives null without a database call. Callers
        // therefore cannot tell "not a template MOID" apart from "no such row".
        if (moid == null || !moid.startsWith(XmlConfigEntity.MOID_PREFIX)) {
            return null;
        }
        // The suffix must be a decimal int. An empty suffix, "abc" or "3000000000" makes
        // Integer.valueOf throw NumberFormatException, which propagates to the caller instead of
        // giving null. A negative suffix such as "-1" parses and is simply looked up.
        return em.find(XmlConfigEntity.class, Integer.valueOf(moid.substring(XmlConfigEntity.MOID_PREFIX.length())));
    }

    /** The template with this MOID, or null when there is none. */
    @Override
    public ConfigTemplateInfo getTemplateInfo(String id, ApiContextInterface apiContext) throws Exception {
        // A null or foreign MOID and a missing row all reach this line as null.
        XmlConfigEntity template = byMoid(id);
        // A missing template answers null here. getCommittedConfigData instead throws for the same
        // input.
        return template == null ? null : template.toTemplateInfo();
    }

    /** The configuration xml of the template with this MOID (filters are not applied). */
    @Override
    public String getCommittedConfigData(String id, Map<String, String> filters, ApiContextInterface context) throws Exception {
        // Uses the same lookup as getTemplateInfo, so the same NumberFormatException case applies
        // to a malformed suffix.
        XmlConfigEntity template = byMoid(id);
        // Null, a foreign prefix and a missing row all end in this exception, with the given id in
        // its message.
        if (template == null) {
            throw new IllegalArgumentException("No configuration template " + id);
        }
        // The stored XML is returned as it is. Its "$(name)" variables are left unresolved, and
        // the result can be null because the column allows it.
        return template.getConfigData();
    }

    /**
     * This overload, and the versioned and running overloads below it, never reach byMoid. Only
     * the two-argument getTemplateInfo resolves a MOID.
     */
    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String id, net.jalnero.jmp.ApiContext apiContext, boolean running) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String id, int version, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo getTemplateInfo(String id, boolean running, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Creating drafts from a definition and cloning throw. No method of this bean writes a
     * template row.
     */
    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo createConfigTemplateDraftFromDefinition(String defid, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo createConfigTemplateDraftFromDefinition(String defid, String ctid, String version, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo cloneToCreateConfigTemplateDraft(String srcTemplateId, String name, String version, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Version lists, definition lookups and paged or family queries all throw. A caller can read
     * templates here only one MOID at a time.
     */
    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.TemplateDetails> getAllTemplatesWithVersions(String id) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo getCorrespondingTemplateDef(String configTemplateId, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo> getAllConfigTemplates(net.jalnero.jmp.PagingContext pagingContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo> getConfigTemplatesById(net.jalnero.jmp.PagingContext pagingContext, java.util.List<Integer> ids) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo> getConfigtemplatesByFamily(String deviceFamily) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDeviceAssociationInfo> getConfigTemplateDeviceAssociations(String id, net.jalnero.jmp.PagingContext pagingContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Updating template info throws, as do the counts by family and state that follow.
     */
    public void updateTemplateInfo(net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo ctInfo, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<?> getTemplateCountByFamily(net.jalnero.jmp.ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<?> getTemplateCountByState(net.jalnero.jmp.ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo> getAllAssignableConfigTemplatesByFamily(String deviceFamily, net.jalnero.jmp.PagingContext pagingContext, int configType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Importing, exporting and cloning templates, and the version operations below, all throw.
     */
    public net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateStatus importTemplate(byte[] data, java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateConflictName> conflictNames) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateStatus importTemplate(byte[] data, java.util.List<net.jalnero.jmp.cmp.xmlconfig.device.ImportQuickTemplateConflictName> conflictNames, int invokeAPI) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.export.ExportResult exportTemplate(java.util.List<String> mos) {
        throw new UnsupportedOperationException();
    }

    public int cloneTemplate(int srcVersion, String name, String Description, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.device.CommitInfo getCommitData(int version) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void removeVersions(Integer id, java.util.List<Integer> versions, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public int decreaseVersion(String id, net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Every remove overload, and removeAll, throws, so no template can be deleted through this
     * bean.
     */
    public void remove(java.util.List<String> names, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void remove(String version, net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum configEnum, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void remove(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void removeAll(net.jalnero.jmp.ApiContextInterface apiContext) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the same parameters as getCommittedConfigData, but throws instead of returning the
     * stored XML.
     */
    public String getConfigData(String id, java.util.Map<String, String> filters, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * The generic xml-configuration lifecycle (drafts, commit, discard, versions and lookups by
     * name) throws in every overload.
     */
    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo createDraft(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo createDraft(net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum type, String version, String name, java.util.Properties properties, String data, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo createDraft(net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum type, String version, String name, java.util.Properties properties, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo cloneToCreateDraft(String name, String version, String label, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void commitDraft(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void discardDraft(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public int createVersion(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getCommittedConfigInfoByName(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfoByName(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getCommittedConfigInfo(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfo(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfo(String name, net.jalnero.jmp.ApiContext context, boolean includePublic) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo getConfigInfo(String name, boolean checkPermission, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Export and import of an XmlConfigDump throw, as do the updateConfigInfo and updateConfigData
     * overloads that follow.
     */
    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigDump exportXmlConfig(String id, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo importXmlConfig(net.jalnero.jmp.cmp.xmlconfig.XmlConfigDump configDump, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateConfigInfo(String name, String description, String version, String managementAddress, java.util.Properties properties, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateConfigInfo(String name, String description, String version, String managementAddress, java.util.Properties properties, net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum debit, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateConfigData(String name, String configData, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * MO-specific value configuration, whether read, updated or resolved, throws.
     */
    public net.jalnero.jmp.cmp.xmlconfig.MSVResolutionConfig getMOSpecificValueConfig(String configName, String moName, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateMOSpecificValueConfig(String configuationName, net.jalnero.jmp.cmp.xmlconfig.MSVResolutionConfig config, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<net.jalnero.jmp.cmp.xmlconfig.ResolvedMOSpecificValues> getResolvedMOSpecificValues(String configName, java.util.Collection<String> moNames, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void removeSystemDefinedConfig(String name, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public boolean isDuplicateConfigInfo(net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum type, String name) {
        throw new UnsupportedOperationException();
    }

    public String getRootDataNodeName() {
        throw new UnsupportedOperationException();
    }

    public java.util.Collection<String> getAllXmlConfigVariables(String configName, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void discardAllDraftsByUser(int userId, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Name-based config data, update commands, DOM and path access, and validation-error storage
     * all throw.
     */
    public String getConfigData(String dsName, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.xmlconfig.UpdateInfo updateConfigData(String dsName, java.util.List<net.jalnero.jmp.cmp.xmlconfig.UpdateCommand> cmds, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public String getJoinTableDataBySpath(org.w3c.dom.Document xmldoc, net.jalnero.jmp.cmp.xmlconfig.XmlDataPath path) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public org.w3c.dom.Document getConfigDataAsDOM(net.jalnero.jmp.cmp.xmlconfig.XmlDataPath path, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.ValidationInfo> getAllValidationErrors(String dsName, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void updateValidationErrors(String dsName, java.util.List<net.jalnero.jmp.cmp.xmlconfig.ValidationInfo> errInfo, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void deleteValidationErrors(String dsName, java.util.List<net.jalnero.jmp.cmp.xmlconfig.ValidationInfo> errInfo, net.jalnero.jmp.ApiContextInterface context) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public java.util.Map<String, Boolean> getPathAvailability(java.util.List<String> xpaths) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.xmlconfig.XmlDataPath> getConfiguredChildrenDataPath(net.jalnero.jmp.cmp.xmlconfig.XmlDataPath path, javax.servlet.http.HttpServletRequest req) {
        throw new UnsupportedOperationException();
    }

    /**
     * The managed-object, state and domain-assignment queries through to the end of the class
     * throw as well.
     */
    public java.util.Collection<net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo> getMOStates(String moType) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo> getManagedObjectInfos(String ownType, java.util.List<Integer> callerCelsOwnerRaIds) {
        throw new UnsupportedOperationException();
    }

    public Boolean isMoTypeDisabled(String moType) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo> getManagedObjectInfos(String moType, net.jalnero.jmp.PagingContext context) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport validateObjectAssignment(net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo objectsToAssign) {
        throw new UnsupportedOperationException();
    }

    public void processAssignment(net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo assignInfo, net.jalnero.jmp.ApiContext context) throws net.jalnero.jmp.exception.JMPException {
        throw new UnsupportedOperationException();
    }

    public Boolean isInCurrentDomain(String category, java.util.Collection<Integer> rowId, int currentDomainId) {
        throw new UnsupportedOperationException();
    }
}
