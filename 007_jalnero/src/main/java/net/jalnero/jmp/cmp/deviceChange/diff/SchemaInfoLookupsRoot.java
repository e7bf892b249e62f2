/*
 * Wraps the lookups hashtable, keyed by schema id, as the XML root element. The adapter on the
 * getter makes JAXB write and read that map as an array of id/lookup pairs.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.Hashtable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

  /**
	 * @brief SchemaInfoLookups hashtable writer
	 */
@XmlRootElement
public class SchemaInfoLookupsRoot
  {
  	private Hashtable<String,SchemaInfoLookup> schemaInfoLookups;
  	public void setSchemaInfoLookups(Hashtable<String,SchemaInfoLookup> map)
  	{
    	this.schemaInfoLookups = map;
  	}

  	@XmlJavaTypeAdapter(SchemaInfoLookupsHashtableAdapter.class)
  	public Hashtable<String,SchemaInfoLookup> getSchemaInfoLookups()
  	{
	  	return this.schemaInfoLookups;
  	}
  }
