/*
 * Describes one node of the schema behind an XML data source: the data source, MO and schema it
 * belongs to, its schema node type and data type, its value constraints and its display
 * attributes. Nodes form a tree through parent, children, union members and collection entries.
 * eval selects the matching nodes of a DOM Document. Besides being Serializable, an instance holds
 * two pieces of mutable state, the collection entry index and the parameter string.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public interface XmlDataPath extends Serializable {
    public String getDSName();
    public String getMOID();
    public String getSchemaId();
    public String getDmiPath();
    public boolean isMOSpecificValue();
    public boolean isAppSpecificValue();
    public boolean needToDecommission();
    public boolean mandatory();
    public String getOperatorVisibility();
    public boolean getNumberRangeType();
    public String getSliderLabelValues();
    public String getOverlayFieldValue(String fieldName);
    public boolean isKeyField();
    public boolean isOrdered();
    // return key field names in the order of absolute path. The number of
    // elements could be 0 in case the xpath expression selects a list
    // represented as an XML node.
    public List<String> getKeyFieldName();
    public String getRegex();
    public String getRegexText();
    public int getMaxOccurrence();
    // types: grouping, union, union-leaf, leaf-list, list, leaf, input, output, choice, 
    // case, container, leaf-list-leaf, list-leaf, module, rpc, notification
    public String getSchemaNodeType();
    public String getSchemaNodeTitle();
    public String getSchemaNodeName();
    public String getSchemaPath();
    public String getUnionTitle();
    public String getUnionDescription();
    public boolean isRemoveIfEmptySet();

    public XmlDataPath getParent();
    public List<XmlDataPath> getChildren(); 
    public XmlDataPath getChild(String name); 
    /**
     * Works on a parsed DOM Document, such as one returned by XmlDataSource.getConfigDataAsDOM.
     */
    NodeList eval(Document doc);
    public String toString();
    public String toXPathStr() ; 
    
    /**
     * getDataType is this node's own type, and getFullPathDataType is a separate XmlDataType for
     * the full path. XmlDataType.isCompositeType and isPrimitiveType classify either one.
     */
    public XmlDataType getDataType();
    public XmlDataType getFullPathDataType();
    public XmlDataPath getPreviousJoinNode();
    public String getName(); 
    public String getTitle();
    public String getDefaultValue();
    public String getDescription();
    public String getParameterString();
    public int getMinLength();
    public int getMaxLength();
    /**
     * Range bounds are long, while length bounds are int.
     */
    public long getMinRange();
    public long getMaxRange();
    public List<String> getEnumValues();
    
    /**
     * Together with setParameterString, this is the only state a caller can change on a path.
     */
    public int getCollectionEntryIndex();
    public void setCollectionEntryIndex(int index);
    public void setParameterString(String parameterString);
    
    public String getUnionName();

    public List<XmlDataPath> getUnionMembers();
    public XmlDataPath getUnionMemberByName(String name);
    
    /**
     * Returns the path for one entry of a collection, using the same int indexing as
     * getCollectionEntryIndex.
     */
    public XmlDataPath getCollectionEntryPath(int index);
    
    public boolean isTextChoice();
    
}
