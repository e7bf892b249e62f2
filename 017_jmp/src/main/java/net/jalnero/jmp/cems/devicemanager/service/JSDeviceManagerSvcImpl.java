/*
 * Answers device requests over REST: endpoints that take a device id first resolve it with
 * device(id), which passes the lookup through found, then call the EJB for that area, looked up
 * again on every call. Long-running actions (delete, resync, discovery, syslog) return a Task
 * filled by task from the created job, and changes are audited after the EJB call returns.
 * Configuration reads fetch the latest stored configuration and may narrow it with an XPath. RPCs,
 * audits and imports go to the configuration service one device per call, keyed by its id. Paging
 * always comes from the request context RESTEasy holds, defaulting to an empty PagingContext.
 */
package net.jalnero.jmp.cems.devicemanager.service;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ChangeRequestDO;
import net.jalnero.jmp.cems.configManager.DeviceImportConfigDO;
import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.ChangeRequestMgrIrtf;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device.ChangeRequests;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device.ConnectionStatus;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device.ManagedStatus;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceConfigurationLinks;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceExpandedConfiguration;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceImportConfig;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceRawConfiguration;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Devices;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSConfiguration;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSManagedElements;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSStatusMessage;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSXPath;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.NetConfMsg;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.NetConfReplies;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.NetConfReply;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryResults;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryRule;
import net.jalnero.jmp.cems.inventory.DeleteDevicesManager;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cmp.async.SyslogTask;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.SyslogManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogSubscription;
import net.jalnero.jmp.interceptors.Queue.QueueInfo;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.websvc.common.DtoCopier;
import net.jalnero.jmp.websvc.common.RestServiceRoot;

import org.jboss.resteasy.spi.HttpRequest;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The device-management REST service: the devices of DeviceManagerEJB with their status, managed elements
 * (InventoryManagerEJB), configuration (the inventory's running configuration, matched and imported through
 * ConfigServiceEJB), change requests (ChangeRequestManagerBeanEJB), RPCs (ConfigServiceEJB), syslog subscriptions
 * (SyslogManagerBeanEJB), deletion, resync and discovery results as jobs.
 */
@Path("/space/device-management")
@XmlRootElement(name = "device-management")
public class JSDeviceManagerSvcImpl extends RestServiceRoot implements JSDeviceManagerSvc {
    /**
     * Prefix of each device DTO's uri; dto appends the id, so device 5 gets ".../devices/5".
     */
    private static final String DEVICES = "/api/space/device-management/devices/";

    private DeviceManagerItf devices() {
        return locateEJB(DeviceManagerItf.class, "DeviceManagerEJB", "DeviceManager");
    }

    private InventoryManager inventory() {
        return locateEJB(InventoryManager.class, "InventoryManagerEJB", "InventoryManager");
    }

    private IConfigurationService config() {
        return locateEJB(IConfigurationService.class, "ConfigServiceEJB", "ConfigService");
    }

    /**
     * Every id-taking endpoint resolves the device here, so the missing case is handled once by
     * found, labelled for example "Device 5".
     */
    private DeviceDO device(int id) {
        return found(devices().getADeviceById(id), "Device " + id);
    }

    /**
     * Only the request context is read; when it or its paging is absent, a new PagingContext is
     * used so EJB calls never get null from here.
     */
    private static PagingContext paging() {
        UriContext uriContext = ResteasyProviderFactory.getContextData(UriContext.class);
        return uriContext == null || uriContext.getPagingCtxt() == null ? new PagingContext() : uriContext.getPagingCtxt();
    }

    /**
     * Fills the Task instance the caller passes, so getSyslogEvents can hand in a SyslogTask and
     * cast the result back; a null job becomes 500 with a fixed message.
     */
    private static Task task(JobInfoTO job, Task task) {
        if (job == null) {
            throw new WebApplicationException(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity("The job could not be created").build());
        }
        task.setId(job.getId());
        return task;
    }

    /**
     * A missing schedule context means a new default one, which the EJB receives instead of null.
     */
    private static ScheduleContext schedule(ScheduleContext context) {
        return context != null ? context : new ScheduleContext();
    }

    @Override
    public JSDeviceManagerSvc getRoot() {
        return this;
    }

