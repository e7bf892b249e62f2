package net.jalnero.common.client.model;

import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * A widget holding other widgets ("items" of the client).
 */
public class JxCompositeUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxCompositeUIModel(String name, String xtype)
	{
		super(name, xtype);
	}

	protected JxCompositeUIModel(String name, String xtype, boolean isCollection, JxUIModelDef parentDef)
	{
		super(name, xtype, isCollection, parentDef);
	}
}
