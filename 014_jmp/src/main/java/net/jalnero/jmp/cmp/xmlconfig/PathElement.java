package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.AuxXmlAttributeType;
import net.jalnero.jmp.apps.datastorage.attr.EnumValue;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.apps.datastorage.data.EnumObjectWrapper;
import net.jalnero.jmp.setlist.SetList;

/**
 * Base class for configuration XML document path elements. Provides data coming
 * from schema nodes (name, type, description, enumeration choices, etc). Has
 * reference to parent path element and can be used to get a child with the same
 * path. Parsing methods should not make this class: it is abstratced by
 * "extracted" classes, see {@link PathElementFactory#create(Node, PathElement)}
 *
 */

class PathElement implements Serializable {

    /** serial version id for serialization versioning purposes. */
    private static final long serialVersionUID = 6770583106986560387L;

	private static final String COLLECTION_OF_PREFIX = "collection-of-";
	private static final String UNION_OF_PREFIX = "union-of-";

	protected Attribute attr;
	protected PathElement parent;

	protected PathElement(Attribute attr, PathElement parent) {
		this.attr = attr;
		this.parent = parent;
	}

	/**
	 * Get data type for this XML node
	 *
	 * @return data type for this XML node
	 */
	public XmlDataType getDataType() {
		// Maps the schema type name to a data type; unknown types throw.
		String attrType = getSchemaNode().getType();
		if ("boolean".equals(attrType)) {
			return XmlDataType.BOOLEAN;
		}
		if ("string".equals(attrType)) {
			// Assumes string schema nodes are XML attributes; any other Attribute type causes a
			// ClassCastException.
			if (AuxXmlAttributeType.isPasswordType((XMLAttribute)getSchemaNode())) {
				return XmlDataType.PASSWORD;
			}
			return XmlDataType.STRING;
		}
		if ("long".equals(attrType)) {
			return XmlDataType.NUMBER;
		}
		if ("enum".equals(attrType)) {
			return XmlDataType.ENUM;
		}
		if ("empty".equals(attrType)) {
			
			// An "empty" node without children acts as a flag, so it is shown as a boolean.
			if(getSchemaNode().getChildren() == null || getSchemaNode().getChildren().length == 0){
				return XmlDataType.BOOLEAN;
			} else {	
				return XmlDataType.CONTAINER;
			}
		}
		if ("set".equals(attrType)) {
			
			return XmlDataType.CONTAINER;
		}
		if ("union".equals(attrType)) {
			return XmlDataType.UNION;
		}
		throw new RuntimeException("Not handled yet");
	}

	/**
	 * XML Schema node holding defititions for this path element
	 */
	public Attribute getSchemaNode() {

		return attr;
	}

	/**
	 * Get schema id (should correspond to xml schema file)
	 *
	 * @return schema id as cached on the root node
	 */
	public String getSchemaId() {

		return getSchemaNode().getSchema().getIdentifier();
	}

	/**
	 * XML parent path element (may be null for XML document root)
	 */
	public PathElement getParent() {
		return parent;
	}

	/**
	 * XML node name
	 */
	public String getName() {
		// A star node takes its name from the parent collection or union, minus the prefix.
		// Example: parent "collection-of-unit" gives "unit".
		if (getSchemaNode().isStar()) {
			Attribute parentAttr = getSchemaNode().getParent();
			String name = parentAttr.getName();
			if (name.startsWith(COLLECTION_OF_PREFIX)) {
				return name.substring(COLLECTION_OF_PREFIX.length());
			} else if (name.startsWith(UNION_OF_PREFIX)) {
				return name.substring(UNION_OF_PREFIX.length());
			}
			return getSchemaNode().getName();
		}
		return getSchemaNode().getName();
	}

	/**
	 *
	 * XML node title
	 */
	public String getTitle() {
        // Check if it's a union and send the union name
        if (attr.isUnion()) {
            return attr.getTitle();
        }

		return getSchemaNode().getTitle();
	}

	/**
	 * XML node default value
	 */
	public String getDefaultValue() {
		SetList sl = attr.getDefaultValue();
		return (sl == null ? null : sl.toString());
	}

	/**
	 * XML node description
	 */
	public String getDescription() {
		return getSchemaNode().getDescription();
	}

	/**
	 * Min string length value (for strings)
	 */
	public int getMinLength() {
		return getSchemaNode().getMinLength();
	}

	/**
	 * Max string length value (for strings)
	 */
	public int getMaxLength() {
		return getSchemaNode().getMaxLength();
	}