    /**
     * Connection and managed status are wrapper objects on the DTO, so after the generic copy they
     * are built from the DeviceDO's flat fields.
     */
    private static Device dto(DeviceDO d) {
        Device device = DtoCopier.copy(d, Device.class);
        device.setUri(DEVICES + d.getId());
        ConnectionStatus connection = new ConnectionStatus();
        connection.setStatus(d.getConnectionStatus());
        device.setConnectionStatus(connection);
        device.setManagedStatus(managedStatus(d));
        return device;
    }

    @Override
    public Devices getAllDevices() {
        PagingContext paging = paging();
        List<Device> list = new ArrayList<Device>();
        // The paging context is passed to the query and read again afterwards for its total.
        for (DeviceDO d : devices().getAllDevices(paging)) {
            list.add(dto(d));
        }
        Devices all = new Devices();
        all.setDevices(list);
        // Never below the rows returned: a total of 0 with 4 devices on the page reports 4.
        all.setTotalSize(Math.max(paging.getTotalRecords(), list.size()));
        return all;
    }

    @Override
    public Device getDeviceById(Integer id) {
        return dto(device(id));
    }

    @Override
    public Task removeDeviceByID(Integer id) {
        // Resolved first so an unknown id fails before a delete job exists, and so the audit entry
        // can name the device.
        DeviceDO device = device(id);
        DeleteDevicesManager delete = locateEJB(DeleteDevicesManager.class, "DeleteDevicesManagerEJB", "DeleteDevicesManager");
        // Deletion always runs with a new ScheduleContext, so this endpoint cannot schedule it;
        // the task id is the delete job's id.
        Task task = task(delete.executeDeleteDevices(new ArrayList<DeviceDO>(Collections.singletonList(device)), new ScheduleContext()), new Task());
        addModifiedObjectToAuditLog(device, "Delete device " + device.getName());
        return task;
    }

