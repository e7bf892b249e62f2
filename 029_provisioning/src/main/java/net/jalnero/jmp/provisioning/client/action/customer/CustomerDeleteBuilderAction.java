/*
 * Reuses the customer grid from CustomerGridBuilderAction and adds a Delete top-bar button that
 * opens a dialog form at CustomerDeleteConfirmationAction's URL. The button starts disabled. The
 * association ties the grid selection model's selectionchange event to setDisabled, using getCount
 * compared with 0.
 */
package net.jalnero.jmp.provisioning.client.action.customer;

import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;

public class CustomerDeleteBuilderAction extends CustomerGridBuilderAction 
{
	@Override
	protected void  addTopBarButton(JxGridUIModel gridUIModel)
	{
		JxButtonUIModel deleteButton = new JxButtonUIModel("dlgform", "Delete", 
				JxServlet.constructActionURL(CustomerDeleteConfirmationAction.class));
		deleteButton.setDisabled(true);
		deleteButton.setDefaultAction(true);
		
		// disabled while the grid selection count equals 0
		deleteButton.setAssociation(gridUIModel, "getSelectionModel", "selectionchange", "setDisabled", "eq", 
				new Object[] { new JxUIModelProperty[] { JxUIModelProperty.createStringProperty("method", "getCount", null, false) },
						JxUIModelProperty.createNumericProperty("value", 0, null, false)});
		
		gridUIModel.addTopBarButton(deleteButton);
	}
	
	@Override
	protected String getUIModelDefRootName()
	{
		return "CustomerDeleteView";
	}
	
}
