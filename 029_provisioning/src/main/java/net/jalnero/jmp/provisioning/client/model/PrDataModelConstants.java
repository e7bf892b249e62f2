/*
 * Gathers the string keys, display labels, identifiers and limits that the provisioning client
 * shares across its views, forms and models, so callers compare or display the same text. Nested
 * interfaces group related constants, and callers reach them as
 * PrDataModelConstants.FieldProperty.HIDDEN and the like. Besides plain constants,
 * UIMODELDEFINITION maps builder action classes to view model names, and ElanConnectivityParamMap
 * pairs connectivity parameter values with display text. Several constants share one value, so
 * code that matches on the string alone cannot tell them apart.
 */
package net.jalnero.jmp.provisioning.client.model;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.client.action.customer.CustomerAddViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ConnectivityAddGraphBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceRequestAddViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.UniAddGraphBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.UniAddViewBuilderAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.modify.UniModifyGraphBuilderAction;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;

public class PrDataModelConstants {

    /**
     * Shared placeholder text for a value that does not apply.
     */
    public static final String NOT_APPLICABLE                       = "N/A";

    /** ModelDefinition for the views/Modal windows*/
    public static Map<Class, String> UIMODELDEFINITION = new HashMap<Class, String>() {
        {
            // Built by double-brace initialization: an anonymous HashMap subclass whose instance
            // initializer runs these puts once, when the class initializes. Keys are Class
            // objects, so a lookup must pass the exact class. get(UniAddViewBuilderAction.class)
            // returns "UniAddView", while an unlisted class, including a subclass of a listed one,
            // returns null. Two values, "CustomerAddView" and "ServiceRequestAddEditView", equal
            // view_customerAddView and view_serviceRequestAddEditView below.
            put(CustomerAddViewBuilderAction.class,                 "CustomerAddView");
            put(ServiceRequestAddViewBuilderAction.class,           "ServiceRequestAddEditView");
            put(UniAddViewBuilderAction.class,                      "UniAddView");
            put(UniAddGraphBuilderAction.class,                     "UniAddGraph");
            put(UniModifyGraphBuilderAction.class,                  "UniModifyGraph");
            put(ConnectivityAddGraphBuilderAction.class,            "ConnectivityAddGraph");
        }
    };

    //// View ids
    public static final String view_serviceProviderGridView         = "ServiceProviderGrid";
    /**
     * Every view id in this block has a distinct value, so an exact, case-sensitive string
     * comparison tells the views apart.
     */
    public static final String view_serviceProviderAddView          = "ServiceProviderAddView";
    public static final String view_serviceProviderEditView         = "ServiceProviderEditView";
    public static final String view_serviceProviderDeleteView       = "ServiceProviderDeleteView";
    

    /**
     * The region grid id is the lower-case "region", the same value as modelId_Region, so a string
     * test alone cannot tell this view id from that model id.
     */
    public static final String view_regionGridView                  = "region";
    public static final String view_regionAddEditView               = "RegionAddEditView";

    public static final String view_customerGridView                = "CustomerGrid";
    public static final String view_customerAddView                 = "CustomerAddView";
    public static final String view_customerEditView                = "CustomerEditView";
    public static final String view_customerDeleteView              = "CustomerDeleteView";

    public static final String view_svcdefnGridView                 = "SvcDefnGrid";
    public static final String view_svcdefnAddEditView              = "ServiceDefinitionAddEditView";

    public static final String view_serviceRequestGridView          = "ServiceRequestGrid";
    public static final String view_SRGeneralView                   = "SRGeneralView";
    public static final String view_serviceRequestAddEditView       = "ServiceRequestAddEditView";
    public static final String view_serviceRequestAddEditGraph      = "ServiceRequestAddEditGraph";
    public static final String view_serviceOrderAddGraph            = "ServiceOrderAddGraph";

    public static final String view_preStageDeviceDeleteConfirm     = "PreStageDeviceDeleteConfirm";
    public static final String view_preStageDeviceAssignConfirm     = "PreStageDeviceAssignConfirm";
    public static final String view_preStageDeviceSummary           = "PreStageDeviceSummary";
    public static final String view_preStageDeviceModify            = "PreStageDeviceModify";

    public static final String view_preStageDeviceUNIView            = "PreStageDeviceUNIView";
    public static final String view_preStageDeviceUNIExclude        = "PreStageDeviceUNIExclude";
    public static final String view_PEUNIExclude                    = "PEUNIExclude";
    public static final String view_PEUNIAssign                     = "PEUNIAssign";

