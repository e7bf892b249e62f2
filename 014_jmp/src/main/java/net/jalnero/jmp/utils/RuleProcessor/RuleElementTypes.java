/*
 * Kinds of rule XML elements, keyed by their exact tag. RuleContentHandler finds a kind by
 * comparing a tag with each constant's tag, so an element whose tag is not listed here is skipped.
 */
package net.jalnero.jmp.utils.RuleProcessor;

/**
 * Kinds of elements in the rule XML, one per element tag of RuleConstants.
 */
public enum RuleElementTypes {
	RULE_COLLECTION(RuleConstants.RULE_COLLECTION_ELEMENT_TAG),
	RULE(RuleConstants.RULE_ELEMENT_TAG),
	STRING_CLAUSE(RuleConstants.STRING_CLAUSE_ELEMENT_TAG),
	REFERENCE_CLAUSE(RuleConstants.REFERENCE_CLAUSE_ELEMENT_TAG),
	INT_CLAUSE(RuleConstants.INT_CLAUSE_ELEMENT_TAG),
	COMPLEX_CLAUSE(RuleConstants.COMPLEX_CLAUSE_ELEMENT_TAG),
	LOGICAL_OPERATION(RuleConstants.LOGICAL_OPERATION_ELEMENT_TAG),
	INTERMEDIATE_VALUE(RuleConstants.INTERMEDIATE_VALUE_TAG),
	COMMENT(RuleConstants.COMMENT_ELEMENT_TAG);

	/**
	 * Compared case-sensitively with SAX qualified names.
	 */
	private final String tag;

	RuleElementTypes(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
