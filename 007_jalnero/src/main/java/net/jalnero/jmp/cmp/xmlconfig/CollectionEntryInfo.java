/*
 * Holds an element name and a row id for one collection entry and converts between them and the
 * path text name[@rowId="n"]. parse reads that text form, extract reads the rowId attribute of a
 * DOM element, and toString writes the text form back. As a result, parse of a toString result
 * gives back the same name and row id.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import org.w3c.dom.Node;

public class CollectionEntryInfo {
    private String name = null;
    /**
     * -1 means no row id, and toString rejects any negative value.
     */
    private int rowId = -1;

    public static CollectionEntryInfo parse(String collectionEntryName) {
        // Splits at [@rowId= followed by either quote. interface[@rowId="3"] gives interface and
        // 3"], and the second split at the closing quote and bracket leaves 3. A name without the
        // suffix keeps rowId -1.
        String[] parts = collectionEntryName.split("\\[@rowId=[\"\']");

        if ((parts == null) || (parts.length == 0)) {
            throw new XmlDataPathException("Invalid path element name: " + collectionEntryName);
        }

        CollectionEntryInfo retval = new CollectionEntryInfo();

        retval.setName(parts[0]);

        if (parts.length > 1) {
            try {
                //get the rowId from the string
                retval.setRowId(Integer.parseInt(parts[1].split("[\"\']\\]")[0]));
            } catch (NumberFormatException e) {
                // A non-numeric row id such as [@rowId="x"] is reported as an XmlDataPathException
                // carrying the parse failure.
                throw new XmlDataPathException("Invalid path element name: " +
                    collectionEntryName, e);
            }
        }

        return retval;
    }

    public static CollectionEntryInfo extract(Node collectionEntry) {
        CollectionEntryInfo retval = new CollectionEntryInfo();

        try {
            // Returns null for an element without a rowId attribute. A non-numeric value or any
            // other failure is rethrown as XmlDataPathException.
            Node rowIdNode = collectionEntry.getAttributes().getNamedItem("rowId");
            if(rowIdNode==null){
            	return null;
            }
            int rowId = Integer.parseInt(rowIdNode.getNodeValue());

            retval.setRowId(rowId);
            retval.setName(collectionEntry.getNodeName());

            return retval;
        } catch (Exception e) {
            throw new XmlDataPathException("Failed to get collection entry rowId", e);
        }
    }

    /**
     * Get method for name
     *
     * @return name field
     */
    public String getName() {
        return name;
    }

    /**
     * Set method for name
     *
     * @param name
     *            name to be set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get method for rowId
     *
     * @return rowId field
     */
    public int getRowId() {
        return rowId;
    }

    /**
     * Set method for rowId
     *
     * @param rowId
     *            rowId to be set
     */
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public String toString() {
        // Throws for a missing name or a negative row id, so an entry parsed without a row id
        // cannot be written back to text.
        if ((name == null) || (rowId < 0)) {
            throw new XmlDataPathException("Invalid collection entry info: [" + name + ", " +
                rowId + "]");
        }

        return name + "[@rowId=\"" + rowId + "\"]";
    }
}
