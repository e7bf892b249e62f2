/*
 * Holds set-style device command templates with numbered placeholders (%1, %2 and so on) and fills
 * them in through generateCLI. A caller picks a template field and passes the values in
 * placeholder order. It gets back one complete command line, and the class keeps no state beyond
 * these public static strings. Apart from most SNMP templates, each field has a same-named
 * brace-form counterpart in ConfigletConfigurationCurlyBrace, so the same item can be rendered
 * either way.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import net.jalnero.jmp.exception.JMPException;

public class ConfigletConfigurationCLIs {
			/**
			 * The _FOR_IPV6 templates repeat the family inet ones further down with family inet6.
			 * %1 always fills the interface position, and any %2 is the statement's value.
			 */
			public static String IF_NEGOTIATE_ADDRESS_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 negotiate-address";
			public static String IF_IP_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 address %2";
			public static String IF_DHCP_ENABLE_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp";
			public static String IF_DHCP_RETRANSMISSION_ATTEMPT_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp retransmission-attempt %2";
			public static String IF_DHCP_RETRANSMISSION_INTERVAL_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp retransmission-interval %2";
			public static String IF_DHCP_SERVER_ADDRESS_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp server-address %2";
			public static String IF_DHCP_UPDATE_SERVER_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp update-server";
			public static String IF_DHCP_VENDOR_ID_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp vendor-id %2";
			public static String IF_DHCP_LEASE_TIME_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp lease-time %2";
			/**
			 * The _ACX variants differ from the plain DHCP templates only in the dhcp-client
			 * keyword, which replaces dhcp. The caller chooses which set to emit.
			 */
			public static String IF_DHCP_ENABLE_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client";
			public static String IF_DHCP_RETRANSMISSION_ATTEMPT_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client retransmission-attempt %2";
			public static String IF_DHCP_RETRANSMISSION_INTERVAL_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client retransmission-interval %2";
			public static String IF_DHCP_SERVER_ADDRESS_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client server-address %2";
			public static String IF_DHCP_UPDATE_SERVER_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client update-server";
			public static String IF_DHCP_VENDOR_ID_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client vendor-id %2";
			public static String IF_DHCP_LEASE_TIME_ACX_FOR_IPV6 = "set interfaces %1 unit 0 family inet6 dhcp-client lease-time %2";
			public static String STATIC_HOST_MAPPING_INET = "set system static-host-mapping %1 inet %2";
			public static String STATIC_HOST_MAPPING_INET6 = "set system static-host-mapping %1 inet6 %2";
			/**
			 * Takes five values in order: the client name, the device id, the secret, a value
			 * placed between the netconf keyword and port, and the port number.
			 */
			public static String DMI_CONNECTION = "set system services outbound-ssh client %1 device-id %2 secret %3 services netconf %4 port %5";
			public static String NETCONF_SSH = "set system services netconf ssh";
			public static String SYSTEM_HOSTNAME = "set system host-name %1";
			public static String ENABLE_SSH_CONNECTION = "set system services ssh protocol-version v2";
			/**
			 * A double-quoted position lets a value with spaces stay one token. generateCLI
			 * inserts the value as given, so an embedded double quote is not escaped.
			 */
			public static String SSH_ROOT_USER = "set system root-authentication plain-text-password \"%1\"";
			public static String SSH_RSA_ROOT_USER = "set system root-authentication ssh-rsa \"%1\"";
			public static String SSH_USER = "set system login user %1 class %2 authentication plain-text-password \"%3\"";
			public static String SSH_RSA_USER = "set system login user %1 class %2 authentication ssh-rsa \"%3\"";
			/**
			 * Unlike SSH_USER, %3 is not quoted here, so the encrypted string has to be a single
			 * token.
			 */
			public static String SSH_USER_ENCRYPTED_PASSWORD = "set system login user %1 class %2 authentication encrypted-password %3";
			public static String SSH_ROOT_USER_ENCRYPTED_PASSWORD = "set system root-authentication encrypted-password %1";
			public static String IF_ENCAP = "set interfaces %1 encapsulation %2";
			/**
			 * IF_ENCAP sets encapsulation on the physical interface, while this one sets it on
			 * unit 0.
			 */
			public static String IF_UNIT_ENCAP = "set interfaces %1 unit 0 encapsulation %2";
			public static String IF_NEGOTIATE_ADDRESS = "set interfaces %1 unit 0 family inet negotiate-address";
			public static String IF_IP = "set interfaces %1 unit 0 family inet address %2";
			public static String IF_TO_SEC_ZONE = "set security zones security-zone %1 interfaces %2";
			public static String GATEWAY = "set routing-options static route %1 next-hop %2";
			public static String GATEWAY_V6 = "set routing-options rib inet6.0 static route %1 next-hop %2";
			/**
			 * This is the only template here that emits a delete command rather than set. It
			 * removes just the ethernet-switching family from unit 0 of interface %1.
			 */
			public static String DELETE_ETHERNET_SWITCHING = "delete interfaces %1 unit 0 family ethernet-switching";

			/**
			 * Each DHCP option is its own command. Enabling DHCP with options therefore takes
			 * IF_DHCP_ENABLE plus one generated line per option.
			 */
			public static String IF_DHCP_ENABLE = "set interfaces %1 unit 0 family inet dhcp";
			public static String IF_DHCP_RETRANSMISSION_ATTEMPT = "set interfaces %1 unit 0 family inet dhcp retransmission-attempt %2";
			public static String IF_DHCP_RETRANSMISSION_INTERVAL = "set interfaces %1 unit 0 family inet dhcp retransmission-interval %2";
			public static String IF_DHCP_SERVER_ADDRESS = "set interfaces %1 unit 0 family inet dhcp server-address %2";
			public static String IF_DHCP_UPDATE_SERVER = "set interfaces %1 unit 0 family inet dhcp update-server";
			public static String IF_DHCP_VENDOR_ID = "set interfaces %1 unit 0 family inet dhcp vendor-id %2";
			public static String IF_DHCP_LEASE_TIME = "set interfaces %1 unit 0 family inet dhcp lease-time %2";

			public static String IF_DHCP_ENABLE_ACX = "set interfaces %1 unit 0 family inet dhcp-client";
			public static String IF_DHCP_RETRANSMISSION_ATTEMPT_ACX = "set interfaces %1 unit 0 family inet dhcp-client retransmission-attempt %2";
			public static String IF_DHCP_RETRANSMISSION_INTERVAL_ACX = "set interfaces %1 unit 0 family inet dhcp-client retransmission-interval %2";
			public static String IF_DHCP_SERVER_ADDRESS_ACX = "set interfaces %1 unit 0 family inet dhcp-client server-address %2";
			public static String IF_DHCP_UPDATE_SERVER_ACX = "set interfaces %1 unit 0 family inet dhcp-client update-server";
			public static String IF_DHCP_VENDOR_ID_ACX = "set interfaces %1 unit 0 family inet dhcp-client vendor-id %2";
			public static String IF_DHCP_LEASE_TIME_ACX = "set interfaces %1 unit 0 family inet dhcp-client lease-time %2";
			
			public static String PPP_PAP_LOCAL_NAME = "set interfaces %1 unit 0 ppp-options pap local-name %2";
			public static String PPP_PAP_LOCAL_PASSWORD = "set interfaces %1 unit 0 ppp-options pap local-password %2";
			public static String PPP_CHAP_LOCAL_NAME = "set interfaces %1 unit 0 ppp-options chap local-name %2";
			public static String PPP_CHAP_SECRET = "set interfaces %1 unit 0 ppp-options chap default-chap-secret %2";
			/**
			 * %2 sits where pap or chap sits in the templates above, so the access profile or
			 * passive flag goes under whichever protocol keyword the caller passes.
			 */
			public static String PPP_IF_ACCESS_PROFILE = "set interfaces %1 unit 0 ppp-options %2 access-profile %3";
			public static String PPP_PASSIVE = "set interfaces %1 unit 0 ppp-options %2 passive";
			/**
			 * The PPPoE templates hard-code pp0 unit 0 as the logical interface. Here %1 is
			 * therefore the underlying interface, not the PPPoE one.
			 */
			public static String PPPoE_UNDERLYING_IF = "set interfaces pp0 unit 0 pppoe-options underlying-interface %1";
			public static String PPPoE_OPTIONS_CLIENT = "set interfaces pp0 unit 0 pppoe-options client";
			public static String PPPoE_OPTIONS_AUTO_RECONNECT = "set interfaces pp0 unit 0 pppoe-options auto-reconnect %1";
			public static String PPPoE_OPTIONS_IDLE_TIMEOUT = "set interfaces pp0 unit 0 pppoe-options idle-timeout %1";
			public static String PPPoE_OPTIONS_ACCESS_CONCENTRATOR = "set interfaces pp0 unit 0 pppoe-options access-concentrator %1";
			public static String PPPoE_OPTIONS_SERVICE_NAME = "set interfaces pp0 unit 0 pppoe-options service-name %1";
			public static String ATM_OPTIONS_VPI = "set interfaces %1 atm-options vpi %2";
			/**
			 * %2 and %3 are joined by a dot into one token. For example, values "at-1/0/0", "0"
			 * and "35" give "set interfaces at-1/0/0 unit 0 vci 0.35".
			 */
			public static String ATM_OPTIONS_VCI = "set interfaces %1 unit 0 vci %2.%3";
			public static String ACCESS_PROFILE_CHAP = "set access profile %1 client %2 chap-secret %3";
			public static String ACCESS_PROFILE_PAP = "set access profile %1 client %2 pap-password %3";
			
			/**
			 * A trap group is written as separate lines keyed by the same group name in %1: this
			 * one for the version, and SNMP_TARGETS for a target address.
			 */
			public static String SNMP_TARGETS_BASE="set snmp trap-group %1 version %2";
			public static String SNMP_TARGETS="set snmp trap-group %1 targets %2";
			public static String SNMP_COMMUNITY="set snmp community \"%1\"";
			/**
			 * %2 is glued directly to the authentication- or privacy- prefix, so the caller passes
			 * only the keyword suffix. The user name and password stay quoted.
			 */
			public static String SNMP_TRAP_V3_AP_A="set snmp v3 usm local-engine user \"%1\" authentication-%2 authentication-password \"%3\"";			
			public static String SNMP_TRAP_V3_AP_P="set snmp v3 usm local-engine user \"%1\" privacy-%2 privacy-password \"%3\"";
			public static String SNMP_TRAP_V3_ANOP="set snmp v3 usm local-engine user \"%1\" privacy-none authentication-%2 authentication-password \"%3\"";	
			public static String SNMP_TRAP_V3_NOAP="set snmp v3 usm local-engine user \"%1\" authentication-none privacy-none";
			public static String SNMP_TRAP_V3_VACM="set snmp v3 vacm security-to-group security-model usm security-name \"%1\" group \"%2\"";
			/**
			 * The read-view oid_all named here is the view that SNMP_TRAP_VIEW_OID defines.
			 */
			public static String SNMP_TRAP_V3_VACM_ACCESS="set snmp v3 vacm access group \"%1\" default-context-prefix security-model usm security-level %2 read-view oid_all";
			
			public static String SNMP_TRAP_VIEW_OID="set snmp view oid_all oid .1";
			
			/**
			 * The fixed names SPACE_TRAPS, TAG_SPACE, TA_SPACE, TP_SPACE and SPACE_TRAP_FILTER
			 * link the notify, target-address, target-parameters and notify-filter lines to one
			 * another. Renaming one means renaming it in every template that uses it.
			 */
			public static String SNMP_TRAP_V3_NOTIFY="set snmp v3 notify SPACE_TRAPS type trap tag TAG_SPACE";
			public static String SNMP_TRAP_V3_TA="set snmp v3 target-address TA_SPACE address %1 target-parameters TP_SPACE tag-list TAG_SPACE";
			public static String SNMP_TRAP_V3_TPP="set snmp v3 target-parameters TP_SPACE parameters message-processing-model v3 security-model usm security-name %1 security-level %2";
			public static String SNMP_TRAP_V3_NF="set snmp v3 notify-filter SPACE_TRAP_FILTER oid .1 include";
			public static String SNMP_TRAP_V3_TPN="set snmp v3 target-parameters TP_SPACE notify-filter SPACE_TRAP_FILTER";

			/**
			 * Fills %1, %2, … in that order, each with the matching element of values, found by
			 * searching the buffer as it stands after earlier replacements. A value with no
			 * matching placeholder raises JMPException, and fewer values than placeholders leave
			 * the rest unfilled. With no values, the template comes back unchanged. For example,
			 * SYSTEM_HOSTNAME with "r1" gives "set system host-name r1".
			 */
			public static String generateCLI(String cliTemplate, String...values) throws Exception {
				  StringBuffer buf = new StringBuffer(cliTemplate);
				  int count=values.length;
				  int index;
				  String toReplace;
				  // Only the first occurrence of each placeholder is replaced, so a number
				  // repeated in a template would keep its later copies.
				  for(int i=1;i<=count;i++){
					  toReplace = "%"+i;
					  index = buf.indexOf(toReplace);
					  if(index == -1){
						  throw new JMPException("CLI Template doesnot have "+toReplace);
					  }
					  // Replacing by index lets a value differ in length from its placeholder.
					  // Each later search starts again from the front of the updated buffer.
					  buf.replace(index,index+toReplace.length(),values[i-1]);
				  }
				  return buf.toString();
			}
}
