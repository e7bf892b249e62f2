package net.jalnero.common.client.model;

/**
 * An image; its source is the prefix (unless set null) followed by src.
 */
public class JxImageUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxImageUIModel(String name, String src)
	{
		super(name, "jximage");
		putStringProperty("src", src);
		setSrcPrefix("/mainui/images/");
	}

	public void setSrcPrefix(String prefix)
	{
		if (prefix == null)
			getUIModelDef().removeProperty("srcPrefix");
		putStringProperty("srcPrefix", prefix);
	}

	public void setWidth(int width)
	{
		putNumberProperty("width", width);
	}

	public void setHeight(int height)
	{
		putNumberProperty("height", height);
	}
}
