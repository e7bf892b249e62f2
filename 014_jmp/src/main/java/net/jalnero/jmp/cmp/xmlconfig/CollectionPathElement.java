package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

/**
 * Class representing a collection XML node. Parsing methods should not
 * make this class: it is abstratced by "extracted" classes, see
 * {@link PathElementFactory#create(Node, PathElement)}
 *
 */

class CollectionPathElement extends PathElement {

	/**
	 * Renders as the plain name; entries add the rowId.
	 */
	protected CollectionPathElement(Attribute attr, PathElement parent) {
		super(attr, parent);
	}

	@Override
	public XmlDataType getDataType() {
		return XmlDataType.COLLECTION;
	}

	@Override
	public String toString() {
		return getName();
	}
}
