package net.jalnero.common.client.model.visual;

import java.io.Serializable;
import java.util.HashMap;

import net.jalnero.common.client.JSONable;

/**
 * The outline style of a graphic; written as an object of the settings made, or not at all.
 */
public class JxGStyle implements JSONable, Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * HashMap order is unspecified, so the order of keys in the output is not fixed.
	 */
	private final HashMap<String, Serializable> items = new HashMap<String, Serializable>();

	public void setLineWidth(int lineWidth)
	{
		items.put("lineWidth", lineWidth);
	}

	/**
	 * With no settings made it writes nothing at all, not "{}".
	 */
	public String toJSON()
	{
		return items.isEmpty() ? "" : "{" + Utilities.toJson(items) + "}";
	}
}
