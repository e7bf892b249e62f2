/*
 * Holds brace-form (hierarchical) configuration templates with numbered placeholders, the
 * counterpart of the set-command templates in ConfigletConfigurationCLIs, and fills them in
 * through generateCurlyBrace. Most filled templates are self-contained fragments that open and
 * close every level they name. The exception is the SNMP trap group, which is built by joining a
 * start fragment, one fragment per target and an end fragment. generateCurlyBrace follows the same
 * placeholder rules as generateCLI, and no state is kept beyond these public static strings.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import net.jalnero.jmp.exception.JMPException;

public class ConfigletConfigurationCurlyBrace {
		/**
		 * Some interface templates open with "interfaces { %1 {" and others with "interfaces %1
		 * {". Both put the interface name in %1, and the IPv6 ones match the inet ones below with
		 * family inet6.
		 */
		public static String IF_NEGOTIATE_ADDRESS_FOR_IPV6 ="interfaces { %1 { unit 0 { family inet6 { negotiate-address; } } } }";
		public static String IF_IP_FOR_IPV6 ="interfaces { %1 { unit 0 { family inet6 { address %2; } } } }";
		public static String IF_DHCP_ENABLE_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp; } } }";
		public static String IF_DHCP_RETRANSMISSION_ATTEMPT_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp { retransmission-attempt %2; } } } }";
		public static String IF_DHCP_RETRANSMISSION_INTERVAL_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp { retransmission-interval %2; } } } }";
		public static String IF_DHCP_SERVER_ADDRESS_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp { server-address %2; } } } }";
		public static String IF_DHCP_UPDATE_SERVER_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp { update-server; } } } }";
		public static String IF_DHCP_VENDOR_ID_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp { vendor-id %2; } } } }";
		public static String IF_DHCP_LEASE_TIME_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp { lease-time %2; } } } }";
		/**
		 * The _ACX forms nest their options under dhcp-client instead of dhcp.
		 */
		public static String IF_DHCP_ENABLE_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client; } } }";
		public static String IF_DHCP_RETRANSMISSION_ATTEMPT_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client { retransmission-attempt %2; } } } }";
		public static String IF_DHCP_RETRANSMISSION_INTERVAL_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client { retransmission-interval %2; } } } }";
		public static String IF_DHCP_SERVER_ADDRESS_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client { server-address %2; } } } }";
		public static String IF_DHCP_UPDATE_SERVER_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client { update-server; } } } }";
		public static String IF_DHCP_VENDOR_ID_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client { vendor-id %2; } } } }";
		public static String IF_DHCP_LEASE_TIME_ACX_FOR_IPV6 = "interfaces %1 { unit 0 { family inet6 { dhcp-client { lease-time %2; } } } }";
		
		/**
		 * Each host name gets its own block holding one inet or inet6 address statement.
		 */
		public static String STATIC_HOST_MAPPING_INET =  "system { static-host-mapping { %1 { inet %2; } } }";	
		public static String STATIC_HOST_MAPPING_INET6 =  "system { static-host-mapping { %1 { inet6 %2; } } }";		
		/**
		 * Unlike the set-command form, the secret is quoted here. %4 sits between "services
		 * netconf;" and "port %5" inside the client block.
		 */
		public static String DMI_CONNECTION = "system { services { outbound-ssh { client %1 { device-id %2; secret \"%3\"; services netconf; %4 port %5 } } } }";
		public static String NETCONF_SSH = "system { services { netconf { ssh; } } }";
		public static String ENABLE_SSH_CONNECTION = "system { services { ssh\t{ protocol-version v2; } } }";
		public static String SNMP_BASE_DETAIL_START="snmp { trap-group %1 { version %2; targets {";
		public static String SNMP_COMMUNITY="snmp { community \"%1\";}";				
		public static String SNMP_TARGETS=" %1;";		
		/**
		 * Closes the three blocks SNMP_BASE_DETAIL_START left open, so it has to come last and
		 * exactly once.
		 */
		public static String SNMP_BASE_DETAIL_END=" } } }";
		/**
		 * Builds the SNMPv3 user, VACM and view settings in one fragment from six values. They are
		 * the user name, a statement block placed inside the user's braces, the security name, the
		 * group for security-to-group, the group for access, and the security level. %2 has to be
		 * balanced on its own, since the template supplies only the braces around it. The oid_all
		 * view defined at the end is the one its read-view refers to.
		 */
		public static String SNMP_TRAP_V3_ALL="snmp { v3 { usm { local-engine { user \"%1\"  { %2 }  } } vacm { security-to-group { security-model usm { security-name \"%3\" { group \"%4\"; } } } access { group \"%5\" { default-context-prefix { security-model usm { security-level %6 { read-view oid_all; } } } } } } } view oid_all { oid .1; } }";		
		public static String SYSTEM_HOSTNAME = "system { host-name %1; }";
		public static String SSH_ROOT_USER = "system  { root-authentication { plain-text-password \"%1\"; } }";
		public static String SSH_RSA_ROOT_USER = "system  { root-authentication { ssh-rsa \"%1\"; } }";
		public static String SSH_USER = "system { login { user %1 { class %2; authentication { plain-text-password \"%3\"; } } } }";
		public static String SSH_RSA_USER = "system { login { user %1 { class %2; authentication { ssh-rsa \"%3\"; } } } }";
		/**
		 * Here the encrypted password is quoted, while the set-command form leaves it bare.
		 */
		public static String SSH_ROOT_USER_ENCRYPTED_PASSWORD = "system  { root-authentication { encrypted-password \"%1\"; } }";
		public static String SSH_USER_ENCRYPTED_PASSWORD = "system { login { user %1 { class %2; authentication { encrypted-password \"%3\"; } } } }";

		public static String IF_ENCAP = "interfaces { %1 { encapsulation %2; } }";
		public static String IF_UNIT_ENCAP = "interfaces { %1 { unit 0 { encapsulation %2; } } }";
		public static String IF_NEGOTIATE_ADDRESS = "interfaces { %1 { unit 0 { family inet { negotiate-address; } } } }";	
		public static String IF_IP = "interfaces { %1 { unit 0 { family inet { address %2; } } } }";
		public static String IF_TO_SEC_ZONE = "security { zones { security-zone %1 { interfaces %2; } } }";
		/**
		 * Uses the delete: marker inside the unit block where the CLI form issues a delete
		 * command, removing only the ethernet-switching family.
		 */
		public static String DELETE_ETHERNET_SWITCHING = "interfaces %1 { unit 0 { delete: family ethernet-switching; } }";
		public static String GATEWAY = "routing-options { static { route %1 next-hop %2; } }";
		public static String GATEWAY_V6 = "routing-options { rib inet6.0 { static { route %1 next-hop %2; } } }";

		/**
		 * Each DHCP option is a separate fragment that repeats the full interfaces path down to
		 * the dhcp block.
		 */
		public static String IF_DHCP_ENABLE = "interfaces %1 { unit 0 { family inet { dhcp; } } }";
		public static String IF_DHCP_RETRANSMISSION_ATTEMPT = "interfaces %1 { unit 0 { family inet { dhcp { retransmission-attempt %2; } } } }";
		public static String IF_DHCP_RETRANSMISSION_INTERVAL = "interfaces %1 { unit 0 { family inet { dhcp { retransmission-interval %2; } } } }";
		public static String IF_DHCP_SERVER_ADDRESS = "interfaces %1 { unit 0 { family inet { dhcp { server-address %2; } } } }";
		public static String IF_DHCP_UPDATE_SERVER = "interfaces %1 { unit 0 { family inet { dhcp { update-server; } } } }";
		public static String IF_DHCP_VENDOR_ID = "interfaces %1 { unit 0 { family inet { dhcp { vendor-id %2; } } } }";
		public static String IF_DHCP_LEASE_TIME = "interfaces %1 { unit 0 { family inet { dhcp { lease-time %2; } } } }";

		public static String IF_DHCP_ENABLE_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client; } } }";
		public static String IF_DHCP_RETRANSMISSION_ATTEMPT_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client { retransmission-attempt %2; } } } }";
		public static String IF_DHCP_RETRANSMISSION_INTERVAL_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client { retransmission-interval %2; } } } }";
		public static String IF_DHCP_SERVER_ADDRESS_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client { server-address %2; } } } }";
		public static String IF_DHCP_UPDATE_SERVER_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client { update-server; } } } }";
		public static String IF_DHCP_VENDOR_ID_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client { vendor-id %2; } } } }";
		public static String IF_DHCP_LEASE_TIME_ACX = "interfaces %1 { unit 0 { family inet { dhcp-client { lease-time %2; } } } }";
		
		/**
		 * The PPP name, password and secret values are quoted here, though the set-command forms
		 * leave them bare.
		 */
		public static String PPP_PAP_LOCAL_NAME = "interfaces %1 { unit 0 { ppp-options { pap { local-name \"%2\"; } } } }";
		public static String PPP_PAP_LOCAL_PASSWORD = "interfaces %1 { unit 0 { ppp-options { pap { local-password \"%2\"; } } } }";
		public static String PPP_CHAP_LOCAL_NAME = "interfaces %1 { unit 0 { ppp-options { chap { local-name \"%2\"; } } } }";
		public static String PPP_CHAP_SECRET = "interfaces %1 { unit 0 { ppp-options { chap { default-chap-secret \"%2\"; } } } }";
		/**
		 * As in the CLI form, %2 takes the protocol keyword position under ppp-options.
		 */
		public static String PPP_IF_ACCESS_PROFILE = "interfaces %1 { unit 0 { ppp-options %2 access-profile %3; } } ";
		public static String PPP_PASSIVE = "interfaces %1 { unit 0 { ppp-options %2 passive; } } ";
		public static String PPPoE_UNDERLYING_IF = "interfaces pp0 { unit 0 { pppoe-options { underlying-interface %1; } } }";
		public static String PPPoE_OPTIONS_CLIENT = "interfaces pp0 { unit 0 { pppoe-options { client; } } }";
		public static String PPPoE_OPTIONS_AUTO_RECONNECT = "interfaces pp0 { unit 0 { pppoe-options { auto-reconnect %1; } } }";
		public static String PPPoE_OPTIONS_IDLE_TIMEOUT = "interfaces pp0 { unit 0 { pppoe-options { idle-timeout %1; } } }";
		public static String PPPoE_OPTIONS_ACCESS_CONCENTRATOR = "interfaces pp0 { unit 0 { pppoe-options { access-concentrator %1; } } }";
		/**
		 * service-name is the only PPPoE value quoted here.
		 */
		public static String PPPoE_OPTIONS_SERVICE_NAME = "interfaces pp0 { unit 0 { pppoe-options { service-name \"%1\"; } } }";
		public static String ATM_OPTIONS_VPI = "interfaces %1 { atm-options { vpi %2; } }";
		public static String ATM_OPTIONS_VCI = "interfaces %1 { unit 0 { vci %2.%3; } }";
		public static String ACCESS_PROFILE_CHAP = "access { profile %1 { client %2 { chap-secret %3; } } }";
		public static String ACCESS_PROFILE_PAP = "access { profile %1 { client %2 { pap-password %3; } } }";
		

		public static String generateCurlyBrace(String cliTemplate, String...values) throws Exception {
			  StringBuffer buf = new StringBuffer(cliTemplate);
			  int count=values.length;
			  int index;
			  String toReplace;
			  for(int i=1;i<=count;i++){
				  toReplace = "%"+i;
				  index = buf.indexOf(toReplace);
				  if(index == -1){
					  throw new JMPException("CLI Template doesnot have "+toReplace);
				  }
				  buf.replace(index,index+toReplace.length(),values[i-1]);
			  }
			  return buf.toString();
		}			
}
