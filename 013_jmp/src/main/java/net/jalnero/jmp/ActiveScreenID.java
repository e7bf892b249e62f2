/*
 * Serializable holder of three GUI identifiers (session, window and widget), which the constructor
 * sets together and each setter can replace one at a time.
 */
package net.jalnero.jmp;

import java.io.Serializable;

public class ActiveScreenID implements Serializable
{
	private String guiSessionId;
	private String guiWindowId;
    private String guiWidgetId;
	
	
	public ActiveScreenID(String sessionId, String windowId, String widgetId)
	{
		setGuiSessionId(sessionId);
		setGuiWindowId(windowId);
        setGuiWidgetId(widgetId);
	}
	
	public String getGuiSessionId()
	{
		return guiSessionId;
	}
	public void setGuiSessionId(String guiSessionId)
	{
		this.guiSessionId = guiSessionId;
	}
	public String getGuiWindowId()
	{
		return guiWindowId;
	}
	public void setGuiWindowId(String guiWindowId)
	{
		this.guiWindowId = guiWindowId;
	}
	
    public String getGuiWidgetId() {
        return guiWidgetId;
    }
    public void setGuiWidgetId(String guiWidgetId) {
        this.guiWidgetId = guiWidgetId;
    }	

	
}
