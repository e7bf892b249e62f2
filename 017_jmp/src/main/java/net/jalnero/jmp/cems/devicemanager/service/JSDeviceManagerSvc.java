/*
 * Declares a JAX-RS REST contract for device management: verbs, paths and vendor media types are
 * mapped onto methods that list and delete devices, send NETCONF RPCs, read and match device
 * configuration, sync configuration, run discovery, manage syslog subscriptions and report device
 * status. Many methods share the same path and verb and differ only in the media types they
 * consume or produce, so the framework picks one from the request's Content-Type and Accept
 * headers. The version parameter inside those types is all that separates the v1, v2 and v3
 * variants. Operations that return Task hand back a task object rather than the finished result.
 * Each @RBAC annotation names a CRUD kind and a capability string for its endpoint.
 */
package net.jalnero.jmp.cems.devicemanager.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.rbac.CRUDEnum;
import net.jalnero.jmp.annotation.rbac.RBAC;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device.ChangeRequests;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device.ConnectionStatus;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceConfigurationLinks;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceExpandedConfiguration;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceImportConfig;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.DeviceRawConfiguration;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Devices;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSConfiguration;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSManagedElements;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSStatusMessage;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.JSXPath;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.Device.ManagedStatus;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.NetConfMsg;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryResults;
import net.jalnero.jmp.cems.devicemanager.service.dto.v1.SystemDiscoveryRule;
import net.jalnero.jmp.cmp.async.SyslogTask;
import net.jalnero.jmp.cmp.async.Task;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogSubscription;
import net.jalnero.jmp.parsers.annotations.ParseContext;
import net.jalnero.jmp.parsers.common.UriContext;

import org.jboss.resteasy.annotations.cache.Cache;
import org.jboss.resteasy.spi.HttpRequest;

/**
 * Root path for every method below; because JAX-RS reads resource annotations from interface
 * methods, an implementing class gets these mappings without repeating them.
 */
@Path("/")
public interface JSDeviceManagerSvc {