    public static final String view_uniAddEditView                  = "UNIAddEditView";
    /**
     * Unlike the identifier-style ids around them, these two values are readable phrases
     * containing spaces, so a comparison must use the whole phrase exactly, spaces and case
     * included.
     */
    public static final String view_preStageDeviceSingle            = "Prestage Device UNI Interface Summary View";
    public static final String view_preStageUNIConfirm              = "Confirm Exclude of UNI Interfaces";
    public static final String View_ServiceDefinitionInventoryLandingPage = "ServiceDefinitionInventoryLandingPage";
    public static final String View_ServiceRequestInventoryLandingPage    = "ServiceRequestInventoryLandingPage";
    public static final String View_ServiceInventoryLandingPage     = "ServiceInventoryLandingPage";

    public static final String View_ServiceDefinitionInventorySummary = "ServiceDefinitionInventorySummary";
    public static final String View_ServiceInventorySummary         = "ServiceInventorySummary";
    public static final String View_ServiceRequestInventorySummary  = "ServiceRequestInventorySummary";

    public static final String View_ServiceOrderServiceDefinitionChooser = "ServiceOrderServiceDefinitionChooser";
    /**
     * The constant mentions UNIForm, but its value is "SOUNIFormBuilder"; callers receive the
     * value, so that is the text any comparison sees.
     */
    public static final String View_ServiceOrderUNIForm             = "SOUNIFormBuilder";


    /** Window Titles */
    public static final String title_ServiceProvider                = "Autonomous System";
    public static final String title_Region                         = "Region";
    public static final String title_Customer                       = "Customer";
    public static final String title_ServiceDefinition              = "ServiceDefinition";
    /**
     * title_ServiceRequest and title_ServiceOrder both hold "Service Order", and
     * title_PrestageModifyUNI equals title_PrestageModifyUNIAssignments. A window titled from
     * either constant of a pair therefore shows the same caption. title_ServiceProvider shows
     * "Autonomous System", not the wording of its name.
     */
    public static final String title_ServiceRequest                 = "Service Order";
    public static final String title_ServiceOrder                   = "Service Order";

    public static final String title_PrestageModifyUNI              = "Modify UNI Assignments";
    public static final String title_PrestageModifyInterfaces       = "Prestage Devices for MPLS: Modify Interfaces";

    public static final String title_PrestageModifyUNIAssignments   = "Modify UNI Assignments";
    /**
     * This value ends with "of" and no object; appending text such as " 3 interfaces" gives
     * "Confirm exclusion of 3 interfaces".
     */
    public static final String title_PrestageConfirmExclude         = "Confirm exclusion of";
    public static final String title_PrestageExcludeDialog          = "Exclude from UNI Role";
    public static final String title_PEInterfaceAssignDialog          = "Assign UNI Role";

    public static final String title_ServiceModifyOrder             = "Modify Service";

    /** Reference Data model ids */
    public static final String modelId_ServiceProvider              = "serviceprovider";
    /**
     * Reference model ids are lower-case tokens. The three E-Line Martini ids share the
     * "elinemartini" prefix, so a startsWith("elinemartini") test matches all three.
     */
    public static final String modelId_Region                       = "region";

    public static final String modelId_ElineMartiniPolicy           = "elinemartini";
    public static final String modelId_ElineMartiniConnectivity     = "elinemartiniconnectivity";
    public static final String modelId_ElineMartiniUNI              = "elinemartiniuni";


    /** Data Contract names*/
    public static final String object_id                            = "Id";
    /**
     * object_name "Name" is repeated by svcreq_inventory_name, so the two constants are equal
     * strings and either one selects the same key.
     */
    public static final String object_name                          = "Name";
    public static final String comments                             = "Comments";
    public static final String customer                             = "Customer";
    public static final String connectivity                         = "Connectivity";
    public static final String uni                                  = "Uni";

    /**
     * Keys and labels are kept apart: the account number travels under "AccountNo" and is shown as
     * "Account number". Swapping a key constant for its _label twin yields a string that no key
     * matches.
     */
    public static final String customer_acctno                      = "AccountNo";
    public static final String customer_contactName                 = "ContactName";
    public static final String customer_contactemail                = "ContactEmail";
    public static final String customer_contactInfo                 = "ContactInformation";

