/*
 * Defines the provisioning error codes as consecutive integers starting at 30000 and gives each
 * one a message text. A private static counter hands out the numbers as the static fields are
 * initialized, in the order they are declared, so a code's value depends only on its position in
 * the list. init is an instance method, so it can only run after class initialization has
 * finished. By then the counter holds its final value, which init uses to size the inherited
 * msgPool array before filling one slot per code through the inherited getIndex. getStartIndex
 * reports the base of the range.
 */
package net.jalnero.jmp.provisioning.constant;

import net.jalnero.jmp.constant.MessageCode;

/**
 * Extends MessageCode, which supplies msgPool and getIndex; neither is declared here, so how a
 * code becomes an array position is decided by the parent.
 */
public class ProvMessageCode extends MessageCode {

	// First message code of the provisioning range
	private static final int START_INDX = 30000;

	/**
	 * Running counter shared by every constant below: each initializer reads it and then
	 * increments it, so the codes come out one apart in textual order. After the last of the 119
	 * constants it holds 30119, one past the highest code, and init uses that as the array length.
	 */
	private static int index = START_INDX;
	/**
	 * Gets 30000, the counter's start, and leaves the counter at 30001. Inserting a constant
	 * anywhere before the end of the list shifts every later constant up by one, so numbers
	 * recorded before such a change would no longer match; appending at the end keeps existing
	 * numbers.
	 */
	public static int ERR_PROV_SAVING_SERVICE_DEFINITION = index++;
	/**
	 * 30001. These fields are not final, so they are not compile-time constants and callers read
	 * the value at run time instead of copying the number into their own class files.
	 */
	public static int ERR_PROV_NO_UNIS_IN_ORDER = index++;
	public static int ERR_PROV_INCORRECT_UNIS = index++;
	public static int ERR_PROV_INCORRECT_UNIS_VPLS = index++;
	public static int ERR_PROV_VPLS_MISSING_UNIIF = index++;
	public static int ERR_PROV_SAME_PE = index++;
	public static int ERR_PROV_DOT1Q_RANGE_MISMATCH = index++;
	public static int ERR_PROV_Q1Q_RANGE_MISMATCH = index++;
	public static int ERR_PROV_VPLS_MISSING_ETHOPTION = index++;
	/**
	 * 30009; the prestage codes share the same numeric run as the codes around them and have no
	 * base of their own.
	 */
	public static int ERR_PRESTAGE_FAILED_JOB_LOOKUP = index++;
	public static int ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE = index++;
	public static int ERR_PRESTAGE_NO_DEVICES_SELECTED = index++;
	public static int ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS = index++;
	public static int ERR_UNABLE_TO_SAVE_PRESTAGE_DATA = index++;
	public static int ERR_UNABLE_TO_LOAD_UNI_GRID = index++;
	public static int ERR_UNABLE_TO_GET_HANDLE_TO_PRESTAGE_MANAGER = index++;
	public static int ERR_UNABLE_TO_GET_HANDLE_TO_JOB_MANAGER = index++;
	public static int ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY = index++;
	public static int ERR_PROV_DISABLE_DEFINITION_ACTION = index++;
	/**
	 * 30019; init writes this code's message slot twice, and the later write is the one that
	 * stays.
	 */
	public static int ERR_BRICUDA_NAME_OR_ACCOUNT_EXIST = index++;
	public static int ERR_BRICUDA_NAME_OR_AS_EXIST = index++;
	public static int ERR_BRICUDA_POLICY_NOT_SPECIFIED = index++;
	public static int ERR_PROV_DUPLICATED_NAME_KEY = index++;
	public static int ERR_PROV_DUPLICATED_ACCTNO_KEY = index++;
	public static int ERR_PROV_DUPLICATED_KEY = index++;
	public static int ERR_PROV_DUPLICATED_ASNUMBER_KEY = index++;
	public static int ERR_PROV_INVALID_VLANID = index++;
	public static int ERR_PROV_VPLS_INVALID_CVLANID = index++;
	public static int ERR_PROV_SR_SAVE_ERROR = index++;
	public static int ERR_PROV_INCOMPLETE_INPUT = index++;
	public static int ERR_PROV_CUSTOMER_SAVE_ERROR = index++;
	public static int ERR_PROV_SAVE_SVCDEFERROR = index++;
	public static int ERR_PROV_CUSTOMER_DELETE_ERROR = index++;
	public static int ERR_PE_UNASSIGNMENT_ERROR = index++;
	public static int ERR_PE_RESYNC_ERROR = index++;
	public static int ERR_PE_NONE_EXIST = index++;
	/**
	 * 30036; init gives this code a readable sentence as its text instead of a key-style name.
	 */
	public static int ERR_PRESTAGE_ACTION_ERROR = index++;
	public static int ERR_PE_UNASSIGNMENT_SERVICES_EXIST = index++;
	public static int ERR_SAVE_DATA = index++;
	public static int ERR_INVALID_DATA = index++;
	public static int ERR_UI_GRID_INVALID_SELECTION = index++;
	public static int ERR_FETCHING_SERVICE_ORDER = index++;
	public static int ERR_PROV_DUPLICATE_SERVICE_DEFINITION = index++;
	public static int ERR_PROV_DUPLICATE_IFVLAN_RANGE_INPUT = index++;
	public static int ERR_VLAN_RANGE_INPUT = index++;
	public static int ERR_VLAN_MISMATCH_INPUT = index++;
	/**
	 * 30046, last of the first block; the pre-validation codes carry straight on from 30047 with
	 * no gap, so the section comments group names but mark no numeric boundary.
	 */
	public static int ERR_PROV_SVCDEFN_QINQVLAN_ERROR = index++;
	// pre-validation
	public static int ERR_PROV_PREVALIDATE_IP_INTF = index++;
	/**
	 * 30048; the constant just above, after the heading comment, took 30047.
	 */
	public static int ERR_PROV_PREVALIDATE_VLAN_PORT = index++;
	public static int ERR_PROV_PREVALIDATE_PORT_VLAN = index++;
	public static int ERR_PROV_PREVALIDATE_DUP_VCID = index++;
	public static int ERR_PROV_PREVALIDATE_BAD_VCID = index++;
	public static int ERR_PROV_PREVALIDATE_MTU = index++;
	public static int ERR_PROV_PREVALIDATE_VLAN_RANGE = index++;
	public static int ERR_PROV_PREVALIDATE_INNER_RANGE = index++;
	public static int ERR_PROV_PREVALIDATE_VLAN_ID = index++;
	public static int ERR_PROV_PREVALIDATE_VLAN_ID_VAL = index++;
	public static int ERR_PROV_PREVALIDATE_VLAN_ID_VAL1 = index++;
	public static int ERR_PROV_PREVALIDATE_VLAN_ID_ZERO = index++;
	public static int ERR_PROV_PREVALIDATE_OVERLAP_VLAN = index++;
	public static int ERR_PROV_PREVALIDATE_ENCAP_CHANGE = index++;
	public static int ERR_PROV_PREVALIDATE_ENCAP_RELATION = index++;
	public static int ERR_PROV_RREVALIDATE_ENCAP_HAVE = index++;
	public static int ERR_PROV_PREVALIDATE_RD = index++;
	public static int ERR_PROV_PREVALIDATE_RT = index++;
	public static int ERR_PROV_PREVALIDATE_SITE_ID = index++;
	public static int ERR_PROV_PREVALIDATE_PLATFORM = index++;
	public static int ERR_PROV_PREVALIDATE_JM_INNER_RANGE = index++;
	public static int ERR_PROV_PREVALIDATE_JM_RANGE = index++;
	public static int ERR_PROV_PREVALIDATE_ENCAP_SUBIF = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_PHY_ENCAP = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_SUBIF_ENCAP = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_SITE_ID_RANGE = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_NV = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_PIC = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_QINQ_RANGE_NV_NONE = index++;
	public static int ERR_PROV_PREVALIDATE_VPLS_EXISTING = index++;
	public static int ERR_PROV_PREVALIDATE_OVERRIDEENCAP = index++;
	public static int ERR_PROV_PREVALIDATE_NO_LOCAL_SWITCHING = index++;
	public static int ERR_PROV_PREVALIDATE_MAC_STATS = index++;
	public static int ERR_PROV_PREVALIDATE_NO_MAC_LEARNING = index++;
	public static int ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE = index++;
	public static int ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE_M = index++;
	public static int ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT = index++;
	public static int ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT_M = index++;
	public static int ERR_PROV_PREVALIDATE_MAC_TBL_AGE_TIME = index++;
	public static int ERR_PROV_PREVALIDATE_FAST_REROUTE_PRI = index++;
	public static int ERR_PROV_PREVALIDATE_LABEL_BLOCK_SIZE = index++;
	/**
	 * 30088, closing the pre-validation group of 42 codes that began at 30047.
	 */
	public static int ERR_PROV_PREVALIDATE_L3VPN_BAD_INTF = index++;
	// resource pool
	public static int ERR_PROV_RESOURCEPOOL_NOT_FOUND_VCID = index++;
	/**
	 * 30090; the resource-pool constant just above took 30089.
	 */
	public static int ERR_PROV_SO_INVALID_VCID = index++;
	public static int ERR_PROV_SO_DUPLICATE_VCID = index++;
	public static int ERR_PROV_SO_RESERVED_VCID = index++;
	public static int ERR_PROV_SO_AGING_VCID = index++;
	public static int ERR_PROV_RESOURCEPOOL_NOT_FOUND_VLANID = index++;
	public static int ERR_PROV_SO_INVALID_VLANID = index++;
	public static int ERR_PROV_SO_DUPLICATE_VLANID = index++;
	public static int ERR_PROV_SO_RESERVED_VLANID = index++;
	public static int ERR_PROV_SO_AGING_VLANID = index++;
	public static int ERR_PROV_SO_NONE_REMAINING_VLANID = index++;
	public static int ERR_SD_MANAGER_NULL = index++;
	public static int ERR_SD_MANAGER_FIND = index++;
	
