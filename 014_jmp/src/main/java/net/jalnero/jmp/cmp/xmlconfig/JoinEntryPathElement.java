package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

/**
 * Class representing a join entry. Parsing methods should not make this class:
 * it is abstratced by "extracted" classes, see
 * {@link PathElementFactory#create(Node, PathElement)}
 *
 */

class JoinEntryPathElement extends CollectionEntryPathElement {

    /** default serial version id */
    private static final long serialVersionUID = 7955186078598124645L;


	/**
	 * Same as a collection entry apart from the reported data type.
	 */
	protected JoinEntryPathElement(Attribute attr, PathElement parent, int entryIndex) {
		super(attr, parent, entryIndex);
	}

	@Override
	public XmlDataType getDataType() {
		return XmlDataType.JOIN_ENTRY;
	}
}
