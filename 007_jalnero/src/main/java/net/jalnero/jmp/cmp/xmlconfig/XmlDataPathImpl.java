/*
 * Wraps one PathElement node together with a data source name, an object id (moid) and a read-only
 * flag, and answers schema questions by reading the node's schema Attribute, mostly its
 * "template-info/..." overlay fields. getParent, getChildren, getChild and getUnionMembers wrap
 * the related PathElements in new instances that carry the same dsName, moid and readonly, but not
 * the parameter string. toString renders the location as "dsName:/moid/..." and toXPathStr builds
 * the XPath that eval runs against a DOM document. When the data source name is
 * "monitorDeviceXmlMgr", key-field detection and XPath segment names come from overlay fields
 * instead.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;
import net.jalnero.jmp.apps.datastorage.attr.FilteredSchemaAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttributeDeviceFamilyProxy;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttributeImp;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttributeProxy;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The implementation of the XmlDataPath interface.
 */
class XmlDataPathImpl implements XmlDataPath {

    private static final long serialVersionUID = -6485849299831913374L;

    private static final Logger logger = Logger.getLogger(XmlDataPathImpl.class);

    private String dsName;
    private String moid;
    private PathElement pathElement;
    /**
     * Set only through setParameterString and never copied into derived paths, so parents and
     * children start with null.
     */
    private String paramString;
    /**
     * Stays false when the three-argument constructor is used; the navigation methods pass it on
     * to every path they create.
     */
    private boolean readonly;
    
    XmlDataPathImpl(String dsName, String moid, PathElement pathElement,boolean readonly) {
        this.dsName = dsName;
        // Rewrites ":server" as "server" in the moid, so "dev1:server" is stored as "dev1server";
        // a null moid is stored unchanged.
        if (moid != null && moid.contains(":server")) {
        	moid = moid.replace(":server", "server");
        }
        this.moid = moid;
        this.pathElement = pathElement;
        this.readonly = readonly;
    }
    
    XmlDataPathImpl(String dsName, String moid, PathElement pathElement) {
        this.dsName = dsName;
        if (moid != null && moid.contains(":server")) {
        	moid = moid.replace(":server", "server");
        }
        this.moid = moid;
        this.pathElement = pathElement;
    }

    /**
     * Leaves every field null or false, so pathElement must be set before any method that reads
     * the schema node is called.
     */
    XmlDataPathImpl() {
    }

    public Attribute getSchemaAttribute() {
        return pathElement.getSchemaNode();
    }

    public String getDSName() {
        return dsName;
    }

    public String getMOID() {
        return moid;
    }
    
    public String getSchemaId() {
        return pathElement.getSchemaNode().getSchema().getIdentifier();
    }
    
    public String getDmiPath() {
        return pathElement.getSchemaNode().getOverlayFieldValue("template-info/dmi-path");
    }

    /**
     * Like the other overlay flags here, this is true only for the exact string "true"; a missing
     * or differently cased value gives false.
     */
    public boolean isMOSpecificValue() {
        String dsv = pathElement.getSchemaNode().getOverlayFieldValue("template-info/device-specific");
        return "true".equals(dsv);
    }

    public boolean isAppSpecificValue() {
        String dsv = pathElement.getSchemaNode().getOverlayFieldValue("template-info/service-specific");
        return "true".equals(dsv);
    }

    public boolean needToDecommission() {
        String dsv = pathElement.getSchemaNode().getOverlayFieldValue("template-info/decommission");
        return "true".equals(dsv);
    }
    
    /**
     * True only for service-specific values that an operator can edit: with service-specific
     * "true" and no visibility set the result is true, while visibility "read-only" makes it
     * false.
     */
    public boolean mandatory(){
        String visibility = getOperatorVisibility();
        return isAppSpecificValue() && (visibility == null || "editable".equals(visibility));
    }

    public String getOperatorVisibility(){
        return pathElement.getSchemaNode().getOverlayFieldValue("template-info/operator-visibility");
    }

    public boolean getNumberRangeType()
    {
    	String numberrangeType = pathElement.getSchemaNode().getOverlayFieldValue("template-info/number-range-type");
    	return "true".equals(numberrangeType);
    }

    public String getSliderLabelValues(){
        return pathElement.getSchemaNode().getOverlayFieldValue("template-info/slider-label-values");
    }
    
    public String getOverlayFieldValue(String key) {
        return pathElement.getSchemaNode().getOverlayFieldValue(key);
    }

