package net.jalnero.common.client.action;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;

/**
 * A wizard screen (a JxStepPanelUIModel): its data is loaded and saved as one form.
 */
public abstract class JxStepUIBuilderAction extends JxFormBuilderAction
{
	@Override
	protected Object persistsData(Object obj)
	{
		// Returns the data unchanged; nothing is stored by this class.
		return obj;
	}
}
