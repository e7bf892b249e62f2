package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

/**
 * Class representing a list XML node. Parsing methods should not make this
 * class: it is abstratced by "extracted" classes, see
 * {@link PathElementFactory#create(Node, PathElement)}
 *
 */

class ListPathElement extends CollectionPathElement {

    /** default serial version UID */
    private static final long serialVersionUID = 8816367135020811387L;

    protected ListPathElement(Attribute attr, PathElement parent) {
        super(attr, parent);
    }

	@Override
	public XmlDataType getDataType() {
		return XmlDataType.LIST;
	}

	@Override
	public List<PathElement> getChildren() {
		// A list has exactly one child, built from this element's own schema node with the list as
		// parent.
		ArrayList<PathElement> retval = new ArrayList<PathElement>();
		Attribute childAttr = getSchemaNode();
		retval.add(PathElementFactory.instance().create(childAttr, this));
		return retval;
	}
}
