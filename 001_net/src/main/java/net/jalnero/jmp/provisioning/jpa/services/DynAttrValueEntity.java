/*
 * JPA entity for the DynAttrValue table. It stores one dynamic attribute value: path name, label,
 * XPath, sub name, string min, max and increment bounds, and several byte flags and codes. The
 * value is lower-cased both when it is set and when it is read. clone() copies every field through
 * the getters and setters into a new instance with id 0. equals() and hashCode() cover the id, the
 * five byte fields and five of the strings, but not minvalue, maxvalue or increment.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "DynAttrValue")
public class DynAttrValueEntity extends OptimisticEntity {

	@Basic
	@Column(name = "path_name", nullable = true, length=32)
	private String pathName;

	@Basic
	@Column(name = "value", length=32)
	private String value;

	@Basic
	@Column(name = "label", nullable = true, length=32)
	private String label;

	@Basic
	@Column(name = "xpath", length=1024)
	private String xpath;

	@Basic
	@Column(name = "subName", length=32)
	private String subName;

	/**
	 * The flag fields are plain bytes with column length 1. The code does not limit them to 0 or
	 * 1.
	 */
	@Basic
	@Column(name = "isDynamic", nullable = false, length=1)
	private byte isDynamic;

	/**
	 * The backticks are part of the mapped column name, so they are passed on as identifier
	 * quoting to the provider and database.
	 */
	@Basic
	@Column(name = "`minvalue`", length=32)
	private String minvalue;

	@Basic
	@Column(name = "`maxvalue`", length=32)
	private String maxvalue;

	@Basic
	@Column(name = "increment", length=32)
	private String increment;

	@Basic
	@Column(name = "editable", nullable = false, length=1)
	private byte editable;

	@Basic
	@Column(name = "visible", nullable = false, length=1)
	private byte visible;

	/**
	 * Unlike the other byte columns this one is nullable in the schema, but the primitive field
	 * itself can never hold null.
	 */
	@Basic
	@Column(name = "data_source", length=3)
	private byte dataSource;

	@Basic
	@Column(name = "value_type", nullable = false, length=3)
	private byte valueType;

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * Lower-cases on read as well, so the result is lower case even when the field holds mixed
	 * case. equals() and hashCode() read the field directly, not through this getter.
	 */
	public String getValue() {
		return value != null ? value.toLowerCase() : null;
	}

	/**
	 * String.toLowerCase() uses the default locale. For example, "ON" is stored as "on", and null
	 * stays null.
	 */
	public void setValue(String value) {
		this.value = value != null ? value.toLowerCase() : null;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public byte isDynamic() {
		return isDynamic;
	}

	public void setDynamic(byte aDynamic) {
		isDynamic = aDynamic;
	}

	public String getMinValue() {
		return minvalue;
	}

	public void setMinValue(String minvalue) {
		this.minvalue = minvalue;
	}

	public String getMaxValue() {
		return maxvalue;
	}

	public void setMaxValue(String maxvalue) {
		this.maxvalue = maxvalue;
	}

	public String getIncrement() {
		return increment;
	}

	public void setIncrement(String increment) {
		this.increment = increment;
	}

	public byte getEditable() {
		return editable;
	}

	public void setEditable(byte editable) {
		this.editable = editable;
	}

	public byte getVisible() {
		return visible;
	}

	public void setVisible(byte visible) {
		this.visible = visible;
	}

	public byte getDataSource() {
		return dataSource;
	}

	public void setDataSource(byte dataSource) {
		this.dataSource = dataSource;
	}

	public byte getValueType() {
		return valueType;
	}

	public void setValueType(byte valueType) {
		this.valueType = valueType;
	}

	/**
	 * Exact class match is required. Two entries that differ only in minvalue, maxvalue or
	 * increment compare equal, because those fields are not checked.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DynAttrValueEntity that = (DynAttrValueEntity) o;

		if (dataSource != that.dataSource)
			return false;
		if (editable != that.editable)
			return false;
		if (id != that.id)
			return false;
		if (valueType != that.valueType)
			return false;
		if (visible != that.visible)
			return false;
		if (pathName != null ? !pathName.equals(that.pathName) : that.pathName != null)
			return false;
		if (value != null ? !value.equals(that.value) : that.value != null)
			return false;
		if (isDynamic != that.isDynamic)
			return false;
		if (xpath != null ? !xpath.equals(that.xpath) : that.xpath != null)
			return false;
		if (subName != null ? !subName.equals(that.subName) : that.subName != null)
			return false;
		if (label != null ? !label.equals(that.label) : that.label != null)
			return false;

		return true;
	}

	/**
	 * Each byte field is added as its sign-extended int value. For example, a valueType of -1 adds
	 * -1, not 255. The fields included match those in equals().
	 */
	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + (pathName != null ? pathName.hashCode() : 0);
		result = 31 * result + (value != null ? value.hashCode() : 0);
		result = 31 * result + (xpath != null ? xpath.hashCode() : 0);
		result = 31 * result + (subName != null ? subName.hashCode() : 0);
		result = 31 * result + isDynamic;
		result = 31 * result + editable;
		result = 31 * result + visible;
		result = 31 * result + dataSource;
		result = 31 * result + valueType;
		result = 31 * result + (label != null ? label.hashCode() : 0);
		return result;
	}

	/**
	 * Because it starts from a new object, all fields are copied explicitly through the accessors
	 * rather than by Object.clone().
	 */
	public Object clone() {
		DynAttrValueEntity newObj = new DynAttrValueEntity();
		newObj.setId(0);
		newObj.setSubName(this.getSubName());
		newObj.setDataSource(this.getDataSource());
		newObj.setDynamic(this.isDynamic());
		newObj.setEditable(this.getEditable());
		newObj.setIncrement(this.getIncrement());
		newObj.setLabel(this.getLabel());
		newObj.setMaxValue(this.getMaxValue());
		newObj.setMinValue(this.getMinValue());
		newObj.setPathName(this.getPathName());
		// The value passes through both the lower-casing getter and the lower-casing setter, so
		// the copy's field is always lower case.
		newObj.setValue(this.getValue());
		newObj.setValueType(this.getValueType());
		newObj.setVisible(this.getVisible());
		newObj.setXpath(this.getXpath());
		newObj.setId(0);
		return newObj;
	}
}
