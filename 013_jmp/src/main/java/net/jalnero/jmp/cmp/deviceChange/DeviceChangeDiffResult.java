/*
 * Holds one device's change diffs as diff-XML strings keyed by schema name, plus the device id and
 * change metadata, and marshals them to XML through a JAXB context built once for the class. Diffs
 * enter through addDiffResult and are read back by key or as the whole live map. toXml writes the
 * map through HashMapAdapter as rpc elements and emits the diff XML unescaped. getChangedXpathList
 * parses each stored diff and walks it recursively with findChangedXpathsFromDiff to collect the
 * paths of changed text-bearing elements.
 */
package net.jalnero.jmp.cmp.deviceChange;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class contains the device change diff results, keyed by rpc name.
 *   
 *   The marshalled form will look like
 *   	&lt;device-change-result&gt;
 *      	&lt;device-id&gt;[device id]&lt;/device-id&gt;
 *      	&lt;change-metadata&gt; ... &lt;/change-metadata&gt;
 *        	&lt;change-diff&gt;
 *         		&lt;rpc name="[rpc name]"&gt;  diff results.. &lt;/rpc&gt;
 *            	&lt;rpc name="[rpc name]"&gt;  diff results.. &lt;/rpc&gt;
 *               ......
 *         	&lt;/change-diff&gt;
 *      &lt;/device-change-result&gt;    
 *
 */
@XmlRootElement(name="device-change-result")
@XmlType(propOrder={"deviceId", "metadata", "diffResults"})
public class DeviceChangeDiffResult implements Serializable {
    private static final long serialVersionUID = 7503879426458020585L;
    public static final String configuration = "configuration";
    public static final String hardware_inventory = "hardware-inventory";
    public static final String interface_inventory = "interface-inventory";
    public static final String software_inventory = "software-inventory";
    public static final String license_inventory = "license-inventory";
    public static final String system_information = "system-information";
    public static final String logical_interface_inventory = "logical-interface-inventory";
    public static final String configuration_version = "configuration-version";

    public DeviceChangeDiffResult() {
    }

    public DeviceChangeDiffResult(Integer deviceId) {
        this.deviceId = deviceId;
    }

    // Null when the no-argument constructor is used; it is marshalled first, as propOrder lists
    // deviceId before metadata and diffResults.
    @XmlElement(name="device-id")
    private Integer deviceId;

    // Hashtable rejects null keys and values, so addDiffResult throws NullPointerException on
    // either; HashMapAdapter turns this map into rpc elements under change-diff.
    @XmlJavaTypeAdapter(HashMapAdapter.class)
    @XmlElement(name="change-diff")
    private Hashtable<String, String> diffResults = new Hashtable<String, String>();    
    // Bound to XML through the annotated getMetadata rather than the field; it stays null until
    // setMetadata is called.
    private NotificationMetadata metadata;
    
    // Built once when the class loads; if creation failed it is null, and toXml then returns null
    // for every instance.
    private static final JAXBContext ctx = initJAXBContext();
    public Integer getDeviceId() {
        return deviceId;
    }

    // Returns the field itself, so changes made through the returned map change this result.
    public Map<String, String> getDiffResults() {
        return diffResults;
    }
    
    // A second diff for the same schema name replaces the first.
    public void addDiffResult(String schemaName, String diffXml) {
        diffResults.put(schemaName, diffXml);
    }    

    /**
     * Only return diff related to the input schema name (no version).
     *
     * @param schemaName
     */
    public String getDiffResult(String schemaName) {
        // Null when nothing is stored under exactly this key.
        return diffResults.get(schemaName);
    }

    @XmlElement(name="change-metadata")
    public NotificationMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(NotificationMetadata metadata) {
        this.metadata = metadata;
    }
    
