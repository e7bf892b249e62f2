/*
 * Kinds of schema data node, which the two helpers sort into primitive leaf values and composite
 * containers.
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
    COLLECTION,
    COLLECTION_ENTRY,
    LIST,
    LIST_ENTRY;

    /**
     * UNION and both entry kinds count as neither composite nor primitive.
     */
    public static boolean isCompositeType(XmlDataType type) {
        return type == CONTAINER || type == COLLECTION || type == LIST;
    }

    public static boolean isPrimitiveType(XmlDataType type) {
        return type == BOOLEAN || type == STRING || type == NUMBER || type == ENUM || type == PASSWORD;
    }
}
