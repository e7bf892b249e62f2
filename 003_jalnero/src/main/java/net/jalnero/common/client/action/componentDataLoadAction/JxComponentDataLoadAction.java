package net.jalnero.common.client.action.componentDataLoadAction;

import net.jalnero.common.client.action.JxUIBuilderAction;

/**
 * An action that feeds data to a component of a screen (combo, tree, chart); it has no UI of its
 * own, so every event other than save answers the component's data.
 */
public abstract class JxComponentDataLoadAction extends JxUIBuilderAction
{
	@Override
	public String constructUI()
	{
		// This action has no UI of its own, so the UI request is answered with the component's
		// data.
		return loadData();
	}

	/** Component data is read only; a submit is not supported. */
	@Override
	public void saveData(String data)
	{
	}
}