    // A new marshaller is created on each call, so concurrent calls share no marshaller state. The
    // method returns null when the context is missing, or when marshalling throws after the stack
    // trace is printed.
    public String toXml() {
        String xmlResult = null;
        if (ctx != null) {
            try {
                Marshaller marshaller = ctx.createMarshaller();
                StringWriter sw = new StringWriter();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
                // The handler copies every character unchanged, in text and attribute values
                // alike, so each stored diff appears inside its rpc element as nested markup
                // rather than escaped text. This property name belongs to the JAXB reference
                // implementation.
                marshaller.setProperty(CharacterEscapeHandler.class.getName(), new CharacterEscapeHandler() {
                    @Override
                    public void escape(char[] buf, int start, int length, boolean isAttVal, Writer out)
                            throws IOException {
                        for (int i = start; i < start + length; i++) {
                            char ch = buf[i];
                            out.write(ch);
                        }
                    }
                });                
                marshaller.marshal(this, sw);
                xmlResult = sw.toString();
            } catch (JAXBException ex) {
                ex.printStackTrace();
            }                    
        }        
        return xmlResult;        
    }

    // For each stored diff, only the first rpc-reply element is used, and a path is started from
    // each of its element children, so paths leave out rpc-reply. The set removes duplicates
    // across diffs, and an empty map gives an empty set. Example: rpc-reply, configuration,
    // system, host-name with an op attribute and text r1 gives /configuration/system/host-name.
    public Set<String> getChangedXpathList() {
        Set<String> changedXpaths = new HashSet<String>();
        if (diffResults != null) {
            for (Map.Entry<String, String> diffeEntry : diffResults.entrySet()) {
                Document diffDoc = parseXml(new StringReader(diffeEntry.getValue()));
                Node rpcReplyNode = diffDoc.getElementsByTagName("rpc-reply").item(0);
                NodeList childNodes = rpcReplyNode.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node child = childNodes.item(i);
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        findChangedXpathsFromDiff(child, changedXpaths,
                                      "/" + child.getNodeName()); 
                    }
                }
            }
        }        
        return changedXpaths;
    }    

    // Recurses into each element child with its name appended to the path. An element is recorded
    // when it carries an op attribute and has at least one text child that is not all whitespace.
    // An element with op and only element children is not recorded itself; only its qualifying
    // descendants are.
    private void findChangedXpathsFromDiff(Node node, Set<String> changedXpaths, String parentXPath) {
        NodeList childNodeList =  node.getChildNodes();
        if (childNodeList != null) {
            for (int i = 0; i < childNodeList.getLength(); i++) {
                Node childNode = childNodeList.item(i);
                if(childNode.getNodeType() == Node.ELEMENT_NODE) {
                    String childNodeName = childNode.getNodeName();
                    findChangedXpathsFromDiff(childNode, changedXpaths, 
                                              parentXPath + "/" + childNodeName);

                }
                if (childNode.getNodeType() == Node.TEXT_NODE) {
                    String text = childNode.getNodeValue();
                    if (text != null && !text.trim().isEmpty()) {
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            // a changed element carries an "op" attribute
                            if (node.getAttributes().getNamedItem("op") != null) {
                                changedXpaths.add(parentXPath);
                            }
                        }    
                    }
                }
            } 
        }
    }

    // Rejects any DOCTYPE declaration and parses without namespace awareness, so
    // getElementsByTagName matches tag names literally, prefix included. Any configuration or
    // parse error is swallowed and yields null.
    private static Document parseXml(Reader in) {
        Document retval = null;

        try {
              DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
              domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
              domFactory.setNamespaceAware(false); // never forget this!
              domFactory.setIgnoringComments(true); // set this to true to remove comments
              domFactory.setIgnoringElementContentWhitespace(true);
              DocumentBuilder builder = domFactory.newDocumentBuilder();
              retval = builder.parse(new InputSource(in));
        } catch(Exception ex) {
            // noop
        }
        return retval;
    }
    
    // Prints the stack trace and returns null when the context cannot be created.
    private static JAXBContext initJAXBContext() {
        try {
            return JAXBContext.newInstance(DeviceChangeDiffResult.class);
        } catch (Exception ex) {
            ex.printStackTrace();            
        }
        return null;
    }
    
    @Override
    public String toString() {
        // Writes each key followed by a colon, then its diff, each on its own line, in the
        // Hashtable's unspecified iteration order; an empty map gives an empty string.
        StringBuffer buf = new StringBuffer();
        if (diffResults != null) {
            for (Map.Entry<String, String> entry: diffResults.entrySet()) {
                buf.append(entry.getKey()).append(":\n");
                buf.append(entry.getValue()).append("\n");
            }
        }
        return buf.toString();
    }

}
