package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

/**
 * Serializable holder describing one configuration variable: where it sits (dmiPath), its default
 * value, regular expression and data type.
 */
public class XmlConfigVariable implements Serializable {

    /**
     * Fixed serial id; changing it or the field layout breaks reading of instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -2008253675245073106L;

    /**
     * Whether the variable holds a single value (SCALAR) or a list of values (VECTOR).
     */
    public enum VARIABLE_DATA_TYPE {
        SCALAR, VECTOR
    }
    private XmlConfigEnum xmlConfigType;
    private String name;
    private String title;
    private String dmiPath;
    /**
     * Boxed types, so null means "not set", not zero.
     */
    private Integer seqNum;
    private String defaultValue;
    private String regEx;
    /**
     * Boxed, so null means "not set".
     */
    private Integer versionedBodyID;
    private VARIABLE_DATA_TYPE dataType;
    private XmlDataType xmlDataType;

    /**
     * @return the xmlConfigType
     */
    public XmlConfigEnum getXmlConfigType() {
        return xmlConfigType;
    }

    /**
     * @param xmlConfigType
     *            the xmlConfigType to set
     */
    public void setXmlConfigType(XmlConfigEnum xmlConfigType) {
        this.xmlConfigType = xmlConfigType;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the dmiPath
     */
    public String getDmiPath() {
        return dmiPath;
    }

    /**
     * @param dmiPath
     *            the dmiPath to set
     */
    public void setDmiPath(String dmiPath) {
        this.dmiPath = dmiPath;
    }

    /**
     * @return the seqNum
     */
    public Integer getSeqNum() {
        return seqNum;
    }

    /**
     * @param seqNum
     *            the seqNum to set
     */
    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue
     *            the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @return the regEx
     */
    public String getRegEx() {
        return regEx;
    }

    /**
     * @param regEx
     *            the regEx to set
     */
    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }

    /**
     * @return the versionedBodyID
     */
    public Integer getVersionedBodyID() {
        return versionedBodyID;
    }

    /**
     * @param versionedBodyID
     *            the versionedBodyID to set
     */
    public void setVersionedBodyID(Integer versionedBodyID) {
        this.versionedBodyID = versionedBodyID;
    }

    /**
     * @return the dataType
     */
    public VARIABLE_DATA_TYPE getDataType() {
        return dataType;
    }

    /**
     * @param dataType
     *            the dataType to set
     */
    public void setDataType(VARIABLE_DATA_TYPE dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the xmlDataType
     */
    public XmlDataType getXmlDataType() {
        return xmlDataType;
    }

    /**
     * @param xmlDataType
     *            the xmlDataType to set
     */
    public void setXmlDataType(XmlDataType xmlDataType) {
        this.xmlDataType = xmlDataType;
    }

}
