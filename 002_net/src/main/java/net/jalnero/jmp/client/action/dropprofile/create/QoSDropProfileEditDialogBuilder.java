/*
 * Modal dialog for changing one point of the drop-profile list held in the web cache under
 * "DropProfilePanelBean". constructUIModel sets up the panel and then calls bindingProperty,
 * createMainFields and addButtons, which subclasses can override. loadData finds the row whose id
 * is parsed from the event source and converts its string values into a QoSDropProfileIntegerBean.
 * It returns that bean as JSON. saveData reverses this: it parses the submitted JSON into the
 * integer bean, writes the values back as strings into the matching entry, and stores the panel
 * bean again.
 */
package net.jalnero.jmp.client.action.dropprofile.create;

import java.util.List;

import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileDetailBean;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileIntegerBean;

public class QoSDropProfileEditDialogBuilder extends JxFormBuilderAction
{
    /**
     * When true, addButtons inserts an "Add More" button between OK and Cancel.
     */
    protected boolean includeAddMoreButton = false;
	/**
	 * Subclasses reassign these before calling constructUIModel, which reads them.
	 */
	protected String OKButtonLabel = "Modify";
    protected String windowTitle = "Modify Drop Profile";

    protected JxUIModel constructUIModel()
    {
        JxFormPanelUIModel uiPanel = new JxFormPanelUIModel(getUIModelDefRootName());

        uiPanel.putStringProperty("windowTitle", windowTitle);
        uiPanel.putNumberProperty("width", 425);
        uiPanel.putNumberProperty("height", 180);
        uiPanel.putBooleanProperty("modal", true);
        // Put unquoted so the value goes out as an array literal, not a string.
        uiPanel.putUnquotedStringProperty("cls", "['jx-modal-dialog', 'jx-noheader-toolbar']");

        uiPanel.putBooleanProperty("dlgPopup", true);

        uiPanel.putNumberProperty("labelWidth", 150);
        uiPanel.putStringProperty("style", "padding-top:8px");
        uiPanel.putBooleanProperty("resizable", false);

        uiPanel.putStringProperty("buttonAlign", "center");

        // Binding comes before the fields, and the button bar props are added last.
        bindingProperty(uiPanel);

        createMainFields(uiPanel);

        uiPanel.putProperty(addButtons().createButtonBarProps());
        return uiPanel;
    }
    
    public JxButtonBarUIModel addButtons()
    {
        JxButtonUIModel addButton = new JxButtonUIModel("dlgsubmit", OKButtonLabel, "");
        addButton.putStringProperty("afterSuccess", "afterSuccess");
        addButton.setStyleButton("blue");

        JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", "Cancel", "");
        cancel.setStyleButton("cancel");

        JxButtonUIModel[] buttons;

        if(includeAddMoreButton)
        {
            // Shares the "dlgsubmit" id with the OK button and differs from it only by its label
            // and the addMore flag.
            JxButtonUIModel addMoreButton = new JxButtonUIModel("dlgsubmit", "Add More", "");
            addMoreButton.putStringProperty("afterSuccess", "afterSuccess");
            addMoreButton.setStyleButton("blue");
            addMoreButton.putBooleanProperty("addMore", true);
            buttons = new JxButtonUIModel[] {addButton, addMoreButton, cancel};
        }
        else
        {
            buttons = new JxButtonUIModel[] {addButton, cancel};
        }

        return new JxButtonBarUIModel(buttons);
    }

