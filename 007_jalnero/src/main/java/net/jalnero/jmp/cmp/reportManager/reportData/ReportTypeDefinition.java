package net.jalnero.jmp.cmp.reportManager.reportData;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.cmp.reportManager.SortDirType;

/**
 * What a report type asks of its data source: the attributes, the sort, the tag filter, and where
 * the rows come from (an entity class, or a getter of a session bean returning DSClass objects).
 */
public class ReportTypeDefinition implements Serializable {

	/**
	 * Fixed at 1L. Field changes keep old serialized definitions loadable, with new fields
	 * defaulted.
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * Null until set. getAttributes returns this same collection, so edits through it change the
	 * definition.
	 */
	private Collection<ReportAttribute> attributes;
	private String sortBy;
	private SortDirType sortDirection;
	private String tag;
	/**
	 * Same three source fields as on ReportAttribute. There they can name a different source for
	 * one column.
	 */
	private String DSClass;
	private String DSGetter;
	private String SLSBName;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Collection<ReportAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(Collection<ReportAttribute> attributes) {
		this.attributes = attributes;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public SortDirType getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(SortDirType sortDirection) {
		this.sortDirection = sortDirection;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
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
