/*
 * PathElement for a union schema node that remembers which member is selected. getSchemaNode
 * resolves that selection, and getMembers builds one element per member through the factory.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

class UnionPathElement extends PathElement {

    private static final long serialVersionUID = 3233615593290255866L;
    private static final String UNION_OF_PREFIX = "union-of-";
    /**
     * Index of the chosen member among attr's children; a negative value means the union itself.
     */
    private int selection;

    public UnionPathElement(Attribute attr, PathElement parent, int selection) {
        super(attr, parent);
        this.selection = selection;
    }

    /**
     * Note: when getSchemaNode is called on a union path element
     * if 0 <= selection < num
     *        a member element is returned.
     * if selection < 0
     *        the union is returned
     */
    @Override
    public Attribute getSchemaNode() {
        if (selection < 0) {
            return attr;
        }
        else {
            Attribute childAttr = attr.getChild(selection);
            // A selected member that is a collection resolves to its entry type, its first child,
            // just as the factory does for collections.
            if (isCollectionSet(childAttr)) {
                return childAttr.getChild(0);
            }
            return childAttr;
        }
    }

    @Override
    public XmlDataType getDataType() {
        return XmlDataType.UNION;
    }

    public List<PathElement> getMembers() {
        List<PathElement> retval = new ArrayList<PathElement>();
        Attribute[] children = attr.getChildren();
        if (children != null) {
            for (Attribute child : children) {
                // Members are given this union's parent rather than the union itself, so they sit
                // at the same level. Each one uses the factory's defaults: no entry, and the first
                // union member.
                retval.add(PathElementFactory.instance().create(child, getParent()));
            }
        }
        return retval;
    }

    /**
     * Strips the prefix by its length only, so "union-of-address" gives "address". The name must
     * be at least as long as the prefix, or substring throws.
     */
    public String getUnionName() {
        String union = attr.getName();
        return union.substring(UNION_OF_PREFIX.length());
    }
}
