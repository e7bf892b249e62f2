/*
 * SAX callback that reads nmap XML output and records whether telnet on port 23 and SSH on the
 * configured port are reported open. startElement copies the portid, state and service name of the
 * current port into fields, and endElement of that port tests them and clears them. startDocument
 * resets the flags, so an instance can serve another parse, but the fields tie it to one parse at
 * a time; the getters are read after parsing ends.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NMAPSaxHandler extends DefaultHandler 
{
	//Port number and service names
	private final static String TELNET_PORT = "23";
	private final static String SSH_SERVICE = "ssh";
	private final static String TELNET_SERVICE = "telnet";
	private final static String PORT_OPEN = "open";

	//Constants for XML Child tags
	private final static String PORT = "port";
	private final static String STATE = "state";
	private final static String SERVICE = "service";

	//Attributes for XML tags
	private final static String NAME = "name";
	private final static String PORTID = "portid";

	//Current Attribute values	
	private String state;
	private String service;
	private String portId;

	private boolean isTelnetPortOpen;
	private boolean isSSHPortOpen;

	private String spaceSSHPort;

	/**
	 * The port is kept as text because it is compared with the portid attribute string; the int
	 * form turns 22 into "22".
	 */
	public NMAPSaxHandler(String spaceSSHPort) {
		this.spaceSSHPort = spaceSSHPort;
	}
	
	public NMAPSaxHandler(int spaceSSHPort) {
		this.spaceSSHPort = Integer.toString(spaceSSHPort);
	}

	public boolean isSSHPortOpen() {
		return isSSHPortOpen;
	}

	public boolean isTelnetPortOpen() {
		return isTelnetPortOpen;
	}

	@Override
	public void startDocument() throws SAXException 
	{
		clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{
		
		if (qName.equalsIgnoreCase(PORT)) {
			portId = attributes.getValue(PORTID);
		} else 
			if (qName.equalsIgnoreCase(STATE)) {
				// The state element's own attribute is also named state, so one constant serves as
				// both tag and attribute name.
				state = attributes.getValue(STATE);
			} else 
				if (qName.equalsIgnoreCase(SERVICE)) {
					service = attributes.getValue(NAME);
				}
	}
	
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		if (qName.equalsIgnoreCase(PORT)) 
		{
			if (spaceSSHPort.equals(portId) && SSH_SERVICE.equalsIgnoreCase(service) && PORT_OPEN.equalsIgnoreCase(state)) 
			{
					isSSHPortOpen = true;
			} 
			
		    else if (TELNET_PORT.equals(portId) && TELNET_SERVICE.equalsIgnoreCase(service) && PORT_OPEN.equalsIgnoreCase(state)) 
			    {
					isTelnetPortOpen = true;
			    }
			// Clearing after each port keeps one port's service or state from carrying into the
			// next port, which may lack those child elements.
			state = null;
			portId = null;
			service = null;
		}
	}
	
	public void clear()
	{
		state = null;
		portId = null;
		service = null;
		isTelnetPortOpen = false;
		isSSHPortOpen = false;
	}

}