    /**
     * Vendor media types follow one pattern: a resource segment, a +json or +xml suffix, and a
     * version parameter, so a JSON/XML pair exists for most resources and request dispatch depends
     * on the exact string.
     */
    public static final String DEVICE_MANAGEMENT_TYPE_DEVICES_JSON = "application/vnd.net.juniper.space.device-management.devices+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_DEVICES_XML = "application/vnd.net.juniper.space.device-management.devices+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_DEVICE_JSON = "application/vnd.net.juniper.space.device-management.device+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_DEVICE_XML = "application/vnd.net.juniper.space.device-management.device+xml;version=1";
    public static final String DEVICE_MANAGEMENT_NETCONF_RPC_XML = "application/vnd.net.juniper.space.device-management.rpc+xml;version=1";
    public static final String DEVICE_MANAGEMENT_NETCONF_RPC_JSON = "application/vnd.net.juniper.space.device-management.rpc+json;version=1";
    public static final String DEVICE_MANAGEMENT_NETCONF_RPC_VER2_XML = "application/vnd.net.juniper.space.device-management.rpc+xml;version=2";
    public static final String DEVICE_MANAGEMENT_NETCONF_RPC_VER2_JSON = "application/vnd.net.juniper.space.device-management.rpc+json;version=2";
    public static final String DEVICE_MANAGEMENT_JSON = "application/vnd.net.juniper.space.device-management+json;version=1";
    public static final String DEVICE_MANAGEMENT_XML = "application/vnd.net.juniper.space.device-management+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATIONS_JSON = "application/vnd.net.juniper.space.device-management.configurations+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATIONS_XML = "application/vnd.net.juniper.space.device-management.configurations+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CHANGE_REQUESTS_JSON = "application/vnd.net.juniper.space.device-management.change-requests+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CHANGE_REQUESTS_XML = "application/vnd.net.juniper.space.device-management.change-requests+xml;version=1";
    /**
     * These two types sit under the configuration-management segment rather than
     * device-management, and the change-requests endpoint offers them alongside the
     * device-management change-request types.
     */
    public static final String CONFIG_MANAGEMENT_TYPE_CHANGE_REQUESTS_REF_JSON = "application/vnd.net.juniper.space.configuration-management.change-requests-ref+json;version=1";
    public static final String CONFIG_MANAGEMENT_TYPE_CHANGE_REQUESTS_REF_XML = "application/vnd.net.juniper.space.configuration-management.change-requests-ref+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MANAGED_ELEMENTS_JSON = "application/vnd.net.juniper.space.device-management.managed-elements+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MANAGED_ELEMENTS_XML = "application/vnd.net.juniper.space.device-management.managed-elements+xml;version=1";
    /**
     * Managed-domain reference types, offered by the managed-elements endpoint as an alternative
     * to the device-management managed-elements types.
     */
    public static final String DEVICE_MANAGEMENT_MANAGED_DOMAIN_TYPE_MANAGED_ELEMENTS_REF_JSON = "application/vnd.net.juniper.space.managed-domain.managed-elements-ref+json;version=1";
    public static final String DEVICE_MANAGEMENT_MANAGED_DOMAIN_TYPE_MANAGED_ELEMENTS_REF_XML = "application/vnd.net.juniper.space.managed-domain.managed-elements-ref+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_XPATH_JSON = "application/vnd.net.juniper.space.device-management.xpath+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_XPATH_XML = "application/vnd.net.juniper.space.device-management.xpath+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_JSON = "application/vnd.net.juniper.space.device-management.expanded-configuration+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_XML = "application/vnd.net.juniper.space.device-management.expanded-configuration+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_JSON = "application/vnd.net.juniper.space.device-management.raw-configuration+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_XML = "application/vnd.net.juniper.space.device-management.raw-configuration+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON = "application/vnd.net.juniper.space.device-management.match-raw-content+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_XML = "application/vnd.net.juniper.space.device-management.match-raw-content+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON = "application/vnd.net.juniper.space.device-management.match-expanded-content+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_XML = "application/vnd.net.juniper.space.device-management.match-expanded-content+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON = "application/vnd.net.juniper.space.device-management.synch-configuration+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML = "application/vnd.net.juniper.space.device-management.synch-configuration+xml;version=1";
    public static final String DEVICE_DISCOVERY_RESULT_JSON = "application/vnd.net.juniper.space.device-management.discoveryresult+json;version=1";
    public static final String DEVICE_DISCOVERY_RESULT_XML = "application/vnd.net.juniper.space.device-management.discoveryresult+xml;version=1";
    /**
     * Media types for starting a discovery job; both the request body and the response of the
     * discover endpoint use this pair.
     */
    public static final String DEVICE_DISCOVERY_EXCE_JSON = "application/vnd.net.juniper.space.device-management.discover-devices+json;version=1";
    public static final String DEVICE_DISCOVERY_EXCE_XML = "application/vnd.net.juniper.space.device-management.discover-devices+xml;version=1";
    /**
     * Media types for the syslog event subscription endpoint, used both for what it consumes and
     * what it produces.
     */
    public static final String DEVICE_MANAGEMENT_NETCONF_SYSLOG_RPC_XML = "application/vnd.net.juniper.space.device-management.get-syslog-events+xml;version=1";
    public static final String DEVICE_MANAGEMENT_NETCONF_SYSLOG_RPC_JSON = "application/vnd.net.juniper.space.device-management.get-syslog-events+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MANAGED_STATUS_JSON = "application/vnd.net.juniper.space.device-management.managed-status+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_MANAGED_STATUS_XML = "application/vnd.net.juniper.space.device-management.managed-status+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONNECTION_STATUS_JSON = "application/vnd.net.juniper.space.device-management.connection-status+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_CONNECTION_STATUS_XML = "application/vnd.net.juniper.space.device-management.connection-status+xml;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_EXEC_RESYNCH_JSON = "application/vnd.net.juniper.space.device-management.exec-resync+json;version=1";
    public static final String DEVICE_MANAGEMENT_TYPE_EXEC_RESYNCH_XML = "application/vnd.net.juniper.space.device-management.exec-resync+xml;version=1";

