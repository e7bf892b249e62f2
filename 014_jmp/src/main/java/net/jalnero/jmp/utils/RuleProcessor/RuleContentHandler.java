/*
 * Evaluates a rule file in one SAX pass against a fact document set beforehand, without building a
 * rule tree. A stack of open Rule and complexClause groups holds the partial results. Each clause
 * is evaluated as soon as its start tag is read and folded into the group on top. A closed
 * complexClause folds its own value into its parent, and a closed Rule adds one RuleValue to the
 * result. setFactDoc must run before each parse because it also clears the result and stack left
 * by the last one. A referenceClause takes whatever reference document is set when its tag is
 * read.
 */
package net.jalnero.jmp.utils.RuleProcessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Evaluates a rule file while it is parsed. Each Rule and complexClause combines the values of its
 * clauses with its operation attribute (AND, the default, OR or XOR); one RuleValue per Rule is
 * collected. stringClause and intClause compare what their xpath selects in the fact document with
 * their value; referenceClause looks the facts up in the reference document. EQUALS and
 * PATTERN_MATCH hold when one selected value matches, NOT_EQUALS and NOT_PATTERN_MATCH when none
 * does.
 */
public class RuleContentHandler extends DefaultHandler {

	/**
	 * Final value of one Rule, named by the Rule's key attribute.
	 */
	public static class RuleValue {
		private final String ruleName;
		private final boolean value;

		RuleValue(String ruleName, boolean value) {
			this.ruleName = ruleName;
			this.value = value;
		}

		public String getRuleName() {
			return ruleName;
		}

		public boolean getValue() {
			return value;
		}
	}

	/**
	 * An open Rule or complexClause with the value folded so far; value stays null until its first
	 * clause arrives.
	 */
	private static class Group {
		final String name;
		final OperationTypes op;
		Boolean value;

		Group(String name, OperationTypes op) {
			this.name = name;
			this.op = op;
		}

		/**
		 * The first value is taken as it is, and each later one is combined with the running
		 * value. With XOR the group is true when an odd number of values are true: true, true,
		 * true gives true ^ true = false, then false ^ true = true. Any operation other than OR or
		 * XOR acts as AND.
		 */
		void add(boolean v) {
			if (value == null)
				value = v;
			else if (op == OperationTypes.OR)
				value = value || v;
			else if (op == OperationTypes.XOR)
				value = value ^ v;
			else
				value = value && v;
		}
	}

	private Document factDoc;
	private Document refDoc;
	private final ArrayList<RuleValue> result = new ArrayList<RuleValue>();
	/**
	 * The innermost open group is on top; every clause folds into the top group, so clauses must
	 * sit inside a Rule.
	 */
	private final Deque<Group> groups = new ArrayDeque<Group>();

	public void setRefDoc(String xmlDoc) throws RuleProcessorException {
		refDoc = RuleProcessor.parse(xmlDoc);
	}

	public void setRefDoc(Document doc) {
		refDoc = doc;
	}

	/**
	 * Resets per parse so one handler serves many documents in turn; getResult hands out this same
	 * list, which the next call empties.
	 */
	void setFactDoc(Document doc) {
		factDoc = doc;
		result.clear();
		groups.clear();
	}

