/*
 * Builds PathElement instances from schema Attributes, choosing the subclass by the attribute's
 * kind: collection or list set, union, or plain node. Roots come from createRoot or
 * createFilteredRoot; deeper elements come from create, which PathElement.getChild calls with an
 * entry index and a union selection path. One shared factory is created lazily by instance().
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.FilteredSchemaAttribute;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRepository;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.filter.SchemaTreeFilter;

import org.apache.log4j.Logger;

class PathElementFactory
{
	private static PathElementFactory instance = null;
	private static Logger logger = Logger.getLogger(PathElementFactory.class);
	
	public static PathElementFactory instance() 
	{
		if (instance == null) 
		{
			instance = new PathElementFactory();
		}
		return instance;
	}
	
	private PathElementFactory()
	{
	}

	/**
	 * Tries the name as a registered root, then as the attribute path /name; returns null when
	 * neither resolves.
	 */
	public PathElement createRoot(String rootComponent)
	{		
		Attribute attr = SchemaRepository.instance().findRootAttr(rootComponent);
		if (attr == null)
		{
			// The root might be a sub-element of a root such as rpc
			AttrPath rootPath = AttrPath.getPath("/" + rootComponent);
			if (rootPath == null) return null;
			attr = rootPath.getLastAttribute();
		}
		return new PathElement(attr, null);
	}
	
	public PathElement createFilteredRoot(String rootComponent, SchemaTreeFilter filter)
	{
		Attribute attr = SchemaRepository.instance().findRootAttr(rootComponent);
		if (attr == null)
		{
			// The root might be a sub-element of a root such as rpc
			AttrPath rootPath = AttrPath.getPath("/" + rootComponent);
			if (rootPath == null) return null;
			attr = rootPath.getLastAttribute();
		}
		PathElement root;
		// Only an XMLAttribute root can be wrapped in a FilteredSchemaAttribute; any other kind is
		// logged and yields null.
		if (XMLAttribute.class.isAssignableFrom(attr.getClass())) {
		    Attribute filteredAttr = new FilteredSchemaAttribute((XMLAttribute)attr, filter);
		    root = new PathElement(filteredAttr, null);
		} else {
		    logger.error("Unexpected type of attribute: "+attr.getClass().getCanonicalName());
		    root = null;
		}
		return root;
	}
	
	/**
	 * An index of zero or more asks for one entry, a negative index for the whole container. Set
	 * nodes are wrappers, so their first child is used.
	 */
	public PathElement create(Attribute attr, PathElement parent, int collectionEntryIndex, List<Integer> unionSelectionIndex)
	{
		if (PathElement.isCollectionSet(attr)) 
		{
			if(!PathElement.isListSet(attr)) {
				if(collectionEntryIndex >= 0) {
					boolean isJoinType = false;
					PathElement pathElement = parent;
					// An entry nested anywhere below a CollectionPathElement becomes a
					// JoinEntryPathElement.
					while (pathElement != null && !isJoinType) {
						if (pathElement instanceof CollectionPathElement) {
							isJoinType = true;
						} else {
							pathElement = pathElement.getParent();
						}
					}
					if (isJoinType) {
						return new JoinEntryPathElement(attr.getChild(0), parent, collectionEntryIndex);
					} else {
						return new CollectionEntryPathElement(attr.getChild(0), parent, collectionEntryIndex);
					}
				} else {
					return new CollectionPathElement(attr.getChild(0), parent);
				}
			} else {
				if(collectionEntryIndex >= 0) {
					return new ListEntryPathElement(attr.getChild(0), parent, collectionEntryIndex);
				} else {
					return new ListPathElement(attr.getChild(0), parent);
				}
			}
		} 
		else if (attr.isUnion())
		{
			if (collectionEntryIndex >= 0) 
			{
				// The first child of the selected member is the entry node; if it has children it
				// is built as a collection entry, otherwise as a list entry.
				Attribute unionMemberAttr = getUnionMember(attr, unionSelectionIndex).getChild(0);
				if ((unionMemberAttr.getChildren() != null) &&
				    (unionMemberAttr.getChildren().length > 0)) { 
					return new CollectionEntryPathElement(unionMemberAttr, parent, collectionEntryIndex);
				} else {
					return new ListEntryPathElement(unionMemberAttr, parent, collectionEntryIndex);					
				}
			}
			else
			{
				return new UnionPathElement(attr, parent, unionSelectionIndex);
			}
		}
		else 
		{
			return new PathElement(attr, parent);
		}
	}
	
	/**
	 * Follows the indices from attr: [1, 0] returns attr.getChild(1).getChild(0). The list needs
	 * at least one index.
	 */
	private Attribute getUnionMember(Attribute attr, List<Integer> unionSelection)
	{
		Attribute retval = attr.getChild(unionSelection.get(0));
		for (int i=1; i<unionSelection.size(); i++)
		{
			retval = retval.getChild(unionSelection.get(i));
		}
		return retval;
	}

	/**
	 * A negative index and selection [0] return collections whole and select a union's first
	 * member.
	 */
	public PathElement create(Attribute attr, PathElement parent)
	{
		List<Integer> unionSelection = new ArrayList<Integer>();
		unionSelection.add(0);
		return create(attr, parent, -1, unionSelection);
	}
}
