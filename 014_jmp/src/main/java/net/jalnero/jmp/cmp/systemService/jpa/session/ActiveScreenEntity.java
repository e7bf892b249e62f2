package net.jalnero.jmp.cmp.systemService.jpa.session;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.PessimisticEntity;

/**
 * A screen (widget of a window of a GUI session) whose object selections are kept in
 * SESSION_SCREEN_SELECTION.
 */
@Entity
@Table(name = "SESSION_ACTIVE_SCREEN")
public class ActiveScreenEntity extends PessimisticEntity {

	/**
	 * The three ids together name one screen: the session, a window within it, and a widget within
	 * that window.
	 */
	private String sessionId;
	private String windowId;
	private String widgetId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getWindowId() {
		return windowId;
	}

	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}
}
