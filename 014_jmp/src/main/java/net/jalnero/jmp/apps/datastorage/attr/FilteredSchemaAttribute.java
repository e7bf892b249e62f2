/*
 * Presents a schema attribute tree through a filter. A wrapper holds one underlying
 * XMLAttributeImp and a SchemaTreeFilter, forwards nearly every query and setter to it, and wraps
 * child attributes so the same filter goes down the tree. Only getChildren asks the filter,
 * dropping each child for which isNodeAllowed is false. getChild, getChildAttrsOfUnion and the
 * related-attribute lookups wrap or return children without asking it. Navigation that returns
 * other Attribute objects, such as getParent, getRefs or getReferrers, hands back the underlying
 * objects, so a caller leaves the filtered view there. Setters reach the shared underlying
 * attribute, so a change made through one wrapper is seen by every other wrapper and by direct
 * users of that attribute.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.apps.datastorage.attr.filter.SchemaTreeFilter;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDElement;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Logger;

/**
 * Each call that wraps a child builds a new wrapper object, so two calls to getChildren give
 * distinct wrappers for the same underlying child; since equals is not overridden here, compare
 * such wrappers with compareTo or through getRealAttr, not by reference.
 */
public class FilteredSchemaAttribute implements XMLAttribute {
    
    private static final long serialVersionUID = 3142127346445509459L;
    private static final Logger logger = Logger.getLogger(FilteredSchemaAttribute.class);
    /**
     * Every forwarding method dereferences this field with no null check, so a wrapper built
     * around null fails with NullPointerException on first use.
     */
    private XMLAttributeImp realAttr;
    /**
     * Passed by reference to every wrapper made from this one, so a single filter instance governs
     * the whole subtree reached through getChildren.
     */
    SchemaTreeFilter filter;
    
    /**
     * The argument must be an XMLAttributeImp at runtime or the cast throws ClassCastException;
     * null passes the cast and is stored as it is. The filter is not checked here, so a null
     * filter fails only later, when getChildren has a child to test.
     */
    public FilteredSchemaAttribute(XMLAttribute attr, SchemaTreeFilter _filter) {
        this.realAttr = (XMLAttributeImp)attr;
        filter = _filter;
    }
    
    /**
     * Gives the unwrapped attribute; anything reached from it is no longer filtered.
     */
    public XMLAttributeImp getRealAttr() {
        return realAttr;
    }
    
    @Override
    public String toExpressibleValue() {
        return this.realAttr.toExpressibleValue();
    }

    /**
     * All the availability overloads are decided by the underlying attribute alone, so a child
     * that getChildren hides can still report itself available.
     */
    @Override
    public boolean isAvailable(String osversion, String platform, ASMC asmc) {
        return this.realAttr.isAvailable(osversion, platform, asmc);
    }

