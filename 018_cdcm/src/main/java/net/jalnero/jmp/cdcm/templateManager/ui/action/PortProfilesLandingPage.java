/*
 * Configures the port profile landing page. It shows a grid and an image chooser over one
 * collection schema and wires in the search-hint, load and summary action URLs. The detail view is
 * served as native JS and shown in a dialog. Three selection actions are offered, and
 * getDisableActionList turns off Delete and Modify for each selected profile whose creator matches
 * a fixed value. Sorting is requested from the server and starts by name, ascending.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.ilp.DisableAction;
import net.jalnero.common.client.action.ilp.JxLandingPageAction;
import net.jalnero.common.client.action.ilp.JxLandingPageBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.ilp.ImageChooserUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageActionPanelUIModel;
import net.jalnero.common.client.model.ilp.JxLandingPageGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfileUIUtils;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfilesUIConstants;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

public class PortProfilesLandingPage extends JxLandingPageBuilderAction
{
	@Override
	protected String getViewTitle()
	{
		return "Port Profiles";
	}

	@Override
	protected String getSearchHttpProxy()
	{
		return JxServlet
				.constructActionURL(PortProfilesLandingPageSearchHintAction.class);
	}

	@Override
	protected String getStoreHttpProxy()
	{
		return JxServlet
				.constructActionURL(PortProfilesLandingPageLoadAction.class);
	}

	@Override
	protected String getSummaryViewActionProxy()
	{
		return JxServlet
				.constructActionURL(PortProfilesSummaryBuilder.class);
	}

	/**
	 * Unlike the other proxies, this URL is a fixed path that names the detail builder class and
	 * its script file directly.
	 */
	@Override
	protected String getDetailViewActionProxy()
	{
		return "ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.PortProfilesDetailSummaryBuilder&jsFilename=portProfileSummary.js";
	}

	@Override
	protected boolean showNativeJsDetails()
	{
		return true;
	}

	@Override
	protected boolean showDetailViewInDialog()
	{
		return true;
	}

	@Override
	protected JxLandingPageGridUIModel createTableView(JxUIModel containerUIModel)
	{
		JxLandingPageGridUIModel uiModel = new JxLandingPageGridUIModel("GridPanel", containerUIModel);
		PortProfileUIUtils.getPortProfilesListUIModelDefSchema(uiModel.getUIModelDef());

		JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		// Sort requests go to the server-side load action rather than being applied in the
		// browser.
		uiModel.setRemoteSort(true);
		uiModel.setBindingMOClass(CDCMTemplate.class);
		uiModel.appendIDColumn(getSchemaPath(collectionNode, "MOID"));

		JxGridColumnConfig tmplNameColumn = new JxGridColumnConfig("Name", getSchemaPath(
						collectionNode, PortProfilesUIConstants.NAME));
		 
		uiModel.appendColumn(tmplNameColumn);
		 uiModel.setDefaultSorting(tmplNameColumn, "asc");

		JxGridColumnConfig tmplTypeColumn = new JxGridColumnConfig("Created By", getSchemaPath(
						collectionNode, PortProfilesUIConstants.CREATEDBY));
		uiModel.appendColumn(tmplTypeColumn);

		JxGridColumnConfig tmplDescColumn = new JxGridColumnConfig("Description", getSchemaPath(
						collectionNode, PortProfilesUIConstants.DESCRIPTION));
		uiModel.appendColumn(tmplDescColumn);

		// Image Name holds the value PortProfilesLandingPageLoadAction builds for each profile,
		// and createImageView uses the same field as the image id.
		uiModel.appendColumn(new JxGridColumnConfig("Image Name", getSchemaPath(
						collectionNode, PortProfilesUIConstants.IMAGE_NAME),true,false));
		
		// Only the name column is passed to addDisplayColumns.
		List columnModels = new ArrayList();
		columnModels.add(tmplNameColumn);
		this.addDisplayColumns(uiModel, columnModels);
		return uiModel;
	}

	protected String getUIModelDefRootName()
	{
		return PortProfilesUIConstants.PORTPROFILES_LANDINGPAGE_ROOT;
	}

	/**
	 * Reads the collection schema from the first child of the container's definition, so it relies
	 * on that child carrying the same schema the grid uses. Records are keyed by MOID, titled by
	 * name, and take their image from the image name field.
	 */
	protected ImageChooserUIModel createImageView(JxUIModel containerUIModel)
	{
		ImageChooserUIModel chooser = new ImageChooserUIModel("ImageChooserPanel", "");
		JxUIModelDef rootDataSchema = containerUIModel.getUIModelDef().getChild(0);
		JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
		chooser.setStoreRecIdField(getSchemaPath(collectionNode, "MOID"));
		chooser.setStoreRecTitles(new String[]
		{ getSchemaPath(collectionNode, PortProfilesUIConstants.NAME) });
		chooser.setStoreRecImgId(getSchemaPath(collectionNode, PortProfilesUIConstants.IMAGE_NAME));
		return chooser;
	}

	@Override
	protected void addActions(JxLandingPageActionPanelUIModel actionPanel)
	{
		// The "Modify Profile" and "Delete Profile" labels must match the names in
		// getDisableActionList, because those DisableAction entries refer to actions by label.
		// Delete also clears the grid selection option.
		JxLandingPageAction action3 = new JxLandingPageAction("grid", "Modify Profile",
				"ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.EditPortProfileAction&jsFilename=customizePortProfile.js", "S");
		action3.setConditional();
		actionPanel.addAction(action3);		

		JxLandingPageAction action4 = new JxLandingPageAction("dlgform", "Delete Profile",
				"ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.DeleteScheduledPortProfilesConfirmationUIBuilder&jsFilename=deleteScheduledPortProfiles.js", "S_M");
		action4.setClearSelectionOption("clearselected");
		action4.setConditional();
		actionPanel.addAction(action4);

		JxLandingPageAction action2 = new JxLandingPageAction("grid", "View Port Associations",
				"ctrl/cdcmTemplateManagerWeb/CMPServlet?action=net.jalnero.jmp.cdcm.templateManager.ui.action.ViewPortProfileAssociationAction&jsFilename=viewPortAssociation.js", "S");
		action2.setConditional();
		actionPanel.addAction(action2);
	}

	/**
	 * For each selected token, cuts the first and last character, converts the rest to an id and
	 * fetches the profile. A profile whose creator equals the fixed string adds one Delete entry
	 * and one Modify entry, each naming that profile, so two such profiles give four entries. Any
	 * failure, such as a bad id, no manager or no template returned, prints a stack trace and
	 * skips that token.
	 */
	protected ArrayList<DisableAction> getDisableActionList(ArrayList selectedDataList)
	{
		ArrayList<DisableAction> disabledActions = new ArrayList<DisableAction>();

		for (Object obj : selectedDataList)
		{
			String spId = String.valueOf(obj);
			String moId = spId.substring(1, spId.length() - 1);
			try
			{
				int pProfileId = ACLUtilities.toId(moId);
				// The manager is looked up again for every selected item.
				CDCMTemplateManagerInterface templateManager = this
						.getTemplateManager();
				CDCMTemplateMO portPMO = templateManager.getTemplateById(pProfileId);
				
				if("Juniper Networks Inc.".equals(portPMO.getCreatedBy())) {
					DisableAction action1 = new DisableAction("Delete Profile", "Cannot delete Juniper created port profile: " + portPMO.getName());
					disabledActions.add(action1);
					
					DisableAction action3 = new DisableAction("Modify Profile", "Cannot edit Juniper created port profile: " + portPMO.getName());
					disabledActions.add(action3);
				}				
			} catch(Exception numExp) {
					numExp.printStackTrace();
			}
		}
		return disabledActions;
	}

	/**
	 * Returns null after printing the error when the service lookup fails.
	 */
	private CDCMTemplateManagerInterface getTemplateManager()
	{
		CDCMTemplateManagerInterface mgr = null;
		try {
			mgr = (CDCMTemplateManagerInterface) JxServiceLocator
					.lookup("CDCMTemplateManagerEJB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mgr;
	}


}