    public static final String customer_acctno_label                = "Account number";
    public static final String customer_contact_label               = "Contact name";
    public static final String customer_contactemail_label          = "Contact email";
    public static final String customer_contactInfo_label           = "Contact information";

    /**
     * The key and label differ only by the space, "CreatedBy" against "Created By";
     * svcreq_inventory_createdby below repeats the key value.
     */
    public static final String createdBy                             = "CreatedBy";
    public static final String createdBy_label                       = "Created By";
    public static final String createdDate                          = "CreatedDate";
    public static final String createdDate_label                    = "Created Date";

    public static final String svcdefn_state                        = "State";
    public static final String svcdefn_type                         = "Type";
    public static final String svcdefn_type_label                   = "Service type";
    /**
     * svcdefn_type_label and svcdefn_type_column_label differ only in the capital T, "Service
     * type" against "Service Type". svcreq_serviceType_label also holds "Service type".
     */
    public static final String svcdefn_type_column_label            = "Service Type";

    /**
     * Three data source values: "ResourcePool", "UserInput" and "Computed". "ResourcePool" is also
     * the first key in ElanConnectivityParamMap, where it displays as "Auto pick", the same text
     * as autopick_label.
     */
    public static final String svcdefn_datasource_rp                = "ResourcePool";
    public static final String svcdefn_datasource_userinput         = "UserInput";

    public static final String svcdefn_datasource_computed          = "Computed";

    public static final String autopick_label                       = "Auto pick";
    public static final String manual_label                         = "Select manually";
    public static final String ethoption_label                      = "Ethernet option";
    public static final String editable_label                       = "Editable in service order";
    public static final String included_label                       = "Include";

    // UNI
    public static final String uni_device                           = "Device";
    public static final String uni_uniIf                            = "UNIInterface";
    public static final String uni_uniIf_label                      = "UNI Interface";
    public static final String uni_svcdef                           = "Details";

    // Service Request
    public static final String svcreq_requestType                   = "RequestType";
    public static final String svcreq_requestType_label             = "Request type";
    public static final String svcreq_serviceType                   = "ServiceType";
    public static final String svcreq_serviceType_label             = "Service type";
    /**
     * The service definition travels under the key "Policy" while the label reads "Service
     * definition", so the key cannot be derived from the label text.
     */
    public static final String svcreq_servicedef                    = "Policy";
    public static final String svcreq_servicedef_label              = "Service definition";

    public static final String svcreq_uniSettings_label             = "UNI Settings";
    public static final String svcreq_epSettings_label              = "Endpoint Settings";
    public static final String svcreq_connSettings_label            = "Connectivity Settings";
    public static final String svcreq_advSettings_label             = "Advanced Settings";
    public static final String svcreq_deploySettings_label          = "Deployment Options";
    public static final String svcreq_generalSettings_label         = "General Settings";
    public static final String svcreq_generalconnSettings_label     = "General/Connectivity Settings";
    public static final String svcreq_summarySettings_label         = "Preview Summary/Pre-Validate Configuration";
    public static final String svcreq_prevalidate_label             = "Pre-Validate Configuration";
    public static final String svcreq_summary_label                 = "Preview Summary";


    /**
     * Request type values are display phrases. "Modify service" differs from
     * title_ServiceModifyOrder, "Modify Service", by case only, so equals on the two returns
     * false.
     */
    public static final String svcreq_type_create                   = "Create service";
    public static final String svcreq_type_decommission             = "Decommission service";
    public static final String svcreq_type_modify                   = "Modify service";


    public static final String svcreq_svctype_p2pldp_label          = "Point-to-Point Ethernet (LDP)";
    public static final String svcreq_svctype_p2pbgp_label          = "Point-to-Point Ethernet (BGP)";
    public static final String svcreq_svctype_multi_point          = "Multi-Point Ethernet";
    /**
     * Service type codes are short lower-case tokens (p2pldp, p2pbgp, vpls, l3vpn), separate from
     * the long labels around them. The VPLS labels come in full and short forms, e.g.
     * "Multipoint-to-Multipoint Ethernet (VPLS)" and "VPLS (MultiPoint-MultiPoint)".
     */
    public static final String svcreq_svctype_p2pldp                = "p2pldp";
    public static final String svcreq_svctype_p2pbgp                = "p2pbgp";
    public static final String svcreq_svctype_vpls                  = "vpls";
    public static final String svcreq_svctype_l3vpn                 = "l3vpn";
    public static final String svcreq_svctype_vpls_label            = "Multipoint-to-Multipoint Ethernet (VPLS)";
    public static final String svcreq_svctype_vpls_p2mp_label        = "Point-to-Multipoint Ethernet (VPLS)";
    public static final String svcreq_svctype_vpls_p2p_label        = "Point-to-Point Ethernet (VPLS)";
    public static final String svcreq_svctype_vpls_shortlabel       = "VPLS (MultiPoint-MultiPoint)";
    public static final String svcreq_svctype_vpls_p2mp_shortlabel   = "VPLS (Point-MultiPoint)";

