/*
 * Represents a union schema node together with the member chosen by a path of child indices.
 * getSchemaNode follows that path, unwrapping a collection set to its first child, so inherited
 * getters describe the chosen member while getDataType still reports UNION.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

class UnionPathElement extends PathElement
{
    private static final long serialVersionUID = 3233615593290255866L;
	private static final String UNION_OF_PREFIX = "union-of-";
	private List<Integer> selection = null;
	
	public UnionPathElement(Attribute attr, PathElement parent, List<Integer> selection)
	{
		super(attr, parent);
		this.selection = selection;
	}

	@Override
	public Attribute getSchemaNode()
	{
		if (selection == null) return attr;
		
		Attribute childAttr = attr.getChild(selection.get(0));
		for (int i=1; i<selection.size(); i++)
		{
			childAttr = childAttr.getChild(selection.get(i));
		}
		if (PathElement.isCollectionSet(childAttr)) {
		    return childAttr.getChild(0);
		} else {
		    return childAttr;
		}
	}
	
	@Override
	public XmlDataType getDataType()
	{
		return XmlDataType.UNION;
	}
	
	/**
	 * Builds one element per union alternative, parented to this element's parent so each stands
	 * in the union's place.
	 */
	public List<PathElement> getMembers()
	{
		List<PathElement> retval = new ArrayList<PathElement>();
		Attribute[] children = attr.getChildren();
		if (children != null)
		{
			for (Attribute child : children)
			{
				retval.add(PathElementFactory.instance().create(child, this.getParent()));
			}
		}
		return retval;
	}
	
	/**
	 * Strips the union-of- prefix: union-of-address gives address.
	 */
	public String getUnionName()
	{
		String union = attr.getName();
		return union.substring(UNION_OF_PREFIX.length());
	}

}
