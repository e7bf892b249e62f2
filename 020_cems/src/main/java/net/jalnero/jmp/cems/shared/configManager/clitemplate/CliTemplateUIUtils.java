/*
 * Static helpers for the CLI configlet screens. Most methods look up a manager bean through
 * JxServiceLocator, call it, log any failure and return null. Configlet text is expanded in a
 * fixed order: getAllAndIncludeAndMixinConfigletMap walks the #include_configlet and #mixin
 * directives into a dependency map and a page map, then replaceTextToTemplate and
 * parseTemplateWithMixin substitute those pages and render them with the shared Velocity engine.
 * Parameter prepopulation merges mixin and own parameters, orders them by their xpath references
 * through getExecutionOrder, and resolves each xpath against the device's BaseX data, so later
 * xpaths can use earlier values.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.DependancyException;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigletTempalteInfoMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationPageMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateApplyDeviceMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CyclicDependancyException;
import net.jalnero.jmp.cems.configManager.clitemplate.ValidateCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.configManager.configviewer.InvalidDependancyException;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cems.configManager.ejb.ChangeRequestMgrIrtf;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.shared.utils.BaseXContext;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cems.shared.utils.ExtConfigUtils;
import net.jalnero.jmp.cems.shared.utils.UnknownDeviceFamilyException;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfo;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppInfoLoader;
import net.jalnero.jmp.cmp.resourceDistributionManager.jaxb.AppProp;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.systemService.elabel.ElectroniclabelMOMetaDataEntityMO;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.utils.StringUtils;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class CliTemplateUIUtils {
	private static final Logger LOGGER = Logger.getLogger(CliTemplateUIUtils.class);

	/**
	 * Used when building replacement strings for namespaced parameters; it is always preceded by a
	 * backslash there, because a bare dollar in a replaceAll replacement would be read as a group
	 * reference.
	 */
	public static final String DOLLER = "$";

	public static final String DEFAULT_XML_CONFIG_VIEW_NAME = "Default View";

	public static final String DEFAULT_CLI_CONFIG_VIEW_NAME = "Default CLI View";

	public static final String OPEN_BRACE = "{";
	public static final String CLOSE_BRACE = "}";
	public static final String NO_VARIABLE_END = " ";
	public static final String DOUBLE_QUOTE = "\"";
	public static final String OPEN_BRACKET = "[";
	public static final String CLOSE_BRACKET = "]";
	public static final String COLLAN_DELIMITED = ":";
	public static final String COMMA_DELIMITED = ",";
	public static final String EQUAL_DELIMITED = "=";
	/**
	 * Matches Velocity comments: a "##" line comment up to and including its newline, or a "#*"
	 * ... "*#" block comment matched lazily across lines. Text is stripped with it before
	 * variables or directives are searched, so references inside comments are not counted.
	 */
	public static final String IGNORE_PATTERN = "(##.*\n)|#\\*(?:.|[\\n\\r])*?\\*#";
	/**
	 * Configlet text is XML-escaped and wrapped between this prefix and CONFIGURATION_SUFFIX
	 * before it is sent for device validation; the prefix declares the NETCONF base namespace on
	 * the wrapper element.
	 */
	public static final String CONFIGURATION_PREFIX = "<configuration-text xmlns:xc=\"urn:ietf:params:xml:ns:netconf:base:1.0\" type=\"subtree\">";
    public static final String CONFIGURATION_SUFFIX = "</configuration-text>";
    public static final String EMPTY_STRING = "";
    
	/**
	 * The notation and directive constants hold the same text: the notation is used for cheap
	 * contains() checks, the directive as the start of the regex that captures the quoted
	 * configlet name.
	 */
	public static final String NESTED_CONFIGLET_NOTATION = "#include_configlet";
	public static final String MIXIN_CONFIGLET_NOTATION = "#mixin";
	public static final String NESTED_CONFIGLET_DIRECTIVE = "#include_configlet";
	public static final String MIXIN_CONFIGLET_DIRECTIVE = "#mixin";
	
	public static final String DEFAULT_PARAMETER = "default_parameter_map";
	public static final String DOT_DELIMITED = ".";
	/**
	 * Regex-escaped dollar, joined to a parameter name so that replaceAll matches a literal
	 * "$name" reference.
	 */
	public static final String DOLLAR_REGEX = "\\$";
	public static final String SPACE_REGEX = "\\s";
	
	/**
	 * Matches one bracketed predicate whose body may hold single- or double-quoted strings (each
	 * ending at a quote not preceded by a backslash) and inner bracket groups. The L1RECURSION
	 * form expands each inner group with the same rules, so it accepts brackets nested one level
	 * deeper.
	 */
	public static final String IGNORE_XPATH_OPERATION_TEXT_REGEX_BASE_PATTERN  = "\\[([^\"'\\[]|'(.*?)(?<!\\\\)'|\"(.*?)(?<!\\\\)\"|\\[(.*?)(?<!\\\\)\\])*?\\]";
	public static final String IGNORE_XPATH_OPERATION_TEXT_REGEX_L1RECURSION  = "\\[([^\"'\\[]|'(.*?)(?<!\\\\)'|\"(.*?)(?<!\\\\)\"|\\[([^\"'\\[]|'(.*?)(?<!\\\\)'|\"(.*?)(?<!\\\\)\"|\\[(.*?)(?<!\\\\)\\])*?\\])*?\\]";
	
	public static final String EMPTY_TEXT = "";
	
	/**
	 * Names of built-in parameters whose values come from the execution context rather than from a
	 * configlet's own parameter list; the ordering code removes them from every dependency list so
	 * they never count as unknown references.
	 */
	public static final String INTERFACE_PARAM = "INTERFACE";
	public static final String UNIT_PARAM = "UNIT";
	public static final String DEVICE_PARAM = "DEVICE";
	public static final String CONTEXT_PARAM = "CONTEXT";
	public static final String INTERFACE_ENTITY_PARAM = "INTERFACE_ENTITY";
	public static final String UNIT_ENTITY_PARAM = "UNIT_ENTITY";
	public static final String ENTITY_XPATH_PARAM = "ENTITY-XPATH";
	public static final String ENTITY_NAME_PARAM = "ENTITY-NAME";
	/**
	 * Each group regex captures the first bracketed predicate after the element name; the lazy
	 * match stops at the first closing bracket.
	 */
	public static final String INTERFACE_GROUP_REGEX = "/interface(\\[.*?\\])";
	public static final String PHY_INTERFACE_GROUP_REGEX = "/physical-interface(\\[.*?\\])";
	public static final String UNIT_GROUP_REGEX = "/unit(\\[.*?\\])";
	/**
	 * Stripped from a matched group, together with GROUP_SUFFIX, to leave the bare name: the group
	 * of /interface[name="ge-0/0/0"] becomes ge-0/0/0.
	 */
	public static final String INTERFAC_PREFIX = "/interface[name=\"";
	public static final String PHY_INTERFACE_PREFIX = "/physical-interface[name=\"";
	public static final String UNIT_PREFIX = "/unit[name=\"";
	public static final String GROUP_SUFFIX = "\"]";
	/**
	 * Keys of the map returned by getAllAndIncludeAndMixinConfigletMap.
	 */
	public static final String MIXIN_NAME_PAGE_MAP = "MixinNamePageMap";
	public static final String INCLUDE_NAME_PAGE_MAP = "IncludeamePageMap";
	public static final String ALL_NAME_PAGE_MAP = "AllNamePageMap";
	public static final String characterSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
	public static final String PASSWORD_FIELD = "Password Field";
	public static final String PASSWORD_CONFIRM_FIELD = "Password Confirm Field";
	
	/**
	 * Matches any leading slashes followed by a dollar sign; it is removed before BaseX
	 * validation, so "/$path/x" is checked as "path/x".
	 */
	public static final String DOLLAR_REGEX_IN_XPATH = "^[/]*\\$";

	/**
	 * Key under which getAllAndIncludeAndMixinConfigletMap returns the raw dependency map, from
	 * configlet name or "#mixin:name" to its direct references.
	 */
	public static final String INCLUDED_CONFIGLET_DEPENDENT_MAP = "IncludedConfigletDependentMap";

	/**
	 * Family and series names that are filtered out of selection lists and rejected by
	 * getDeviceFamily; filled by the second static block. getUnSupportedDevices returns this same
	 * list object.
	 */
	public static final List<String> UNSUPPORTED_DEVICES = new ArrayList<String>();
	
	/**
	 * Filled with space, double quote, slash and semicolon by the static block below.
	 */
	public static final ArrayList<String> SPEC_CHARS = new ArrayList<String>();

	/**
	 * Returned by validateConfigletOndevice when the device reports a Success status; any other
	 * result returns the device's error text instead.
	 */
	public static final String VALIDATION_SUCCESS = "Validation Success";


    /**
     * Built-in parameter names checked by excludeParam; the entity names are held here in their
     * hyphenated form.
     */
    public static ArrayList<String> excludelist = new ArrayList<String>();

	/**
	 * Created lazily and shared by every render; access goes through the synchronized
	 * getVelocityEngineInstance.
	 */
	private static VelocityEngine ve = null;

    static {
        // Every built-in parameter name is listed so that excludeParam treats all of them alike.
        excludelist.add(DEVICE_PARAM);
        excludelist.add(INTERFACE_PARAM);
        excludelist.add(UNIT_PARAM);
        excludelist.add(CONTEXT_PARAM);
        excludelist.add("INTERFACE-ENTITY");
        excludelist.add("UNIT-ENTITY");
        excludelist.add(ENTITY_XPATH_PARAM);
        excludelist.add(ENTITY_NAME_PARAM);
		SPEC_CHARS.add(" ");
		SPEC_CHARS.add("\"");
		SPEC_CHARS.add("/");
		SPEC_CHARS.add(";");
    }

	/**
	 * Synchronized on the class, so concurrent first calls create and initialise only one engine.
	 * The engine is set up with two custom directives; if construction or init throws, the error
	 * is only logged and whatever is in ve is returned, which parseTemplate then uses directly.
	 */
	public static synchronized VelocityEngine getVelocityEngineInstance() {
		if (ve == null) {
			Properties prop = new Properties();
			// The "userdirective" property takes a comma-separated list of fully qualified
			// directive classes, which Velocity loads when the engine is initialised.
			String TemplateDirectives = "net.jalnero.jmp.cems.shared.utils.TerminateDirective, net.jalnero.jmp.cems.shared.utils.PasswordDirective";
			prop.put("userdirective", TemplateDirectives);
			try {
				ve = new VelocityEngine();
				ve.init(prop);
			} catch (Exception e) {
				LOGGER.error("getVelocityEngineInstance init: " + e);
			}
		}
		return ve;
	}

	static {
		UNSUPPORTED_DEVICES.add("NS/SSG");
		UNSUPPORTED_DEVICES.add("TCA");
		UNSUPPORTED_DEVICES.add("BXOS");
		UNSUPPORTED_DEVICES.add("Media Flow");
	}
	
	/**
	 * List.remove(Object) drops only the first occurrence of each unsupported name; the given list
	 * itself is modified and then returned.
	 */
	public static List<String> removeUnSupportedDevices(List<String> deviceList) {
		for (String unsupportedDevice : UNSUPPORTED_DEVICES) {
			deviceList.remove(unsupportedDevice);
		}
		return deviceList;
	}
	
	public static List<String> getUnSupportedDevices() {
		return UNSUPPORTED_DEVICES;
	}
	
	/**
	 * A null family never equals a listed name, so it is reported as supported.
	 */
	public static boolean isSupportedDevice(String deviceFamily) {
		for (String unsupportedDevice : UNSUPPORTED_DEVICES) {
			if (unsupportedDevice.equals(deviceFamily)) {
				return false;
			}
		}
		return true;
	}

    /**
     *
     * @return DeviceManagerItf
     */
    public static DeviceManagerItf getDeviceManagerItf() {
        return (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
    }

	/**
	 * When parentAttr is null a new root node named "CLITemplateLandingPage" is created; otherwise
	 * the columns are added under the given node. The columns sit under one transient collection
	 * child bound to CliConfigurationTemplateMO, with one child per column.
	 */
	public static JxUIModelDef getCliTemplateListUIModelDefSchema(JxUIModelDef parentAttr) {
		JxUIModelDef uiModefDef = null;

		if (parentAttr == null) {
			uiModefDef = JxUIModelDef.createChild("CLITemplateLandingPage", true, parentAttr);
		} else {
			uiModefDef = parentAttr;
		}

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
				uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(CliConfigurationTemplateMO.class);

		JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Category", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Context", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LatestVersion", false, objectDataGridStarDef);
		JxUIModelDef.createChild("GitVersion", false, objectDataGridStarDef);
		JxUIModelDef.createChild("GitBranch", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Description", false, objectDataGridStarDef);
		JxUIModelDef.createChild("CliExecType", false, objectDataGridStarDef);
		JxUIModelDef.createChild("CreatedTime", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LastUpdatedTime", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LastModifiedBy", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DeviceFamilySeries", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ReferenceNumber", false, objectDataGridStarDef);
		JxUIModelDef.createChild("GitModified", false, objectDataGridStarDef);

		return uiModefDef;
	}

	/**
	 * Same layout as the template list schema, except that the root is named by the caller and
	 * "Id" is made the key attribute and marked as not needing quotes in the data.
	 */
	public static JxUIModelDef getApplyDevicesListSchema(String strModelDefName, JxUIModelDef parentAttr) {
		JxUIModelDef uiModefDef = null;
		if (parentAttr == null) {
			uiModefDef = JxUIModelDef.createChild(strModelDefName, true, parentAttr);
		} else {
			uiModefDef = parentAttr;
		}

		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
				uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(CliTemplateApplyDeviceMO.class);

		JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
		objectDataGridStarDef.setKeyAttr(idDef);
		idDef.setQuotesNeededForData(false);
		JxUIModelDef.createChild("DeviceName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("IpAddress", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Platform", false, objectDataGridStarDef);
		JxUIModelDef.createChild("SoftwareRelease", false, objectDataGridStarDef);
		JxUIModelDef.createChild("SerialNumber", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DeployedVersion", false, objectDataGridStarDef);
		return uiModefDef;
	}

	/**
	 * The bean lookup sits outside the try, so a lookup failure propagates, while a failure of the
	 * manager call is logged and yields null.
	 */
	public static PagingResult<ConfigSchemaPropertyMO> getAllConfigSchemaProperty(PagingContext ctx) {
		PagingResult<ConfigSchemaPropertyMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getAllConfigSchemaProperties(ctx);
		} catch (Exception e) {
			LOGGER.error("getAllConfigSchemaProperties failed ", e);
		}
		return uList;
	}

	/**
	 * Returns null when the manager call fails; the lookup itself is outside the try.
	 */
	public static PagingResult<ConfigViewerMO> getAllConfigurationViews(PagingContext ctx) {
		PagingResult<ConfigViewerMO> uList = null;
		ConfigViewerManager manager = (ConfigViewerManager) JxServiceLocator
				.lookup("ConfigViewerManagerBeanEJB");
		try {
			 uList = manager.getAllConfigViewers(ctx);
		} catch (Exception e) {
			LOGGER.error("getAllConfigViewers failed ", e);
		}
		return uList;
	}

	/**
	 * Same as getAllConfigurationViews but asks the manager to leave out the default view.
	 */
	public static PagingResult<ConfigViewerMO> getAllConfigurationViewsExcludeDefaultConfigurationView(PagingContext ctx) {
		PagingResult<ConfigViewerMO> uList = null;
		ConfigViewerManager manager = (ConfigViewerManager) JxServiceLocator
				.lookup("ConfigViewerManagerBeanEJB");
		try {
			uList = manager.getAllConfigViewersExcludeDefaultOne(ctx);
		} catch (Exception e) {
			LOGGER.error("getAllConfigViewersExcludeDefaultOne failed ", e);
		}
		return uList;
	}

	public static PagingResult<CliConfigurationTemplateMO> getAllCliTemplates(PagingContext ctx) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			 uList = manager.getAllCliTemplates(ctx);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplates failed ", e);
		}
		return uList;
	}

	public static PagingResult<CliConfigurationTemplateMO> getAllCliConfTemplatesWithLatestPageGitVersion(PagingContext ctx) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getAllCliConfTemplatesWithLatestPageGitVersion(ctx);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplates failed ", e);
		}
		return uList;
	}

	/**
	 * Returns null if the manager call fails, so callers must check before iterating.
	 */
	public static List<String> getAllVersions(Integer templateId) {
		List<String> versionList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			versionList = manager.getAllVersions(templateId);
		} catch (Exception e) {
			LOGGER.error("getAllVersions failed ", e);
		}
		return versionList;
	}

	public static List<CliTemplateAdvanceConfigMO> getAllParams(Integer templateId) {
		List<CliTemplateAdvanceConfigMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getLatestCliTemplateParams(templateId);
		} catch (Exception e) {
			LOGGER.error("getAllParams failed ", e);
		}
		return uList;
	}

	public static List<CliTemplateAdvanceConfigMO> getAllParamsByConfigletName(String templateName) {
		List<CliTemplateAdvanceConfigMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			// The lookup by name always runs with a fresh all-inclusive domain access context,
			// whatever the caller's own domain.
			uList = manager.getLatestCliTemplateParamsByName(templateName, setDomainAccessMode(null));
		} catch (Exception e) {
			LOGGER.error("getLatestCliTemplateParamsByName failed ", e);
		}
		return uList;
	}

	/**
	 * The GUI version string is converted to the stored form before the query, and each returned
	 * parameter's version is converted back for display. If the manager returns null, the loop
	 * throws, the error is logged and null is returned.
	 */
	public static List<CliTemplateAdvanceConfigMO> getAllParams(Integer templateId, String configletVersion) {
		configletVersion = ExtConfigUtils.getDBVersionString(configletVersion);
		List<CliTemplateAdvanceConfigMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getCliTemplateParamsForVersion(templateId, configletVersion);
			for (CliTemplateAdvanceConfigMO mo : uList) {
				mo.setConfigletVersion((ExtConfigUtils.getGUIVersionString(mo.getConfigletVersion())));
			}
		} catch (Exception e) {
			LOGGER.error("getAllParams failed ", e);
		}
		return uList;
	}

	/**
	 * Parameters come back sorted by their stored execution order; the prepopulation code later
	 * reorders them after mixin parameters are added.
	 */
	public static List<CliTemplateAdvanceConfigMO> getAllSortedParamsByExecOrder(Integer templateId) {
		List<CliTemplateAdvanceConfigMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getLatestCliTemplateParamsByExecOrder(templateId);
		} catch (Exception e) {
			LOGGER.error("getAllScripts failed ", e);
		}
		return uList;
	}
	
	/**
	 * Returns a map from each xpath in the list to the values found in the device's XML, or null
	 * after logging if the query fails.
	 */
	@Deprecated
	public static Map<String, ArrayList<String>> getXPathValues(Integer deviceId, ArrayList<String> xpathList) {
		List<CliTemplateAdvanceConfigMO> uList = null;
		try {
			return BaseXUtils.getDeviceXmlData(deviceId, xpathList);
			
		} catch (Exception e) {
                LOGGER.error("getXPathValues failed ", e);
				return null;
		}
	}

	public static CliConfigletTempalteInfoMO getTemplateInfo(Integer templateId) {
		CliConfigletTempalteInfoMO mo = null;
		try {
			CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
					.lookup("CliTemplaterManagerBeanEJB");
			mo = manager.getLatestCliTemplateInfo(templateId);
		} catch (Exception e) {
			LOGGER.error("getTemplateInfo failed ", e);
		}
		return mo;
	}

	/**
	 * Any failure, including the bean lookup, is reported as the template not existing.
	 */
	public static boolean isCliTemplateByIdExist(Integer templateId, ApiContext ctx) {
		try {
			CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
					.lookup("CliTemplaterManagerBeanEJB");
			return manager.isCliTemplateByIdExist(templateId, ctx);
		} catch (Exception e) {
			LOGGER.error("getTemplateInfo failed ", e);
			return false;
		}
	}

	/**
	 * Version strings are converted to the stored form for the query and back to the GUI form on
	 * the result; null is returned when no such version exists or the call fails.
	 */
	public static CliConfigletTempalteInfoMO getTemplateInfo(Integer templateId, String configletVersion) {
		configletVersion = ExtConfigUtils.getDBVersionString(configletVersion);
		CliConfigletTempalteInfoMO mo = null;
		try {
			CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
					.lookup("CliTemplaterManagerBeanEJB");
			mo = manager.getCliTemplateInfoForVersion(templateId, configletVersion);
			if (mo != null) {
				mo.setConfigletVersion(ExtConfigUtils.getGUIVersionString(mo.getConfigletVersion()));
			}
		} catch (Exception e) {
			LOGGER.error("getTemplateInfo failed ", e);
		}
		return mo;
	}

    /**
     * Fills a parameter's display values from xpath results that processXpathAndUpdateMap has
     * already put in xpathValuMap, keyed by the xpath after Velocity rendering. The
     * configured-value xpath is rendered and looked up; with no result the comma-separated default
     * value is used. READWRITE keeps only the first value, INVISIBLE keeps all of them. READONLY
     * parameters also get a drop-down list and a selected value. The same object is modified and
     * returned.
     */
    private static CliTemplateAdvanceConfigMO getParamGUIMO(CliTemplateAdvanceConfigMO param,
			Map<String, ArrayList<String>> xpathValuMap, HashMap<String, Object> prepopulatedMap) throws Exception {
        String configXpath = param.getConfiguredValueXpath();
        ArrayList<String> list = new ArrayList<String>();

        if (configXpath != null && !(configXpath.trim().isEmpty())) {
            if (prepopulatedMap != null) {
                try {
                    // Rendering substitutes the values already collected, such as $DEVICE or an
                    // earlier parameter, so the key matches the one processXpathAndUpdateMap
                    // stored; if rendering fails the raw xpath is used as the key and usually
                    // finds nothing.
                    configXpath = parseTemplate(configXpath, prepopulatedMap);
                } catch (Exception e) {
                    LOGGER.error("ApplyCliConfigletUIBaseBuilder-getParamGUIMO-e1:" + e);
                }
            }

            ArrayList<String> xpathList = xpathValuMap.get(configXpath);
            if (xpathList != null && xpathList.size() > 0) {
                list.addAll(xpathList);
            }
        }
        // The default value is used only when the device gave no value; for example a default of
        // "a,b" gives ["a","b"], of which a READWRITE parameter keeps just "a".
        if ((list.size() == 0) && (param.getDefaultValue() != null) && (!param.getDefaultValue().isEmpty())) {
            List<String> splittedList = splitWithCommaDelimited(param.getDefaultValue());
            if (splittedList != null && splittedList.size() > 0) {
                list.addAll(splittedList);
            }
        }
        if (list.size() > 0) {
            if (param.getParamType().equals(CliParamTypeEnum.READWRITE)) {
                ArrayList<String> readwritelist = new ArrayList<String>();
                readwritelist.add(list.get(0));
                param.setParamValues(readwritelist);
                param.setParamValue(list.get(0));
            } else if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
                param.setParamValues(list);
            }
        }

        // creating the paramValues list for drop down types
        if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
            ArrayList<String> dropDownList = new ArrayList<String>();
            String selValXpath = param.getSelectionValuesXpath();
            if ((selValXpath != null) && !(selValXpath.trim().isEmpty())) {
                if (prepopulatedMap != null) {
                    try {
                        selValXpath = parseTemplate(selValXpath, prepopulatedMap);
                    } catch (Exception e) {
                        LOGGER.error("ApplyCliConfigletUIBaseBuilder-getParamGUIMO-e2:" + e);
                    }
                }
                ArrayList<String> xpathList = xpathValuMap.get(selValXpath);
                if (xpathList != null && xpathList.size() > 0) {
                    dropDownList.addAll(xpathList);
                }
            }
            // Fixed selection values are used only when the selection xpath gave nothing.
            if ((dropDownList.size() == 0) && (param.getSelectionValues() != null)
                    && (!param.getSelectionValues().isEmpty())) {
                List<String> splittedList = splitWithCommaDelimited(param.getSelectionValues());
                if (splittedList != null && splittedList.size() > 0) {
                    dropDownList.addAll(splittedList);
                }
            }

            param.setParamValues(dropDownList);
            // The configured value wins over the list's first entry and is put at the front of the
            // list if missing. Example: configured value "a", selection values "x,y" gives the
            // list [a, x, y] with "a" selected; with no configured value "x" is selected.
            if (list.size() > 0) {
                param.setParamValue(list.get(0));
                if (!dropDownList.contains(list.get(0))) {
                    dropDownList.add(0, list.get(0));
                }
            } else if (dropDownList.size() > 0) {
                param.setParamValue(dropDownList.get(0));
            }
        }
        return param;
    }

	/**
	 * Runs the full include and mixin expansion only to learn which configlets are mixed in, then
	 * loads each of those configlets' latest parameters with names and xpath references prefixed
	 * by the configlet name. The configlet named configletName is skipped, so its own parameters
	 * are not included.
	 */
	public static HashMap<String, List<CliTemplateAdvanceConfigMO>> getMixinConfigletnameAndParamMap(
			String oldConfigletName, String configletName, String configletPage,
			HashMap<String, String> mixinTotalConfigletNameAndPageMapList, ApiContext apiCtx)
			throws Exception {
		HashMap<String, Object> map = getAllAndIncludeAndMixinConfigletMap(oldConfigletName, configletName,
				true, configletPage, apiCtx);
		HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = new HashMap<String, List<CliTemplateAdvanceConfigMO>>();
		// The last argument true makes updateConfigletNameAndParamsMap rename each parameter to
		// "configlet.parameter" and rewrite its xpaths to match.
		updateConfigletNameAndParamsMap(mixinConfigletnameParamsMap, (HashMap<String, String>) map.get(MIXIN_NAME_PAGE_MAP), configletName, true);
		return mixinConfigletnameParamsMap;
	}

	/**
	 * Builds the parameter list for one device when the caller already holds some values. Built-in
	 * values from paramValueMap come first; then mixin and own parameters are merged and ordered
	 * so each follows the ones its xpaths reference. A caller value is taken as is and removed
	 * from paramValueMap, so the caller's map is changed; otherwise the parameter's xpaths are
	 * resolved on the device. Every resolved value goes into tempParamValueMap so later xpaths can
	 * refer to it.
	 */
	public static List<CliTemplateAdvanceConfigMO> getPrepopulatedAppliedParamDetails(Integer configletId, Integer deviceId,
			HashMap<String, String> paramValueMap, ApiContext apiCtx) throws Exception {
		List<CliTemplateAdvanceConfigMO> paramMOs = getAllSortedParamsByExecOrder(configletId);
		List<CliTemplateAdvanceConfigMO> templateParams = new ArrayList<CliTemplateAdvanceConfigMO>();

		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		HashMap<String, Object> tempParamValueMap = new HashMap<String, Object>();
		boolean baseXEnabled = BaseXUtils.isBaseXParsingEnabled();
		BaseXContext deviceContext = null;
		if (baseXEnabled) {
			// With BaseX parsing enabled the device's "<id>_clubbed_xml" database is opened here
			// and closed in the finally block; otherwise a context from getBaseXContext is used
			// and not closed here.
			deviceContext = BaseXUtils.openDatabase(deviceId + "_clubbed_xml");
		} else {
			deviceContext = BaseXUtils.getBaseXContext(deviceId);
		}
		try {
			// built-in parameter values supplied by the caller
			if (paramValueMap.keySet().contains(INTERFACE_PARAM)) {
				// Each built-in value becomes a READWRITE entry at the head of the result and is
				// also stored in tempParamValueMap, so $INTERFACE and the other built-ins can be
				// rendered inside parameter xpaths.
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(INTERFACE_PARAM);
				configMO.setParamValue(paramValueMap.get(INTERFACE_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(INTERFACE_PARAM, paramValueMap.get(INTERFACE_PARAM));
			}
			if (paramValueMap.keySet().contains(DEVICE_PARAM)) {
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(DEVICE_PARAM);
				configMO.setParamValue(paramValueMap.get(DEVICE_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(DEVICE_PARAM, paramValueMap.get(DEVICE_PARAM));
			}
			if (paramValueMap.keySet().contains(UNIT_PARAM)) {
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(UNIT_PARAM);
				configMO.setParamValue(paramValueMap.get(UNIT_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(UNIT_PARAM, paramValueMap.get(UNIT_PARAM));
			}

			if (paramValueMap.keySet().contains(INTERFACE_ENTITY_PARAM)) {
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(INTERFACE_ENTITY_PARAM);
				configMO.setParamValue(paramValueMap.get(INTERFACE_ENTITY_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(INTERFACE_ENTITY_PARAM, paramValueMap.get(INTERFACE_ENTITY_PARAM));
			}
			if (paramValueMap.keySet().contains(UNIT_ENTITY_PARAM)) {
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(UNIT_ENTITY_PARAM);
				configMO.setParamValue(paramValueMap.get(UNIT_ENTITY_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(UNIT_ENTITY_PARAM, paramValueMap.get(UNIT_ENTITY_PARAM));
			}

			if (paramValueMap.keySet().contains(ENTITY_XPATH_PARAM)) {
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(ENTITY_XPATH_PARAM);
				configMO.setParamValue(paramValueMap.get(ENTITY_XPATH_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(ENTITY_XPATH_PARAM, paramValueMap.get(ENTITY_XPATH_PARAM));
			}

			if (paramValueMap.keySet().contains(ENTITY_NAME_PARAM)) {
				CliTemplateAdvanceConfigMO configMO = new CliTemplateAdvanceConfigMO();
				configMO.setVariable(ENTITY_NAME_PARAM);
				configMO.setParamValue(paramValueMap.get(ENTITY_NAME_PARAM));
				configMO.setParamType(CliParamTypeEnum.READWRITE);
				templateParams.add(configMO);
				tempParamValueMap.put(ENTITY_NAME_PARAM, paramValueMap.get(ENTITY_NAME_PARAM));
			}

			//parameters from the templates
			CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(configletId);
			
			// Pages are joined with no separator, and the joined text is what the directive scan
			// reads.
			StringBuilder builder = new StringBuilder();
			List<CliConfigurationPageMO> pages = getAllPages(configletId);
			if (pages != null) {
				for (CliConfigurationPageMO page : pages) {
					// new String(byte[]) decodes the stored text with the platform default
					// charset.
					builder.append(new String(page.getConfigText()));
				}
			}
			
			HashMap<String, String> mixinTotalConfigletNameAndPageMapList = new HashMap<String, String>();
			// The same name is passed as old and current name, so a reference back to this
			// configlet is resolved to the text built above rather than read again by name; a real
			// cycle still fails in the ordering step.
			HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap =  CliTemplateUIUtils.getMixinConfigletnameAndParamMap(templateMO.getName(), templateMO.getName(), builder.toString(), mixinTotalConfigletNameAndPageMapList, apiCtx);

			List<CliTemplateAdvanceConfigMO> totalParamMOList = new ArrayList<CliTemplateAdvanceConfigMO>();

			Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap.keySet();
			if (importedConfigletNameKeySet != null && !importedConfigletNameKeySet.isEmpty()) {
				for (String configletNameKey : importedConfigletNameKeySet) {
	  				List<CliTemplateAdvanceConfigMO> mixinParamMOList =mixinConfigletnameParamsMap.get(configletNameKey);
	  				if (mixinParamMOList != null && !mixinParamMOList.isEmpty()) {
	  					totalParamMOList.addAll(mixinParamMOList);
	  				}
	  			}
			}

			// Own parameters are appended after the mixin ones; updateParameterExecutionOrder then
			// rewrites the list in dependency order and renumbers executionOrder from 0.
			totalParamMOList.addAll(paramMOs);
			if (totalParamMOList != null && totalParamMOList.size() > 0) {
			  // Throws CyclicDependancyException when a parameter's xpaths refer to each other in
			  // a cycle or to a name not in the list; the catch below logs it and the built-in
			  // entries gathered so far are returned.
			  updateParameterExecutionOrder(totalParamMOList, importedConfigletNameKeySet);
			  String parameterNameSpace = null;
			  String value = null;
			  for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
				  parameterNameSpace = param.getVariable();
                  // A caller value is removed once used, so if two parameters share a variable
                  // name only the first takes it and the second falls through to the device
                  // lookup.
                  if (paramValueMap.keySet().contains(parameterNameSpace)) {
                      value = paramValueMap.remove(parameterNameSpace);
			          // An INVISIBLE parameter given a value gets it as a one-element values list,
			          // so it renders like a device-derived list.
			          if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
				                ArrayList<String> valueList = new ArrayList<String>();
				                valueList.add(value);
				                param.setParamValues(valueList);
			          }
			          param.setParamValue(value);
		          } else {
		        	  // Both xpaths are rendered with the values gathered so far and their results
		        	  // are merged into map, where getParamGUIMO finds them by the same rendered
		        	  // key.
		        	  String xpath = param.getConfiguredValueXpath();
		        	  processXpathAndUpdateMap(xpath, deviceId, deviceContext, tempParamValueMap, map);
	        		
		        	  xpath = param.getSelectionValuesXpath();
		        	  processXpathAndUpdateMap(xpath, deviceId, deviceContext, tempParamValueMap, map);
		        	  
		            param = getParamGUIMO(param, map, tempParamValueMap); 
		          } 
                  Object valueObj = null;
		          // A READONLY value is stored as a one-element list, so templates see the same
		          // list type as for device-derived values; parseTemplate turns it into a Vector.
		          if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
		        	  param.setReadOnly(true); 
		        	  templateParams.add(param); 
		        	  ArrayList<String> valueList = new ArrayList<String>();
		        	  valueList.add(param.getParamValue());
		        	  valueObj = valueList;
		          } else if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
		        	  templateParams.add(param);
		              valueObj = param.getParamValues();
		    	  } else {
		        	  templateParams.add(param);
		              valueObj = param.getParamValue();
		          }
                  // A namespaced name such as "base.vlan" is stored as entry "vlan" of a nested
                  // map under "base", so the template reference $base.vlan resolves through the
                  // map.
                  updateParamValueObject(param.getVariable(), tempParamValueMap, valueObj);
			    }
			}
		} catch (Exception e) {
			// Any failure is logged and the parameters built so far are returned rather than
			// thrown; the database opened above is still closed by the finally block.
			LOGGER.error("getPrepopulatedParamDetails failed ", e);
		} finally {
			if (baseXEnabled) {
				BaseXUtils.closeDatabase(deviceId + "_clubbed_xml", deviceContext);
			}
		}
		return templateParams;
	}

	/**
	 * Returns the text before the last dot, so "a.b.c" gives "a.b"; a name with no dot is returned
	 * whole.
	 */
	private static String getConfigletnameFromParamNameSpace(
			String paramnameWithItsnamespace) {
		String parameterName = null;
		if (paramnameWithItsnamespace.contains(DOT_DELIMITED)) {
			return paramnameWithItsnamespace.substring(0,
					paramnameWithItsnamespace.lastIndexOf(DOT_DELIMITED));
		} else {
			parameterName = paramnameWithItsnamespace;
		}
		return parameterName;
	}

	/**
	 * Returns the text after the last dot, so "a.b.c" gives "c"; a name with no dot is returned
	 * whole.
	 */
	private static String getParameternameFromParamNameSpace(
			String paramnameWithItsnamespace) {
		String parameterName = null;
		if (paramnameWithItsnamespace.contains(DOT_DELIMITED)) {
			return paramnameWithItsnamespace.substring(paramnameWithItsnamespace
					.lastIndexOf(DOT_DELIMITED)+1);
		} else {
			parameterName = paramnameWithItsnamespace;
		}
		return parameterName;
	}

	/**
	 * Plain names go straight into the map. Dotted names go into a per-configlet nested map
	 * created on first use. If a plain value is already stored under the configlet name, the cast
	 * below throws ClassCastException.
	 */
	private static void updateParamValueObject(String paramnameWithNamespace,
			HashMap<String, Object> tempParamValueMap, Object paramValue) {
		if (paramnameWithNamespace.contains(DOT_DELIMITED)) {
			String configletName = getConfigletnameFromParamNameSpace(paramnameWithNamespace);
			String paramName = getParameternameFromParamNameSpace(paramnameWithNamespace);
			
			HashMap<String, Object> paramValueObject = (HashMap<String, Object>)tempParamValueMap.get(configletName);
			if (paramValueObject == null) {
				paramValueObject = new HashMap<String, Object>();
				tempParamValueMap.put(configletName, paramValueObject);
			} 
			paramValueObject.put(paramName, paramValue);
		} else {
			String parameterName = paramnameWithNamespace;
			tempParamValueMap.put(parameterName, paramValue);
		}
	}

	/**
	 * Renders xpath with the values gathered so far, queries the device data with that single
	 * rendered xpath and merges the results into map under their keys. A null or blank xpath does
	 * nothing, and a failure is only logged, leaving map without that entry.
	 */
	public static void processXpathAndUpdateMap(String xpath, int deviceId,
			BaseXContext deviceContext, HashMap<String, Object> tempParamValueMap,
			Map<String, ArrayList<String>> map) {
		if (xpath != null && !(xpath.trim().isEmpty())) {
            try {
            	ArrayList<String> parsedXpaths = new ArrayList<String>(1);
                String parsedXpath = parseTemplate(xpath, tempParamValueMap);
                parsedXpaths.clear();
                parsedXpaths.add(parsedXpath);
                // The device context opened by the caller is reused here, so each query does not
                // open the database again.
                map.putAll(BaseXUtils.getDeviceXmlData(deviceId, deviceContext, parsedXpaths));
                // Every non-empty list in map, including ones added by earlier calls, is replaced
                // by a copy with XML entities unescaped, so the drop-downs show plain text.
                for (String key : map.keySet()) {
                	ArrayList<String> list = map.get(key);
                	if (!list.isEmpty()) {
                        ArrayList<String> newList = new ArrayList<String>();
                		
                        for (String value : list) {
                            String unescapeValue = StringUtils.unescapeXml(value);
                            newList.add(unescapeValue);
                		}
                		map.put(key, newList);
                	}
                }
            } catch (Exception e) {
                LOGGER.error("ApplyCLIConfigletUIBaseBuilder-getParamGridValues1-parsedXpaths2-e:" + e);
            }
        }
	}

	/**
	 * Same flow as getPrepopulatedAppliedParamDetails without caller-supplied values: every
	 * parameter is resolved from the device in dependency order. INVISIBLE parameters are left out
	 * of the returned list, but their values still go into tempParamValueMap, so later xpaths can
	 * use them.
	 */
	public static List<CliTemplateAdvanceConfigMO> getPrepopulatedParamDetails(Integer configletId, Integer deviceId,
			ApiContext apiCtx) throws Exception {
		List<CliTemplateAdvanceConfigMO> paramMOs = getAllSortedParamsByExecOrder(configletId);
		List<CliTemplateAdvanceConfigMO> templateParams = new ArrayList<CliTemplateAdvanceConfigMO>();
		ArrayList<String> parsedXpaths = new ArrayList<String>(1);
		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		HashMap<String, Object> tempParamValueMap = new HashMap<String, Object>();
		
		CliConfigurationTemplateMO templateMO = CliTemplateUIUtils.getCliTemplate(configletId);
		StringBuilder builder = new StringBuilder();
		List<CliConfigurationPageMO> pages = getAllPages(configletId);
		if (pages != null) {
			for (CliConfigurationPageMO page : pages) {
				builder.append(new String(page.getConfigText()));
			}
		}
		
		HashMap<String, String> mixinTotalConfigletNameAndPageMapList = new HashMap<String, String>();
		// Mixin resolution runs before the try, so a missing configlet or a directive cycle
		// propagates to the caller instead of being logged.
		HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap =  CliTemplateUIUtils.getMixinConfigletnameAndParamMap(templateMO.getName(), templateMO.getName(), builder.toString(), mixinTotalConfigletNameAndPageMapList, apiCtx);
		List<CliTemplateAdvanceConfigMO> totalParamMOList = new ArrayList<CliTemplateAdvanceConfigMO>();
		
		Set<String> importedConfigletNameKeySet = mixinConfigletnameParamsMap.keySet();
		if (importedConfigletNameKeySet != null && !(importedConfigletNameKeySet.isEmpty())) {
			for (String configletNameKey : importedConfigletNameKeySet) {
  				List<CliTemplateAdvanceConfigMO> mixinParamMOList =mixinConfigletnameParamsMap.get(configletNameKey);
  				if (mixinParamMOList != null && !mixinParamMOList.isEmpty()) {
  					totalParamMOList.addAll(mixinParamMOList);
  				}
  			}
		}

		totalParamMOList.addAll(paramMOs);
		
		boolean baseXEnabled = BaseXUtils.isBaseXParsingEnabled();
		BaseXContext deviceContext = null;
		// The database is opened only after the mixin lookup succeeded, so the finally block below
		// covers every path that opened it.
		if (baseXEnabled) {
			deviceContext = BaseXUtils.openDatabase(deviceId + "_clubbed_xml");
		} else {
			deviceContext = BaseXUtils.getBaseXContext(deviceId);
		}
		try {
			if (totalParamMOList != null && totalParamMOList.size() > 0) {
				updateParameterExecutionOrder(totalParamMOList, importedConfigletNameKeySet);
				for (CliTemplateAdvanceConfigMO param : totalParamMOList) {
					String xpath = param.getConfiguredValueXpath();
        	        processXpathAndUpdateMap(xpath, deviceId, deviceContext, tempParamValueMap, map);
	        		
        	        xpath = param.getSelectionValuesXpath();
        	        processXpathAndUpdateMap(xpath, deviceId, deviceContext, tempParamValueMap, map);
        	  
					param = getParamGUIMO(param, map, tempParamValueMap);

                    Object valueObj = null;
					if (param.getParamType().equals(CliParamTypeEnum.READONLY)) {
						param.setReadOnly(true);
						templateParams.add(param);
						ArrayList<String> valueList = new ArrayList<String>();
						valueList.add(param.getParamValue());
						valueObj = valueList;
					} else if (param.getParamType().equals(CliParamTypeEnum.INVISIBLE)) {
						valueObj = param.getParamValues();
					} else {
						templateParams.add(param);
                        valueObj = param.getParamValue();
					}
                    updateParamValueObject(param.getVariable(), tempParamValueMap, valueObj);
				}
			}
		} catch (Exception e) {
			LOGGER.error("getPrepopulatedParamDetails failed ", e);
		} finally {
			if (baseXEnabled) {
				BaseXUtils.closeDatabase(deviceId + "_clubbed_xml", deviceContext);
			}
		}
		return templateParams;
	}

	/**
	 * Returns the latest version's pages in their stored order, or null after logging a failure.
	 */
	public static List<CliConfigurationPageMO> getAllPages(Integer templateId) {
		List<CliConfigurationPageMO> uList = null;
		try {
			CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
					.lookup("CliTemplaterManagerBeanEJB");
			uList = manager.getOrderedLatestCliTemplatePages(templateId);
		} catch (Exception e) {
			LOGGER.error("getAllPages failed ", e);
		}
		return uList;
	}

	/**
	 * Unlike the single-argument form, the bean lookup is outside the try, and each page's version
	 * string is converted back to GUI form.
	 */
	public static List<CliConfigurationPageMO> getAllPages(Integer templateId, String configletVersion) {
		configletVersion = ExtConfigUtils.getDBVersionString(configletVersion);
		List<CliConfigurationPageMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getCliTemplatePagesForVersion(templateId, configletVersion);
			for (CliConfigurationPageMO cli : uList) {
				cli.setConfigletVersion(ExtConfigUtils.getGUIVersionString(cli.getConfigletVersion()));
			}
		} catch (Exception e) {
			LOGGER.error("getAllPages failed ", e);
		}
		return uList;
	}

	public static ConfigViewerMO getConfigurationViewMO(Integer configurationViewId) {
		ConfigViewerMO mo = null;
		ConfigViewerManager configViewerManager = (ConfigViewerManager) JxServiceLocator
				.lookup("ConfigViewerManagerBeanEJB");
		try {
			mo = configViewerManager.getConfigViewer(configurationViewId, true);
		} catch (Exception e) {
			LOGGER.error("getConfigViewer failed ", e);
		}
		return mo;
	}

	public static CliConfigurationTemplateMO getTemplateFullMO(Integer templateId) {
		CliConfigurationTemplateMO mo = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			mo = manager.getCliTemplateFullMO(templateId);
		} catch (Exception e) {
			LOGGER.error("getTemplateFullMO failed ", e);
		}
		return mo;
	}

	/**
	 * Fetches every template in one unpaged request: the page-size limit is switched off, the page
	 * size is the largest int and the domain access mode is CONTAINER.
	 */
	public static List<CliConfigurationTemplateMO> getAllTemplates() {
		List<CliConfigurationTemplateMO> mos = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			PagingContext pagCtx = new PagingContext();
			pagCtx.setMaxPageSizeCheck(false);
			pagCtx.setPageSize(Integer.MAX_VALUE);
			pagCtx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
			mos = manager.getAllCliTemplates(pagCtx);
		} catch (Exception e) {
			LOGGER.error("getAllTemplates failed ", e);
		}
		return mos;
	}

	/**
	 * Configlets having a parameter in either of these scopes need device xpath evaluation and are
	 * left out by getAllConfigletsByDeviceFamilyExcludeDeviceEntityParamScope.
	 */
	public static List<ConfigletParamScopeEnum> getXpathRequiredParamScopeList() {
		List<ConfigletParamScopeEnum> paramScopeList = new ArrayList<ConfigletParamScopeEnum>();
		paramScopeList.add(ConfigletParamScopeEnum.DEVICE);
		paramScopeList.add(ConfigletParamScopeEnum.ENTITY);
		return paramScopeList;
	}

	/**
	 * Builds a fresh unpaged context that carries only the caller's column filter and filter
	 * settings, asks the manager for the ids of configlets with DEVICE or ENTITY scoped
	 * parameters, then lists the family's configlets for the given contexts and execution types
	 * without those ids.
	 */
	public static List<CliConfigurationTemplateMO> getAllConfigletsByDeviceFamilyExcludeDeviceEntityParamScope(PagingContext pagCtx,
			String deviceFamily, boolean isGroupedExecution, List<String> contextList) {
		List<CliConfigurationTemplateMO> mos = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			PagingContext ctx = new PagingContext();
			if (pagCtx != null) {
				ctx.setColumnFilterCriteria(pagCtx.getColumnFilterCriteria());
				ctx.setFilter(pagCtx.getFilterType(), pagCtx.getFilter(), pagCtx.getFilterList());
			}
			ctx.setMaxPageSizeCheck(false);
			ctx.setPageSize(Integer.MAX_VALUE);
			ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
			List<Integer> excludeConfigletIdList = manager.getAllCliConfigletIdsByParamScope(getXpathRequiredParamScopeList(), null);
			mos = manager.getAllCliTemplatesForDeviceFamilyWithExcludeIds(ctx, excludeConfigletIdList, contextList, getExecutionType(isGroupedExecution), deviceFamily);
		} catch (Exception e) {
			LOGGER.error("getAllConfigletsByDeviceFamilyExcludeDeviceEntityParamScope failed ", e);
		}
		return mos;
	}

	/**
	 * Null or false allows every execution type; true restricts the result to GROUPED configlets.
	 */
	private static List<CliConfigurationTemplateMO.CliExecTypeEnum> getExecutionType(Boolean isGroupedAlone) {
		List<CliConfigurationTemplateMO.CliExecTypeEnum> executionType = new ArrayList<CliConfigurationTemplateMO.CliExecTypeEnum>();
			if (isGroupedAlone == null || !isGroupedAlone) {
				for (CliConfigurationTemplateMO.CliExecTypeEnum typeEnum : CliConfigurationTemplateMO.CliExecTypeEnum.values()) {
					executionType.add(typeEnum);
				}	
			} else {
				executionType.add(CliConfigurationTemplateMO.CliExecTypeEnum.GROUPED);	
			}
		return executionType;
	}

	/**
	 * Same unpaged fetch as the exclude variant, but with no id exclusion and no context filter.
	 */
	public static List<CliConfigurationTemplateMO> getAllConfigletsByDeviceFamily(PagingContext pagCtx,
			String deviceFamily, boolean groupedExecutionAlone) {
		List<CliConfigurationTemplateMO> mos = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			PagingContext ctx = new PagingContext();
			if (pagCtx != null) {
				ctx.setColumnFilterCriteria(pagCtx.getColumnFilterCriteria());
				ctx.setFilter(pagCtx.getFilterType(), pagCtx.getFilter(), pagCtx.getFilterList());
			}
			ctx.setMaxPageSizeCheck(false);
			ctx.setPageSize(Integer.MAX_VALUE);
			ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
			mos = manager.getAllCliConfigletsByDeviceFamily(ctx, deviceFamily, getExecutionType(groupedExecutionAlone));
		} catch (Exception e) {
			LOGGER.error("getAllConfigletsByDeviceFamily failed ", e);
		}
		return mos;
	}

	public static List<CliConfigurationTemplateMO> getAllConfigletsByDeviceFamily(PagingContext pagCtx,
			String deviceFamily) {
		return getAllConfigletsByDeviceFamily(pagCtx, deviceFamily, false);
	}

	public static List<String> getDeviceFamilySeries() {
		SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator
		.lookup("cmp.SchemaMgrEJB");
		return schemaMgrIf.getAllDevSeries();
	}

	public static List<String> getDeviceFamilyList() {
		SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator
		.lookup("cmp.SchemaMgrEJB");	
		return schemaMgrIf.getAllDevFamilies();
	}

	/**
	 * Maps a device series to its schema family. An unsupported series is rejected first; a known
	 * series uses its default schema's family, which can be null. Otherwise any name containing
	 * "MX" maps to "junos" and any containing "SRX" to "junos-es"; for example "MX960", if not
	 * listed, gives "junos". Anything else throws with the list of known series.
	 */
	public static String getDeviceFamily(String deviceSeries) throws UnknownDeviceFamilyException {
		String deviceFamily = "";
		// The list returned by the schema manager is itself modified by removeUnSupportedDevices.
		List<String> deviceFamilylist = getDeviceFamilySeries();
		deviceFamilylist = CliTemplateUIUtils.removeUnSupportedDevices(deviceFamilylist);
		if (!isSupportedDevice(deviceSeries)) {
	    	  throw new UnknownDeviceFamilyException("Unsupported device family:" + deviceFamilylist);
	    }
		if (deviceFamilylist.contains(deviceSeries)) {
			deviceFamily = CliTemplateUIUtils.getDeviceFamilyForSeries(deviceSeries);
		} else if (deviceSeries.contains("MX")){
					deviceFamily =  "junos";
			} else if (deviceSeries.contains("SRX")) {
				deviceFamily =  "junos-es";
			} else {
				throw new UnknownDeviceFamilyException("Device family must be one among the follwing list:" + deviceFamilylist);
			}
		return deviceFamily;
	}

	/**
	 * Returns null when the schema manager has no default schema for the series.
	 */
	public static String getDeviceFamilyForSeries(String deviceseries) {
		SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator
		.lookup("cmp.SchemaMgrEJB");
		DmiSchemaInfo schemaInfo = schemaMgrIf.getDefaultSchemaBySeries(deviceseries);

		if (schemaInfo != null) {
			return schemaInfo.getDevFamily();
		} 

		return null;

	}

	public static PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesByIdListAndDeviceFamily(PagingContext ctx, List<Integer> deviceIdList, String deviceFamily) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 uList = manager.getAllCliTemplatesForDeviceFamily(ctx, deviceIdList, deviceFamily);
			 return uList;
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplatesByIdListAndDeviceFamily failed ", e);
			return uList;
		}
	}

	/**
	 * Lists the family's configlets that need no device xpath evaluation for the given device
	 * contexts; getMatchingContextIds with true takes the ids straight from the exclusion query
	 * instead of matching contexts through BaseX.
	 */
	public static PagingResult<CliConfigurationTemplateMO> getXpathProcessingNotRequiredCliTemplates(PagingContext ctx,
			HashMap<Integer, String> devicecontextsMap, String deviceFamily) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 // Computed from the device contexts and passed on as the context filter for the
			 // exclusion query.
			 List<String> xpathNotRequiredContextList = getXpathNotRequiredContextList(devicecontextsMap);
			 
			 List<Integer> ids = getMatchingContextIds(devicecontextsMap, xpathNotRequiredContextList, ctx, deviceFamily, true);
			 uList = manager.getAllCliTemplatesForDeviceFamily(ctx, ids,  deviceFamily);
		} catch (Exception e) {
			LOGGER.error("getXpathProcessingNotRequiredCliTemplates failed ", e);
		}
		return uList;
	}

	public static PagingResult<CliConfigurationTemplateMO> getXpathProcessingNotRequiredCliTemplates(PagingContext ctx,
			HashMap<Integer, String> devicecontextsMap, String deviceFamily, List<String> templateList) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 List<String> xpathNotRequiredContextList = getXpathNotRequiredContextList(devicecontextsMap);
			 
			 List<Integer> ids = getMatchingContextIds(devicecontextsMap, xpathNotRequiredContextList, ctx, deviceFamily, true);
			 uList = manager.getAllCliTemplatesForDeviceFamily(ctx, ids,  deviceFamily, templateList);
		} catch (Exception e) {
			LOGGER.error("getXpathProcessingNotRequiredCliTemplates failed ", e);
		}
		return uList;
	}

	/**
	 * Returns "//" for every input, preceded by "/device" and "/" only when the map is non-null,
	 * non-empty and each context is exactly one /device[name="..."] step whose name holds no
	 * closing bracket or quote. Example: {1: /device[name="r1"]} gives [/device, /, //], while a
	 * context that goes deeper into the configuration gives [//].
	 */
	public static List<String> getXpathNotRequiredContextList(HashMap<Integer, String> devicecontextsMap) {
		boolean isDevContext = false;
		List<String> contexts = new ArrayList<String>();
		String regex = "/device\\[name=\"[^]\"]+\"]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = null;
		
		if (devicecontextsMap != null) {
			// device-level contexts only count when every context is a plain device context
			for (String context : devicecontextsMap.values()) {
				matcher = pattern.matcher(context);
				isDevContext = matcher.matches();
				if (!isDevContext) {
					break;
				}
			}
		}
		// An empty or null map leaves isDevContext false, so only "//" is returned.
		if (isDevContext) {
			contexts.add("/device");
			contexts.add("/");
		}
		contexts.add("//");
		return contexts;
	}

	/**
	 * Matches the configlets of the family against the device contexts through BaseXUtils and then
	 * lists only the matching ids.
	 */
	public static PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForContext(PagingContext ctx,
			HashMap<Integer, String> devicecontextsMap, String deviceFamily) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 List<Integer> ids = getMatchingContextIds(devicecontextsMap, ctx, deviceFamily);
			 LOGGER.error("Matching context ################ " + ids);
			 uList = manager.getAllCliTemplatesForDeviceFamily(ctx, ids,  deviceFamily);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplatesForContext failed ", e);
		}
		return uList;
	}

	/**
	 * Performs the same steps as the four-argument getAllCliTemplatesForContext.
	 */
	public static PagingResult<CliConfigurationTemplateMO> getXpathProcessingNotRequiredCliTemplates1(PagingContext ctx,
			HashMap<Integer, String> devicecontextsMap, String deviceFamily, List<String> templateList) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 List<Integer> ids = getMatchingContextIds(devicecontextsMap, ctx, deviceFamily);
			 uList = manager.getAllCliTemplatesForDeviceFamily(ctx, ids,  deviceFamily, templateList);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplatesForContext failed ", e);
		}
		return uList;
	}

	public static PagingResult<CliConfigurationTemplateMO> getAllCliTemplatesForContext(PagingContext ctx,
			HashMap<Integer, String> devicecontextsMap, String deviceFamily, List<String> templateList) {
		PagingResult<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 List<Integer> ids = getMatchingContextIds(devicecontextsMap, ctx, deviceFamily);
			 uList = manager.getAllCliTemplatesForDeviceFamily(ctx, ids,  deviceFamily, templateList);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplatesForContext failed ", e);
		}
		return uList;
	}

	/**
	 * Execution counts as grouped when more than one device is given or the single context joins
	 * several contexts with "|". With isXpathProcessingRequired true, the ids come straight from
	 * the exclusion query filtered by contexts. Otherwise every configlet of the family is
	 * fetched, limited to group-executable ones when grouped, and BaseXUtils matches their
	 * contexts against the devices' contexts. Failures are logged and null is returned.
	 */
	private static List<Integer> getMatchingContextIds(
			HashMap<Integer, String> devicecontextsMap, List<String> contexts, PagingContext ctx, String deviceFamily, boolean isXpathProcessingRequired) {
		List<Integer> ids = null;
		try {
			 List<CliConfigurationTemplateMO> templateMOs = null;
			 boolean groupedExecution = false;
			 if (devicecontextsMap != null && devicecontextsMap.size() > 0) {
				 if (devicecontextsMap.size() > 1) {
					 groupedExecution = true;
				 } else {
					 // The map holds exactly one entry here, so the first key fetches its only
					 // context.
					 String deviceCtx = devicecontextsMap.get(devicecontextsMap.keySet().iterator().next());
					 if (deviceCtx.contains("|")) {
						 groupedExecution = true;
					 }
				 }
			 }
			 if (isXpathProcessingRequired) {
				 templateMOs = getAllConfigletsByDeviceFamilyExcludeDeviceEntityParamScope(ctx, deviceFamily, groupedExecution, contexts);
				 return getIdList(templateMOs);
			 } else {
				 templateMOs = getAllConfigletsByDeviceFamily(ctx, deviceFamily, groupedExecution);	
			 }
			 
			 HashMap<Integer, String> contextMap = new HashMap<Integer, String>();
			 if (templateMOs != null && templateMOs.size() > 0) {
				 // Single-device execution considers every configlet; grouped execution only those
				 // flagged for group execution.
				 if (!groupedExecution) {
					 for (CliConfigurationTemplateMO climo : templateMOs) {
						 contextMap.put(climo.getId(), climo.getContext());
					 }
				 } else {
					 for (CliConfigurationTemplateMO climo : templateMOs) {
						 if (climo.isGroupExec()) {
							 contextMap.put(climo.getId(), climo.getContext());	 
						 }
					 }	 
					 
				 }
			 }
			 ids = BaseXUtils.getMatchingContextIds(devicecontextsMap, contextMap);
			 LOGGER.error("Matching context ids ############ " + ids);
		} catch (Exception e) {
			LOGGER.error("getMatchingContextIds failed ", e);
		}
		return ids;
	}

	/**
	 * Keeps the list order and returns an empty list for null or empty input.
	 */
	private static List<Integer> getIdList(List<CliConfigurationTemplateMO> templateMOs) {
		List<Integer> idList = new ArrayList<Integer>();
		if (templateMOs != null && !templateMOs.isEmpty()) {
			for (CliConfigurationTemplateMO templateMO : templateMOs) {
				idList.add(templateMO.getId());
			}
		}
		return idList;
	}

	private static List<Integer> getMatchingContextIds(
			HashMap<Integer, String> devicecontextsMap, PagingContext ctx, String deviceFamily) {
		return getMatchingContextIds(devicecontextsMap, null, ctx, deviceFamily, false);
	}

	/**
	 * The caller supplies the configlet id to context map, so no configlet query happens before
	 * the BaseX matching.
	 */
	public static List<CliConfigurationTemplateMO> getAllCliTemplatesForContext(
			HashMap<Integer, String> devicecontextsMap, HashMap<Integer, String> contextMap, String deviceFamily) {
		List<CliConfigurationTemplateMO> uList = null;
		try {
			 CliTemplaterManager manager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
			 List<Integer> ids = BaseXUtils.getMatchingContextIds(devicecontextsMap, contextMap);
			 uList = manager.getAllCliTemplatesForDeviceFamily(ids,  deviceFamily);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplatesForContext failed ", e);
		}
		return uList;
	}

	/**
	 * Overwrites every listed field of duplicateMO, including its id and imported flag, with the
	 * values from originalMO.
	 */
	public static void copyConfigletParamMO(CliTemplateAdvanceConfigMO originalMO,
			 CliTemplateAdvanceConfigMO duplicateMO) {
		duplicateMO.setId(originalMO.getId());
		duplicateMO.setVariable(originalMO.getVariable());
		duplicateMO.setMOID(originalMO.getMOID());
		duplicateMO.setDescription(originalMO.getDescription());
		duplicateMO.setOrder(originalMO.getOrder());
		duplicateMO.setConfigletVersion(originalMO.getConfigletVersion());
		duplicateMO.setDisplayName(originalMO.getDisplayName());
		duplicateMO.setRegexpvalue(originalMO.getRegexpvalue());
		duplicateMO.setConfiguredValueXpath(originalMO.getConfiguredValueXpath());
		duplicateMO.setDefaultValue(originalMO.getDefaultValue());
		duplicateMO.setSelectionValuesXpath(originalMO.getSelectionValuesXpath());
		duplicateMO.setSelectionValues(originalMO.getSelectionValues());
		duplicateMO.setParamType(originalMO.getParamType());
		duplicateMO.setParamTypeString(originalMO.getParamTypeString());
		duplicateMO.setExecutionOrder(originalMO.getExecutionOrder());
		duplicateMO.setConfigletParamScope(originalMO.getConfigletParamScope());
		duplicateMO.setConfigletParamScopeString(originalMO.getConfigletParamScopeString());
		duplicateMO.setParamValue(originalMO.getParamValue());
		duplicateMO.setParamValues(originalMO.getParamValues());
		duplicateMO.setReadOnly(originalMO.isReadOnly()); 
		duplicateMO.setImported(originalMO.isImported());
	}

	 /**
	  * getParams cuts each reference at its first dot, so "$base.vlan" comes back as "base". When
	  * that prefix is an imported configlet name, the full "base.vlan" references are taken from
	  * the xpath instead, so the dependency graph uses the same namespaced names as the renamed
	  * mixin parameters. Example: xpath "/a[$base.vlan]/$q" with imported names {base} gives
	  * base.vlan and q. With no imported names the getParams result is returned unchanged.
	  */
	 public static List<String> getMixinParams(String xpath, Set<String> importedConfigletNameKeySet) {
	        if (xpath != null) {
	        	List<String> dependentParams = CliTemplateUIUtils.getParams(xpath);
	            
	        	if (dependentParams != null && !dependentParams.isEmpty()) {
	        		ArrayList<String> mixinParamList = new ArrayList<String>();
	        		if (importedConfigletNameKeySet != null && !(importedConfigletNameKeySet.isEmpty())) {
	        			for (String dependentParam : dependentParams) {
		        			if (importedConfigletNameKeySet.contains(dependentParam)) {
		        				CliTemplateUIUtils.updateMixinparamFromXpath(mixinParamList, xpath, dependentParam);
		        			} else {
		        				mixinParamList.add(dependentParam);
		        			}
		        		}
		        		dependentParams.clear();
		        		dependentParams.addAll(mixinParamList);
	        		}
	        		
	        	}
	            return dependentParams;
	        }
	        return new ArrayList<String>();
	}

	/**
	 * Drops a leading "#mixin:" so the key can be used as a configlet name: "#mixin:base" gives
	 * "base".
	 */
	public static String getConfigletNameFromMixinConfigletName(String configletName) {
		if (configletName.contains(MIXIN_CONFIGLET_NOTATION + COLLAN_DELIMITED)) {
			configletName = configletName.substring((MIXIN_CONFIGLET_NOTATION + COLLAN_DELIMITED).length());
		}
		return configletName;
	}

	/**
	 * Adds, depth-first, every configlet reachable from the given mixins through the dependency
	 * map, then the mixins themselves.
	 */
	public static void updateAllDependentMixinConfigletList(
			ArrayList<String> allMixinDependentConfigletList,
			ArrayList<String> mixinIncluded,
			HashMap<String, List<String>> nestedConfigletNameDependentMap) {
		ArrayList<String> processed = new ArrayList<String>();
		updateAllDependentMixinConfigletList(allMixinDependentConfigletList, mixinIncluded, nestedConfigletNameDependentMap, processed);
		// The mixins are appended after their transitive dependencies, so the result names
		// everything reachable from them.
		allMixinDependentConfigletList.addAll(mixinIncluded);
	}

	private static void updateAllDependentMixinConfigletList(
			ArrayList<String> allMixinDependentConfigletList,
			ArrayList<String> mixinIncluded,
			HashMap<String, List<String>> nestedConfigletNameDependentMap,
			ArrayList<String> processed) {
		ArrayList<String> dependentList = null;
		for (String mixin : mixinIncluded) {
			if (!processed.contains(mixin)) { // for cyclic dependency problem
				dependentList = (ArrayList<String>)nestedConfigletNameDependentMap.get(mixin);
				if (dependentList != null && !dependentList.isEmpty()) {
					allMixinDependentConfigletList.addAll(dependentList);
					// A name is marked processed before its dependencies are visited, which ends
					// the recursion when references loop back to it.
					processed.add(mixin);
					updateAllDependentMixinConfigletList(allMixinDependentConfigletList, dependentList, nestedConfigletNameDependentMap, processed);
				}	
			}
			
		}
	}

	/**
	 * Expands the directive graph starting at configletName, whose unsaved text is stringBuilder,
	 * and returns four entries: every configlet's page, the page map of mixins, the page map of
	 * configlets included directly rather than only through a mixin, and the raw dependency map.
	 * It throws when the directives form a cycle, when a directive name is invalid, or when a
	 * referenced configlet cannot be loaded.
	 */
	public static HashMap<String, Object> getAllAndIncludeAndMixinConfigletMap(
			String oldConfigletName, String configletName, boolean isBegin,
			String stringBuilder, ApiContext apiCtx) throws Exception {
		HashMap<String, List<String>> nestedConfigletMap = new HashMap<String, List<String>>();
		HashMap<String, String> allConfigletNameAndPageMap = new HashMap<String, String>();
		// Fills nestedConfigletMap with each name, or "#mixin:name" key, and its direct
		// references, and allConfigletNameAndPageMap with the page of every configlet met, the
		// starting one mapped to the given text.
		CliTemplateUIUtils.updateIncludedConfigletsMap(oldConfigletName, nestedConfigletMap, allConfigletNameAndPageMap, configletName, isBegin, stringBuilder, apiCtx);
		HashMap<String, String> includedNestedConfigletNamePageMap = new HashMap<String, String>();
		HashMap<String, String> mixinNestedConfigletNamePageMap = new HashMap<String, String>();
		Set<String> configletNameKeySet = nestedConfigletMap.keySet();
		String validConfigletName = null;

		ArrayList<String> mixinReference = new ArrayList<String>();
		ArrayList<String> mixinReferenceToBeRemoved = new ArrayList<String>();
		ArrayList<String> includedReference = new ArrayList<String>();

		// includedReference collects every reference made by any configlet; mixinReference
		// collects the references made by mixin configlets.
		for (String configletNameKey : configletNameKeySet) {
			if (configletNameKey.contains("#mixin:")) {
				mixinReference.addAll(nestedConfigletMap.get(configletNameKey));
			}
			includedReference.addAll(nestedConfigletMap.get(configletNameKey));
		}

		// fails with CyclicDependancyException when the configlets reference each other in a cycle
		List<String> executionOrder = CliTemplateUIUtils.getExecutionOrder(CliTemplateUIUtils.getDependancyGraph(nestedConfigletMap));

		// Everything reachable from the mixins' references, plus those references, is collected so
		// that such configlets can be dropped from the include list below.
		updateAllDependentMixinConfigletList(mixinReferenceToBeRemoved, mixinReference, nestedConfigletMap);

		for (String dependent : mixinReferenceToBeRemoved) {
			includedReference.remove(dependent);
		}
		
		// Mixin keys go to the mixin map under their bare name. Plain keys go to the include map
		// only when some configlet references them and they are not reachable from a mixin; the
		// starting configlet is therefore left out unless something references it.
		for (String configletNameKey : configletNameKeySet) {
			if (configletNameKey.contains("#mixin:")) {
				validConfigletName = configletNameKey.substring(("#mixin:").length());
				if (mixinNestedConfigletNamePageMap.get(validConfigletName) == null) {
					mixinNestedConfigletNamePageMap.put(validConfigletName, allConfigletNameAndPageMap.get(validConfigletName));	
				}
				configletNameKey = validConfigletName;
			} else {
				if (includedNestedConfigletNamePageMap.get(configletNameKey) == null && includedReference.contains(configletNameKey)) {
					includedNestedConfigletNamePageMap.put(configletNameKey, allConfigletNameAndPageMap.get(configletNameKey));
				}
			}
		}
		// The maps are returned by constant key so callers can pick the ones they need by name.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(ALL_NAME_PAGE_MAP, allConfigletNameAndPageMap);
		map.put(INCLUDE_NAME_PAGE_MAP, includedNestedConfigletNamePageMap);
		map.put(MIXIN_NAME_PAGE_MAP, mixinNestedConfigletNamePageMap);
		map.put(INCLUDED_CONFIGLET_DEPENDENT_MAP, nestedConfigletMap);
		return map;
	}

	public static void updateIncludedConfigletsMap(String oldConfigletName,
			HashMap<String, List<String>> mixinOrNestedConfigletMap,
			HashMap<String, String> configletNameAndPageMap, String configletName,
			boolean isBegin, String configletPage, ApiContext apiCtx)
			throws Exception {
		// The old name and the given page are passed down so that a reference back to the starting
		// configlet uses this unsaved text instead of the stored version.
		getNestedConfigletMap(oldConfigletName, configletName, isBegin, configletPage, mixinOrNestedConfigletMap, apiCtx);
		setIncludedConfigletnameAndPageMap(mixinOrNestedConfigletMap, configletName, configletNameAndPageMap, apiCtx);
		// Put last so the starting configlet's entry always holds the given text, even if a stored
		// page was loaded under the same name above.
		configletNameAndPageMap.put(configletName, configletPage);
	}

	// Loads the page of every nested or mixin configlet other than configletName.
	private static void setIncludedConfigletnameAndPageMap(
			HashMap<String, List<String>> nestMap, String configletName, HashMap<String, String> totalConfigletNameAndPageMap, ApiContext apiCtx) {
		// Both "x" and "#mixin:x" keys map to the same bare name; configletNameList ensures each
		// configlet is loaded once, and a load failure is logged and leaves that name out of the
		// page map.
		if(nestMap != null) {
			ArrayList<String> configletNameList = new ArrayList<String>();
			String page = null;
			for (String configletname : nestMap.keySet()) {
				try {
					configletname = getConfigletNameFromMixinConfigletName(configletname);
					if (!configletname.equals(configletName) && !configletNameList.contains(configletname)) {
						configletNameList.add(configletname);
						page = getConfigletPageByName(configletname, apiCtx);
						totalConfigletNameAndPageMap.put(configletname, page);
					}
				} catch (Exception e) {
					LOGGER.error("No configlets found by " + configletname);
				}
			}
			
		}
	}

	/**
	 * For each configlet name, finds references of the form ${name.param...} or plain
	 * $param(.part)* in the text with comments removed. Each hit is reduced to the part before its
	 * first dot, and duplicates collapse in a set, so the order of the result is not defined.
	 * Since the configlet name is inserted into the pattern unchanged, any regex characters in it
	 * act as regex syntax.
	 */
	public static List<String> getParams(String text, List<String> importedMixinParams) {
		Set<String> variables = new HashSet<String>();
        String commentIgnoredString = text.replaceAll(IGNORE_PATTERN, "");
        for (String configletName : importedMixinParams) {
        	String variablePattern = "\\$(!)?((\\{"+configletName+"\\.([A-Za-z][-a-zA-Z0-9_]*)(\\.([A-Za-z][-a-zA-Z0-9_]*))*\\})|(([A-Za-z][-a-zA-Z0-9_]*)(\\.([A-Za-z][-a-zA-Z0-9_]*))*))";
            Matcher matcher = Pattern.compile(variablePattern).matcher(commentIgnoredString);
            while (matcher.find()) {
            	int start = matcher.start();
                int slashCount = 0;
                // Counts the backslashes just before the match; an odd count means the dollar is
                // escaped and the reference is not a parameter.
                while (start > 0) {
                    --start;
                    if (commentIgnoredString.charAt(start) != '\\') {
                        break;
                    }
                    ++slashCount;
                }
                // For example "$x" and "\\\\$x" (two backslashes) count, while "\\$x" (one
                // backslash) does not.
                if (slashCount == 0 || slashCount % 2 == 0) {
                	variables.add(matcher.group().replaceAll("[$\\{\\}!]", "").replaceAll("\\..*", ""));
                }
            }   
        }
        return new ArrayList<String>(variables);
	}

	/**
	 * Returns the distinct variable roots referenced in the text, ignoring comments and escaped
	 * dollars. Example: "/a[name=$x]/b[$!{y.z}]" gives x and y: the marks $, {, } and ! are
	 * removed and everything from the first dot is cut.
	 */
	public static List<String> getParams(String text) {
		 Set<String> variables = new HashSet<String>();
         String commentIgnoredString = text.replaceAll(IGNORE_PATTERN, "");
     	 String variablePattern = "\\$(!)?((\\{([A-Za-z][-a-zA-Z0-9_]*)(\\.([A-Za-z][-a-zA-Z0-9_]*))*\\})|(([A-Za-z][-a-zA-Z0-9_]*)(\\.([A-Za-z][-a-zA-Z0-9_]*))*))";
         Matcher matcher = Pattern.compile(variablePattern).matcher(commentIgnoredString);
         while (matcher.find()) {
         	int start = matcher.start();
             int slashCount = 0;
             while (start > 0) {
                 --start;
                 if (commentIgnoredString.charAt(start) != '\\') {
                     break;
                 }
                 ++slashCount;
             }
             if (slashCount == 0 || slashCount % 2 == 0) {
             	variables.add(matcher.group().replaceAll("[$\\{\\}!]", "").replaceAll("\\..*", ""));
             }
         }   
         return new ArrayList<String>(variables);
	}

	/**
	 * Removes the first occurrence of each built-in name from the list, which is modified in
	 * place.
	 */
	public static void excludeDefaultParams(List<String> dependentParams) {
		dependentParams.remove(INTERFACE_PARAM);
		dependentParams.remove(UNIT_PARAM);
		dependentParams.remove(DEVICE_PARAM);
		dependentParams.remove(CONTEXT_PARAM);
		dependentParams.remove("INTERFACE-ENTITY");
		dependentParams.remove("UNIT-ENTITY");
		dependentParams.remove(ENTITY_XPATH_PARAM);
		dependentParams.remove(ENTITY_NAME_PARAM);
	}

	/**
	 * There is no error handling here, so a failed lookup or manager error reaches the caller.
	 */
	public static CliConfigurationTemplateMO getCliTemplate(int configletId) {
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		return manager.getCliTemplate(configletId);
	}

	public static boolean isDefaultConfigSchemaPropertyExists(List<Integer> configSchemaIdList) {
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		return manager.isDefaultConfigSchemaPropertyExists(configSchemaIdList);
	}

	public static boolean isDefaultConfigurationViewerExists(List<Integer> configurationViewIdList) {
		ConfigViewerManager configViewerManager = (ConfigViewerManager) JxServiceLocator
				.lookup("ConfigViewerManagerBeanEJB");
		return configViewerManager.isDefaultConfigurationViewExists(configurationViewIdList);
	}

	public static boolean isDefaultConfigletExists(List<Integer> templateIdList) {
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		return manager.isDefaultConfigletExists(templateIdList);
	}

	public static CliConfigurationTemplateMO getCliTemplateByname(String configletName, ApiContext apictx) {
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		return manager.getCliTemplateByname(configletName, apictx);
	}

	/**
	 * Seeds a render map from a context string: DEVICE gets the device name and CONTEXT the whole
	 * string. For each "|"-separated part, the name in a physical-interface predicate, or else an
	 * interface predicate, is added once to the INTERFACE list, and a unit name is added once to
	 * the UNIT map under that interface. Example: ".../interface[name="ge-0/0/0"]/unit[name="0"]"
	 * gives INTERFACE [ge-0/0/0] and UNIT {ge-0/0/0: [0]}.
	 */
	public static void prePopulateParamValue(String context, String deviceName,
			HashMap<String, Object> map) {
		String physicalInterface = null;
		
		map.put(DEVICE_PARAM, deviceName);
		map.put(CONTEXT_PARAM, context);
		
		// Several contexts in one string are joined with "|", as also assumed by
		// getMatchingContextIds.
		String[] contexts = context.split("\\|");
		
		for (String singleContext : contexts) {
		
			Pattern ptn = Pattern.compile(PHY_INTERFACE_GROUP_REGEX);
			Matcher matcher = ptn.matcher(singleContext);
			if (matcher.find()){
				physicalInterface = matcher.group();		
				physicalInterface = physicalInterface.replace(PHY_INTERFACE_PREFIX, "");
				physicalInterface = physicalInterface.replace(GROUP_SUFFIX, "");
				ArrayList<String> interfaces = (ArrayList<String>) map.get(INTERFACE_PARAM);
				if (interfaces == null) {
				    interfaces = new ArrayList<String>();
				    map.put(INTERFACE_PARAM, interfaces);
				}
				if(!interfaces.contains(physicalInterface)){
						interfaces.add(physicalInterface);
				}
			} else {
				// The plain interface pattern needs "[" right after "/interface", so an
				// "/interfaces" container step does not match.
				ptn = Pattern.compile(INTERFACE_GROUP_REGEX);
				matcher = ptn.matcher(singleContext);
				if (matcher.find()){
						physicalInterface = matcher.group();		
						physicalInterface = physicalInterface.replace(INTERFAC_PREFIX, "");
						physicalInterface = physicalInterface.replace(GROUP_SUFFIX, "");
						ArrayList<String> interfaces = (ArrayList<String>) map.get(INTERFACE_PARAM);
						if (interfaces == null) {
						    interfaces = new ArrayList<String>();
						    map.put(INTERFACE_PARAM, interfaces);
						}
						if(!interfaces.contains(physicalInterface)){
						    interfaces.add(physicalInterface);
						}
				}
			}
			ptn = Pattern.compile(UNIT_GROUP_REGEX);
			matcher = ptn.matcher(singleContext);
			if (matcher.find()){
				String logicalUnitName = matcher.group();		
				logicalUnitName = logicalUnitName.replace(UNIT_PREFIX, "");
				logicalUnitName = logicalUnitName.replace(GROUP_SUFFIX, "");
				HashMap<String, ArrayList<String>> intfLogIntfsMap = (HashMap<String, ArrayList<String>>) map.get(UNIT_PARAM);
				if (intfLogIntfsMap == null) {
					intfLogIntfsMap = new HashMap<String, ArrayList<String>>();
					map.put(UNIT_PARAM, intfLogIntfsMap);
				}
				// physicalInterface keeps its value across parts, so a part with a unit but no
				// interface files the unit under the previous part's interface, or under a null
				// key if none was seen.
				ArrayList<String> logIntfs = intfLogIntfsMap.get(physicalInterface);
				if (logIntfs == null) {
					logIntfs = new ArrayList<String>();
					intfLogIntfsMap.put(physicalInterface, logIntfs);
				}
				if (!logIntfs.contains(logicalUnitName)) {
					logIntfs.add(logicalUnitName);
				}
			
			}
		}
	 }

    /**
     * Returns true only for the built-in names held in excludelist.
     */
    public static boolean excludeParam(String param) {
        if (excludelist.contains(param)) {
            return true;
        }
        return false;
    }
    
    /**
     * Copies the device fields shown in the apply-device grid into a new row object.
     */
    public static CliTemplateApplyDeviceMO toApplyDeviceMO(DeviceDO device) {
    	CliTemplateApplyDeviceMO mo = new CliTemplateApplyDeviceMO();
    	mo.setId(device.getId());
    	mo.setDeviceName(device.getName());
    	mo.setPlatform(device.getPlatform());
    	mo.setSerialNumber(device.getSerialNumber());
    	mo.setSoftwareRelease(device.getSoftwareRelease());
    	mo.setIpAddress(device.getIpAddr());
		mo.setDomainName(device.getDomainName());
		mo.setAttributeColumn0(device.getAttributeColumn0());
    	return mo;
    }
    
	/**
	 * Escapes XML special characters with commons-lang, so the text can sit inside the
	 * configuration-text element.
	 */
	public static String xmlEscapeText(String escapedStringParam) {
		return StringEscapeUtils.escapeXml(escapedStringParam);
	}

	/**
	 * Sends the escaped configlet to the change request manager for validation on the device.
	 * Returns VALIDATION_SUCCESS when the status's string form is "Success", otherwise the
	 * detailed device message, or a fixed message if the bean lookup returns null.
	 */
	public static String validateConfigletOndevice(String configlet, Integer deviceId) {
		ChangeRequestMgrIrtf changeRequestIf = (ChangeRequestMgrIrtf) JxServiceLocator.lookup("ChangeRequestManagerBeanEJB");
		if (null == changeRequestIf) {
			LOGGER.error("Failed to lookup ChangeRequestManagerBeanEJB in TemplateDeviceAssociationManagerBean validateOnDevice .");
			return "Request cannot be sent to the device due to internal error.";
		}
        DMICmdStat stat = changeRequestIf.validateChangeRequest(CONFIGURATION_PREFIX + xmlEscapeText(configlet)+ CONFIGURATION_SUFFIX, deviceId);
        String status = stat.getStatus().toString();
        String detailErrorMsg = getDetailErrorMsg(stat);
        if (status.equals("Success")) {
        	return VALIDATION_SUCCESS;
        }
        return detailErrorMsg;
	}
	
	/**
	 * Joins the error text of every reply that carries an rpc-error or a non-Success status, then
	 * drops one leading newline and all trailing ones; with no replies the overall result text is
	 * used. Example: replies "\nbad value\n" (failed) and one success give "bad value".
	 */
	public static String getDetailErrorMsg(DMICmdStat stat) {
		String errorMsg = EMPTY_STRING;

		List<NetconfReply> replyList = stat.getReplyData();
		String RPCReply = EMPTY_STRING;
		if (!replyList.isEmpty()) {
			for (NetconfReply cmdReply : replyList){
				RPCReply = cmdReply.errorToString();
				// only failed replies contribute to the message
				if (!(hasRPCError(RPCReply)) && StatusCodeType.Success.equals( cmdReply.getStatus() )) {
					continue;
				}
				errorMsg = errorMsg.concat(RPCReply);
			}
			if (errorMsg.startsWith("\n")) {
				errorMsg = errorMsg.replaceFirst("\\n", "");
			}
			while (errorMsg.endsWith("\n")) {
				errorMsg = errorMsg.substring(0, errorMsg.length()-1);
			}
		} else {
			errorMsg = stat.getResultToString();
		}
        return errorMsg;
	}

    private static boolean hasRPCError(String RPCReply) {
        return RPCReply.contains("<rpc-error>");
    }

    /**
     * Case-insensitive: "Enabled" gives "true" and "DISABLED" gives "false"; null, empty or any
     * other text gives null.
     */
    public final static String translateToBooleanValue(final String text) {
		if (text == null || text.length() <= 0 || text.isEmpty()) {
			return null;
		} else if (text.equalsIgnoreCase("enabled")) {
			return "true";
		} else if(text.equalsIgnoreCase("disabled")) {
			return "false";
		} else {
			return null;
		}
	}
    
	/**
	 * Renders a configlet whose text may include and mix in others. Include directives in the main
	 * page are replaced with the included pages. Mixins are then rendered one by one in dependency
	 * order, each with its own namespaced values from paramMap plus the built-ins, and each
	 * rendered mixin is substituted into later mixins and finally into the main page. The main
	 * page is rendered last with paramMap.
	 */
	public static String parseTemplateWithMixin(String oldConfigletName, String mainConfigletName,
			String pageBuilder, HashMap<String, Object> paramMap, ApiContext apiCtx)
			throws Exception {
		HashMap<String, Object> map = getAllAndIncludeAndMixinConfigletMap(oldConfigletName, mainConfigletName, true, pageBuilder.toString(), apiCtx);

		HashMap<String, String> allIncludedNamePageMap = (HashMap<String, String>) map.get(ALL_NAME_PAGE_MAP);
		// Include expansion happens before any rendering, so included text is rendered together
		// with the page that includes it.
		String updatedMainPage = replaceTextToTemplate(pageBuilder.toString(), (HashMap<String, String>) map.get(ALL_NAME_PAGE_MAP));

		HashMap<String, List<String>> mixinDependencies = new HashMap<String, List<String>>();
		HashMap<String, List<String>> inlcudedDependencies = (HashMap<String, List<String>>) map.get(INCLUDED_CONFIGLET_DEPENDENT_MAP);
		
		// Only edges from one mixin to another are kept, because only mixins are rendered
		// separately; a mixin with no such edges is given a null list, which getExecutionOrder
		// treats as having no dependencies.
		if (inlcudedDependencies != null) {
			String importedPage = updatedMainPage;
			Set<String> configletNameKeySet = inlcudedDependencies.keySet();
			ArrayList<String> dependencyList = null;
			
			for (String configletnameKey : configletNameKeySet) {
				if (configletnameKey.contains("#mixin:")) {
					dependencyList = (ArrayList<String>)inlcudedDependencies.get(configletnameKey);
					ArrayList<String> dependencyList1 = null;
					if (dependencyList != null && !dependencyList.isEmpty()) {
						dependencyList1 = new ArrayList<String>();
						for (String dependent : dependencyList) {
							if (dependent.contains("#mixin:")) {
								dependencyList1.add(dependent);
							}
						}
					}
					mixinDependencies.put(configletnameKey, dependencyList1);
				}
			}
			
			// Only the built-in values are copied out, so each mixin can be rendered with them
			// next to its own namespaced values.
			HashMap<String, Object> prepopulatedMap = new HashMap<String, Object>();
		  	for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
	    		if (entry.getKey().equals(DEVICE_PARAM)) {
					prepopulatedMap.put(DEVICE_PARAM, entry.getValue());
	    		} else if (entry.getKey().equals(INTERFACE_PARAM)) {
		  			prepopulatedMap.put(INTERFACE_PARAM, entry.getValue());
	    		} else if (entry.getKey().equals(UNIT_PARAM)) {
		  			prepopulatedMap.put(UNIT_PARAM, entry.getValue());
	    		} else if (entry.getKey().equals(CONTEXT_PARAM)) {
		  			prepopulatedMap.put(CONTEXT_PARAM, entry.getValue());
	    		} else if (entry.getKey().equals("INTERFACE-ENTITY")) {
		  			prepopulatedMap.put("INTERFACE-ENTITY", entry.getValue());
	    		} else if (entry.getKey().equals("UNIT-ENTITY")) {
		  			prepopulatedMap.put("UNIT-ENTITY", entry.getValue());
	    		} else if (entry.getKey().equals(ENTITY_XPATH_PARAM)) {
		  			prepopulatedMap.put(ENTITY_XPATH_PARAM, entry.getValue());
	    		} else if (entry.getKey().equals(ENTITY_NAME_PARAM)) {
		  			prepopulatedMap.put(ENTITY_NAME_PARAM, entry.getValue());
	    		}
		  	}

			
			if (mixinDependencies != null && !mixinDependencies.isEmpty()) {
				// Mixins that depend on no other mixin come first, so every mixin's own #mixin
				// directives can be filled from validMixinnamePageMap; for example, when A mixes
				// in B, B is rendered before A.
				List<String> executionOrder = CliTemplateUIUtils.getExecutionOrder(mixinDependencies);
				HashMap<String, String> mixinnamePageMap = new HashMap<String, String>();
				HashMap<String, String> validMixinnamePageMap = new HashMap<String, String>();
				String page = null;
				String processedPage = null;
				for (String order : executionOrder) {
					String configletnameOfMixin = CliTemplateUIUtils.getConfigletNameFromMixinConfigletName(order);
					page = allIncludedNamePageMap.get(configletnameOfMixin);
					importedPage = CliTemplateUIUtils.replaceTextToTemplate(page, (HashMap<String, String>) map.get(ALL_NAME_PAGE_MAP));
					
					if (validMixinnamePageMap != null && !validMixinnamePageMap.isEmpty()) {
						importedPage = CliTemplateUIUtils.replaceMixinNestedTemplatePage(importedPage, validMixinnamePageMap);
					}
					// Mixin values are looked up by bare configlet name and are expected to be a
					// nested map; when present, that map is the caller's own object, so the
					// built-ins are added into it.
					HashMap<String, Object> paramNameValueObject = (HashMap<String, Object>)paramMap.get(configletnameOfMixin);
					
					if (paramNameValueObject == null) {
						paramNameValueObject = new HashMap<String, Object>();
					}
					
					paramNameValueObject.putAll(prepopulatedMap);
					
					
					processedPage = CliTemplateUIUtils.parseTemplate(importedPage, paramNameValueObject);
					mixinnamePageMap.put(order, processedPage);
					validMixinnamePageMap.put(configletnameOfMixin, processedPage);
				}

				// The rendered mixin texts replace the #mixin directives in the main page, and the
				// render below passes that inserted text through Velocity a second time.
				importedPage = replaceMixinNestedTemplatePage(updatedMainPage, validMixinnamePageMap);
			} 
				updatedMainPage = parseTemplate(importedPage, paramMap);
		}
		return updatedMainPage;
	}

    /**
     * Puts every non-null value into a fresh Velocity context, copying ArrayList values into a
     * Vector and passing others, such as nested maps, unchanged. Null values are skipped, so their
     * references stay undefined for Velocity. Errors raised by evaluation reach the caller.
     */
    public static String parseTemplate(String configlet, HashMap<String, Object> paramValueMap)
			throws Exception {
		VelocityContext ctx = new VelocityContext();
		StringWriter writer = new StringWriter();
		Object paramValue = null;
		for (String paramKey : paramValueMap.keySet()) {
			paramValue = paramValueMap.get(paramKey);
			if (paramValue != null) {
				if (paramValue instanceof ArrayList) {
					Vector<String> vectorlist = new Vector<String>();
					ArrayList<String> list = (ArrayList<String>) paramValueMap
							.get(paramKey);
					if (list != null && list.size() > 0) {
						for (String param : list) {
							vectorlist.add(param);
						}
					}
					ctx.put(paramKey, vectorlist);
				} else {
					ctx.put(paramKey, paramValue);
				}	
			}
		}
		// The shared engine does the evaluation; "CLI TEMPLATE" is the log tag Velocity reports
		// errors under.
		getVelocityEngineInstance().evaluate(ctx, writer, "CLI TEMPLATE", configlet.toString());
		return writer.getBuffer().toString();
	}

    /**
     * Builds a graph from each parameter's variable to the parameters its two xpaths reference
     * (namespaced through getMixinParams, built-ins removed), sorts it with getExecutionOrder,
     * then renumbers executionOrder from 0 and rewrites the list in that order. A reference to a
     * name not in the list is treated like a cycle and throws. For variables that appear twice,
     * the graph keeps the later entry and the ordered list keeps only the first matching object.
     */
    public static void updateParameterExecutionOrder(
			List<CliTemplateAdvanceConfigMO> totalParamMOList, Set<String> importedConfigletNameKeySet) throws CyclicDependancyException {
    	HashMap<String, List<String>> dependancyGraph = new HashMap<String, List<String>>();
        List<String> dependentParams = null;

        ArrayList<String> executionOrder = null;
        for (CliTemplateAdvanceConfigMO mo : totalParamMOList) {

            // The two xpaths are joined with a space, and a null xpath is treated as an empty
            // string, so it adds no dependency.
            dependentParams = CliTemplateUIUtils.getMixinParams(getEmptyStringIfNULL(mo.getConfiguredValueXpath()) + " " + getEmptyStringIfNULL(mo.getSelectionValuesXpath()), importedConfigletNameKeySet);
            dependentParams.remove(INTERFACE_PARAM);
            dependentParams.remove(UNIT_PARAM);
            dependentParams.remove(DEVICE_PARAM);
            dependentParams.remove(CONTEXT_PARAM);
            dependentParams.remove("INTERFACE-ENTITY");
            dependentParams.remove("UNIT-ENTITY");
            dependentParams.remove(ENTITY_XPATH_PARAM);
            dependentParams.remove(ENTITY_NAME_PARAM);
            dependancyGraph.put(mo.getVariable(), dependentParams);
        }
        // getExecutionOrder empties the graph built here, which is why it is not kept.
        executionOrder = (ArrayList<String>) CliTemplateUIUtils.getExecutionOrder(dependancyGraph);

        int i = 0;
        List<CliTemplateAdvanceConfigMO> orderedParamMOList = new ArrayList<CliTemplateAdvanceConfigMO>();
    	// Each ordered name picks the first parameter with that variable, so the rebuilt list has
    	// one entry per distinct variable.
    	for (String orderedVariable : executionOrder) {
    		for (CliTemplateAdvanceConfigMO mo : totalParamMOList) {
    			if (mo.getVariable().equals(orderedVariable)) {
		            mo.setExecutionOrder(i++);
		            orderedParamMOList.add(mo);
    				break;
    			}
    		}
    	}
    	totalParamMOList.clear();
    	totalParamMOList.addAll(orderedParamMOList);
	}

	/**
	 * Finds the apply result for one device in a job and adds display data: the template's
	 * post-configuration flags and an ordered map of the applied values, with password values
	 * masked. A job id that does not parse becomes 0 after logging; a device id that does not
	 * parse throws NumberFormatException. When several results match the device, the last one
	 * processed is returned.
	 */
	public static ApplyCLIConfigletJobResultMO getApplyCLITemplateResults(String jobIdStr, String deviceId, ApiContext apiCtx) {
		int jobId = 0;
		try {
			jobId = Integer.parseInt(jobIdStr);

		} catch (NumberFormatException e1) {
			LOGGER.error("NumberFormatException :" + e1.getLocalizedMessage());
		}
		CliTemplaterManager cliTemplaterManager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");

		List<ApplyCLIConfigletJobResultMO> jobResultMOs = cliTemplaterManager.getApplyCLIConfigletJobResults(jobId);
        ApplyCLIConfigletJobResultMO jobResultMO = null;
        if (jobResultMOs != null && !jobResultMOs.isEmpty()) {
        	for (ApplyCLIConfigletJobResultMO jobResult : jobResultMOs) {
        		if (jobResult.getDeviceId() == Integer.parseInt(deviceId)) {
        			jobResultMO = jobResult;
        			CliConfigurationTemplateMO cliConfigurationTemplateMO = cliTemplaterManager.getCliTemplate(jobResultMO.getCliTemplateID());
        			if (cliConfigurationTemplateMO != null) {
	        			jobResultMO.setPostConfiguration(cliConfigurationTemplateMO.isPostConfiguration());
	                    jobResultMO.setPostparameters(cliConfigurationTemplateMO.isPostparameters());
	        				List<CliTemplateAdvanceConfigMO> params = new ArrayList<CliTemplateAdvanceConfigMO>();
	        		        try {
	        		        	String page = CliTemplateUIUtils.getConfigletPageByName(cliConfigurationTemplateMO.getName(), apiCtx);
	        		        	// The stored template's page is expanded through the same include
	        		        	// and mixin walk so the mixin parameters, with namespaced names,
	        		        	// can be listed next to the template's own.
	        		        	HashMap<String, Object> map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(cliConfigurationTemplateMO.getName(), cliConfigurationTemplateMO.getName(), true, page, apiCtx);
	        		        	HashMap<String, String> mixinConfigletNameAndPagemap = (HashMap<String, String>)map.get(MIXIN_NAME_PAGE_MAP);
	        		        	
	        		  			HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = new HashMap<String, List<CliTemplateAdvanceConfigMO>>();
	        		  			
	          					mixinConfigletNameAndPagemap.put(cliConfigurationTemplateMO.getName(), page);
	        		  			CliTemplateUIUtils.updateConfigletNameAndParamsMap(mixinConfigletnameParamsMap, mixinConfigletNameAndPagemap, cliConfigurationTemplateMO.getName(), true);

	        		  			List<CliTemplateAdvanceConfigMO> currentConfigletParamMOList = getAllSortedParamsByExecOrder(jobResultMO.getCliTemplateID());
	        		  			if (currentConfigletParamMOList != null && !currentConfigletParamMOList.isEmpty()) {
	        		  				params.addAll(currentConfigletParamMOList);
        					  	}
	        		  			
	          					// Ordering is applied only when mixins exist; otherwise the own
	          					// parameters keep the order of their stored execution order.
	          					if (mixinConfigletnameParamsMap != null && !mixinConfigletnameParamsMap.isEmpty()) {
	          						Set<String> configletNameKeySet = mixinConfigletnameParamsMap.keySet();
	              					updateConfigletNameAndParamsMap(mixinConfigletnameParamsMap, (HashMap<String, String>) map.get(CliTemplateUIUtils.MIXIN_NAME_PAGE_MAP), cliConfigurationTemplateMO.getName(), true);
	              					  
	              					  for (String configletNameKey : configletNameKeySet) {
	        							   params.addAll(mixinConfigletnameParamsMap.get(configletNameKey));
	        						   }
		      						  updateParameterExecutionOrder(params, configletNameKeySet);
	              				  }
	        		        } catch (Exception e) {
        		        			LOGGER.error("Exception occured while getting included configlets " +e.getMessage());
        		        	}

	        		  		// The applied values are re-keyed in parameter order, keeping only
	        		  		// parameters present in the applied map, and a LinkedHashMap keeps
	        		  		// that order for display.
	        		  		HashMap<String, Object> paramMap = jobResultMO.getAppliedParamMap();
	        		  		LinkedHashMap<String, Object> paramOrderedMap = new LinkedHashMap<String, Object>();
	        		  		if (params != null && params.size() > 0 && paramMap != null && paramMap.size() > 0) {
			        			Set keySet = paramMap.keySet();
			        			for (CliTemplateAdvanceConfigMO paramMO : params) {
			        				if(keySet.contains(paramMO.getVariable())) {
			        					// Password and password-confirm values are shown as a
			        					// fixed mask instead of the applied value.
			        					if (paramMO.getParamType() == CliParamTypeEnum.PASSWORD || paramMO.getParamType() == CliParamTypeEnum.PASSWORDCONFIRM) {
			        						paramOrderedMap.put(paramMO.getVariable(), "******");
			        					} else {
			        						paramOrderedMap.put(paramMO.getVariable(), paramMap.get(paramMO.getVariable()));
			        					}
			        				}
			        			}
		        			}
	        		  		jobResultMO.setAppliedOrderedParamMap(paramOrderedMap);
	        		}
        				
        			}
    			}
    		}
        return jobResultMO;
	}

	/**
	 * Returns the validate result for the given device in the job, the last one when several
	 * match, or null when none does. A job id that does not parse becomes 0; a device id that does
	 * not parse throws.
	 */
	public static ValidateCLIConfigletJobResultMO getValidateCLITemplateResults(
			String jobIdStr, String deviceId, ApiContext apiCtx) {
		int jobId = 0;
		try {
			jobId = Integer.parseInt(jobIdStr);

		} catch (NumberFormatException e1) {
			LOGGER.error("NumberFormatException :" + e1.getLocalizedMessage());
		}
		
		CliTemplaterManager cliTemplaterManager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");

        List<ValidateCLIConfigletJobResultMO> jobResultMOs = cliTemplaterManager.getValidateCLIConfigletJobResults(jobId);
        ValidateCLIConfigletJobResultMO jobResultMO = null;
        if (jobResultMOs != null && !jobResultMOs.isEmpty()) {
        	for (ValidateCLIConfigletJobResultMO jobResult : jobResultMOs) {
        		if (jobResult.getDeviceId() == Integer.parseInt(deviceId)) {
        			jobResultMO = jobResult;
        		}
        	}
        }
        return jobResultMO;
	}

	/**
	 * Returns an empty result object instead of null when the id is unknown.
	 */
	public static ValidateCLIConfigletJobResultMO getValidateCLIConfigletJobResultMO(String idStr, ApiContext apiCtx) {
        CliTemplaterManager cliTemplaterManager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
        ValidateCLIConfigletJobResultMO jobResultMO =  
        		cliTemplaterManager.getValidateCLIConfigletJobResultMO(idStr);
        if (jobResultMO != null) {
        	return jobResultMO;
        }
        return new ValidateCLIConfigletJobResultMO();
	}
	
	/**
	 * Same display preparation as getApplyCLITemplateResults, looked up by result id; an unknown
	 * id yields an empty result object.
	 */
	public static ApplyCLIConfigletJobResultMO getApplyCLIConfigletJobResultMO(String idStr, ApiContext apiCtx) {
		CliTemplaterManager cliTemplaterManager = (CliTemplaterManager)JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
		ApplyCLIConfigletJobResultMO jobResultMO =  cliTemplaterManager.getApplyCLIConfigletJobResultMO(idStr);
		if (jobResultMO == null) {
			return new ApplyCLIConfigletJobResultMO();
		}
		CliConfigurationTemplateMO cliConfigurationTemplateMO = cliTemplaterManager.getCliTemplate(jobResultMO.getCliTemplateID());
		if (cliConfigurationTemplateMO != null) {
			jobResultMO.setPostConfiguration(cliConfigurationTemplateMO.isPostConfiguration());
			jobResultMO.setPostparameters(cliConfigurationTemplateMO.isPostparameters());
				List<CliTemplateAdvanceConfigMO> params = new ArrayList<CliTemplateAdvanceConfigMO>();
		        try {
		        	String page = CliTemplateUIUtils.getConfigletPageByName(cliConfigurationTemplateMO.getName(), apiCtx);
		        	HashMap<String, Object> map = CliTemplateUIUtils.getAllAndIncludeAndMixinConfigletMap(cliConfigurationTemplateMO.getName(), cliConfigurationTemplateMO.getName(), true, page, apiCtx);
		        	HashMap<String, String> mixinConfigletNameAndPagemap = (HashMap<String, String>)map.get(MIXIN_NAME_PAGE_MAP);
		  			HashMap<String, List<CliTemplateAdvanceConfigMO>> mixinConfigletnameParamsMap = new HashMap<String, List<CliTemplateAdvanceConfigMO>>();
					mixinConfigletNameAndPagemap.put(cliConfigurationTemplateMO.getName(), page);
		  			CliTemplateUIUtils.updateConfigletNameAndParamsMap(mixinConfigletnameParamsMap, mixinConfigletNameAndPagemap, cliConfigurationTemplateMO.getName(), true);
		  			List<CliTemplateAdvanceConfigMO> currentConfigletParamMOList = getAllSortedParamsByExecOrder(jobResultMO.getCliTemplateID());
		  			if (currentConfigletParamMOList != null && !currentConfigletParamMOList.isEmpty()) {
						params.addAll(currentConfigletParamMOList);
				  	}
  					
  					if (mixinConfigletnameParamsMap != null && !mixinConfigletnameParamsMap.isEmpty()) {
						Set<String> configletNameKeySet = mixinConfigletnameParamsMap.keySet();
  					  updateConfigletNameAndParamsMap(mixinConfigletnameParamsMap, (HashMap<String, String>) map.get(CliTemplateUIUtils.MIXIN_NAME_PAGE_MAP), cliConfigurationTemplateMO.getName(), true);
  					  for (String configletNameKey : configletNameKeySet) {
							   params.addAll(mixinConfigletnameParamsMap.get(configletNameKey));
						   }
  					  updateParameterExecutionOrder(params, configletNameKeySet);
  				  }
		        } catch (Exception e) {
	        			LOGGER.error("Exception occured while getting included configlets " +e.getMessage());
	        	}

		  		HashMap<String, Object> paramMap = jobResultMO.getAppliedParamMap();
    			LinkedHashMap<String, Object> paramOrderedMap = new LinkedHashMap<String, Object>();
    			if (params != null && params.size() > 0 && paramMap != null && paramMap.size() > 0) {
        			Set keySet = paramMap.keySet();
        			for (CliTemplateAdvanceConfigMO paramMO : params) {
        				if(keySet.contains(paramMO.getVariable())) {
        					if (paramMO.getParamType() == CliParamTypeEnum.PASSWORD ||
        							paramMO.getParamType() == CliParamTypeEnum.PASSWORDCONFIRM) {
        						paramOrderedMap.put(paramMO.getVariable(), "******");
        					} else {
        						paramOrderedMap.put(paramMO.getVariable(), paramMap.get(paramMO.getVariable()));
        					}
        				}
        			}
    			}
    			jobResultMO.setAppliedOrderedParamMap(paramOrderedMap);
		}
        	
        	
		return jobResultMO;
	}

	// Splits on unescaped commas; a backslash keeps the following character literally.
	public static List<String> splitWithCommaDelimited(String str) {
		// Example: "a\,b, c,,d" gives ["a,b", "c", "", "d"]. A backslash skips to the next
		// character, which is appended as is; each part is trimmed; empty parts between commas are
		// kept, but an empty last part is dropped. A trailing backslash is ignored because of the
		// bounds check. A null string throws.
		List<String> commaDelimitedList = new ArrayList<String>();
		StringBuilder buider = new StringBuilder(1000);
		char ch;
		for (int i = 0; i < str.length(); i++) {
			ch = str.charAt(i);
			if (ch == '\\') {
				i++;
			} else if (ch == ',') {
				commaDelimitedList.add(buider.toString().trim());
				buider = new StringBuilder();
				continue;
			} 
			if (i < str.length()) {
				buider.append(str.charAt(i));	
			}
		}

		if (!buider.toString().trim().isEmpty()) {
			commaDelimitedList.add(buider.toString().trim());	
		}
		return commaDelimitedList;
	}

	/**
	 * True when any element of lists1 is also in lists2; an empty lists1 gives false.
	 */
	public static boolean contains(List<String> lists1, List<String> lists2) {
		for (String str : lists1) {
			if (lists2.contains(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds each "$configlet.param" reference found in the xpath, without the dollar, for example
	 * "base.vlan" from "/a[$base.vlan]".
	 */
	public static void updateMixinparamFromXpath(ArrayList<String> mixinParams, String xpath, String configletName) {
		// The unescaped dot between the configlet name and the parameter accepts any single
		// character, and the parameter name must start with a letter and run up to 254 characters.
		Pattern regex = Pattern.compile("\\$"+configletName+".[a-zA-Z][A-Za-z0-9\\-_]{0,253}");
        Matcher regexMatcher = regex.matcher(xpath);
        while (regexMatcher.find()) {
        	String mixinParam = regexMatcher.group();
        	mixinParams.add(mixinParam.substring(1));
        }
	}

	// Checks that brackets, quotes and comments in the configlet text are balanced.
	public static String validateCliTemp(String source) {
        // All left and right delimiter regexes are joined into one alternation, so each find()
        // returns the next delimiter token of any kind in text order.
        StringBuilder leftMatchesBuilder = new StringBuilder("");
        StringBuilder rightMatchesBuilder = new StringBuilder("");        
        for ( BracketDelimiter bracketDelimiter : BracketDelimiter.values()) {
        	leftMatchesBuilder.append("(" + bracketDelimiter.getRegexLeft() + ")|");
        	rightMatchesBuilder.append("(" + bracketDelimiter.getRegexRight() + ")|");
        }
        String leftMatchesPtn = leftMatchesBuilder.toString().replaceAll("\\|$", "");
        String rightMatchesPtn = rightMatchesBuilder.toString().replaceAll("\\|$", "");
        // Left alternatives come first, so a token that is both opener and closer, such as a
        // quote, is always reported as a left match and decided by the stack top below.
        Pattern pattern = Pattern.compile(leftMatchesPtn + "|" + rightMatchesPtn);
        Matcher m = pattern.matcher(source);
        Stack<String> stack = new Stack<String>();

		// While the stack top is an ignore-mode opener (block comment, quote or line comment),
		// every token except that mode's closer is skipped.
		ArrayList<String> ignoreModeLeftSeqs = new ArrayList<String>();
		ArrayList<String> ignoreModeRightSeqs = new ArrayList<String>();
		for ( BracketDelimiter ignoreMode : BracketDelimiter.IGNOREMODES) {
			ignoreModeLeftSeqs.add(ignoreMode.getLeftDelim());
			ignoreModeRightSeqs.add(ignoreMode.getRightDelim());
		}
		
        // Example: "set a (b" ends with "(" left on the stack and returns "Insert ) to complete";
        // "set a )" returns "Unexpected token )".
        while (m.find()){
        	String match = source.subSequence( m.start(), m.end() ).toString();
        	BracketDelimiter matchBracketDelimiter = BracketDelimiter.getBracketDelimiter(match);

			String topelement = null;
			if (stack.size() > 0) {
				topelement = stack.peek();
			}
			
        	// A quote preceded by its escape backslash is skipped; the check needs the match to
        	// start after index 1, so a quote at index 1 is still counted.
        	if ( (matchBracketDelimiter.getEscapeSeq() != null ) &&
 				 (m.start() > matchBracketDelimiter.getEscapeSeq().length() ) &&
 				 source.subSequence(m.start() - matchBracketDelimiter.getEscapeSeq().length(), m.start()).equals(matchBracketDelimiter.getEscapeSeq())) continue;
        	  
			BracketDelimiter topeleBracketDelimiter = BracketDelimiter.getBracketDelimiter(topelement);
        	
        	// A token is pushed when it opens something; a same-on-both-sides delimiter opens only
        	// when it differs from the stack top. Nothing is pushed while inside an ignore mode.
        	if (match.matches(leftMatchesPtn) && (!(matchBracketDelimiter.isLeftRightSame()) || 
						(( matchBracketDelimiter.isLeftRightSame() ) && !( match.equals(topelement))))) {
        			if (!ignoreModeLeftSeqs.contains(topelement)) {
        				stack.add(match);
        			}
				} else if (ignoreModeLeftSeqs.contains(topelement) && !(matchBracketDelimiter.equals(topeleBracketDelimiter))) {
					continue;
				} else {
					// A closer whose delimiter matches the stack top pops it; a stray newline is
					// ignored because newlines only matter for closing line comments.
					if (matchBracketDelimiter.equals(topeleBracketDelimiter)) {
						stack.pop();	
					} else if (!match.equals("\n")){
						return "Error in configlet content: Unexpected token " + match;
					}
				}
        }
        // Every remaining opener is reported with its closer, innermost first; a line comment's
        // closer is shown as "NEWLINE".
        if (stack.size() > 0) {
        	StringBuilder unmatchedBraces = new StringBuilder("");
        	while(stack.size() > 0) {
        		String uBrace = BracketDelimiter.getBracketDelimiter(stack.pop()).getRightDelim();
        		if (uBrace.equals("\n")) {
        			uBrace = "NEWLINE";
        		}
        		unmatchedBraces.append(uBrace + " ");
        	}
        	return "Error in configlet content: Insert " + unmatchedBraces + " to complete";
        }
        return "Success";
	}

	/**
	 * Compiles both xpaths of each parameter. Parameters with an invalid xpath are collected and
	 * reported together in one XPathExpressionException; other errors are only logged. When no
	 * xpath is invalid the method returns false.
	 */
	public static boolean validateXpath(
			List<CliTemplateAdvanceConfigMO> cliParamMOs) throws XPathExpressionException {
		
		if (cliParamMOs != null && !cliParamMOs.isEmpty()) {
			ArrayList<String> invalidXpathlist = new ArrayList<String>();
			for (CliTemplateAdvanceConfigMO paramsGUIMO : cliParamMOs) {
				try {
					if (paramsGUIMO.getSelectionValuesXpath() != null && !paramsGUIMO.getSelectionValuesXpath().isEmpty()) {
						matchValueWithXpathAndSkipDollarCharAtFirstInBaseX(paramsGUIMO.getSelectionValuesXpath());
					}
					if (paramsGUIMO.getConfiguredValueXpath() != null && !paramsGUIMO.getConfiguredValueXpath().isEmpty()) {
						matchValueWithXpathAndSkipDollarCharAtFirstInBaseX(paramsGUIMO.getConfiguredValueXpath());
					}
				} catch (XPathExpressionException e) {
					LOGGER.error("Invalid xpath in " + paramsGUIMO.getVariable());
					invalidXpathlist.add(paramsGUIMO.getVariable());					
					} catch (Exception e) {
						LOGGER.error("xpath is null.");
					}
				}

			if (!invalidXpathlist.isEmpty()) {
				throw new XPathExpressionException("Invalid xpath in the following parameter list " + invalidXpathlist);
			}
		}
		return false;
	}
	
	/**
	 * Uses find(), so a match anywhere in the text counts; a regex needs ^ and $ to require a full
	 * match. Null text or regex gives false, and an invalid regex throws PatternSyntaxException.
	 */
	public static boolean isValueMatchWithRegex(String text, String regex) {
		if (text != null && regex != null) {
			Pattern pattern = Pattern.compile(regex);
			Matcher regexMatcher = pattern.matcher(text);
			if (regexMatcher.find()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * In BaseX mode a leading "$" after optional slashes is stripped first, so an xpath that
	 * starts with a parameter reference can be checked; the JAXP branch compiles the xpath
	 * unchanged and throws XPathExpressionException on bad syntax.
	 */
	public static void matchValueWithXpathAndSkipDollarCharAtFirstInBaseX(
			String xpath)
			throws XPathExpressionException, Exception {
		if (BaseXUtils.isBaseXParsingEnabled()) {
			xpath = xpath.replaceFirst(CliTemplateUIUtils.DOLLAR_REGEX_IN_XPATH, "");
        	BaseXUtils.validatXpath(xpath);
        } else {
			XPathFactory factory = XPathFactory.newInstance();
			XPath xp = factory.newXPath();
			xp.compile(xpath);
        }
	}

	/**
	 * Same check as the method above but never strips a leading dollar.
	 */
	public static void matchValueWithXpath(
			String xpath)
			throws XPathExpressionException, Exception {
		if (BaseXUtils.isBaseXParsingEnabled()) {
        	BaseXUtils.validatXpath(xpath);
        } else {
			XPathFactory factory = XPathFactory.newInstance();
			XPath xp = factory.newXPath();
			xp.compile(xpath);
        }
	}

	/**
	 * Sorts the graph in rounds: each round takes every node with no remaining dependencies,
	 * appends them (in HashMap order within the round), removes them from the other lists and from
	 * the graph. The given graph and its lists are emptied. Example: {a:[b], b:[], c:[a]} gives
	 * [b, a, c]. A dependency that is not a key can never be removed, so it ends in the same
	 * exception as a cycle.
	 */
	public static List<String> getExecutionOrder(
			HashMap<String, List<String>> dependancyGraph) throws CyclicDependancyException{
		List<String> resolvedOrder = new ArrayList<String>();
		
		while (dependancyGraph.size()>0){
			List<String> processedNodes = new ArrayList<String>();

			for (String node: dependancyGraph.keySet()){
				List<String> dependancies = dependancyGraph.get(node);
				if (dependancies==null || dependancies.size()==0){
					processedNodes.add(node);
				} 
			}

			if (processedNodes.size()<=0){ // Unknown / cyclic dependancies
				throw new CyclicDependancyException("There is a cyclic dependancy/unknown parameter reference in the following parameter definition "+dependancyGraph.keySet());
			}

			// Removing processed nodes from every list only after the round is collected keeps
			// each round limited to nodes that were already free at its start.
			for (String processed: processedNodes){
				resolvedOrder.add(processed);
				for (String node: dependancyGraph.keySet()){
					List<String> dependancies = dependancyGraph.get(node);
					if (dependancies!=null){
						dependancies.remove(processed);
					}
				}
				dependancyGraph.remove(processed); // remove from the graph, processed nodes
			}
			
		}
		return resolvedOrder;
	}

	/**
	 * Returns the name from the first /device[name="..."] step, for example "r1", or an empty
	 * string when there is none.
	 */
	public static String getDeviceName(String context) {
		Matcher m = Pattern.compile("/device\\[name=\"(.*?)\"]").matcher(context);
		if (m.find()) {
			return m.group(1);
		}
		return "";
	}

	public static String getEmptyStringIfNULL(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}

    /**
     * @param cliParamMOs
     * @throws DependancyException
     */
    public static void setExecutionOrder(List<CliTemplateAdvanceConfigMO> cliParamMOs) throws DependancyException {
        List<String> dependentParams = null;
        ArrayList<String> executionOrder = null;
        // Parameters are keyed by variable, so with duplicate names only the last one takes part
        // in the ordering.
        HashMap<String, CliTemplateAdvanceConfigMO> moMap = new HashMap<String, CliTemplateAdvanceConfigMO>();
        for (CliTemplateAdvanceConfigMO mo : cliParamMOs) {
        	moMap.put(mo.getVariable(), mo);
        }
        
		if (moMap.size() > 0) {
			HashMap<String, List<String>> dependancyGraph = new HashMap<String, List<String>>();

			// References here come from plain getParams, so names are not namespaced; the
			// built-ins are removed before the scope check so they are never treated as unknown
			// parameters.
			for (String variable : moMap.keySet()) {
				CliTemplateAdvanceConfigMO mo = moMap.get(variable);
				dependentParams = CliTemplateUIUtils.getParams(getEmptyStringIfNULL(mo.getConfiguredValueXpath()) + " " + getEmptyStringIfNULL(mo.getSelectionValuesXpath()));
				dependentParams.remove(INTERFACE_PARAM);
                dependentParams.remove(UNIT_PARAM);
                dependentParams.remove(DEVICE_PARAM);
                dependentParams.remove(CONTEXT_PARAM);
                dependentParams.remove("INTERFACE-ENTITY");
                dependentParams.remove("UNIT-ENTITY");
                dependentParams.remove(ENTITY_XPATH_PARAM);
                dependentParams.remove(ENTITY_NAME_PARAM);
				dependancyGraph.put(mo.getVariable(), dependentParams);
 
				// The scope check runs before sorting, so an unknown reference from a GLOBAL or
				// DEVICE parameter fails here with its variable named, while one from another
				// scope fails later in getExecutionOrder.
				validateParamScope(mo, dependentParams, moMap);
			}
			executionOrder = (ArrayList<String>) CliTemplateUIUtils
					.getExecutionOrder(dependancyGraph);

			// Only the executionOrder fields are set; unlike updateParameterExecutionOrder, the
			// given list keeps its order.
			int i = 0;
			for (String orderedVariable : executionOrder) {
				for (String variable : moMap.keySet()) {
					CliTemplateAdvanceConfigMO mo = moMap.get(variable);
					if (mo.getVariable().equals(orderedVariable)) {
						mo.setExecutionOrder(i++);
						break;
					}
				}
			}
		}
    }

    /**
     * A GLOBAL parameter may refer only to GLOBAL parameters; a DEVICE parameter may refer to
     * GLOBAL or DEVICE ones but not ENTITY; other scopes are not checked. A reference to a name
     * missing from pagesMap throws CyclicDependancyException, while a wrong scope throws
     * InvalidDependancyException.
     */
    public static void validateParamScope(CliTemplateAdvanceConfigMO mo, List<String> dependentParams, HashMap<String, 
    		CliTemplateAdvanceConfigMO> pagesMap) throws InvalidDependancyException, CyclicDependancyException {
    	if (mo.getConfigletParamScope().equals(ConfigletParamScopeEnum.GLOBAL)) {
    		for (String dependentParam : dependentParams) {
				CliTemplateAdvanceConfigMO paramMO = pagesMap.get(dependentParam);
				if (paramMO != null && !(paramMO.getConfigletParamScope().equals(ConfigletParamScopeEnum.GLOBAL))) {
					throw new InvalidDependancyException("A global scope parameter can only refer global scope parameters");
				}
				// For GLOBAL parameters the scope test comes first, so a known parameter in the
				// wrong scope reports the scope error.
				if (paramMO == null) {
					throw new CyclicDependancyException("There is a unknown parameter reference in the following parameter definition: "+mo.getVariable());
				}
			}	
    	} else if (mo.getConfigletParamScope().equals(ConfigletParamScopeEnum.DEVICE)) {
    		for (String dependentParam : dependentParams) {
				CliTemplateAdvanceConfigMO paramMO = pagesMap.get(dependentParam);
				if (paramMO != null && paramMO.getConfigletParamScope().equals(ConfigletParamScopeEnum.ENTITY)) {
					throw new InvalidDependancyException("A device scope parameter can only refer global/device scope parameters");
				}
				if (paramMO == null) {
					throw new CyclicDependancyException("There is a unknown parameter reference in the following parameter definition: "+mo.getVariable());
				}
			}
    	}
    }

	/**
	 * Throws when a password or password-confirm parameter refers to anything, or when any
	 * parameter refers to one of them; types are compared by their display strings, so the param
	 * type strings must be set.
	 */
	public static void validatePasswordFieldScope(CliTemplateAdvanceConfigMO mo, List<String> dependentParams,
			HashMap<String, CliTemplateAdvanceConfigMO> pagesMap) throws InvalidDependancyException {
		
		boolean ispasswordFieldDependent = false;
		if ((mo.getParamTypeString().equals(PASSWORD_FIELD) || mo.getParamTypeString().equals(PASSWORD_CONFIRM_FIELD))
				&& dependentParams.size() > 0) {
			ispasswordFieldDependent = true;
		} else {
			for (String dependentParam : dependentParams) {
				CliTemplateAdvanceConfigMO paramMO = pagesMap.get(dependentParam);
				if (paramMO != null && (paramMO.getParamTypeString().equals(PASSWORD_FIELD) || paramMO.getParamTypeString().equals(PASSWORD_CONFIRM_FIELD))) {
					ispasswordFieldDependent = true;
				}
			}
		}
		if (ispasswordFieldDependent) {
			throw new InvalidDependancyException("Parameter of type \""+ PASSWORD_FIELD + " / " + PASSWORD_CONFIRM_FIELD + "\" cannot refer or be referred by other parameters.");
		}		
	}
	
    /**
     * Delimiter pairs checked by validateCliTemp; each holds the literal left and right text,
     * their regex forms, and for quotes the escape sequence that cancels them.
     */
    enum BracketDelimiter {
    	/**
    	 * The line comment ends at a newline, which is why newlines are tokens for validateCliTemp
    	 * at all.
    	 */
    	COMMENTLINE("##","\n", "##", "\n"),
    	PARENTHESES("(", ")", "\\(", "\\)"),  
    	BRACES("{","}","\\{", "\\}"),
    	BRACKETS("[","]","\\[","\\]"),
    	COMMENT("#*","*#", "#\\*","\\*#"),
	SINGLEQUOTES("'", "'", "'", "'", "\\"),
    	DOUBLEQUOTES("\"", "\"", "\"", "\"", "\\");
    	
    	/**
    	 * Inside these modes other delimiters are not counted, so brackets in comments and quoted
    	 * strings do not affect the balance.
    	 */
    	private static final BracketDelimiter[] IGNOREMODES = { COMMENT, DOUBLEQUOTES, SINGLEQUOTES, COMMENTLINE};
	    private String leftDelim;
	    private String rightDelim;
	    private String regexLeft;
	    private String regexRight;
        private String escapeSeq;

        BracketDelimiter(String leftDelim, String rightDelim, String regexLeft, String regexRight) {
	    	this.leftDelim = leftDelim;
		    this.rightDelim = rightDelim;
		    this.regexLeft = regexLeft;
    		this.regexRight = regexRight;
    	}

        /**
         * Used for the quote kinds only, which take a backslash escape.
         */
        BracketDelimiter(String leftDelim, String rightDelim, String regexLeft, String regexRight, String escapeSeq) {
           this.leftDelim = leftDelim;
           this.rightDelim = rightDelim;
      this.regexLeft = regexLeft;
      this.regexRight = regexRight;
           this.escapeSeq = escapeSeq;
        }

	    public String getLeftDelim() {
	    	return leftDelim;
	    }
	    
	    public String getRightDelim() {
	    	return rightDelim;
	    }
	    
	    public String getRegexLeft() {
			return regexLeft;
		}

		public String getRegexRight() {
			return regexRight;
		}
		
		public String getEscapeSeq() {
            return escapeSeq; 
        }
		
		/**
		 * True only for the quotes, whose opener and closer are the same text.
		 */
		public boolean isLeftRightSame() {
			return leftDelim.equals(rightDelim);
		}
    
		/**
		 * Looks up by literal left or right text in declaration order; returns null for an unknown
		 * or null token, which is how an empty stack is handled in validateCliTemp.
		 */
		public static BracketDelimiter getBracketDelimiter(String s) {
			for ( BracketDelimiter bracketDelimiter : values()) {
		    	if ( bracketDelimiter.getLeftDelim().equals(s) || bracketDelimiter.getRightDelim().equals(s)) return bracketDelimiter;
	    	}
	    	return null;
    	}
    }

	/**
	 * Returns the names in #mixin("...") directives. Every name must start with a letter, digit or
	 * underscore and contain only those, hyphens, dots and whitespace; a mixin name may not
	 * contain a dot or whitespace either. Example: #mixin("base cfg") passes the first test but
	 * fails the second and throws.
	 */
	public static ArrayList<String> getMixinNestedConfigletsList(String configletPage) throws Exception {
		ArrayList<String> nestedConfigletsList = getImportedConfigletsList(configletPage, MIXIN_CONFIGLET_NOTATION, MIXIN_CONFIGLET_DIRECTIVE);
		
		String configletRegex = "[a-zA-Z0-9_]+[A-Za-z0-9\\-\\.\\s_]*";
		String mixinRegex = "[a-zA-Z0-9_]+[A-Za-z0-9\\-_]*";
		ArrayList<String> validConfigletsList = new ArrayList<String>();
		ArrayList<String> invalidConfigletsList = new ArrayList<String>();
		ArrayList<String> invalidMixinConfigletsList = new ArrayList<String>();
		
		if (nestedConfigletsList != null && !nestedConfigletsList.isEmpty()) {
			for (String configlet : nestedConfigletsList) {
				if (configlet.matches(configletRegex)) {
					if(configlet.matches(mixinRegex)) {
						validConfigletsList.add(configlet);
					} else {
						invalidMixinConfigletsList.add(configlet);
					}
				} else {
					invalidConfigletsList.add(configlet);
				}
			}
		}
		if (invalidConfigletsList != null && !invalidConfigletsList.isEmpty()) {
			throw new Exception("Invalid configlet names are found in "+ MIXIN_CONFIGLET_DIRECTIVE +" directive : "+invalidConfigletsList);
		}
		if (invalidMixinConfigletsList != null && !invalidMixinConfigletsList.isEmpty()) {
			throw new Exception("Configlet included via "+ MIXIN_CONFIGLET_DIRECTIVE +" directive should not "
					+ "contain SPACE or DOT characters.");
		}
		return validConfigletsList;
	}

	/**
	 * Returns the names captured from directive("...") calls, with comments removed; a null page
	 * gives an empty list. Example: #include_configlet("abc") gives "abc". The prefilter checks
	 * the original text, so a page whose only directives are in comments returns an empty list.
	 */
	public static ArrayList<String> getImportedConfigletsList(String configletPage, String notation, String directive) {
		if (configletPage != null) {
			ArrayList<String> nestedConfigletsList = new ArrayList<String>();
			// Comments are replaced with a newline rather than removed, so text on either side of
			// a removed comment does not join into a directive.
			String commentIgnoredString  = configletPage.replaceAll(IGNORE_PATTERN, "\n");
			
			if (configletPage.contains(notation)) {
				// The quoted name may not contain a closing parenthesis, which ends the capture at
				// the first "\")".
				String directiveRegex = "\\(\"[^)]*\"\\)";
				String regex = directive + directiveRegex;
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(commentIgnoredString);
				nestedConfigletsList = new ArrayList<String>();
				String group;
				while (matcher.find()) {
					group = matcher.group();
					nestedConfigletsList.add(group.replaceAll(directive+"\\(\"", "").replaceAll("\"\\)", ""));
				}
			}
			return nestedConfigletsList;
		}
		return new ArrayList<String>();
	}

	/**
	 * Flattens the per-configlet lists into one map by variable; a later configlet's parameter
	 * replaces an earlier one with the same variable.
	 */
	public static void updateParameterNameWithMOMap(
			HashMap<String, CliTemplateAdvanceConfigMO> mixinIncludedParameterList,
			HashMap<String, List<CliTemplateAdvanceConfigMO>> configletnameParamsMap) {
		Set<String> configletNameKeySet  = configletnameParamsMap.keySet();
		
		for (String configletName : configletNameKeySet) {
			List<CliTemplateAdvanceConfigMO> configParamsMOList = configletnameParamsMap.get(configletName);
			if (configParamsMOList != null && !configParamsMOList.isEmpty()) {
				for (CliTemplateAdvanceConfigMO configMO : configParamsMOList) {
					mixinIncludedParameterList.put(configMO.getVariable(), configMO);
				}	
			}
		}
	}

	/**
	 * Returns the #include_configlet names, throwing when any name has characters outside letters,
	 * digits, underscores, hyphens, dots and whitespace or does not start with a letter, digit or
	 * underscore.
	 */
	public static ArrayList<String> getNestedConfigletsList(String configletPage) throws Exception {
		ArrayList<String> nestedConfigletsList = getImportedConfigletsList(configletPage, NESTED_CONFIGLET_NOTATION, NESTED_CONFIGLET_DIRECTIVE);
		String regex = "[a-zA-Z0-9_]+[A-Za-z0-9\\-\\.\\s_]*";
		ArrayList<String> validNestedConfigletsList = new ArrayList<String>();
		ArrayList<String> invalidNestedConfigletsList = new ArrayList<String>();

		if (nestedConfigletsList != null && !nestedConfigletsList.isEmpty()) {
			for (String configlet : nestedConfigletsList) {
				if (configlet.matches(regex)) {
					validNestedConfigletsList.add(configlet);
				} else {
					invalidNestedConfigletsList.add(configlet);
				} 
			}
		}
		if (invalidNestedConfigletsList != null && !invalidNestedConfigletsList.isEmpty()) {
			throw new Exception("Invalid configlet names are found in "+ NESTED_CONFIGLET_DIRECTIVE +" directive : "
					+invalidNestedConfigletsList);
		}
		return nestedConfigletsList;
	}

	/**
	 * Mixin references are stored as "#mixin:name", so a configlet that is both included and mixed
	 * in gets two separate keys in the dependency map.
	 */
	public static void updateMixinDependentConfigletList(
			ArrayList<String> dependentList, String configletPage) throws Exception {
		ArrayList<String> mixinDependentList = new ArrayList<String>();
		mixinDependentList = getMixinNestedConfigletsList(configletPage);
		String configletNameWithMixin = null;
		
		for (String mixin : mixinDependentList) {
			configletNameWithMixin = MIXIN_CONFIGLET_NOTATION + COLLAN_DELIMITED + mixin; 
			dependentList.add(configletNameWithMixin);
		}
	}

	/**
	 * Depth-first walk that records each configlet's direct references. The first call reads the
	 * given page; later calls load the referenced configlet by name, except that the current
	 * configlet's name maps to its unsaved page and the old name counts as a cycle. A key is
	 * stored before its references are visited and only unvisited names are walked, so looping
	 * directives end the recursion; the cycle itself is reported later by getExecutionOrder.
	 */
	private static void updateNestedConfigletMap(String baseConfigletnName1, String baseConfigletnName2, String baseConfigletPage, String configletName,
			boolean isbegin, String page, HashMap<String, List<String>> nestedConfigletMap, ApiContext apiCtx) throws Exception {
		ArrayList<String> mainList = new ArrayList<String>();
		ArrayList<String> includeDependentList = new ArrayList<String>();
		ArrayList<String> mixinDependentList = new ArrayList<String>();
		String page1 = "";
		// The starting page is scanned as given, because it may differ from the stored version.
		if (isbegin) {
			if (page.contains(NESTED_CONFIGLET_NOTATION)) {
				includeDependentList = CliTemplateUIUtils.getNestedConfigletsList(page);
			}
			if (page.contains(MIXIN_CONFIGLET_NOTATION)) {
				updateMixinDependentConfigletList(mixinDependentList, page);
			}
		} else {
			String configletName1 = configletName;
			try {
				configletName1 = CliTemplateUIUtils.getConfigletNameFromMixinConfigletName(configletName);
				
				if (configletName1.equals(baseConfigletnName2)) {
					page1 = baseConfigletPage;
				} else if (configletName1.equals(baseConfigletnName1)) {
					// This throw is caught just below and rethrown with the same message.
					throw new Exception("There is a cyclic dependency / unknown configlet reference with the following configlet.["+configletName1+"]");
				} else {
					page1 = CliTemplateUIUtils.getConfigletPageByName(configletName1, apiCtx);
				}
			} catch (Exception e) {
				// A lookup failure from getConfigletPageByName starts with "Unable" and is passed
				// on as a retry message; every other error becomes the cyclic or unknown configlet
				// message.
				if (e.getMessage().startsWith("Unable")) {
					throw new Exception(e.getMessage() + " try again later.");
				} else {
					throw new Exception("There is a cyclic dependency / unknown configlet reference with the following configlet.["+configletName1+"]");
				}
			}
				
			if (page1.contains(NESTED_CONFIGLET_NOTATION)) {
				includeDependentList = CliTemplateUIUtils.getNestedConfigletsList(page1);
			}
			if (page1.contains(MIXIN_CONFIGLET_NOTATION)) {
				updateMixinDependentConfigletList(mixinDependentList, page1);
			}
		}
		
		// Include references come first, then mixin references not already present.
		mainList.addAll(includeDependentList);
		
		for (String str : mixinDependentList) {
			if (!mainList.contains(str)) {
				mainList.add(str);
			}
		}

		// The first list recorded for a name is kept; later visits do not replace it.
		if (nestedConfigletMap.get(configletName) == null) {
			nestedConfigletMap.put(configletName, mainList);
		}
		
		if (mainList != null) {
			for (String str : mainList) {
				if (nestedConfigletMap.get(str) == null) {
					updateNestedConfigletMap(baseConfigletnName1, baseConfigletnName2, baseConfigletPage, str, false, null, nestedConfigletMap, apiCtx);
				}
			}
		}
	}

	/**
	 * The page doubles as the base page, so references back to configletName resolve to this text.
	 */
	public static void getNestedConfigletMap(String oldConfigletName,
			String configletName, boolean isbegin, String page,
			HashMap<String, List<String>> nestedConfigletMap, ApiContext apiCtx) throws Exception {
		updateNestedConfigletMap(oldConfigletName, configletName, page, configletName, isbegin, page, nestedConfigletMap, apiCtx);
	}
	
	/**
	 * Splits an xpath-like context into step names and bracketed predicates, skipping tokens that
	 * start with "device" and the exact token "configuration". Example:
	 * /configuration/interfaces/interface[name="ge-0/0/0"]/unit[name="0"] gives interfaces,
	 * interface, [name="ge-0/0/0"], unit, [name="0"].
	 */
	public static List<String> getConfigPathelements(String context) {
		List<String> matchList =  new ArrayList<String>();	 

		// The bracket alternative runs up to the last closing bracket before the next opening one,
		// so slashes inside a predicate stay in one token.
		Pattern regex = Pattern.compile("[^/\\[]+|\\[[^\\[]*\\]");
		Matcher regexMatcher = regex.matcher(context);
		
		while (regexMatcher.find()) {
			if (regexMatcher.group().startsWith("device")) {
				continue;
			}
			if (regexMatcher.group().equals("configuration")) {
				continue;
			}
			matchList.add(regexMatcher.group());
		}

		return matchList;
	}
	
	/**
	 * Returns each key="value" pair in the predicate with the quotes removed, so [name="ge-0/0/0"]
	 * gives {name: ge-0/0/0}. Keys are letters and digits only, and a later pair with the same key
	 * replaces an earlier one.
	 */
	public static Map<String, String> getConfigPathAttributes(String pathEl) {
		int equalIndex = -1;
		HashMap<String, String> matchList = new HashMap<String, String>();
		String keyValStr = null;
		
		Pattern regex = Pattern.compile("([A-Za-z0-9]+)=(\".*?\")");
		Matcher regexMatcher = regex.matcher(pathEl);
		
		while (regexMatcher.find()) {
			keyValStr = regexMatcher.group();
			equalIndex = keyValStr.indexOf("=");
			if (equalIndex != -1) {
				// The value starts two characters after the equals sign to skip the opening quote
				// and stops one before the end to drop the closing quote.
				matchList.put(keyValStr.substring(0, equalIndex), keyValStr.substring(equalIndex + 2, keyValStr.length() - 1));
			}
		}

		return matchList;
	}

	/**
	 * Returns the full text of the named configlet, with each page followed by a newline. The
	 * lookup by name and domain 0 is tried first, then the plain lookup by name; a null context is
	 * replaced by an all-inclusive one. A missing configlet throws the cyclic or unknown message,
	 * and a failed bean lookup throws the "Unable" message that updateNestedConfigletMap checks
	 * for.
	 */
	public static String getConfigletPageByName(String configlet, ApiContext apiCtx) throws Exception {
		CliTemplaterManager templaterManager = (CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
		if (templaterManager != null) {
			if (apiCtx == null) {
				apiCtx = CliTemplateUIUtils.setDomainAccessMode(null);
			}
			CliConfigurationTemplateMO currentDomainTemplate = templaterManager.getCliTemplateBynameAndDomain(configlet, 0, apiCtx);
			if (currentDomainTemplate != null) {
				CliConfigurationTemplateMO configfullMO = templaterManager.getCliTemplateFullMO(currentDomainTemplate.getId());
				ArrayList<CliConfigurationPageMO> configpages = configfullMO.getConfigpages();
				StringBuilder page = new StringBuilder();
				for (CliConfigurationPageMO pageMO : configpages) {
					page.append(new String(pageMO.getConfigText())+"\n");
				}
				return page.toString();
			}
			
			CliConfigurationTemplateMO template = getCliTemplateByname(configlet, apiCtx);
			if (template != null) {
				CliConfigurationTemplateMO configfullMO = templaterManager.getCliTemplateFullMO(template.getId());
				ArrayList<CliConfigurationPageMO> configpages = configfullMO.getConfigpages();
				StringBuilder page = new StringBuilder();
				for (CliConfigurationPageMO pageMO : configpages) {
					page.append(new String(pageMO.getConfigText())+"\n");
				}
				return page.toString();
			}
		} else {
			throw new Exception("Unable to look up CliTemplaterManager");
		}
		
		throw new Exception("There is a cyclic dependency / unknown configlet reference "
				+ "with the following configlet."+ configlet);
		
	}
	
	/**
	 * Replaces each #mixin("name") directive with the text mapped to that name; names missing from
	 * the map keep their directive. A null page gives an empty string, and invalid mixin names
	 * throw.
	 */
	public static String replaceMixinNestedTemplatePage(String page,
			HashMap<String, String> mixinConfigletNamePageMap) throws Exception {
		if (page != null) {
			ArrayList<String> list = null;
			if(page.contains(MIXIN_CONFIGLET_NOTATION)){
				String mixinPage = null;
				list = CliTemplateUIUtils.getMixinNestedConfigletsList(page);
				for (String mixinName : list) {
					mixinPage = mixinConfigletNamePageMap.get(mixinName);
					if (mixinPage != null) {
						// Backslashes are doubled before dollars are escaped so the backslashes
						// added for dollars are not doubled again; replaceAll then inserts the
						// text literally.
						page = page.replaceAll(MIXIN_CONFIGLET_NOTATION
								+ "\\(\"" + mixinName + "\"\\)",
								mixinPage.replaceAll("\\\\", "\\\\\\\\")
										.replaceAll("\\$", "\\\\\\$"));
					}
				}
			}
			return page;
		}
		return "";
	}

	/**
	 * Expands include directives starting from the given text itself.
	 */
	public static String replaceTextToTemplate(String vlaue, HashMap<String, String> configletNameAndPageMap) throws Exception {
		return getNestedTemplatePage(vlaue, true, configletNameAndPageMap);
	}

	// Recursively replaces each #include_configlet directive with the included page.
	public static String getNestedTemplatePage(String template, boolean isFirst, HashMap<String, String> configletNameAndPageMap) throws Exception {
		// Callers in this class build the page map with getAllAndIncludeAndMixinConfigletMap
		// first, which throws on include cycles, so this recursion does not track visited names.
		ArrayList<String> list = null;
		String page = "";
		if (isFirst) {
			page = template;
		} else {
			// On recursive calls the template argument is a configlet name; a name missing from
			// the map yields an empty string, so its directive is replaced with nothing.
			page = configletNameAndPageMap.get(template.trim());
		}
		if (page != null) {
			if(page.contains(NESTED_CONFIGLET_NOTATION)){
				list = CliTemplateUIUtils.getNestedConfigletsList(page);
				for (String nestedConfiglet : list) {
					page = page.replaceAll(NESTED_CONFIGLET_DIRECTIVE
							+ "\\(\"" + nestedConfiglet + "\"\\)", CliTemplateUIUtils
							.getNestedTemplatePage(nestedConfiglet, false, configletNameAndPageMap)
							.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$",
									"\\\\\\$"));
				}
			}
			return page;
		}
		return "";
	}

	/**
	 * Prefixes each listed parameter reference with the configlet name: for configlet "base" and
	 * parameter "vlan", "$vlan" becomes "$base.vlan". References are matched by prefix, so "$vlan"
	 * also matches the start of "$vlan2".
	 */
	public static String replaceParameterWithNamespace(String configletName,
			List<CliTemplateAdvanceConfigMO> paramMOList, String page) {
		if (paramMOList != null && !paramMOList.isEmpty()) {
			ArrayList<String> paramNameList = getParamNameListFromMO(paramMOList);
			// Backslashes are doubled once, before the parameters are replaced.
			page = page.replaceAll("\\\\", "\\\\\\\\");
			for (String paramName : paramNameList) {
				// The leading backslash makes the dollar literal in the replacement text.
				page = page.replaceAll( DOLLAR_REGEX + paramName, 
						"\\" + DOLLER + configletName + DOT_DELIMITED + paramName);
			}
		}
		return page;
	}

	private static ArrayList<String> getParamNameListFromMO(
			List<CliTemplateAdvanceConfigMO> paramMOList) {
		ArrayList<String> paramNameList = new ArrayList<String>();
		for (CliTemplateAdvanceConfigMO configMO : paramMOList) {
			paramNameList.add(configMO.getVariable());
		}
		return paramNameList;
	}
	
	/**
	 * Returns a copy of the map with each list deduplicated and null lists made empty, so
	 * getExecutionOrder can empty the copy while the original stays intact; a null or empty map
	 * gives null.
	 */
	public static HashMap<String, List<String>> getDependancyGraph(
			HashMap<String, List<String>> nestMap) {
		HashMap<String, List<String>> dependancyGraph = null;
		if (nestMap != null && !nestMap.isEmpty()) {
			dependancyGraph = new HashMap<String, List<String>>();
			ArrayList<String> dependancy = null;
			ArrayList<String> dependencies = null;
			for (Map.Entry<String, List<String>> entry : nestMap.entrySet()) {
				dependencies = (ArrayList<String>)entry.getValue();
				dependancy = new ArrayList<String>();
				if (dependencies != null) {
					for (String str : dependencies) {
						if (!dependancy.contains(str)) {
							dependancy.add(str);
						}
					}
				}
				dependancyGraph.put(entry.getKey(), dependancy);
			}
		}
		
		return dependancyGraph;
	}

	/**
	 * Grid schema for schema properties, built like the template list schema: a root named
	 * "ConfigSchemaPropertyLandingPage" when no parent is given, then one transient collection
	 * child bound to ConfigSchemaPropertyMO.
	 */
	public static JxUIModelDef getConfigSchemaPropertyListUIModelDefSchema(JxUIModelDef parentAttr) {
		JxUIModelDef uiModefDef = null;
		if (parentAttr == null) {
			uiModefDef = JxUIModelDef.createChild("ConfigSchemaPropertyLandingPage", true, parentAttr);
		} else {
			uiModefDef = parentAttr;
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
				uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(ConfigSchemaPropertyMO.class);

		JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Value", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ConfigSchemaPropertyType", false, objectDataGridStarDef);
		JxUIModelDef.createChild("CreatedTime", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LastUpdatedTime", false, objectDataGridStarDef);
		JxUIModelDef.createChild("LastModifiedBy", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);
		return uiModefDef;
	}

	/**
	 * Grid schema for config view filters, bound to ConfigViewFilterMO, with the root
	 * "ConfigViewFilterLandingPage" when no parent is given.
	 */
	public static JxUIModelDef getConfigSchemaFIlterListUIModelDefSchema(JxUIModelDef parentAttr) {
		JxUIModelDef uiModefDef = null;
		if (parentAttr == null) {
			uiModefDef = JxUIModelDef.createChild("ConfigViewFilterLandingPage", true, parentAttr);
		} else {
			uiModefDef = parentAttr;
		}
		JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
				uiModefDef);
		objectDataGridStarDef.setTransient(true);
		objectDataGridStarDef.putBindingProperty(ConfigViewFilterMO.class);

		JxUIModelDef.createChild("MOID", false, objectDataGridStarDef);
		JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DeviceFamilySeries", false, objectDataGridStarDef);
		JxUIModelDef.createChild("ImageName", false, objectDataGridStarDef);
		JxUIModelDef.createChild("DomainName", false, objectDataGridStarDef);
		return uiModefDef;
	}

	/**
	 * Performs the same call as getAllConfigSchemaProperty.
	 */
	public static PagingResult<ConfigSchemaPropertyMO> getAllConfigSchemaProperties(PagingContext ctx) {
		PagingResult<ConfigSchemaPropertyMO> uList = null;
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		try {
			uList = manager.getAllConfigSchemaProperties(ctx);
		} catch (Exception e) {
			LOGGER.error("getAllCliTemplates failed ", e);
		}
		return uList;
	}

	public static ConfigSchemaPropertyMO getConfigSchemaProperty(int id) {
		CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator
				.lookup("CliTemplaterManagerBeanEJB");
		return manager.getConfigSchemaProperty(id);
	}

	/**
	 * Resolves the inventory row for the entity kind named in entityName: a logical device uses
	 * the device id, a physical port its first termination point with that name, a logical
	 * interface its connection termination point, and equipment its id when not -1. Returns that
	 * row's label value, or null when the device is not managed, the entity is not found or the
	 * label does not exist.
	 */
	public static String getElabelValues(int deviceId, String name, String entityName, String elabelName) {
		int entityRowId=-1;

		InventoryManager inventoryMgr = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
        ManagedElement me = inventoryMgr.findManagedElementByDeviceId(deviceId);

        if (me != null) {
        	// Kinds are matched by substring in this order, so an entity name containing several
        	// of these words takes the first branch.
        	if(entityName.indexOf("LogicalDevice")>-1){
				entityRowId = deviceId;
			} else if(entityName.indexOf("PhysicalTerminationPointEntity")>-1){
					ArrayList<String> list = new ArrayList<String>();
					list.add(name);
					Collection<PhysicalTerminationPoint> ptps = inventoryMgr.getPtpsById(list, me.getId());
					if (ptps != null && !ptps.isEmpty()) {
						entityRowId = ptps.iterator().next().getId();
				}
			} else if(entityName.indexOf("ConnectionTerminationPointEntity")>-1){
				ConnectionTerminationPoint ctp = inventoryMgr.getConnectionTerminationPoint(Integer.toString(deviceId), name);
				if (ctp != null) {
					entityRowId = ctp.getId();
				}
            }else if(entityName.indexOf("EquipmentEntity")>-1){
	        	int id = inventoryMgr.getEquipmentId(deviceId, name);
				if (id != -1) {
					entityRowId = id;
				}
            }
              if(entityRowId != -1) {
                  ELabelItf eLabelItf = (ELabelItf) JxServiceLocator.lookup("cmp.sm.ELabelEJB");
	              ElectroniclabelMOMetaDataEntityMO elabelDataMO = eLabelItf.getElabelData(entityRowId,elabelName);

	              if (elabelDataMO != null) {
						return elabelDataMO.getValue();
				  }
              }
            }
		return null;
		}

	/**
	 * Resolves the row the same way as getElabelValues, records the matching object class, then
	 * adds or updates the label. A failed write is only logged; the given value is returned
	 * whenever a row was found, and null otherwise.
	 */
	public static String addOrUpdateElabel(int deviceId, String name,
			String entityName, String elabelName, String value) {
		int entityRowId=-1;
		String moClass=null;
		InventoryManager inventoryMgr = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
        ManagedElement me = inventoryMgr.findManagedElementByDeviceId(deviceId);

        if (me != null) {
        	if(entityName.indexOf("LogicalDevice")>-1){
        		entityRowId = deviceId;
				moClass = "net.jalnero.jmp.cmp.deviceManager.DeviceDO";

        	} else if(entityName.indexOf("PhysicalTerminationPointEntity")>-1){
					ArrayList<String> list = new ArrayList<String>();
					list.add(name);
				Collection<PhysicalTerminationPoint> ptps = inventoryMgr.getPtpsById(list, me.getId());
					if (ptps != null && !ptps.isEmpty()) {
					moClass="net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO";
						entityRowId = ptps.iterator().next().getId();
				}

			} else if(entityName.indexOf("ConnectionTerminationPointEntity")>-1){
				ConnectionTerminationPoint ctp = inventoryMgr.getConnectionTerminationPoint(Integer.toString(deviceId), name);
				if (ctp != null) {
                   moClass="net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO";
					entityRowId = ctp.getId();
            }
            }else if(entityName.indexOf("EquipmentEntity")>-1){
            	int id = inventoryMgr.getEquipmentId(deviceId, name);
				if (id != -1) {
                   moClass="net.jalnero.jmp.cems.inventory.Equipment";
					entityRowId = id;
				}

            }
              if(entityRowId != -1) {

                  ELabelItf eLabelItf = (ELabelItf) JxServiceLocator.lookup("cmp.sm.ELabelEJB");

                  ElectroniclabelMOMetaDataEntityMO elabelDataMO = new ElectroniclabelMOMetaDataEntityMO();
                  elabelDataMO.setEntityClass(entityName);
                  elabelDataMO.setMoClass(moClass);
                  elabelDataMO.setLabelname(elabelName);
                  elabelDataMO.setValue(value);
                  elabelDataMO.setEntityRowId(entityRowId);
                  try {
					eLabelItf.addOrUpdateElabel(elabelDataMO);
				} catch (Exception e) {
					LOGGER.error("addOrUpdateElabel failed ", e);
				}
              	if (elabelDataMO != null) {
						return elabelDataMO.getValue();
				  }
              }
        }
		return null;
	}

	/**
	 * Uses the principal's name when present, else the request's remote user.
	 */
	public static String getCurrentUserName() {
		JmpPrincipal userP = (JmpPrincipal)JxServlet.getCurrentRequest().getUserPrincipal();
		if (userP != null && userP.getName() != null) {
			return userP.getName();
		} else {
			return JxServlet.getCurrentRequest().getRemoteUser();
		}
	}

	/**
	 * Groups contexts by device. Each entry may join several contexts with "|", all of which must
	 * name the device of the entry's first context, and a device may appear in only one entry.
	 * Example: ['/device[name="r1"]/a|/device[name="r1"]/b', '/device[name="r2"]'] gives {r1:
	 * [both], r2: [it]}, while '/device[name="r1"]|/device[name="r2"]' throws. Null or empty input
	 * gives null.
	 */
	public static HashMap<String, ArrayList<String>> getDeviceNameAndContextDetailsMap(ArrayList<String> contextList) throws Exception {
		if (contextList != null && !(contextList.isEmpty())) {
			HashMap<String, ArrayList<String>> deviceNameAndContextDetails = new HashMap<String, ArrayList<String>>();
			ArrayList<String> contextDetails = null;
			String deviceName = null;
			String context = null;
			int length = 0;
			ArrayList<String> invalidContextList = null;
			ArrayList<String> duplicateDeviceContextList = new ArrayList<String>();
			boolean isFirstTime = false;
			for (String contexts : contextList) {
				String contextArray[] = contexts.split("\\|");
				length = contextArray.length;
				invalidContextList = new ArrayList<String>();
				isFirstTime = true;
				for (int i = 0; i < length; i++) {
					context = contextArray[i];
					deviceName = CliTemplateUIUtils.getDeviceName(context);
					// The first context of an entry fixes its device; seeing that device again in
					// a later entry throws.
					if (isFirstTime) {
						isFirstTime = false;
						invalidContextList.add(deviceName);
						if (duplicateDeviceContextList.contains(deviceName)) {
							throw new Exception("Same device can not be referred in multiple contexts.");
						}
						duplicateDeviceContextList.add(deviceName);
					}
					if (!invalidContextList.contains(deviceName)) {
						throw new Exception("Only one device can be referred in a single context.");
					}
					// Runs after the device checks, so a context with no device step records an
					// empty name first and then throws here.
					if (deviceName == null || deviceName.isEmpty() || context == null || context.isEmpty()) {
						throw new Exception("Invalid context value");
					}
					// Each device keeps its distinct contexts in first-seen order.
					if (deviceNameAndContextDetails.get(deviceName) == null) {
						contextDetails = new  ArrayList<String>();
						contextDetails.add(context);
						deviceNameAndContextDetails.put(deviceName, contextDetails);
					} else {
						contextDetails = deviceNameAndContextDetails.get(deviceName);
						if (!contextDetails.contains(context)) {
							contextDetails.add(context);
						}
					}
				}
			}
			return deviceNameAndContextDetails;
		}
		return null;
	}

	/**
	 * Appends the delimiter after every element, trims, then removes the final delimiter:
	 * ["a","b"] with "," gives "a,b".
	 */
	public static String getListInStringByAddingdelimeter(ArrayList<String> list, String delimeter) {
		StringBuilder tobeReturned = new StringBuilder();
		for (String string : list) {
			tobeReturned.append(string + delimeter);
		}
		return removeLastCharacter(tobeReturned.toString().trim(), delimeter);
	}

	/**
	 * Removes the final character only when the last occurrence of tobeRemoved starts at the final
	 * position, so it fits one-character delimiters: "a,b," with "," gives "a,b", and "a,b" is
	 * returned unchanged.
	 */
	public static String removeLastCharacter(String text, String tobeRemoved) {
		if (text != null && !text.isEmpty()) {
			int position = 0;
			int length = text.length();
			if (text.contains(tobeRemoved)) {
				position = text.lastIndexOf(tobeRemoved) + 1;
				if (position == length) {
					if (length < 1) return "";
						return text.substring(0, length - 1);
				}
			}
		}
		return text;
	}
	
	/**
	 * Parses the application info from the init context, takes the first property entry's RPM
	 * name, asks the version service for the new version, copies the release type onto it and
	 * returns its version string. A null context gives an empty string; missing info, property or
	 * version throws a runtime exception.
	 */
	public static String getAppNewVersion(AppInitContext initContext) throws Exception {
		String newVersion = "";
		
		if (initContext != null) {
			AppVersionInfoInterface avi = (AppVersionInfoInterface) JxServiceLocator.lookup("AppVersionInfoEJB.remote");
			AppInfo appInfo = AppInfoLoader.instance().jaxbParse(initContext);
			if (appInfo == null) {
				throw new JMPRuntimeException("appInfo is NULL");
			}
			
			AppProp appProp = appInfo.getProp().get(0);
			if (appProp == null) {
				throw new JMPRuntimeException("appProp is NULL");
			}
			
			AppVersionInfoTO newAppInfo = avi.getAppNewVersion(appProp.getRpmName());
			if (newAppInfo == null) {
				throw new JMPRuntimeException("newAppInfo is NULL");
			}
			LOGGER.info("AppProb ReleaseType ::" +  appProp.getReleaseType());
			newAppInfo.setReleaseType(appProp.getReleaseType());
			newVersion = newAppInfo.toVersionStr();
		}
		return newVersion;
	}


	/**
	 * Expands every include directive in the given text using the pages gathered by the full
	 * directive walk.
	 */
	public static String getReplacedStringValue(String oldConfigletName,
			String configletName, String builder, ApiContext apiCtx) throws Exception {
		HashMap<String, Object> map = getAllAndIncludeAndMixinConfigletMap(oldConfigletName, configletName, true, builder, apiCtx);
		return CliTemplateUIUtils.replaceTextToTemplate(builder, (HashMap<String, String>) map.get(CliTemplateUIUtils.ALL_NAME_PAGE_MAP));
	}
    
	/**
	 * Loads the latest parameters of every configlet in the page map, skipping the one named
	 * ignoreConfigletByName when it is given. With isFromMixin each list is namespaced by
	 * modifyXpathValuesForMixinDirective and marked imported. A failed load stores null for that
	 * configlet.
	 */
	public static void updateConfigletNameAndParamsMap(
			HashMap<String, List<CliTemplateAdvanceConfigMO>> configletnameParamsMap,
			HashMap<String, String> configletNamePageMap, String ignoreConfigletByName, boolean isFromMixin) {
		if (configletNamePageMap != null) {
			List<CliTemplateAdvanceConfigMO> advanceConfigMOs = null;
			Set<String> configletNameKeySet = configletNamePageMap.keySet();
			if (ignoreConfigletByName != null && !ignoreConfigletByName.isEmpty()) {
				if (isFromMixin) {
					for (String configletNameKey : configletNameKeySet) {
						if (!configletNameKey.equals(ignoreConfigletByName)) {
								advanceConfigMOs = new ArrayList<CliTemplateAdvanceConfigMO>();
								advanceConfigMOs = CliTemplateUIUtils.getAllParamsByConfigletName(configletNameKey);
								modifyXpathValuesForMixinDirective(advanceConfigMOs, configletNameKey, true);
								configletnameParamsMap.put(configletNameKey, advanceConfigMOs);
						}	
					}
				} else {
					for (String configletNameKey : configletNameKeySet) {
						if (!configletNameKey.equals(ignoreConfigletByName)) {
								advanceConfigMOs = new ArrayList<CliTemplateAdvanceConfigMO>();
								advanceConfigMOs = CliTemplateUIUtils.getAllParamsByConfigletName(configletNameKey);
								configletnameParamsMap.put(configletNameKey, advanceConfigMOs);
						}	
					}
				}
			} else {
				if (isFromMixin) {
					for (String configletNameKey : configletNameKeySet) {
							advanceConfigMOs = new ArrayList<CliTemplateAdvanceConfigMO>();
							advanceConfigMOs = CliTemplateUIUtils.getAllParamsByConfigletName(configletNameKey);
							modifyXpathValuesForMixinDirective(advanceConfigMOs, configletNameKey, true);
							configletnameParamsMap.put(configletNameKey, advanceConfigMOs);
					}	
				} else {
					for (String configletNameKey : configletNameKeySet) {
						advanceConfigMOs = new ArrayList<CliTemplateAdvanceConfigMO>();
						advanceConfigMOs = CliTemplateUIUtils.getAllParamsByConfigletName(configletNameKey);
						configletnameParamsMap.put(configletNameKey, advanceConfigMOs);
					}	
				}
			}
		}
	}

	// Prefixes each parameter and its xpath references with the configlet name.
	public static void modifyXpathValuesForMixinDirective(
			List<CliTemplateAdvanceConfigMO> parameterMOList,
			String configletName, boolean isImported) {
		if (parameterMOList != null && !parameterMOList.isEmpty()) {
			// Original names are collected before any variable is renamed, so xpath references can
			// still be recognised against them.
			ArrayList<String> paramNameList = new ArrayList<String>();
			for (CliTemplateAdvanceConfigMO configMO : parameterMOList) {
				paramNameList.add(configMO.getVariable());
			}
			String xpath = null;
			String paramNameWithNameSpace = null;
			for (CliTemplateAdvanceConfigMO configMO : parameterMOList) {
				// Example: in configlet "base", parameter "vlan" becomes "base.vlan" and an xpath
				// "/x[$vlan]" becomes "/x[$base.vlan]"; references to built-ins or other names are
				// left alone.
				paramNameWithNameSpace = configletName+CliTemplateUIUtils.DOT_DELIMITED+configMO.getVariable();
				configMO.setVariable(paramNameWithNameSpace);	
				xpath = configMO.getConfiguredValueXpath(); 
				if (xpath != null) {
					xpath = changeXpathForMixinConfiglet(xpath, configletName, paramNameList);
					configMO.setConfiguredValueXpath(xpath);	
				}
				xpath = configMO.getSelectionValuesXpath();
				if (xpath != null) {
					xpath = changeXpathForMixinConfiglet(xpath, configletName, paramNameList);
					configMO.setSelectionValuesXpath(xpath);	
				}
				configMO.setImported(isImported);
			}
		}
	}

	/**
	 * Rewrites only references to names in parameterNameList, adding the configlet prefix;
	 * references found through getParams are matched by their part before the first dot.
	 */
	public static String changeXpathForMixinConfiglet(String xpath,
			String configletName, ArrayList<String> parameterNameList) {
		List<String> dependentParams = CliTemplateUIUtils.getParams(xpath);
		if (dependentParams != null && !dependentParams.isEmpty()) {
			for (String dependentparam : dependentParams) {
				if (parameterNameList.contains(dependentparam)) {
					xpath = xpath.replaceAll("\\"+CliTemplateUIUtils.DOLLER+dependentparam, 
							"\\"+CliTemplateUIUtils.DOLLER+configletName+CliTemplateUIUtils.DOT_DELIMITED+dependentparam);
				}
			}	
		}
		return xpath;
	}

	/**
	 * Returns all series minus the unsupported ones; any failure while listing is swallowed and
	 * the list gathered so far, possibly empty, is returned.
	 */
	public static List<String> getAllDeviceFamilySeries() {
		List<String> availableDeviceFamilies = new ArrayList<String>();
			SchemaMgrIf schemaMgrIf = (SchemaMgrIf)JxServiceLocator.lookup("cmp.SchemaMgrEJB");
			try
			{      
				availableDeviceFamilies.addAll(schemaMgrIf.getAllDevSeries());
				for (String unsupportedSeries : UNSUPPORTED_DEVICES) {
                  availableDeviceFamilies.remove(unsupportedSeries);
				}
			} 
			catch (Exception e)
			{
			}
		return availableDeviceFamilies;
	}

	/**
	 * Asks the paradigm manager whether the task is permitted, with a fresh ApiContext; returns
	 * false when the manager cannot be found.
	 */
	public static boolean isAllowedTask(String taskTitle) {
		ParadigmManager pm = (ParadigmManager) JxServiceLocator
				.lookup("cmp.sm.ParadigmManagerEJB");
		boolean isAllowedTask = false;
		if (pm != null) {
			ApiContext apictx = new ApiContext();
			isAllowedTask = pm.isPermittedTask(taskTitle,apictx);
		}
		return isAllowedTask;
	}

	/**
	 * The given context itself is changed to all-inclusive domain access and returned; null
	 * produces a new context.
	 */
	public static ApiContext setDomainAccessMode(ApiContext apiContext) {
		if (apiContext == null) {
			apiContext = new ApiContext();
		}
		apiContext.getDomainCtx().setAccessMode(DomainContext.AccessMode.ALL_INCLUSIVE_ACCESS);
		return apiContext;
	}

	// Strips bracketed predicates (up to one nesting level) from the xpath.
	public static String getIgnoredXpathOperationText(String xpath) {
		// Example: '/interfaces/interface[name="ge-0/0/0"]/unit' gives
		// "/interfaces/interface/unit"; null gives an empty string.
		if (xpath != null) {
			String pattern = IGNORE_XPATH_OPERATION_TEXT_REGEX_L1RECURSION;
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(xpath);
			return m.replaceAll(EMPTY_TEXT);
		}
		return "";
	}
}