    public static final String svcreq_svctype_l3vpn_fullmesh_label    = "L3 VPN (Full Mesh)";
    public static final String svcreq_svctype_l3vpn_hs1if_label        = "L3 VPN (Hub-Spoke 1 interface)";
    public static final String svcreq_svctype_l3vpn_hs2if_label        = "L3 VPN (Hub-Spoke 2 interfaces)";


    /**
     * Storage keys for the prestage device flow. Each has a distinct value starting with "tmp", so
     * values stored under different keys do not overwrite each other. The interface role
     * assignment list has a plain key and a Saved key, which gives it two separate slots.
     */
    public static final String PreStageDevice_JOBINFO_KEY = "tmpPreStageDeviceJobInfo";
    public static final String PreStageDevice_DEVICESELECTION_KEY = "tmpPreStageDeviceSelection";
    public static final String PreStageDevice_PAGING_CONTEXT = "tmpPreStageDevicePagingCtx";
    public static final String PreStageDevice_EXCLUDE_KEY = "tmpPreStageDeviceExclude";
    public static final String PreStageDeviceModify_SESSION_KEY  = "tmpPreStageDeviceModify";
    public static final String PreStageDeviceSingle_SESSION_KEY  = "tmpPreStageDeviceSingle";
    public static final String PreStageDeviceInterfaceAssign_SESSION_KEY  = "tmpInterfaceRoleAssignmentList";
    public static final String PreStageDeviceInterfaceAssignSaved_SESSION_KEY  = "tmpInterfaceRoleAssignmentListSaved";
    public static final String PreStageDevice_LAUNCH_DISCOVERY_KEY = "tmpPreStageDeviceLaunchDiscovery";


    /**
     * These hold lower-case hyphenated encapsulation names such as "extended-vlan-ccc", not the
     * sentence-case labels that follow.
     */
    public static final String svcreq_phyencap_vlanccc_label        = "vlan-ccc";
    public static final String svcreq_phyencap_vlanvpls_label        = "vlan-vpls";
    public static final String svcreq_phyencap_extvlanccc_label     = "extended-vlan-ccc";
    public static final String svcreq_phyencap_ethccc_label         = "ethernet-ccc";
    public static final String svcreq_phyencap_ethvpls_label         = "ethernet-vpls";
    public static final String svcreq_phyencap_flexeth_label         = "flexible-ethernet-services";

    public static final String svcreq_phyencap_label                = "Physical interface encapsulation";
    public static final String svcreq_pedevice_label                = "PE device";
    public static final String svcreq_uniif_label                   = "UNI interface";
    public static final String svcreq_uniprotectif_label            = "UNI protect interface";

    /**
     * The port option differs by context: svcreq_ethoption_port is "port-port" while
     * svcreq_ethoption_vpls_port is "port", so a test for one string does not match the other.
     */
    public static final String svcreq_ethoption_port                = "port-port";
    public static final String svcreq_ethoption_dot1q               = "dot1q";
    public static final String svcreq_ethoption_qinq                = "qinq";
    public static final String svcreq_ethoption_vpls_port            = "port";
    public static final String svcreq_ethoption_asymmetric           = "asymmetric tag depth";
    public static final String svcreq_ethoption_label               = "Ethernet option";

    /**
     * These phrases reappear in TrafficType: "Transport all traffic" equals QINQNORANGE,
     * "Transport single vlan" equals both QINQSINGLE and DOT1QSINGLE, and "Transport vlan range"
     * equals both QINQRANGE and DOT1QRANGE.
     */
    public static final String trafficoption_all                    = "Transport all traffic";
    public static final String trafficoption_vlan                   = "Transport single vlan";
    public static final String trafficoption_range                  = "Transport vlan range";

    public static final String svcreq_interface = "Interface";


