package net.jalnero.common.client.model;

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

	public JxPanelUIModel(String name, String title)
	{
		this(name);
		putStringProperty("title", title);
	}
}
