package net.jalnero.jmp.utils.RuleProcessor;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

/**
 * One element of a rule: its kind, key, description, the XPath expression that selects the fact,
 * the value it is compared with and the comparison operation.
 */
public class RuleElement {

	/**
	 * Each element has its own XPath object, since XPath objects are not thread-safe.
	 */
	protected final XPath xpath = XPathFactory.newInstance().newXPath();

	private RuleElementTypes nodeType;
	private String name;
	private String description;
	protected String expression;
	private String value;
	private OperationTypes operation;

	/**
	 * This constructor leaves description, expression, value and operation null.
	 */
	public RuleElement(RuleElementTypes nodeType, String name) {
		this.nodeType = nodeType;
		this.name = name;
	}

	public RuleElement(RuleElementTypes nodeType, String key, String desc, String expr, String value) {
		this(nodeType, key);
		this.description = desc;
		this.expression = expr;
		this.value = value;
	}

	public RuleElementTypes getNodeType() {
		return nodeType;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getExpression() {
		return expression;
	}

	public String getValue() {
		return value;
	}

	public OperationTypes getOperation() {
		return operation;
	}

	public void setOperation(OperationTypes operation) {
		this.operation = operation;
	}
}