    public static final String prestaging_devicename_label = "Device name";
    public static final String prestaging_selected_loopback_label = "Selected loopback";
    /**
     * "UNI Interface" here is the same value as uni_uniIf_label.
     */
    public static final String prestaging_interface_name_label = "UNI Interface";
    public static final String prestaging_ip_address_label = "IP Address";
    public static final String prestaging_vlan_pool_profile_label = "Vlan Pool Profile";
    public static final String prestaging_exclude_uni_interface_label = "Exclude UNI Interface";
    public static final String prestaging_ok_label = "Ok";
    public static final String prestaging_modify_label = "Modify";
    public static final String prestaging_Select_default_loopback_label = "Loopback address";
	public static final String prestaging_exclude_label = "Exclude";
	public static final String prestaging_cancel_label = "Cancel";

    public static final String IMAGE_NAME = "ImageName";

    /** Service request inventory list */
    public static final String svcreq_inventory_name                   = "Name";
    /**
     * These inventory column keys repeat existing values: "Name" as object_name, "CreatedBy" as
     * createdBy, "RequestType" as svcreq_requestType and "ServiceType" as svcreq_serviceType. Each
     * pair compares equal, while "RequestState" has no twin.
     */
    public static final String svcreq_inventory_createdby           = "CreatedBy";
    public static final String svcreq_inventory_request_state       = "RequestState";
    public static final String svcreq_inventory_request_type         = "RequestType";
    public static final String svcreq_inventory_service_type        = "ServiceType";

    /**
     * STATUS_UP and STATUS_DOWN are hyphenated values, while UP is the bare word "up", so a test
     * against UP does not match STATUS_UP.
     */
    public static final String STATUS_UP = "status-up";
    public static final String STATUS_DOWN = "status-down";
    public static final String UP = "up";

    // Default max lengths
    public static final int SO_NAME_MAX_LENGTH = 50;
    /**
     * Limits of 50 for a service order name, 75 for a modify order name and 120 for comments; the
     * modify name limit is 25 above the plain one.
     */
    public static final int SOMODIFY_NAME_MAX_LENGTH = 75;
    public static final int SO_COMMENTS_MAX_LENGTH = 120;

    /**
     * Groups property key names for service requests by panel; DeployPanelProperties declares no
     * constants.
     */
    public interface ServiceRequestProperties {
        public interface DeployPanelProperties {
        }

        public interface UNIProperties {
                /**
                 * DESCRIPTION alone holds a phrase with a space, "UNI description". MTU shares
                 * "Mtu" with ConnectivityProperties.MTU, so a map holding both sets of properties
                 * keeps just one entry under that key.
                 */
                public static final String VLANID               = "VlanID";
                public static final String VLANID_RANGE         = "VlanIDRange";
                public static final String PROTECTINTERFACE     = "ProtectInterface";
                public static final String ETHERNETOPTIONS      = "EthernetOption";
                public static final String PORTENCAPSULATION    = "PortEncapsulation";
                public static final String MTU                  = "Mtu";
                public static final String PHYSICAL_ENCAPSULATION = "PhysicalEncapsulation";
                public static final String SUBINTERFACE_ENCAPSULATION = "SubInterfaceEncapsulation";
                public static final String OUTER_VLANID = "OuterVlanID";
                public static final String INNER_VLANID = "InnerVlanID";
                public static final String INNER_VLANID_RANGE = "InnerVlanIDRange";
                public static final String DESCRIPTION = "UNI description";
        }


        public interface ConnectivityProperties {
                /**
                 * The circuit id and its auto-pick flag sit under separate keys, "Vcid" and
                 * "AutoPickVcid".
                 */
                public static final String VCID                  = "Vcid";
                public static final String AUTOPICKVCID          = "AutoPickVcid";
                public static final String MTU                   = "Mtu";
        }
    }

    /**
     * Each row pairs a stored value in column 0 with display text in column 1. Finding a label
     * means scanning the rows and comparing column 0, e.g. NOT_NORMALIZED.value() finds "Not
     * normalized". The enum values are read by value() calls when this class initializes.
     */
    public static String[][] ElanConnectivityParamMap = {
            { "ResourcePool", "Auto pick" },
            { NormalizedVlanTypeEnum.NORMALIZED_NONE.value(),   "Normalized VLAN none" },
            { NormalizedVlanTypeEnum.NORMALIZED_ALL.value(),    "Normalized VLAN all" },
            { NormalizedVlanTypeEnum.NOT_NORMALIZED.value(),    "Not normalized" },
            { NormalizedVlanTypeEnum.NORMALIZED_DOT1Q.value(),  "Normalized to Dot1q tag" },
            { NormalizedVlanTypeEnum.NORMALIZED_QINQ.value(),   "Normalized to QinQ tag" }
    };

