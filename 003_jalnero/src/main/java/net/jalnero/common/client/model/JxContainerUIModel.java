package net.jalnero.common.client.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A plain layout container.
 */
public class JxContainerUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	public JxContainerUIModel(String name)
	{
		super(name, "jxcontainer");
	}

	public JxContainerUIModel(String name, String xtype)
	{
		super(name, xtype);
	}

	protected JxContainerUIModel(String name, String xtype, boolean isCollection, JxUIModelDef parentDef)
	{
		super(name, xtype, isCollection, parentDef);
	}
}
