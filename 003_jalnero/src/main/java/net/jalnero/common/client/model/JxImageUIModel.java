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

	/**
	 * The image name followed by a style that draws the image (of the size given, unknown when
	 * not positive) as large as fits the box, keeping its proportions and never enlarging it.
	 */
	public static String addWidthHeightByImgSize(String imageName, int boxWidth, int boxHeight, int imageWidth,
			int imageHeight)
	{
		int width = boxWidth, height = boxHeight;
		if (imageWidth > 0 && imageHeight > 0)
		{
			double scale = Math.min(1.0, Math.min((double) boxWidth / imageWidth, (double) boxHeight / imageHeight));
			width = (int) Math.round(imageWidth * scale);
			height = (int) Math.round(imageHeight * scale);
		}
		return imageName + "\" style=\"width:" + width + "px;height:" + height + "px;";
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
