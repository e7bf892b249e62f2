package net.jalnero.common.client.model;

/**
 * A panel showing its children as tabs.
 */
public class JxTabPanelUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	public JxTabPanelUIModel(String name)
	{
		super(name, "jxtabpanel");
	}

	public JxTabPanelUIModel(String name, String title)
	{
		this(name);
		putStringProperty("title", title);
	}
}