    /**
     * dsName must be non-null; for the monitor data source the "rpcs-info/required-field" overlay
     * decides instead of the schema's own key marking.
     */
    public boolean isKeyField() {
        if (dsName.equals("monitorDeviceXmlMgr")) {
            String required = pathElement.getSchemaNode().getOverlayFieldValue("rpcs-info/required-field");
            if (required != null && required.equals("true")) {
                return true;
            }
            return false;
        }
        return pathElement.getSchemaNode().isKeyField();
    }

    public boolean isOrdered() {
        Attribute attr = pathElement.getSchemaNode();
        // A star node takes its ordering from its parent attribute.
        if (attr.isStar()) {
            attr = attr.getParent();
        }

        return attr.isOrdered();
    }

    /**
     * Collects the names of the child attributes marked as key fields, but only when the schema
     * node declares a key; returns null rather than an empty list when there is no key, no
     * children or no marked child.
     */
    public List<String> getKeyFieldName() {
        if (pathElement.getSchemaNode().getKey() != null) {
            List<String> keyNames = new ArrayList<String>();
            Attribute xmlAttr = pathElement.getSchemaNode();
            Attribute[] children = xmlAttr.getChildren();
            if (children == null) {
                return null;
            }

            for (Attribute child : children) {
                if (child.isKeyField()) {
                    keyNames.add(child.getName());
                }
            }

            if (keyNames.size() > 0) {
                return keyNames;
            }
        }

        return null;
    }
    
    public String getRegex()
    {
    	String regex = null;
    	XMLAttributeImp xmlAttr = getSchemaNodeOrReferredAttr(pathElement);
    	
        // The "#regex-match" entry of the DMI element info is read from the resolved attribute,
        // and the converter is called even when none is found, with a null pattern.
        HashMap validationMap = xmlAttr.getDmiElementInfoProperties();
        if(validationMap != null)
        {
			DMIAppinfoField regexField = (DMIAppinfoField) validationMap .get("#regex-match");
			
            if(regexField != null)
            {
            	regex =  regexField.getValue();
            }
        }
        return (PosixRegexConverter.convert(regex));
    }
    
    public int getMaxOccurrence() {
        return getSchemaNodeOrReferredAttr(pathElement).getMaxCount();
    }

    /**
     * Resolves the schema node to its underlying XMLAttributeImp by unwrapping the two proxy kinds
     * and the filtered attribute; any other Attribute type gives null.
     */
    private XMLAttributeImp getSchemaNodeOrReferredAttr(PathElement pathElement) {
        XMLAttributeImp xmlAttr = null;
        Object obj = pathElement.getSchemaNode();
        if (obj instanceof XMLAttributeImp) {
        	xmlAttr = (XMLAttributeImp)obj;
        } else if (obj instanceof XMLAttributeDeviceFamilyProxy) {
            xmlAttr = ((XMLAttributeDeviceFamilyProxy)obj).getReferToAttr();
        } else if (obj instanceof XMLAttributeProxy) {
            xmlAttr = ((XMLAttributeProxy)obj).getReferToAttr();
		} else if (obj instanceof FilteredSchemaAttribute) {
			xmlAttr = (((FilteredSchemaAttribute)obj).getRealAttr());
        }

        return xmlAttr;
    }

    public String getRegexText() {
    	String regexText = null;
    	XMLAttributeImp xmlAttr = getSchemaNodeOrReferredAttr(pathElement);
    	
        HashMap validationMap = xmlAttr.getDmiElementInfoProperties();
        if(validationMap != null)
        {
			// Same lookup as getRegex but reads the "#regex-match-error" entry, and the value is
			// returned without conversion.
			DMIAppinfoField regexTextField = (DMIAppinfoField) validationMap .get("#regex-match-error");
			
            if(regexTextField != null)
            {
            	regexText =  regexTextField.getValue();
            }
        }
        return regexText;
    }

    public String getSchemaNodeType() {
        return pathElement.getSchemaNode().getType();
    }

    public String getSchemaNodeTitle()
    {
        return pathElement.getSchemaNode().getTitle();
    }

    public String getSchemaNodeName()
    {
        return pathElement.getSchemaNode().getName();
    }
    
    public String getSchemaPath()
    {
        String schemaPath = pathElement.getSchemaNode().getPath().getPathAsXPathString().toString();
        // Drops the leading template segment: "/template-foo/configuration/system" gives index 13,
        // leaving "/configuration/system"; a lone "/template-foo" has no second slash, so index is
        // 0 and the path is kept.
        if (schemaPath.startsWith("/template-")) {
            int index = schemaPath.substring(1).indexOf("/") + 1;
            if (index > 0) {
                schemaPath = schemaPath.substring(index);
            }
        }
        return schemaPath;
    }

