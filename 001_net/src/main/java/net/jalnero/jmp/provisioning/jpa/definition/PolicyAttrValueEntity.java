/*
 * JPA entity holding one policy attribute: its value as a string, its map key (pathName), display
 * and lookup strings, an optional min/max/increment range, and byte flags. copyAttributes moves
 * the flags, xpath, subName and label into an AbstractAttributeModelInterface, and createEntity
 * fills this entity from one. equals and hashCode use the same field set, including id, and both
 * leave out the range strings.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModelInterface;

@Entity
@Table(name = "PolicyAttrValue")
public class PolicyAttrValueEntity extends OptimisticEntity {

    @Basic
    @Column(name = "path_name", nullable = true, length = 1024)
    private String pathName;

    @Basic
    @Column(name = "value", length = 128)
    private String value;

    @Basic
    @Column(name = "label", nullable = true, length = 1024)
    private String label;

    @Basic
    @Column(name = "xpath", length = 1024)
    private String xpath;

    @Basic
    @Column(name = "subName", length = 1024)
    private String subName;

    /**
     * Flag stored as a byte: copyAttributes treats only 1 as true, and createEntity writes only 0
     * or 1. The column definition defaults it to 0.
     */
    @Basic
    @Column(name = "isDynamic", nullable = false, length = 1, columnDefinition = "tinyint(4) default 0")
    private byte isDynamic;

    @Basic
    @Column(name = "`minvalue`", length = 128)
    private String minvalue;

    @Basic
    @Column(name = "`maxvalue`", length = 128)
    private String maxvalue;

    /**
     * minvalue, maxvalue and increment are held as strings. createEntity writes them as decimal
     * text from numeric range fields.
     */
    @Basic
    @Column(name = "increment", length = 128)
    private String increment;

    @Basic
    @Column(name = "editable", nullable = false, length = 1)
    private byte editable;

    @Basic
    @Column(name = "visible", nullable = false, length = 1)
    private byte visible;

    @Basic
    @Column(name = "data_source", length = 3)
    private byte dataSource;

    @Basic
    @Column(name = "value_type", nullable = false, length = 3)
    private byte valueType;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getXpath() {
        return this.xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getSubName() {
        return this.subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public byte isDynamic() {
        return this.isDynamic;
    }

    public void setDynamic(byte dynamic) {
        this.isDynamic = dynamic;
    }

    public String getMinValue() {
        return this.minvalue;
    }

    public void setMinValue(String value) {
        this.minvalue = value;
    }

    public String getMaxValue() {
        return this.maxvalue;
    }

    public void setMaxValue(String value) {
        this.maxvalue = value;
    }

    public String getIncrement() {
        return this.increment;
    }

    public void setIncrement(String value) {
        this.increment = value;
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
     * Compares id, the flag and type bytes, pathName, value, xpath, subName and label. minvalue,
     * maxvalue and increment are not checked, so two values that differ only in range are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PolicyAttrValueEntity that = (PolicyAttrValueEntity) o;

        if (dataSource != that.dataSource) {
            return false;
        }
        if (editable != that.editable) {
            return false;
        }
        // Because id takes part, two values with equal columns but different ids are not equal.
        if (id != that.id) {
            return false;
        }
        if (valueType != that.valueType) {
            return false;
        }
        if (visible != that.visible) {
            return false;
        }
        if (pathName != null ? !pathName.equals(that.pathName) : that.pathName != null) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        if (isDynamic != that.isDynamic) {
            return false;
        }
        if (xpath != null ? !xpath.equals(that.xpath) : that.xpath != null) {
            return false;
        }
        if (subName != null ? !subName.equals(that.subName) : that.subName != null) {
            return false;
        }
        if (label != null ? !label.equals(that.label) : that.label != null) {
            return false;
        }

        return true;
    }

    /**
     * Uses exactly the fields that equals compares, so equal objects get equal hashes. Changing
     * any of them, including id when the row is saved, changes the hash.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (pathName != null ? pathName.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (xpath != null ? xpath.hashCode() : 0);
        result = 31 * result + (subName != null ? subName.hashCode() : 0);
        result = 31 * result + (int) isDynamic;
        result = 31 * result + (int) editable;
        result = 31 * result + (int) visible;
        result = 31 * result + (int) dataSource;
        result = 31 * result + (int) valueType;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }


    /**
     * Flags become booleans by testing for exactly 1. For example, a stored editable of 2 gives
     * setEditable(false). The value and the range strings are not copied.
     */
    public void copyAttributes(AbstractAttributeModelInterface am) {
        am.setEditable(getEditable() == 1);
        am.setVisible(getVisible() == 1);
        am.setDynamic(isDynamic() == 1);
        am.setXpath(getXpath());
        am.setSubName(getSubName());
        // A null label leaves whatever label the model already holds.
        if (null != getLabel()) {
            am.setLabel(getLabel());
        }
    }

    /**
     * Reverse of copyAttributes: each boolean flag becomes 1 or 0. subName and value are not read
     * from the model.
     */
    public void createEntity(AbstractAttributeModelInterface am) {
        setEditable(am.isEditable() ? (byte) 1 : (byte) 0);
        setVisible(am.isVisible() ? (byte) 1 : (byte) 0);
        setDynamic(am.isDynamic() ? (byte) 1 : (byte) 0);
        // Range strings are written only when the model has a complex range; otherwise any
        // existing ones are kept. Example: min 1, max 4094, increment 1 gives "1", "4094" and "1".
        if (am.hasComplexRange()) {
            setIncrement(Integer.toString(am.getComplexRangeIncrement()));
            setMinValue(Long.toString(am.getComplexRangeMin()));
            setMaxValue(Long.toString(am.getComplexRangeMax()));
        }
        // Label and xpath are overwritten only when the model supplies non-null values, so nulls
        // in the model never clear stored values.
        if (null != am.getLabel()) {
            setLabel(am.getLabel());
        }
        if (null != am.getXpath()) {
            setXpath(am.getXpath());
        }
    }
}