	public String loadData()
	{
		// Empty string is returned when the list is null, no id matches, or a conversion fails;
		// for example, a fill level of "abc" makes Integer.valueOf throw, and the catch leaves
		// jsonData empty.
		String jsonData = "";

		QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("DropProfilePanelBean");

		List<QoSDropProfileBean> dpList = panelBean.getDropProfileList();
		if (dpList == null) return jsonData;

		// Besides returning the id, this call caches it as "SelectedRow" for saveData. The event
		// source must hold something like "[3]" for parseInt to succeed.
		String selectedRow = getSelectedRow();
		int selRow = Integer.parseInt(selectedRow);

		try {
			QoSDropProfileIntegerBean bean = new QoSDropProfileIntegerBean();

			// There is no break, so if ids repeat, the last match sets the JSON.
			for (QoSDropProfileBean dp: dpList) {
				if (selRow == dp.getId()) {
					String fillLevel = dp.getFillLevel();
					// Example: a stored fill level "75" becomes Integer 75 in the bean.
					bean.setFillLevel(Integer.valueOf(fillLevel));
					String probability = dp.getDropProbability();
					bean.setDropProbability(Integer.valueOf(probability));

					JxUIModelDef uiModelDef = getUIModelDef();

					// The store is built from the integer bean using this dialog's model def, so
					// the JSON keys follow the form's FillLevel and DropProbability fields.
					JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(bean, uiModelDef, null);

					jsonData = new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
				}
			}
		} catch (Exception e) {
        }

		return jsonData;
	}

    protected String getUIModelDefRootName()
    {
        return "QoSDropProfileEditDialogBuilder";
    }

	public void saveData(String dataString)
	{
		QoSDropProfileDetailBean panelBean = (QoSDropProfileDetailBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("DropProfilePanelBean");
		List<QoSDropProfileBean> dpList = panelBean.getDropProfileList();

		JxUIModelDef uiModelDef = getUIModelDef();
		// JSON goes to a store, then to a bean created by reflection with this class's loader. The
		// cast expects the class bound in bindingProperty, which is QoSDropProfileIntegerBean
		// here.
		JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
		QoSDropProfileIntegerBean bean = (QoSDropProfileIntegerBean)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store);


		// The row comes from the id cached during loadData, not from the current event.
		String selRowStr = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedRow");
		int selRow = Integer.parseInt(selRowStr);

		for (QoSDropProfileBean dp: dpList) {
			if (selRow == dp.getId()) {
				// Values are stored back as strings; for example 60 becomes "60".
				dp.setFillLevel(String.valueOf(bean.getFillLevel().intValue()));
				dp.setDropProbability(String.valueOf(bean.getDropProbability().intValue()));
				break;
			}
		}

		// Stores the same panel bean back under its cache key.
		JxAbstractServlet.getCurrentJxWebCache().setAttribute("DropProfilePanelBean", panelBean);
	}

	protected Object fetchObject(String data)
	{
		return null;
	}

	protected Object persistsData(Object bean)
	{
		return "";
	}

	protected void bindingProperty(JxFormPanelUIModel uiPanel)
	{
		uiPanel.putBindingProperty(QoSDropProfileIntegerBean.class);
	}

    protected void createMainFields(JxFormPanelUIModel uiPanel)
    {
	// The allowed range 0 to 100 is passed as strings to the number field.
	JxNumberFieldUIModel fillLevel = new JxNumberFieldUIModel("FillLevel", "Fill Level", "0", "100");
	fillLevel.putStringProperty("anchor", "90%");
	fillLevel.putStringProperty("layout", "fit");
	uiPanel.addChild(fillLevel);

	JxNumberFieldUIModel dropProfile = new JxNumberFieldUIModel("DropProbability", "Drop Probability", "0", "100");
	dropProfile.putStringProperty("anchor", "90%");
	dropProfile.putStringProperty("layout", "fit");
	uiPanel.addChild(dropProfile);
    }

	/**
	 * Takes the text between the first "[" and the first "]" of the event source; "grid[3]" gives
	 * "3". With no request, event or source it returns null without touching the cache. Without
	 * brackets it caches and returns null. The source must be a String or the cast fails.
	 */
	protected String getSelectedRow()
	{
		JxActionRequest request = getRequest();
		String eventSource = null;
		if (request != null) {
			JxActionEvent event = request.getEvent();
			if (event != null) {
				eventSource = (String)event.getSource();
			}
		}

		if (eventSource == null) {
			return null;
		}

		int start = eventSource.indexOf("[");
		int end = eventSource.indexOf("]");

		String selRow = null;

		if ((start == -1) || (end == -1)) {
		} else {
			selRow = eventSource.substring(start+1,end);
		}

		JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedRow", selRow); 

		return selRow;
	}
}