	/**
	 * Min long value (for longs)
	 */
	public long getMinRange() {
		return getSchemaNode().getMinRange();
	}

	/**
	 * Max long value (for longs)
	 */
	public long getMaxRange() {
		return getSchemaNode().getMaxRange();
	}

	/**
	 * Enumeration choices (for enumerations)
	 */
	public List<String> getEnumValues() {
		// Returns null, not an empty list, when the schema node has no enumeration.
		if (getSchemaNode().getEnumValues() != null) {
			
			EnumObjectWrapper enumWrapper = getSchemaNode().getEnumValues();
			EnumValue[] enumVals = enumWrapper.getValues();
			ArrayList<String> choices = new ArrayList<String>();
			for (int i = 0; enumVals != null && i < enumVals.length; i++) {
				
				choices.add(enumVals[i].getKey());
			}
			return choices;
		}
		return null;
	}

	/**
	 * Get child value corresponding to the node/collection entry name; for a
	 * union child, the index of the matching union member is passed on as the
	 * selection
	 *
	 * @param elementName
	 */
	public PathElement getChild(String elementName) {
		int unionSelection = -1;
		// Accepts plain names or entry names with a rowId; the rowId is passed on for entries.
		CollectionEntryInfo childElementInfo = CollectionEntryInfo.parse(elementName);
		String childElementName = childElementInfo.getName();
		// Lookup order: exact name, then the "collection-of-" name, then union members, then a
		// star leaf standing for itself.
		Attribute childAttr = getSchemaNode().getChild(childElementName);
		if (childAttr == null) {
			childAttr = getSchemaNode().getChild(COLLECTION_OF_PREFIX + childElementName);
			if (childAttr == null) {
				Attribute[] children = getSchemaNode().getChildren();
				if (children != null) {
					
					for (Attribute child : children) {
						if (child.isUnion()) {
							Attribute[] grandChildren = child.getChildren();
							for (int i = 0; grandChildren != null && i < grandChildren.length; i++) {
								String grandChildName = grandChildren[i].getName();
								if (grandChildName != null
									&& (grandChildName.equals(childElementName)
										|| grandChildName.equals(COLLECTION_OF_PREFIX + childElementName)
										|| grandChildName.equals(UNION_OF_PREFIX + childElementName))) {
									childAttr = child;
									// Index of the matching member inside the union; it stays -1
									// when the child was not found through a union.
									unionSelection = i;
									break;
								}
							}

							// Stops at the first union that holds a match, so an earlier union
							// wins when names repeat.
							if (childAttr != null) {
								break;
							}
						}
					}
				}
			}
		}
		if (childAttr == null) {
			// Check if this is a leaf and handle things slightly differently
			if (getSchemaNode().getChildren() == null
			&& getSchemaNode().isStar()) {
				childAttr = getSchemaNode();
			}
		}
		if (childAttr == null) {
			throw new RuntimeException("Invalid path element: " + childElementName);
		}

		return PathElementFactory.instance().create(childAttr,
													this,
													childElementInfo.getRowId(),
													unionSelection);
	}

	/**
	 * Get all children of this Path element
	 */
	public List<PathElement> getChildren() {
		ArrayList<PathElement> retval = new ArrayList<PathElement>();
		Attribute[] childAttrs = getSchemaNode().getChildren();
		if (childAttrs != null) {
			for (Attribute childAttr : childAttrs) {
				AttrPath path = childAttr.getPath();
				String name = path.getLastAttribute().getName();
				String rootAttrName = path.getAttribute(0).getName();

				/*
				 * skip "undocumented" and "comment" nodes, except under an
				 * rpc-reply root
				 */
				if ( rootAttrName.contains("rpc-reply") ||
				!"undocumented".equals(name) &&
				!"comment".equals(name) ) {
					retval.add(PathElementFactory.instance().create(childAttr, this));
				}
			}
		}
		return retval;
	}

	@Override
	public String toString() {
		String name = getName();
		Attribute parentAttr = attr.getParent();
		// Children of a plugin attribute are rendered with the plugin name as prefix, as
		// "plugin:name".
		if (parentAttr != null && parentAttr instanceof XMLAttributePlugin) {
			name = parentAttr.getName() + ":" + name;
		}
		return name;
	}

	public static boolean isCollectionSet(Attribute attr) {
		return attr.isCollectionSet();
	}

	public static boolean isListSet(Attribute attr) {
		return attr.isListSet();
	}
}