    /** Runs the message's RPCs on the device, or, without RPCs, loads its configuration onto it. */
    private NetConfMsg netconf(Integer id, NetConfMsg msg) {
        // Existence check only; the device record is not used further.
        device(id);
        NetConfMsg reply = new NetConfMsg();
        reply.setDevId(id);
        NetConfReplies replies = new NetConfReplies();
        List<NetConfReply> list = new ArrayList<NetConfReply>();
        try {
            // RPC commands take precedence: when a message has both commands and a configuration,
            // the configuration is ignored.
            if (msg.getRpcCommands() != null && msg.getRpcCommands().getRpcCommand() != null) {
                // The service works on maps keyed by device id, so a one-entry map is sent and
                // only this device's answers are read back; no answers leave the list empty.
                Map<Integer, List<String>> asked = new HashMap<Integer, List<String>>();
                asked.put(id, msg.getRpcCommands().getRpcCommand());
                List<StatusMessage> answers = config().getRpcCommand(asked).get(id);
                if (answers != null) {
                    for (StatusMessage m : answers) {
                        // For RPCs the reply text is the device's reply; for a configuration push
                        // below it is the error message.
                        list.add(netconfReply(m, m.getReply()));
                    }
                }
            } else if (msg.getConfiguration() != null) {
                Map<Integer, String> configs = new HashMap<Integer, String>();
                configs.put(id, msg.getConfiguration());
                StatusMessage m = config().pushConfiguration(configs).get(id);
                if (m != null) {
                    list.add(netconfReply(m, m.getErrorMessage()));
                }
            } else {
                // Thrown inside the try but rethrown unchanged by the first catch, so it stays 400
                // instead of becoming 500.
                throwWebApplicationException(Response.Status.BAD_REQUEST, "Neither rpcCommands nor configuration given");
            }
        } catch (WebApplicationException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure from the configuration service becomes 500 with the exception's
            // message.
            throwWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        replies.setNetConfReply(list);
        reply.setNetConfReplies(replies);
        // The overall status is the last reply's status: replies with codes A then B report B, and
        // no replies report "Failure".
        reply.setStatus(list.isEmpty() ? "Failure" : list.get(list.size() - 1).getStatus());
        return reply;
    }

    private static NetConfReply netconfReply(StatusMessage m, String data) {
        NetConfReply r = new NetConfReply();
        // The code's text form is used, and a null code leaves the status null.
        r.setStatus(m.getStatusCode() == null ? null : m.getStatusCode().toString());
        r.setReplyMsgData(data);
        return r;
    }

    /**
     * The four RPC forms all delegate to netconf and behave alike.
     */
    @Override
    public NetConfMsg performOperationsJSON(Integer id, NetConfMsg rpcJson) {
        return netconf(id, rpcJson);
    }

    @Override
    public NetConfMsg performOperationsJSON_v2(Integer id, NetConfMsg rpcJson) {
        return netconf(id, rpcJson);
    }

    @Override
    public NetConfMsg performOperationsXML(Integer id, NetConfMsg rpcJson) {
        return netconf(id, rpcJson);
    }

    @Override
    public NetConfMsg performOperationsXML_v2(Integer id, NetConfMsg rpcJson) {
        return netconf(id, rpcJson);
    }

    /** The configuration service has no scheduled RPC; the scheduled forms are not served. */
    private void unscheduled() {
        // Always throws 501 Not Implemented, so every scheduled form fails the same way.
        throw new WebApplicationException(Response.status(501).entity("Scheduled RPCs are not supported by the configuration service").build());
    }

    @Override
    public Task performOperationsScheduled(Integer id, NetConfMsg rpcJson) {
        unscheduled();
        // Never reached, since unscheduled always throws; the return only satisfies the method's
        // type.
        return null;
    }

    @Override
    public Task performOperationsScheduled_v3(Integer id, NetConfMsg rpcJson) {
        unscheduled();
        return null;
    }

    private SyslogManagerItf syslog() {
        return locateEJB(SyslogManagerItf.class, "SyslogManagerBeanEJB.remote", "SyslogManager");
    }

    @Override
    public SyslogTask getSyslogEvents(SyslogSubscription filter, HttpRequest request) {
        // Events are sent to the queue found in the request context; without one, the filter's
        // queue url is set to null.
        QueueInfo queue = ResteasyProviderFactory.getContextData(QueueInfo.class);
        filter.setQueueUrl(queue == null ? null : queue.getURL());
        // The cast holds because task returns the same SyslogTask instance passed in.
        return (SyslogTask) task(syslog().initiateSyslogJob(filter, new ScheduleContext()), new SyslogTask());
    }

    @Override
    public Response stopSyslogEvents(Integer id) {
        try {
            // false is read as no such job and answered 404, a thrown error gives 500, and success
            // is 204 with no body.
            if (!syslog().stopSyslogJob(id)) {
                return invalidResponse(Response.Status.NOT_FOUND, "No syslog subscription job " + id);
            }
        } catch (Exception e) {
            return invalidResponse(Response.Status.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        return Response.noContent().build();
    }

    @Override
    public ChangeRequests getChangeRequestsByDeviceId(Integer id) {
        DeviceDO device = device(id);
        ChangeRequestMgrIrtf crs = locateEJB(ChangeRequestMgrIrtf.class, "ChangeRequestManagerBeanEJB", "ChangeRequestManager");
        List<ChangeRequests.ChangeRequest> list = new ArrayList<ChangeRequests.ChangeRequest>();
        // Change requests are keyed by the logical device uuid derived from the device id, not the
        // numeric id; each DTO then gets the requested id as a Long.
        for (ChangeRequestDO cr : crs.getAllChangeRequestsByDeviceId(ConfigUtils.getCmpLogicalDeviceUuid(device.getId()), paging())) {
            ChangeRequests.ChangeRequest dto = DtoCopier.copy(cr, ChangeRequests.ChangeRequest.class);
            dto.setDeviceId(Long.valueOf(id));
            list.add(dto);
        }
        ChangeRequests all = new ChangeRequests();
        all.setCr(list);
        return all;
    }

    @Override
    public DeviceConfigurationLinks getDeviceConfigurationOptions(Integer id) {
        // The links object carries only the id, and is built only after the device is confirmed to
        // exist.
        device(id);
        DeviceConfigurationLinks links = new DeviceConfigurationLinks();
        links.setId(id);
        return links;
    }

    /** The device's configuration as its last import stored it (ConfigServiceEJB); raw and expanded are the same there. */
    private String configuration(Integer id, boolean raw, JSXPath xpath) {
        device(id);
        String stored;
        try {
            // Only ConfigurationException is caught and wrapped here; other exceptions propagate
            // as thrown.
            stored = config().getLatestConfiguration(id, null);
        } catch (ConfigurationException e) {
            throw new WebApplicationException(e);
        }
        // A device with no stored configuration goes through found instead of yielding null.
        String xml = found(stored, "Configuration of device " + id);
        // Without an XPath, or with a null expression, the whole stored XML is returned.
        return xpath == null || xpath.getXpath() == null ? xml : select(xml, xpath.getXpath());
    }

    /** The parts of the configuration the XPath selects. */
    private String select(String xml, String xpath) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are not expanded and any DOCTYPE makes parsing fail, which ends in
            // the 400 below.
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            // Evaluated as a node set, so an expression that yields a number or string, such as
            // count(), fails and is answered 400.
            NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODESET);
            javax.xml.transform.Transformer out = TransformerFactory.newInstance().newTransformer();
            // Each node is written without an XML declaration so the pieces can be joined into one
            // string.
            out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter text = new StringWriter();
            // Matched nodes are written one after another with no separator; no match gives an
            // empty string, not an error.
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                out.transform(new DOMSource(node), new StreamResult(text));
            }
            return text.toString();
        } catch (Exception e) {
            // Any failure, in parsing or evaluation, becomes 400 naming the expression, even when
            // the stored XML caused it.
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity("Invalid XPath " + xpath + ": " + e.getMessage()).build());
        }
    }

    private DeviceExpandedConfiguration expanded(Integer id, JSXPath xpath) {
        DeviceExpandedConfiguration c = new DeviceExpandedConfiguration();
        c.setId(id);
        c.setConfiguration(configuration(id, false, xpath));
        return c;
    }

    private DeviceRawConfiguration raw(Integer id, JSXPath xpath) {
        DeviceRawConfiguration c = new DeviceRawConfiguration();
        c.setId(id);
        c.setConfiguration(configuration(id, true, xpath));
        return c;
    }

    /**
     * The eight configuration getters ignore the UriContext and share configuration(); raw and
     * expanded differ only in the DTO class returned.
     */
    @Override
    public DeviceExpandedConfiguration getExpandedConfigurationContent(Integer id, UriContext ctx) {
        return expanded(id, null);
    }

    @Override
    public DeviceExpandedConfiguration getExpandedConfigurationContent_v2(Integer id, UriContext ctx) {
        return expanded(id, null);
    }

    @Override
    public DeviceExpandedConfiguration getExpandedConfigurationContent(Integer id, UriContext ctx, JSXPath jsXpath) {
        return expanded(id, jsXpath);
    }

    @Override
    public DeviceExpandedConfiguration getExpandedConfigurationContent_v2(Integer id, UriContext ctx, JSXPath jsXpath) {
        return expanded(id, jsXpath);
    }

    @Override
    public DeviceRawConfiguration getRawConfigurationContent(Integer id, UriContext ctx) {
        return raw(id, null);
    }

    @Override
    public DeviceRawConfiguration getRawConfigurationContent_v2(Integer id, UriContext ctx) {
        return raw(id, null);
    }

    @Override
    public DeviceRawConfiguration getRawConfigurationContent(Integer id, UriContext ctx, JSXPath jsXpath) {
        return raw(id, jsXpath);
    }

    @Override
    public DeviceRawConfiguration getRawConfigurationContent_v2(Integer id, UriContext ctx, JSXPath jsXpath) {
        return raw(id, jsXpath);
    }

    /** Whether the configlet merges with the device's running configuration, as the configuration service validates it. */
    private JSStatusMessage match(JSConfiguration configuration, Integer id) {
        device(id);
        // Without a configlet there is nothing to validate, so the request is rejected as 400.
        if (configuration == null || configuration.getDeviceConfig() == null) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "deviceConfig is required");
        }
        Map<Integer, List<String>> configs = new HashMap<Integer, List<String>>();
        // The configlet is sent as a one-element list in a one-entry map keyed by device id.
        configs.put(id, Collections.singletonList(configuration.getDeviceConfig()));
        StatusMessage m;
        try {
            m = config().validateMergedConfiguration(configs).get(id);
        } catch (Exception e) {
            // Any validation failure is answered as 400 with the exception's message as body.
            throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(e.getMessage()).build());
        }
        // Only this device's status is read from the returned map and copied to the DTO.
        return DtoCopier.copy(m, JSStatusMessage.class);
    }

    /**
     * The six audit endpoints all call match, so raw and expanded audits validate in the same way.
     */
    @Override
    public JSStatusMessage auditExpandedConfiguration_JSON(JSConfiguration configuration, Integer id) {
        return match(configuration, id);
    }

    @Override
    public JSStatusMessage auditExpandedConfiguration_JSON_v2(JSConfiguration configuration, Integer id) {
        return match(configuration, id);
    }

    @Override
    public JSStatusMessage auditExpandedConfiguration_XML(JSConfiguration configuration, Integer id) {
        return match(configuration, id);
    }

    @Override
    public JSStatusMessage auditRawConfiguration_JSON(JSConfiguration configuration, Integer id) {
        return match(configuration, id);
    }

    @Override
    public JSStatusMessage auditRawConfiguration_JSON_v2(JSConfiguration configuration, Integer id) {
        return match(configuration, id);
    }

    @Override
    public JSStatusMessage auditRawConfiguration_XML(JSConfiguration configuration, Integer id) {
        return match(configuration, id);
    }

    /** Imports the device's configuration from the device, as a resync does, and answers what was imported. */
    private DeviceImportConfig synch(DeviceImportConfig config, Integer id) {
        DeviceDO device = device(id);
        DeviceImportConfigDO request = new DeviceImportConfigDO();
        // The import type is fixed, so every form imports from the device itself.
        request.setType(DeviceImportConfigDO.ImportType.IMPORT_CONFIG_FROM_DEVICE);
        request.setDevice(device);
        Collection<DeviceImportConfigDO> results;
        try {
            // One request is sent; any failure becomes 500 with the exception's message.
            results = config().importConfiguration(null, Collections.singletonList(request));
        } catch (Exception e) {
            throw new WebApplicationException(Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).build());
        }
        DeviceImportConfig answer = new DeviceImportConfig();
        answer.setDevice(dto(device));
        // Only the first result is used; with none, the answer carries the device but no
        // configuration.
        if (results != null && !results.isEmpty()) {
            DeviceImportConfigDO result = results.iterator().next();
            answer.setConfiguration(result.getXmlConfig());
            answer.setRawConfiguration(result.getRawXmlConfig());
        }
        // Audited after the import call returns, naming the device.
        addModifiedObjectToAuditLog(device, "Synchronize configuration of device " + device.getName());
        return answer;
    }

    /**
     * The four import forms all delegate to synch and behave alike.
     */
    @Override
    public DeviceImportConfig importConfig_JSON(DeviceImportConfig config, Integer id) {
        return synch(config, id);
    }

    @Override
    public DeviceImportConfig importConfig_JSON_v2(DeviceImportConfig config, Integer id) {
        return synch(config, id);
    }

    @Override
    public DeviceImportConfig importConfig_XML(DeviceImportConfig config, Integer id) {
        return synch(config, id);
    }

    @Override
    public DeviceImportConfig importConfig_XML_v2(DeviceImportConfig config, Integer id) {
        return synch(config, id);
    }

    /**
     * Runs the rule as a discovery job: its targets, SNMP settings and credentials become the discovery manager's
     * classes of the same names.
     */
    @Override
    public Task discover(SystemDiscoveryRule discoveryRule) throws WebApplicationException {
        // At least one discovery target is required; null or empty target lists get 400.
        if (discoveryRule == null || discoveryRule.getDiscoveryMethods() == null || discoveryRule.getDiscoveryMethods().isEmpty()) {
            throwWebApplicationException(Response.Status.BAD_REQUEST, "No discovery targets given");
        }
        net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule rule =
                DtoCopier.copy(discoveryRule, net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule.class);
        // The generic copy fills plain properties, and the three collections are converted element
        // by element by model because their element classes differ from the DTO's.
        rule.setDiscoveryMethods(this.<net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget>model(discoveryRule.getDiscoveryMethods()));
        rule.setSnmpSettings(this.<net.jalnero.jmp.cems.systemDiscovery.SnmpSetting>model(discoveryRule.getSnmpSettings()));
        rule.setCredentials(this.<net.jalnero.jmp.cems.systemDiscovery.Credential>model(discoveryRule.getCredentials()));
        SystemDiscoveryManager discovery = locateEJB(SystemDiscoveryManager.class, "SystemDiscoveryManagerEJB", "SystemDiscoveryManager");
        // Discovery always runs with a new ScheduleContext; a null job becomes 500 through task.
        Task task = task(discovery.executeSystemDiscoveryRule(rule, new ScheduleContext()), new Task());
        // The audit entry is a description naming the rule, since no device object exists yet.
        addDescriptionToAuditLog("Discover devices: " + discoveryRule.getRuleName());
        return task;
    }

    /** Each DTO as the discovery manager's class of the same simple name. */
    @SuppressWarnings("unchecked")
    private <T> Collection<T> model(Collection<?> dtos) {
        // A null collection gives an empty list; a DTO whose simple name has no counterpart in the
        // systemDiscovery package is answered 400 naming that class.
        List<T> list = new ArrayList<T>();
        if (dtos != null) {
            for (Object dto : dtos) {
                try {
                    list.add((T) DtoCopier.copy(dto, Class.forName("net.jalnero.jmp.cems.systemDiscovery." + dto.getClass().getSimpleName())));
                } catch (ClassNotFoundException e) {
                    throwWebApplicationException(Response.Status.BAD_REQUEST, "Unsupported " + dto.getClass().getSimpleName());
                }
            }
        }
        return list;
    }

    @Override
    public SystemDiscoveryResults getSystemDiscoveryJobResults(int jobid) throws WebApplicationException {
        SystemDiscoveryManager discovery = locateEJB(SystemDiscoveryManager.class, "SystemDiscoveryManagerEJB", "SystemDiscoveryManager");
        List<net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryResult> list =
                new ArrayList<net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryResult>();
        try {
            // Paging comes from the request context; each result is copied to the v1 DTO, and any
            // failure is wrapped.
            for (Object r : discovery.getSystemDiscoveryJobResults(paging(), jobid)) {
                list.add(DtoCopier.copy(r, net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryResult.class));
            }
        } catch (Exception e) {
            throw new WebApplicationException(e);
        }
        SystemDiscoveryResults results = new SystemDiscoveryResults();
        results.setSystemDiscoveryResult(list);
        // Size counts only the results on this page.
        results.setSize(list.size());
        return results;
    }

    @Override
    public JSManagedElements getManagedElementByDeviceId(Integer id) {
        device(id);
        List<JSManagedElements.JSManagedElement> list = new ArrayList<JSManagedElements.JSManagedElement>();
        // At most one managed element is listed per device; none gives an empty list.
        ManagedElement me = inventory().findManagedElementByDeviceId(id);
        if (me != null) {
            JSManagedElements.JSManagedElement dto = new JSManagedElements.JSManagedElement();
            dto.setId(me.getId());
            dto.setIpAddr(me.getIpAddr());
            list.add(dto);
        }
        JSManagedElements all = new JSManagedElements();
        all.setElements(list);
        return all;
    }

    @Override
    public ManagedStatus getManagedStatusByDeviceId(Integer id) {
        return managedStatus(device(id));
    }

    /**
     * Shared by dto and getManagedStatusByDeviceId so both report the same wrapped value.
     */
    private static ManagedStatus managedStatus(DeviceDO d) {
        ManagedStatus status = new ManagedStatus();
        status.setStatus(d.getManagedStatus() == null ? null : d.getManagedStatus());
        return status;
    }

    @Override
    public ConnectionStatus getConnectionStatusByDeviceId(Integer id) {
        // The status is read from a fresh device lookup on every call.
        ConnectionStatus status = new ConnectionStatus();
        status.setStatus(device(id).getConnectionStatus());
        return status;
    }

    @Override
    public Task executeResyncDevices(Integer id, ScheduleContext context) {
        DeviceDO device = device(id);
        ResyncDevicesManager resync = locateEJB(ResyncDevicesManager.class, "ResyncDevicesManagerEJB", "ResyncDevicesManager");
        // Unlike delete, resync follows the caller's schedule, falling back to a default one when
        // none is given.
        Task task = task(resync.executeResyncDevices(Collections.singletonList(device), schedule(context)), new Task());
        addModifiedObjectToAuditLog(device, "Resynchronize device " + device.getName());
        return task;
    }
}