	public List<RuleValue> getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// Tags with no RuleElementTypes constant are skipped here and in endElement.
		RuleElementTypes type = typeOf(qName);
		if (type == null)
			return;
		String key = attrs.getValue(RuleConstants.KEY_ATTR_TAG);
		String op = attrs.getValue(RuleConstants.OPERATION_ATTR_TAG);
		switch (type) {
		case RULE:
		case COMPLEX_CLAUSE:
			// A Rule or complexClause without an operation attribute combines as AND.
			groups.push(new Group(key, op == null ? OperationTypes.AND : OperationTypes.lookup(op)));
			break;
		case STRING_CLAUSE:
		case INT_CLAUSE:
		case REFERENCE_CLAUSE:
			// A referenceClause takes the reference xpath instead of a value, plus the reference
			// document current at this moment.
			RuleElement clause = type == RuleElementTypes.REFERENCE_CLAUSE
					? new RefRuleElement(type, key, attrs.getValue(RuleConstants.DESCRIPTION_ATTR_TAG),
							attrs.getValue(RuleConstants.XPATH_ATTR_TAG),
							attrs.getValue(RuleConstants.REFERENCE_XPATH_ATTR_TAG), refDoc)
					: new RuleElement(type, key, attrs.getValue(RuleConstants.DESCRIPTION_ATTR_TAG),
							attrs.getValue(RuleConstants.XPATH_ATTR_TAG), attrs.getValue(RuleConstants.VALUE_ATTR_TAG));
			clause.setOperation(OperationTypes.lookup(op));
			try {
				// The clause counts once, at its start tag; its end tag changes nothing.
				groups.peek().add(evaluate(clause));
			} catch (XPathExpressionException e) {
				// The clause key goes into the message so the failing clause can be located;
				// parsing stops at the first such error.
				throw new SAXException("Rule clause " + key + ": " + e.getMessage(), e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		RuleElementTypes type = typeOf(qName);
		if (type == RuleElementTypes.RULE) {
			Group g = groups.pop();
			// A Rule whose clauses gave no value, such as an empty Rule, counts as false.
			result.add(new RuleValue(g.name, Boolean.TRUE.equals(g.value)));
		} else if (type == RuleElementTypes.COMPLEX_CLAUSE) {
			Group g = groups.pop();
			// The parent must be an open group, so a complexClause only nests inside a Rule or
			// another complexClause.
			groups.peek().add(Boolean.TRUE.equals(g.value));
		}
	}

	/**
	 * Linear match of the qualified tag name against each constant's tag, exact and
	 * case-sensitive.
	 */
	private static RuleElementTypes typeOf(String tag) {
		for (RuleElementTypes t : RuleElementTypes.values())
			if (t.getTag().equals(tag))
				return t;
		return null;
	}

	private boolean evaluate(RuleElement clause) throws XPathExpressionException {
		if (clause instanceof RefRuleElement) {
			RefRuleElement ref = (RefRuleElement) clause;
			// NOT_EQUALS and NOT_PATTERN_MATCH must hold for every selected value, the others for one of them
			boolean every = ref.getOperation() == OperationTypes.NOT_EQUALS
					|| ref.getOperation() == OperationTypes.NOT_PATTERN_MATCH;
			// The first fact that breaks the default decides. For EQUALS, a fact whose reference
			// check is true returns true at once; for NOT_EQUALS, a fact whose check is false
			// returns false at once. With no fact selected the default stands, so NOT_EQUALS over
			// an empty set is true and EQUALS is false.
			NodeList facts = (NodeList) ref.xpath.evaluate(ref.getExpression(), factDoc, XPathConstants.NODESET);
			for (int i = 0; i < facts.getLength(); i++) {
				// Sub-interface xpaths hand the fact node to the element to resolve; other facts
				// use their trimmed text.
				String fact = ref.isSubInterfaceXpath() ? ref.resolveSubInterface(factDoc, facts.item(i))
						: facts.item(i).getTextContent().trim();
				if (ref.computeReferenceClauseNode(fact) != every)
					return !every;
			}
			return every;
		}
		if (clause.getNodeType() == RuleElementTypes.INT_CLAUSE) {
			// XPath NUMBER turns the selection into one number; no node or non-numeric text gives
			// NaN, which fails every comparison here. For fact 5 and value 3, cmp is 1, so
			// GREATER_THAN and NOT_EQUALS hold.
			Double fact = (Double) clause.xpath.evaluate(clause.getExpression(), factDoc, XPathConstants.NUMBER);
			if (fact.isNaN())
				return false;
			int cmp = fact.compareTo(Double.valueOf(clause.getValue()));
			switch (clause.getOperation()) {
			case EQUALS: return cmp == 0;
			case NOT_EQUALS: return cmp != 0;
			case GREATER_THAN: return cmp > 0;
			case LESS_THAN: return cmp < 0;
			case GREATER_THAN_OR_EQUAL_TO: return cmp >= 0;
			case LESS_THAN_OR_EQUAL_TO: return cmp <= 0;
			// PATTERN_MATCH and any other operation are false for an intClause.
			default: return false;
			}
		}
		NodeList facts = (NodeList) clause.xpath.evaluate(clause.getExpression(), factDoc, XPathConstants.NODESET);
		OperationTypes op = clause.getOperation();
		boolean pattern = op == OperationTypes.PATTERN_MATCH || op == OperationTypes.NOT_PATTERN_MATCH;
		boolean found = false;
		// The loop stops at the first matching fact. A pattern must match the whole trimmed text:
		// "ge-.*" matches "ge-0/0/1" but not "xe-ge-1".
		for (int i = 0; i < facts.getLength() && !found; i++) {
			String fact = facts.item(i).getTextContent().trim();
			found = pattern ? Pattern.compile(clause.getValue()).matcher(fact).matches() : fact.equals(clause.getValue());
		}
		// With no fact selected, found stays false, so EQUALS and PATTERN_MATCH fail and their
		// negations hold; comparisons such as GREATER_THAN are false for string clauses.
		switch (op) {
		case EQUALS:
		case PATTERN_MATCH: return found;
		case NOT_EQUALS:
		case NOT_PATTERN_MATCH: return !found;
		default: return false;
		}
	}
}
