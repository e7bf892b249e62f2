package net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.provisioning.util.XPathNodeListAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton helper for XPath queries on DOM trees; holds no state, so one shared instance serves
 * every caller.
 */
public class SDEXPathHelper {

	/**
	 * Holder idiom: the instance is created on first call to getInstance, and class initialization
	 * makes that thread-safe without locking.
	 */
	private static class SDEXPathHelperHolder {
		static final SDEXPathHelper _instance = new SDEXPathHelper();
	}

	public static SDEXPathHelper getInstance() {
		return SDEXPathHelperHolder._instance;
	}

	private SDEXPathHelper() {
		// no implementation for now
	}

	public NodeList evaluate(String exprString, Node n)
			throws XPathExpressionException {
		NodeList retVal = null;
		// A fresh XPath per call, since XPath objects are not thread-safe and the instance is
		// shared.
		XPath xpath = XPathFactory.newInstance().newXPath();
		retVal = (NodeList) xpath.evaluate(exprString, n, XPathConstants.NODESET);
		return retVal;
	}
	/**
	 *
	 * @param exprString an XPath expression to be executed on supplied Node. Will always return a set of Elements
	 * @param n an object on which the exprString will be executed
	 * @return an Iterable over set of Elements. Calling this is usually simpler than calling evaluate
	 * followed by getting item from NodeList in a loop and typecasting it to Element
	 * @throws XPathExpressionException
	 */
	public Iterable<Element> evaluateXPathIterator(String exprString, Node n)
			throws XPathExpressionException {
		NodeList retVal = null;
		XPath xpath = XPathFactory.newInstance().newXPath();
		retVal = (NodeList) xpath.evaluate(exprString, n, XPathConstants.NODESET);
            // Iterates the node set as Elements, so expressions selecting attributes or text would
            // not fit this result type.
            return XPathNodeListAdapter.iterator(retVal);

	}

	public NodeList evaluate(String exprString, Document doc)
			throws XPathExpressionException {
		NodeList retVal = null;
		XPath xpath = XPathFactory.newInstance().newXPath();
		retVal = (NodeList) xpath.evaluate(exprString, doc, XPathConstants.NODESET);
		return retVal;
	}

	public Double evaluateNumericResult(String exprString, Node n)
			throws XPathExpressionException {
		Double retVal = null;
		XPath xpath = XPathFactory.newInstance().newXPath();
		// XPath number results are NaN, not null, when the value isn't numeric.
		retVal = (Double) xpath.evaluate(exprString, n, XPathConstants.NUMBER);
		return retVal;
	}

	public String evaluateStringResult(String exprString, Node n)
			throws XPathExpressionException {
		String retVal = null;
		XPath xpath = XPathFactory.newInstance().newXPath();
		retVal = (String) xpath.evaluate(exprString, n, XPathConstants.STRING);
		return retVal;
	}
	
	public Iterable<Element> evaluateXPathIterator(String exprString, Document doc)
	throws XPathExpressionException {
    NodeList retVal = null;
    XPath xpath = XPathFactory.newInstance().newXPath();
    retVal = (NodeList) xpath.evaluate(exprString, doc, XPathConstants.NODESET);
    return XPathNodeListAdapter.iterator(retVal);
}

	public Node getNode(String exprString, Document doc)
			throws XPathExpressionException {
		Node retVal = null;
		NodeList nodelist = evaluate(exprString, doc);
		// Zero or several matches both give null, so an ambiguous expression reads the same as a
		// missing node.
		if (nodelist.getLength() == 1) {
			retVal = nodelist.item(0);
		}
		return retVal;
	}

	/**
	 * Unlike the Document overload, this one swallows expression errors and returns null.
	 */
	public Node getNode(String exprString, Node d) {
		Node retVal = null;
		try {
			NodeList nodelist = evaluate(exprString, d);
			if (nodelist.getLength() == 1) {
				retVal = nodelist.item(0);
			}
		} catch (XPathExpressionException ex) {
			// an invalid expression yields no node
		}

		return retVal;
	}

	public NodeList getNodeList(String exprString, Document doc)
			throws XPathExpressionException {
		NodeList retVal = null;
		NodeList nodelist = evaluate(exprString, doc);
		retVal = nodelist;
		return retVal;
	}

	public List<String> getStrings(String exprString, Document doc)
			throws XPathExpressionException {
		List<String> retList = new ArrayList<String>();
		NodeList nlist = evaluate(exprString, doc);
		for (int i = 0; i < nlist.getLength(); i++) {
			String nodeVal = getString(nlist.item(i));
			// Nodes with empty text, or of types getString(Object) ignores, are dropped, so the
			// list can be shorter than the node set.
			if (!"".equals(nodeVal)) {
				retList.add(nodeVal);
			}
		}
		return retList;
	}

