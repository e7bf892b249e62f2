/*
 * Holds fixed lookup tables, keyed by configuration paths, that mark paths needing special
 * handling when an attribute tree is walked one node at a time. Each of the three public static
 * methods turns an Attribute's XPath string, plus an optional next node name, into a lookup key:
 * getNode drops everything up to and including "configuration", while isSpecialValueCase and
 * checkSpecialCases keep it as "/configuration/...". getNode returns a skip-or-replace instruction
 * from specialNodeMap, isSpecialValueCase tests a value against the rule in specialNodeValueMap,
 * and checkSpecialCases uses specialNextNodeMap to pick a differently named attribute. The tables
 * are filled once, when the class loads, and are only read afterwards by the code shown.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

import org.apache.commons.lang.math.NumberUtils;

/**
 * An instance is one value of specialNodeMap: it pairs the action for the last path segment with
 * the replacement name that REPLACE_LASTNODE needs.
 */
public class SpecialNodeHandle {
	/**
	 * The action for the last segment of the matched path; the constructor copies it as given, so
	 * it can be null if a caller passes null.
	 */
	public ActionType actionType;
	/**
	 * Replacement text for the last segment. Every SKIP_LASTNODE entry in specialNodeMap passes
	 * null here, and the REPLACE_LASTNODE entries pass "name", "match", "from-zone" or "to-zone".
	 */
	public String replaceWith;
	/**
	 * SKIP_LASTNODE asks that the last path element be dropped, and REPLACE_LASTNODE asks that it
	 * be swapped for replaceWith; how the swap or drop is done is left to the caller.
	 */
	public enum ActionType {
		SKIP_LASTNODE,
		REPLACE_LASTNODE
	};
	/**
	 * Stores both arguments without checks, so nothing ties a null replaceNode to SKIP_LASTNODE
	 * except the way the table entries below are written.
	 */
	public SpecialNodeHandle(ActionType aType, String replaceNode){
		actionType = aType;
		replaceWith = replaceNode;
	}
	/**
	 * Keys are full paths starting "/configuration", in the form checkSpecialCases builds from the
	 * attribute's path plus "/" and the next node. Only the last segment of each value is used, as
	 * the attribute name to resolve. For example, attribute "/configuration" with next node
	 * "interfaces" gives key "/configuration/interfaces", value ".../interfaces/interface", and
	 * resolved name "interface". The map is filled in the instance initializer of an anonymous
	 * HashMap subclass.
	 */
	private static final Map<String, String> specialNextNodeMap = new HashMap<String, String>() {{
		put("/configuration/bridge-domains", "/configuration/bridge-domains/domain");
		put("/configuration/interfaces", "/configuration/interfaces/interface");
		put("/configuration/logical-systems/interfaces", "/configuration/logical-systems/interfaces/interface");
		put("/configuration/groups/interfaces", "/configuration/groups/interfaces/interface");
		put("/configuration/interfaces/interface/unit/family/inet/filter/input", "/configuration/interfaces/interface/unit/family/inet/filter/input/filter-name");
		put("/configuration/groups/interfaces/interface/unit/family/inet/filter/input", "/configuration/groups/interfaces/interface/unit/family/inet/filter/input/filter-name");
		put("/configuration/system/backup-router", "/configuration/system/backup-router/address");
		put("/configuration/groups/system/backup-router", "/configuration/groups/system/backup-router/address");
		put("/configuration/vlans", "/configuration/vlans/vlan");
		put("/configuration/groups/vlans", "/configuration/groups/vlans/vlan");
		put("/configuration/system/services/outbound-ssh/client", "/configuration/system/services/outbound-ssh/client/servers");
		put("/configuration/groups/system/services/outbound-ssh/client", "/configuration/groups/system/services/outbound-ssh/client/servers");
		put("/configuration/system/syslog/file", "/configuration/system/syslog/file/contents");
		put("/configuration/groups/system/syslog/file", "/configuration/groups/system/syslog/file/contents");
		put("/configuration/system/syslog/user", "/configuration/system/syslog/user/contents");
		put("/configuration/groups/system/syslog/user", "/configuration/groups/system/syslog/user/contents");
		put("/configuration/system/syslog/host", "/configuration/system/syslog/host/contents");
		put("/configuration/groups/system/syslog/host", "/configuration/groups/system/syslog/host/contents");
		put("/configuration/system/security-profile", "/configuration/system/security-profile/profile");
		put("/configuration/snmp/client-list", "/configuration/snmp/client-list/client-address-list");
		put("/configuration/snmp/trap-options/source-address", "/configuration/snmp/trap-options/source-address/address");
		put("/configuration/routing-options/autonomous-system", "/configuration/routing-options/autonomous-system/as-number");
		put("/configuration/protocols/protection-group/ethernet-aps", "/configuration/protocols/protection-group/ethernet-aps/profile");
		put("/configuration/snmp/v3/target-parameters/notify-filter", "/configuration/snmp/v3/target-parameters/notify-filter/filter");
		// The value here is a sibling rather than a child: "name" under snmp resolves to
		// "system-name". specialNodeMap maps "/snmp/system-name" back to "name" with
		// REPLACE_LASTNODE, so the two tables convert in opposite directions.
		put("/configuration/snmp/name", "/configuration/snmp/system-name");
		put("/configuration/class-of-service/interfaces", "/configuration/class-of-service/interfaces/interface");
		put("/configuration/class-of-service/interfaces/interface/classifiers/inet-precedence", "/configuration/class-of-service/interfaces/interface/classifiers/inet-precedence/classifier-name");
		put("/configuration/groups/class-of-service/interfaces", "/configuration/groups/class-of-service/interfaces/interface");
		put("/configuration/routing-instances", "/configuration/routing-instances/instance");
		put("/configuration/groups/routing-instances", "/configuration/groups/routing-instances/instance");
		put("/configuration/logical-systems/routing-instances", "/configuration/logical-systems/routing-instances/instance");
		put("/configuration/interfaces/interface/unit/family/inet/unnumbered-address", "/configuration/interfaces/interface/unit/family/inet/unnumbered-address/source");
		put("/configuration/security/policies", "/configuration/security/policies/policy");
		put("/configuration/security/log/stream/host", "/configuration/security/log/stream/host/ipaddr");
		put("/configuration/security/log/file/name", "/configuration/security/log/file/filename");
		put("/configuration/security/policies", "/configuration/security/policies/policy");
		// Renames the "match" segment to "src-nat-rule-match"; specialNodeMap maps
		// ".../src-nat-rule-match" back to "match". The static and destination rule-set entries
		// below follow the same pairing.
		put("/configuration/security/nat/source/rule-set/rule/match", "/configuration/security/nat/source/rule-set/rule/src-nat-rule-match");
		put("/configuration/security/nat/static/rule-set/rule/match", "/configuration/security/nat/static/rule-set/rule/static-nat-rule-match");
		put("/configuration/security/nat/source/rule-set/rule/then/source-nat/pool", "/configuration/security/nat/source/rule-set/rule/then/source-nat/pool/pool-name");
		put("/configuration/security/nat/static/rule-set/rule/static-nat-rule-match/destination-address", "/configuration/security/nat/static/rule-set/rule/static-nat-rule-match/destination-address/dst-addr");
		put("/configuration/security/address-book/address", "/configuration/security/address-book/address/ip-prefix");
		// A port range is split across two lookups: "range" resolves to "low", and "range/to" on
		// the next line resolves to "high". specialNodeMap holds SKIP_LASTNODE entries for both
		// resulting paths.
		put("/configuration/security/nat/source/pool/port/range", "/configuration/security/nat/source/pool/port/range/low");
		put("/configuration/security/nat/source/pool/port/range/to", "/configuration/security/nat/source/pool/port/range/to/high");
		put("/configuration/security/nat/source/pool/host-address-base", "/configuration/security/nat/source/pool/host-address-base/ipaddr");
		put("/configuration/security/nat/source/pool/routing-instance", "/configuration/security/nat/source/pool/routing-instance/ri-name");
		put("/configuration/security/nat/source/pool/overflow-pool", "/configuration/security/nat/source/pool/overflow-pool/pool-name");
		put("/configuration/security/nat/proxy-arp/interface/address/to", "/configuration/security/nat/proxy-arp/interface/address/to/ipaddr");
		put("/configuration/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port", "/configuration/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/dst-port");
		put("/configuration/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port", "/configuration/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/low");
		put("/configuration/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/to", "/configuration/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/to/high");
		put("/configuration/security/nat/static/rule-set/rule/static-nat-rule-match/destination-address-name", "/configuration/security/nat/static/rule-set/rule/static-nat-rule-match/destination-address-name/dst-addr-name");
		put("/configuration/security/nat/static/rule-set/rule/then/static-nat/prefix-name", "/configuration/security/nat/static/rule-set/rule/then/static-nat/prefix-name/addr-prefix-name");
		put("/configuration/security/nat/destination/pool/address", "/configuration/security/nat/destination/pool/address/ipaddr");
		put("/configuration/security/nat/destination/pool/address/to", "/configuration/security/nat/destination/pool/address/to/ipaddr");
		put("/configuration/security/nat/destination/rule-set/rule/match", "/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match");
		put("/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match/source-address", "/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match/source-address/src-addr");
		put("/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match/destination-address", "/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match/destination-address/dst-addr");
		put("/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match/destination-port", "/configuration/security/nat/destination/rule-set/rule/dest-nat-rule-match/destination-port/dst-port");
		// Each static-route metric or preference key, in every enclosing scope (plain,
		// logical-systems, routing-instances or both), resolves to the same child name
		// "metric-value". specialNodeMap skips ".../metric-value" for each of these paths.
		put("/configuration/routing-options/static/route/metric", "/configuration/routing-options/static/route/metric/metric-value");
		put("/configuration/routing-options/static/route/metric2", "/configuration/routing-options/static/route/metric2/metric-value");
		put("/configuration/routing-options/static/route/metric3", "/configuration/routing-options/static/route/metric3/metric-value");
		put("/configuration/routing-options/static/route/metric4", "/configuration/routing-options/static/route/metric4/metric-value");
		put("/configuration/logical-systems/routing-options/static/route/metric", "/configuration/logical-systems/routing-options/static/route/metric/metric-value");
		put("/configuration/logical-systems/routing-options/static/route/metric2", "/configuration/logical-systems/routing-options/static/route/metric2/metric-value");
		put("/configuration/logical-systems/routing-options/static/route/metric3", "/configuration/logical-systems/routing-options/static/route/metric3/metric-value");
		put("/configuration/logical-systems/routing-options/static/route/metric4", "/configuration/logical-systems/routing-options/static/route/metric4/metric-value");
		put("/configuration/routing-instances/instance/routing-options/static/route/metric", "/configuration/routing-instances/instance/routing-options/static/route/metric/metric-value");
		put("/configuration/routing-instances/instance/routing-options/static/route/metric2", "/configuration/routing-instances/instance/routing-options/static/route/metric2/metric-value");
		put("/configuration/routing-instances/instance/routing-options/static/route/metric3", "/configuration/routing-instances/instance/routing-options/static/route/metric3/metric-value");
		put("/configuration/routing-instances/instance/routing-options/static/route/metric4", "/configuration/routing-instances/instance/routing-options/static/route/metric4/metric-value");
		put("/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric", "/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric/metric-value");
		put("/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric2", "/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric2/metric-value");
		put("/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric3", "/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric3/metric-value");
		put("/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric4", "/configuration/logical-systems/routing-instances/instance/routing-options/static/route/metric4/metric-value");
		put("/configuration/routing-options/static/route/preference", "/configuration/routing-options/static/route/preference/metric-value");
		put("/configuration/routing-options/static/route/preference2", "/configuration/routing-options/static/route/preference2/metric-value");
		put("/configuration/logical-systems/routing-options/static/route/preference", "/configuration/logical-systems/routing-options/static/route/preference/metric-value");
		put("/configuration/logical-systems/routing-options/static/route/preference2", "/configuration/logical-systems/routing-options/static/route/preference2/metric-value");
		put("/configuration/routing-instances/instance/routing-options/static/route/preference", "/configuration/routing-instances/instance/routing-options/static/route/preference/metric-value");
		put("/configuration/routing-instances/instance/routing-options/static/route/preference2", "/configuration/routing-instances/instance/routing-options/static/route/preference2/metric-value");
		put("/configuration/logical-systems/routing-instances/instance/routing-options/static/route/preference", "/configuration/logical-systems/routing-instances/instance/routing-options/static/route/preference/metric-value");
		put("/configuration/logical-systems/routing-instances/instance/routing-options/static/route/preference2", "/configuration/logical-systems/routing-instances/instance/routing-options/static/route/preference2/metric-value");

		//special node, to solve one node uses the path from multiple path
		put("/configuration/policy-options/policy-statement/term/then/community/community-name", "/configuration/policy-options/policy-statement/term/then/community/community-name");
		put("/configuration/policy-options/policy-statement/then/community/community-name", "/configuration/policy-options/policy-statement/then/community/community-name");
		put("/configuration/groups/policy-options/policy-statement/term/then/community/community-name", "/configuration/groups/policy-options/policy-statement/term/then/community/community-name");
		put("/configuration/groups/policy-options/policy-statement/then/community/community-name", "/configuration/groups/policy-options/policy-statement/then/community/community-name");
		//tracefile filename
		put("/configuration/protocols/bgp/traceoptions/file", "/configuration/protocols/bgp/traceoptions/file/filename");
		put("/configuration/protocols/ldp/traceoptions/file", "/configuration/protocols/ldp/traceoptions/file/filename");
		put("/configuration/protocols/mpls/traceoptions/file" , "/configuration/protocols/mpls/traceoptions/file/filename");
		put("/configuration/protocols/ospf/traceoptions/file", "/configuration/protocols/ospf/traceoptions/file/filename");
		put("/configuration/protocols/ospf3/traceoptions/file", "/configuration/protocols/ospf3/traceoptions/file/filename");
		//local-as
		put("/configuration/protocols/bgp/group/local-as", "/configuration/protocols/bgp/group/local-as/as-number");
		//template
		put("/configuration/forwarding-options/sampling/family/inet/output/flow-server/version9/template", "/configuration/forwarding-options/sampling/family/inet/output/flow-server/version9/template/template-name");
		//policy-options/prefix-list
		put("/configuration/policy-options/prefix-list", "/configuration/policy-options/prefix-list/prefix-list-item");
		//redundant-parent
		put("/configuration/interfaces/interface/gigether-options/redundant-parent", "/configuration/interfaces/interface/gigether-options/redundant-parent/parent");
		

	}};
	
