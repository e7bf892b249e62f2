package net.jalnero.common.client.model;

/**
 * The border layout panel of an add (import) page.
 */
public class JxUserAddPanelUIModel extends JxBorderLayoutPanelUIModel
{
	private static final long serialVersionUID = 1L;

	public JxUserAddPanelUIModel(String name)
	{
		// The title is passed as null, so this panel has no title.
		this(name, null);
	}

	public JxUserAddPanelUIModel(String name, String title)
	{
		super(name, title);
		// Set after the superclass constructor ran, so this xtype overwrites any xtype set there.
		setXType("jxUserAddPanel");
	}
}
