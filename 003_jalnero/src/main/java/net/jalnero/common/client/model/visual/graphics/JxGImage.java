package net.jalnero.common.client.model.visual.graphics;

import net.jalnero.common.client.model.visual.JxGraphic;

/**
 * An image drawn on a visual pad.
 */
public class JxGImage extends JxGraphic
{
	private static final long serialVersionUID = 1L;

	/**
	 * The source is stored unchanged under "src".
	 */
	public JxGImage(String src)
	{
		setGtype("image");
		items.put("src", src);
	}
}