	/**
	 * Version 2 variants exist only for JSON; the matching XML endpoints keep producing and
	 * consuming the version 1 XML types.
	 */
	public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_JSON_V2 = "application/vnd.net.juniper.space.device-management.expanded-configuration+json;version=2";
    public static final String DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_JSON_V2 = "application/vnd.net.juniper.space.device-management.raw-configuration+json;version=2";
    public static final String DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON_V2 = "application/vnd.net.juniper.space.device-management.match-raw-content+json;version=2";
    public static final String DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON_V2 = "application/vnd.net.juniper.space.device-management.match-expanded-content+json;version=2";
    public static final String DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON_V2 = "application/vnd.net.juniper.space.device-management.synch-configuration+json;version=2";
	/**
	 * Same value as DEVICE_MANAGEMENT_NETCONF_RPC_VER2_JSON, so an endpoint that consumes this
	 * constant matches the same Content-Type as one that names the other.
	 */
	public static final String DEVICE_MANAGEMENT_NETCONF_RPC_JSON_V2 = "application/vnd.net.juniper.space.device-management.rpc+json;version=2";
	/**
	 * Only JSON has a version 3 RPC type; it is accepted by performOperationsScheduled_v3
	 * alongside the version 2 XML type.
	 */
	public static final String DEVICE_MANAGEMENT_NETCONF_RPC_VER3_JSON_V3 = "application/vnd.net.juniper.space.device-management.rpc+json;version=3";

