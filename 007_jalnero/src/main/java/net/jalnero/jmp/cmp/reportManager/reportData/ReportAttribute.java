package net.jalnero.jmp.cmp.reportManager.reportData;

import java.io.Serializable;
import java.util.Collection;

/**
 * One column of a report: its attribute name and type, an optional "$F{name}" expression, whether
 * it is shown or is the join column, its filters, the ';'-separated choices of a LIST, and the data
 * source it comes from when that differs from the report's own.
 */
public class ReportAttribute implements Serializable {

	/**
	 * Fixed at 1L. Adding or removing fields keeps old serialized forms loadable, with the new
	 * fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The attribute types; each prints as its lower-case name and knows the class its values have.
	 */
	public enum AttributeType {
		/**
		 * DATE, DATE_TIME and IP_LONG all map to java.lang.Long and LIST maps to java.lang.String.
		 * Code that picks a class by toClassType cannot tell these apart; only the constant itself
		 * can.
		 */
		STRING("java.lang.String"), INTEGER("java.lang.Integer"), LONG("java.lang.Long"),
		BOOLEAN("java.lang.Boolean"), DATE("java.lang.Long"), DATE_TIME("java.lang.Long"),
		IP_LONG("java.lang.Long"), LIST("java.lang.String");

		private String classType;

		private AttributeType(String classType) {
			this.classType = classType;
		}

		public String toClassType() {
			return classType;
		}

		/**
		 * Prints the lower-case name, so DATE_TIME prints "date_time". AttributeType.valueOf needs
		 * the upper-case name and throws on this text.
		 */
		public String toString() {
			return name().toLowerCase();
		}
	}

	private String name;
	private String expression;
	private AttributeType type;
	private boolean selected;
	private boolean join;
	/**
	 * Null until setFilters runs. The getter hands out the stored collection itself, so changes
	 * made through it change this attribute.
	 */
	private Collection<ReportAttributeFilterCriteria> filters;
	private String choices;
	private String DSClass;
	private String DSGetter;
	private String SLSBName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public AttributeType getType() {
		return type;
	}

	public void setType(AttributeType type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}

	public Collection<ReportAttributeFilterCriteria> getFilters() {
		return filters;
	}

	public void setFilters(Collection<ReportAttributeFilterCriteria> filters) {
		this.filters = filters;
	}

	public String getChoices() {
		return choices;
	}

	public void setChoices(String choices) {
		this.choices = choices;
	}

	public String getDSClass() {
		return DSClass;
	}

	public void setDSClass(String dSClass) {
		DSClass = dSClass;
	}

	public String getDSGetter() {
		return DSGetter;
	}

	public void setDSGetter(String dSGetter) {
		DSGetter = dSGetter;
	}

	public String getSLSBName() {
		return SLSBName;
	}

	public void setSLSBName(String sLSBName) {
		SLSBName = sLSBName;
	}
}
