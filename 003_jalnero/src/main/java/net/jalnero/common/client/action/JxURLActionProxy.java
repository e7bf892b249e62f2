package net.jalnero.common.client.action;

/**
 * A button action that sends its event to the action at the URL.
 */
public class JxURLActionProxy extends JxActionProxy
{
	private static final long serialVersionUID = 1L;

	public JxURLActionProxy(String eventId, String text, String url)
	{
		// "url" is the proxy type that sends the event to the action at the URL.
		super(eventId, text, url, "url");
	}
}
