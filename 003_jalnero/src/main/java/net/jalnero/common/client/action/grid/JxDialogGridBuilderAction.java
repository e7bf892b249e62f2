package net.jalnero.common.client.action.grid;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

/**
 * 
 * 
 * Grid builder action for dialogs. It caches the caller MOID per UI model so that the grid data can be provided for it.
 * 
 * 
 */
public abstract class JxDialogGridBuilderAction extends JxGridBuilderAction {

	/**
	 * Clears the cached caller MOID and looks it up again from the request.
	 */
	@Override
	protected void checkCanConstructUI() {
		// Clear the call MOID
		clearCallerMOID();
		
		// Called only for its side effect: with the cache cleared, this re-reads the MOID from the
		// request and caches it.
		getCallerMOID();
		
	}

	/** The title of the dialog; none by default. */
	protected String getViewTitle() {
		return null;
	}

	/**
	 * empty method implementation
	 */
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		return null;

	}

	/***
	 * This method is used to build the CallerMOID attribute name using
	 * $UIModelDef ID.
	 * 
	 * @return
	 */
	protected final String buildCallerMOIDAttr() {
		// add the UIModelDef ID to save it in the Session
		String subEventId = ("$" + getUIModelDefRootName());
		// One key per UI model root, e.g. "callerMOID$myModel", so different dialogs keep separate
		// caller MOIDs.
		return "callerMOID" + subEventId;
	}

	/**
	 * Clear the caller MOID from the session.
	 */
	protected final void clearCallerMOID() {
		JxAbstractServlet.getCurrentJxWebCache().setAttribute(buildCallerMOIDAttr(), null);
	}

	/**
	 * Return the MOID for the moid this UIModel provides data to. This moid will be obtained from the request, that was used to get this uiModel. If the moid is available from the request, it will be cached for the future lookup based
	 * on the HTTP session.
	 * 
	 * @return
	 */
	protected final String getCallerMOID() {
		String moid = null;

		/* Look up the caller MOID in the HTTP session variable */
		HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
		String strCallerMOID = buildCallerMOIDAttr();

		if (request != null) {
			moid = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute(strCallerMOID);

			if (moid == null) {
				ArrayList selectedDataList = JxFormBuilderAction.convertToDataArray(getRequest());
				// An empty or missing selection gives "", which is turned into null below and not
				// cached.
				moid = (selectedDataList != null && !selectedDataList.isEmpty()) ? String.valueOf(selectedDataList.get(0)) : "";
				if (moid != null) {
					if (moid.length() == 0) {
						moid = null;
					} else {
						// Drops the first and last characters of the selected value, which the
						// caller is expected to send wrapped; a one-character value would throw.
						moid = moid.substring(1, moid.length() - 1);
						JxAbstractServlet.getCurrentJxWebCache().setAttribute(strCallerMOID, moid);
					}
				}
			}
		}

		return moid;
	}

	/**
	 * @return JxUIModelDef
	 */

	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef(getUIModelDefRootName(), true, false);
	}

	@Override
	protected void cleanUp(String eventData) {
		// Same key as buildCallerMOIDAttr, written out inline.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("callerMOID$" + getUIModelDefRootName(), null);
		super.cleanUp(eventData);
	}
}
