package net.jalnero.common.client.action;

import net.jalnero.common.client.model.JxUIModel;

/**
 * What a button does when clicked: its event id (how the client runs it: "dlgform" opens the URL
 * as a dialog, "grid", "stepgrid", "localGridDelete", ...), its text and the action URL. A button
 * made from a proxy takes over the proxy's settings.
 */
public abstract class JxActionProxy extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	protected JxActionProxy(String eventId, String text, String url, String proxyType)
	{
		super(eventId, null);
		putStringProperty("text", text);
		setHttpProxyUrl(url);
		// Tells the subclass kind apart: "subpage" or "url" in the subclasses here.
		putStringProperty("proxyType", proxyType);
	}
}
