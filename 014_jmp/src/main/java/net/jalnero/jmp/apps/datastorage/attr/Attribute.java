package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.Map;

import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.cmp.schema.SchemaNode;
import net.jalnero.jmp.setlist.SetList;

/************************************************************************
 * Attribute describes a single node of the schema.
 *
 *  There are getter methods for retrieving all the properties
 *      that are defined. There are few attribute specific helper
 *      methods too.
 *
 ****************************************************************************/
public interface Attribute extends Expressible, AvailInterface, Serializable, Comparable, SchemaNode  {

    //Type names for union and enum
    public static String TYPE_UNION = "union";
    public static String TYPE_ENUM = "enum";

    /**
     * Verifies the availability of a field based on the deployed context.
     *
     * @param deployContext smart Filter from the Controller, representative
     *  of the deployment context
     * @return boolean signifying the availability
     */
    boolean isAvailable(final String deployContext, final String estateName, final String uniqueKey, final ASMC asmc);

    /**
     * Verifies the editable state of a field based on the deployed context.
     *
     * @param  asmc smart Filter from the Controller, representative
     *  of the deployment context
     * @return boolean signifying the editable state
     */
    boolean isEditable(final ASMC asmc);

    /**
     * Gets the minimum number of occurance of the Element.
     *
     * @param asmc
     * @return int minimum occurance
     */
    int getMinCount(final ASMC asmc);

    /**
     * Gets the maximum number of occurance of the Element.
     *
     * @param asmc
     * @return int maximum occurance
     */
    int getMaxCount(final ASMC asmc);

    /**
     * Gets the minimum length of content that is allowed in the
     * Element.
     *
     * @param asmc
     * @return int minimum length of content for the Element
     */
    int getMinLength(final ASMC asmc);

    /**
     * Gets the maximum length of content that is allowed in the
     * Element.
     *
     * @param asmc
     * @return int maximum length of content for the Element
     */
    int getMaxLength(final ASMC asmc);

    /**
     * Gets the minimum value of content that is allowed in the
     * Element.
     *
     * @param asmc
     * @return long minimum valOccur
     */
    long getMinRange(final ASMC asmc);

    /**
     * Gets the maximum value of content that is allowed in the
     * Element.
     *
     * @param asmc
     * @return long maximum valOccur
     */
    long getMaxRange(final ASMC asmc);


    /**
     * Tells if or not the Element is
     * required in the deployed context.
     *
     * @param asmc Context of current deployment
     * @return boolean mandatory
     */
    boolean isRequired(final ASMC asmc);

    /**
     * Gets the SetList that represents the default value for the
     * field. Could be category specific.
     *
     * @param asmc
     * @return SetList defaultValue in different contexts, if present
     */
    SetList getDefaultValue(final ASMC asmc);

    /**
     * Sortable flag as read from the metadata, not an ordering of the children.
     */
    boolean isOrdered(); //This attributes defines if an element is marked sortable, in the metadata

    /***
     *   This indicates if the attribute is the text attribute belonging to a choice list
     *   for e.g. choice category1 { text "hello"; leaf allmygood "123"; }
     *   the text attribute here is the text field
     ***/
    boolean isTextChoice();

    Attribute getParent();         // return the parent

    String getName();

    /**
     * Verifies the availability of a field based on the deployed context.
     *
     * @param smfltr smart Filter from the Controller, representative
     *  of the deployment context
     * @return boolean signifying the availability
     */
    @Override
    boolean isAvailable(final ASMC smfltr);

    /**
     * Tells if this node is a part of a collection. This
     * should be called for those nodes which have the <code>star</code>
     * tag set to true.
     *
     *
     * @return boolean whether it is or it is not a collection
     */
    boolean isCollection();

    /**
     * Tells if this node is a star node. This is relevant in the
     * case of nodes that take part in a collection.
     *
     * @return boolean whether it is or it is not a star node.
     */
    boolean isStar();

    /**
     * Tells if this node's children has a star node. This is relevant in the
     * case of nodes that take part in a collection.
     *
     * @return boolean whether it is or it is not a star node.
     */
    boolean hasStarChild();

    /**
     * Returns the enum values of the attribute
     */
    EnumObjectWrapper getEnumValues();

    boolean getAdmonly();

    /**
     * Returns an int from the AttrKey
     * which holds enum values for Key
     *
     * @return int
     */
    int getAttrKeyType();

    /**
     * Returns the AttrKey object
     * for this Attribute of the
     * following types LIST,ENUM - null for all others possible
     */
    AttrKey getKey();

    String getTitle();

    void setTitle(String value);

    String getDescription();

    String getType();

    boolean isUnion();

    /**
     * Tells if this attribute is an enum.
     */
    boolean isEnum();

    AttrSchema getSchema();

    boolean isKeyField();

    boolean hasNestedKey() ;


    /**
     * For Node, this will determine if the unique key defined in
     * the schema XML explicitly adds/removes lookup-key id attribute.
     *
     * This capability can be used to remove lookup-key and only use
     * i.a. 'name' field as node's unique key.
     *
     */
    public boolean uniqueKeyIncludeLookupKey();

