/*
 * XmlDataPathImpl wraps one PathElement of a schema-derived path tree and tags it with a
 * data-store name (dsName) and a moid. Most queries read the element's schema Attribute, often
 * through overlay fields under "template-info/". Navigation methods wrap neighbouring PathElements
 * in new instances that carry the same dsName and moid. toString and toXPathStr walk the parent
 * chain to build an identifying string and an XPath, and eval runs that XPath against a DOM
 * Document. The store name "monitorDeviceXmlMgr" changes how key fields and XPath steps are
 * chosen.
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

class XmlDataPathImpl implements XmlDataPath {

	private static final long serialVersionUID = -6485849299831913374L;
	private static final Logger logger = Logger.getLogger(XmlDataPathImpl.class);

	private String dsName;
	private String moid;
	/**
	 * Held only for getParameterString/setParameterString; wrappers made by the navigation methods
	 * start with it null, because they use the three-argument constructor.
	 */
	private String paramString;
	/**
	 * The node this path points at; nearly every method dereferences it, so it must be set before
	 * use.
	 */
	private PathElement pathElement;

	XmlDataPathImpl(String dsName, String moid, PathElement pathElement) {
		this.dsName = dsName;
		this.moid = moid;
		this.pathElement = pathElement;
	}

	/**
	 * Leaves every field null; only the plain getters and the parameter string accessors can run
	 * on such an instance.
	 */
	XmlDataPathImpl() {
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
	 * Overlay flags are strings: only the exact value "true" counts, so a missing field (null) or
	 * "TRUE" reads as false.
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
	 * Requires the service-specific flag; visibility then must be absent or exactly "editable".
	 * For example, service-specific "true" with visibility "read-only" gives false.
	 */
	public boolean mandatory() {
		String visibility = getOperatorVisibility();
		return isAppSpecificValue() && (visibility == null || "editable".equals(visibility));
	}

	public String getOperatorVisibility() {
		return pathElement.getSchemaNode().getOverlayFieldValue("template-info/operator-visibility");
	}

	public boolean getNumberRangeType() {
		String numberrangeType = pathElement.getSchemaNode().getOverlayFieldValue("template-info/number-range-type");
		return "true".equals(numberrangeType);
	}

	public String getSliderLabelValues() {
		return pathElement.getSchemaNode().getOverlayFieldValue("template-info/slider-label-values");
	}

	public String getOverlayFieldValue(String key) {
		return pathElement.getSchemaNode().getOverlayFieldValue(key);
	}

	@Override
	public boolean isKeyField() {
		// For the monitorDeviceXmlMgr store, key status comes from the rpcs-info/required-field
		// overlay being "true". Every other store uses the schema node's own isKeyField.
		if (dsName.equals("monitorDeviceXmlMgr")) {
			String required = pathElement.getSchemaNode().getOverlayFieldValue("rpcs-info/required-field");
			if (required != null && required.equals("true"))
				return true;
			else
				return false;
		}
		return pathElement.getSchemaNode().isKeyField();
	}

	public boolean isOrdered() {
		Attribute attr = pathElement.getSchemaNode();
		// a star (list entry) node takes the ordering of its parent node
		if (attr.isStar()) {
			attr = attr.getParent();
		}
		return attr.isOrdered();
	}

	/**
	 * Returns null, never an empty list, when the node has no key, its children array is null, or
	 * no child is flagged as a key; callers must check for null. Names come in the schema's child
	 * order.
	 */
	public List<String> getKeyFieldName() {
		if (pathElement.getSchemaNode().getKey() != null) {
			List<String> keyNames = new ArrayList<String>();
			Attribute xmlAttr = pathElement.getSchemaNode();
			// the children array may be missing for malformed schemas
			Attribute[] children = xmlAttr.getChildren();
			if (children == null)
				return null;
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

	public String getRegex() {
		String regex = null;
		// Reads the "#regex-match" DMIAppinfoField from the concrete attribute's DMI element info
		// map; the value passed on is null when the map or entry is absent.
		XMLAttributeImp xmlAttr = getSchemaNodeOrReferredAttr(pathElement);
		HashMap validationMap = xmlAttr.getDmiElementInfoProperties();
		if (validationMap != null) {
			DMIAppinfoField regexField = (DMIAppinfoField) validationMap.get("#regex-match");
			if (regexField != null) {
				regex = regexField.getValue();
			}
		}
		return PosixRegexConverter.convert(regex);
	}

	public String getRegexText() {
		String regexText = null;
		XMLAttributeImp xmlAttr = getSchemaNodeOrReferredAttr(pathElement);
		HashMap validationMap = xmlAttr.getDmiElementInfoProperties();
		if (validationMap != null) {
			DMIAppinfoField regexTextField = (DMIAppinfoField) validationMap.get("#regex-match-error");
			if (regexTextField != null) {
				regexText = regexTextField.getValue();
			}
		}
		return regexText;
	}

	/**
	 * Reads the max count from the concrete attribute behind any proxy or filter, not from the
	 * wrapper node.
	 */
	public int getMaxOccurrence() {
		return getSchemaNodeOrReferredAttr(pathElement).getMaxCount();
	}

	/**
	 * Resolves the schema node to its concrete XMLAttributeImp: returned as is, through
	 * getReferToAttr for both proxy kinds, or through getRealAttr for a filtered attribute. Any
	 * other node type yields null, so getRegex, getRegexText and getMaxOccurrence rely on the node
	 * being one of these four.
	 */
	private XMLAttributeImp getSchemaNodeOrReferredAttr(PathElement pathElement) {
		XMLAttributeImp xmlAttr = null;
		Object obj = pathElement.getSchemaNode();
		if (obj instanceof XMLAttributeImp) {
			xmlAttr = (XMLAttributeImp) obj;
		} else if (obj instanceof XMLAttributeDeviceFamilyProxy) {
			xmlAttr = ((XMLAttributeDeviceFamilyProxy) obj).getReferToAttr();
		} else if (obj instanceof XMLAttributeProxy) {
			xmlAttr = ((XMLAttributeProxy) obj).getReferToAttr();
		} else if (obj instanceof FilteredSchemaAttribute) {
			xmlAttr = ((FilteredSchemaAttribute) obj).getRealAttr();
		}
		return xmlAttr;
	}

	public String getSchemaNodeType() {
		return pathElement.getSchemaNode().getType();
	}

	public String getSchemaNodeTitle() {
		return pathElement.getSchemaNode().getTitle();
	}

	public String getSchemaNodeName() {
		return pathElement.getSchemaNode().getName();
	}

	/**
	 * Drops a leading "/template-..." step. For "/template-foo/interfaces/if", indexOf on the
	 * substring gives 12, plus 1 gives 13, and substring(13) is "/interfaces/if". With no second
	 * slash, index is 0 and the path is kept.
	 */
	public String getSchemaPath() {
		String schemaPath = pathElement.getSchemaNode().getPath().getPathAsXPathString().toString();
		if (schemaPath.startsWith("/template-")) {
			int index = schemaPath.substring(1).indexOf("/") + 1;
			if (index > 0)
				schemaPath = schemaPath.substring(index);
		}
		return schemaPath;
	}

	/**
	 * Uses the parent when it is a union; otherwise the grandparent is used without checking that
	 * it is one.
	 */
	public String getUnionTitle() {
		Attribute parentAttr = pathElement.getSchemaNode().getParent();
		if (parentAttr != null && !parentAttr.isUnion())
			parentAttr = pathElement.getSchemaNode().getParent().getParent();
		return parentAttr.getTitle();
	}

	public String getUnionDescription() {
		Attribute parentAttr = pathElement.getSchemaNode().getParent();
		if (parentAttr != null && !parentAttr.isUnion())
			parentAttr = pathElement.getSchemaNode().getParent().getParent();
		return parentAttr.getDescription();
	}

	public boolean isRemoveIfEmptySet() {
		return ASMCNameType.isFeatureEnableContainerNode(pathElement.getSchemaNode());
	}

	/**
	 * Each call builds a new wrapper; null means this element is the root.
	 */
	@Override
	public XmlDataPath getParent() {
		PathElement parentElement = pathElement.getParent();
		if (parentElement == null)
			return null;
		return new XmlDataPathImpl(dsName, moid, parentElement);
	}

	@Override
	public List<XmlDataPath> getChildren() {
		List<PathElement> childPathElements = pathElement.getChildren();
		ArrayList<XmlDataPath> retval = new ArrayList<XmlDataPath>();
		for (PathElement e : childPathElements) {
			retval.add(new XmlDataPathImpl(dsName, moid, e));
		}
		return retval;
	}

	@Override
	public XmlDataPath getChild(String name) {
		// A null result means no child has that name; names with a predicate such as those built
		// in getCollectionEntryPath are accepted here.
		PathElement childPathElement = pathElement.getChild(name);
		if (childPathElement != null) {
			return new XmlDataPathImpl(dsName, moid, childPathElement);
		} else {
			return null;
		}
	}

	/**
	 * On XPathExpressionException the expression is logged and null is returned instead of
	 * throwing.
	 */
	public NodeList eval(Document xmldoc) {
		try {
			return XmlConfigUtils.evalXpath(xmldoc, toXPathStr());
		} catch (XPathExpressionException e) {
			logger.error("Invalid xpath: " + toXPathStr());
			return null;
		}
	}

	@Override
	public String toString() {
		// Inserting at index 0 while climbing leaves the list root-first. For dsName "ds", moid
		// "m1" and elements a then b, the result is "ds:/m1/a/b".
		ArrayList<String> pathElements = new ArrayList<String>();
		PathElement e = pathElement;
		while (e != null) {
			pathElements.add(0, e.toString());
			e = e.getParent();
		}
		StringBuffer retval = new StringBuffer();
		retval.append(dsName).append(":/").append(moid);
		for (String s : pathElements) {
			retval.append("/").append(s);
		}
		return retval.toString();
	}

	@Override
	public String toXPathStr() {
		ArrayList<String> pathElements = new ArrayList<String>();
		PathElement e = pathElement;
		while (e != null) {
			String pathComponent = e.toString();
			// drop everything up to and including the first ':' (namespace prefix)
			if ((pathComponent != null) && (pathComponent.indexOf(":") != -1)) {
				pathComponent = pathComponent.substring(pathComponent.indexOf(":") + 1);
			}
			if (dsName.equals("monitorDeviceXmlMgr")) {
				String rawName = e.getSchemaNode().getOverlayFieldValue("rawName");
				if (rawName != null)
					pathComponent = rawName;
			}
			pathElements.add(0, pathComponent);
			// special case - "configuration" in the path means we don't have to go any
			// further
			if ("configuration".equals(pathComponent)) {
				break;
			}
			e = e.getParent();
		}

		StringBuffer retval = new StringBuffer();
		for (String s : pathElements) {
			retval.append("/").append(s);
		}
		return retval.toString();
	}

	@Override
	public XmlDataType getDataType() {
		return pathElement.getDataType();
	}

	/**
	 * Any ancestor that is a CollectionPathElement (this element itself excluded) makes the result
	 * JOIN; otherwise the element's own type is returned.
	 */
	public XmlDataType getFullPathDataType() {
		PathElement target = pathElement.getParent();
		while (target != null) {
			if (target instanceof CollectionPathElement) {
				return XmlDataType.JOIN;
			}
			target = target.getParent();
		}
		return pathElement.getDataType();
	}

	/**
	 * Finds the nearest ancestor whose data type is COLLECTION, building a wrapper at each step;
	 * null when none exists.
	 */
	public XmlDataPath getPreviousJoinNode() {
		XmlDataPath target = this.getParent();
		while (target != null) {
			if (target.getDataType() == XmlDataType.COLLECTION) {
				break;
			}
			target = target.getParent();
		}
		return target;
	}

	@Override
	public String getName() {
		return pathElement.getName();
	}

	public String getTitle() {
		return pathElement.getTitle();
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

	/**
	 * Valid only for a CollectionEntryPathElement; any other element throws, naming this path's
	 * toString.
	 */
	public int getCollectionEntryIndex() {
		if (pathElement instanceof CollectionEntryPathElement) {
			return ((CollectionEntryPathElement) pathElement).getEntryIndex();
		} else {
			throw new RuntimeException("Data type is not collection entry " + "for data path: " + toString());
		}
	}

	/**
	 * Changes the shared PathElement, not this wrapper, so every XmlDataPathImpl that holds the
	 * same element sees the new index.
	 */
	public void setCollectionEntryIndex(int index) {
		if (pathElement instanceof CollectionEntryPathElement) {
			((CollectionEntryPathElement) pathElement).setEntryIndex(index);
		} else {
			throw new RuntimeException("Data type is not collection entry " + "for data path: " + toString());
		}
	}

	/**
	 * Returns null for a non-union element, while getUnionMembers throws in that case.
	 */
	public String getUnionName() {
		if (pathElement instanceof UnionPathElement) {
			return ((UnionPathElement) pathElement).getUnionName();
		} else {
			return null;
		}
	}

	public List<XmlDataPath> getUnionMembers() {
		if (pathElement instanceof UnionPathElement) {
			List<XmlDataPath> retval = new ArrayList<XmlDataPath>();
			List<PathElement> members = ((UnionPathElement) pathElement).getMembers();
			for (PathElement pe : members) {
				retval.add(new XmlDataPathImpl(dsName, moid, pe));
			}
			return retval;
		} else {
			throw new RuntimeException("Data type is not union type " + "for data path: " + toString());
		}
	}

	/**
	 * Throws through getUnionMembers when this is not a union. It returns the first member whose
	 * name matches, or null.
	 */
	public XmlDataPath getUnionMemberByName(String name) {
		List<XmlDataPath> members = getUnionMembers();
		for (XmlDataPath member : members) {
			if (name.equals(member.getName())) {
				return member;
			}
		}
		// TODO: should throw an exception here?
		return null;
	}

	@Override
	public XmlDataPath getCollectionEntryPath(int rowId) {
		if (pathElement.getDataType() != XmlDataType.COLLECTION && pathElement.getDataType() != XmlDataType.LIST) {
			throw new RuntimeException(
					"Invalid data path type: " + pathElement.getDataType() + " at " + toString());
		}
		String entryName = getName() + "[@rowId=\"" + rowId + "\"]";
		return getParent().getChild(entryName);
	}

	public boolean isTextChoice() {
		Attribute attr = pathElement.getSchemaNode();
		if (attr.isTextChoice())
			return true;
		return false;
	}

}
