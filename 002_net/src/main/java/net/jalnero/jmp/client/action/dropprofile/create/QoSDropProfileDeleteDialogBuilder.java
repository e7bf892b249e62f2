/*
 * Reuses the edit dialog's layout, button and load logic to confirm removal of one drop-profile
 * point. The OK button reads "Delete", and the form shows read-only text fields bound to
 * QoSDropProfileBean. loadData, through getSelectedRow, records the chosen row id in the web cache
 * under "SelectedRow". saveData reads that id back and removes the matching entry from the cached
 * panel bean's list, so a load must come before the save in the same cache.
 */
package net.jalnero.jmp.client.action.dropprofile.create;

import java.util.List;

import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileIntegerBean;

public class QoSDropProfileDeleteDialogBuilder extends QoSDropProfileEditDialogBuilder
{
	@Override
	protected JxUIModel constructUIModel()
	{
		// Must be assigned before super.constructUIModel, because the inherited addButtons reads
		// OKButtonLabel while building the button bar.
		OKButtonLabel = "Delete";

		JxUIModel uiModel = super.constructUIModel();
        // Replaces the window title the parent already set from windowTitle.
        uiModel.putStringProperty("windowTitle","Delete Device Target");
		uiModel.putStringProperty("readOnlyMode", "true");
		return uiModel;
	}
	
	@Override
	protected void bindingProperty(JxFormPanelUIModel uiPanel)
	{
		// Binds to QoSDropProfileBean instead of the integer bean used by the edit dialog.
		uiPanel.putBindingProperty(QoSDropProfileBean.class);
	}

	@Override
	protected void createMainFields(JxFormPanelUIModel uiPanel)
	{	
		// Plain read-only text fields replace the parent's 0–100 number fields, since nothing is
		// entered here.
		JxTextFieldUIModel fillLevel = new JxTextFieldUIModel("FillLevel", "Fill Level");
		fillLevel.putStringProperty("anchor", "90%");
		fillLevel.putStringProperty("layout", "fit");
		fillLevel.putBooleanProperty("readOnly", true);
		uiPanel.addChild(fillLevel);
		
		JxTextFieldUIModel dropProfile = new JxTextFieldUIModel("DropProbability", "Drop Probability");
		dropProfile.putStringProperty("anchor", "90%");
		dropProfile.putStringProperty("layout", "fit");
		dropProfile.putBooleanProperty("readOnly", true);
		uiPanel.addChild(dropProfile);
	}
	
	@Override
	protected String getUIModelDefRootName()
	{
		return "QoSDropProfileDeleteDialogBuilder";
	}
	
	@Override
	public void saveData(String dataString)
	{
		// Removes the first entry whose id equals the cached row. The break right after remove
		// ends the for-each before its iterator advances again, which would otherwise raise
		// ConcurrentModificationException.
		QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("DropProfilePanelBean");

		List<QoSDropProfileBean> dpList = panelBean.getDropProfileList();
		if (dpList == null) return;

		// This value was stored by getSelectedRow during loadData and must parse as a decimal int.
		String selRowStr = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedRow");
		int selRow = Integer.parseInt(selRowStr);

		for (QoSDropProfileBean dp: dpList) {
			if (selRow == dp.getId()) {
				dpList.remove(dp);
				break;
			}
		}

		// Stores the same bean object back under its cache key.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("DropProfilePanelBean", panelBean);
	}

	@Override
	public String loadData()
	{
		// Same as the parent's loadData. An empty string comes back when the list is null, no id
		// matches, or a conversion throws, because the exception is caught.
		String jsonData = "";

		QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("DropProfilePanelBean");

		List<QoSDropProfileBean> dpList = panelBean.getDropProfileList();
		if (dpList == null) return jsonData;

		String selectedRow = getSelectedRow();
		int selRow = Integer.parseInt(selectedRow);

		try {
			QoSDropProfileIntegerBean bean = new QoSDropProfileIntegerBean();

			for (QoSDropProfileBean dp: dpList) {
				if (selRow == dp.getId()) {
					String fillLevel = dp.getFillLevel();
					bean.setFillLevel(Integer.valueOf(fillLevel));
					String probability = dp.getDropProbability();
					bean.setDropProbability(Integer.valueOf(probability));

					JxUIModelDef uiModelDef = getUIModelDef();

					JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);

					jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
				}
			}
		} catch (Exception e) {
        }

		return jsonData;
	}
}
