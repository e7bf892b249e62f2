/*
 * Holds one schema id with its lookup element as a single XML entry for the hashtable adapter.
 * JAXB creates instances through the private no-argument constructor when reading.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import javax.xml.bind.annotation.XmlElement;

/**
 * @brief SchemaInfoLookups hashtable marshalling element
 */
public final class SchemaInfoLookupsHashtableElement {
    @XmlElement
    public String schemaId;
    @XmlElement
    public SchemaInfoLookupElement schemaInfoLookup;
    private SchemaInfoLookupsHashtableElement()
	{

  	}

	public SchemaInfoLookupsHashtableElement(String schemaId,
											 SchemaInfoLookupElement schemaInfoLookup)
	{
		this.schemaId = schemaId;
		this.schemaInfoLookup = schemaInfoLookup;
  	}


}
