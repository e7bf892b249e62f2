package net.jalnero.common.client.model.visual;

import java.io.Serializable;
import java.util.HashMap;

import net.jalnero.common.client.JSONable;

/**
 * A graphic drawn on a visual pad: its settings by key ("gtype" names the kind of graphic),
 * written as a JSON object; it is the value of a visual pad data entry.
 */
public class JxGraphic implements JSONable, Serializable
{
	private static final long serialVersionUID = 1L;
	protected HashMap<String, Serializable> items = new HashMap<String, Serializable>();

	public void setGtype(String gtype)
	{
		items.put("gtype", gtype);
	}

	public String toJSON()
	{
		return "{" + Utilities.toJson(items) + "}";
	}

	@Override
	public String toString()
	{
		return toJSON();
	}
}
