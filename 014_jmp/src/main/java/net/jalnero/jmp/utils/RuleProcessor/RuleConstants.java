/*
 * Holds the string names used for rule XML elements and attributes: the rule collection and rule
 * tags, the string, reference and int clause kinds, complex clauses, logical operations,
 * intermediate values and comments. It also names the key, description, xpath, operation, value
 * and refXpath attributes, plus the errorMessage name.
 */
package net.jalnero.jmp.utils.RuleProcessor;

public class RuleConstants {

	public static final String RULE_COLLECTION_ELEMENT_TAG = "Rules";
	public static final String RULE_ELEMENT_TAG = "Rule";
	public static final String STRING_CLAUSE_ELEMENT_TAG = "stringClause";
	public static final String REFERENCE_CLAUSE_ELEMENT_TAG = "referenceClause";
	public static final String INT_CLAUSE_ELEMENT_TAG = "intClause";

	public static final String COMPLEX_CLAUSE_ELEMENT_TAG = "complexClause";
	public static final String LOGICAL_OPERATION_ELEMENT_TAG = "logicalOperation";
	public static final String INTERMEDIATE_VALUE_TAG = "intermediateValue";

	public static final String COMMENT_ELEMENT_TAG = "comment";

	public static final String KEY_ATTR_TAG = "key";
	public static final String DESCRIPTION_ATTR_TAG = "description";
	public static final String XPATH_ATTR_TAG = "xpath";
	public static final String OPERATION_ATTR_TAG = "operation";
	public static final String VALUE_ATTR_TAG = "value";
	public static final String REFERENCE_XPATH_ATTR_TAG = "refXpath";

	public static final String RULE_ERROR_MESSAGE = "errorMessage";

}