    public String getUnionTitle() {
        Attribute parentAttr = pathElement.getSchemaNode().getParent();
        // Takes the parent if it is a union, otherwise the grandparent, which is used without
        // checking whether it is a union.
        if (parentAttr != null && !parentAttr.isUnion()) {
            parentAttr = pathElement.getSchemaNode().getParent().getParent();
        }

        return parentAttr.getTitle();
    }
    
    public String getUnionDescription() {
        Attribute parentAttr = pathElement.getSchemaNode().getParent();
        if (parentAttr != null && !parentAttr.isUnion()) {
            parentAttr = pathElement.getSchemaNode().getParent().getParent();
        }

        return parentAttr.getDescription();
    }
    
    public boolean isRemoveIfEmptySet() {
        return ASMCNameType.isFeatureEnableContainerNode(pathElement.getSchemaNode());
    }

    public XmlDataPath getParent() {
        PathElement parentElement = pathElement.getParent();
        // The root element has no parent, so null is returned there.
        if (parentElement == null) {
            return null;
        }
        
        return new XmlDataPathImpl(dsName, moid, parentElement, readonly);
    }
    
    public List<XmlDataPath> getChildren() {
        List<PathElement> childPathElements = pathElement.getChildren();
        ArrayList<XmlDataPath> retval = new ArrayList<XmlDataPath>();
        for (PathElement e: childPathElements) {
            retval.add(new XmlDataPathImpl(dsName, moid, e, readonly));
        }
        return retval;
    }
    
    public XmlDataPath getChild(String name) {
        PathElement childPathElement = pathElement.getChild(name);
        if (childPathElement != null) 
            return new XmlDataPathImpl(dsName, moid, childPathElement, readonly);
        else 
            return null;
    }
    
    /**
     * Evaluate the data path in the provided dom document and return the result in the list of
     * nodes.  Returns null if the xpath is invalid.
     * 
     * @param xmldoc dom document
     * @return matching node list.
     */
    public NodeList eval(Document xmldoc) {
        try {
            // Builds the XPath from toXPathStr on each call; an invalid expression is logged and
            // yields null rather than an exception.
            return XmlConfigUtils.evalXpath(xmldoc, toXPathStr());
        } catch (XPathExpressionException e) {
            logger.error("Invalid xpath: " + toXPathStr());
            return null;
        }
    }
    
    public String toString() {
        ArrayList<String> pathElements = new ArrayList<String>();
        // Walks from this element up to the root and inserts each name at the front, so the list
        // ends up root-first, for example "XmlConfigMgr:/dev1/configuration/system".
        for (PathElement e = pathElement; e != null; e = e.getParent()) {
            pathElements.add(0, e.toString());
        }

        StringBuffer retval = new StringBuffer();
        retval.append(dsName).append(":/").append(moid);
        for (String s: pathElements) {
            retval.append("/").append(s);
        }

        return retval.toString();
    }

    public String toXPathStr() {
        ArrayList<String> pathElements = new ArrayList<String>();
        for (PathElement e = pathElement; e != null; e = e.getParent()) {
            String pathComponent = e.toString();
            // Drops everything up to the first colon, so a prefixed name such as "jc:system"
            // becomes "system".
            if (pathComponent != null && pathComponent.indexOf(":") != -1) {
                pathComponent = pathComponent.substring(pathComponent.indexOf(":") + 1);
            }

            // For the monitor data source a "rawName" overlay replaces the component after the
            // prefix has been stripped.
            if (dsName.equals("monitorDeviceXmlMgr")) {
                String rawName = e.getSchemaNode().getOverlayFieldValue("rawName");
                if (! (rawName == null)) {
                    pathComponent = rawName;
                }
            }

            pathElements.add(0, pathComponent);
            // Ancestors above "configuration" are omitted, so a chain
            // rpc-reply/configuration/system yields "/configuration/system".
            if ("configuration".equals(pathComponent)) {
                break;
            }
        }

        StringBuffer retval = new StringBuffer();
        for (String s: pathElements) {
            retval.append("/").append(s);
        }

        return retval.toString();
    }

    public XmlDataType getDataType() {
        return pathElement.getDataType();
    }

