package net.jalnero.jmp.cmp.xmlconfig;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;

/**
 * Class representing a list/collection entry. Parsing methods should
 * not make this class: it is abstratced by "extracted" classes, see
 * {@link PathElementFactory#create(Node, PathElement)}
 *
 */
class CollectionEntryPathElement extends PathElement {

	/**
	 * Row index used as the rowId in the rendered path.
	 */
	private int entryIndex;

	protected CollectionEntryPathElement(Attribute attr, PathElement parent, int entryIndex) {
		super(attr, parent);
		this.entryIndex = entryIndex;
	}

	public void setEntryIndex(int entryIndex) {
		this.entryIndex = entryIndex;
	}

	public int getEntryIndex() {
		return entryIndex;
	}

	@Override
	public XmlDataType getDataType() {
		return XmlDataType.COLLECTION_ENTRY;
	}

	@Override
	public String toString() {
		// Example: name "unit" with index 2 renders as unit[@rowId="2"].
		return getName() + "[@rowId=\"" + entryIndex + "\"]";
	}
}
