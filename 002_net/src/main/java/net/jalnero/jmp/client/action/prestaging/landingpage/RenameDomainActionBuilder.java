/*
 * Builds a modal rename dialog with OldName and NewName text fields and a button bar holding
 * Rename (id "dlgsubmit") and Cancel. loadData hands the request event's source to the dialog as
 * its data string. checkCanConstructUI and saveData have empty bodies.
 */
package net.jalnero.jmp.client.action.prestaging.landingpage;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;

/**
 *
 * Builds the dialog for renaming a domain
 *
 */
public class RenameDomainActionBuilder extends JxUIModelDefBuilderAction {

    public RenameDomainActionBuilder() {
    
    }

    /**
     * No precondition is checked before the dialog is built.
     */
    @Override
    protected void checkCanConstructUI() {
    
    
    }

    @Override
    public String loadData() {
    
        // The event source must be a String; any other type throws ClassCastException here.
        return (String)getRequest().getEvent().getSource();
        
    }

    @Override
    public void saveData(String dataString) {
    
    }

    @Override
    protected String getUIModelDefRootName() {
    
        return "RenameDomainBuilder";
    }

    @Override
    protected JxUIModel constructUIModel() {
   
    JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), "Rename Domain");
    panelUIModel.putStringProperty("cls", "jx-noheader-toolbar");
    // dlgPopup and modal are both set, and "showWindowTitle" is passed as the string "true" rather
    // than a boolean.
    panelUIModel.putBooleanProperty("dlgPopup", true);
    panelUIModel.putStringProperty("labelAlign", "top");
    panelUIModel.putBooleanProperty("modal", true);
    panelUIModel.putStringProperty("layout", "form");
    panelUIModel.putStringProperty("showWindowTitle", "true");

    // Both fields have empty labels, with labels aligned on top by the panel setting.
    JxTextFieldUIModel oldname =  new JxTextFieldUIModel("OldName", "");
    JxTextFieldUIModel newName =  new JxTextFieldUIModel("NewName", "");

    panelUIModel.addChild(oldname);
    panelUIModel.addChild(newName);

    JxButtonUIModel rename = new JxButtonUIModel("dlgsubmit", "Rename");
    rename.setStyleButton("blue");
    JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel");
    cancel.setStyleButton("cancel");
    JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[] {rename, cancel});
    // The Rename and Cancel buttons reach the panel through the properties the button bar
    // produces, not as child models.
    panelUIModel.putProperty(bbar.createButtonBarProps());
        return panelUIModel;

    
    }
    
}
