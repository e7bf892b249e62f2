package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One column a report type offers: its attribute name, the label shown, its type, and whether it
 * is selected by default and can be filtered on.
 */
@XmlRootElement(name = "reportAttribute")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReportAttributeMO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * With field access each field name is its XML element name, so renaming a field changes the
	 * XML.
	 */
	private String name;
	private String displayName;
	private String type;
	/**
	 * Both flags are false when absent from the XML.
	 */
	private boolean selected;
	private boolean filterable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isFilterable() {
		return filterable;
	}

	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}
}