    /**
     * Entry point of the API: it returns this service type itself, so the root representation is
     * built from the resource object, in root XML or JSON.
     */
    @GET
    @Path("/")
    @Produces({DEVICE_MANAGEMENT_XML, DEVICE_MANAGEMENT_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "DefaultRead")
    JSDeviceManagerSvc getRoot();

    @GET
    @Path("/devices")
    @ParseContext
    @Produces({DEVICE_MANAGEMENT_TYPE_DEVICES_XML, DEVICE_MANAGEMENT_TYPE_DEVICES_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    Devices getAllDevices();

    @GET
    @Path("/devices/{id :[0-9]+}")
    @Produces({DEVICE_MANAGEMENT_TYPE_DEVICE_XML, DEVICE_MANAGEMENT_TYPE_DEVICE_JSON})
    @Cache
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    Device getDeviceById(@PathParam("id") Integer id);

    /**
     * Deletion returns a Task rather than the deleted device, even though the declared output
     * types are the single-device types.
     */
    @DELETE
    @Path("/devices/{id :[0-9]+}")
    @RBAC(type = CRUDEnum.DELETE, capability = "DeleteDevice")
    @Produces({DEVICE_MANAGEMENT_TYPE_DEVICE_XML, DEVICE_MANAGEMENT_TYPE_DEVICE_JSON})

    Task removeDeviceByID(@PathParam("id") Integer id);

    /**
     * Six POST methods share this exec-rpc path; this one is chosen when the body is version 1 RPC
     * JSON, and it returns the RPC reply directly as a NetConfMsg.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/exec-rpc")
    @Produces({DEVICE_MANAGEMENT_NETCONF_RPC_XML, DEVICE_MANAGEMENT_NETCONF_RPC_JSON})
    @Consumes(DEVICE_MANAGEMENT_NETCONF_RPC_JSON + ";charset=UTF-8")
    @RBAC(type = CRUDEnum.CREATE, capability = "OpenSSH")
    NetConfMsg performOperationsJSON(@PathParam("id") Integer id, NetConfMsg rpcJson);

    /**
     * Chosen when the body is version 2 RPC JSON; unlike the version 1 JSON variant, its JSON
     * output is also version 2.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/exec-rpc")
    @Produces({DEVICE_MANAGEMENT_NETCONF_RPC_XML, DEVICE_MANAGEMENT_NETCONF_RPC_VER2_JSON})
    @Consumes(DEVICE_MANAGEMENT_NETCONF_RPC_JSON_V2 + ";charset=UTF-8")
    @RBAC(type = CRUDEnum.CREATE, capability = "OpenSSH")
    NetConfMsg performOperationsJSON_v2(@PathParam("id") Integer id, NetConfMsg rpcJson);

    /**
     * Takes a version 1 XML body, as the next method does; the two differ only in their JSON
     * output type (version 1 here, version 2 there), so the Accept header decides between them.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/exec-rpc")
    @Produces({DEVICE_MANAGEMENT_NETCONF_RPC_XML, DEVICE_MANAGEMENT_NETCONF_RPC_JSON})
    @Consumes(DEVICE_MANAGEMENT_NETCONF_RPC_XML + ";charset=UTF-8")
    @RBAC(type = CRUDEnum.CREATE, capability = "OpenSSH")
    NetConfMsg performOperationsXML(@PathParam("id") Integer id, NetConfMsg rpcJson);

    /**
     * XML-body counterpart whose JSON response is version 2; the parameter is named rpcJson
     * although the body arrives as XML.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/exec-rpc")
    @Produces({DEVICE_MANAGEMENT_NETCONF_RPC_XML, DEVICE_MANAGEMENT_NETCONF_RPC_VER2_JSON})
    @Consumes(DEVICE_MANAGEMENT_NETCONF_RPC_XML + ";charset=UTF-8")
    @RBAC(type = CRUDEnum.CREATE, capability = "OpenSSH")
    NetConfMsg performOperationsXML_v2(@PathParam("id") Integer id, NetConfMsg rpcJson);

    /**
     * The version 2 XML request type returns a Task instead of the RPC reply, so the result must be
     * fetched through that task (version 2 JSON is the direct JSON v2 variant's).
     */
    @POST
    @Path("/devices/{id :[0-9]+}/exec-rpc")
    @Produces({DEVICE_MANAGEMENT_NETCONF_RPC_VER2_XML, DEVICE_MANAGEMENT_NETCONF_RPC_VER2_JSON})
    @Consumes(DEVICE_MANAGEMENT_NETCONF_RPC_VER2_XML + ";charset=UTF-8")
    @RBAC(type = CRUDEnum.CREATE, capability = "OpenSSH")
    Task performOperationsScheduled(@PathParam("id") Integer id, NetConfMsg rpcJson);

	/**
	 * Accepts either the version 2 XML body or a version 3 JSON body and, like
	 * performOperationsScheduled, returns a Task rather than an RPC reply.
	 */
	@POST
	@Path("/devices/{id :[0-9]+}/exec-rpc")
	@Produces({DEVICE_MANAGEMENT_NETCONF_RPC_VER2_XML, DEVICE_MANAGEMENT_NETCONF_RPC_VER2_JSON})
	@Consumes({DEVICE_MANAGEMENT_NETCONF_RPC_VER2_XML + ";charset=UTF-8", DEVICE_MANAGEMENT_NETCONF_RPC_VER3_JSON_V3 + ";charset=UTF-8"})
	@RBAC(type = CRUDEnum.CREATE, capability = "OpenSSH")
	Task performOperationsScheduled_v3(@PathParam("id") Integer id, NetConfMsg rpcJson);

    /**
     * Opens a syslog event subscription described by the SyslogSubscription body and returns a
     * SyslogTask. The raw RESTEasy HttpRequest is injected alongside the body, so the
     * implementation can read request details that the filter does not carry.
     */
    @POST
    @Path("/devices/get-syslog-events")
    @Produces({DEVICE_MANAGEMENT_NETCONF_SYSLOG_RPC_XML, DEVICE_MANAGEMENT_NETCONF_SYSLOG_RPC_JSON})
    @Consumes({DEVICE_MANAGEMENT_NETCONF_SYSLOG_RPC_XML + ";charset=UTF-8", DEVICE_MANAGEMENT_NETCONF_SYSLOG_RPC_JSON + ";charset=UTF-8"})
    SyslogTask getSyslogEvents(SyslogSubscription filter, @Context HttpRequest request);

    /**
     * Ends a syslog subscription by numeric id; it declares no media types and returns a bare
     * Response, so the implementation sets the status and body itself.
     */
    @POST
    @Path("/devices/stop-syslog-events/{id :[0-9]+}")
    Response stopSyslogEvents(@PathParam("id") Integer id);


    /**
     * One GET serves both the configuration-management reference types and the full
     * device-management change-request types, and the Accept header picks which one is produced.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/change-requests")
    @Produces({CONFIG_MANAGEMENT_TYPE_CHANGE_REQUESTS_REF_XML, CONFIG_MANAGEMENT_TYPE_CHANGE_REQUESTS_REF_JSON,
            DEVICE_MANAGEMENT_TYPE_CHANGE_REQUESTS_XML, DEVICE_MANAGEMENT_TYPE_CHANGE_REQUESTS_JSON
    })
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    ChangeRequests getChangeRequestsByDeviceId(@PathParam("id") Integer id);

    /**
     * Returns links to the available configuration views of a device, which appear to be the
     * expanded and raw sub-resources declared below.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/configurations")
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATIONS_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATIONS_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceConfigurationLinks getDeviceConfigurationOptions(@PathParam("id") Integer id);

    /**
     * GET returns the device's whole expanded configuration; the injected UriContext passes URI
     * details of the request to the implementation.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/configurations/expanded")
    @ParseContext
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceExpandedConfiguration getExpandedConfigurationContent(@PathParam("id") Integer id,
                                                                @Context UriContext ctx);

    /**
     * Same as the previous GET, but its JSON output is version 2; only the Accept header tells the
     * two apart.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/configurations/expanded")
    @ParseContext
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_JSON_V2})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceExpandedConfiguration getExpandedConfigurationContent_v2(@PathParam("id") Integer id,
                                                                @Context UriContext ctx);

    /**
     * POST overload of the same path that takes a JSXPath body in XML or JSON, so only the parts
     * of the expanded configuration selected by the XPath are returned.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/expanded")
    @ParseContext
    @Consumes({DEVICE_MANAGEMENT_TYPE_XPATH_XML + ";charset=UTF-8", DEVICE_MANAGEMENT_TYPE_XPATH_JSON + ";charset=UTF-8"})
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceExpandedConfiguration getExpandedConfigurationContent(@PathParam("id") Integer id,
                                                                @Context UriContext ctx, JSXPath jsXpath);

    /**
     * JSXPath-filtered variant whose JSON output is version 2; the consumed XPath types are the
     * same as for the version 1 POST.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/expanded")
    @ParseContext
    @Consumes({DEVICE_MANAGEMENT_TYPE_XPATH_XML + ";charset=UTF-8", DEVICE_MANAGEMENT_TYPE_XPATH_JSON + ";charset=UTF-8"})
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_EXPANDED_JSON_V2})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceExpandedConfiguration getExpandedConfigurationContent_v2(@PathParam("id") Integer id,
                                                                @Context UriContext ctx, JSXPath jsXpath);

    /**
     * Raw counterpart of the expanded-configuration GET, with the same id rule and context
     * injection.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/configurations/raw")
    @ParseContext
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceRawConfiguration getRawConfigurationContent(@PathParam("id") Integer id, @Context UriContext ctx);

    /**
     * Raw configuration GET whose JSON output is version 2.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/configurations/raw")
    @ParseContext
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_JSON_V2})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    DeviceRawConfiguration getRawConfigurationContent_v2(@PathParam("id") Integer id, @Context UriContext ctx);

    /**
     * POST filters the raw configuration by the JSXPath body, mirroring the expanded-configuration
     * filter.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/raw")
    @ParseContext
    @Consumes({DEVICE_MANAGEMENT_TYPE_XPATH_XML + ";charset=UTF-8", DEVICE_MANAGEMENT_TYPE_XPATH_JSON + ";charset=UTF-8"})
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
        //example: <xpath>["/interfaces/interface/logical-unit/name != \"we e\""]</xpath>
    DeviceRawConfiguration getRawConfigurationContent(@PathParam("id") Integer id,
                                                      @Context UriContext ctx, JSXPath jsXpath);

    /**
     * Raw-configuration XPath filter whose JSON output is version 2; it consumes the same XPath
     * types as the version 1 method.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/raw")
    @ParseContext
    @Consumes({DEVICE_MANAGEMENT_TYPE_XPATH_XML + ";charset=UTF-8", DEVICE_MANAGEMENT_TYPE_XPATH_JSON + ";charset=UTF-8"})
    @Produces({DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_XML, DEVICE_MANAGEMENT_TYPE_CONFIGURATION_RAW_JSON_V2})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
        //example: <xpath>["/interfaces/interface/logical-unit/name != \"we e\""]</xpath>
    DeviceRawConfiguration getRawConfigurationContent_v2(@PathParam("id") Integer id,
                                                      @Context UriContext ctx, JSXPath jsXpath);

    /**
     * Matches a submitted JSConfiguration against the device's expanded configuration and returns
     * a JSStatusMessage. It is declared as a CREATE operation yet names the ReadDevices
     * capability. Unlike most methods here, the body comes before the id in the parameter list.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/expanded/match-content")
    @Consumes(DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_XML, DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    JSStatusMessage auditExpandedConfiguration_JSON(JSConfiguration configuration, @PathParam("id") Integer id);

    /**
     * Selected by a version 2 JSON body; its declared output types are still the version 1 match
     * types.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/expanded/match-content")
    @Consumes(DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON_V2 + ";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_XML, DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    JSStatusMessage auditExpandedConfiguration_JSON_v2(JSConfiguration configuration, @PathParam("id") Integer id);

    /**
     * XML-body form of the expanded-configuration match; it produces the same types as the JSON
     * forms.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/expanded/match-content")
    @Consumes(DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_XML+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_XML, DEVICE_MANAGEMENT_TYPE_MATCH_EXPANDED_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    JSStatusMessage auditExpandedConfiguration_XML(JSConfiguration configuration, @PathParam("id") Integer id);

    /**
     * Raw-configuration form of the match operation, selected by a version 1 JSON body and using
     * the same CREATE/ReadDevices pairing.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/raw/match-content")
    @Consumes(DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_XML, DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    JSStatusMessage auditRawConfiguration_JSON(JSConfiguration configuration, @PathParam("id") Integer id);

    /**
     * Selected by a version 2 JSON body, but it produces only the version 1 raw match types.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/raw/match-content")
    @Consumes(DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON_V2+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_XML, DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    JSStatusMessage auditRawConfiguration_JSON_v2(JSConfiguration configuration, @PathParam("id") Integer id);

    /**
     * XML-body form of the raw-configuration match.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/configurations/raw/match-content")
    @Consumes(DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_XML+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_XML, DEVICE_MANAGEMENT_TYPE_MATCH_RAW_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "ReadDevices")
    JSStatusMessage auditRawConfiguration_XML(JSConfiguration configuration, @PathParam("id") Integer id);

    /**
     * Four synch-config methods cover XML or JSON input crossed with version 1 or 2 output; this
     * one takes version 1 JSON. It returns a DeviceImportConfig and declares the DiscoverDevices
     * capability.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/synch-config")
    @Consumes(DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML,DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    DeviceImportConfig importConfig_JSON(DeviceImportConfig config, @PathParam("id") Integer id);

    /**
     * Takes a version 2 JSON body and can produce version 2 JSON.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/synch-config")
    @Consumes(DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON_V2+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML,DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON_V2})
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    DeviceImportConfig importConfig_JSON_v2(DeviceImportConfig config, @PathParam("id") Integer id);

    /**
     * Takes version 1 XML and, for JSON, produces version 1.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/synch-config")
    @Consumes(DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML,DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    DeviceImportConfig importConfig_XML(DeviceImportConfig config, @PathParam("id") Integer id);


    /**
     * Takes the same version 1 XML body as importConfig_XML and differs only in producing version
     * 2 JSON, so the Accept header picks between the two.
     */
    @POST
    @Path("/devices/{id :[0-9]+}/synch-config")
    @Consumes(DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML+";charset=UTF-8")
    @Produces({DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_XML,DEVICE_MANAGEMENT_TYPE_SYNCH_CONFIG_JSON_V2})
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    DeviceImportConfig importConfig_XML_v2(DeviceImportConfig config, @PathParam("id") Integer id);


    /**
     * Starts discovery from a SystemDiscoveryRule body and returns a Task. The throws clause names
     * WebApplicationException, which lets the implementation answer with a specific HTTP status.
     */
    @POST
    @Path("/discover-devices")
    @Consumes({DEVICE_DISCOVERY_EXCE_XML + ";charset=UTF-8", DEVICE_DISCOVERY_EXCE_JSON + ";charset=UTF-8"})
    @Produces({DEVICE_DISCOVERY_EXCE_XML, DEVICE_DISCOVERY_EXCE_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    Task discover(SystemDiscoveryRule discoveryRule) throws WebApplicationException;

    /**
     * Path template has no space before the colon, and the id binds to a primitive int, so no null
     * id can reach the method; a value beyond the int range fails conversion as with the Integer
     * ids.
     */
    @GET
    @Path("/discoveryresult/{id:[0-9]+}")
    @Produces({DEVICE_DISCOVERY_RESULT_XML, DEVICE_DISCOVERY_RESULT_JSON})
    @ParseContext
    @RBAC(type = CRUDEnum.READ, capability = "DiscoverDevices")
    SystemDiscoveryResults getSystemDiscoveryJobResults(@PathParam("id") int jobid) throws WebApplicationException;

    /**
     * Like the change-requests endpoint, it offers both the managed-domain reference types and the
     * full device-management types, chosen by the Accept header.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/managed-elements")
    @Produces({DEVICE_MANAGEMENT_MANAGED_DOMAIN_TYPE_MANAGED_ELEMENTS_REF_XML, DEVICE_MANAGEMENT_MANAGED_DOMAIN_TYPE_MANAGED_ELEMENTS_REF_JSON,
            DEVICE_MANAGEMENT_TYPE_MANAGED_ELEMENTS_XML, DEVICE_MANAGEMENT_TYPE_MANAGED_ELEMENTS_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    JSManagedElements getManagedElementByDeviceId(@PathParam("id") Integer id);

    /**
     * Returns only the managed-status part of a device (a nested Device type) instead of the whole
     * Device.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/managed-status")
    @Produces({DEVICE_MANAGEMENT_TYPE_MANAGED_STATUS_XML, DEVICE_MANAGEMENT_TYPE_MANAGED_STATUS_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    ManagedStatus getManagedStatusByDeviceId(@PathParam("id") Integer id);

    /**
     * Returns only the connection-status part of a device, another nested Device type.
     */
    @GET
    @Path("/devices/{id :[0-9]+}/connection-status")
    @Produces({DEVICE_MANAGEMENT_TYPE_CONNECTION_STATUS_XML, DEVICE_MANAGEMENT_TYPE_CONNECTION_STATUS_JSON})
    @RBAC(type = CRUDEnum.READ, capability = "ReadDevices")
    ConnectionStatus getConnectionStatusByDeviceId(@PathParam("id") Integer id);

    @POST
    @Path("/devices/{id :[0-9]+}/exec-resync")
    @Produces({DEVICE_MANAGEMENT_TYPE_EXEC_RESYNCH_XML, DEVICE_MANAGEMENT_TYPE_EXEC_RESYNCH_JSON})
    @RBAC(type = CRUDEnum.CREATE, capability = "DiscoverDevices")
    @Schedulable
    Task executeResyncDevices(@PathParam("id") Integer id, @Context ScheduleContext context);
}
