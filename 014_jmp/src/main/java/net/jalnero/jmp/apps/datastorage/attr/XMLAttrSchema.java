/*
 * Holds schema-wide settings read from an XSD's top-level appinfo: a fixed set of named string
 * properties, a list of supported platforms, and a character-encoding field resolved per context.
 * setFields fills all three from an XSDReader. The getters return null for anything that was never
 * set or is not present.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.HashMap;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XSDReader;
import net.jalnero.jmp.apps.datastorage.data.ASMC;

public class XMLAttrSchema extends AttrSchema 
{
	/**
	 * Only these fourteen keys are copied by setFields, so no other appinfo entry ever reaches
	 * schemaProperties.
	 */
	private String [] namesOfSchemaProperties =
	{
		"device-family",
		"release",
		"top-config-tag",
		"default-values",
		"update-fails-if-license-infringed",
		"unbounded-xsd-choice-handling",
		"case-handling-default",
		"deactivatable-default",
		"replicated-across-cluster-default",
		"cluster-node-values-default",
		"apply-groups-statements-default",
		"ordered-default",
		"title-default",
		"string-handling-default",
	};

	private HashMap schemaProperties;
	private String [] supportedPlatforms;
	private DMIAppinfoField characterEncoding;
	
	// null values are not stored
	protected void setSchemaProperty(String key, String value)
	{
		// The map is created on the first set; until then getSchemaProperty returns null.
		if (schemaProperties == null)
		{
			schemaProperties = new HashMap();
		}
		if (value != null)
			schemaProperties.put(key, value);
	}
	
	public String getSchemaProperty(String key)
	{
		if (schemaProperties != null)
			return (String)schemaProperties.get(key);
		else return null;
	}

	protected void setCharacterEncoding( DMIAppinfoField characterEncoding)
	{
		this.characterEncoding=characterEncoding;
	}
	
	public String getCharacterEncoding( ASMC context)
	{
		String matchingValue=
					MatchesEvaluator.getMatchingValue( characterEncoding,
							context);
        // These two marker values from MatchesEvaluator mean there is no entry, or no match for
        // this context; both are reported as null.
        if (matchingValue.equals("m_undefined") ||
        	matchingValue.equals("m_unmatched"))
    		{
    			return null;
    		}
    			return matchingValue;
	}

	public String[] getSupportedPlatforms()
	{
		return supportedPlatforms;
	}
	
	protected void setSupportedPlatforms(
			String [] supportedPlatforms)
	{
		this.supportedPlatforms = supportedPlatforms;
	}

	// copies the schema-level appinfo properties from the reader
	public void setFields(XSDReader xsdReader)
	{
		for ( int i = 0; i < namesOfSchemaProperties.length; i++)
		{
			String propertyName = namesOfSchemaProperties[i];
			// Absent properties are skipped, so a later setFields call keeps earlier values for
			// keys the new reader lacks. Platforms and encoding are always replaced.
			if (xsdReader.getAppInfoLiteralValue(propertyName) != null)
				this.setSchemaProperty(propertyName,
					xsdReader.getAppInfoLiteralValue(propertyName));
		}
		this.setSupportedPlatforms(
			xsdReader.getAppInfoValueList("supported-platforms", "platform"));
		this.setCharacterEncoding(xsdReader.getAppInfoElemWithMatches(
			"character-encoding"));
	}
}
