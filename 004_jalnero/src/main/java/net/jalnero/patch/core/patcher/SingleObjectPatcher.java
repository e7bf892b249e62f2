/*
 * Applies a patch to one JAXB object by editing its XML form. The object is marshalled, each
 * operation's sel XPath is evaluated on the resulting DOM, and the operation's content is removed,
 * appended or substituted there. The edited document is then unmarshalled into a new instance of
 * the same class. When a request is given, the new object is also sent as a PUT to the request's
 * path, and it is returned in either case. Operations apply in order to one shared document, so
 * later selectors see earlier edits. generateDocument and getNode are static XPath helpers for
 * copying a node between documents.
 */
package net.jalnero.patch.core.patcher;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.ws.rs.WebApplicationException;
import javax.xml.bind.JAXB;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.etag.interceptors.EtagPatchInterceptor;
import net.jalnero.etag.utils.RequestCaller;
import net.jalnero.patch.core.model.AbstractPatchAttributeChange;
import net.jalnero.patch.core.model.FilterCondition;
import net.jalnero.patch.core.model.IncorrectPatchException;
import net.jalnero.patch.core.model.PatchModel;

import org.jboss.resteasy.core.ResourceMethod;
import org.jboss.resteasy.spi.HttpRequest;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SingleObjectPatcher implements IPatchModelExecutor {
    @Override
    public Object execute(PatchModel model, Object _self, HttpRequest request) throws IncorrectPatchException {

        // Marshalling requires _self to be JAXB-bindable; the text is parsed back into a DOM so
        // that XPath and node edits can be made on it.
        StringWriter sw = new StringWriter();
        JAXB.marshal(_self, sw);
        String string = sw.toString();

        try {
            Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(string)));
            XPathFactory newInstance = XPathFactory.newInstance();
            XPath xpath = newInstance.newXPath();

            // Every operation evaluates its selector and imports its element before its kind is
            // checked, so a bad XPath fails whatever the kind.
            for (AbstractPatchAttributeChange ch : model.getOperations()) {

                FilterCondition condition = ch.getCondition();
                String conditionxpath = condition.getValue();
                // Selectors run from the document node, so an absolute path such as /item/name
                // starts at the marshalled root element.
                NodeList result = (NodeList) xpath.evaluate(conditionxpath, parse, XPathConstants.NODESET);

                Node element = ch.getElement();
                // The operation element is imported deeply into the target document, which lets
                // its children be inserted there; the import is a copy, so the patch document
                // itself is untouched.
                Node name = parse.importNode(element, true);

                switch (ch.getKind()) {
                case REMOVE: {
                    if (result.getLength() == 0) {
                        throw new IncorrectPatchException("Node " + conditionxpath + " not found");
                    }
                    // Every matched node is removed. Elements and text are detached from their
                    // parent, while attributes, whose DOM parent is null, are removed through
                    // their owner element.
                    for (int i2 = 0; i2 < result.getLength(); i2++) {
                        Node item = result.item(i2);
                        Node parentNode = item.getParentNode();
                        if (parentNode != null) {
                            parentNode.removeChild(item);
                        } else {
                            if (item instanceof Attr) {
                                Attr a = (Attr) item;
                                Element ownerElement = a.getOwnerElement();
                                ownerElement.removeAttribute(a.getName());
                            }
                        }
                    }
                }
                    break;
                case ADD: {
                    if (result.getLength() == 0) {
                        throw new IncorrectPatchException("Node " + conditionxpath + " not found");
                    }
                    for (int i2 = 0; i2 < result.getLength(); i2++) {
                        Node item = result.item(i2);
                        // Without a type attribute on the operation, the first child element of
                        // the copied content is appended to the matched node.
                        Node typeAttribute = element.getAttributes().getNamedItem("type");
                        if (typeAttribute == null) {
                            NodeList childNodes = name.getChildNodes();
                            searchElement:
                            for (int i3 = 0; i3 < childNodes.getLength(); i3++) {
                                Node item2 = childNodes.item(i3);
                                if (item2 instanceof Element == false)
                                    continue;
                                item.appendChild(item2);
                                break searchElement;
                            }
                        } else {
                            // With type, its value minus the first character names an attribute,
                            // which is set to the content's text on each match; type="@id" with
                            // content 42 sets id="42". An empty type value changes nothing.
                            String nodeValue = typeAttribute.getNodeValue();
                            if (nodeValue.length() > 0) {
                                ((Element) item).setAttribute(nodeValue.substring(1), name.getTextContent());
                            }
                        }
                    }
                }
                    break;
                case REPLACE: {
                    Node parent = null;
                    // Leading slashes are dropped and the selector is split into steps, whose last
                    // step names the tag the content must have. For example, /order/customer/name
                    // gives order, customer and name, and the content must be a name element.
                    String[] split = conditionxpath.replaceFirst("^/+", "").split("/");
                    String string2 = split[split.length - 1];
                    // When nothing matches, the path is built. The first step is evaluated
                    // relative to the document, each middle step takes the first descendant of
                    // that name or creates a child, and each content element is appended under the
                    // final parent after its first same-named descendant is removed.
                    if (result.getLength() == 0) {
                        XPath xpath2 = XPathFactory.newInstance().newXPath();

                        // A missing first step cannot be created, so it fails with
                        // IncorrectPatchException.
                        Node parent2 = (Node) xpath2.evaluate(split[0], parse, XPathConstants.NODE);
                        if (parent2 == null)
                            throw new IncorrectPatchException("Parent node " + split[0] + " not found");
                        for (int i3 = 1; i3 < split.length - 1; i3++) {
                            try {
                                Node next = ((Element) parent2).getElementsByTagName(split[i3]).item(0);
                                if (next == null) {
                                    next = parent2.getOwnerDocument().createElement(split[i3]);
                                    parent2.appendChild(next);
                                }
                                parent2 = next;
                            } catch (Exception e2) {
                                Element createElement = parent2.getOwnerDocument().createElement(split[i3]);
                                parent2.appendChild(createElement);
                                parent2 = createElement;
                            }
                        }
                        parent = parent2;

                        NodeList childNodes = name.getChildNodes();
                        for (int i3 = 0; i3 < childNodes.getLength(); i3++) {
                            Node item4 = childNodes.item(i3);
                            if (item4 instanceof Element == false)
                                continue;
                            // Every element in the content must carry the last step's tag, or the
                            // patch is refused.
                            if (!item4.getNodeName().equals(string2)) {
                                throw new IncorrectPatchException("XML tag doesn't match sel attribute");
                            }
                            Node item3 = null;
                            try {
                                item3 = ((Element) parent).getElementsByTagName(item4.getNodeName()).item(0);
                            } catch (Exception e) {
                            }
                            if (item3 != null)
                                parent.removeChild(item3);
                            parent.appendChild(item4);
                        }
                        // This break leaves the switch, so the match loop below does not run for a
                        // path built here.
                        break;
                    }
                    // With matches, attributes take the content's text as their value, and
                    // elements are swapped for the first content element. For example,
                    // sel="/item/@id" with content 7 sets id to 7.
                    for (int i2 = 0; i2 < result.getLength(); i2++) {
                        Node item = result.item(i2);
                        if (item instanceof Attr) {
                            item.setNodeValue(name.getTextContent());
                        }
                        if (item instanceof Element) {
                            NodeList childNodes = name.getChildNodes();
                            searchElement:
                            for (int i3 = 0; i3 < childNodes.getLength(); i3++) {
                                Node item4 = childNodes.item(i3);
                                if (item4 instanceof Element == false)
                                    continue;
                                if (!item4.getNodeName().equals(string2)) {
                                    throw new IncorrectPatchException("XML tag doesn't match sel attribute");
                                }
                                item.getParentNode().replaceChild(item4, item);
                                break searchElement;
                            }
                        }
                    }
                }
                    break;
                default:
                    break;
                }
            }
            //If we are here , we have a new object
            Object unmarshal = JAXB.unmarshal(new DOMSource(parse), _self.getClass());
            ResourceMethod m = EtagPatchInterceptor.getMethod();
            // With a null request, as from applyPatchObject, no PUT is sent and the object is only
            // returned.
            if(request!=null)
                put(unmarshal, m , request);
            return unmarshal;
        } catch (Exception e) {
            // IncorrectPatchException and WebApplicationException pass through. XPath errors
            // become IncorrectPatchException using the exception's message, or its cause's message
            // when it has none, and anything else is wrapped in IllegalStateException.
            if (e instanceof IncorrectPatchException) {
                throw (IncorrectPatchException) e;

            } else if (e instanceof XPathException) {
                throw new IncorrectPatchException("Incorrect xpath expression:" + (e.getMessage() == null ? e.getCause().getMessage() : e.getMessage()));
            } else if (e instanceof WebApplicationException) {
                throw (WebApplicationException) e;
            } else {
                throw new IllegalStateException(e);
            }

        }
    }

    /**
     * 
     * @param doc1
     *            : The target document
     * @param doc2
     *            : The source of nodes to copy from
     * @param xPathOfNodesCopyTo
     *            :
     * @param xpathOfNodesCopyFrom
     */
    public static void generateDocument(Document doc1, Document doc2, String xPathOfNodesCopyTo, String xpathOfNodesCopyFrom) {

        if (null != doc1) {
            try {
                // Copies the first node that xpathOfNodesCopyFrom matches in doc2 into doc1,
                // appending it as the last child of the first node that xPathOfNodesCopyTo matches
                // there; with a null doc1 nothing happens.
                Node element = getNode(doc2, xpathOfNodesCopyFrom);
                Node dest = doc1.importNode(element, true);

                Node node = getNode(doc1, xPathOfNodesCopyTo);
                node.insertBefore(dest, null);

            } catch (Exception ex) {

                new IncorrectPatchException(ex.getMessage());
            }

        }
    }

    /**
     * @param doc
     * @param strXpathExpression
     *            : Xpath of the node to obtain
     * @return Node
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws XPathExpressionException
     */
    public static Node getNode(Document doc, String strXpathExpression) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
        // Compiles the expression on a new XPath object and returns the first matching node in
        // document order, or null when nothing matches.
        XPath xpath = XPathFactory.newInstance().newXPath();

        XPathExpression expr = xpath.compile(strXpathExpression);

        Object result = expr.evaluate(doc, XPathConstants.NODE);
        return (Node) result;
    }

    private void put(Object unmarshal, ResourceMethod resourceMethod, HttpRequest request) {
        StringWriter s = new StringWriter();
        JAXB.marshal(unmarshal, s);
        
        // The patched object itself is the PUT body, sent to the path of the current request.
        RequestCaller.doCall(request.getPreprocessedPath(), "PUT", unmarshal);
    }

}
