/*
 * Builds a modal dialog form that lists service definitions in an editor grid and ends with a
 * submit and cancel button bar. The one method creates the container form and then the grid. It
 * links the grid's model definition to the container's and builds the collection schema on the
 * grid's definition. It then takes the ID and Name columns from that schema's collection node.
 * Callers supply the window title, the grid label, the schema name, the collection child shown as
 * the Name column, and both button captions.
 */
package net.jalnero.jmp.provisioning.client.action.common;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxEditorGridPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;

public abstract class AbstractServiceUIModelDefBuilder extends JxUIModelDefBuilderAction

{

	/**
	 * The grid is named ServiceDefinitionList whatever the arguments. Only collectionNodeChildName
	 * decides which schema child fills the visible Name column.
	 */
	protected JxUIModel constructUIModel(String containerName, Class bindingClass, String windowTitleName, String fieldLabel, String strModelDefName,
										 String collectionNodeChildName, String submitButtonName, String cancelButtonName)
	{
		JxFormPanelUIModel containerUIModel = new JxFormPanelUIModel("", containerName);
		containerUIModel.putBindingProperty(bindingClass);
		
		containerUIModel.putStringProperty("cls", "jx-noheader-toolbar");
    	containerUIModel.putBooleanProperty("dlgPopup", true);		
		containerUIModel.putStringProperty("labelAlign", "top");
		containerUIModel.putStringProperty("bodyStyle", "padding: 10px 20px 5px 20px;");
		containerUIModel.setSize(375, 280);
		containerUIModel.putBooleanProperty("modal", true);
		containerUIModel.putStringProperty("windowTitle", windowTitleName);

        containerUIModel.putBooleanProperty( "header", false );
		
		JxEditorGridPanelUIModel uiModel = new JxEditorGridPanelUIModel("ServiceDefinitionList", "");
		uiModel.putNumberProperty("height", 160);
		uiModel.putStringProperty("anchor", "-10 -35");
		uiModel.putStringProperty("fieldLabel", fieldLabel);
		uiModel.putStringProperty("displayField", "text");
		uiModel.putBooleanProperty("checkBoxSelection", false);

		// Linking and building the schema must come before the getChild lookups below, because
		// those lookups read the collection node that this schema call creates on the grid's
		// definition.
		uiModel.getUIModelDef().setParentAttr(containerUIModel.getUIModelDef());
		PrUISchemaUtils.createServiceDefinitionCollectionRootSchema(strModelDefName, uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		
		// The ID column reads the MOID child, so the schema built above has to contain a MOID
		// entry under its collection node.
		uiModel.appendIDColumn(collectionNode.getChild("MOID").getSchemaPath());

		JxGridColumnConfig sdNameColumnConfig = new JxGridColumnConfig("Name", collectionNode.getChild(collectionNodeChildName).getSchemaPath());
		sdNameColumnConfig.setAttribute("width", "200");
		uiModel.appendColumn(sdNameColumnConfig);
			
		containerUIModel.addChild(uiModel);    
				
		JxButtonUIModel submit = new JxButtonUIModel("dlgsubmit", submitButtonName, "");
		submit.putStringProperty("afterSuccess", "afterSuccess");
		JxButtonUIModel cancel = new JxButtonUIModel("dlgcancel", cancelButtonName, "");
		
		// The array order puts submit before cancel in the bar. Only submit carries the
		// afterSuccess property set above.
		JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, cancel});
		
		containerUIModel.putProperty(bbar.createButtonBarProps());
		
		return containerUIModel;
	}
}
