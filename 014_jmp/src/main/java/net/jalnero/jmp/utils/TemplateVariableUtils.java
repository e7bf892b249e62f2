/*
 * Finds the $(name) placeholders in a configuration XML and describes each one as an
 * XmlConfigVariable. A constructor opens a StAX event reader over the UTF-8 bytes of the text.
 * getAllVariables then reads it, keeping a stack of open element names so that each placeholder
 * gets the absolute element path where it sits. When a schema version is known, each path is
 * looked up in that version's schema attributes to fill in a default value and data type. The
 * reader is consumed by the first call, so later calls find no new placeholders.
 */
package net.jalnero.jmp.utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLResolver;
import javax.xml.stream.events.XMLEvent;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.AuxXmlAttributeType;
import net.jalnero.jmp.apps.datastorage.attr.EnumValue;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigVariable;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataType;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

public class TemplateVariableUtils {
    private static Logger logger = Logger.getLogger(TemplateVariableUtils.class);

    /**
     * Raw stack of element local names from the root down to the current element, pushed on start
     * tags and popped on matching end tags.
     */
    private Stack nodes;

    private ArrayList<XmlConfigVariable> varList = new ArrayList<XmlConfigVariable>();

    XMLEventReader configXmlReader = null;

    private String schemaVersion;
    private static final String TOP_ATTR_PATH = "$deviceobj.*";
    private static final int MAX_VARIABLE_LENGTH = 64;

    /**
     * External entities are switched off, and every entity the parser asks to resolve is answered
     * with an empty stream.
     */
    private static XMLInputFactory createInputFactory() {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        factory.setXMLResolver(new XMLResolver() {
            public Object resolveEntity(String publicID, String systemID, String baseURI, String namespace) {
                return new ByteArrayInputStream(new byte[0]);
            }
        });
        return factory;
    }

