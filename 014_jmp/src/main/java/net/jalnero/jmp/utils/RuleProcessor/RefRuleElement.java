/*
 * Checks a fact value against the text of nodes selected from a separate reference document, and
 * can build a sub-interface name from a fact document. The full constructor or the setters supply
 * refXPath and refDoc, which must be set before computeReferenceClauseNode evaluates them with the
 * inherited xpath evaluator.
 */
package net.jalnero.jmp.utils.RuleProcessor;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefRuleElement extends RuleElement {

	private String refXPath; 
	private Document refDoc;
	
	public String SUB_INTERFACE_XPATH = "/interface/unit/name";
	public RefRuleElement(RuleElementTypes nodeType, String name) {
		super(nodeType, name);
	}

	public RefRuleElement(RuleElementTypes nodeType, String key, String desc, String expr, String refPath, Document doc) {
		super(nodeType, key, desc, expr, null);
		this.refXPath = refPath;
		this.refDoc = doc;
	}

	/**
	 * Each selected node's text is trimmed, and a value of "all" in any case matches every fact.
	 * EQUALS and NOT_EQUALS compare ignoring case, while PATTERN_MATCH is a case-sensitive
	 * substring test: "eth0/1" contains "eth0". With no nodes, EQUALS and PATTERN_MATCH give false
	 * and NOT_EQUALS gives true. Any other operation gives false.
	 */
	protected boolean computeReferenceClauseNode(String fact) throws XPathExpressionException {
		NodeList refList = (NodeList) xpath.evaluate(refXPath, refDoc, XPathConstants.NODESET);

		switch (getOperation()) {
		case EQUALS:
			for(int i=0;i<refList.getLength(); i++) {
				String value = refList.item(i).getTextContent().trim();
				if (value.equalsIgnoreCase(fact) || value.equalsIgnoreCase("all")) {
					return true;
				}
			}
			return false;
		case NOT_EQUALS:
			for(int i=0;i<refList.getLength(); i++) {
				String value = refList.item(i).getTextContent().trim();
				if ( value.equalsIgnoreCase(fact) || value.equalsIgnoreCase("all")) {
					return false;
				}
			}
			return true;
		case PATTERN_MATCH:
			for(int i=0;i<refList.getLength(); i++) {
				String value = refList.item(i).getTextContent().trim();
				if (value.contains(fact) || value.equalsIgnoreCase("all")) {
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * Returns true only when the inherited expression starts with SUB_INTERFACE_XPATH.
	 */
	public boolean isSubInterfaceXpath() {
		if(expression.startsWith(SUB_INTERFACE_XPATH)) return true;
		return false;
	}

	// Meant for use after isSubInterfaceXpath() returned true.
	public String resolveSubInterface(Document factDoc, Node node) throws XPathExpressionException {
		// Takes the first /interface/name element of factDoc without trimming it, then appends a
		// dot and the trimmed text of node. For example, "Gi0" and " 1 " give "Gi0.1". factDoc
		// needs at least one such element.
		NodeList nl = (NodeList) xpath.evaluate("/interface/name", factDoc, XPathConstants.NODESET);
		String intf = nl.item(0).getTextContent();
		return intf+"."+node.getTextContent().trim();
	}
	
	//-----------------------------------------------------
	// Getters and setters
	//-----------------------------------------------------
	public String getRefXPath() {
		return refXPath;
	}
	public void setRefXPath(String refXPath) {
		this.refXPath = refXPath;
	}
	public Document getRefDoc() {
		return refDoc;
	}
	public void setRefDoc(Document refDoc) {
		this.refDoc = refDoc;
	}
	
}
