/*
 * Holds the shared string constants for the delivery engine, grouped into nested interfaces by
 * use: audit, error, result, validation and service keys, plus constraint paths. Interface fields
 * are implicitly public, static and final, so code reads them through the interface name or
 * inherits them by implementing it. Constraint also holds a map from each element kind to the
 * attribute paths tied to it.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IDeliveryEngineDefines {
	
	public final static String EMPTYSTRING = "";
	public final static String TRUE = "true";
	public final static String FALSE = "false";
	public final static String DEFAULTPLATFORM = "MX240";
	public final static String DEFAULTOSVERSION = "DefaultOsVersion";
	
	String DOWNLOADSTATUS = "DownloadStatus";
	String DOWNLOAD_SUCCESS = "success";
	String DOWNLOAD_FAILURE = "failure";
	
	String COLON = ":";
	String SPACE = " ";
	String SEMICOLON = ";";
	String COMMA = ",";
	String DOT = ".";
	
	/**
	 * These are used as a pair around text, so BOLD_BEGIN + name + BOLD_END yields <b>[name]</b>.
	 */
	String BOLD_BEGIN = "<b>[";
	String BOLD_END = "]</b>";

	/**
	 * Read from the system property once, when the interface is initialized, so this is the
	 * platform line separator rather than a fixed \n.
	 */
	String NEWLINE = System.getProperty("line.separator");
	
	String ADD = "add";
	String DELETE = "delete";

	/**
	 * Relative paths into a service element's data, grouped below under the two element kinds used
	 * as map keys.
	 */
	interface Constraint {
		String CONNECTIVITY_SERVICE_ELEMENT = "connectivityServiceElement";
		String UNI = "UNI";
		String REMOTE_CONNECTION_VIRTUAL_CIRCUIT_ID = "/remoteConnection/virtual-circuit-id";
		String REMOTE_CONNECTION_MTU = "/remoteConnection/mtu";
		String PROTECTED_INTERFACE = "/remoteConnection/protected-interface";
		String PORT_ENCAP = "/etherIntf/portBasedIntf/encapsulation";
		String PORT_MTU = "/etherIntf/portBasedIntf/mtu";
		String VLAN_ID = "/etherIntf/vlanBasedIntf/taggingOption/vlanId";
		String VLAN_ID_RANGE = "/etherIntf/vlanBasedIntf/taggingOption/vlanIdRange";
		String PHY_ENCAP = "/etherIntf/vlanBasedIntf/phyIntf/encapsulation";
		String PHY_MTU = "/etherIntf/vlanBasedIntf/phyIntf/mtu";
		String SUB_PHY_ENCAP = "/etherIntf/vlanBasedIntf/subIntf/encapsulation";
		String OUTER_VLANID = "/etherIntf/vlanBasedIntf/taggingOption/vlanTags/outer";
		String INNER_VLANID = "/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/inner";
		String INNER_VLANID_RANGE = "/etherIntf/vlanBasedIntf/taggingOption/vlanTags/innerVlanTag/innerRange";
		/**
		 * These three paths locate whole interface variants and appear in no list of
		 * _policyMetaData.
		 */
		String PORT_BASED = "/etherIntf/portBasedIntf";
		String VLAN_BASED = "/etherIntf/vlanBasedIntf";
		String QINQ_BASED = "/etherIntf/vlanBasedIntf/taggingOption/vlanTags";
		
		
		/**
		 * Built with double-brace initialization, so the map and its lists are anonymous
		 * subclasses created once when Constraint is initialized; the map is mutable and shared by
		 * all readers. It maps connectivityServiceElement to three remoteConnection paths and UNI
		 * to ten etherIntf paths, with each list in insertion order.
		 */
		Map<String, List<String>> _policyMetaData = new HashMap<String, List<String>>() {
			{
				put(CONNECTIVITY_SERVICE_ELEMENT, new ArrayList<String>() {
					{
						add(REMOTE_CONNECTION_VIRTUAL_CIRCUIT_ID);
						add(REMOTE_CONNECTION_MTU);
						add(PROTECTED_INTERFACE);
					}
				});
				put(UNI, new ArrayList<String>() {
					{
						add(PORT_ENCAP);
						add(PORT_MTU);
						add(PHY_MTU);
						add(VLAN_ID);
						add(VLAN_ID_RANGE);
						add(PHY_ENCAP);
						add(SUB_PHY_ENCAP);
						add(OUTER_VLANID);
						add(INNER_VLANID);
						add(INNER_VLANID_RANGE);
					}
				});
			}
		};
	}
	
	interface AuditKeys {
		String AUDIT_STATUS = "Audit_Status";
		String AUDIT_ERRORS = "Audit_Errors";
	}
	
	
	/**
	 * Full message texts; some embed \n, so they span two lines when shown.
	 */
	interface ErrorMessages {
		String UNABLE_TO_GET_CONFIGURATION_FILES = "Failed to get Configuration Files from EMS.\n Please run manual resync on devices ";
		String UNABLE_TO_DOWNLOAD_CONFIG = "Failed to download configuration on the devices for provisioning";
		String PROVISINING_ENGINE_ERROR = "Error returned from provisioning engine during deployment";

		String CANNOT_CREATE_JAXB_CONTEXT = "Failed to create a JAXB context to generate XML file ";
		String UNABLE_TO_GENERATE_SERVICE_XML = "Failed to generate XML for Service Request";

		String CANNOT_RUN_DELIVERY_ENGINE = "Failed to run delivery engine.Please check input";
		String NO_SERVICEELEMENTS_IN_ORDER = "Unable to find the service entity for the passed service request.\n Check the Service Elements";
		String NO_SERVICE_FOR_FUNCTIONAL_AUDIT = "Unable to find the service entity for the passed service.\n Try to run Functional Audit Again.";
	
	}

	interface ResultKeys {
		String CONFIGURATION_GENERATED = "Configuration_Generated";
		String PREVALIDATION_RESULTS = "Prevalidation";
	}
	
	interface FunctionalAudit {
		String FUNCTIONAL_AUDIT_RESULTS = "Functional_Audit_Results";
		String FUNCTIONAL_AUDIT_SUCCESS = "Functional Audit Succeeded";
		String FUNCTIONAL_AUDIT_FAILURE = "Functional Audit Failed";
	}
	interface ValidationKeys {
		String VALIDATION_ERRORS = "Validation_Errors";
	}
	
	interface ServiceKeys {
		String ELINE_MARTINI = "ELINEMartini";
		String ELINE_KOMPELLA = "ELINEKompella";
		String VPLS = "VPLS";
		String L3VPN = "L3VPN";		
	}
	

}
