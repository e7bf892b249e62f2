package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A parsed data path: data source, moid and schema id plus a position in the schema tree, with
 * that node's schema constraints.
 */
public interface XmlDataPath extends Serializable {

	String getDSName();

	String getMOID();

	String getSchemaId();
	
	String getDmiPath();

	Attribute getSchemaAttribute();
	
	boolean isMOSpecificValue();
	
	boolean isAppSpecificValue();
	
	boolean needToDecommission();

	boolean mandatory();

	String getOperatorVisibility();

	boolean getNumberRangeType();

	String getSliderLabelValues();

	String getOverlayFieldValue(String fieldName);

	boolean isKeyField();

	boolean isOrdered();

	List<String> getKeyFieldName();

	String getRegex();

	String getRegexText();

	int getMaxOccurrence();

	String getSchemaNodeType();

	String getSchemaNodeTitle();

	String getSchemaNodeName();

	String getSchemaPath();

	String getUnionTitle();

	String getUnionDescription();

	boolean isRemoveIfEmptySet();

	XmlDataPath getParent();

	List<XmlDataPath> getChildren();

	XmlDataPath getChild(String name);

	/**
	 * Evaluates this data path and return the result.
	 * 
	 * @param dataDoc
	 *            the data document to be evaluated
	 * @return the node specified by this data path or null if not found.
	 */
	NodeList eval(Document dataDoc);

	/**
	 * Converts this data path to a string. Note that the data path string is in
	 * the XPath format. See {@link #toXPathStr()}.
	 * 
	 * @see java.lang.Object#toString()
	 */
	String toString();

	/**
	 * Converts this data path to a string in the XPath format.
	 * 
	 * @return the XPath string
	 */
	String toXPathStr();

	/**
	 * Returns the node type.
	 * @return
	 */
	XmlDataType getDataType();

    XmlDataType getFullPathDataType();

    XmlDataPath getPreviousJoinNode();

	/**
	 * Returns the node name
	 * @return
	 */
	String getName();

	/**
	 * Returns the node title.
	 * 
	 * @return
	 */
	String getTitle();

	/**
	 * Returns the default value for this node.
	 * @return
	 */
	String getDefaultValue();

	/**
	 * Returns the node description.
	 * 
	 * @return
	 */
	String getDescription();

	/**
	 * Returns the parameter string assigned to this node.
	 * 
	 * @return
	 */
	String getParameterString();

	/**
	 * Returns the min string length
	 * @return
	 */
	int getMinLength();

	/**
	 * Returns the max string length
	 * @return
	 */
	int getMaxLength();

	/**
	 * Return the min range of node value.
	 * @return
	 */
	long getMinRange();

	/**
	 * Return the max range of node value.
	 * @return
	 */
	long getMaxRange();

	/**
	 * Returns the enum values defined for this node.
	 * 
	 * @return
	 */
	List<String> getEnumValues();

	/**
	 * 1-based, matching setCollectionEntryIndex.
	 */
	int getCollectionEntryIndex();

	/**
	 * Sets the index position of this collection entry.
	 * 
	 * @param idx
	 *            The 1-based index.
	 */
	void setCollectionEntryIndex(int idx);

	void setParameterString(String parameters);

	String getUnionName();

	List<XmlDataPath> getUnionMembers();

	XmlDataPath getUnionMemberByName(String unionMemberName);

	/**
	 * Gets a collection entry at the specified position.
	 * 
	 * @param idx
	 *            The 1 based index.
	 * @return a collection entry data path or null if not found.
	 */
	XmlDataPath getCollectionEntryPath(int idx);

	boolean isTextChoice();

	/**
	 * Returns true if this data path is for read only; false otherwise. Note:
	 * the "read only" attribute does not affect the getChild() method, i.e.,
	 * getChild() can be called with a "read only" data path.
	 * 
	 * @return true or false.
	 */
	boolean isReadonly();

	void setReadonly(boolean readonly);

	void releaseAttr();
}
