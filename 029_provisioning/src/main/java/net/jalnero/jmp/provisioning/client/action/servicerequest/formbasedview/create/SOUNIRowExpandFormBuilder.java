/*
 * Builds the expanded-row form that lists the backup devices and UNI interfaces for the PE device
 * of the selected row. constructUIModel first pulls PeDevice, PhysicalInterface and DeviceAlias
 * out of the raw event-source string. constructDynamicUI then looks the device up in the
 * PrimaryBkupMap held in the web cache. Each backup PEInterface adds two transparent-styled text
 * fields, and an Advanced callout button is attached only when a ParentSrc parameter is present.
 * loadData always returns an empty string and saveData does nothing.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details.SOAdvancedDetailsBuilder;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;

public class SOUNIRowExpandFormBuilder extends JxUIModelDefBuilderAction {
    private static String PeDevice = "PeDevice";
    private static String PhysicalInterface = "PhysicalInterface";
    /**
     * Values of the selected row; selectedRowData fills it in constructUIModel and
     * constructDynamicUI reads it.
     */
    private HashMap<String, String> selectedDataHashMap;

    private static void addTransparentClsProperty(JxUIModel name) {
        name.putStringProperty("style", "margin-top:5px");
        name.putStringProperty("cls", "jx-textbox-transparent-normal");
        name.putStringProperty("labelStyle", "font-weight:bold; margin-top:5px;");
    }

    protected Object persistsData(Object bean) {
        return null;
    }

    protected JxUIModel constructUIModel() {
        String src = getRequest().getRequest().getParameter("ParentSrc");
        JxPanelUIModel uiModel = new JxPanelUIModel(getUIModelDefRootName(), "RowExpanderMultihoming");
        uiModel.putStringProperty("layout", "form");
        uiModel.putStringProperty("overflow", "auto");
        uiModel.putNumberProperty("height", 130);
        uiModel.putNumberProperty("width", 500);
        uiModel.putStringProperty("bodyStyle", "border:1px solid black");
        uiModel.putStringProperty("title", "Secondary Device");
        uiModel.putNumberProperty("labelWidth", 120);
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(SOUNIRowExpandFormBuilder.PeDevice);
        keys.add(SOUNIRowExpandFormBuilder.PhysicalInterface);
        keys.add("DeviceAlias");
        // Must run before constructDynamicUI, which reads selectedDataHashMap.
        selectedDataHashMap = selectedRowData(keys);
        constructDynamicUI(uiModel, src);

        return uiModel;
    }

    private JxUIModel constructDynamicUI(JxPanelUIModel uiModel, String src) {

        HashMap primarybkupMap =
                (HashMap) JxAbstractServlet.getCurrentJxWebCache().getAttribute("PrimaryBkupMap");

        String selectedDevice = selectedDataHashMap.get(SOUNIRowExpandFormBuilder.PeDevice);
        // A device with no entry in the map yields null, so the panel is returned without fields
        // or button.
        List<PEInterface> bkupPEs = (ArrayList) primarybkupMap.get(selectedDevice);

        if (bkupPEs != null) {
            for (PEInterface intf : bkupPEs) {

                // Every backup adds fields under the same names PeDevice and PhysicalInterface,
                // with the backup device name and interface name as values.
                JxTextFieldUIModel textField =
                        new JxTextFieldUIModel(SOUNIRowExpandFormBuilder.PeDevice, "Backup Device", intf.getPEDevice().getName());

                addTransparentClsProperty(textField);
                uiModel.addChild(textField);

                JxTextFieldUIModel textField1 =
                        new JxTextFieldUIModel(SOUNIRowExpandFormBuilder.PhysicalInterface, "Backup UNI", intf.getName());
                addTransparentClsProperty(textField1);
                uiModel.addChild(textField1);
            }
            JxButtonUIModel submit =
                    new JxButtonUIModel("callout", "Advanced",
                            JxServlet.constructActionURL(SOAdvancedDetailsBuilder.class));
            submit.putStringProperty("cls", "jx-blue-btn");
            submit.putStringProperty("style", "margin:10px 0px 0px 500px;");
            submit.putStringProperty("xtype", "jxCalloutButton");
            submit.putStringProperty("buttonAlign", "center");
            // Passes the primary device name to the Advanced callout.
            submit.putStringProperty("properties", selectedDevice);
            // The button is built whenever the backup list is non-null but is only attached for a
            // non-empty ParentSrc.
            if (src != null && !"".equals(src)) {
                uiModel.addChild(submit);
            }
        }
        return uiModel;

    }

    protected String getUIModelDefRootName() {
        return "SOUNIRowExpandFormBuilder";
    }


    public String loadData() {
        String loadData = (String) getRequest().getEvent().getSource();
        return "";
    }

    public void saveData(String dataString) {

    }


    @Override
    protected JxUIModelDef getUIModelDef() {
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }

    /**
     * Extracts the values of the given keys from the raw row data of the event source.
     */
    private HashMap<String, String> selectedRowData(ArrayList<String> keys) {
        String data = (String) getRequest().getEvent().getSource();
        String keyPrefix = "_Uni_0_";
        HashMap<String, String> rowKeyValuePairs = new HashMap<String, String>();
        // Null data, or data of length 2 or less such as "{}", gives an empty map; keys not found
        // are left out of the map.
        if (data != null && data.length() > 2) {
            for (String oneKey : keys) {
                // Finds the first occurrence of the key with the _Uni_0_ prefix, so only values
                // stored under that prefix are read.
                int keyIndex = data.indexOf(keyPrefix + oneKey);
                int keyLength = keyPrefix.length() + oneKey.length();
                if (keyIndex != -1) {
                    String oneValue_aft = data.substring(keyIndex + keyLength);

                    int endIndex = 0;

                    // Example: after "_Uni_0_PeDevice" the rest is ":"pe1","_Uni_0_...; it
                    // contains a quote-comma, so the text is cut at the first comma, leaving
                    // ":"pe1". Stripping quotes and colons gives pe1. Without any quote-comma the
                    // text is cut at the last quote instead.
                    if (oneValue_aft.indexOf("\",") != -1) {
                        endIndex = oneValue_aft.indexOf(",");
                    } else {
                        endIndex = oneValue_aft.lastIndexOf("\"");
                    }

                    String oneValue = oneValue_aft.substring(0, endIndex);
                    oneValue = oneValue.replace("\"", "");
                    oneValue = oneValue.replace(":", "");
                    rowKeyValuePairs.put(oneKey, oneValue);

                }
            }
        }

        return rowKeyValuePairs;
    }

}