	/**
	 * Tells isSpecialValueCase how to test a value. ENUMANDNUMBER accepts a number or an "N-M"
	 * range, ENUMANDSTRING accepts any non-empty string, and ENUMANDANY accepts anything, even
	 * null.
	 */
	public static enum SPECIALVALUE {
		ENUMANDNUMBER,
		ENUMANDSTRING,
		ENUMANDANY
	};
	
	/**
	 * Keys are full "/configuration/..." attribute paths without the next node appended, because
	 * isSpecialValueCase looks up the current attribute and tests the next node as the value.
	 */
	public static final Map<String, SPECIALVALUE> specialNodeValueMap = new HashMap<String, SPECIALVALUE>() {{
		// ENUMANDNUMBER example: for this path the value "80" passes through NumberUtils.isNumber
		// and "1024-2048" passes through NUMRANGEPATTERN, while "http" fails both, so
		// isSpecialValueCase returns false.
		put("/configuration/firewall/family/inet/filter/term/from/source-port", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/interfaces/interface/unit/vlan-id", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/bridge-domains/domain/vlan-id", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/firewall/family/inet/filter/term/from/destination-port", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/groups/interfaces/interface/unit/vlan-id", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/access/address-assignment/pool/family/inet/dhcp-attributes/maximum-lease-time", SPECIALVALUE.ENUMANDNUMBER);
		// ENUMANDANY: isSpecialValueCase returns true for this path whatever the next node is.
		put("/configuration/interfaces/interface/unit/family/ethernet-switching/vlan/members", SPECIALVALUE.ENUMANDANY);
		put("/configuration/groups/interfaces/interface/unit/family/ethernet-switching/vlan/members", SPECIALVALUE.ENUMANDANY);
		// ENUMANDSTRING: any non-null, non-empty next node counts as special for these policy
		// match paths.
		put("/configuration/security/policies/policy/policy/match/source-address", SPECIALVALUE.ENUMANDSTRING);
		put("/configuration/security/policies/policy/policy/match/destination-address", SPECIALVALUE.ENUMANDSTRING);
		put("/configuration/security/policies/policy/policy/match/source-identity", SPECIALVALUE.ENUMANDSTRING);
		put("/configuration/firewall/family/inet/filter/term/from/port", SPECIALVALUE.ENUMANDANY);
		put("/configuration/interfaces/interface/unit/vlan-tags/outer", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/interfaces/interface/unit/vlan-tags/inner", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/access/address-assignment/pool/family/inet6/dhcp-attributes/valid-lifetime", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/access/address-assignment/pool/family/inet6/dhcp-attributes/preferred-lifetime", SPECIALVALUE.ENUMANDNUMBER);
		put("/configuration/access/profile/radius/options/nas-port-type/ethernet", SPECIALVALUE.ENUMANDNUMBER);
	}};
	// nodes whose last path element is skipped or replaced
	public static final Map<String, SpecialNodeHandle> specialNodeMap = new HashMap<String, SpecialNodeHandle>() {{
		// Most keys here leave out the leading "/configuration" because getNode(Attribute, String)
		// cuts the path just after that word. For example, attribute "/configuration/interfaces"
		// with next node "interface" becomes key "/interfaces/interface", which returns this skip
		// handle.
		put("/bridge-domains/domain",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/interfaces/interface",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/configuration/security/nat/source/rule-set/rule/then/source-nat/pool/pool-name",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/interfaces/interface",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/policies/policy",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/system/backup-router/address",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/vlans/vlan",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/vlans/vlan",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/system/backup-router/address",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/system/services/outbound-ssh/client/servers",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/system/services/outbound-ssh/client/servers",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/system/syslog/file/contents",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/system/syslog/file/contents",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/system/syslog/host/contents",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/system/syslog/host/contents",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/system/security-profile/profile",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/snmp/client-list/client-address-list",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/snmp/trap-options/source-address/address", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/log/stream/host/ipaddr", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		// Pairs with specialNextNodeMap, where ".../log/file/name" resolves to "filename"; this
		// entry restores "name" as the last segment.
		put("/security/log/file/filename", new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"name"));
		put("/routing-options/autonomous-system/as-number", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/protocols/protection-group/ethernet-aps/profile", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/snmp/v3/target-parameters/notify-filter/filter", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/interfaces/interface/unit/family/inet/filter/input/filter-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/interfaces/interface/unit/family/inet/unnumbered-address/source", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/class-of-service/interfaces/interface/classifiers/inet-precedence/classifier-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/class-of-service/interfaces/interface", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/routing-instances/instance", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		//special node, to solve one node uses the path from multiple path
		put("/policy-options/policy-statement/term/then/community/community-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/policy-options/policy-statement/then/community/community-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/policy-options/policy-statement/term/then/community/community-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/groups/policy-options/policy-statement/then/community/community-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		// The "metric-value" children added by specialNextNodeMap are skipped here, one entry per
		// scope and metric or preference variant.
		put("/routing-options/static/route/metric/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-options/static/route/metric2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-options/static/route/metric3/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-options/static/route/metric4/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-options/static/route/metric/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-options/static/route/metric2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-options/static/route/metric3/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-options/static/route/metric4/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance/routing-options/static/route/metric/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance/routing-options/static/route/metric2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance/routing-options/static/route/metric3/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance/routing-options/static/route/metric4/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance/routing-options/static/route/metric/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance/routing-options/static/route/metric2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance/routing-options/static/route/metric3/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance/routing-options/static/route/metric4/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-options/static/route/preference/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-options/static/route/preference2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));		
		put("/logical-systems/routing-options/static/route/preference/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-options/static/route/preference2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance/routing-options/static/route/preference/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/routing-instances/instance/routing-options/static/route/preference2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance/routing-options/static/route/preference/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/logical-systems/routing-instances/instance/routing-options/static/route/preference2/metric-value", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		
		// Reverses the snmp mapping in specialNextNodeMap so that "system-name" becomes "name"
		// again.
		put("/snmp/system-name", new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"name"));
		// The three NAT rule-set match nodes (static, source and destination) are renamed back to
		// "match"; the SKIP_LASTNODE entries under them drop the inner value node, such as
		// "dst-addr".
		put("/security/nat/static/rule-set/rule/static-nat-rule-match",new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"match"));
		put("/security/nat/static/rule-set/rule/static-nat-rule-match/destination-address/dst-addr", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/rule-set/rule/src-nat-rule-match",new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"match"));
		put("/security/nat/source/rule-set/rule/then/source-nat/pool/pool-name",new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/address-book/address/ip-prefix", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/pool/port/range/low", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/pool/port/range/to/high", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/pool/host-address-base/ipaddr", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/pool/routing-instance/ri-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/pool/overflow-pool/pool-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/proxy-arp/interface/address/to/ipaddr", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/dst-port", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/low", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/source/rule-set/rule/src-nat-rule-match/destination-port/to/high", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/static/rule-set/rule/static-nat-rule-match/destination-address-name/dst-addr-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/static/rule-set/rule/then/static-nat/prefix-name/addr-prefix-name", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/destination/pool/address/ipaddr", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/destination/pool/address/to/ipaddr", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/interfaces/interface/gigether-options/redundant-parent/parent", new SpecialNodeHandle(ActionType.SKIP_LASTNODE, null));
		put("/security/nat/destination/rule-set/rule/dest-nat-rule-match",new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"match"));
		put("/security/nat/destination/rule-set/rule/dest-nat-rule-match/source-address/src-addr",new SpecialNodeHandle(ActionType.SKIP_LASTNODE,null));
		put("/security/nat/destination/rule-set/rule/dest-nat-rule-match/destination-address/dst-addr",new SpecialNodeHandle(ActionType.SKIP_LASTNODE,null));
		put("/security/nat/destination/rule-set/rule/dest-nat-rule-match/destination-port/dst-port",new SpecialNodeHandle(ActionType.SKIP_LASTNODE,null));
		
		// These two entries rename the zone-name segments under a security policy to "from-zone"
		// and "to-zone".
		put("/security/policies/policy/from-zone-name", new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"from-zone"));
		put("/security/policies/policy/to-zone-name", new SpecialNodeHandle(ActionType.REPLACE_LASTNODE,"to-zone"));
	}};
	
	/**
	 * Plain lookup in specialNextNodeMap. It returns null when the path is absent, and the key
	 * must already be in the full "/configuration/..." form.
	 */
	private static String getSpecialPath(String xpath){
		return specialNextNodeMap.get(xpath);
	}
	/**
	 * Looks up a key already in the shortened form, such as "/vlans/vlan", and returns null when
	 * there is no entry.
	 */
	public static SpecialNodeHandle getNode(String path){
		return specialNodeMap.get(path);
	}
	/**
	 * Builds the shortened key from the attribute's XPath (the text after "configuration", plus an
	 * optional "/nextNode") and returns the matching handle or null. It expects "configuration" to
	 * appear in the path.
	 */
	public static SpecialNodeHandle getNode(Attribute currentAttr, String nextNode){
		String currxpath = currentAttr.getPath().getPathAsXPathString().toString();
		// path after "configuration" (13 characters)
		currxpath = currxpath.substring(currxpath.indexOf("configuration")+13);
		// With a null nextNode the lookup uses the attribute's own shortened path. For example,
		// attribute "/configuration/snmp/system-name" gives "/snmp/system-name", which returns the
		// REPLACE_LASTNODE handle with "name".
		if(nextNode  != null)
			currxpath = currxpath + "/" + nextNode;
		return specialNodeMap.get(currxpath);
	}
	/**
	 * Matches exactly two runs of digits joined by one hyphen: "1-100" matches, while "-5",
	 * "1-2-3" and "10-" do not.
	 */
	private static String NUMRANGEPATTERN = "^(\\d+)-(\\d+)$";
	/**
	 * Reports whether nextNode is an accepted value for the attribute's path under
	 * specialNodeValueMap. It returns false when the path has no entry.
	 */
	public static boolean isSpecialValueCase(Attribute currentAttr, String nextNode){
		Attribute res = null;
		String currxpath = currentAttr.getPath().getPathAsXPathString().toString();
		// Drops any text before "configuration" and puts back a leading "/", so the key matches
		// the "/configuration/..." keys of specialNodeValueMap. For example,
		// ".../configuration/interfaces/interface/unit/vlan-id" becomes
		// "/configuration/interfaces/interface/unit/vlan-id".
		currxpath = "/"+currxpath.substring(currxpath.indexOf("configuration"));
		// Only the attribute's own path is looked up; nextNode is the candidate value and is never
		// added to the key.
		SPECIALVALUE aValue = specialNodeValueMap.get(currxpath);
		if(aValue != null){
			// Checked first, so a null or empty nextNode still returns true for ENUMANDANY paths.
			if(aValue == SPECIALVALUE.ENUMANDANY){
				return true;
			}
			if(aValue == SPECIALVALUE.ENUMANDNUMBER){
				// Commons Lang's isNumber returns false for null, so no null check is needed
				// before it. The range test that follows guards against null itself because
				// String.matches would throw on it.
				if(NumberUtils.isNumber(nextNode))
					return true;
				else if(nextNode != null && nextNode.matches(NUMRANGEPATTERN))
					return true;
			}else if(aValue == SPECIALVALUE.ENUMANDSTRING){
				// Both conditions are needed: null fails the first, and "" fails the second.
				if(nextNode!= null && !nextNode.isEmpty())
					return true;
			}
		}
		// Reached when the path has no entry, or when the value fails the numeric or string test
		// for its kind.
		return false;
	}
	/**
	 * Finds the attribute that should stand in for nextNode under currentAttr, using
	 * specialNextNodeMap. It returns null when no mapping applies or when neither lookup finds a
	 * match.
	 */
	public static Attribute checkSpecialCases(Attribute currentAttr, String nextNode){
		Attribute res = null;
		String currxpath = currentAttr.getPath().getPathAsXPathString().toString();
		// Same key building as isSpecialValueCase, except that the next node is then appended. For
		// example, "/configuration/snmp" with "name" gives "/configuration/snmp/name".
		currxpath = "/"+currxpath.substring(currxpath.indexOf("configuration"));
		if(nextNode  != null)
			currxpath = currxpath + "/" + nextNode;
		
		//get special path case
		String newxpath = getSpecialPath(currxpath);
		// No mapping means res stays null, and null is returned.
		if(newxpath != null){
			int idx = newxpath.lastIndexOf("/"); 
			// Every value in specialNextNodeMap as filled above contains "/", so this early null
			// return can only happen if an entry without a slash is added.
			if(idx == -1)
				return null;
			// Keeps only the last segment. For example, "/configuration/snmp/system-name" yields
			// "system-name", which is then resolved relative to currentAttr.
			String lastAttrPath = newxpath.substring(idx+1);
			// The bare segment name is passed with false as the second argument; if the result is
			// null, the two-step child lookup below is tried.
			res = currentAttr.getRelatedAttributeForXPath(lastAttrPath, false);
			if(res == null){
				// The fallback looks for a child named "collection-of-" plus the segment, then
				// takes that child's "*" child. If the first child is absent, res stays null.
				res = currentAttr.getChild("collection-of-"+lastAttrPath);
				if(res != null)
					res = res.getChild("*");
			}
			
		}
	
		// Returns the attribute found, or null from any path where a lookup came up empty.
		return res;
	}
	
}