	/**
	 * 30102; it sits between the service-device-manager and VPLS groups with no gap on either
	 * side.
	 */
	public static int ERR_NOT_IMPLEMENTED = index++;
	
	/**
	 * 30103, the first of seven VPLS codes that end at 30109.
	 */
	public static int ERR_PROV_VPLS_INVALID_VLANID = index++;
	public static int ERR_PROV_VPLS_INVALID_SVLANID = index++;
	public static int ERR_PROV_VPLS_MODIFY_NOCHANGE = index++;
	public static int ERR_PROV_VPLS_DUPLICATE_DEVICEIF_SVLAN = index++;
	public static int ERR_PROV_VPLS_DUPLICATE_DEVICEIF_VLAN = index++;
	public static int ERR_PROV_VPLS_DUPLICATE_DEVICEIF = index++;
	public static int ERR_PROV_VPLS_DUPLICATE_DEVICEIF_ASYMM = index++;

	public static int ERR_PROV_SVCDEF_INVALIDBW_VALUES = index++;
	public static int ERR_PROV_SVCDEF_INVALIDMTU_VALUES = index++;
	public static int ERR_INVALID_SCHEDULE = index++;

	public static int ERR_PROV_IF_ALREADY_IN_RI = index++;
	public static int ERR_PROV_FA_NO_SVC = index++;
	public static int ERR_PROV_NO_HUB = index++;
	public static int ERR_PROV_FA_NOT_INSTRUMENTABLE = index++;
	
