/*
 * Maps rows of SESSION_SCREEN_SELECTION, each linked many-to-one to an ActiveScreenEntity. Two
 * static helpers bulk-delete selection rows with native SQL that joins to SESSION_ACTIVE_SCREEN:
 * one for a single screen identified by session, window and widget, the other for every screen of
 * a session. Being native bulk updates, they bypass entities already loaded in the persistence
 * context.
 */
package net.jalnero.jmp.cmp.systemService.jpa.session;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.ManyToOne;
import javax.persistence.Query;
import javax.persistence.Table;

import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.metadata.PessimisticEntity;

@Entity
@Table(name = "SESSION_SCREEN_SELECTION")
public class ScreenSelectionEntity extends PessimisticEntity {
	public final static String CLASSNAME = "net.jalnero.jmp.cmp.systemService.jpa.session.ScreenSelectionEntity";

	/**
	 * Deletes only selection rows whose screen_id points at the active screen matching all three
	 * ids; the active screen rows themselves remain.
	 */
	private final static String QSTR_REMOVE_SCREEN_SELECTION = "delete "
	        + "SESSION_SCREEN_SELECTION from SESSION_SCREEN_SELECTION, SESSION_ACTIVE_SCREEN "
	        + "where SESSION_SCREEN_SELECTION.screen_id=SESSION_ACTIVE_SCREEN.id and "
	        + "      SESSION_ACTIVE_SCREEN.sessionId=:sessionId and "
	        + "      SESSION_ACTIVE_SCREEN.windowId=:windowId and "
	        + "      SESSION_ACTIVE_SCREEN.widgetId=:widgetId ";

	/**
	 * Matches on the session alone, clearing selections of every window and widget in that
	 * session.
	 */
	private final static String QSTR_REMOVE_ALL_SESSION_SCREENSELECTION = "delete "
	        + "SESSION_SCREEN_SELECTION from SESSION_SCREEN_SELECTION, SESSION_ACTIVE_SCREEN "
	        + "where SESSION_SCREEN_SELECTION.screen_id=SESSION_ACTIVE_SCREEN.id and "
	        + "      SESSION_ACTIVE_SCREEN.sessionId=:sessionId ";

	private int selectionEntityId;

	/**
	 * Merge and persist cascade to the screen, so saving a selection can create or update its
	 * screen; removal is not cascaded.
	 */
	@ManyToOne(cascade = {
	CascadeType.MERGE,
	CascadeType.PERSIST })
	private ActiveScreenEntity screen;

	public ActiveScreenEntity getScreen() {
		return screen;
	}

	public void setScreen(ActiveScreenEntity screen) {
		this.screen = screen;
	}

	public int getSelectionEntityId() {
		return selectionEntityId;
	}

	public void setSelectionEntityId(int selectionEntityId) {
		this.selectionEntityId = selectionEntityId;
	}

	/**
	 * Returns the deleted row count from executeUpdate, 0 when the screen has no selections; JPA
	 * requires an active transaction for this call.
	 */
	public static int removeScreenSelections(ActiveScreenID screenId, EntityManager manager) {
		Query query = manager.createNativeQuery(QSTR_REMOVE_SCREEN_SELECTION);
		query.setParameter("sessionId", screenId.getGuiSessionId());
		query.setParameter("windowId", screenId.getGuiWindowId());
		query.setParameter("widgetId", screenId.getGuiWidgetId());

		return query.executeUpdate();
	}

	public static int removeAllSessionScreenSelections(String sessionId, EntityManager manager) {
		Query query = manager.createNativeQuery(QSTR_REMOVE_ALL_SESSION_SCREENSELECTION);
		query.setParameter("sessionId", sessionId);

		return query.executeUpdate();
	}
}
