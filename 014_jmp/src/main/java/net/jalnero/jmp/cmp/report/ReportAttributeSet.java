/*
 * Mutable holder that groups what a report needs: its attribute list, data rows, type definition
 * and sort key. It also stores three strings that name the session bean, the data-source class and
 * the getter. There is no logic or validation here; callers fill and read the fields through the
 * accessors.
 */
package net.jalnero.jmp.cmp.report;

import java.util.Collection;

import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttribute;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;

public class ReportAttributeSet {
	private String SLSBName;
	private String DSClass;
	private String DSGetter;
	/**
	 * Attribute descriptions that also drive filter building and row ordering.
	 */
	private Collection<ReportAttribute> attributes;
	/**
	 * Each row orders itself by its join attribute value.
	 */
	private Collection<ReportDataMap> rows;
	private ReportTypeDefinition def;
	/**
	 * Stored as given, with no check against the attribute names.
	 */
	private String sortBy;
	
	public String getSLSBName() {
		return SLSBName;
	}
	public void setSLSBName(String sLSBName) {
		SLSBName = sLSBName;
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
	public Collection<ReportAttribute> getAttributes() {
		return attributes;
	}
	public void setAttributes(Collection<ReportAttribute> attributes) {
		this.attributes = attributes;
	}
	public Collection<ReportDataMap> getRows() {
		return rows;
	}
	public void setRows(Collection<ReportDataMap> rows) {
		this.rows = rows;
	}
	public ReportTypeDefinition getDef() {
		return def;
	}
	public void setDef(ReportTypeDefinition def) {
		this.def = def;
	}
	public String getSortBy() {
		return sortBy;
	}
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
}
