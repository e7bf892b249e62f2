/*
 * Describes a next button as a button model with its own xtype, holding extra button settings in a
 * map nested under "buttonConfig".
 */
package net.jalnero.common.client.model.form;

import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

/**
 * The "next" button of a step: its settings go into the "buttonConfig" object the step reads.
 */
public class JxNextButtonUIModel extends JxButtonUIModel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by setting name in insertion order; a later setter call with the same key replaces the
	 * earlier setting.
	 */
	private final java.util.Map<String, JxUIModelProperty> config = new java.util.LinkedHashMap<String, JxUIModelProperty>();

	public JxNextButtonUIModel(String name, String text, String url)
	{
		super(name, text, url);
		setXType("jxnextbutton");
		// Registered once here; the two setters below change only the config map.
		putProperty(JxUIModelProperty.createMapProperty("buttonConfig", config, null, false));
	}

	public void setButtonStringProperty(String key, String value)
	{
		config.put(key, JxUIModelProperty.createStringProperty(key, value, null, false));
	}

	public void setButtonBooleanProperty(String key, boolean value)
	{
		config.put(key, JxUIModelProperty.createBooleanProperty(key, value, null, false));
	}
}
