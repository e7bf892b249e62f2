/*
 * Builds and reads XML configuration fragments for logical systems on a device. Writer methods use
 * a StAX XMLStreamWriter to emit elements that add or remove a logical system, its
 * security-profile and login-class bindings and its interface units, some tagged with
 * operation="delete"; the release check decides whether security-profile entries get an extra
 * profile wrapper. Reader methods open a StAX event reader and call jumpToNode to place it inside
 * the first matching element. They then walk sibling entries with a per-entry helper (processSP,
 * findSP or findLC), which consumes exactly one element and hands control back to the caller's
 * loop. The diff methods cut each logical-systems element out of a change document by string
 * search, wrap it in rpc-reply and configuration tags, and parse it to key a map by logical-system
 * name.
 */
package net.jalnero.jmp.utils;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.XMLEvent;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

import org.apache.log4j.Logger;

public class ConfigLsysUtils {
    /**
     * Element name of one logical-system entry; used both when writing create and delete
     * configlets and when finding entries in parsed change documents.
     */
    private static String LSYS_TAG = "logical-systems";
    private static String SYSTEM_TAG = "system";
    /**
     * Depth at which parseLsysChange expects the logical-systems start tag, counting rpc-reply as
     * 1; a logical-systems element at any other depth is not collected.
     */
    private static int LSYS_ROOT_LEVEL = 3; // rpc-reply/configuration/logical-systems
    private static int SYSTEM_LEVEL = 2;
    private static int SECURITY_PROFILE_LEVEL = 3;

    private static Logger logger = Logger.getLogger(ConfigLsysUtils.class);

    /**
     * Builds the fragment configuration/logical-systems/interfaces/interface/unit naming lsysName,
     * itfName and unitNum with no operation attribute, the adding counterpart of
     * unassignLsysInterfacesCR. No writeStartDocument call is made, so the string has no XML
     * declaration. Example: ("ls1","int1","u1") gives
     * <configuration><logical-systems><name>ls1</name><interfaces><interface><name>int1</name><unit><name>u1</name></unit></interface></interfaces></logical-systems></configuration>.
     */
    public static String assignLsysInterfacesCR(int deviceID, String lsysName, String itfName, String unitNum)
            throws Exception
    {

        StringWriter sw = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
        StringBuffer res = new StringBuffer();
        writer.writeStartElement("configuration");

        writer.writeStartElement("logical-systems");
        writer.writeStartElement("name");
        writer.writeCharacters(lsysName);
        writer.writeEndElement();
        writer.writeStartElement("interfaces");
        writer.writeStartElement("interface");
        writer.writeStartElement("name");
        writer.writeCharacters(itfName);
        writer.writeEndElement();
        writer.writeStartElement("unit");
        writer.writeStartElement("name");
        writer.writeCharacters(unitNum);
        writer.writeEndElement(); // for unit-num
        writer.writeEndElement(); // for unit
        writer.writeEndElement(); // for interface
        writer.writeEndElement(); // for interfaces
        writer.writeEndElement(); // logical-systems

        writer.writeEndElement(); // configuration
        writer.flush();
        writer.close();
        // StringBuffer.append(Object) takes the StringWriter's text, so flush and close must come
        // first or tags still held by the stream writer could be left out.
        res.append(sw);

        return res.toString();
    }
    
    /**
     * Same element path as assignLsysInterfacesCR, but the unit element carries
     * operation="delete", so only that unit is marked for removal while the logical-systems and
     * interface elements just locate it.
     */
    public static String unassignLsysInterfacesCR(int deviceID, String lsysName, String itfName, String unitNum)
    throws Exception
    {
    	
	    StringWriter sw = new StringWriter();
	    XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
	    StringBuffer res = new StringBuffer();
	    writer.writeStartElement("configuration");
	
	    writer.writeStartElement("logical-systems");
	    writer.writeStartElement("name");
	    writer.writeCharacters(lsysName);
	    writer.writeEndElement();
	    writer.writeStartElement("interfaces");
	    writer.writeStartElement("interface");
	    writer.writeStartElement("name");
	    writer.writeCharacters(itfName);
	    writer.writeEndElement();
	    writer.writeStartElement("unit");
	    // The attribute must be written right after writeStartElement("unit") and before any
	    // child, since StAX attaches attributes to the most recently opened start tag.
	    writer.writeAttribute("operation", "delete");
	    writer.writeStartElement("name");
	    writer.writeCharacters(unitNum);
	    writer.writeEndElement(); // for unit-num
	    writer.writeEndElement(); // for unit
	    writer.writeEndElement(); // for interface
	    writer.writeEndElement(); // for interfaces
	    writer.writeEndElement(); // logical-systems
	
	    writer.writeEndElement(); // configuration
	    writer.flush();
	    writer.close();
	    res.append(sw);
	
	    return res.toString();
    }

