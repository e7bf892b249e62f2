package net.jalnero.jmp.client.action.dropprofile.landingpage;

/**
 * Search hint action for the drop profile landing page; it has no logic of its own.
 */
public class QoSDropProfileLandingPageSearchHintAction {
	
}
