package net.jalnero.common.client.action.grid;

import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.model.JxUIModel;

/**
 * Loads the store of a grid that is part of a form, for the form's action and request: the form
 * built the UI, whose definition is cached under the form's root name.
 */
public class JxFormGridActionBuilder extends JxGridBuilderAction
{
	private final String modelDefRootName;

	public JxFormGridActionBuilder(String modelDefRootName, JxActionRequest request)
	{
		this.modelDefRootName = modelDefRootName;
		// The form's request is kept so that the grid reads the same event.
		setRequest(request);
	}

	/** The UI is the form's; none is built here. */
	@Override
	protected JxUIModel constructUIModel()
	{
		// The form built the UI, so none is built here.
		return null;
	}

	@Override
	protected String getUIModelDefRootName()
	{
		// Uses the form's root name, under which the form's definition is cached.
		return modelDefRootName;
	}
}
