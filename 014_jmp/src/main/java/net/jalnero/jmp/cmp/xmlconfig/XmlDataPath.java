/*
 * Represents a location in a configuration schema tree for one application instance, as a moid
 * plus a chain of PathElement objects whose root comes from PathElementFactory for a schemaId.
 * Static helpers parse, split, rebuild and construct the string form /moid/schemaId/xpath, and
 * parse walks each segment after the schemaId through getChild to reach the final element. An
 * instance holds only that last element and reaches the rest of the chain through getParent, so
 * toString and toXPathStr rebuild their strings by climbing to the root. Schema-derived getters
 * forward to the element or its schema node, reading overlay fields under template-info or
 * validation entries. Navigation methods wrap related elements in new instances that share the
 * same moid.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.apps.datastorage.attr.DMIAppinfoField;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttributeImp;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/*
 * moid: moid of the dmi application
 * schemaId: a part of dmi path, denotes a feature
 * xpath: additional xpath within this feature
 * 
 * A complete data path that can be accessed from the overall schema Tree is
 * /moid/schemaId/rest-of-xpath
 */

public class XmlDataPath {

    private static final Logger logger = Logger.getLogger(XmlDataPath.class);

    private String moid;
    /**
     * Only the deepest element is kept; the elements above it, up to the schemaId root, are
     * reached through its getParent chain.
     */
    private PathElement pathElement;

    /*
     * Parse a string representation of a data path, e.g.
     * /moid/system/host-name into an XmlDataPath object
     */
    public static XmlDataPath parse(String pathStr) {
        // With a leading slash, /m1/system/host-name splits into four parts: the text before the
        // first slash, m1, system and host-name; the first part is ignored.
        String[] parts = pathStr.split("/");
        // At least four parts are required, so the path must name at least one element below the
        // schemaId; split drops trailing empty strings, so /m1/system/ yields three parts and is
        // rejected.
        if (parts != null && parts.length >= 4) {
            String moid = parts[1];
            String schemaId = parts[2];
            // The root element for the schemaId anchors the chain, and each later segment is
            // resolved as a child of the element reached so far, so the loop ends on the deepest
            // element.
            PathElement pathElement = PathElementFactory.instance().createRoot(schemaId);
            for (int i = 3; i < parts.length; i++) {
                pathElement = pathElement.getChild(parts[i]);
            }
            XmlDataPath retval = new XmlDataPath();
            retval.moid = moid;
            retval.pathElement = pathElement;
            return retval;
        } else {
            throw new RuntimeException("Invalid path: " + pathStr);
        }
    }

    /**
     * Unlike parse, this yields a path at the root element itself, with no segments below the
     * schemaId; a null moid, or a schemaId for which createRoot returns null, is rejected with a
     * RuntimeException.
     */
    public static XmlDataPath createRootPath(String moid, String schemaId) {
        if (moid == null) {
            throw new RuntimeException("Invalid null moid");
        } else {
            PathElement pe = PathElementFactory.instance().createRoot(schemaId);
            if (pe == null) {
                throw new RuntimeException("Invalid schemaId: " + schemaId);
            }
            return new XmlDataPath(moid, pe);
        }
    }

    /**
     * /m1/system/a/b gives {m1, system, /a/b}: the xpath part is rebuilt with a slash before each
     * remaining segment, and the same four-part minimum as parse applies.
     */
    public static String[] splitDataPathStr(String dataPathStr) {
        String[] parts = dataPathStr.split("/");
        if (parts != null && parts.length >= 4) {
            String moid = parts[1];
            String schemaId = parts[2];
            StringBuffer xpath = new StringBuffer();
            for (int i = 3; i < parts.length; i++) {
                xpath.append('/').append(parts[i]);
            }
            return new String[] { moid, schemaId, xpath.toString() };
        } else {
            throw new RuntimeException("Invalid path: " + dataPathStr);
        }
    }

    /**
     * Only the schemaId segment is swapped: /m1/system/host-name with schemaId net becomes
     * /m1/net/host-name.
     */
    public static String updateDataPathStr(String dataPathStr, String schemaId) {
        if (schemaId == null) {
            throw new RuntimeException("Null schema id is not allowed");
        }
        String[] parts = splitDataPathStr(dataPathStr);
        return constructDataPathStr(parts[0], schemaId, parts[2]);
    }

    public static String constructDataPathStr(String moid, String schemaId, String xpath) {
        if (moid == null || schemaId == null || xpath == null) {
            throw new RuntimeException("Null argment found: [" + moid + ", " + schemaId + ", " + xpath + "]");
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append('/').append(moid).append('/').append(schemaId);
            // The xpath may come with or without its leading slash: moid m1, schemaId system and
            // either a/b or /a/b both give /m1/system/a/b.
            if (xpath.startsWith("/")) {
                buf.append(xpath);
            } else {
                buf.append('/').append(xpath);
            }
            return buf.toString();
        }
    }

