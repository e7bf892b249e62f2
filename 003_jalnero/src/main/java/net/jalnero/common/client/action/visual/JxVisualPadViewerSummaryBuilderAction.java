package net.jalnero.common.client.action.visual;

import java.io.Serializable;
import java.util.Map;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;

/**
 * A summary form built around a visual pad (a drawing of the object); its data is loaded and
 * saved as a form's.
 */
public abstract class JxVisualPadViewerSummaryBuilderAction extends JxFormBuilderAction
{
	/**
	 * The action object id of the graphic the user moves to with this submit (custom parameter
	 * "nextActionObjectId"), or null when the user stays.
	 */
	protected Serializable getNextActionObjectId()
	{
		Object id = customParameter("nextActionObjectId");
		// An empty string counts as absent. Any other value is turned into text with toString.
		return id == null || "".equals(id) ? null : id.toString();
	}

	/** Whether the form passed the client's validation (custom parameter "clientValidationResult"). */
	protected Boolean getClientValidationResult()
	{
		Object result = customParameter("clientValidationResult");
		// Absent gives null. Otherwise only "true", in any case, gives true; everything else gives
		// false.
		return result == null ? null : Boolean.valueOf(result.toString());
	}

	private Object customParameter(String name)
	{
		Map<String, Object> params = getRequest().getEvent().getCustomParameters();
		// An event without custom parameters answers null for every name.
		return params == null ? null : params.get(name);
	}
}
