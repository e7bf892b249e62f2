/*
 * Reads a field element from a DOM tree into an array of MatchItems, a single text value, or
 * neither, and always keeps the element serialized as an XML string. Static helpers turn a DOM
 * element into text and evaluate an XPath expression to a string over an XML string. main runs
 * that lookup against a fixed sample document.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import org.apache.xerces.util.DOMUtil;

import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DMIAppinfoField implements Serializable {
    private static Logger logger = Logger.getLogger(DMIAppinfoField.class);


    private String value;
    private MatchItem matches[];
    public String xml = null;


    public DMIAppinfoField(Element fieldElem) {
        if(fieldElem != null) {
            Element matchesElem = /* 'matches' element or null */ DOMUtil.getFirstChildElement(fieldElem, "matches");
            Element valueElem =   /* 'value' element or null   */ DOMUtil.getFirstChildElement(fieldElem, "value");
            // Only one branch fills state: a "matches" child wins over a "value" child, which wins
            // over the field's own text.
            if(matchesElem != null) {
                // getElementsByTagName searches all descendants, not only direct children of
                // "matches".
                NodeList matchElems = matchesElem.getElementsByTagName("match");

                // Without any match elements, matches stays null instead of becoming an empty
                // array.
                if (matchElems != null && matchElems.getLength() > 0) {
                    matches = new MatchItem[matchElems.getLength()];
                    for (int i = 0; i < matchElems.getLength(); i++) {
                        Element matchElem = (Element) matchElems.item(i);
                        MatchItem matchItem = new MatchItem(matchElem);
                        matches[i] = matchItem;
                    }
                }
            } else if (valueElem != null){
                if(DOMUtil.getChildText(valueElem) != null) {
                    // Newlines become spaces before trimming, so multi-line text turns into one
                    // line. Blank text leaves value null.
                    String valueElemString = DOMUtil.getChildText(valueElem).replace('\n',' ').trim();
                    if (null != valueElemString && !"".equals(valueElemString)) {
                        // Interning lets many fields with the same text share one string.
                        value = valueElemString.intern();
                    }
                }
            } else {
                if (null != DOMUtil.getChildText(fieldElem)) {
                    String textValue = DOMUtil.getChildText(fieldElem).replace('\n',' ').trim();
                    
                    if(null != textValue && !"".equals(textValue))
                        value = textValue.intern();
                }
            }
            // The whole field element, children included, is serialized whichever branch ran.
            this.xml = getXml(fieldElem);
            this.xml = xml.intern();
        }
    }
    /* Accessor Methods */
    public String getValue() {  return value; }
    public MatchItem[] getMatches() {   return matches; }
  
    /**
     * Applies an identity transform without an XML declaration. It logs and returns null on any
     * failure.
     */
    public static String getXml(Element node) {
        try {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            StringWriter buffer = new StringWriter();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(node),new StreamResult(buffer));
            return buffer.toString();
        } catch (Exception ex) {
            logger.error("Failed to convert a DOM element to xml");
        }
        return null;
    }

    /**
     * Parses the XML string from characters and compiles the XPath on each call. Any parse or
     * compile error returns null.
     */
    public static String getNodeValue(String xml, String xpath) {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        try {
            // external entities are not resolved
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setExpandEntityReferences(false);
            // The XML is read as characters, so non-Latin-1 text survives parsing.
            Document doc = documentBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            XPathExpression xPathExpression =  xPath.compile(xpath);
            // String conversion yields the text of the first matching node, or "" when nothing
            // matches.
            Object result = xPathExpression.evaluate(doc, XPathConstants.STRING);
            if (result == null) return null;
            return (String) result;
        } catch (Exception e) {
            return null;
         }
    }

    /**
     * Sample document used only by main.
     */
    private static String testXml = (new StringBuffer())
        .append("<always-set-nodes>\n")
        .append("<node>\n")
        .append("<value>USER-PARAMETER-LIST</value>\n")
        .append("</node>\n")
        .append("<scope>Recursive</scope>\n")
        .append("</always-set-nodes>").toString();

    public static void main(String[] args) throws Exception {
        // This path selects the value element's text, so the output is "value
        // :------USER-PARAMETER-LIST-------".
        String res = getNodeValue(testXml, "/always-set-nodes/node/value");
        System.out.println("value :------" + res + "-------");
   }

}
