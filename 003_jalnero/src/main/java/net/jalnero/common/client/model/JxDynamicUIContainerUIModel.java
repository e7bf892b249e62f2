package net.jalnero.common.client.model;

/**
 * A container whose content the client builds from the data it loads.
 */
public class JxDynamicUIContainerUIModel extends JxContainerUIModel
{
	private static final long serialVersionUID = 1L;

	public JxDynamicUIContainerUIModel(String name)
	{
		super(name, "jxdynamicuicontainer");
	}
}
