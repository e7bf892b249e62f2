/*
 * Data types that a schema node can have, with two helpers that classify them.
 */
package net.jalnero.jmp.cmp.xmlconfig;

public enum XmlDataType {
	BOOLEAN,
	STRING,
	NUMBER,
	ENUM,
	PASSWORD,
	UNION,
	CONTAINER,
	JOIN,
	JOIN_ENTRY,
	COLLECTION, // the main list node
	COLLECTION_ENTRY, // the user entry of the list
	LIST,
	LIST_ENTRY;
	
	/**
	 * Composite means CONTAINER, COLLECTION or LIST, and primitive means the five scalar types.
	 * UNION, JOIN, JOIN_ENTRY, COLLECTION_ENTRY, LIST_ENTRY and null give false from both helpers.
	 */
	public static boolean isCompositeType(XmlDataType type) {
		return (type == CONTAINER || type == COLLECTION || type == LIST);
	}

    public static boolean isPrimitiveType(XmlDataType type) {
        return (type == BOOLEAN || type == STRING || type == NUMBER || type == ENUM || type == PASSWORD);
    }
}
