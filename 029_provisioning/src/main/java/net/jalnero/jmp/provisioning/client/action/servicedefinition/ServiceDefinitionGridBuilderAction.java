/*
 * Serves the paged grid of service definitions. constructUIModel defines the grid: its schema
 * comes from PrUISchemaUtils, its columns are bound to paths under the collection node, its data
 * proxy points back at this action, and a Details button opens
 * ServiceDefinitionDetailsBuilderAction. fetchObjectList answers each page request by loading
 * definitions through the ServiceDefinitionManager EJB and converting the E-Line LDP ones to
 * beans.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxPagingGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.action.PrUISchemaUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

public class ServiceDefinitionGridBuilderAction extends JxPagingGridBuilderAction {

	/**
	 * Returns null when the EJB is unavailable or any exception occurs, after printing the stack
	 * trace. Only ELineLDPServiceDefinition entries become beans, and the total count comes from
	 * the manager's own paging context.
	 */
	protected List fetchObjectList(PagingContext apictx) {

		ServiceDefinitionManager sdm = WebUtilities.getEJB(ServiceDefinitionManager.class);
		List<ServiceDefinitionBeanInterface> sdbeanList ;
		if (sdm != null) {
			// Client notification is enabled on the paging context before the page is fetched.
			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(),
					apictx);
			PagingResult<ServiceDefinition> sdlist = null;

			try {
				sdlist = sdm.getAllServiceDefinition(apictx);
				sdbeanList = new ArrayList<ServiceDefinitionBeanInterface>();
				
				for (ServiceDefinition sd : sdlist) {	
					if (sd instanceof ELineLDPServiceDefinition) {
						ServiceDefinitionBeanInterface sdbean = ServiceDefinitionUtils.transformDOtoBean((ELineLDPServiceDefinition)sd);
						sdbeanList.add(sdbean);
					}
				}		    		
				
		    	apictx.setTotalRecords(sdlist.getPagingContext().getTotalRecords());
		    	return sdbeanList;
		    	
		    	
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	protected JxUIModel constructUIModel() {
		
		JxGridUIModel uiModel = new JxGridUIModel(getUIModelDefRootName(), "Service Definition");

		// The plugin value is a client-side expression string, passed as text.
		uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

		PrUISchemaUtils.createSvcDefnCollectionRootSchema(getUIModelDefRootName(), uiModel.getUIModelDef());
		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		// Column paths are resolved against the collection child node, not the root, so each one
		// refers to a field of a single row.
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

		uiModel.setHttpProxyUrl(JxServlet.constructActionURL(getClass()));

		// The Id path is registered as the row identity and also shown as a column that cannot be
		// hidden.
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

		/* Add ID Column */
		JxGridColumnConfig idColumn = new JxGridColumnConfig("Id", getSchemaPath(collectionNode, "Id"), true);
		idColumn.setAttribute("Id", JxUIModelProperty.createBooleanProperty("hideable", Boolean.valueOf(false), null, false));
		uiModel.appendColumn(idColumn);

		uiModel.appendColumn(new JxGridColumnConfig("Name", "Name", getSchemaPath(collectionNode, "Name")));
		uiModel.appendColumn(new JxGridColumnConfig("Service Type", "Type", getSchemaPath(collectionNode, "Type")));
		uiModel.appendColumn(new JxGridColumnConfig("Created By", "Creator", getSchemaPath(collectionNode, "CreatedBy")));

		JxGridColumnConfig columnConfig;
		
		columnConfig = new JxGridColumnConfig("Created Date", "CreatedDate", getSchemaPath(collectionNode, "CreatedDate"));
		// The renderer string formats dates as month/day/year, e.g. 03/07/2021.
		columnConfig.setAttribute("renderer", "Ext.util.Format.dateRenderer('m/d/Y')");
		
		uiModel.appendColumn(new JxGridColumnConfig("State", "State", getSchemaPath(collectionNode, "State")));

		addTopBarButton(uiModel);


		// Checkbox selection is turned off for this grid.
		uiModel.putBooleanProperty("checkBoxSelection", false);

		return uiModel;
	}

	protected void addTopBarButton(JxGridUIModel uiModel) {

		// Details stays disabled while the selection count is not exactly 1
		JxButtonUIModel detailsButton =	new JxButtonUIModel("grid", "Details", JxServlet.constructActionURL(ServiceDefinitionDetailsBuilderAction.class));
		// Starts disabled because the grid has no selection at load. The association below calls
		// getCount on the selection model at each selectionchange and compares it with 1 using
		// "ne".
		detailsButton.setDisabled(true);
		detailsButton.setDefaultAction(true);

		detailsButton.setAssociation(uiModel, "getSelectionModel", "selectionchange", "setDisabled", "ne",
				new Object[] {
						new JxUIModelProperty[] {
								JxUIModelProperty.createStringProperty("method", "getCount", null,	false)},
						JxUIModelProperty.createNumericProperty("value", 1, null, false)});
		
		uiModel.addTopBarButton(detailsButton);

	}

	protected String getUIModelDefRootName() {
		return "SvcDefnGrid";
	}

	/**
	 * The cursor context reuses the root name "SvcDefnGrid".
	 */
	@Override
	protected String getCursorContextName() {
		return getUIModelDefRootName();
	}
}
