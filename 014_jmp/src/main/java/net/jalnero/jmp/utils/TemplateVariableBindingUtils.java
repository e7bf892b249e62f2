/*
 * Replaces $(name) placeholders in XML with resolved values. bindingVariablesWOSchema parses the
 * text and turns each ';'-separated element path of a variable into an XPath that matches only
 * elements whose text is exactly the placeholder. It then passes the document to
 * bindingSingleVariable, which fills in a single value or, when there are several values, repeats
 * the placeholder's parent element once per extra value. outputXmlDoc serializes the edited
 * document back to a string. The XPath helpers build a new factory and compile the expression on
 * every call.
 */
package net.jalnero.jmp.utils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.cmp.xmlconfig.ResolvedVariableValues;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigVariable;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplateVariableBindingUtils {
    private static Logger logger = Logger.getLogger(TemplateVariableBindingUtils.class);

    private static final String testXml = "<configuration>\n"
            + "<system>\n" + "<ntp>\n" + "<server>\n" + "<name>$(myNtpServer)</name>\n" + "</server>\n"
            + "<server>\n" + "<name>myserver2</name>\n" + "</server>\n" + "<server>\n" + "<name>myserver3</name>\n"
            + "</server>\n" + "</ntp>\n" + "</system>\n" + "<snmp>\n" + "<location>$(mylocation)</location>\n"
            + "</snmp>\n" + "</configuration>";

    /**
     * Returns null when the input cannot be parsed; variables with a null or empty value list are
     * skipped and keep their placeholders. For path /configuration/snmp/location and name
     * mylocation, the XPath is /configuration/snmp/location[text()='$(mylocation)'] and the
     * element name used later is location.
     */
    public static String bindingVariablesWOSchema(List<ResolvedVariableValues> rvvs, String xmlData) {
        Document resultDoc = XmlDocUtils.createXmlDoc(xmlData);
        if (resultDoc == null) return null;
        for (ResolvedVariableValues rvv : rvvs) {
            XmlConfigVariable var = rvv.getVariable();
            List<String> values = rvv.getValues();
            if (values == null || values.size() == 0) continue;
            String varName = var.getName();
            String dmiPathAll = var.getDmiPath();
            String[] dmiPathArray = dmiPathAll.split(";");
            for (String dmiPath : dmiPathArray) {
                int indx = dmiPath.lastIndexOf("/");
                String nodeName = dmiPath.substring(indx + 1);
                String xpath = dmiPath + "[text()='$(" + varName + ")']";
                resultDoc = bindingSingleVariable(resultDoc, xpath, nodeName, varName, values);
            }
        }
        return outputXmlDoc(resultDoc);
    }

    /**
     * Returns the same document edited in place, or null if the XPath fails to compile or
     * evaluate; with no match the document comes back untouched.
     */
    private static Document bindingSingleVariable(Document doc, String xpath, String varNodeName, String varName, List<String> values) {
        NodeList nList = null;
        try {
            nList = evalXpath(doc, xpath);
        } catch (XPathExpressionException e) {
            e.printStackTrace();
            return null;
        }
        if (nList == null || nList.getLength() <= 0) return doc;
        // The matches are copied out before any cloning, so the set of nodes processed is fixed
        // before the tree changes.
        ArrayList<Node> nodeRefList = new ArrayList<Node>();
        for (int j = 0; j < nList.getLength(); j++)
        {
            Node node = nList.item(j);
            nodeRefList.add(node);
        }
        for (int j = 0; j < nodeRefList.size(); j++) {
            Node node = nodeRefList.get(j);
            if (values.size() == 1) {
                node.setTextContent(values.get(0));
            } else if (values.size() > 1) {
                // With values sample1 and sample2 for
                // <server><name>$(myNtpServer)</name></server>, one deep copy of server is
                // appended as the last child of ntp. The original then gets sample1 and the copy
                // gets sample2. Copies go to the end of the grandparent, not next to the original.
                ArrayList<Node> parentRefList = new ArrayList<Node>();
                Node parentNode = node.getParentNode();
                parentRefList.add(parentNode);
                Node granyNode = parentNode.getParentNode();
                // values.size() - 1 copies plus the original give one parent per value, so index i
                // of parentRefList lines up with values.get(i).
                for (int i = 0; i < values.size() - 1; i++) {
                    Node cnode = parentNode.cloneNode(true);
                    granyNode.appendChild(cnode);
                    parentRefList.add(cnode);
                }

                try {
                    nList = evalXpath(doc, xpath);
                } catch (XPathExpressionException e) {
                    e.printStackTrace();
                }
                if (parentRefList == null || parentRefList.size() <= 0) continue;
                for (int i = 0; i < values.size(); i++) {
                    Node pnode = parentRefList.get(i);
                    // Looks only at direct children of each parent that carry the last path step's
                    // name, and only the first placeholder found there is replaced.
                    String rpath = "./" + varNodeName + "[text()='$(" + varName + ")']";
                    try {
                        NodeList vnodeList = evalRelativeXpath(pnode, rpath);
                        if (vnodeList == null || vnodeList.getLength() <= 0) continue;
                        Node vnode = vnodeList.item(0);
                        vnode.setTextContent(values.get(i));
                    } catch (XPathExpressionException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return doc;
    }

    public static NodeList evalXpath(Document doc, String xpath) throws XPathExpressionException {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xp = factory.newXPath();
        XPathExpression e = xp.compile(xpath);
        Object res = e.evaluate(doc, XPathConstants.NODESET);
        return (NodeList) res;
    }

    public static NodeList evalRelativeXpath(Node node, String xpath) throws XPathExpressionException {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xp = factory.newXPath();
        XPathExpression e = xp.compile(xpath);
        return (NodeList) e.evaluate(node, XPathConstants.NODESET);
    }

    /**
     * An XML declaration is written only when a whole Document is serialized and is omitted for
     * any other node; any failure is printed and null is returned.
     */
    public static String outputXmlDoc(Node doc) {
        try {
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();

            String omitDeclaration = "yes";
            if (doc instanceof Document) omitDeclaration = "no";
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

    /**
     * Demo over testXml: mylocation has one value and is replaced in place, while myNtpServer has
     * two and makes its server element appear twice.
     */
    public static void main(String[] args) throws Exception {
        XmlDocUtils.createXmlDoc(testXml);
        List<ResolvedVariableValues> rvvs = new ArrayList<ResolvedVariableValues>();
        ResolvedVariableValues rvv = new ResolvedVariableValues();
        XmlConfigVariable var = new XmlConfigVariable();
        var.setName("mylocation");
        var.setDmiPath("/configuration/snmp/location");
        rvv.setVariable(var);
        List<String> values = new ArrayList<String>();
        values.add("sample_snmp");
        rvv.setValues(values);
        rvvs.add(rvv);

        rvv = new ResolvedVariableValues();
        var = new XmlConfigVariable();
        var.setName("myNtpServer");
        var.setDmiPath("/configuration/system/ntp/server/name");
        rvv.setVariable(var);
        values = new ArrayList<String>();
        values.add("sample1");
        values.add("sample2");
        rvv.setValues(values);
        rvvs.add(rvv);

        String res = bindingVariablesWOSchema(rvvs, testXml);
        System.out.print(res);
    }
}
