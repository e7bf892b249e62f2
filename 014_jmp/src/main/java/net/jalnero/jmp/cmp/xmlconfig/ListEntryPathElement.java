package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

/**
 * Class representing a list entry. Parsing methods should not make this class :
 * it is abstratced by "extracted" classes, see
 * {@link PathElementFactory#create(Node, PathElement)}
 *
 */

class ListEntryPathElement extends CollectionEntryPathElement {

    /** serial uid */
    private static final long serialVersionUID = 5134161219043568856L;

    protected ListEntryPathElement(Attribute attr, PathElement parent, int entryIndex) {
        super(attr, parent, entryIndex);
    }

	@Override
	public XmlDataType getDataType() {
		return XmlDataType.LIST_ENTRY;
	}

	@Override
	public List<PathElement> getChildren() {
		// A list entry has exactly one child, built from this element's own schema node with this
		// entry as parent.
		ArrayList<PathElement> retval = new ArrayList<PathElement>();
		Attribute childAttr = getSchemaNode();
		retval.add(PathElementFactory.instance().create(childAttr, this));
		return retval;
	}
}
