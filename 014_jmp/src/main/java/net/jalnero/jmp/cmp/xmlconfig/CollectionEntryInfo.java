package net.jalnero.jmp.cmp.xmlconfig;

import org.w3c.dom.Node;

/**
 * Collection entry name/id container. Used to represent both, string/XPath
 * tokens as well as those extracted from a DOM node (i.e. during parsing).
 * Takes the following format: element[@rowId="0"]
 *
 */
public class CollectionEntryInfo {

	private String name = null;
	private int rowId = -1;

	/**
	 * Parses the string representation of a CollectionEntryInfo object. Takes the format:
	 * element[@rowId="0"]
	 *
	 * @param collectionEntryName
	 */
	public static CollectionEntryInfo parse(String collectionEntryName) {
		
		// Splits on the rowId marker, accepting either quote style. Example:
		// "interface[@rowId='3']" gives name "interface" and rowId 3; "interface" alone keeps
		// rowId -1.
		String[] parts = collectionEntryName.split("\\[@rowId=[\"\']");
		// split never returns null or, for a non-empty name, an empty array, so this branch guards
		// only odd input such as "".
		if (parts == null || parts.length == 0) {
			
			throw new RuntimeException("Invalid path element name: "
					+ collectionEntryName);
		} else {
			
			CollectionEntryInfo retval = new CollectionEntryInfo();
			retval.setName(parts[0]);
			if (parts.length > 1) {
				
				try {
					// Text after the closing quote and bracket is ignored.
					retval.setRowId(Integer.parseInt(parts[1].split("[\"\']\\]")[0]));
				} catch (NumberFormatException e) {
					
					throw new RuntimeException("Invalid path element name: "
							+ collectionEntryName, e);
				}
			}

			return retval;
		}
	}
	
	/**
	 * extract collection entry info from an xml node
	 *
	 * @param collectionEntry
	 */
	public static CollectionEntryInfo extract(Node collectionEntry) {
		
		CollectionEntryInfo retval = new CollectionEntryInfo();
		try {
			// Returns null, not an exception, for a node without a rowId attribute.
			Node rowIdNode = collectionEntry.getAttributes().getNamedItem("rowId");
			if (rowIdNode == null) {
				return null;
			}
			int rowId = Integer.parseInt(rowIdNode.getNodeValue());
			retval.setRowId(rowId);
			retval.setName(collectionEntry.getNodeName());
			return retval;
		} catch (Exception e) {
			throw new RuntimeException("Failed to get collection entry rowId", e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	@Override
	public String toString() {
		// A missing name or negative rowId cannot be rendered back into the path form, so it is
		// rejected.
		if (name == null || rowId < 0) {
			throw new RuntimeException("Invalid collection entry info: [" + name
					+ ", " + rowId + "]");
		}
		return name + "[@rowId=\"" + rowId + "\"]";
	}
}