	public static int ERR_PROV_SERVICE_MOD_QOS = index++;

	/**
	 * Last constant, 30118, so the counter finishes at 30119. A code appended after this one takes
	 * 30119 and needs its own line in init; an array slot that init never writes stays null, as
	 * new array elements do.
	 */
	public static int ERR_PROV_SO_VLANRANGE_VIOLATION = index++;
	
	/**
	 * Builds the message table for this range. Because this is an instance method, all static
	 * fields above are already set when it runs, so index holds its final value. Each code is
	 * turned into a position by getIndex and then given its text. The order of the assignments
	 * matters only where the same code is written twice.
	 */
	protected void init() {
		// Length is the final counter value, 30119, not the count of codes; every element starts
		// as null until it is written below.
		msgPool = new String[index];
		// Entries are grouped loosely by topic rather than in numeric order; every constant
		// declared above receives at least one entry somewhere in this method.
		msgPool[getIndex(ERR_FETCHING_SERVICE_ORDER)] = "ERR_FETCHING_SERVICE_ORDER";
		msgPool[getIndex(ERR_VLAN_RANGE_INPUT)] = "ERR_VLAN_RANGE_INPUT";
		msgPool[getIndex(ERR_VLAN_MISMATCH_INPUT)] = "ERR_VLAN_MISMATCH_INPUT";
		msgPool[getIndex(ERR_PROV_NO_UNIS_IN_ORDER)] = "ERR_PROV_NO_UNIS_IN_ORDER";
		msgPool[getIndex(ERR_PROV_INCORRECT_UNIS)] = "ERR_PROV_INCORRECT_UNIS";
		msgPool[getIndex(ERR_PROV_INCORRECT_UNIS_VPLS)] = "ERR_PROV_INCORRECT_UNIS_VPLS";
		msgPool[getIndex(ERR_PROV_VPLS_MISSING_UNIIF)] = "ERR_PROV_VPLS_MISSING_UNIIF";
		// The three VPLS VLAN codes set here are written again further down with the same strings,
		// so those later writes leave the texts unchanged.
		msgPool[getIndex(ERR_PROV_VPLS_INVALID_SVLANID)] = "ERR_PROV_VPLS_INVALID_SVLANID";
		msgPool[getIndex(ERR_PROV_VPLS_INVALID_VLANID)] = "ERR_PROV_VPLS_INVALID_VLANID";
		msgPool[getIndex(ERR_PROV_VPLS_INVALID_CVLANID)] = "ERR_PROV_VPLS_INVALID_CVLANID";
		msgPool[getIndex(ERR_PROV_VPLS_DUPLICATE_DEVICEIF)] = "ERR_PROV_VPLS_DUPLICATE_DEVICEIF";
		msgPool[getIndex(ERR_PROV_VPLS_DUPLICATE_DEVICEIF_ASYMM)] = "ERR_PROV_VPLS_DUPLICATE_DEVICEIF_ASYMM";
		msgPool[getIndex(ERR_PROV_SAME_PE)] = "ERR_PROV_SAME_PE";
		msgPool[getIndex(ERR_PROV_DOT1Q_RANGE_MISMATCH)] = "ERR_PROV_DOT1Q_RANGE_MISMATCH";
		msgPool[getIndex(ERR_PROV_Q1Q_RANGE_MISMATCH)] = "ERR_PROV_Q1Q_RANGE_MISMATCH";
		msgPool[getIndex(ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY)] = "ERR_PROV_SERVICE_ORDER_DUPLICATE_KEY";
		msgPool[getIndex(ERR_PROV_INCOMPLETE_INPUT)] = "ERR_PROV_INCOMPLETE_INPUT";
		msgPool[getIndex(ERR_PROV_DUPLICATE_SERVICE_DEFINITION)] = "ERR_PROV_DUPLICATE_SERVICE_DEFINITION";

		msgPool[getIndex(ERR_PROV_SAVING_SERVICE_DEFINITION)] = "ERR_PROV_SAVING_SERVICE_DEFINITION";
		msgPool[getIndex(ERR_PROV_SVCDEFN_QINQVLAN_ERROR)] = "ERR_PROV_SVCDEFN_QINQVLAN_ERROR";
		msgPool[getIndex(ERR_PROV_VPLS_MISSING_ETHOPTION)] = "ERR_PROV_VPLS_MISSING_ETHOPTION";
		
		// Prestage APIs
		msgPool[getIndex(ERR_PRESTAGE_FAILED_JOB_LOOKUP)] = "ERR_PRESTAGE_FAILED_JOB_LOOKUP";
		msgPool[getIndex(ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE)] = "ERR_PRESTAGE_UNABLE_TO_FETCH_SELECTED_DEVICE";
		msgPool[getIndex(ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS)] = "ERR_PRESTAGE_UNABLE_TO_DELETE_UNIS";
		msgPool[getIndex(ERR_PRESTAGE_NO_DEVICES_SELECTED)] = "ERR_PRESTAGE_NO_DEVICES_SELECTED";
		msgPool[getIndex(ERR_UNABLE_TO_SAVE_PRESTAGE_DATA)] = "ERR_UNABLE_TO_SAVE_PRESTAGE_DATA";
		msgPool[getIndex(ERR_UNABLE_TO_LOAD_UNI_GRID)] = "ERR_UNABLE_TO_LOAD_UNI_GRID";
		msgPool[getIndex(ERR_UNABLE_TO_GET_HANDLE_TO_PRESTAGE_MANAGER)] = "ERR_UNABLE_TO_GET_HANDLE_TO_PRESTAGE_MANAGER";
		msgPool[getIndex(ERR_UNABLE_TO_GET_HANDLE_TO_JOB_MANAGER)] = "ERR_UNABLE_TO_GET_HANDLE_TO_JOB_MANAGER";

		msgPool[getIndex(ERR_PROV_DISABLE_DEFINITION_ACTION)] = "ERR_PROV_DISABLE_DEFINITION_ACTION";
		// This code is written again later in this method with the constant's own name, and that
		// later write replaces the text set here.
		msgPool[getIndex(ERR_BRICUDA_NAME_OR_ACCOUNT_EXIST)] = "ERR_TEST_LOAD_ERROR";
		// Unlike most entries, the stored text here is not the constant's own name.
		msgPool[getIndex(ERR_BRICUDA_NAME_OR_AS_EXIST)] = "ERR_TEST_SUBMIT_ERROR";
		msgPool[getIndex(ERR_BRICUDA_POLICY_NOT_SPECIFIED)] = "ERR_BRICUDA_POLICY_NOT_SPECIFIED";
		msgPool[getIndex(ERR_PROV_DUPLICATED_NAME_KEY)] = "ERR_PROV_DUPLICATED_NAME_KEY";
		msgPool[getIndex(ERR_PROV_DUPLICATED_ACCTNO_KEY)] = "ERR_PROV_DUPLICATED_ACCTNO_KEY";
		msgPool[getIndex(ERR_PROV_DUPLICATED_KEY)] = "ERR_PROV_DUPLICATED_KEY";
		msgPool[getIndex(ERR_PROV_DUPLICATED_ASNUMBER_KEY)] = "ERR_PROV_DUPLICATED_ASNUMBER_KEY";
		// Second write for this code; coming later, it overrides the earlier one and leaves the
		// constant's own name as its message.
		msgPool[getIndex(ERR_BRICUDA_NAME_OR_ACCOUNT_EXIST)] = "ERR_BRICUDA_NAME_OR_ACCOUNT_EXIST";
		// The text stored for this code carries a different prefix from the constant's name.
		msgPool[getIndex(ERR_PROV_INVALID_VLANID)] = "ERR_BRICUDA_INVALID_VLANID";
		msgPool[getIndex(ERR_PROV_SR_SAVE_ERROR)] = "ERR_PROV_SR_SAVE_ERROR";
		msgPool[getIndex(ERR_PROV_CUSTOMER_SAVE_ERROR)] = "ERR_PROV_CUSTOMER_SAVE_ERROR";
		msgPool[getIndex(ERR_PROV_SAVE_SVCDEFERROR)] = "ERR_PROV_SAVE_SVCDEFERROR";
		msgPool[getIndex(ERR_PROV_CUSTOMER_DELETE_ERROR)] = "ERR_PROV_CUSTOMER_DELETE_ERROR";
		msgPool[getIndex(ERR_PE_UNASSIGNMENT_ERROR)] = "ERR_PE_UNASSIGNMENT_ERROR";
		msgPool[getIndex(ERR_PE_RESYNC_ERROR)] = "ERR_PE_RESYNC_ERROR";
		msgPool[getIndex(ERR_PE_NONE_EXIST)] = "ERR_PE_NONE_EXIST";
		// Unlike the entries around it, this text is a sentence rather than a key.
		msgPool[getIndex(ERR_PRESTAGE_ACTION_ERROR)] = "Action failed for the device";
		// The stored text adds a PROV_ segment that the constant's name does not have.
		msgPool[getIndex(ERR_PE_UNASSIGNMENT_SERVICES_EXIST)] = "ERR_PROV_PE_UNASSIGNMENT_SERVICES_EXIST";
		msgPool[getIndex(ERR_SAVE_DATA)] = "ERR_SAVE_DATA";
		msgPool[getIndex(ERR_INVALID_DATA)] = "ERR_INVALID_DATA";
		msgPool[getIndex(ERR_UI_GRID_INVALID_SELECTION)] = "ERR_UI_GRID_INVALID_SELECTION";
		// pre-validation
		msgPool[getIndex(ERR_PROV_PREVALIDATE_IP_INTF)] = "ERR_PROV_PREVALIDATE_IP_INTF";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VLAN_PORT)] = "ERR_PROV_PREVALIDATE_VLAN_PORT";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_PORT_VLAN)] = "ERR_PROV_PREVALIDATE_PORT_VLAN";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_BAD_VCID)] = "ERR_PROV_PREVALIDATE_BAD_VCID";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_DUP_VCID)] = "ERR_PROV_PREVALIDATE_DUP_VCID";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VLAN_RANGE)] = "ERR_PROV_PREVALIDATE_VLAN_RANGE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_INNER_RANGE)] = "ERR_PROV_PREVALIDATE_INNER_RANGE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VLAN_ID)] = "ERR_PROV_PREVALIDATE_VLAN_ID";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VLAN_ID_VAL1)] = "ERR_PROV_PREVALIDATE_VLAN_ID_VAL1";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VLAN_ID_VAL)] = "ERR_PROV_PREVALIDATE_VLAN_ID_VAL";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VLAN_ID_ZERO)] = "ERR_PROV_PREVALIDATE_VLAN_ID_ZERO";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_OVERLAP_VLAN)] = "ERR_PROV_PREVALIDATE_OVERLAP_VLAN";
		msgPool[getIndex(ERR_PROV_RREVALIDATE_ENCAP_HAVE)] = "ERR_PROV_RREVALIDATE_ENCAP_HAVE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_ENCAP_CHANGE)] = "ERR_PROV_PREVALIDATE_ENCAP_CHANGE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_ENCAP_RELATION)] = "ERR_PROV_PREVALIDATE_ENCAP_RELATION";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_PLATFORM)] = "ERR_PROV_PREVALIDATE_PLATFORM";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_JM_INNER_RANGE)] = "ERR_PROV_PREVALIDATE_JM_INNER_RANGE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_JM_RANGE)] = "ERR_PROV_PREVALIDATE_JM_RANGE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_RD)] = "ERR_PROV_PREVALIDATE_RD";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_RT)] = "ERR_PROV_PREVALIDATE_RT";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_SITE_ID)] = "ERR_PROV_PREVALIDATE_SITE_ID";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_ENCAP_SUBIF)] = "ERR_PROV_PREVALIDATE_ENCAP_SUBIF";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MTU)] = "ERR_PROV_PREVALIDATE_MTU";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_PHY_ENCAP)] = "ERR_PROV_PREVALIDATE_VPLS_PHY_ENCAP";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_SUBIF_ENCAP)] = "ERR_PROV_PREVALIDATE_VPLS_SUBIF_ENCAP";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_SITE_ID_RANGE)] = "ERR_PROV_PREVALIDATE_VPLS_SITE_ID_RANGE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_NV)] = "ERR_PROV_PREVALIDATE_VPLS_NV";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_PIC)] = "ERR_PROV_PREVALIDATE_VPLS_PIC";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_QINQ_RANGE_NV_NONE)] = "ERR_PROV_PREVALIDATE_VPLS_QINQ_RANGE_NV_NONE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_VPLS_EXISTING)] = "ERR_PROV_PREVALIDATE_VPLS_EXISTING";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_OVERRIDEENCAP)] = "ERR_PROV_PREVALIDATE_OVERRIDEENCAP";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_NO_LOCAL_SWITCHING)] = "ERR_PROV_PREVALIDATE_NO_LOCAL_SWITCHING";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MAC_STATS)] = "ERR_PROV_PREVALIDATE_MAC_STATS";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_NO_MAC_LEARNING)] = "ERR_PROV_PREVALIDATE_NO_MAC_LEARNING";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE)] = "ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE_M)] = "ERR_PROV_PREVALIDATE_MAC_TABLE_SIZE_M";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT)] = "ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT_M)] = "ERR_PROV_PREVALIDATE_MAC_INTF_LIMIT_M";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_MAC_TBL_AGE_TIME)] = "ERR_PROV_PREVALIDATE_MAC_TBL_AGE_TIME";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_FAST_REROUTE_PRI)] = "ERR_PROV_PREVALIDATE_FAST_REROTE_PRI";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_LABEL_BLOCK_SIZE)] = "ERR_PROV_PREVALIDATE_LABEL_BLOCK_SIZE";
		msgPool[getIndex(ERR_PROV_PREVALIDATE_L3VPN_BAD_INTF)] = "ERR_PROV_PREVALIDATE_L3VPN_BAD_INTF";
		// resource pool
		msgPool[getIndex(ERR_PROV_RESOURCEPOOL_NOT_FOUND_VCID)] = "ERR_PROV_RESOURCEPOOL_NOT_FOUND_VCID";
		msgPool[getIndex(ERR_PROV_SO_INVALID_VCID)] = "ERR_PROV_SO_INVALID_VCID";
		msgPool[getIndex(ERR_PROV_SO_DUPLICATE_VCID)] = "ERR_PROV_SO_DUPLICATE_VCID";
		msgPool[getIndex(ERR_PROV_SO_RESERVED_VCID)] = "ERR_PROV_SO_RESERVED_VCID";
		msgPool[getIndex(ERR_PROV_SO_AGING_VCID)] = "ERR_PROV_SO_AGING_VCID";
		msgPool[getIndex(ERR_PROV_RESOURCEPOOL_NOT_FOUND_VLANID)] = "ERR_PROV_RESOURCEPOOL_NOT_FOUND_VLANID";
		msgPool[getIndex(ERR_PROV_SO_INVALID_VLANID)] = "ERR_PROV_SO_INVALID_VLANID";
		msgPool[getIndex(ERR_PROV_SO_DUPLICATE_VLANID)] = "ERR_PROV_SO_DUPLICATE_VLANID";
		msgPool[getIndex(ERR_PROV_SO_RESERVED_VLANID)] = "ERR_PROV_SO_RESERVED_VLANID";
		msgPool[getIndex(ERR_PROV_SO_AGING_VLANID)] = "ERR_PROV_SO_AGING_VLANID";
		msgPool[getIndex(ERR_PROV_SO_NONE_REMAINING_VLANID)] = "ERR_PROV_SO_NONE_REMAINING_VLANID";
		// service device manager
		msgPool[getIndex(ERR_SD_MANAGER_NULL)] = "ERR_SD_MANAGER_NULL";
		msgPool[getIndex(ERR_SD_MANAGER_FIND)] = "ERR_SD_MANAGER_FIND";
		msgPool[getIndex(ERR_PROV_IF_ALREADY_IN_RI)] = "ERR_PROV_IF_ALREADY_IN_RI";
		msgPool[getIndex(ERR_NOT_IMPLEMENTED)] = "ERR_NOT_IMPLEMENTED";

		// Repeats the earlier writes for the VPLS VLAN codes with identical text.
		msgPool[getIndex(ERR_PROV_VPLS_INVALID_VLANID)] = "ERR_PROV_VPLS_INVALID_VLANID";
		msgPool[getIndex(ERR_PROV_VPLS_INVALID_SVLANID)] = "ERR_PROV_VPLS_INVALID_SVLANID";
		msgPool[getIndex(ERR_PROV_VPLS_INVALID_CVLANID)] = "ERR_PROV_VPLS_INVALID_CVLANID";
		msgPool[getIndex(ERR_PROV_VPLS_MODIFY_NOCHANGE)] = "ERR_PROV_VPLS_MODIFY_NOCHANGE";
		msgPool[getIndex(ERR_PROV_VPLS_DUPLICATE_DEVICEIF_SVLAN)] = "ERR_PROV_VPLS_DUPLICATE_DEVICEIF_SVLAN";
		msgPool[getIndex(ERR_PROV_VPLS_DUPLICATE_DEVICEIF_VLAN)] = "ERR_PROV_VPLS_DUPLICATE_DEVICEIF_VLAN";

		msgPool[getIndex(ERR_PROV_SVCDEF_INVALIDBW_VALUES)] = "ERR_PROV_SVCDEF_INVALIDBW_VALUES";
		msgPool[getIndex(ERR_PROV_SVCDEF_INVALIDMTU_VALUES)] = "ERR_PROV_SVCDEF_INVALIDMTU_VALUES";
		msgPool[getIndex(ERR_INVALID_SCHEDULE)] = "ERR_INVALID_SCHEDULE";
		// ERR_PROV_DUPLICATE_IFVLAN_RANGE_INPUT is 30043, declared in the first block, yet it is
		// written here; where an entry sits in this method has no effect on its number.
		msgPool[getIndex(ERR_PROV_DUPLICATE_IFVLAN_RANGE_INPUT)] = "ERR_PROV_DUPLICATE_IFVLAN_RANGE_INPUT";
		msgPool[getIndex(ERR_PROV_FA_NO_SVC)] = "ERR_PROV_FA_NO_SVC";
		msgPool[getIndex(ERR_PROV_NO_HUB)] = "ERR_PROV_NO_HUB";
		msgPool[getIndex(ERR_PROV_FA_NOT_INSTRUMENTABLE)] = "ERR_PROV_FA_NOT_INSTRUMENTABLE";
		msgPool[getIndex(ERR_PROV_SERVICE_MOD_QOS)] = "ERR_PROV_SERVICE_MOD_QOS";
		// Final write; a constant appended after ERR_PROV_SO_VLANRANGE_VIOLATION gets no text
		// unless a matching line is added here.
		msgPool[getIndex(ERR_PROV_SO_VLANRANGE_VIOLATION)] = "ERR_PROV_SO_VLANRANGE_VIOLATION";
	}

	/**
	 * Returns 30000, the counter's starting value and the code of the first constant. It stays
	 * fixed however many codes are added, while the array length set in init grows with them.
	 */
	protected int getStartIndex() {
		return START_INDX;
	}
}
