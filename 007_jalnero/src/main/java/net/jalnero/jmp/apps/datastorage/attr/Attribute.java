package net.jalnero.jmp.apps.datastorage.attr;

import java.io.Serializable;
import java.util.Map;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.cmp.schema.SchemaNode;
import net.jalnero.jmp.setlist.SetList;

/**
 * <p>Description: Attributes contribute to the NML schema internal representation.
 * This interface supports the use of schema derived
 * from the XML Attribute Schema format.
 *
 * Expose necessary methods to ObjectEngine for schemas.
 *
 */

public interface Attribute extends Expressible, AvailInterface, Serializable, Comparable, SchemaNode
{
    /**
     * String values compared against getType().
     */
    String TYPE_UNION= "union" ;
    String TYPE_ENUM = "enum" ;

        /**
     * Return an indication of whether the attribute is available for a given platform and OS version.
     *
     * @param platform A String identifying the desired platform;  this must match the ATTR's compatible platforms
     * @param osVersion A String identifying the desired OS version; this must match the ATTR's minimum OS version
     * @param element A String representing the name of the element
     * @param context ASMC for the object
     * @return A boolean indicating whether the data object corresponding to this ATTR is available for
     *         the given platform and OS version
     */

    public boolean isAvailable(String platform, String osVersion, String element, ASMC context);


    /**
     * Existential method to guage editability
     *
     * @param context The ASMC where editability should be resolved
     */
    public boolean isEditable(ASMC context);

    /**
     * Return the min count for this attr
     *
     */
    public int getMinCount(ASMC context);

    /**
     * Return the Max Count for this attr
     *
     */
    public int getMaxCount(ASMC context);

    /**
     * Return the Min Length for this attr
     *
     */
    public int getMinLength(ASMC context);

    /**
     * Return the Max Length for this attr
     *
     */
    public int getMaxLength(ASMC context);

    /**
     * Return the Min Range for this attr
     *
     */
    public long getMinRange(ASMC context);

    /**
     * Return the Max Range for this attr
     *
     */
    public long getMaxRange(ASMC context);

    /**
     * Return the Required indicator for this attr
     *
     */
    public boolean isRequired(ASMC context);

    /**
     * Return the default value for the attribute.
     *
     * @param context Supply the context
     */
    public SetList getDefaultValue(ElementContextInterface context);

    /**
     * is this attribute ordered within its parent?
     *
     * @return true if so
     */

    public boolean isOrdered();

    /**
     * attribute is a union of choice elements?
     * @return  isTextChoice
     */


    public boolean isTextChoice();

    /**
     * Return a reference to our parent
     *
     * @return parent of this attribute
     */
    public Attribute getParent();

    /**
     * Return the name of the attribute.
     *
     * @return our name
     */
    public String getName();

    /**
     * Return an indication of whether the attribute is available.
     *
     *
     * @return true if we are available
     */
    public boolean isAvailable(ASMC context);

    /**
     * Return an indication of whether or not the given ATTR is itself a collection.
     *
     * @return true if we are a collection
     */

    public boolean isCollection();

    /**
     * Does this have a wildcard field?
     *
     * @return true if this has a wildcard field
     */

    public boolean isStar();

    public boolean hasStarChild();


     /**
        *
        * @return the enum values if available
        */
    public EnumObjectWrapper getEnumValues();

    /**
     * Does this have the admonly tag set?
     *
     * @return true if this has an admonly tag set
     */

    public boolean getAdmonly();

    /**
     * return key type as int
     *
     * @return int denoting key type
     */
    public int getAttrKeyType();


    /**
     * Returns the AttrKey for this ATTR.  The AttrKey is unique within the siblings of this ATTR.
     */

    public AttrKey getKey();

    public String getTitle();

    public void setTitle( String title );

    public String getDescription();

    public String getType();

    public boolean isUnion();

    public boolean isEnum();

    public AttrSchema getSchema();
   
    /**
     * Returns true if the attribute is oid or reference.
     *
     * @return true if key field
     */


    public boolean isKeyField();

    public boolean hasNestedKey();
     /**
     * is uniqueKey composed of more than the id key?
     *
     * @return true if so
     */

    public boolean uniqueKeyIncludeLookupKey();

    public SetList getUniqueKey();
    public String getFirstUniqueKey();

    public boolean isExternalReference();

    public AttrPath getRef();

    public AttrPath[] getRefs();

    public Map getReferenceChoiceKeyLinkMap();
    
    public boolean isReference();
    public Attribute[] getReferrers();
    public boolean hasReferrers();
    
    public void setRefPathStrings(String refPathStrings);
    public String getRefPathStrings();

    public Attribute getRelatedAttribute(String relativeName, boolean suppressErrors);
    public Attribute getRelatedAttributeForNMLPath(String relativePath, boolean suppressErrors);
    public Attribute getRelatedAttributeForXPath(String relativePath, boolean suppressErrors);

    /**
     * Index-based access. AttrPath takes index size()-1 as the last child when searching for star
     * descendants.
     */
    public Attribute getChild(int index);

    public Attribute getChild(String key);
    

    public boolean hasChild(String key);

    public Attribute[] getChildren();

    /**
     * Number of children, used together with getChild(int). Zero means no children.
     */
    public int size();

    public void printReferrers();

    /**
     * AttrPath resolution and the parent lookup both return this, so it must give the full path
     * from the root to this attribute.
     */
    public AttrPath getPath();

    /**
     * Only attributes that return true here add steps to the XPath form of a path.
     */
    public boolean isXmlAttribute();
    
    public boolean needsITPInit();

    public boolean isRequired();
    public int getMinLength();
    public int getMaxLength();
    public long getMinRange();
    public long getMaxRange();
    
    public String getOverlayFieldValue(String fieldName);
    public void setOverlayFieldValue(String fieldName, String fieldValue);



    public CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo();

    public boolean isHighLevelSelectLoadingAttr();

    public java.util.Map<String, PathHighLevelLoadingInfo> getHighLevelSelectLoadingMap(boolean includeParents);

    public SetList getDefaultValue();

    public boolean getCaseInsensitiveKey();

    public SetList createListDefaultEntry(ElementContextInterface context);

    public SetList getValidate();
    public SetList getFilter();

    public SetList getResolvedDefaultValue( String elementName, String osVersion) ;
    String getAvailableLink();

    String getAvailableLinkMissing();
    boolean isAllowAmpersand();

    boolean isAllowBackSlash();

    boolean isAllowSingleQuote();

    boolean isAllowPercentage();

	public SetList getAvailCond();

    String getUseConfiguredField();

    boolean getAutoDref();

    boolean getDmonly();

    public boolean getBetrim();

    boolean getBenodefaults();

    boolean getUnsetWhenEmpty();

    SetList getKeepOldDataOnImport();
    SetList getResetValueOnNonImportedData();
    public boolean getDefaultAllowDelete();

    public String getRequiredPath() ;

    public boolean isLeaf();

    void unloadChildren();

    public boolean isCollectionSet();
    public boolean isListSet();

    /**
     * weakify last level children.  Allows safer gc.
     */
    public void weakifyChildren();
}