    /**
     * The schema key is the family alone when no version is given, otherwise family and version
     * joined by '_', so fam and 2 give fam_2. A failure to create the reader is only logged, and
     * configXmlReader stays null.
     */
    public TemplateVariableUtils(String configXML, String dFamily, String sVersion) {
        if (sVersion == null)
            schemaVersion = dFamily;
        else
            schemaVersion = dFamily + "_" + sVersion;

        if (nodes == null)
            nodes = new Stack();

        try {
            configXmlReader = createInputFactory().createXMLEventReader(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
        } catch (Exception e) {
            logger.error("Failed to read configXml for extracting variables");
        }
    }


    /**
     * Leaves schemaVersion null, so getAllVariables returns names and paths only, with no schema
     * defaults or types.
     */
    public TemplateVariableUtils(String configXML) {

        if (nodes == null)
            nodes = new Stack();

        try {
            configXmlReader = createInputFactory().createXMLEventReader(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
        } catch (Exception e) {
            logger.error("Failed to read configXml for extracting variables");
        }
    }

    public List getAllVariables() throws Exception {

        while (configXmlReader.hasNext()) {
            XMLEvent xmlEvent = configXmlReader.nextEvent();

            if (xmlEvent.isStartElement()) {
                String nodeName = xmlEvent.asStartElement().getName().getLocalPart();
                nodes.push(nodeName);
            } else if (xmlEvent.isEndElement()) {
                String sNode = (String) nodes.peek();

                // An end tag whose name differs from the top of the stack stops the scan, and null
                // is returned instead of a list.
                if (xmlEvent.asEndElement().getName().getLocalPart().equals(sNode))
                    nodes.pop();
                else {
                    logger.error("End Node: " + xmlEvent.asEndElement().getName().getLocalPart() + " and start node: " + sNode + " are mismatched.");
                    return null;
                }
            } else if (xmlEvent.isCharacters()) {
                String nodeValue = xmlEvent.asCharacters().getData();

                // A name is taken only when the text starts with '$', '(' follows directly, and
                // ')' closes it fewer than MAX_VARIABLE_LENGTH characters later. For
                // "$(myNtpServer)", startIdx is 2 and ')' is at 13, so the 11-character name
                // myNtpServer is kept; anything after ')' is ignored.
                if (!nodeValue.startsWith("$"))
                    continue;

                int idx = 0;
                int startIdx = 0;
                String varName = null;
                if (nodeValue.charAt(idx + 1) == '(') {
                    startIdx = idx + 2;

                    idx = nodeValue.indexOf(')', startIdx);
                    if (idx != -1) {
                        if ((idx - startIdx) < MAX_VARIABLE_LENGTH) {
                            varName = nodeValue.substring(startIdx, idx);
                        }
                    }
                }

                if (varName != null) {
                    StringBuffer xpathBuf = new StringBuffer();
                    // The stack iterates from bottom to top, which gives a root-first path such as
                    // /configuration/system/ntp/server/name.
                    Iterator it = nodes.iterator();

                    while (it.hasNext()) {
                        String apath = (String) it.next();
                        xpathBuf.append("/").append(apath);
                    }

                    XmlConfigVariable aVar = new XmlConfigVariable();
                    aVar.setName(varName);
                    aVar.setDmiPath(xpathBuf.toString());
                    varList.add(aVar);
                }
            }
        }

        if (varList.size() > 0) {
            String attrPath = TOP_ATTR_PATH;
            if (schemaVersion != null) {
                // The schema tree for the version is reached from the $deviceobj.* attribute path;
                // if no related path exists, the variables are returned without defaults or types.
                AttrPath devobjPath = AttrPath.getPath(attrPath);
                AttrPath contextPath = devobjPath.getRelatedPath(schemaVersion, false);
                if (contextPath != null) {
                    Attribute configAttr = contextPath.getLastAttribute();
                    for (XmlConfigVariable aVar : varList) {
                        String dmiPath = aVar.getDmiPath();
                        Attribute childAttr = configAttr.getRelatedAttributeForXPath(dmiPath, false);
                        // A variable whose path has no schema attribute keeps only its name and
                        // path.
                        if (childAttr == null) {
                            logger.error("Failed to get schema attribute node for " + dmiPath);
                            continue;
                        }
                        SetList sl = childAttr.getDefaultValue();
                        String defaultValue = (sl == null) ? null : sl.toString();
                        if (defaultValue != null)
                            aVar.setDefaultValue(defaultValue);

                        String attrType = childAttr.getType();
                        logger.info("Variable: " + aVar.getName() + "  Type: " + attrType + "  dmipath: " + dmiPath);

                        // long maps to NUMBER; string (in any case) maps to PASSWORD or STRING
                        // according to the password check; empty maps to BOOLEAN; enum maps to
                        // STRING for key fields and ENUM otherwise. Any other type leaves the data
                        // type unset.
                        if (attrType != null) {
                            if ("long".equals(attrType)) {
                                aVar.setXmlDataType(XmlDataType.NUMBER);
                            } else if ("string".equalsIgnoreCase(attrType)) {
                                if (AuxXmlAttributeType.isPasswordType((XMLAttribute) childAttr)) {
                                    aVar.setXmlDataType(XmlDataType.PASSWORD);

                                } else {
                                    aVar.setXmlDataType(XmlDataType.STRING);
                                }
                            } else if ("empty".equals(attrType)) {
                                aVar.setXmlDataType(XmlDataType.BOOLEAN);
                            } else if ("enum".equals(attrType)) {
                                if (childAttr.isKeyField())
                                    aVar.setXmlDataType(XmlDataType.STRING);
                                else {
                                    aVar.setXmlDataType(XmlDataType.ENUM);
                                    if (childAttr.getEnumValues() != null) {
                                        EnumObjectWrapper enumWrapper = childAttr.getEnumValues();
                                        EnumValue[] enumVals = enumWrapper.getValues();
                                        ArrayList<String> choices = new ArrayList<String>();
                                        String dValue = aVar.getDefaultValue();

                                        // The schema default, if any, comes first followed by ':',
                                        // then the enum keys. The result is then
                                        // "default:key1,key2,..." or "key1,key2,...".
                                        if (dValue != null)
                                            dValue += ":";

                                        // With schema default b and keys a, b, c, the stored
                                        // default becomes b:a,b,c. If there are no enum values, a
                                        // default b becomes b: and a missing default stays null.
                                        for (int i = 0; enumVals != null && i < enumVals.length; i++) {
                                            choices.add(enumVals[i].getKey());

                                            if (i == 0)
                                                dValue = (dValue == null ? "" : dValue) + enumVals[i].getKey();
                                            else
                                                dValue += ("," + enumVals[i].getKey());
                                        }

                                        aVar.setDefaultValue(dValue);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return varList;
    }
}