    /**
     * Decides whether the device release nests security-profile entries in a profile element. The
     * digits before the first dot are the major number and the single character after it the
     * minor: "11.4R3.4" gives 11 and 4, so true; "12.1..." is true by major alone; "10.4..." and
     * "11.2..." give false. A release with no dot gives false. Both pieces must be digits and at
     * least one character must follow the dot, or parseInt or substring throws.
     */
    private static boolean isNewVersion(DeviceDO ddo) {
        boolean isNewVersion = false;
        String sv = ddo.getSoftwareRelease();
        int indx = sv.indexOf(".");
        if (indx != -1) {
            String msv = sv.substring(0, indx);
            int msvN = Integer.parseInt(msv);
            String ssv = sv.substring(indx+1, indx+2);
            int ssvN = Integer.parseInt(ssv);
            if (msvN > 11) {
                isNewVersion = true;
            } else if (msvN == 11) {
                if (ssvN == 4) {
                    isNewVersion = true;
                }
            }
        }
        return isNewVersion;
    }

    /**
     * Returns the names of the consecutive security-profile entries in a full configuration, in
     * document order. It returns null if the reader cannot be built or jumpToNode gives null.
     * Example with rawconfig1 and an 11.4 or later release: [sp1, sp3, sp2].
     */
    public static List getAllSecurityProfiles(DeviceDO ddo, String configXML) throws Exception {
        XMLEventReader configXmlReader = null;
        ArrayList<String> aList = new ArrayList<String>();
        // Newer releases keep each entry as a profile child of one security-profile element; older
        // ones repeat security-profile itself, so both the jump path and the sibling tag depend on
        // this flag.
        boolean hasProfileTag = isNewVersion(ddo);

        try {
            XMLInputFactory xmlIF = XMLInputFactory.newInstance();
            // External entities are switched off so entity references to outside content in the
            // configuration text are not resolved.
            xmlIF.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            configXmlReader = xmlIF.createXMLEventReader(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
        } catch (Exception e) {
            logger.error("Failed to read configXml");
            return null;
        }

        try {
            int level = 0;
            String jumpto = null;
            if (hasProfileTag) {
                jumpto = "configuration/" + SYSTEM_TAG + "/security-profile/profile";
            } else {
                jumpto = "configuration/" + SYSTEM_TAG + "/security-profile";
            }
            // On success the reader sits just after the first entry's start tag, which is where
            // processSP expects to begin.
            if (jumpToNode(configXmlReader, jumpto) == null) {
                return null;
            }

            // Starts true because jumpToNode has already consumed the first entry's start tag;
            // later entries set it when their start tag is read below.
            boolean foundSP = true; // first time
            while (configXmlReader.hasNext()) {
                if (foundSP) {
                    String spName = processSP(configXmlReader);
                    if (spName != null) {
                        aList.add(spName);
                    }
                    foundSP = false;
                }
                // After processSP has consumed one entry through its end tag, the next events are
                // whitespace text (ignored), the parent's end tag (scan done) or the next
                // sibling's start tag.
                XMLEvent xmlEvent = configXmlReader.nextEvent();
                if (xmlEvent.isEndElement() || xmlEvent.isEndDocument()) {
                    return aList;
                }

                if (xmlEvent.isStartElement()) {
                    String pTag = null;
                    if (hasProfileTag) {
                        pTag = "profile";
                    } else {
                        pTag = "security-profile";	
                    }

                    // Any other sibling start tag also ends the scan, so entries that come after a
                    // different element are not reached.
                    if (xmlEvent.asStartElement().getName().getLocalPart().equals(pTag))
                    {
                        foundSP = true;
                    } else {
                        return aList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return aList;
        }
        finally {
            // Runs on every exit, including the early returns inside the try, so the reader is
            // closed once it has been created.
            configXmlReader.close();
        }
        return aList;
    }

    /**
     * Returns the name of the first profile-style security profile whose logical-system children
     * include lsysName, or null if none matches. Example with rawconfig1: "lsys2" gives sp1 and
     * "mylsys2" gives sp2.
     */
    public static String getLsysAccessProfileName(String configXML, String lsysName) throws Exception {
        XMLEventReader configXmlReader = null;
        String apName = null;

        try {
            XMLInputFactory xmlIF = XMLInputFactory.newInstance();
            xmlIF.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            configXmlReader = xmlIF.createXMLEventReader(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
        } catch (Exception e) {
            logger.error("Failed to read configXml");
            return null;
        }

        try {
            int level = 0;
            if (jumpToNode(configXmlReader, "configuration/" + SYSTEM_TAG + "/security-profile/profile") == null) {
                return null;
            }

            boolean processContent = true; // first time
            while (configXmlReader.hasNext()) {
                if (processContent) {
                    // findSP consumes one whole profile and returns its name only on a match, so a
                    // non-matching profile leaves the reader ready for the sibling check below.
                    String spName = findSP(configXmlReader, lsysName);
                    if (spName != null) {
                        apName = spName;
                        return apName;
                    }	
                    processContent = false;
                }
                XMLEvent xmlEvent = configXmlReader.nextEvent();
                if (xmlEvent.isEndElement() || xmlEvent.isEndDocument()) {
                    return apName;
                }

                if (xmlEvent.isStartElement()) {
                    if (xmlEvent.asStartElement().getName().getLocalPart().equals("profile"))
                    {
                        processContent = true;
                    } else {
                        return apName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return apName;
        }
        finally {
            configXmlReader.close();
        }
        return apName;
    }

    /**
     * Returns the name of the first login class with a logical-system child equal to lsysName, or
     * null. With rawconfig1, "lsys1" gives class1 and "lsys2" gives class3; class2 has no
     * logical-system and never matches.
     */
    public static String getLsysLoginClass(String configXML, String lsysName) throws Exception {
        XMLEventReader configXmlReader = null;
        String res = null;

        try {
            XMLInputFactory xmlIF = XMLInputFactory.newInstance();
            xmlIF.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            configXmlReader = xmlIF.createXMLEventReader(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
        } catch (Exception e) {
            logger.error("Failed to read configXml");
            return null;
        }

        try {
            int level = 0;
            // Positions the reader inside the first class element; later classes are reached as
            // siblings in the loop below.
            if (jumpToNode(configXmlReader, "configuration/" + SYSTEM_TAG + "/login/class") == null) {
                return null;
            }

            boolean processContent = true; // first time
            while (configXmlReader.hasNext()) {
                if (processContent) {
                    String spName = findLC(configXmlReader, lsysName);
                    if (spName != null) {
                        res = spName;
                        return res;
                    }	
                    processContent = false;
                }
                XMLEvent xmlEvent = configXmlReader.nextEvent();
                if (xmlEvent.isEndElement() || xmlEvent.isEndDocument()) {
                    return res;
                }

                if (xmlEvent.isStartElement()) {
                    if (xmlEvent.asStartElement().getName().getLocalPart().equals("class"))
                    {
                        processContent = true;
                    } else {
                        return res;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return res;
        }
        finally {
            configXmlReader.close();
        }
        return res;
    }

    /**
     * Reads one profile element, starting just after its start tag, and returns its trimmed name
     * only if a trimmed logical-system child equals lsysName; otherwise it returns null. Only
     * direct children at depth 2 are inspected, and the text event after such a start tag is taken
     * as its value. Example: for sp2 of rawconfig1 and "mylsys1", newLsys is set three times, the
     * second text matches, and sp2 is returned.
     */
    private static String findSP(XMLEventReader configXmlReader, String lsysName) throws Exception {
        int level = 1; // call after profile tag has been processed
        boolean foundLsysName = false;
        boolean foundSecurityProfile = false;
        boolean newLsys = false;
        String spName = null;

        while (configXmlReader.hasNext()) {
            XMLEvent xmlEvent = configXmlReader.nextEvent();
            if (xmlEvent.isStartElement()) {
                if (++level == 2) { // first element
                    if (xmlEvent.asStartElement().getName().getLocalPart().equals("name"))
                    {
                        foundSecurityProfile = true;
                    } else if (xmlEvent.asStartElement().getName().getLocalPart().equals("logical-system"))
                    {
                        newLsys = true;
                    }
                }
            } else if(xmlEvent.isCharacters()) {
                // newLsys is tested first; each flag takes only the first text event after its
                // start tag and is then cleared, so text of other children such as xx is ignored.
                if (newLsys) {
                    String aLsysName = xmlEvent.asCharacters().getData();
                    aLsysName = aLsysName.trim();
                    if (aLsysName.equals(lsysName)) {
                        foundLsysName = true;
                    }
                    newLsys = false;
                } else if (foundSecurityProfile) {
                    spName = xmlEvent.asCharacters().getData();	
                    spName = spName.trim();
                    foundSecurityProfile = false;
                }
            } else if (xmlEvent.isEndElement()) {
                // The profile's own end tag brings depth to 0 and leaves the reader right after
                // it; nested end tags only step back up.
                if (--level == 0) {
                    break;
                }
            }
        }
        if (foundLsysName) {
            return spName;
        }
        return null;
    }

    // Same as findSP, but for login classes
    private static String findLC(XMLEventReader configXmlReader, String lsysName) throws Exception {
        // Depth counts from the class element, and a class listing several logical-system elements
        // matches if any one of them equals lsysName; reaching 0 on the class end tag returns
        // control to getLsysLoginClass's sibling loop.
        int level = 1; // call after "class" tag token has been processed
        boolean foundLsysName = false;
        boolean foundLC = false;
        boolean newLsys = false;
        String lcName = null;

        while (configXmlReader.hasNext()) {
            XMLEvent xmlEvent = configXmlReader.nextEvent();
            if (xmlEvent.isStartElement()) {
                if (++level == 2) { // first element
                    if (xmlEvent.asStartElement().getName().getLocalPart().equals("name"))
                    {
                        foundLC = true;
                    } else if (xmlEvent.asStartElement().getName().getLocalPart().equals("logical-system"))
                    {
                        newLsys = true;
                    }
                }
            } else if(xmlEvent.isCharacters()) {
                if (newLsys) {
                    String aLsysName = xmlEvent.asCharacters().getData();
                    aLsysName = aLsysName.trim();
                    if (aLsysName.equals(lsysName)) {
                        foundLsysName = true;
                    }
                    newLsys = false;
                } else if (foundLC) {
                    lcName = xmlEvent.asCharacters().getData();	
                    lcName = lcName.trim();
                    foundLC = false;
                }
            } else if (xmlEvent.isEndElement()) {
                if (--level == 0) {
                    break;
                }
            }
        }
        if (foundLsysName) {
            return lcName;
        }
        return null;
    }

    /**
     * Reads one security-profile entry and returns the text of its direct name child, or null if
     * it has none; unlike findSP the text is not trimmed. getAllSecurityProfiles relies on it
     * stopping right after the entry's end tag.
     */
    private static String processSP(XMLEventReader configXmlReader) throws Exception {
        int level = 1; // call after profile tag has been processed
        boolean foundSP = false;
        String spName = null;

        while (configXmlReader.hasNext()) {
            XMLEvent xmlEvent = configXmlReader.nextEvent();
            if (xmlEvent.isStartElement()) {
                if (++level == 2) { // first element
                    if (xmlEvent.asStartElement().getName().getLocalPart().equals("name"))
                    {
                        foundSP = true;
                    }
                }
            } else if(xmlEvent.isCharacters()) {
                if (foundSP) {
                    spName = xmlEvent.asCharacters().getData();	
                    foundSP = false;
                }
            } else if (xmlEvent.isEndElement()) {
                if (--level == 0) {
                    break;
                }
            }
        }
        return spName;
    }

    /**
     * Advances the reader to the element at the slash-separated path, matching one local name per
     * depth: part 0 at depth 1, part 1 at depth 2, and so on. It stops right after the start tag
     * of the first element at full depth and returns the same reader; an end tag that brings depth
     * to 0 gives null. Example: for configuration/system/login/class on rawconfig1, s and
     * security-profile are skipped, then login and the first class are entered.
     */
    private static XMLEventReader jumpToNode(XMLEventReader configXmlReader, String xpath) throws Exception {
        String partsOfXPath[] = xpath.split("/");
        int level = 0;

        while (configXmlReader.hasNext()) {
            XMLEvent xmlEvent = configXmlReader.nextEvent();
            if (xmlEvent.isStartElement()) {
                level++;
                // level-1 is the array index of the path part for the current depth.
                if (xmlEvent.asStartElement().getName().getLocalPart().equals(partsOfXPath[level-1])) {
                    if (level == partsOfXPath.length) {
                        break;
                    } 
                } else {
                    // skipThisNode consumes up to and including this element's end tag, so the
                    // end-tag branch below never sees it and depth is restored by hand.
                    skipThisNode(configXmlReader);
                    level--;
                }
            } else if (xmlEvent.isEndElement()) {
                if (--level == 0) {
                    return null;
                }
            }
        }

        return configXmlReader;
    }

    /**
     * Consumes events until the end tag of the element whose start tag was just read, counting
     * nested depth so inner end tags do not stop it early; returns the reader positioned after
     * that end tag.
     */
    private static XMLEventReader skipThisNode(XMLEventReader configXmlReader) throws Exception {
        int level = 1; // call after current token has been read
        while (configXmlReader.hasNext()) {
            XMLEvent xmlEvent = configXmlReader.nextEvent();
            if (xmlEvent.isStartElement()) {
                level++;
            } else if (xmlEvent.isEndElement()) {
                if (--level == 0) {
                    break;
                }
            }
        }
        return configXmlReader;
    }

    /**
     * Parses one rpc-reply/configuration document and returns an LsysChangeItem for each
     * logical-systems element at depth 3, holding its name child's text and that name's op
     * attribute, in document order. Returns null only if the reader cannot be built; on a parse
     * error the items completed so far are returned. Example: the lsys11 fragment from change1
     * gives one item with lsysName "lsys11" and opValue "D"; for an unmarked entry opValue is not
     * assigned.
     */
    public static List parseLsysChange(String configXML) throws Exception {
        XMLEventReader configXmlReader = null;
        ArrayList<LsysChangeItem> aList = new ArrayList<LsysChangeItem>();
        try {
            XMLInputFactory xmlIF=XMLInputFactory.newInstance();
            // Namespace awareness is off so prefixed names such as junos:group, whose prefix the
            // change documents do not declare, are read as plain names.
            xmlIF.setProperty("javax.xml.stream.isNamespaceAware", false);
            xmlIF.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            configXmlReader = xmlIF.createXMLEventReader(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
        } catch (Exception e) {
            logger.error("Failed to read configXml");
            return null;
        }
        try {
            int level = 0;
            boolean foundLsys = false;
            boolean foundName = false;
            boolean startLsysParsing = false;
            LsysChangeItem aLsys = null;
            while (configXmlReader.hasNext()) {
                XMLEvent xmlEvent = configXmlReader.nextEvent();
                if (xmlEvent.isStartElement()) {
                    level++;
                    // Depth is raised before the check, so rpc-reply is 1, configuration 2, and a
                    // logical-systems start tag must be at the third level.
                    if (level == LSYS_ROOT_LEVEL) {	// rpc-reply/configuration/logical-systems
                        if (xmlEvent.asStartElement().getName().getLocalPart().equals(LSYS_TAG))
                        {
                            foundLsys = true;
                            startLsysParsing = true;
                            aLsys = new LsysChangeItem();
                        }
                    } else if (foundLsys && level == LSYS_ROOT_LEVEL + 1 && 
                            xmlEvent.asStartElement().getName().getLocalPart().equals("name"))
                    {
                        // Only a name directly under logical-systems at depth 4 counts; deeper
                        // name elements, such as a policy name at depth 5, are ignored.
                        foundName = true;
                        // The op attribute marks the kind of change; change documents use C, U or
                        // D.
                        Iterator itr = xmlEvent.asStartElement().getAttributes();
                        while (itr.hasNext()) {
                            Attribute attr = (Attribute)itr.next();
                            if (attr.getName().getLocalPart().equals("op")) {
                                aLsys.opValue = attr.getValue();
                            }
                        }
                    }
                } else if(xmlEvent.isCharacters()) {
                    // Every text event inside the name replaces lsysName, so the value is the last
                    // text chunk before the name end tag.
                    if (foundName) {
                        aLsys.lsysName = xmlEvent.asCharacters().getData();
                    }
                } else if (xmlEvent.isEndElement()) {
                    // End tags are checked before depth is lowered, which is why the
                    // logical-systems end tag is matched at LSYS_ROOT_LEVEL rather than one below
                    // it.
                    if (foundName && xmlEvent.asEndElement().getName().getLocalPart().equals("name")) {
                        foundName = false;
                    } else if (foundLsys && level == LSYS_ROOT_LEVEL &&
                            xmlEvent.asEndElement().getName().getLocalPart().equals(LSYS_TAG)) {
                        foundLsys = false;
                        // An item is added only when its closing tag is reached, so an entry whose
                        // end tag never arrives is not returned.
                        aList.add(aLsys);
                    }
                    level--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return aList;
        }
        finally {
            configXmlReader.close();
        }
        return aList;
    }

    /**
     * Builds a configlet that binds lsysName to security profile sp and creates the logical system
     * with the given interface units. For an 11.4 or later release the output is
     * <configuration><system><security-profile><profile><name>sp</name><logical-system>lsysName</logical-system></profile></security-profile></system><logical-systems><name>lsysName</name>...</logical-systems></configuration>;
     * earlier releases leave out the profile wrapper.
     */
    public static String generateCreateLsysConfiglet(DeviceDO ddo, String lsysName, String sp, List ifaces) throws Exception
    {
        boolean hasProfileTag = isNewVersion(ddo);

        StringWriter sw = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
        StringBuffer res = new StringBuffer();
        writer.writeStartElement("configuration");

        // system
        writer.writeStartElement(SYSTEM_TAG);
        // security-profile
        writer.writeStartElement("security-profile");
        // This start and the matching end below must test the same flag so the element nesting
        // stays balanced.
        if (hasProfileTag) {
            writer.writeStartElement("profile");
        }

        writer.writeStartElement("name");
        writer.writeCharacters(sp);
        writer.writeEndElement();
        writer.writeStartElement("logical-system");
        writer.writeCharacters(lsysName);
        writer.writeEndElement(); //for logical-system

        if (hasProfileTag) {
            writer.writeEndElement(); // for profile
        }
        writer.writeEndElement(); // for security-profile
        writer.writeEndElement(); // for system

        // Logical systems
        writer.writeStartElement(LSYS_TAG);
        writer.writeStartElement("name");
        writer.writeCharacters(lsysName);
        writer.writeEndElement(); // for name
        // Interfaces to be added 
        if (ifaces != null && ifaces.size() > 0) {
            writer.writeStartElement("interfaces");
            addInterfaceToLsysConfig(ifaces, writer);
            writer.writeEndElement();
        }
        writer.writeEndElement(); // logical-systems
        writer.writeEndElement(); // configuration
        writer.flush();
        writer.close();
        res.append(sw);

        return res.toString();
    }

    /*
     * ifaces is a list of PairObj with o1 as interface and o2 as unit-name
     */
    private static void addInterfaceToLsysConfig(List ifaces, XMLStreamWriter writer) throws Exception {
        // Each entry is cast to PairObj and both fields to String; a pair with either value null
        // is skipped, and every other pair becomes an interface with its name and one unit name
        // under the interfaces element the caller opened. Example: pairs (int1, u1) and (int2, u2)
        // give two interface elements in list order.
        Iterator itr = ifaces.iterator();
        while (itr.hasNext()) {
            PairObj pobj = (PairObj)itr.next();
            String iface = (String)pobj.o1;
            String u = (String)pobj.o2;
            if (iface == null || u == null) {
                continue;
            }
            writer.writeStartElement("interface");
            writer.writeStartElement("name");
            writer.writeCharacters(iface);
            writer.writeEndElement();
            writer.writeStartElement("unit");
            writer.writeStartElement("name");
            writer.writeCharacters(u);
            writer.writeEndElement(); // for unit-num
            writer.writeEndElement(); // for unit
            writer.writeEndElement(); // for interface
        }
    }

    /**
     * As generateDeleteLsysConfiglet(ddo, sp, lc), also deleting the login users of the logical
     * system (userNames, comma separated; null or empty for none).
     */
    public static String generateDeleteLsysConfiglet(DeviceDO ddo, String sp, String lc, String userNames) throws Exception {
        // Builds the base configlet first, then splices a login element of user deletions into it
        // just before the closing system tag, so the users are deleted inside the same system
        // block.
        String configlet = generateDeleteLsysConfiglet(ddo, sp, lc);
        if (userNames == null || userNames.trim().length() == 0) {
            return configlet;
        }
        StringWriter sw = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
        writer.writeStartElement("login");
        // Names are split on commas and trimmed, and blank pieces are skipped, so "u1, ,u2" yields
        // user elements for u1 and u2 only, each with operation="delete".
        for (String user : userNames.split(",")) {
            if (user.trim().length() == 0) {
                continue;
            }
            writer.writeStartElement("user");
            writer.writeAttribute("operation", "delete");
            writer.writeStartElement("name");
            writer.writeCharacters(user.trim());
            writer.writeEndElement(); // for name
            writer.writeEndElement(); // for user
        }
        writer.writeEndElement(); // for login
        writer.flush();
        writer.close();
        // The splice point is the first </system> in the base configlet; that configlet holds a
        // single system element and neither writer emits an XML declaration, so the login fragment
        // lands inside system.
        String systemEnd = "</" + SYSTEM_TAG + ">";
        int at = configlet.indexOf(systemEnd);
        return configlet.substring(0, at) + sw + configlet.substring(at);
    }

    /**
     * Builds a configlet that marks for deletion the logical system named by ddo.getName(): its
     * logical-system reference in security profile sp and the logical-systems entry both carry
     * operation="delete". When lc is not null, login class lc gets an empty logical-system element
     * with operation="delete". Example, pre-11.4 release, sp "sp1", lc null, name "ls1":
     * <configuration><system><security-profile><name>sp1</name><logical-system
     * operation="delete">ls1</logical-system></security-profile></system><logical-systems
     * operation="delete"><name>ls1</name></logical-systems></configuration>.
     */
    public static String generateDeleteLsysConfiglet(DeviceDO ddo, String sp, String lc) throws Exception {
        boolean hasProfileTag = isNewVersion(ddo);
        String lsysName = ddo.getName();

        StringWriter sw = new StringWriter();
        XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
        StringBuffer res = new StringBuffer();
        writer.writeStartElement("configuration");

        // system
        writer.writeStartElement(SYSTEM_TAG);
        // security-profile
        writer.writeStartElement("security-profile");
        if (hasProfileTag) {
            writer.writeStartElement("profile");
        }

        writer.writeStartElement("name");
        writer.writeCharacters(sp);
        writer.writeEndElement();
        writer.writeStartElement("logical-system");
        writer.writeAttribute("operation", "delete");
        writer.writeCharacters(lsysName);
        writer.writeEndElement(); //for logical-system

        if (hasProfileTag) {
            writer.writeEndElement(); // for profile
        }
        writer.writeEndElement(); // for security-profile
        // With lc null the login section is left out and only the profile reference and
        // logical-systems entry are marked.
        if (lc != null) {
            writer.writeStartElement("login");
            writer.writeStartElement("class");
            writer.writeStartElement("name");
            writer.writeCharacters(lc);
            writer.writeEndElement(); // for name
            writer.writeStartElement("logical-system");
            writer.writeAttribute("operation", "delete");
            writer.writeEndElement(); //for logical-system
            writer.writeEndElement(); // for class
            writer.writeEndElement(); // for login
        }
        writer.writeEndElement(); // for system

        // Logical systems
        writer.writeStartElement(LSYS_TAG);
        writer.writeAttribute("operation", "delete");
        writer.writeStartElement("name");
        writer.writeCharacters(lsysName);
        writer.writeEndElement(); // for name
        writer.writeEndElement(); // logical-systems

        writer.writeEndElement(); // configuration
        writer.flush();
        writer.close();
        res.append(sw);

        return res.toString();
    }

    /*
     * Split and return xml element for each logical system on the changed config.
     * Here are some examples.
     * <rpc-reply op="D"><configuration op="D"><logical-systems op="D"><name op="D">lsysname</name></logical-systems></configuration></rpc-reply>
     * <rpc-reply op="C"><configuration op="C"><logical-systems op="C"><name op="C">lsysname</name>sp, interfaces ...</logical-systems></configuration></rpc-reply>
     */
    private static String START_LSYS_KNOB = "<logical-systems";
    /**
     * Plain substring markers; the start marker omits the closing > so it also matches start tags
     * with attributes such as op="C".
     */
    private static String END_LSYS_KNOB = "</logical-systems>";
    /**
     * Splits a change document into one string per logical-systems element by text search, not
     * parsing. Each piece runs from a start marker to the first end marker after it and is wrapped
     * in rpc-reply and configuration tags that copy the op value C, U or D of its opening tag, or
     * carry none. The list so far is returned when no further start marker or no end marker is
     * found; null input gives null. Example: <logical-systems op="D">...</logical-systems> becomes
     * <rpc-reply op="D"><configuration op="D"><logical-systems
     * op="D">...</logical-systems></configuration></rpc-reply>.
     */
    private static List<String> getLsysDiffResultXml(String configXML) throws Exception {
        if (configXML == null) {
            return null;
        }
        XMLEventReader configXmlReader = null;
        ArrayList<String> resList = new ArrayList<String>();

        int indexLsysBegin = 0;
        int indexLsysEnd = 0;
        while (true) {
            indexLsysBegin = configXML.indexOf(START_LSYS_KNOB, indexLsysEnd);
            if (indexLsysBegin == -1) {
                return (resList);
            }
            int indexMid = configXML.indexOf(">", indexLsysBegin);
            String opAttr = configXML.substring(indexLsysBegin, indexMid);
            String startStr = null;
            // The first quote in the opening tag comes before the first attribute's value, so the
            // letter after it selects the wrapper; any other letter, or no attribute at all, gives
            // an unmarked wrapper.
            indexMid = opAttr.indexOf("\"");
            if (indexMid == -1) {
                startStr = "<rpc-reply><configuration>";
            } else {
                if (opAttr.substring(indexMid+1).startsWith("C")) {
                    startStr = "<rpc-reply op=\"C\"><configuration op=\"C\">";
                } else if (opAttr.substring(indexMid+1).startsWith("U")) {
                    startStr = "<rpc-reply op=\"U\"><configuration op=\"U\">";
                } else if (opAttr.substring(indexMid+1).startsWith("D")) {
                    startStr = "<rpc-reply op=\"D\"><configuration op=\"D\">";
                } else {
                    startStr = "<rpc-reply><configuration>";
                }
            }

            // Searching from the start marker ties each piece to its own element, and this index
            // is also where the next start-marker search begins.
            indexLsysEnd = configXML.indexOf(END_LSYS_KNOB, indexLsysBegin);
            if (indexLsysEnd == -1) {
                break;
            }

            // The end index is pushed past the marker's length so the closing tag stays inside the
            // piece.
            String newLsys = configXML.substring(indexLsysBegin, indexLsysEnd+END_LSYS_KNOB.length());
            String fullPathLsys = startStr + newLsys + "</configuration></rpc-reply>";
            resList.add(fullPathLsys);
        }

        return resList;
    }

    /*
     * The return is a map of lsys name to the result xml 
     */
    public static Map<String, String> getLsysXmlDiffContents(String configXML) throws Exception {
        // The map is a HashMap with no set order and null comes back when the input is null or
        // holds no logical-systems element. Each fragment is parsed with parseLsysChange and keyed
        // by its first item's name; a fragment whose parse gives null is left out, and a later
        // fragment with the same name replaces the earlier one. With change1 the keys are lsys10,
        // lsys11, lsys12 and lsys1 to lsys4.
        List<String> diffList = getLsysDiffResultXml(configXML);
        if (diffList == null || diffList.size() == 0) {
            return null;
        }
        Map<String, String> resMap = new HashMap<String, String>();

        Iterator itr = diffList.iterator();
        while (itr.hasNext()) {
            String aDiff = (String)itr.next();
            List lsysList = parseLsysChange(aDiff);
            if (lsysList == null) {
                continue;
            }
            // Each fragment holds a single logical-systems element, so the first item carries its
            // name.
            LsysChangeItem aItem = (LsysChangeItem)lsysList.get(0);
            String lsysName = aItem.lsysName;
            resMap.put(lsysName, aDiff);
        }
        return resMap;
    }
    
    /**
     * Sample change document for main: an unmarked entry, entries marked D, C and U, junos:group
     * attributes that need namespace-unaware parsing, and other elements between entries that the
     * splitter passes over.
     */
    private static String change1 = "<rpc-reply><configuration>\n<system>\n<a>av</a>\n<b>\n<c>cv</c>\n</b>\n</system>\n" +
    "<logical-systems>\n<name>lsys10</name>\n<access-profile><access-profile-name>sp1</access-profile-name></access-profile>" +
    "<v>\n<w>wv</w>\n</v>\n<policy junos:group=\"myGroup\">\n<name junos:group=\"myGroup\">mypol</name>\n<match junos:group=" +
    "\"myGroup\">\n<source-address junos:group=\"myGroup\">aone</source-address>\n<destination-address " +
    "junos:group=\"myGroup\">atwo</destination-address>\n<application junos:group=\"myGroup\">any</application>\n</match>" +
    "\n<then junos:group=\"myGroup\">\n<reject junos:group=\"myGroup\"/>\n</then>\n</policy>\n</logical-systems>" +
    "<logical-systems op=\"D\">\n<name op=\"D\">lsys11</name>\n<access-profile><access-profile-name>sp1</access-profile-name>" +
    "</access-profile><v>\n<w>wv</w>\n</v>\n</logical-systems>" +
    "<logical-systems op=\"C\"><name op=\"C\">lsys12</name>" +
    "</logical-systems><logical-systems op=\"C\">\n<name op=\"C\">lsys1</name>\n<access-profile><access-profile-name>sp1</access-profile-name>" +
    "</access-profile><v>\n<w>wv</w>\n</v>\n</logical-systems><logical-systems op=\"C\">\n<name op=\"C\">lsys2</name>" +
    "\n<access-profile><access-profile-name>sp1</access-profile-name></access-profile>" +
    "<v>\n<w>wv</w>\n</v>\n</logical-systems>\n<logical-systems op=\"C\">\n<name op=\"C\">lsys3</name>\n<access-profile>" +
    "<access-profile-name>sp2</access-profile-name></access-profile>" +
    "<v>\n<w>wv</w>\n</v>\n</logical-systems>\n<s>\n<a>av</a>\n<b>\n<c>cv</c>\n</b>\n</s>\n" +
    "<logical-systems op=\"U\">\n<name op=\"U\">lsys4</name>\n<access-profile><access-profile-name>sp2</access-profile-name>" +
    "</access-profile></logical-systems>\n</configuration></rpc-reply>";
    
    /**
     * Sample full configuration with profile-style security profiles sp1, sp3 and sp2, three login
     * classes and two logical-systems entries, in the shape the profile and login-class readers
     * expect.
     */
    private static String rawconfig1 = "<configuration>\n<s>\n<a>av</a>\n<b>\n<c>cv</c>\n</b>\n</s>\n" +
    		"<system>\n<security-profile>\n<profile>\n<name>sp1</name>\n<xx>axx</xx>" +
    		"<logical-system>lsys1</logical-system>\n<logical-system>lsys2</logical-system>\n<logical-system>lsys3</logical-system>" +
    		"\n</profile>\n<profile>\n<name>sp3</name>\n<aa>aaName</aa> \n</profile>\n<profile>\n<name>sp2</name>\n<logical-system>" +
    		"mylsys0</logical-system>\n<logical-system>mylsys1</logical-system>\n<logical-system>mylsys2</logical-system>\n</profile>\n" +
    		"</security-profile>\n" +
    		"<login><class><name>class1</name><logical-system>lsys1</logical-system><permissions>all</permissions></class>" +
    		"<class><name>class2</name><permissions>all</permissions></class>" +
    		"<class><name>class3</name><logical-system>lsys2</logical-system><permissions>all</permissions></class></login>" +
    		"</system>\n" +
    		"<logical-systems>\n<name>lsys1</name>\n<access-profile>\n<access-profile-name>sp1</access-profile-name>\n</access-profile>" +
    		"\n<interfaces>\n<interface>\n<name>int1</name>\n<unit>\n<name>u1</name>\n</unit>\n</interface>" +
    		"\n</interfaces>\n</logical-systems>" +
    		"\n<logical-systems>\n<name>lsys2</name>\n<access-profile>\n<access-profile-name>sp2</access-profile-name>\n</access-profile>" +
    		"\n<interfaces>\n<interface>\n<name>int1</name>\n<unit>\n<name>u1</name>\n</unit>\n</interface>" +
    		"\n</interfaces>\n</logical-systems>" +
    		"\n<s>\n<a>av</a>\n<b>\n<c>cv</c>\n</b>\n</s>\n</configuration>";
    
    /**
     * Runs getLsysXmlDiffContents on change1 and prints each logical-system name with its wrapped
     * fragment, or a notice when the map is null.
     */
    public static void main(String args[]) {
        try {
            DeviceDO ddo = new DeviceDO();
            ddo.setSoftwareRelease("11.4R3.4");
            Map<String, String> res = getLsysXmlDiffContents(change1);
            if (res == null) {
            	System.out.println("No lsys found");
            	return;
            }
            // Output the HashMap using Iterator.
            Iterator it = res.entrySet().iterator();
            while (it.hasNext()) {
            	Map.Entry pairs = (Map.Entry)it.next();
            	System.out.println(pairs.getKey() + " = " + pairs.getValue());
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
