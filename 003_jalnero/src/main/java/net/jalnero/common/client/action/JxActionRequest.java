/*
 * Serializable pairing of the action key and event, plus the HTTP request. The request is
 * transient, so it comes back null after deserialization.
 */
package net.jalnero.common.client.action;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * What an action is asked to do: the action key (its class name), the event and the HTTP request.
 */
public class JxActionRequest implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String actionKey;
	private JxActionEvent event;
	private transient HttpServletRequest request;

	public JxActionRequest()
	{
	}

	/**
	 * Leaves the HTTP request null, so getRequest returns null.
	 */
	public JxActionRequest(String actionKey, JxActionEvent event)
	{
		this(actionKey, event, null);
	}

	/**
	 * The only way to set the HTTP request, since there is no setter for it.
	 */
	public JxActionRequest(String actionKey, JxActionEvent event, HttpServletRequest request)
	{
		this.actionKey = actionKey;
		this.event = event;
		this.request = request;
	}

	public String getActionKey()
	{
		return actionKey;
	}

	public void setActionKey(String actionKey)
	{
		this.actionKey = actionKey;
	}

	public JxActionEvent getEvent()
	{
		return event;
	}

	public void setEvent(JxActionEvent event)
	{
		this.event = event;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}
}
