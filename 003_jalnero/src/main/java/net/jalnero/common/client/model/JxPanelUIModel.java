package net.jalnero.common.client.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A panel: a container with title, borders and tool bars.
 */
public class JxPanelUIModel extends JxContainerUIModel
{
	private static final long serialVersionUID = 1L;

	public JxPanelUIModel(String name)
	{
		super(name, "jxpanel");
	}

	protected JxPanelUIModel(String name, String xtype, boolean isCollection, JxUIModelDef parentDef)
	{
		super(name, xtype, isCollection, parentDef);
	}

	public JxPanelUIModel(String name, String title)
	{
		this(name);
		putStringProperty("title", title);
	}
}