    /**
     * Any exception from building or parsing, such as a null argument or too few segments, is
     * logged with all three inputs and turned into a null result, so callers must check for null.
     */
    public static XmlDataPath constructDataPath(String moid, String schemaId, String xpath) {
        try {
            return parse(constructDataPathStr(moid, schemaId, xpath));
        } catch (Exception ex) {
            logger.error("Failed to construct data path: " + ex.getMessage() + "\nmoid=" + moid + "\nschemaId=" + schemaId + "\nxpath=" + xpath);
            return null;
        }
    }

    /**
     * Used by the navigation methods to wrap another element of the same tree under this path's
     * moid.
     */
    private XmlDataPath(String moid, PathElement pathElement) {
        this.moid = moid;
        this.pathElement = pathElement;
    }

    /**
     * Used by parse, which assigns both fields directly after creating the instance.
     */
    private XmlDataPath() {
    }

    public String getMOID() {
        return this.moid;
    }

    public String getSchemaId() {
        // The schemaId is read from the schema that owns the node, not from the path string.
        return this.pathElement.getSchemaNode().getSchema().getIdentifier();
    }

    public String getDmiPath() {
        return this.pathElement.getSchemaNode().getOverlayFieldValue("template-info/dmi-path");
    }

    public boolean isMOSpecificValue() {
        String dsv = this.pathElement.getSchemaNode().getOverlayFieldValue("template-info/device-specific");
        // Overlay flags count as set only when the stored text is exactly "true"; a missing field
        // or any other text gives false, and the same rule applies to the checks below.
        return "true".equals(dsv);
    }

    public boolean isAppSpecificValue() {
        String dsv = this.pathElement.getSchemaNode().getOverlayFieldValue("template-info/service-specific");
        return "true".equals(dsv);
    }

    public String getOperatorVisibility() {
        return this.pathElement.getSchemaNode().getOverlayFieldValue("template-info/operator-visibility");
    }

    public boolean getNumberRangeType() {
        String numberrangeType =  this.pathElement.getSchemaNode().getOverlayFieldValue("template-info/number-range-type");
        return "true".equals(numberrangeType);
    }
    
    public String getSliderLabelValues() {
        return this.pathElement.getSchemaNode().getOverlayFieldValue("template-info/slider-label-values");
    }
    
    public String getRegex() {
        String regex = null;
        // Assumes the schema node is an XMLAttributeImp; any other node type fails here with a
        // ClassCastException.
        XMLAttributeImp xmlAttr = (XMLAttributeImp)this.pathElement.getSchemaNode();
        HashMap validationMap = xmlAttr.getDmiElementInfoProperties();
        if (validationMap != null) {
            // The pattern is looked up under the #regex-match key; when the map or the entry is
            // missing, null is what gets handed to the converter.
            DMIAppinfoField regexField = (DMIAppinfoField) validationMap.get("#regex-match");
            if (regexField != null) {
                regex = regexField.getValue();
            }
        }

        // The stored pattern goes through PosixRegexConverter before it is returned, while
        // getRegexText returns its entry's text unchanged.
        return PosixRegexConverter.convert(regex);
    }
    
    public String getRegexText() {
        String regexText = null;
        XMLAttributeImp xmlAttr = (XMLAttributeImp)this.pathElement.getSchemaNode();
        HashMap validationMap = xmlAttr.getDmiElementInfoProperties();
        if (validationMap != null) {
            // Error text for a failed match; the result is null when there is no validation map or
            // no #regex-match-error entry.
            DMIAppinfoField regexTextField = (DMIAppinfoField) validationMap.get("#regex-match-error");
            if (regexTextField != null) {
                regexText = regexTextField.getValue();
            }
        }
        return regexText;
    }
    
    public String getSchemaNodeType() {
        return this.pathElement.getSchemaNode().getType();
    }

    public String getSchemaNodeTitle() {
        return this.pathElement.getSchemaNode().getTitle();
    }

    public String getSchemaNodeName() {
        return this.pathElement.getSchemaNode().getName();
    }

    public String getUnionTitle() {
        // Title and description here come from the parent schema node, not from this node.
        return this.pathElement.getSchemaNode().getParent().getTitle();
    }

    public String getUnionDescription() {
        return this.pathElement.getSchemaNode().getParent().getDescription();
    }

    public boolean isRemoveIfEmptySet() {
        return ASMCNameType.isFeatureEnableContainerNode(this.pathElement.getSchemaNode());
    }

    public XmlDataPath getParent() {
        PathElement parentElement = this.pathElement.getParent();
        // The root element has no parent, so a path at the root gets null; otherwise the parent
        // path keeps this moid.
        if (parentElement == null) {
            return null;
        } else {
            return new XmlDataPath(this.moid, parentElement);
        }
    }

    public List<XmlDataPath> getChildren() {
        List<PathElement> childPathElements = this.pathElement.getChildren();
        ArrayList<XmlDataPath> retval = new ArrayList<XmlDataPath>();
        // Every child element is wrapped in the order the element returns them, all under the same
        // moid.
        for (PathElement e : childPathElements) {
            retval.add(new XmlDataPath(this.moid, e));
        }
        return retval;
    }

