package net.jalnero.common.client.action.grid;

import java.util.ArrayList;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.server.JxServlet;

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
		return getData(bean);
	}

	/** The bean's data bound to the form's definition, as the client reads it. */
	protected String getData(Object bean)
	{
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);
		return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
	}

	@Override
	public void saveData(String data)
	{
		JxUIModelDef uiModelDef = getUIModelDef();
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(data);
		// The bean is created with this action's class loader from the store parsed out of the
		// submitted data.
		persistsData(new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store));
	}

	/** The buttons of the form: a submit to this action and a cancel. */
	protected JxButtonBarUIModel createDefaultButtons()
	{
		JxButtonUIModel submit = new JxButtonUIModel("Submit", "OK", JxServlet.constructActionURL(getClass()));
		// Cancel has no URL, so it does not call this action.
		JxButtonUIModel cancel = new JxButtonUIModel("Cancel", "Cancel", null);
		return new JxButtonBarUIModel(submit, cancel);
	}

	/** Puts the default buttons on the form as its button bar. */
	protected void addDefaultButtons(JxFormPanelUIModel panelUIModel)
	{
		panelUIModel.putProperty(createDefaultButtons().createButtonBarProps());
	}

	/** The URL the form loads its data from: this action's "load" event for the event data. */
	protected String getLoadDataUrl()
	{
		Object data = getRequest().getEvent().getSource();
		// Example: event data "42" gives the action URL followed by "&eventId=load&properties=42".
		// With no event data, the properties part is omitted.
		return JxServlet.constructActionURL(getClass()) + "&eventId=load" + (data != null ? "&properties=" + data : "");
	}

	/** Makes the form load its data from getLoadDataUrl, unless that is empty. */
	protected void addLoadUrl(JxFormPanelUIModel panelUIModel)
	{
		String loadDataUrl = getLoadDataUrl();
		// A getLoadDataUrl returning null or "" leaves the form without a load URL.
		if (loadDataUrl != null && loadDataUrl.length() > 0)
			panelUIModel.putStringProperty("url", loadDataUrl);
	}

	/** The quoted values of the event data list, e.g. ["a","b"] gives a and b. */
	public static final ArrayList convertToDataArray(JxActionRequest request)
	{
		return JxUtils.convertToDataArray(request);
	}
}
