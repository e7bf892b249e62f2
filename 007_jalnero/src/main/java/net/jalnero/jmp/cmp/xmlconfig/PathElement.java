/*
 * Wraps one schema Attribute as a node in a navigable path of configuration data, linked to the
 * element it was reached from. getChild resolves a path segment against the schema node's children
 * and passes the match to PathElementFactory, which picks the concrete subclass. It looks first by
 * plain name, then under a collection-of- wrapper, then inside union children. Descriptive getters
 * read through getSchemaNode rather than the stored attr, so a subclass that overrides it changes
 * what every getter reports.
 */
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

class PathElement implements Serializable
{
    private static final long serialVersionUID = 6770583106986560387L;

    private static final String COLLECTION_OF_PREFIX = "collection-of-";
    private static final String UNION_OF_PREFIX = "union-of-";
	
	protected Attribute attr;
	protected PathElement parent;

	protected PathElement(Attribute attr, PathElement parent)
	{
		this.attr = attr;
		this.parent = parent;
	}

	/**
	 * Maps the schema node's type string to a data type; strings split into PASSWORD or STRING
	 * according to AuxXmlAttributeType.
	 */
	public XmlDataType getDataType()
	{
		String attrType = getSchemaNode().getType();
		
		if ("boolean".equals(attrType)) return XmlDataType.BOOLEAN;
		
		if ("string".equals(attrType)) 
		{
			if (AuxXmlAttributeType.isPasswordType((XMLAttribute)getSchemaNode())) 
			{
				return XmlDataType.PASSWORD;
			}
			else
			{
				return XmlDataType.STRING;
			}
		}
		
		if ("long".equals(attrType)) return XmlDataType.NUMBER;
		
		if ("enum".equals(attrType)) return XmlDataType.ENUM;
		
		// An empty-typed node without children stands for a flag and is treated as BOOLEAN; with
		// children it only groups them and becomes CONTAINER.
		if ("empty".equals(attrType))
		{
			if ((getSchemaNode().getChildren() == null) ||
				(getSchemaNode().getChildren().length == 0))
			{
				return XmlDataType.BOOLEAN;
			}
			else
			{
				return XmlDataType.CONTAINER;
			}
		}
		
		if ("set".equals(attrType)) return XmlDataType.CONTAINER;

		if ("union".equals(attrType)) return XmlDataType.UNION;

		// Any other type string, null included, ends here.
		throw new XmlDataPathException("Not handled yet");
	}
	
	public Attribute getSchemaNode()
	{
		return attr;
	}

	public String getSchemaId()
	{
		return getSchemaNode().getSchema().getIdentifier();
	}
	
	public PathElement getParent()
	{
		return parent;
	}
	
	/**
	 * Collection and union entries are star nodes whose useful name sits on the wrapper parent: a
	 * parent named collection-of-interface yields interface. A parent with neither prefix falls
	 * back to the node's own name.
	 */
	public String getName()
	{
		if (getSchemaNode().isStar())
		{
			Attribute parentAttr = getSchemaNode().getParent();
			
			String name = parentAttr.getName();
			if (name.startsWith(COLLECTION_OF_PREFIX))
			{
				return name.substring(COLLECTION_OF_PREFIX.length());
			}
			else if (name.startsWith(UNION_OF_PREFIX))
			{
				return name.substring(UNION_OF_PREFIX.length());
			}
			else
			{
				return getSchemaNode().getName();
			}
		}
		else
		{
			return getSchemaNode().getName();
		}
	}
	
	public String getTitle()
	{
		// For a union use the union node's own title rather than the selected member's
		if (attr.isUnion()) {
		    return attr.getTitle();
		} 
		return getSchemaNode().getTitle();
	}
	
	public String getDefaultValue()
	{
	    SetList  sl = attr.getDefaultValue();
		return (sl==null) ? null : sl.toString();
	}
	
	public String getDescription()
	{
		return getSchemaNode().getDescription();
	}
	
	public int getMinLength()
	{
		return getSchemaNode().getMinLength();
	}
	
	public int getMaxLength()
	{
		return getSchemaNode().getMaxLength();
	}
	
	public long getMinRange()
	{
		return getSchemaNode().getMinRange();
	}
	
	public long getMaxRange()
	{
		return getSchemaNode().getMaxRange();
	}
	
	/**
	 * Returns null when the node has no enumeration, and an empty list when the wrapper holds no
	 * values; only the keys are collected, in schema order.
	 */
	public List<String> getEnumValues()
	{
		if (getSchemaNode().getEnumValues() == null) return null;
		
		EnumObjectWrapper enumWrapper = getSchemaNode().getEnumValues();
		EnumValue[] enumVals = enumWrapper.getValues();
		ArrayList<String> choices = new ArrayList<String>();
		for (int i=0; ((enumVals != null) && (i<enumVals.length)); i++)
		{
			choices.add(enumVals[i].getKey());
		}
		return choices;
	}

	private class PathAttrInfo
	{
		Attribute attr;
		List<Integer> unionSelection;
	}
	
