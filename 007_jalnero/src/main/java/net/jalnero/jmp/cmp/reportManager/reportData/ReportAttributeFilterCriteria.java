package net.jalnero.jmp.cmp.reportManager.reportData;

import java.io.Serializable;

/**
 * One filter on a report attribute: the operator and the value it compares with. The operators
 * print as the query words they stand for, so they go into a FilterCriteria tree as they are.
 */
public class ReportAttributeFilterCriteria implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms stay loadable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;

	public enum FilterOperator {
		EQUAL("="), LIKE("like"), LESS_THAN("<"), GREATER_THAN(">"), LESS_EQUAL_THAN("<="),
		GREATER_EQUAL_THAN(">="), IS_NULL("is"), AND("and"), OR("or");

		private String op;

		private FilterOperator(String op) {
			this.op = op;
		}

		/**
		 * Gives the query word, not the constant name: LESS_EQUAL_THAN prints "<=" and IS_NULL
		 * prints "is". FilterOperator.valueOf("<=") throws, so parse by name() instead.
		 */
		public String toString() {
			return op;
		}
	}

	private FilterOperator operator;
	private Object value;

	/**
	 * Leaves operator and value null until the setters run.
	 */
	public ReportAttributeFilterCriteria() {
	}

	public ReportAttributeFilterCriteria(FilterOperator operator, Object value) {
		this.operator = operator;
		this.value = value;
	}

	public FilterOperator getOperator() {
		return operator;
	}

	public void setOperator(FilterOperator operator) {
		this.operator = operator;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
