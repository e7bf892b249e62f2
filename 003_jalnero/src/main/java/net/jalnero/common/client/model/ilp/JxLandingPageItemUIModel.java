/*
 * Describes a menu item that runs a landing page action, carrying its event id, text, URL and
 * selection mode, plus optional settings set by the methods below.
 */
package net.jalnero.common.client.model.ilp;

import net.jalnero.common.client.model.JxUIModel;

/**
 * A menu item that runs a landing page action.
 */
public class JxLandingPageItemUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxLandingPageItemUIModel(String eventId, String text, String url, String selectionMode)
	{
		// The item's text serves as its model name as well as its shown text.
		super(text, "ilp.jxLandingPageItem");
		putStringProperty("eventId", eventId);
		putStringProperty("text", text);
		putStringProperty("url", url);
		putStringProperty("selectionMode", selectionMode);
	}

	public void setClearSelectionOption(String option)
	{
		putStringProperty("clearselectionoption", option);
	}

	public void setHtmlLinkTarget(String target)
	{
		putStringProperty("htmlLinkTarget", target);
	}

	/**
	 * This flag and the allow-empty-selection flag are only ever written as true.
	 */
	public void setConditional()
	{
		putBooleanProperty("conditional", true);
	}

	public void setAllowEmptySelection()
	{
		putBooleanProperty("allowemptyselection", true);
	}

	public void setClosePreviousWindow(String close)
	{
		putStringProperty("closePreviousWindow", close);
	}
}
