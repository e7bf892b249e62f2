/*
 * Keeps one ConsolidatedConfigEntity per device, found through the BY_DEVICE named query, holding
 * a CCStateEnum state and an XML configuration still to be pushed. publishDeviceSpecificConfig
 * merges generated configurations into that XML and makes the candidate a draft, while approval
 * and reset change only the state. deployConsolidatedConfig joins the requested template
 * configurations with the pending XML, pushes the result through IConfigurationService, and clears
 * the XML once the push succeeds. Every change is made on managed or persisted entities, so it
 * reaches the database with the container's transaction. convertXmlToCli turns a configuration
 * document into set-command lines.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.jpa.ConsolidatedConfigEntity;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The candidate configuration of each device: created when the device is discovered, moved through draft and
 * approved, its pending configuration pushed to the device through the configuration service, and removed with the
 * device.
 */
@Stateless(name = "ConsolidatedConfigManagerEJB")
@Local(ConsolidatedConfigManager.class)
@Remote(ConsolidatedConfigManager.class)
public class ConsolidatedConfigManagerBean extends JobWorker implements ConsolidatedConfigManager {

    private static final Logger log = Logger.getLogger(ConsolidatedConfigManagerBean.class);

    /**
     * Injected by the container for the ConsolidatedConfigPersistenceUnit.
     */
    @PersistenceContext(unitName = "ConsolidatedConfigPersistenceUnit")
    private EntityManager em;

    /**
     * Every int id the public methods pass in, whatever its parameter name, is matched against the
     * entity's deviceId here. When several rows match, the first one the query returns is used;
     * when none matches, the result is null.
     */
    private ConsolidatedConfigEntity find(int deviceId) {
        List<?> found = em.createNamedQuery(ConsolidatedConfigEntity.BY_DEVICE).setParameter("deviceId", deviceId)
                .getResultList();
        return found.isEmpty() ? null : (ConsolidatedConfigEntity) found.get(0);
    }

    /**
     * A device without a candidate is skipped silently. The found entity is managed, so the new
     * state and timestamp are written without a merge.
     */
    private void setState(int deviceId, CCStateEnum state) {
        ConsolidatedConfigEntity cc = find(deviceId);
        if (cc != null) {
            cc.setState(state);
            cc.setLastUpdatedTime(System.currentTimeMillis());
        }
    }

    /**
     * Creates the candidate only when the device has none, so a second call changes nothing and
     * never resets an existing candidate's state or XML.
     */
    public void createCandidateConfig(int ccId) {
        if (find(ccId) == null) {
            ConsolidatedConfigEntity cc = new ConsolidatedConfigEntity();
            cc.setDeviceId(ccId);
            cc.setState(CCStateEnum.CREATED);
            cc.setLastUpdatedTime(System.currentTimeMillis());
            em.persist(cc);
        }
    }

    /**
     * Returns a fresh copy of the entity's fields, or null when the device has no candidate;
     * changing the returned info does not touch the entity.
     */
    public ConsolidatedConfigInfo getConsolidatedConfigInfo(int ccId) {
        ConsolidatedConfigEntity cc = find(ccId);
        if (cc == null) {
            return null;
        }
        ConsolidatedConfigInfo info = new ConsolidatedConfigInfo(String.valueOf(cc.getDeviceId()));
        info.setConsolidatedConfigId(cc.getId());
        info.setDeviceId(cc.getDeviceId());
        info.setState(cc.getState());
        info.setCcXml(cc.getCcXml());
        info.setLastUpdatedTime(cc.getLastUpdatedTime());
        return info;
    }

    /**
     * Ids without a candidate are passed over, and the result is true in every case.
     */
    public boolean approveConsolidatedConfigsForModeledDevices(int[] ids, ApiContextInterface apiContext) {
        for (int id : ids) {
            setState(id, CCStateEnum.APPROVED);
        }
        return true;
    }

    public void changeConsolidatedConfigStateToDraft(int ccId, ApiContextInterface apiContext) {
        setState(ccId, CCStateEnum.DRAFT_GENERATED);
    }

    /**
     * Deleting for a device that has no candidate does nothing.
     */
    public void deleteConsolidatedConfig(int ccId, ApiContextInterface apiContext) {
        ConsolidatedConfigEntity cc = find(ccId);
        if (cc != null) {
            em.remove(cc);
        }
    }

