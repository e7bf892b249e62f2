package net.jalnero.jmp.cmp.uistate;

public interface GuiStateManagerInterface {
	/**
	 * 
	 * @param userId
	 * @param pageName
	 * @return true if it's set to "do not show again" for the current user and page, false otherwise
	 */
	public boolean getDontShowAgainCalloutState(int userId, String pageName);
	
	/**
	 * Marks the callout for this user and page so getDontShowAgainCalloutState later returns true.
	 */
	public void dontShowAgainCalloutFor(int userId, String pageName);
}
