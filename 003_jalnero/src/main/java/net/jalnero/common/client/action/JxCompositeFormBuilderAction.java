package net.jalnero.common.client.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;

/**
 * A form made of parts that the client rebuilds or reloads one at a time ("constructpartialui"
 * event): constructPartialUIModel gives a new part, or null to reload the data of the part at the
 * event's partial refresh path through loadPartialData.
 */
public abstract class JxCompositeFormBuilderAction extends JxFormBuilderAction
{
	protected abstract JxUIModel constructPartialUIModel() throws JxException;

	protected abstract String loadPartialData(JxUIModelDef uiModelDef);

	/**
	 * The form built for the arguments given under the root name given; subclasses that build
	 * their form this way override it, by default it is constructUIModel().
	 */
	protected JxUIModel constructUIModel(String args, String uiDefName) throws JxException
	{
		return constructUIModel();
	}

	@Override
	public String constructPartialUI(String eventData)
	{
		JxUIModel part = constructPartialUIModel();
		// A new part is sent as its definition; the data path below runs only when
		// constructPartialUIModel returns null.
		if (part != null)
			return new JxUIModelDefJSONExternalizer().toString(part.getUIModelDef());
		String path = getRequest().getEvent().getPartialRefreshPath();
		JxUIModelDef uiModelDef = getUIModelDef();
		// Without a refresh path, or when the path finds no child, the data of the whole form is
		// loaded.
		JxUIModelDef partDef = path == null ? null : uiModelDef.getChildFromPath(path);
		return loadPartialData(partDef != null ? partDef : uiModelDef);
	}

	/** The form's definitions are cached under the class's simple name. */
	@Override
	protected String getUIModelDefRootName()
	{
		// Two action classes with the same simple name in different packages share one cache
		// entry.
		return getClass().getSimpleName();
	}

	@Override
	protected Object persistsData(Object obj)
	{
		// Returns the data unchanged; nothing is stored here.
		return obj;
	}
}