	/**
	 * Gets the boolean of the single node selected by the expression.
	 * 
	 * @param exprString
	 *            The XPath expression.
	 * @param doc
	 *            The document to evaluate against.
	 * @return True if exactly one node matches and its text is "True" otherwise false.
	 */

	public boolean getBoolean(final String exprString, final Document doc)
			throws XPathExpressionException {
		NodeList nlist = evaluate(exprString, doc);
		// A missing or ambiguous match reads as false, not as an error.
		return nlist.getLength() == 1 ? getBoolean(nlist.item(0)) : false;
	}

	/**
	 * Gets the text of the single node selected by the expression.
	 * 
	 * @param exprString
	 *            The XPath expression.
	 * @param doc
	 *            The document to evaluate against.
	 * @return The text of the node, or "" if not exactly one node matches.
	 */
	public String getString(final String exprString, final Document doc)
			throws XPathExpressionException {
		NodeList nlist = evaluate(exprString, doc);
		return nlist.getLength() == 1 ? getString(nlist.item(0)) : "";
	}
	
	/**
	 * Returns the first non-empty single-node value, trying expressions in list order; a later
	 * expression counts only if earlier ones gave nothing.
	 */
	public String getString(final List<String> exprStrings, final Document doc)
	throws XPathExpressionException {
        for (String exprString : exprStrings) {
    	NodeList nlist = evaluate(exprString, doc);
    	if (nlist.getLength() == 1) {
            String value = getString(nlist.item(0));
            if (!value.isEmpty()) {
               return value;
            }
        }
    	}
    	return "";
}

	public double getNumber(final String exprString, final Document doc)
			throws XPathExpressionException {
		// Auto-unboxing the Double; a non-numeric result gives NaN rather than throwing.
		return evaluateNumericResult(exprString, doc);
	}

	public String getStringResult(final String exprString, final Document doc)
	throws XPathExpressionException {
		return evaluateStringResult(exprString, doc);
}

	/**
	 * Gets the text of the single node selected by the expression.
	 * 
	 * @param exprString
	 *            The XPath expression.
	 * @param d
	 *            The DOM node to evaluate against.
	 * @return The text of the node, or "" if not exactly one node matches.
	 */
	public String getString(final String exprString, final Node d)
			throws XPathExpressionException {
		// The object passed should be an xml node.
		NodeList nlist = evaluate(exprString, d);
		return nlist.getLength() == 1 ? getString(nlist.item(0)) : "";
	}

	/**
	 * Gets a String of an object that is a DOM node.
	 * 
	 * @param node
	 *            A DOM object that is a Node.
	 * @return The text of the node.
	 */
	public String getString(final Object node) {
		// Any other node type, or a non-Node, yields "", never null.
		String retVal = "";
		if (node instanceof Node) {
			Node el = (Node) node;
			if (el.getNodeType() == Node.ELEMENT_NODE) {
				// Elements give the concatenated text of all descendants, not only direct text.
				retVal = el.getTextContent();
			} else if (el.getNodeType() == Node.TEXT_NODE
					|| el.getNodeType() == Node.ATTRIBUTE_NODE
					|| el.getNodeType() == Node.CDATA_SECTION_NODE) {
				retVal = el.getNodeValue();
			}
		}
		return retVal;
	}

	/**
	 * Gets the boolean of an object that is a DOM node.
	 * 
	 * @param node
	 *            A DOM object that is a Node.
	 * @return True of the text of the node is "True" otherwise false.
	 */

	public boolean getBoolean(final Object node) {
		// Case-insensitive, so "TRUE" and "True" also count; any other text is false.
		return getString(node).equalsIgnoreCase("true");
	}

	/**
	 * Gets the boolean of an attribute from the node.
	 * 
	 * @param attributeName
	 *            The name of the attribute to retrieve.
	 * @param node
	 *            The DOM node.
	 * @return true if the attribute of the node is "true" otherwise false.
	 */
	public boolean getBoolean(final String attributeName, final Object node) {
		if (node instanceof Node) {
			// Any Node that isn't an Element throws ClassCastException here, since only Node is
			// checked.
			Element el = (Element) node;
			// getAttribute returns "" for an absent attribute, which reads as false.
			return "true".equalsIgnoreCase(el.getAttribute(attributeName));
		}
		return false;
	}

}
