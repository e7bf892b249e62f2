package net.jalnero.common.client.uiModelDef;

import java.util.LinkedHashMap;

/**
 * The properties of a UI model definition by key, in the order they were put.
 */
public class JxUIModelProperties extends LinkedHashMap<String, JxUIModelProperty>
{
	private static final long serialVersionUID = 1L;

	public JxUIModelProperties()
	{
	}

	public JxUIModelProperties(JxUIModelProperty... properties)
	{
		// A later property with the same key replaces the earlier one but keeps the earlier one's
		// position.
		for (JxUIModelProperty property : properties)
			put(property.getKey(), property);
	}
}
