/*
 * Serializable carrier of one client event to an action; it only holds values and computes nothing
 * beyond hasSubEventId. The five-argument constructor chains to the two-argument one for the id
 * and source. partialRefreshPath and moClassType have getters only, so that constructor is the
 * only way to set them.
 */
package net.jalnero.common.client.action;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The client event an action answers: its id, an optional sub-event id (e.g. the store to load),
 * the event data (source), the path of a partial refresh, the MO class type and custom parameters.
 */
public class JxActionEvent implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String eventId;
	private String subEventId;
	/**
	 * Declared as Object, so the event serializes only when the source itself is serializable.
	 */
	private Object source;
	private String partialRefreshPath;
	private String moClassType;
	private HashMap<String, Object> customParameters;

	public JxActionEvent()
	{
	}

	public JxActionEvent(String eventId, Object source)
	{
		this.eventId = eventId;
		this.source = source;
	}

	public JxActionEvent(String eventId, String subEventId, Object source, String partialRefreshPath, String moClassType)
	{
		this(eventId, source);
		this.subEventId = subEventId;
		this.partialRefreshPath = partialRefreshPath;
		this.moClassType = moClassType;
	}

	public String getEventId()
	{
		return eventId;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public String getSubEventId()
	{
		return subEventId;
	}

	public void setSubEventId(String subEventId)
	{
		this.subEventId = subEventId;
	}

	/**
	 * An empty sub-event id counts as absent, the same as null: "" gives false and "store1" gives
	 * true.
	 */
	public boolean hasSubEventId()
	{
		return subEventId != null && subEventId.length() > 0;
	}

	public Object getSource()
	{
		return source;
	}

	public void setSource(Object source)
	{
		this.source = source;
	}

	public String getPartialRefreshPath()
	{
		return partialRefreshPath;
	}

	public String getMOClassType()
	{
		return moClassType;
	}

	public HashMap<String, Object> getCustomParameters()
	{
		return customParameters;
	}

	/**
	 * A null map stays null, and a HashMap (a LinkedHashMap included) is stored as the same
	 * instance, so the caller's later changes show here. Any other Map, such as a TreeMap, is
	 * copied into a new HashMap.
	 */
	public void setCustomParameters(Map<String, Object> customParameters)
	{
		this.customParameters = customParameters == null || customParameters instanceof HashMap
				? (HashMap<String, Object>) customParameters : new HashMap<String, Object>(customParameters);
	}
}
