/*
 * Builds the PathElement tree that mirrors the schema attribute tree. The root methods find a
 * top-level attribute and wrap it in a parentless element. create() looks at an attribute's shape
 * (collection, list, union or plain) and picks the matching PathElement subclass. All callers
 * share one lazily created instance.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.FilteredSchemaAttribute;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRepository;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.filter.SchemaTreeFilter;

import org.apache.log4j.Logger;

class PathElementFactory {

    private static PathElementFactory instance = null;
    private static Logger logger = Logger.getLogger(PathElementFactory.class);

    /**
     * Creates the factory on the first call; every later call returns that same object.
     */
    public static PathElementFactory instance() {
        if (instance == null) {
            instance = new PathElementFactory();
        }

        return instance;
    }

    private PathElementFactory() {

    }

    /**
     * Looks in SchemaRepository first and, if that finds nothing, resolves the path "/" +
     * rootComponent, e.g. "configuration" gives "/configuration", and takes its last attribute.
     * Returns null when the path cannot be resolved; the root element has no parent.
     */
    public PathElement createRoot(String rootComponent) {
        Attribute attr = SchemaRepository.instance().findRootAttr(rootComponent);
        if (attr == null) {
            AttrPath rootPath = AttrPath.getPath("/" + rootComponent);
            if (rootPath == null) return null;

            attr = rootPath.getLastAttribute();
        }

        return new PathElement(attr, null);
    }

    /**
     * Resolves the root the same way as createRoot, then wraps it in a FilteredSchemaAttribute so
     * that everything reached from this root goes through the filter. Only an XMLAttribute can be
     * wrapped; any other attribute type is logged and gives null.
     */
    public PathElement createFilteredRoot(String rootComponent, SchemaTreeFilter filter) {
        Attribute attr = SchemaRepository.instance().findRootAttr(rootComponent);
        if (attr == null) {
            AttrPath rootPath = AttrPath.getPath("/" + rootComponent);
            if (rootPath == null) return null;

            attr = rootPath.getLastAttribute();
        }

        if (XMLAttribute.class.isAssignableFrom(attr.getClass())) {
            FilteredSchemaAttribute filteredAttr = new FilteredSchemaAttribute((XMLAttribute) attr, filter);
            return new PathElement(filteredAttr, null);
        } else {
            logger.error("Unexpected type of attribute: " + attr.getClass().getCanonicalName());
            return null;
        }
    }

    /**
     * A collection or list is built on its first child, the entry type, not on attr itself. A
     * collectionEntryIndex of zero or more asks for one entry, and a negative index asks for the
     * whole collection. unionSelectionIndex is read only for unions.
     */
    public PathElement create(Attribute attr, PathElement parent, int collectionEntryIndex, int unionSelectionIndex) {
        if (PathElement.isCollectionSet(attr)) {
            if (PathElement.isListSet(attr)) {
                if (collectionEntryIndex >= 0) {
                    return new ListEntryPathElement(attr.getChild(0), parent, collectionEntryIndex);
                }
                return new ListPathElement(attr.getChild(0), parent);
            }
            // Walks up the parent chain for a CollectionPathElement ancestor. If one is found, the
            // entry becomes a JoinEntryPathElement; otherwise it is a plain
            // CollectionEntryPathElement.
            if (collectionEntryIndex >= 0) {
                PathElement pathElement = parent;
                boolean isJoinType = false;
                while (pathElement != null && !isJoinType) {
                    if (pathElement instanceof CollectionPathElement) {
                        isJoinType = true;
                    } else {
                        pathElement = pathElement.getParent();
                    }
                }

                if (isJoinType) {
                    return new JoinEntryPathElement(attr.getChild(0), parent, collectionEntryIndex);
                }
                return new CollectionEntryPathElement(attr.getChild(0), parent, collectionEntryIndex);
            }
            return new CollectionPathElement(attr.getChild(0), parent);
        } else if (attr.isUnion()) {
            // For an indexed union, the selected member's first child decides the entry type: if
            // it has children it is a collection entry, otherwise a list entry. For example, a
            // selection of 1 uses attr.getChild(1).getChild(0).
            if (collectionEntryIndex >= 0) {
                Attribute unionMemberAttr = attr.getChild(unionSelectionIndex).getChild(0);
                if (unionMemberAttr.getChildren() != null && unionMemberAttr.getChildren().length > 0) {
                    return new CollectionEntryPathElement(attr.getChild(unionSelectionIndex).getChild(0), parent, collectionEntryIndex);
                } else {
                    return new ListEntryPathElement(attr.getChild(unionSelectionIndex).getChild(0), parent, collectionEntryIndex);
                }
            }
            // Without an entry index, the union attribute itself is kept and the selection is
            // stored for later resolution.
            return new UnionPathElement(attr, parent, unionSelectionIndex);
        }

        return new PathElement(attr, parent);
    }

    /**
     * Shortcut that asks for no entry (-1) and selects the first union member (0).
     */
    public PathElement create(Attribute attr, PathElement parent) {
        return create(attr, parent, -1, 0);
    }
}
