/*
 * Converts a Hashtable of schema lookups, keyed by schema id, to an array of id/element pairs so
 * JAXB can write it, and rebuilds the table from that array when reading. Only each lookup's
 * node-name-to-node-type map is carried across, in both directions. Each direction returns null
 * for null input.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.Hashtable;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * @brief Adapter to convert hashtable of SchemaInfoLookup to array for marshalling.
 */
public class SchemaInfoLookupsHashtableAdapter extends XmlAdapter<SchemaInfoLookupsHashtableElement[], Hashtable<String,SchemaInfoLookup>>
{
  	public SchemaInfoLookupsHashtableAdapter() {}

  	@Override
	public SchemaInfoLookupsHashtableElement[] marshal(Hashtable<String,SchemaInfoLookup> map) throws Exception
  	{
  		if(null == map)
	       return null;

      	SchemaInfoLookupsHashtableElement[] hashtableElements = new SchemaInfoLookupsHashtableElement[map.size()];
      	int i = 0;
		
		// i advances once per entry, so the array sized from map.size() is filled exactly, in the
		// Hashtable's iteration order.
		for(Map.Entry<String,SchemaInfoLookup> entry: map.entrySet())
     	{
		    //Map to SchemaInfoLookupElement
			SchemaInfoLookupElement s = new SchemaInfoLookupElement();
			s.setNodeName2NodeTypeMap(entry.getValue().getNodeName2NodeTypeMap());
			hashtableElements[i++] = new SchemaInfoLookupsHashtableElement(entry.getKey(),s);

      	}
		return hashtableElements;
	}

  	@Override
	public  Hashtable<String,SchemaInfoLookup> unmarshal(SchemaInfoLookupsHashtableElement[] elements) throws Exception {

		if(null == elements)
        return null;

   		Hashtable<String,SchemaInfoLookup> r = new  Hashtable<String,SchemaInfoLookup>();
	    for(SchemaInfoLookupsHashtableElement hashtableElement:elements)
     	{
			SchemaInfoLookup s = new SchemaInfoLookup();
	        s.setNodeName2NodeTypeMap(hashtableElement.schemaInfoLookup.getNodeName2NodeTypeMap());
			// A repeated schemaId keeps the last element read, and a null schemaId makes
			// Hashtable.put throw.
			r.put(hashtableElement.schemaId,s);

	  	}
      	return r;

	}

}
