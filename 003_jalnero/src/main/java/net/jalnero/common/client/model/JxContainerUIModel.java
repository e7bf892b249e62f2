package net.jalnero.common.client.model;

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
}
