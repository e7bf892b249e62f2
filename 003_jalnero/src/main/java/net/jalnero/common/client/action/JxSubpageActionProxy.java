package net.jalnero.common.client.action;

/**
 * A button action run by the client on the page it is part of (e.g. "localGridDelete" removes
 * the selected rows of its grid), calling the action at the URL if one is given.
 */
public class JxSubpageActionProxy extends JxActionProxy
{
	private static final long serialVersionUID = 1L;

	public JxSubpageActionProxy(String eventId, String text, String url)
	{
		// "subpage" is the proxy type of a button run on its own page.
		super(eventId, text, url, "subpage");
	}
}