	/**
	 * Depth-first search below attr for a child named attrName or collection-of-attrName,
	 * descending into nested unions. Each index taken is appended to unionSelection, so a match at
	 * position 2 inside a nested union at position 1 adds [1, 2]. Returns null when nothing
	 * matches.
	 */
	private Attribute getChildAttr(Attribute attr, String attrName, List<Integer> unionSelection)
	{
		Attribute childAttr = null;
		Attribute[] children = attr.getChildren();
		for (int i=0; ((children != null) && (i<children.length)); i++)
		{
			String childName = children[i].getName();
			if (childName == null) continue;
			if (childName.equals(attrName) || childName.equals(COLLECTION_OF_PREFIX + attrName))
			{
				childAttr = children[i];
				unionSelection.add(i);
				return childAttr;
			}
			if (children[i].isUnion())
			{
				unionSelection.add(i);
				childAttr = getChildAttr(children[i], attrName, unionSelection);				
				if (childAttr != null) return childAttr;
				// The nested union held no match, so its index is dropped before the next sibling
				// is tried, keeping the list an exact path.
				unionSelection.remove(unionSelection.size()-1);
			}
		}
		return childAttr;
	}

	public PathElement getChild(String elementName)
	{
		// A row id carried by the segment becomes the collection entry index; the factory treats
		// zero or more as a single entry.
		CollectionEntryInfo childElementInfo = CollectionEntryInfo.parse(elementName);
		String childElementName = childElementInfo.getName();

		List<Integer> unionSelection = new ArrayList<Integer>(); 

		// First find the child by regular name
		Attribute childAttr = getSchemaNode().getChild(childElementName);
				
		// If there is no such child then check for a collection child of that name
		if (childAttr == null)
		{
			childAttr = getSchemaNode().getChild(COLLECTION_OF_PREFIX + childElementName);
			if (childAttr == null)
			{
				// On a match inside a union child, childAttr becomes the union node itself and
				// unionSelection holds the member path beneath it, e.g. [3] for grandchild
				// position 3. A direct match above leaves the list empty.
				Attribute[] children = getSchemaNode().getChildren();
				if (children != null)
				{
					// Check whether a union node has a child with the passed name
					for (Attribute child : children)
					{
						if (child.isUnion())
						{
							Attribute[] grandChildren = child.getChildren();
							for (int i=0; ((grandChildren != null) && (i<grandChildren.length)); i++)
							{
								String grandChildName = grandChildren[i].getName();
								if (grandChildName == null) continue;
								if (grandChildName.equals(childElementName) || grandChildName.equals(COLLECTION_OF_PREFIX + childElementName))
								{
									childAttr = child;
									unionSelection.add(i);
									break;
								}
								if (grandChildren[i].isUnion())
								{
									unionSelection.add(i);
									if (getChildAttr(grandChildren[i], childElementName, unionSelection) != null)
									{
										childAttr = child;
										break;
									}
									else
									{
										unionSelection.remove(unionSelection.size()-1);
									}
								}
							}						
							if (childAttr != null) break;
						}
					}
				}
			}
		}
		
		// A star node without children is a leaf entry, so a further segment below it resolves to
		// the same schema node instead of failing.
		if ((childAttr == null) && (getSchemaNode().getChildren() == null) && (getSchemaNode().isStar()))
		{
			// This is a terminal node so just keep using it
			childAttr = getSchemaNode();
		}
		
		if (childAttr == null)
		{
			throw new XmlDataPathException("Invalid path element: " + childElementName);
		}

		return PathElementFactory.instance().create(childAttr, this, childElementInfo.getRowId(), unionSelection);
	}
	
	/**
	 * Builds each child with the factory's default arguments, so a union child shows its first
	 * member selected.
	 */
	public List<PathElement> getChildren()
	{
		ArrayList<PathElement> retval = new ArrayList<PathElement>();

		Attribute[] childAttrs = getSchemaNode().getChildren();
		if (childAttrs != null)
		{
			for (Attribute child : childAttrs)
			{
				// hide undocumented / comment container objects. this will hide these objects from the tree
				AttrPath path = child.getPath();
				String name = path.getLastAttribute().getName();
				String rootAttrName = path.getAttribute(0).getName();
				// Children named undocumented or comment are left out, unless the child's path is
				// rooted at a node whose name contains rpc-reply.
				if (rootAttrName.contains("rpc-reply") || (!"undocumented".equals(name) && !"comment".equals(name)))
				{
					retval.add(PathElementFactory.instance().create(child, this));				
				}
			}
		}
				
		return retval;
	}
	
	/**
	 * Gives plugin:name when the parent attribute is an XMLAttributePlugin.
	 */
	@Override
	public String toString()
	{
		String name = getName();
		
		Attribute parentAttr = attr.getParent();
		if ((parentAttr != null) && (parentAttr instanceof XMLAttributePlugin))
		{
			name = parentAttr.getName() + ":" + name;
		}
		
		return name;
	}

	 public static boolean isCollectionSet(Attribute attr) 
	 {
		 return attr.isCollectionSet();
	}
	
	 public static boolean isListSet(Attribute attr) 
	 {
	    return attr.isListSet();
	 }
}