    /**
     * Orders wrappers by their underlying attributes. Null, and any object that is not a
     * FilteredSchemaAttribute, including a bare XMLAttributeImp for the same node, make this
     * wrapper compare greater with result 1, so wrapped and unwrapped attributes should not be
     * sorted together.
     */
    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return 1;
        }
        if (false == (o instanceof FilteredSchemaAttribute)) { // parameter is not a filtered attribute
            return 1;
        }
        // compare the real entity object
        FilteredSchemaAttribute other = (FilteredSchemaAttribute)o;
        // Passes the other side's unwrapped attribute, so two wrappers compare exactly as their
        // underlying attributes do, whatever filters they carry.
        return this.realAttr.compareTo(other.realAttr);
    }

    @Override
    public boolean isAvailable(String devicefamily, String osversion, String platform, ASMC asmc) {
        return this.realAttr.isAvailable(devicefamily, osversion, platform, asmc);
    }

    @Override
    public boolean isEditable(ASMC asmc) {
        return this.realAttr.isEditable(asmc);
    }

    @Override
    public int getMinCount(ASMC asmc) {
        return this.realAttr.getMinCount(asmc);
    }

    @Override
    public int getMaxCount(ASMC asmc) {
        return this.realAttr.getMaxCount(asmc);
    }

    @Override
    public int getMinLength(ASMC asmc) {
        return this.realAttr.getMinLength(asmc);
    }

    @Override
    public int getMaxLength(ASMC asmc) {
        return this.realAttr.getMaxLength(asmc);
    }

    @Override
    public long getMinRange(ASMC asmc) {
        return this.realAttr.getMinRange(asmc);
    }

    @Override
    public long getMaxRange(ASMC asmc) {
        return this.realAttr.getMaxRange(asmc);
    }

    @Override
    public boolean isRequired(ASMC asmc) {
        return this.realAttr.isRequired(asmc);
    }

    @Override
    public SetList getDefaultValue(ElementContextInterface asmc) {
        return this.realAttr.getDefaultValue(asmc);
    }

    @Override
    public boolean isOrdered() {
        return this.realAttr.isOrdered();
    }

    @Override
    public boolean isTextChoice() {
        return this.realAttr.isTextChoice();
    }

    /**
     * The parent comes back unwrapped, so after walking up through it and down again, the filter
     * no longer applies.
     */
    @Override
    public Attribute getParent() {
        return this.realAttr.getParent();
    }

    @Override
    public String getName() {
        return this.realAttr.getName();
    }

    @Override
    public boolean isAvailable(ASMC asmc) {
        return this.realAttr.isAvailable(asmc);
    }

    @Override
    public boolean isCollection() {
        return this.realAttr.isCollection();
    }

    @Override
    public boolean isStar() {
        return this.realAttr.isStar();
    }

    @Override
    public boolean hasStarChild() {
        return this.realAttr.hasStarChild();
    }

    @Override
    public EnumObjectWrapper getEnumValues() {
        return this.realAttr.getEnumValues();
    }

    @Override
    public boolean getAdmonly() {
        return this.realAttr.getAdmonly();
    }

    @Override
    public int getAttrKeyType() {
        return this.realAttr.getAttrKeyType();
    }

    @Override
    public AttrKey getKey() {
        return this.realAttr.getKey();
    }

    @Override
    public String getTitle() {
        return this.realAttr.getTitle();
    }

    @Override
    public void setTitle(String titleStrings) {
        this.realAttr.setTitle(titleStrings);
    }

    @Override
    public String getDescription() {
        return this.realAttr.getDescription();
    }

    @Override
    public String getType() {
        return this.realAttr.getType();
    }

    @Override
    public boolean isUnion() {
        return this.realAttr.isUnion();
    }

    @Override
    public boolean isEnum() {
        return this.realAttr.isEnum();
    }

    @Override
    public AttrSchema getSchema() {
        return this.realAttr.getSchema();
    }

    @Override
    public boolean isKeyField() {
        return this.realAttr.isKeyField();
    }

    @Override
    public boolean hasNestedKey() {
        return this.realAttr.hasNestedKey();
    }

    @Override
    public boolean uniqueKeyIncludeLookupKey() {
        return this.realAttr.uniqueKeyIncludeLookupKey();
    }

    @Override
    public SetList getUniqueKey() {
        return this.realAttr.getUniqueKey();
    }

    @Override
    public String getFirstUniqueKey() {
        return this.realAttr.getFirstUniqueKey();
    }

    @Override
    public boolean isExternalReference() {
        return this.realAttr.isExternalReference();
    }

    @Override
    public AttrPath getRef() {
        return this.realAttr.getRef();
    }

    @Override
    public AttrPath[] getRefs() {
        return this.realAttr.getRefs();
    }

    @Override
    public Map getReferenceChoiceKeyLinkMap() {
        return null;
    }

    @Override
    public boolean isReference() {
        return this.realAttr.isReference();
    }

    @Override
    public Attribute[] getReferrers() {
        return this.realAttr.getReferrers();
    }

    @Override
    public boolean hasReferrers() {
        return this.realAttr.hasReferrers();
    }

    @Override
    public void setRefPathStrings(String refPathStrings) {
        this.realAttr.setRefPathStrings(refPathStrings);
    }

    @Override
    public String getRefPathStrings() {
        return this.realAttr.getRefPathStrings();
    }

    /**
     * This and the NML-path variant also return unwrapped results, and supressErrors is passed
     * through unchanged.
     */
    @Override
    public Attribute getRelatedAttribute(String _name, boolean supressErrors) {
        return this.realAttr.getRelatedAttribute(_name, supressErrors);
    }

    @Override
    public Attribute getRelatedAttributeForNMLPath(String name, boolean supressErrors) {
        return this.realAttr.getRelatedAttributeForNMLPath(name, supressErrors);
    }

    /**
     * Forwards to getRelatedAttributeForXPath of the wrapped attribute. Returned attributes are
     * not wrapped, so the filter does not apply to them.
     */
    @Override
    public Attribute getRelatedAttributeForXPath(String name, boolean supressErrors) {
        return this.realAttr.getRelatedAttributeForXPath(name, supressErrors);
    }

    /**
     * The index is resolved by the underlying attribute without reference to the filter, so it
     * need not match positions in the array that getChildren returns.
     */
    @Override
    public Attribute getChild(int index) {
        // The cast needs the underlying child to be an XMLAttribute, and the constructor then
        // needs it to be an XMLAttributeImp.
        XMLAttribute child = (XMLAttribute)this.realAttr.getChild(index);
        if (child != null) {
            // The child is wrapped even if the filter would reject it. The same filter is passed
            // on so that the child's own getChildren stays filtered.
            return new FilteredSchemaAttribute(child, this.filter);
        }
        
        // A missing child gives null, never a wrapper around null.
        return null;
    }

    @Override
    public Attribute getChild(String key) {
        // Keyed lookup, with the same unfiltered wrapping as the index lookup above.
        XMLAttribute child = (XMLAttribute)this.realAttr.getChild(key);
        if (child != null) {
            return new FilteredSchemaAttribute(child, this.filter);
        }
        
        return null;
    }

    /**
     * Answered by the underlying attribute, so it can be true for a key whose child getChildren
     * leaves out.
     */
    @Override
    public boolean hasChild(String key) {
        return this.realAttr.hasChild(key);
    }

    @Override
    public Attribute[] getChildren() {
        // A new list on each call; kept children stay in the underlying order.
        List<Attribute> filteredChildren = new ArrayList<Attribute>();
        
        Attribute[] children = this.realAttr.getChildren();
        // A null child array from the underlying attribute gives an empty array, so this method
        // never returns null.
        if (children != null) {
            for (Attribute child : children) {
                // The filter sees the raw child, before it is wrapped.
                if (this.filter.isNodeAllowed(child)) {
                    // Each kept child carries this same filter, so the check repeats at every
                    // level reached through getChildren. A child that is not an XMLAttributeImp
                    // makes a cast throw ClassCastException.
                    filteredChildren.add(new FilteredSchemaAttribute((XMLAttribute)child, this.filter));
                }
            }
        }

        // The array is sized to the kept count: underlying children A, B, C with B rejected give
        // an array of length 2 holding wrappers of A and C.
        return filteredChildren.toArray(new Attribute[filteredChildren.size()]);
    }

    /**
     * Taken from the underlying attribute and not reduced by the filter, so it need not equal
     * getChildren().length.
     */
    @Override
    public int size() {
        return this.realAttr.size();
    }

    @Override
    public void printReferrers() {
        this.realAttr.printReferrers();
    }

    @Override
    public AttrPath getPath() {
        return this.realAttr.getPath();
    }

    @Override
    public boolean isXmlAttribute() {
        return this.realAttr.isXmlAttribute();
    }

    @Override
    public boolean needsITPInit() {
        return this.realAttr.needsITPInit();
    }

    @Override
    public boolean isRequired() {
        return this.realAttr.isRequired();
    }

    @Override
    public int getMinLength() {
        return this.realAttr.getMinLength();
    }

    @Override
    public int getMaxLength() {
        return this.realAttr.getMaxLength();
    }

    @Override
    public long getMinRange() {
        return this.realAttr.getMinRange();
    }

    @Override
    public long getMaxRange() {
        return this.realAttr.getMaxRange();
    }

    @Override
    public String getOverlayFieldValue(String overlayFieldKey) {
        return this.realAttr.getOverlayFieldValue(overlayFieldKey);
    }

    @Override
    public void setOverlayFieldValue(String overlayFieldKey, String overlayFieldValue) {
        this.realAttr.setOverlayFieldValue(overlayFieldKey, overlayFieldValue);
    }

    @Override
    public CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo() {
        return this.realAttr.getCategoryHighLevelLoadingInfo();
    }

    @Override
    public boolean isHighLevelSelectLoadingAttr() {
        return this.realAttr.isHighLevelSelectLoadingAttr();
    }

    @Override
    public Map<String, PathHighLevelLoadingInfo> getHighLevelSelectLoadingMap(boolean returnSelfIfEmpty) {
        return this.realAttr.getHighLevelSelectLoadingMap(returnSelfIfEmpty);
    }

    @Override
    public SetList getDefaultValue() {
        return this.realAttr.getDefaultValue();
    }

    @Override
    public boolean getCaseInsensitiveKey() {
        return this.realAttr.getCaseInsensitiveKey();
    }

    @Override
    public SetList createListDefaultEntry(ElementContextInterface asmc) {
        return this.realAttr.createListDefaultEntry(asmc);
    }

    @Override
    public SetList getValidate() {
        return this.realAttr.getValidate();
    }

    @Override
    public SetList getFilter() {
        return this.realAttr.getFilter();
    }

    @Override
    public SetList getResolvedDefaultValue(String osVersion, String platform) {
        return this.realAttr.getResolvedDefaultValue(osVersion, platform);
    }

    @Override
    public String getAvailableLinkMissing() {
        return this.realAttr.getAvailableLinkMissing();
    }

    @Override
    public boolean isAllowAmpersand() {
        return this.realAttr.isAllowAmpersand();
    }

    @Override
    public boolean isAllowBackSlash() {
        return this.realAttr.isAllowBackSlash();
    }

    @Override
    public boolean isAllowSingleQuote() {
        return this.realAttr.isAllowSingleQuote();
    }

    @Override
    public boolean isAllowPercentage() {
        return this.realAttr.isAllowPercentage();
    }

    @Override
    public SetList getAvailCond() {
        return this.realAttr.getAvailCond();
    }

    @Override
    public String getAvailableLink() {
        return this.realAttr.getAvailableLink();
    }

    @Override
    public String getUseConfiguredField() {
        return this.realAttr.getUseConfiguredField();
    }

    @Override
    public boolean getAutoDref() {
        return this.realAttr.getAutoDref();
    }

    @Override
    public boolean getDmonly() {
        return this.realAttr.getDmonly();
    }

    @Override
    public boolean getBetrim() {
        return this.realAttr.getBetrim();
    }

    @Override
    public boolean getBenodefaults() {
        return this.realAttr.getBenodefaults();
    }

    @Override
    public boolean getUnsetWhenEmpty() {
        return this.realAttr.getUnsetWhenEmpty();
    }

    @Override
    public SetList getKeepOldDataOnImport() {
        return this.realAttr.getKeepOldDataOnImport();
    }

    @Override
    public SetList getResetValueOnNonImportedData() {
        return this.realAttr.getResetValueOnNonImportedData();
    }

    @Override
    public boolean getDefaultAllowDelete() {
        return this.realAttr.getDefaultAllowDelete();
    }

    @Override
    public String getRequiredPath() {
        return this.realAttr.getRequiredPath();
    }

    @Override
    public boolean isLeaf() {
        return this.realAttr.isLeaf();
    }

    /**
     * Acts on the underlying attribute. Wrappers made earlier still hold their own child attribute
     * references.
     */
    @Override
    public void unloadChildren() {
        this.realAttr.unloadChildren();        
    }

    public void weakifyChildren() {
        this.realAttr.weakifyChildren();
    }

    @Override
    public void setFields(XMLAttrCreator attrCreator, XSDElement elem) {
        this.realAttr.setFields(attrCreator, elem);
    }

    @Override
    public String getElementInfoFieldMatchingValue(String fieldName, ASMC asmc) {
        return this.realAttr.getElementInfoFieldMatchingValue(fieldName, asmc);
    }

    @Override
    public String getDMIAppinfoCapability(String fieldname, String deviceFamily, String osVersion, String platform, ASMC asmc) {
        return this.realAttr.getDMIAppinfoCapability(fieldname, deviceFamily, osVersion, platform, asmc);
    }

    @Override
    public String getElementInfoFieldSingleValue(String fieldName) {
        return this.realAttr.getElementInfoFieldSingleValue(fieldName);
    }

    @Override
    public void setDmiElementInfoSingleValueField(String fieldKey, String fieldValue) {
        this.realAttr.setDmiElementInfoSingleValueField(fieldKey, fieldValue);
    }

    @Override
    public boolean getElementInfoFlag(String fieldName) {
        return this.realAttr.getElementInfoFlag(fieldName);
    }

    @Override
    public void setDmiElementInfoFlag(String fieldKey, boolean fieldValue) {
        this.realAttr.setDmiElementInfoFlag(fieldKey, fieldValue);
    }

    @Override
    public SetList getResolvedDefaultValue(String deviceFamily, String osVersion, String platform) {
        return this.realAttr.getResolvedDefaultValue(deviceFamily, osVersion, platform);
    }

    @Override
    public String getReplicatedAcrossCluster() {
        return this.realAttr.getReplicatedAcrossCluster();
    }

    @Override
    public String getClusterNodeValues() {
        return this.realAttr.getClusterNodeValues();
    }

    @Override
    public String[] getNamesOfFieldsWithMatches() {
        return this.realAttr.getNamesOfFieldsWithMatches();
    }

    @Override
    public String[] getNamesOfSingleValueFields() {
        return this.realAttr.getNamesOfSingleValueFields();
    }

    @Override
    public String[] getNamesOfFlagFields() {
        return this.realAttr.getNamesOfFlagFields();
    }

    @Override
    public XMLAttrSubCategorySchema getSubCategorySchema() {
        return this.realAttr.getSubCategorySchema();
    }

    @Override
    public String getSchemaProperty(String propertyKey) {
        return this.realAttr.getSchemaProperty(propertyKey);
    }

    @Override
    public void setAvail(String avail) {
        this.realAttr.setAvail(avail);
    }

    @Override
    public void setOrdered(String isOrdered) {
        this.realAttr.setOrdered(isOrdered);
    }

    @Override
    public void setType(String typeString) {
        this.realAttr.setType(typeString);
    }

    @Override
    public void setMinCount(String XSDMinCount) {
        this.realAttr.setMinCount(XSDMinCount);
    }

    @Override
    public void setMaxCount(String XSDMaxCount) {
        this.realAttr.setMaxCount(XSDMaxCount);
    }

    /**
     * Wraps each union member with this filter. Unlike getChildren, it never asks the filter
     * whether a member is allowed.
     */
    @Override
    public ArrayList<Attribute> getChildAttrsOfUnion() {
        ArrayList<Attribute> realChildrenOfUnion = this.realAttr.getChildAttrsOfUnion();
        // Null from the underlying attribute stays null here, while getChildren turns a null array
        // into an empty one.
        if (realChildrenOfUnion == null) {
            return null;
        }
        
        // Capacity is the underlying size; the result is shorter when members are skipped below.
        ArrayList<Attribute> filteringChildren = new ArrayList<Attribute>(realChildrenOfUnion.size());
        
        for (Attribute attribute : realChildrenOfUnion) {
            // Same test as attribute instanceof XMLAttribute, except that a null member throws
            // NullPointerException at getClass.
            if (XMLAttribute.class.isAssignableFrom(attribute.getClass())) {
                filteringChildren.add(new FilteredSchemaAttribute((XMLAttribute)attribute, this.filter));
            } else {
                // A member of another type is logged and left out, and the loop goes on with the
                // rest. A member that is an XMLAttribute but not an XMLAttributeImp still throws
                // in the constructor.
                FilteredSchemaAttribute.logger.error("Unexpected type of attribute: " + attribute.getClass().getCanonicalName());
            }
        }
        
        // For example, underlying members X and Y where Y is not an XMLAttribute give a list with
        // one wrapper, of X, and one error log entry.
        return filteringChildren;        
    }

    @Override
    public void setBetrim(String value) {
        this.realAttr.setBetrim(value);
    }

    @Override
    public HashMap getDmiElementInfoProperties() {
        return this.realAttr.getDmiElementInfoProperties();
    }
    
    @Override
    public LinkedHashMap getXSDDebugInfoMap(ASMC asmc) {
        return this.realAttr.getXSDDebugInfoMap(asmc);
    }

    @Override
    public String toString() {
        // Otherwise the wrapper prints exactly as the underlying attribute, so log output does not
        // show whether the filtered view was used.
        return (this.realAttr != null) ? this.realAttr.toString() : "Error: cannot evaluate String Attribute value";
    }

    /**
     * This and the set-related flags below come from the underlying attribute unchanged; the
     * filter has no effect on them.
     */
    @Override
    public boolean isAlwaysSetNodes() { 
      return this.realAttr.isAlwaysSetNodes(); 
    }
    
    @Override
    public boolean isCollectionSet() {
        return this.realAttr.isCollectionSet();
    }
    
    @Override
    public String getAlwaysSetNode() {
        return this.realAttr.getAlwaysSetNode();
    }

    @Override
    public boolean isAlwaysSetNodesRecursive() {
        return this.realAttr.isAlwaysSetNodesRecursive();
    }
    
    @Override
    public boolean isListSet() {
        return this.realAttr.isListSet();
    }    
    
}
