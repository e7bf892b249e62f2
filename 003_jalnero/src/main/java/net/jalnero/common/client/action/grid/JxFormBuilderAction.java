package net.jalnero.common.client.action.grid;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.common.client.action.JxActionRequest;

/**
 * A form screen: its data is the bean fetchObject returns for the event data, bound to the form's
 * definition; a submit binds the form data back to a bean and hands it to persistsData.
 */
public abstract class JxFormBuilderAction extends JxUIModelDefBuilderAction
{
	/** The bean the form shows, for the event data (e.g. the selected row); null for an empty form. */
	protected Object fetchObject(String eventParameters)
	{
		return null;
	}

	/** Saves the bean the form's data was bound to. */
	protected abstract Object persistsData(Object obj);

	@Override
	public String loadData()
	{
		Object bean = fetchObject((String) getRequest().getEvent().getSource());
		if (bean == null)
			return "";
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
		return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
	}

	@Override
	public void saveData(String data)
	{
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(data);
		persistsData(new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store));
	}

	/** The quoted values of the event data list, e.g. ["a","b"] gives a and b. */
	public static final ArrayList convertToDataArray(JxActionRequest request)
	{
		return JxUtils.convertToDataArray(request);
	}
}
