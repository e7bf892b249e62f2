/*
 * Constants for NETCONF 1.0 framing: an XML declaration, the end-of-message delimiter, and a
 * client hello built from them that advertises only the base 1.0 capability.
 */
package net.jalnero.jmp.cmp.netconf;

public class NetconfHello {
	public static final String NETCONF_END_XML_SEQUENCE = "]]>]]>";
	public static final String NETCONF_START_XML_SEQUENCE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	public static final String HELLO_MSG = NETCONF_START_XML_SEQUENCE
			+ "<hello><capabilities><capability>urn:ietf:params:xml:ns:netconf:base:1.0</capability>"
			+ "</capabilities></hello>" + NETCONF_END_XML_SEQUENCE;
}