    /**
     * Unique Key for this node (valid only for node)
     *
     */
    public SetList getUniqueKey();
    /**
     * Companion to getUniqueKey(); valid only for nodes.
     */
    public String getFirstUniqueKey();

    /**
     * Returns true if the reference is external, i.e., the file name is inconfig, and the path points to the
     * root of the other file.
     */
    boolean isExternalReference();

    AttrPath getRef();

    AttrPath[] getRefs();

    Map getReferenceChoiceKeyLinkMap();


    /**
     * Returns true if the node is a pointer to itself, or another node in the
     * schema with the 'ref=' field set.
     *
     * @return true if node is a pointer to another node
     */
    boolean isReference();

    /**
     * Return an array of attributes which has a reference attribute pointing to this one.
     *
     * @return array of referrer attributes
     */
    Attribute[] getReferrers();

    /**
     * If this element or attribute is the target of any references, this returns
     * true.
     *
     * @return true if it is the target of any vertice(s)
     */
    boolean hasReferrers();

    /**
     * Set and read back as a single string even when getRefs() returns several paths.
     */
    void setRefPathStrings(final String ref);

    String getRefPathStrings();

    /**
     * Resolves attrPath relative to this attribute; applyParentUid controls whether the parent's
     * unique id is applied while resolving.
     */
    Attribute getRelatedAttribute(final String attrPath, final boolean applyParentUid);

    Attribute getRelatedAttributeForNMLPath(final String nmlAttributePath, final boolean isNode);

    Attribute getRelatedAttributeForXPath(final String xpathPath, final boolean isNode);

    Attribute getChild(final int index);

    Attribute getChild(final String childName);

    boolean hasChild(final String childName);

    Attribute[] getChildren();

    int size();

    void printReferrers();
    /**
     * AttrSchema reads the last attribute of the root's path to link the schema, so the path must
     * be set by the time the root is installed.
     */
    AttrPath getPath();
    boolean isXmlAttribute(); //This would tell if the attribute is to be handled in the xml way



    /**
     * Returns true if the children of this node need to be explicitly loaded
     * and inited rather than loaded lazily.
     */
    boolean needsITPInit();


    /**
     * The overloads without an ASMC give the context-free value; the ASMC forms may differ per
     * deployment context.
     */
    boolean isRequired();

    int getMinLength();

    int getMaxLength();

    long getMinRange();

    long getMaxRange();

    String getOverlayFieldValue(String fieldName);
    void setOverlayFieldValue(String fieldName, String attr);


    CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo();

    boolean isHighLevelSelectLoadingAttr ();


    /***
     * Returns a lookup map of path &amp; filter attributes for attributes that are under high level select loading
     *
     * @param allNodes - indicates if the call is from the NodeGroup where the allAttr and node are set
     *                   if false, the call if from the AttributeGroup, and here the category_attribute is set
     *
     * @see PathHighLevelLoadingInfo
     */
    Map<String, PathHighLevelLoadingInfo> getHighLevelSelectLoadingMap(boolean allNodes);

    /**
     * Returns the default value SetList for the attribute
     */
    SetList getDefaultValue();

        /***
     * Validates if the IGNORE_CASE is set for the key
     * @return boolean value
     */
    boolean getCaseInsensitiveKey();

    /**
     * Builds the default entry for a new list item in the given context, unlike getDefaultValue
     * which only reads it.
     */
    SetList createListDefaultEntry(ASMC smfltr);
    SetList getValidate();

    SetList getFilter();

    // return the resolved default value  for a given value
    SetList getResolvedDefaultValue(final String value, final String createDir);

    @Override
    public String getAvailableLinkMissing(); 
    /**
     * These flags tell whether each special character is accepted in the field's value.
     */
    public boolean isAllowAmpersand();
    public boolean isAllowBackSlash();
    public boolean isAllowSingleQuote();
    public boolean isAllowPercentage();

    @Override
    public SetList getAvailCond();

    @Override
    public String getAvailableLink();

    /**
     * Get the useConfiguredField attribute.
     *
     * Description - if this field is configured at the lowest possible level
     *               abort further searching and use that configured value.
     *
     */
    public String getUseConfiguredField();


    /**
     * Boolean schema flags read straight from the attribute definition.
     */
    public boolean getAutoDref();
    public boolean getDmonly();
    public boolean getBetrim();
    public boolean getBenodefaults();
    public boolean getUnsetWhenEmpty();
    /**
     * Import behaviour is held as a SetList, so it can vary with context rather than being one
     * flag.
     */
    public SetList getKeepOldDataOnImport();
    public SetList getResetValueOnNonImportedData();
    public boolean getDefaultAllowDelete();
    String getRequiredPath();

    /**
     * Tells if this node is a leaf.
     *
     * @return true for nested leaves
     */
    boolean isLeaf();

    // Unloads the lazily loaded children to conserve memory.
    void unloadChildren();


    boolean isCollectionSet();
    boolean isListSet();

}
