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
	/**
	 * HashMap, so the key order of toJSON varies; subclasses add their own keys here.
	 */
	protected HashMap<String, Serializable> items = new HashMap<String, Serializable>();

	public void setGtype(String gtype)
	{
		items.put("gtype", gtype);
	}

	/**
	 * Stored as a string; a null id becomes "null".
	 */
	public void setId(Object id)
	{
		items.put("id", String.valueOf(id));
	}

	/** The layer (drawing order group) of the graphic. */
	public void setLayer(String layer)
	{
		items.put("layer", layer);
	}

	public void setX(int x)
	{
		items.put("x", x);
	}

	public void setY(int y)
	{
		items.put("y", y);
	}

	public void setXYWidthHeight(int x, int y, int width, int height)
	{
		setX(x);
		setY(y);
		items.put("width", width);
		items.put("height", height);
	}

	/** The action a click on the graphic opens, for the object setActionobjectId names. */
	public void setActionclassURL(String url)
	{
		items.put("actionclassURL", url);
	}

	public void setActionobjectId(String id)
	{
		items.put("actionobjectId", id);
	}

	public String getActionobjectId()
	{
		return (String) items.get("actionobjectId");
	}

	public void setSelectable(boolean selectable)
	{
		items.put("selectable", selectable);
	}

	public void setSelected(boolean selected)
	{
		items.put("selected", selected);
	}

	public void setEnabled(boolean enabled)
	{
		items.put("enabled", enabled);
	}

	/** The action object id of the graphic selected after (setNextItem) or before (setPrevItem) this one. */
	public void setNextItem(String actionobjectId)
	{
		items.put("nextItem", actionobjectId);
	}

	public void setPrevItem(String actionobjectId)
	{
		items.put("prevItem", actionobjectId);
	}

	/** How the outline is drawn. */
	public JxGStyle getStyle()
	{
		JxGStyle style = (JxGStyle) items.get("style");
		if (style == null)
			items.put("style", style = new JxGStyle());
		return style;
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