    /** Without the approval workflow, a candidate waiting for review or approval counts as approved. */
    public void resetToNonApprovalWorkflow() throws Exception {
        // Only candidates in these two states change; approved ones and any other state are left
        // alone. The two states are bound as a list to :states.
        List<?> waiting = em.createNamedQuery(ConsolidatedConfigEntity.BY_STATES).setParameter("states",
                Arrays.asList(CCStateEnum.DRAFT_GENERATED, CCStateEnum.READY_FOR_REVIEW))
                .getResultList();
        for (Object cc : waiting) {
            ((ConsolidatedConfigEntity) cc).setState(CCStateEnum.APPROVED);
        }
    }

    /** The configuration the candidate still holds for the device (null when nothing is pending). */
    public String getPushingDeltaConfigXml(int ccId) {
        // A device without a candidate also gives null, the same as one with nothing pending.
        ConsolidatedConfigEntity cc = find(ccId);
        return cc == null ? null : cc.getCcXml();
    }

    /**
     * Pushes each device's candidate configuration: the templates assigned to the device for deployment, then its
     * pending configuration. Once the device took it, nothing is pending and the templates are deployed there.
     */
    public JobInfoTO deployConsolidatedConfig(int[] ccIds, ScheduleContext scheduleContext) {
        // The three services are looked up once per call and reused for every device in the loop.
        IConfigurationService configService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
        CmpTemplateDeviceAssociationManager associations = (CmpTemplateDeviceAssociationManager) JxServiceLocator
                .lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
        ConfigTemplateManager templates = (ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB");
        for (int id : ccIds) {
            ConsolidatedConfigEntity cc = find(id);
            if (cc == null) {
                continue;
            }
            // Only associations still in DEPLOYMENT_REQUESTED are taken, with null passed as the
            // first argument.
            List<TemplateDeviceAssociationMO> requested = associations.getTemplateToDeviceAssociationbyDeviceIDandDeployStatus(
                    null, id, TemplateDeviceAssociationMO.DeployStatusEnum.DEPLOYMENT_REQUESTED);
            try {
                // Starts as null so that append returns the first non-null part unchanged.
                // Template configurations come first and the pending XML last, so the pending
                // statements follow the template ones; for two templates A and B plus pending P,
                // A's root receives B's top-level children and then P's.
                String config = null;
                for (TemplateDeviceAssociationMO template : requested) {
                    config = append(config, templates.getCommittedConfigData(template.getTemplateMOID(), null, null));
                }
                config = append(config, cc.getCcXml());
                // Neither templates nor pending XML gave anything, so the device is skipped
                // without a push and its associations stay requested.
                if (config == null) {
                    continue;
                }
                // A one-entry map keyed by the device id, so the status is read back under that
                // same key.
                Map<Integer, String> push = new HashMap<Integer, String>();
                push.put(id, config);
                StatusMessage status = configService.pushConfiguration(push, true).get(id);
                log.info("Consolidated configuration of device " + id + " deployed: " + status.getStatusCode());
                // Only on Success is the pending XML cleared and are the associations marked
                // deployed; on any other code everything stays as it was, so a later call pushes
                // again.
                if (status.getStatusCode() == net.jalnero.jmp.cmp.netconf.StatusCodeType.Success) {
                    cc.setCcXml(null);
                    cc.setLastUpdatedTime(System.currentTimeMillis());
                    for (TemplateDeviceAssociationMO template : requested) {
                        template.setDeployStatus(TemplateDeviceAssociationMO.DeployStatusEnum.DEPLOYED);
                        template.setDeployJobDate(new Date());
                        associations.setTemplateToDeviceAssociation(template);
                    }
                }
            } catch (Exception e) {
                // A failure on one device, including a parse error raised by append, is logged,
                // and the loop goes on with the next device.
                log.error("Consolidated configuration of device " + id + " not deployed", e);
            }
        }
        // No job info is returned; the whole push happens within this call.
        return null;
    }

    /** The configuration as set commands, one line per leaf: "set system host-name a". */
    public String convertXmlToCli(int ccId, String xml) {
        // Any parse failure, including null or non-XML input, ends as an IllegalArgumentException
        // carrying the parser's message.
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            List<String> lines = new ArrayList<String>();
            // The root element contributes no word; each element child starts its own lines under
            // "set", and text or comment nodes at this level are ignored.
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    setLines((Element) n, "set", lines);
                }
            }
            StringBuilder cli = new StringBuilder();
            for (String line : lines) {
                // Lines are joined with newlines, with none at the end; a root without element
                // children gives an empty string.
                cli.append(cli.length() == 0 ? "" : "\n").append(line);
            }
            return cli.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a configuration: " + e.getMessage(), e);
        }
    }

    /**
     * Builds the command path while descending. A leaf (no element children) adds one line of the
     * path plus its trimmed, quoted text, or just the path when the text is blank; for example,
     * <system><host-name>a</host-name></system> under "set" adds "set system host-name a".
     */
    private static void setLines(Element e, String prefix, List<String> lines) {
        String path = prefix + " " + e.getTagName();
        List<Element> children = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                children.add((Element) n);
            }
        }
        if (children.isEmpty()) {
            String value = e.getTextContent().trim();
            lines.add(value.isEmpty() ? path : path + " " + quote(value));
            return;
        }
        // A first child called name acts as the list key and joins the path instead of making its
        // own line, while a name child in a later position is handled as an ordinary leaf.
        // Example: <interface><name>ge-0/0/0</name><unit><name>0</name></unit></interface> under
        // "set interfaces" gives "set interfaces interface ge-0/0/0 unit 0".
        Element name = children.get(0).getTagName().equals("name") ? children.get(0) : null;
        if (name != null) {
            path = path + " " + quote(name.getTextContent().trim());
            children.remove(0);
            // An entry that holds only its key still needs a line, or it would drop out of the
            // output.
            if (children.isEmpty()) {
                lines.add(path);
            }
        }
        for (Element child : children) {
            setLines(child, path, lines);
        }
    }

    /**
     * Values without whitespace or double quotes pass through unchanged; any other value is
     * wrapped in double quotes with its inner quotes escaped, so my host becomes "my host" and a"b
     * becomes "a\"b".
     */
    private static String quote(String value) {
        return value.matches("[^\\s\"]+") ? value : "\"" + value.replace("\"", "\\\"") + "\"";
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO generateConsolidatedConfig(int[] devices, net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigSettings settings, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO generateConsolidatedConfigDraft(int[] devices, net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigSettings settings, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO regenerateConsolidatedConfig(int[] ccIds, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO prepareConsolidatedConfig(int[] ccIds, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO generateAndPrepareConsolidatedConfig(int[] devices, net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigSettings settings, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public boolean approveConsolidatedConfigs(int[] ids, net.jalnero.jmp.ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public boolean rejectConsolidatedConfigs(int[] ids, net.jalnero.jmp.ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO validateConsolidatedConfig(int[] ccIds, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public void enablePublishedConfig(int ccID, int deviceId) {
        throw new UnsupportedOperationException();
    }

    public void disablePublishedConfig(int ccID, int deviceId) {
        throw new UnsupportedOperationException();
    }

    public void deleteSpecificConfig(int ccID, int deviceId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigInfo> getConsolidatedConfigInfo(int[] appIds, net.jalnero.jmp.PagingContext pagingCtx) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.consolidatedConfig.PreparedConfig> getPreparedConfigsInCC(int ccId, net.jalnero.jmp.cems.configManager.consolidatedConfig.PreparedConfig.FormatEnum typeFilter) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.ConfigConflictReport getConsolidatedConfigConflictReport(int ccId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.ConfigValidationReport getConsolidatedConfigValidationReport(int ccId) {
        throw new UnsupportedOperationException();
    }

    public java.lang.String addCommentToConsolidatedConfig(int ccId, java.lang.String comment) {
        throw new UnsupportedOperationException();
    }

    public java.lang.String getConsolidatedConfigChangeLogs(int ccId) {
        throw new UnsupportedOperationException();
    }

    public java.util.List<net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig> getGeneratedConfigsInCC(int ccId, java.lang.String cpeType) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds the generated configuration to the device's pending configuration (its top-level statements after those
     * already pending); the candidate is a draft again. A device without a candidate gets one.
     */
    public void publishDeviceSpecificConfig(int ccId, GeneratedConfig generatedConfig, ApiContextInterface apiContext) {
        // A device without a candidate gets one first, and the persisted candidate is found again,
        // so the append below always has an entity to write into.
        ConsolidatedConfigEntity cc = find(ccId);
        if (cc == null) {
            createCandidateConfig(ccId);
            cc = find(ccId);
        }
        // The opaque bytes are decoded as UTF-8 and appended after the pending statements; on the
        // first publish, append just returns the decoded XML.
        cc.setCcXml(append(cc.getCcXml(), new String(generatedConfig.getOpaqueConfigData(), java.nio.charset.StandardCharsets.UTF_8)));
        // Publishing makes the candidate a draft again, even if it had been approved.
        cc.setState(CCStateEnum.DRAFT_GENERATED);
        cc.setLastUpdatedTime(System.currentTimeMillis());
    }

    /** The configuration with the added one's top-level statements after its own (either may be null). */
    private static String append(String config, String added) {
        // If either side is null, the other is returned unchanged, so two nulls give null and no
        // parsing happens.
        if (config == null || added == null) {
            return config == null ? added : config;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // The pending root element is kept; the added document's root is dropped, and only its
            // children move over.
            Element pending = f.newDocumentBuilder().parse(new InputSource(new StringReader(config))).getDocumentElement();
            Element more = f.newDocumentBuilder().parse(new InputSource(new StringReader(added))).getDocumentElement();
            // importNode deep-copies each child into the pending document, which appendChild needs
            // because a DOM node cannot be inserted into another document. Whitespace text and
            // comments come along too; for example, <configuration><system/></configuration> plus
            // <configuration><interfaces/></configuration> gives one configuration root holding
            // system and then interfaces.
            for (Node n = more.getFirstChild(); n != null; n = n.getNextSibling()) {
                pending.appendChild(pending.getOwnerDocument().importNode(n, true));
            }
            // The merged tree is serialized by TemplateVariableBindingUtils.outputXmlDoc, which
            // decides the exact text layout.
            return net.jalnero.jmp.utils.TemplateVariableBindingUtils.outputXmlDoc(pending);
        } catch (Exception e) {
            // deployConsolidatedConfig catches this per device, while publishDeviceSpecificConfig
            // lets it reach its caller.
            throw new IllegalArgumentException("Not a configuration: " + e.getMessage(), e);
        }
    }

    public void unpublishDeviceSpecificConfig(int ccId, net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig generatedConfig, net.jalnero.jmp.ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public void deleteConsolidatedConfigAndDSC(int ccId) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO generateConsolidatedConfigDraftInternal(int[] devices, net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigSettings settings, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext scheduleContext, int callInstanceId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO prepareConsolidatedConfigInternal(int[] ccIds, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext scheduleContext, int callInstanceId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO generateAndPrepareConsolidatedConfigInternal(int[] devices, net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigSettings settings, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext scheduleContext, int callInstanceId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigJobResult> getConsolidatedConfigJobResultsByJobId(net.jalnero.jmp.PagingContext pagingCtx, int jobInstanceId) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.PagingResult<net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigJobResult> getConsolidatedConfigJobResults(net.jalnero.jmp.PagingContext pagingCtx, int ccJobId, net.jalnero.jmp.cmp.jobManager.JobStatus jobStatus, boolean latestOnly) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigJobResult getConsolidatedConfigJobResultById(int jobResultId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO postExecuteConsolidatedConfigJobs(int[] ccIds, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO validateConsolidatedConfigInternal(int[] ccIds, net.jalnero.jmp.cmp.jobManager.InternalScheduleContext scheduleContext, int callInstanceId) {
        throw new UnsupportedOperationException();
    }

    public void updateSeqNum(java.util.List<net.jalnero.jmp.cems.configManager.consolidatedConfig.GeneratedConfig> configs) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cmp.jobManager.JobInfoTO deployConsolidatedConfigJob(int[] ccIds, net.jalnero.jmp.ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public void synchronizedCCTagChange(int ccId, boolean tagged, net.jalnero.jmp.ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigInfo getLatestMergedCandidateConfig(int ccId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigInfo getLatestMergedCandidateConfig(int ccId, boolean isforce) {
        throw new UnsupportedOperationException();
    }

    public void needToUpdateCandidateConfig(int ccId) {
        throw new UnsupportedOperationException();
    }

    public void updateOOBHandlingMethod(int ccId, java.lang.String methodType) {
        throw new UnsupportedOperationException();
    }

    public java.lang.Long getLastCCUpdateTime(int lastCCIDUsed) {
        throw new UnsupportedOperationException();
    }

    public java.lang.Integer getDeviceSpecificEntityCountByCommitType(java.util.List<java.lang.Integer> commitTypes, int deviceModelId) {
        throw new UnsupportedOperationException();
    }

    public void setConfirmedCommitTimeout(int confirmedCommitId, java.lang.Integer confirmedCommitTimeout, java.lang.String commitType) throws java.lang.Exception {
        throw new UnsupportedOperationException();
    }

    public void reorderDSCPerDevice(java.lang.Integer deviceId, java.lang.String commitType, int responderId) {
        throw new UnsupportedOperationException();
    }

    public net.jalnero.jmp.cems.configManager.InbandChangeUpdateResult getInbandChangeContent(int projectId, java.lang.String changeId) {
        throw new UnsupportedOperationException();
    }

}