    public XmlDataPath getChild(String name) {
        PathElement childPathElement = this.pathElement.getChild(name);
        if (childPathElement != null) {
            return new XmlDataPath(this.moid, childPathElement);
        } else {
            return null;
        }
    }

    public NodeList eval(Document xmldoc) {
        try {
            // The expression comes from toXPathStr, so it starts below the schemaId and carries no
            // moid; a malformed expression is logged and yields null rather than an exception.
            return XmlConfigUtils.evalXpath(xmldoc, this.toXPathStr());
        } catch (XPathExpressionException e) {
            logger.error("Invalid xpath: " + this.toXPathStr());
            return null;
        }
    }

    @Override
    public String toString() {
        // Walking up from the last element and inserting each at the front puts the root first: if
        // the chain's elements print as system and host-name under moid m1, the result is
        // /m1/system/host-name.
        ArrayList<String> pathElements = new ArrayList<String>();
        PathElement e = this.pathElement;
        while (e != null) {
            pathElements.add(0, e.toString());
            e = e.getParent();
        }
        StringBuffer retval = new StringBuffer();
        retval.append("/").append(this.moid);
        for (String s : pathElements) {
            retval.append("/").append(s);
        }
        return retval.toString();
    }

    /*
     * We do not return the first element of path (i.e. the schemaId)
     */
    public String toXPathStr() {
        ArrayList<String> pathElements = new ArrayList<String>();
        PathElement e = this.pathElement;
        while (e != null) {
            // The element without a parent is the schemaId root and is skipped, so the same chain
            // gives /host-name, and a path at the root gives an empty string.
            if (e.getParent() != null) {
                pathElements.add(0, e.toString());
            }
            e = e.getParent();
        }
        StringBuffer retval = new StringBuffer();
        for (String s : pathElements) {
            retval.append("/").append(s);
        }
        return retval.toString();
    }

    public XmlDataType getDataType() {
        return this.pathElement.getDataType();
    }

    public String getName() {
        return this.pathElement.getName();
    }
    
    public String getTitle() {
        return this.pathElement.getTitle();
    }

    public String getDefaultValue() {
        return this.pathElement.getDefaultValue();
    }

    public String getDescription() {
        return this.pathElement.getDescription();
    }

    public int getMinLength() {
        return this.pathElement.getMinLength();
    }

    public int getMaxLength() {
        return this.pathElement.getMaxLength();
    }

    public long getMinRange() {
        return this.pathElement.getMinRange();
    }

    public long getMaxRange() {
        return this.pathElement.getMaxRange();
    }

    public List<String> getEnumValues() {
        return this.pathElement.getEnumValues();
    }

    public int getCollectionEntryIndex() {
        // Only CollectionEntryPathElement instances carry an entry index; any other element kind
        // throws, both here and in the setter below.
        if (this.pathElement instanceof CollectionEntryPathElement) {
            return ((CollectionEntryPathElement) this.pathElement).getEntryIndex();
        } else {
            throw new RuntimeException("Data type is not collection entry for data path: " + this.toString());
        }
    }

    public void setCollectionEntryIndex(int index) {
        if (this.pathElement instanceof CollectionEntryPathElement) {
            ((CollectionEntryPathElement) this.pathElement).setEntryIndex(index);
        } else {
            throw new RuntimeException("Data type is not collection entry for data path: " + this.toString());
        }
    }

    public List<XmlDataPath> getUnionMembers() {
        // Each member element becomes its own path under this moid; a non-union element throws.
        if (this.pathElement instanceof UnionPathElement) {
            List<XmlDataPath> retval = new ArrayList<XmlDataPath>();
            List<PathElement> members = ((UnionPathElement) this.pathElement).getMembers();
            for (PathElement pe : members) {
                retval.add(new XmlDataPath(this.moid, pe));
            }
            return retval;
        } else {
            throw new RuntimeException("Data type is not union type for data path: " + this.toString());
        }
    }

    public XmlDataPath getUnionMemberByName(String name) {
        List<XmlDataPath> members = this.getUnionMembers();
        for (XmlDataPath member : members) {
            // Matches by element name and returns the first match, or null if none matches; name
            // must be non-null.
            if (name.equals(member.getName())) {
                return member;
            }
        }
        return null;
    }

    public XmlDataPath getCollectionEntryPath(int rowId) {
        // Only COLLECTION or LIST paths are accepted; any other type throws.
        if (this.pathElement.getDataType() != XmlDataType.COLLECTION && this.pathElement.getDataType() != XmlDataType.LIST) {
            throw new RuntimeException("Invalid data path type: " + this.pathElement.getDataType() + " at " + this.toString());
        } else {
            // For a path named servers and rowId 3 the entry name is servers[@rowId="3"]; it is
            // looked up as a sibling through the parent, so the result is null when the parent has
            // no such child.
            String entryName = this.getName() + "[@rowId=\"" + rowId + "\"]";
            return this.getParent().getChild(entryName);
        }
    }
}
