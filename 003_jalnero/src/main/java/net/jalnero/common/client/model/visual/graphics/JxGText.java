package net.jalnero.common.client.model.visual.graphics;

import net.jalnero.common.client.model.visual.JxGraphic;

/**
 * A text drawn on a visual pad at a position.
 */
public class JxGText extends JxGraphic
{
	private static final long serialVersionUID = 1L;

	/**
	 * Sets the kind to "text" before the text and position.
	 */
	public JxGText(String text, int x, int y)
	{
		setGtype("text");
		setText(text);
		setX(x);
		setY(y);
	}

	public void setText(String text)
	{
		items.put("text", text);
	}

	public void setTextStyle(JxGTextStyle style)
	{
		items.put("textStyle", style);
	}
}