    /**
     * Lists the five NormalizedVlanType phrases in the same order as the enum rows of
     * ElanConnectivityParamMap: none, all, not normalized, Dot1q, QinQ. The texts differ, e.g.
     * "Normalize to VLAN none" here against "Normalized VLAN none" there, so neither can be found
     * in the other by string equality. The references are compile-time constants, so their values
     * are available even though the interface is declared further down.
     */
    public static String[] NormalizedVlanTypeChoices = new String[]{
            NormalizedVlanType.NORMALIZED_VLAN_NONE,
            NormalizedVlanType.NORMALIZED_VLAN_ALL,
            NormalizedVlanType.NOT_NORMALIZED,
            NormalizedVlanType.NORMALIZED_DOT1Q,
            NormalizedVlanType.NORMALIZED_QINQ };

    /**
     * Prefixing the QINQ and DOT1Q phrases with the tag type makes each of the seven values here
     * distinct.
     */
    public interface CompleteTrafficType {
        public static final String TRAFFICTYPE          = "CustomerTrafficType";
        public static final String PORT_TO_PORT         = "Transport using port";
        public static final String QINQNORANGE          = "QINQ Transport all traffic";
        public static final String QINQRANGE            = "QINQ Transport vlan range";
        public static final String QINQSINGLE           = "QINQ Transport single vlan";
        public static final String DOT1QSINGLE          = "DOT1Q Transport single vlan";
        public static final String DOT1QRANGE           = "DOT1Q Transport vlan range";
    }

    /**
     * TrafficType holds the same constants without the prefix, so QINQSINGLE and DOT1QSINGLE both
     * read "Transport single vlan", and QINQRANGE and DOT1QRANGE both read "Transport vlan range".
     * Mapping such a text back to its constant cannot tell QinQ from Dot1q.
     */
    public interface TrafficType {
        public static final String TRAFFICTYPE          = "CustomerTrafficType";
        public static final String PORT_TO_PORT          = "Transport using port";
        public static final String QINQNORANGE          = "Transport all traffic";
        public static final String QINQRANGE            = "Transport vlan range";
        public static final String QINQSINGLE           = "Transport single vlan";
        public static final String DOT1QSINGLE           = "Transport single vlan";
        public static final String DOT1QRANGE           = "Transport vlan range";
    }
    public interface AssociationProperty {
        /**
         * Values spell method and option names such as "getCompositeFilter" exactly, in camel
         * case; as plain strings, they do not change when a method is renamed.
         */
        public static final String SELECT                = "select";
        public static final String RELOADSTOREDATAWITHFILTER = "reloadStoreDataWithFilter";
        public static final String PASSTHROUGH            = "passthrough";
        public static final String METHOD                = "method";
        public static final String GETCOMPOSITEFILTER    = "getCompositeFilter";
        public static final String SETVALUE              = "setValue";
        public static final String GETVALUE              = "getValue";
        public static final String GETLASTSELECTIONTEXT  = "getLastSelectionText";
    }

