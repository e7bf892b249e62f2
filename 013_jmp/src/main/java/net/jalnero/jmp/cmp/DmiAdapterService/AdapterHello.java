/*
 * Holds a fixed NETCONF-style hello message: an XML declaration, a hello element advertising one
 * capability URI, then the ]]>]]> marker that ends the frame.
 */
package net.jalnero.jmp.cmp.DmiAdapterService;

public class AdapterHello {

	public static final String NETCONF_END_XML_SEQUENCE = "]]>]]>";
    public static final String NETCONF_START_XML_SEQUENCE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	public static final String HELLO_MSG =
		NETCONF_START_XML_SEQUENCE + "    " +
	      "<hello>\n" +
	      "      <capabilities>\n" +
	      "        <capability>\n" +
	      "          http://xml.jalnero.net/dmi/device-adapter-client/1.0\n" +
	      "        </capability>\n" +
	      "      </capabilities>\n" +
	      "    </hello>\n" +
		NETCONF_END_XML_SEQUENCE;
	
}
