/*
 * Parses XML text into DOM Documents, writes nodes back to text, and edits documents along
 * slash-separated paths. The path methods share one walk: split on "/", require the first real
 * segment to equal the root element's name, step into the first child element matching each later
 * segment (optionally narrowed by [@rowId="..."]), then remove, fill or set an attribute on the
 * last match. A missing segment returns the document unchanged; a root mismatch returns null.
 * String helpers handle table-item names, rowId predicates and $variable substitution.
 */
package net.jalnero.jmp.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocUtils {

    public static Document createXmlDoc(String xmlData) {

        InputStream is = null;

        // The text is turned into UTF-8 bytes for the parser, which reads them as UTF-8 unless an
        // XML declaration names another encoding.
        try {
            is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));

            if (is == null) {

                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            /* Keep external entities and DTDs from being fetched */
            try {
                // A parser lacking one of these features throws; the empty catch lets parsing go
                // on with its defaults, and any feature later in the list is then left unset.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception ignored) {
            }
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            // Any configuration or parse error is printed and null is returned, so callers must
            // check for null.
            return docBuilder.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String outputXmlDoc(Node doc) {
        try {
            // A transformer built with no stylesheet copies the node as it is; any failure returns
            // null.
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            String omitDeclaration = "yes";
            // A whole Document is written with an XML declaration; an element or other node is
            // written without one.
            if(doc instanceof Document) {
                omitDeclaration = "no";
            }
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration);

            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);

            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);

            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getRowID(String oname) {

        // Example: f[@rowId="2"] gives 2. The 9 skipped characters are the length of the marker
        // [@rowId=", so index then points at the value's first character.
        int index = oname.indexOf("[@rowId=\"");
        if (index == -1) {
            return null;
        }

        index += 9;

        // A missing closing quote makes indexOf return -1 and substring throw.
        int nxt = oname.indexOf("\"", index);
        return oname.substring(index, nxt);
    }

    /**
     * Follows the first child element whose name matches at each step and removes the last match.
     * If a step finds nothing, nothing is removed. An empty xpath throws at charAt. Returns null
     * when the first segment is not the root name.
     */
    public static Document removeNodeAndChildrenFromXmlDoc(Document doc, String xpath) {
        Element root = doc.getDocumentElement();

        String delimiter = "/";
        // Splitting "/a/b/c" gives ["", "a", "b", "c"]; the leading empty string is why startindex
        // is 1 for absolute paths and 0 for "a/b/c".
        String[] partsOfXPath = xpath.split(delimiter);

        int startindex;
        if(xpath.charAt(0) == '/') {
            startindex = 1;
        } else {
            startindex = 0;
        }

        if(!root.getNodeName().equals(partsOfXPath[startindex])) {
            System.out.println("Error: Root must be the same");

            return null;
        }

        int len = partsOfXPath.length;
        Element currentparent = root;
        Element lastElm = null;

        // The walk starts one segment after the root name, with the root element as the current
        // parent.
        for(int i = startindex + 1; i < len; i++) {

            String oname = partsOfXPath[i];

            int found = 0;
            // Only element children are compared; text and comment nodes are skipped, and the
            // first element with the name wins even when later siblings share it.
            for(Node achild = currentparent.getFirstChild();
                    achild != null; achild = achild.getNextSibling()) {

                if(achild.getNodeType() == Node.ELEMENT_NODE) {
                    if(achild.getNodeName().equals(oname)) {
                        found = 1;
                    } else {

                        continue;
                    }

                } else {

                    continue;
                }

                if(found == 1) {

                    if(i == len - 1) {
                        // The match is detached together with its whole subtree.
                        currentparent.removeChild(achild);
                    } else {
                        // currentparent has next
                        currentparent = (Element) achild;
                    }

                    break;
                }
            }

            // A missing segment stops the walk, so a later name cannot match at the wrong depth.
            if(found != 1) {

                return doc;
            }
        }

        return doc;
    }

    public static Document removeNodeAndChildrenFromXmlDocWithRowId(Document doc, String xpath) {
        Element root = doc.getDocumentElement();

        String delimiter = "/";
        String[] partsOfXPath = xpath.split(delimiter);

        int startindex;
        if(xpath.charAt(0) == '/') {
            startindex = 1;
        } else {
            startindex = 0;
        }

        if(!root.getNodeName().equals(partsOfXPath[startindex])) {
            System.out.println("Error: Root must be the same");

            return null;
        }

        int len = partsOfXPath.length;
        Element currentparent = root;
        Element lastElm = null;

        for(int i = startindex + 1; i < len; i++) {

            String oname = partsOfXPath[i];

            String rowID = getRowID(oname);
            if(rowID != null) {
                // With a predicate present, only the text before "[" is compared as the name, so
                // f[@rowId="2"] is matched as f.
                int idx = oname.indexOf("[");
                oname = oname.substring(0, idx);
            }

            int found = 0;
            for(Node achild = currentparent.getFirstChild();
                    achild != null; achild = achild.getNextSibling()) {

                if(achild.getNodeType() == Node.ELEMENT_NODE) {
                    if(achild.getNodeName().equals(oname)) {
                        if(rowID == null) {
                            found = 1;
                        } else {

                            // A same-named element without an equal rowId attribute is skipped and
                            // the search goes on to later siblings.
                            NamedNodeMap nMap = achild.getAttributes();
                            if(nMap == null) {

                                continue;
                            }

                            Node n = nMap.getNamedItem("rowId");
                            if(n == null) {

                                continue;
                            }

                            String num = n.getNodeValue();
                            if(num != null && num.equals(rowID)) {
                                found = 1;
                            } else {

                                continue;
                            }
                        }
                    } else {

                        continue;
                    }
                } else {

                    continue;
                }

                if(found == 1) {
                    if(i == len - 1) {
                        currentparent.removeChild(achild);

                        /* If the container is empty, we need to remove it too */
                        Element e = currentparent;
                        // Each ancestor with no child nodes and no text is removed from its own
                        // parent, moving upward until a non-empty ancestor or until the parent
                        // reached is not an element. Whitespace text nodes count as children, so
                        // in indented XML the container usually stays.
                        while(e.getChildNodes().getLength() == 0 &&
                                (e.getTextContent() == null || e.getTextContent().length() == 0)) {

                            Node granParent = e.getParentNode();
                            granParent.removeChild(e);
                            if(granParent.getNodeType() != Node.ELEMENT_NODE) {

                                break;
                            }

                            e = (Element)granParent;
                        }
                    } else {
                        // currentparent has next
                        currentparent = (Element) achild;
                    }

                    break;
                }
            }

            // A missing segment stops the walk, so a later name cannot match at the wrong depth.
            if(found != 1) {

                return doc;
            }
        }

        return doc;
    }

    /**
     * Sets the text of the element the full path reaches, using the rowId-aware walk; no element
     * is created, so a path with a missing segment leaves the document as it was.
     */
    public static Document addNewXmlDocNode(Document doc, String xpath, String value) {
        Element root = doc.getDocumentElement();

        String delimiter = "/";
        String[] partsOfXPath = xpath.split(delimiter);

        int startindex;
        if(xpath.charAt(0) == '/') {
            startindex = 1;
        } else {
            startindex = 0;
        }

        if(!root.getNodeName().equals(partsOfXPath[startindex])) {
            System.out.println("Error: Root must be the same");

            return null;
        }

        int len = partsOfXPath.length;
        Element currentparent = root;
        Element lastElm = null;

        for(int i = startindex + 1; i < len; i++) {

            String oname = partsOfXPath[i];

            String rowID = getRowID(oname);
            if(rowID != null) {
                int idx = oname.indexOf("[");
                oname = oname.substring(0, idx);
            }

            int found = 0;
            for(Node achild = currentparent.getFirstChild();
                    achild != null; achild = achild.getNextSibling()) {

                if(achild.getNodeType() == Node.ELEMENT_NODE) {
                    if(achild.getNodeName().equals(oname)) {
                        if(rowID == null) {
                            found = 1;
                        } else {

                            NamedNodeMap nMap = achild.getAttributes();
                            if(nMap == null) {

                                continue;
                            }

                            Node n = nMap.getNamedItem("rowId");
                            if(n == null) {

                                continue;
                            }

                            String num = n.getNodeValue();
                            if(num != null && num.equals(rowID)) {
                                found = 1;
                            } else {

                                continue;
                            }
                        }
                    } else {

                        continue;
                    }
                } else {

                    continue;
                }

                if(found == 1) {
                    if(i == len - 1) {
                        lastElm = (Element) achild;
                    } else {
                        // currentparent has next
                        currentparent = (Element) achild;
                    }

                    break;
                }
            }

            // A missing segment stops the walk.
            if(found != 1) {

                return doc;
            }
        }

        if(lastElm != null) {
            // setTextContent replaces all children of the element, nested elements included, with
            // a single text node holding value.
            lastElm.setTextContent(value);
        }

        return doc;
    }

    /* Example for item name: "item[1]" */
    public static String transformTblItemExp(String tblitem, HashMap<String, String> nameMap) {

        // Example: "item[1]" gives name "item", num "1" and result "item1", and nameMap gains
        // item1 -> item unless that key exists. Without both brackets the result is null.
        int nidx = tblitem.indexOf("[");
        int iidx = tblitem.indexOf("]");
        if(nidx == -1 || iidx == -1) {

            return null;
        }

        String name = tblitem.substring(0, nidx);
        String num = tblitem.substring(nidx + 1, iidx);
        // Only the first "[" and first "]" are used, so "item[1][2]" also gives "item1".
        String newName = name + num;

        /* Key value contains item name, and value contains "item" */
        if(!nameMap.containsKey(newName)) {
            nameMap.put(newName, name);
        }

        return newName;
    }

    public static Document correctTblItemName(Document mydoc, HashMap<String, String> mapList) {

        // For each generated name in mapList, the elements found under that tag are renamed to the
        // stored base name, so "item1" elements become "item" again.
        Iterator itr = mapList.keySet().iterator();
        while(itr.hasNext()) {

            String nname = (String)itr.next();
            String oname = mapList.get(nname);

            NodeList nList = mydoc.getElementsByTagName(nname);
            int nlen = nList.getLength();
            for(int i = 0; i < nlen; i++) {
                Node enode = nList.item(i);

                mydoc.renameNode(enode, null, oname);
            }
        }

        return mydoc;
    }

    public static String postProcessForDeleteConfig(String xmlConfig,
            Set<String> ignoreNodes, String deleteNode) {

        // Parses, removes each ignore path with the plain (rowId-unaware) walk, then writes the
        // result with its declaration.
        Document mydoc = createXmlDoc(xmlConfig);

        if(ignoreNodes != null && ((Set)ignoreNodes).size() > 0) {
            for(Iterator<String> i = ignoreNodes.iterator(); i.hasNext();) {
                String nodeName = i.next();

                mydoc = removeNodeAndChildrenFromXmlDoc(mydoc, nodeName);
            }
        }

        return outputXmlDoc(mydoc);
    }

    /**
     * Uses the plain name walk without rowId predicates and sets attrName to attrVal on the first
     * element the full path reaches; a path that stops early leaves the document unchanged.
     */
    public static Document setAttributes(Document doc, 
                    String xpath, String attrName, String attrVal) {

        Element root = doc.getDocumentElement();

        String delimiter = "/";
        String[] partsOfXPath = xpath.split(delimiter);

        int startindex;
        if(xpath.charAt(0) == '/') {
            startindex = 1;
        } else {
            startindex = 0;
        }

        if(!root.getNodeName().equals(partsOfXPath[startindex])) {
            System.out.println("Error: Root must be the same");

            return null;
        }

        int len = partsOfXPath.length;
        Element currentparent = root;
        Element lastElm = null;

        for(int i = startindex + 1; i < len; i++) {

            String oname = partsOfXPath[i];

            int found = 0;
            for(Node achild = currentparent.getFirstChild();
                    achild != null; achild = achild.getNextSibling()) {

                if(achild.getNodeType() == Node.ELEMENT_NODE) {
                    if(achild.getNodeName().equals(oname)) {
                        found = 1;
                    } else {

                        continue;
                    }

                } else {

                    continue;
                }

                if(found == 1) {

                    if(i == len - 1) {
                        ((Element)achild).setAttribute(attrName, attrVal);
                    } else {
                        // currentparent has next
                        currentparent = (Element) achild;
                    }

                    break;
                }
            }

            // A missing segment stops the walk, so a later name cannot match at the wrong depth.
            if(found != 1) {

                return doc;
            }
        }

        return doc;
    }

    /**
     * Removes bracketed parts from a path: "a/b[1]/c" copies "a/b", jumps to the "]" at index 5,
     * then copies "/c" from index 6, giving "a/b/c". An unclosed "[" returns null.
     */
    public static String removeRowID(String aPath) {

        int endIdx = 0;
        String res = "";

        for(int beginIdx = 0; beginIdx != -1; beginIdx = endIdx + 1) {
            int idx = aPath.indexOf("[", beginIdx);
            if(idx == -1) {
                res = res + aPath.substring(beginIdx);

                break;
            } else {
                res = res + aPath.substring(beginIdx, idx);

                endIdx = aPath.indexOf("]", idx);
                if(endIdx == -1) {

                    return null;
                }
            }
        }

        return res;
    }

    /**
     * Replaces each $name with its value from vMap: with {host=h1}, "$host:80" becomes "h1:80".
     * Returns null as soon as a $ matches no key.
     */
    public static String fillVarValues(String xmlContent, Map<String, String> vMap) {

        int beginIdx = 0;
        String res = "";
        while(true) {

            int dollarIdx = xmlContent.indexOf("$", beginIdx);
            if(dollarIdx == -1) {
                res = res + xmlContent.substring(beginIdx);
                
                break;
            } else {
                res = res + xmlContent.substring(beginIdx, dollarIdx);

                String varBegin = xmlContent.substring(dollarIdx + 1);
                Iterator itr = vMap.keySet().iterator();
                String value = null;
                String varID = null;
                while(itr.hasNext()) {
                    varID = (String)itr.next();
                    // Keys are tried in the map's iteration order and the first key that prefixes
                    // the text after "$" wins, so with keys a and ab the result depends on that
                    // order.
                    if(varBegin.startsWith(varID)) {
                        value = vMap.get(varID);

                        break;
                    }
                }

                if(value == null) {

                    return null;
                }

                res = res + value;

                int varlen = varID.length();
                // Scanning resumes in xmlContent after the dollar sign and the key, so an inserted
                // value is never scanned for further variables.
                beginIdx = dollarIdx + 1 + varlen;
            }
        }
        
        return res;
    }

    /**
     * Same substitution, but a $ that matches no key is copied as is and scanning resumes one
     * character later, so unknown variables stay in the text instead of failing the whole string.
     */
    public static String fillVarValuesWOVerification(String xmlContent, Map<String, String> vMap) {

        int beginIdx = 0;
        String res = "";
        while(true) {

            int dollarIdx = xmlContent.indexOf("$", beginIdx);
            if(dollarIdx == -1) {
                res = res + xmlContent.substring(beginIdx);
                
                break;
            } else {
                res = res + xmlContent.substring(beginIdx, dollarIdx);

                String varBegin = xmlContent.substring(dollarIdx + 1);
                Iterator itr = vMap.keySet().iterator();
                String value = null;
                String varID = null;
                while(itr.hasNext()) {
                    varID = (String)itr.next();
                    if(varBegin.startsWith(varID)) {
                        value = vMap.get(varID);

                        break;
                    }
                }

                if(value != null) {

                    res = res + value;
                    int varlen = varID.length();
                    beginIdx = dollarIdx + 1 + varlen;
                } else {

                    res = res + "$";
                    beginIdx = dollarIdx + 1;
                }
            }
        }
        
        return res;
    }

    public static String fillXpathValues(String xmlContent, Map<String, String> vMap) throws Exception {

        // Same as the three-argument form with no ignore paths.
        return fillXpathValues(xmlContent, vMap, null);
    }

    /**
     * Returns xmlContent untouched when vMap is null. Otherwise each key goes to
     * XmlConfigUtils.evalXpath, each returned node gets its children replaced by what
     * XmlConfigUtils.xml2Node builds from the key's value, ignore paths are removed with rowId
     * awareness, and XmlConfigUtils.doc2Xml writes the result; exceptions from these calls reach
     * the caller.
     */
    public static String fillXpathValues(String xmlContent, Map<String, String> vMap,
                                        Collection<String> ignoreNodes) throws Exception {

        if(null == vMap) {
            return xmlContent;
        }

        Iterator itr = vMap.keySet().iterator();
        Document doc = XmlConfigUtils.constructDom(xmlContent);
        while(itr.hasNext()) {
            String xpath = (String)itr.next();
            String value = vMap.get(xpath);

            NodeList matches = XmlConfigUtils.evalXpath(doc, xpath);
            int matchesLen = matches.getLength();
            for(int i = 0; i < matchesLen; i++) {

                /* Remove all children */
                NodeList kidList = matches.item(i).getChildNodes();
                int kidListLen = kidList.getLength();
                for(int k = 0; k < kidListLen; k++) {

                    // The child list is live, so removing item(0) kidListLen times empties it;
                    // removing item(k) instead would skip every other child.
                    matches.item(i).removeChild(kidList.item(0));
                }

                /* Add the text value */
                matches.item(i).appendChild(XmlConfigUtils.xml2Node(doc, value));
            }
        }

        if(ignoreNodes != null && ((Collection)ignoreNodes).size() > 0) {
            for(Iterator<String> i = ignoreNodes.iterator(); i.hasNext();) {
                String nodeName = i.next();

                // Ignore paths are removed after all values are filled, so a value written inside
                // an ignored node goes with it.
                doc = removeNodeAndChildrenFromXmlDocWithRowId(doc, nodeName);
            }
        }

        return XmlConfigUtils.doc2Xml(doc);
    }


    /** Marks where a configlet password value starts and ends in rendered configuration. */
    public static final String PASSWORD_START_MARKER = "<!--PASSWORD-->";
    public static final String PASSWORD_END_MARKER = "<!--/PASSWORD-->";

    public static String wrapWithPasswordMarkers(String value) {
        // Example: "abc" becomes "<!--PASSWORD-->abc<!--/PASSWORD-->"; null stays null.
        return value == null ? null : PASSWORD_START_MARKER + value + PASSWORD_END_MARKER;
    }

    /** A string value is wrapped; any other value is returned as it is. */
    public static Object wrapWithPasswordMarkers(Object value) {
        return value instanceof String ? wrapWithPasswordMarkers((String) value) : value;
    }

    /**
     * Removes one rowId path from a sample document and prints it; f31 lies under the rowId 3 f,
     * not rowId 2, so the walk stops at that segment and the document prints unchanged.
     */
    public static void main(String[] args) {
        String xmlData = "<a>\n   <b rowId=\"1\">\n        <c>cvalue</c>\n        <d>\n            <e>evalue</e>\n            <f rowId=\"1\"><f11>fvalue11</f11><f12>fvalue12</f12></f>\n            <f rowId=\"2\"><f21>fvalue21</f21><f22>fvalue22</f22></f>\n            <f rowId=\"3\"><f31>fvalue31</f31><f32>fvalue32</f32></f>\n        </d>\n   </b>\n   <b rowId=\"2\">\n        <c>cvalue</c>\n        <d>\n            <e>evalue</e>\n            <f rowId=\"1\"><f11>fvalue11</f11><f12>fvalue12</f12></f>\n            <f rowId=\"2\"><f21>fvalue21</f21><f22>fvalue22</f22></f>\n            <f rowId=\"3\"><f31>fvalue31</f31><f32>fvalue32</f32></f>\n        </d>\n   </b>\n   <x>\n        <y>yvalue</y>\n    </x>\n</a>";
        Document mydoc = createXmlDoc(xmlData);

        mydoc = removeNodeAndChildrenFromXmlDocWithRowId(mydoc, "/a/b[@rowId=\"1\"]/d/f[@rowId=\"2\"]/f31");

        String res = outputXmlDoc(mydoc);
        System.out.println(res);
    }
}