    public interface FieldProperty {
        /**
         * Each value is a camel-case property name such as "allowBlank". REQUIRED and OPTIONAL are
         * two separate keys, not one key with two values.
         */
        public static final String HIDDEN               = "hidden";
        public static final String HIDELABEL            = "hideLabel";
        public static final String HIDEABLE             = "hideable";
        public static final String ALLOWBLANK           = "allowBlank";
        public static final String ALLOWNEGATIVE        = "allowNegative";
        public static final String ALLOWDECIMALS        = "allowDecimals";
        public static final String READONLY             = "readOnly";
        public static final String EDITABLE             = "editable";
        public static final String BOXLABEL             = "boxLabel";
        public static final String HEIGHT               = "height";
        public static final String WIDTH                = "width";
        public static final String LABELSEPARATOR       = "labelSeparator";
        public static final String ANCHOR               = "anchor";
        public static final String MSGTARGET            = "msgTarget";
        public static final String REQUIRED             = "required";
        public static final String OPTIONAL             = "optional";
        public static final String HIDEMODE             = "hideMode";
        public static final String COLSPAN              = "colspan";
        public static final String CHECKBOXSEL          = "checkBoxSelection";
        public static final String BBARREQ              = "bbarRequired";
        public static final String MINCHARS             = "minChars";
        public static final String TYPEAHEAD            = "typeAhead";
        public static final String MAXLENGTH            = "maxLength";
        public static final String LABELWIDTH           = "labelWidth";
        public static final String DISABLED             = "disabled";
        public static final String BUTTONALIGN          = "buttonAlign";
        public static final String TOOLTIP              = "tooltip";
        public static final String CHECKED              = "checked";
        public static final String MINVALUE             = "minValue";
        public static final String MAXVALUE             = "maxValue";
        public static final String VALUE                = "value";
        public static final String CLS                  = "cls";
        public static final String COLLAPSIBLE          = "collapsible";
        public static final String CHECKBOXNAME         = "checkboxName";
        public static final String CHECKBOXTOGGLE       = "checkboxToggle";
        public static final String COLLAPSED            = "collapsed";
        public static final String CLICKSTOEDIT         = "clicksToEdit";
        public static final String RETURNONLYSELECTED   = "returnOnlySelected";
        public static final String LAZYRENDER         = "lazyRender";
    }

    public interface JobNames {
    	/**
    	 * Every value except VALIDATE_SERVICE_ORDER begins with a space, so concatenating one
    	 * after a name, e.g. "SO1" + DEPLOYMENT, yields "SO1 Deployment". VALIDATE_SERVICE_ORDER
    	 * is a whole name with no leading space.
    	 */
    	public static final String DEPLOYMENT = " Deployment";
    	public static final String CA = " Config Audit";
    	public static final String FA = " Functional Audit";
    	public static final String DECOMMISSION = " Disconnect";
    	public static final String RA = " Role Discovery";
    	public static final String MULTIPLE = " Deployments";
    	public static final String FORCE_DEPLOYMENT = " Force Deployment";
    	public static final String VALIDATE_SERVICE_ORDER = "Validate Service Order";
    }

    public interface AccessPointEnum {
        /**
         * Each value equals its constant's name, e.g. QINQRANGE holds "QINQRANGE", unlike the
         * phrase values in TrafficType. The two sets line up only by constant name, not by value.
         */
        public static final String QINQNORANGE          = "QINQNORANGE";
        public static final String QINQRANGE            = "QINQRANGE";
        public static final String QINQSINGLE           = "QINQSINGLE";
        public static final String DOT1QSINGLE          = "DOT1QSINGLE";
        public static final String DOT1QRANGE           = "DOT1QRANGE";
        public static final String PORT_TO_PORT         = "PORT_TO_PORT";
        public static final String ASYMMETRICALL        = "ASYMMETRICALL";
        public static final String ASYMMETRICSINGLE     = "ASYMMETRICSINGLE";
        public static final String ASYMMETRICRANGE      = "ASYMMETRICRANGE";
        public static final String ASYMMETRIC           = "ASYMMETRIC";
        public static final String RANGE                = "RANGE";
        public static final String SINGLE               = "SINGLE";

    }

     public interface BooleanType {
        /**
         * Enable and Disable are capitalized words rather than booleans, so they are compared as
         * strings.
         */
        public static final String ENABLE = "Enable";
        public static final String DISABLE = "Disable";
    }

      public interface CEPERoutingProtocols {
        /**
         * Protocol names plus OSPF version labels. STATIC is "Static" with only the first letter
         * capitalized, unlike "OSPF" and "BGP".
         */
        public static final String OSPF = "OSPF";
        public static final String BGP = "BGP";
        public static final String STATIC = "Static";
        public static final String OSPF_VERSION_2 = "Ver 2";
        public static final String OSPF_VERSION_3 = "Ver 3";

    }
    public interface NormalizedVlanType {
        /**
         * Display phrases for the normalization choices, in the order NormalizedVlanTypeChoices
         * uses; their texts differ from the labels in ElanConnectivityParamMap.
         */
        public static final String NORMALIZED_VLAN_NONE       = "Normalize to VLAN none";
        public static final String NORMALIZED_VLAN_ALL        = "Normalize to VLAN all";
        public static final String NORMALIZED_DOT1Q   = "Normalize to Dot1q tag";
        public static final String NORMALIZED_QINQ       = "Normalize to QinQ tags";
        public static final String NOT_NORMALIZED            = "Normalization not required";
    }
}
