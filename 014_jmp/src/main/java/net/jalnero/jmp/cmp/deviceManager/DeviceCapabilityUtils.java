/*
 * Decides whether a device supports a data-retrieval capability, and loads per-OS netconf
 * capability lists from XML files. instance() builds one shared object on first use, scanning each
 * subdirectory of the capabilities directory and parsing its default release file with NCParser.
 * NCParser turns each capability string into a prefix-to-version entry, and the resulting table is
 * stored in ncMap under the subdirectory name. isNCSupported looks only at the device family and
 * platform, not at that map.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import net.jalnero.jmp.utils.BuildUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class DeviceCapabilityUtils {

	/**
	 * Each constant carries a capability URI, and toString returns that URI instead of the
	 * constant name.
	 */
	public static enum SupportedNetconfCapabilityEnum
	{
		HARDWARE ("http://xml.jalnero.net/dmi/hardware"),
		SOFTWARE ("http://xml.jalnero.net/dmi/software"),
		LICENSE ("http://xml.jalnero.net/dmi/license"),
		DEACTIVATE ("http://xml.jalnero.net/dmi/deactivate"),	
		ORDEREDLIST ("http://xml.jalnero.net/dmi/ordered-list"),
		RENAME ("http://xml.jalnero.net/dmi/rename"),
		ALARMS ("http://xml.jalnero.net/dmi/alarms");
		
		private final String netconfcapability;       

		SupportedNetconfCapabilityEnum(String nc) {
			netconfcapability = nc;
		}
		@Override
		public String toString(){
			return this.netconfcapability;
		}		
	}

	private static String netconfCapabilityFilePath = "../../var/netconf-capabilities/";
	private static final Logger logger = Logger.getLogger(DeviceCapabilityUtils.class);

	/**
	 * Filled once by initDeviceCapability while the instance lock is held; keyed by OS directory
	 * name.
	 */
	private HashMap<String, NetconfCapabilitiesByOS> ncMap = new HashMap<String, NetconfCapabilitiesByOS>();

	/**
	 *  Check whether the device supports the given data retrieval method, like hardware or software retrieval.
	 * @return false - not supporting, or true - supporting
	 */
	public boolean isNCSupported(SupportedNetconfCapabilityEnum nc, DeviceDO ddo)
	{
		// Every capability counts as supported unless one of the two rules below excludes it.
		// Example: family junos with platform "Tx" lowercases to "tx" and starts with "t", so
		// LICENSE gives false, while HARDWARE for the same device gives true.
		if (nc == SupportedNetconfCapabilityEnum.LICENSE) {
			if (ddo.getDeviceFamily().equals("junos") && ddo.getPlatform().toLowerCase().startsWith("t"))
				return false;
		} else if (nc == SupportedNetconfCapabilityEnum.SOFTWARE) {
			// SOFTWARE is refused only for the vse-mcg family.
			if (ddo.getDeviceFamily().equals("vse-mcg"))
				return false;
		}
		return true;
	}

	/**
	 * Creates a DOM document builder but loads nothing; always returns null.
	 */
	private Document loadNC(String deviceFamily, String devicePlatform , String deviceRes) throws Exception
	{
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance ();
		domFactory.setNamespaceAware (false);
		domFactory.newDocumentBuilder();

		return null;
	}

	//  Singleton pattern
	private static DeviceCapabilityUtils dcUtils = null;
	/**
	 * Lazy singleton: the class lock makes the first caller create and fully load the instance
	 * before it is stored, so later callers get the loaded object without rereading the files.
	 */
	public static DeviceCapabilityUtils instance()
	{
		synchronized (DeviceCapabilityUtils.class) {
			if (dcUtils == null) {
				dcUtils = new DeviceCapabilityUtils();
				dcUtils.initDeviceCapability();
			}
		}
		return dcUtils;
	}


    public void parsingNC(String xml) {
	    try {
	      NCParser ncParser = new NCParser(xml);
	      ncParser.read();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
    }

    /**
     * Returns the parsed table, or null if the input had no netconf-capabilities element or
     * parsing threw; the reader is closed only when parsing succeeds.
     */
    public NetconfCapabilitiesByOS parsingNC(XMLStreamReader xmlReader) {
	    try {
	      NCParser ncParser = new NCParser(xmlReader);
	      ncParser.read();
	      xmlReader.close();
	      return ncParser.getOSObject();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return null;
    }

	// list all netconf capabilities dir;
	// load them to ncMap
	private void initDeviceCapability()
	{
	  // Every subdirectory name under this directory is treated as an OS name.
	  String ncDir = BuildUtils.instance().getNetconfCapabilitiesDir() + "/";
	  File ncDirFile = new File(ncDir);
	  // listFiles() return null, if pathname is not a directory at all!
	  File[] osListFile = ncDirFile.listFiles();
	  // Null when the directory is missing or unreadable; ncMap then stays empty.
	  if (null != osListFile) {
	    for (File osFile : osListFile) {
	      // each OS has its own subdirectory
	      if (!osFile.isFile()) {
	    	String osName = osFile.getName();
	    	// Example: a subdirectory named os1 is read from the
	    	// os1/releases/default/netconf-capabilities.xml file under the capabilities directory.
	    	String xmlName = ncDir + "/" + osName + "/releases/default/netconf-capabilities.xml";

	    	try {
	          XMLStreamReader xmlReader = XMLInputFactory.newInstance().createXMLStreamReader(
	        		  							new FileReader(xmlName));
	          NetconfCapabilitiesByOS ncByOS = parsingNC(xmlReader);
	          // An OS whose file lacked the root element gets no map entry.
	          if (ncByOS != null) {
	            ncMap.put(osName, ncByOS);
	          }
	        } catch (Exception e) {
	          // OS directories without a readable capabilities file are skipped
	        }
	      }
	    }
	  }
	}

	/**
	 * Per-OS table whose supportedInAll maps a capability string without its last path segment to
	 * that segment.
	 */
	private class NetconfCapabilitiesByOS {

	  public HashMap<String, String> supportedInAll;

	  public NetconfCapabilitiesByOS() {
	    supportedInAll = new HashMap<String, String>();
	  }
	}

	/**
	 * Single-pass StAX reader that builds one NetconfCapabilitiesByOS; each constructor leaves the
	 * reader null on failure.
	 */
	private class NCParser {
	  private XMLStreamReader xmlStReader = null;
	  private NetconfCapabilitiesByOS ncByOS = null;
	  public void setOSObject(NetconfCapabilitiesByOS os) {
	    ncByOS = os;
	  }

	  public NetconfCapabilitiesByOS getOSObject() {
	    return ncByOS;
	  }

	  public NCParser(XMLStreamReader xmlReader) {
	    xmlStReader = xmlReader;
	  }

	  public NCParser(FileReader fileReader) {
	    try {
	      xmlStReader = XMLInputFactory.newInstance().createXMLStreamReader(fileReader);
	    } catch (Exception e) {
	      e.printStackTrace();
	      xmlStReader = null;
	    }
	  }

	  public NCParser(String xmlContent) {
	    try {
	      InputStream is = new ByteArrayInputStream(xmlContent.getBytes("UTF-8"));
	      XMLInputFactory inputFactory = XMLInputFactory.newInstance();
	      // supplied content must not pull in external entities
	      inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	      xmlStReader = inputFactory.createXMLStreamReader(is);
	    } catch (Exception e) {
	      e.printStackTrace();
	      xmlStReader = null;
	    }
	  }

	  // main read function for NetconfCapabilities
	  public void read() throws Exception {
	    // A null reader from a failed constructor means nothing is parsed and getOSObject returns
	    // null.
	    if (xmlStReader == null) {
	      return;
	    }
	    boolean ncElementFlag = false;  // set while inside a netconf-capability element
	    boolean ncMatchedFlag = false;
	    while (xmlStReader.hasNext()) {
	      Integer eventType = xmlStReader.next();
	      // START_ELEMENT
	      if (eventType.equals(XMLStreamReader.START_ELEMENT)) {
	        String eleName = xmlStReader.getName().getLocalPart();
	        logger.info("START_ELEMEMT --- " + eleName);
	        System.out.println("START_ELEMEMT --- " + eleName);
	        // The root element starts a fresh table; capability text seen before it is dropped
	        // because ncByOS is still null.
	        if (eleName.equals("netconf-capabilities")) {
	          ncByOS = new NetconfCapabilitiesByOS();
	        } else if (eleName.equals("netconf-capability")) {
	          ncElementFlag = true;
	        } else if (eleName.equals("matched-netconf-capability")) {
	          ncMatchedFlag = true;
	        }
	      }
	      // CHARACTERS
	      else if (eventType.equals(XMLStreamReader.CHARACTERS)) {
	        // Only text inside a netconf-capability element is used; whitespace between elements
	        // arrives while the flag is off.
	        if (ncElementFlag) {
	          String nc = xmlStReader.getText().trim();
	          // Splits at the last slash: "a/b/1.0" stores key "a/b" with version "1.0". Text with
	          // no slash is skipped, and a later entry with the same key replaces the earlier
	          // version.
	          int idx = nc.lastIndexOf("/");
	          String keyName = null;
	          String verName = null;
	          if (idx != -1) {
	            keyName = nc.substring(0, idx);
	            verName = nc.substring(idx+1);
	          }
	          logger.info("CHARACTERS    --- " + xmlStReader.getText());
	          System.out.println("CHARACTERS    --- " + xmlStReader.getText());
	          if (ncByOS != null && keyName != null && verName != null) {
	            ncByOS.supportedInAll.put(keyName, verName);
	          }
	        }
	      }
	      // END_ELEMENT
	      else if (eventType.equals(XMLStreamReader.END_ELEMENT)) {
	        String eleName = xmlStReader.getName().getLocalPart();
	        logger.info("END_ELEMENT    --- " + eleName);
	        System.out.println("END_ELEMENT    --- " + eleName);
	        if (eleName.equals("netconf-capability")) {
	          ncElementFlag = false;
	        } else if (eleName.equals("netconf-capabilities")) {
	          // Stops at the root's end tag, so anything after it is never read.
	          break;
	        } else if (eleName.equals("matched-netconf-capability")) {
	          ncMatchedFlag = false;
	        }
	      }
	    }
	  }
	}


	/**
	 * Triggers the one-time load of the capabilities directory.
	 */
	public static void main(String[] args) {
		DeviceCapabilityUtils.instance();
		System.out.println("done");
	}
}
