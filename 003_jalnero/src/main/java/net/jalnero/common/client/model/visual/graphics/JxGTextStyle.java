/*
 * Holds a fixed text colour and font size and writes them as an object with bare keys, e.g.
 * ("red", 12) gives {color:"red",fontSize:12}.
 */
package net.jalnero.common.client.model.visual.graphics;

import java.io.Serializable;

import net.jalnero.common.client.JSONable;

/**
 * The colour and font size of a text graphic.
 */
public class JxGTextStyle implements JSONable, Serializable
{
	private static final long serialVersionUID = 1L;
	private final String color;
	private final int fontSize;

	public JxGTextStyle(String color, int fontSize)
	{
		this.color = color;
		this.fontSize = fontSize;
	}

	public String toJSON()
	{
		return "{color:\"" + color + "\",fontSize:" + fontSize + "}";
	}
}