    public XmlDataType getFullPathDataType() {
        // Only ancestors are checked, not this element: any collection above it makes the full
        // path a JOIN, otherwise the element's own type is returned.
        for (PathElement target = pathElement.getParent(); target != null; target = target.getParent()) {
            if (target instanceof CollectionPathElement) {
                return XmlDataType.JOIN;
            }
        }

        return pathElement.getDataType();
    }

    public XmlDataPath getPreviousJoinNode() {
        XmlDataPath target = getParent();
        // Returns the nearest ancestor path whose type is COLLECTION, or null if none exists up to
        // the root.
        while (target != null && target.getDataType() != XmlDataType.COLLECTION) {
            target = target.getParent();
        }

        return target;
    }
    
    public String getName() {
        return pathElement.getName();
    }
    
    public String getTitle() {
    	// A "display-title" overlay wins over the element's own title.
    	String ele_title = pathElement.getSchemaNode().getOverlayFieldValue("display-title");
        if (ele_title == null) {
            ele_title = pathElement.getTitle();
        }
        return ele_title;
    }

    public String getDefaultValue() {
        return pathElement.getDefaultValue();
    }
    
    public String getDescription() {
        return pathElement.getDescription();
    }
    
    public String getParameterString() {
        return paramString;
    }

    public void setParameterString(String paramString) {
        this.paramString = paramString;
    }
    
    public int getMinLength() {
        return pathElement.getMinLength();
    }

    public int getMaxLength() {
        return pathElement.getMaxLength();
    }

    public long getMinRange() {
        return pathElement.getMinRange();
    }

    public long getMaxRange() {
        return pathElement.getMaxRange();
    }

    public List<String> getEnumValues() {
        return pathElement.getEnumValues();
    }

    public int getCollectionEntryIndex() {
        // Only collection-entry elements carry an index; every other element type throws
        // XmlDataPathException.
        if (pathElement instanceof CollectionEntryPathElement) {
            return ((CollectionEntryPathElement)pathElement).getEntryIndex();
        }

        throw new XmlDataPathException("Data type is not collection entry for data path: " + toString());
    }

    public void setCollectionEntryIndex(int index) {
        if (pathElement instanceof CollectionEntryPathElement) {
            ((CollectionEntryPathElement)pathElement).setEntryIndex(index);
            return;
        }

        throw new XmlDataPathException("Data type is not collection entry for data path: " + toString());
    }
    
    public String getUnionName() {
        // Returns null for non-union elements, whereas getUnionMembers throws
        // XmlConfigRuntimeException for them.
        if (pathElement instanceof UnionPathElement) {
            return ((UnionPathElement)pathElement).getUnionName();
        }

        return null;
    }

    public List<XmlDataPath> getUnionMembers() {
        if (pathElement instanceof UnionPathElement) {
            List<XmlDataPath> retval = new ArrayList<XmlDataPath>();
            List<PathElement> members = ((UnionPathElement)pathElement).getMembers();
            for (PathElement pe: members) {
                retval.add(new XmlDataPathImpl(dsName, moid, pe, readonly));
            }
            return retval;
        }

        throw new XmlConfigRuntimeException("Data type is not union type for data path: " + toString());
    }

    public XmlDataPath getUnionMemberByName(String name) {
        // Inherits the exception from getUnionMembers for non-union paths; name must be non-null,
        // and the first member with that name is returned.
        List<XmlDataPath> members = getUnionMembers();
        for (XmlDataPath member: members) {
            if (name.equals(member.getName())) {
                return member;
            }
        }

        return null;
    }
    
    public XmlDataPath getCollectionEntryPath(int rowId) {
        if (this.pathElement.getDataType() != XmlDataType.COLLECTION && this.pathElement.getDataType() != XmlDataType.LIST) {
            throw new XmlDataPathException("Invalid data path type: " + this.pathElement.getDataType() + " at " + this.toString());
        }
        
        // Row 5 of "interface" becomes the sibling name interface[@rowId="5"], which is looked up
        // under this path's parent, so the path must have a parent.
        String entryName = getName() + "[@rowId=\"" + rowId + "\"]";
        return getParent().getChild(entryName);
    }

    public boolean isTextChoice() {
        Attribute attr = pathElement.getSchemaNode();
        if (attr.isTextChoice()) {
            return true;
        }

        return false;
    }
    
    public boolean isReadonly()
    {
    	return readonly;
    }
    
    public void setReadonly(boolean readonly)
    {
    	this.readonly = readonly;
    }
    
    public void releaseAttr(){
    	Attribute  attr = pathElement.getSchemaNode();
    	// Delegates to weakifyChildren on the schema attribute of this element.
    	attr.weakifyChildren();
    }    
}
