package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.DeviceRoleProfilesUIConstants;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class DeviceRoleProfilesLandingPageLoadAction extends JxLandingPageGridLoadAction {
	
	/**
	 * Library specific implementation for retrieving the RootSchema node String key. 
	 * Derived classes can override to provide their own root name.
	 * @return root name string
	 */
	protected String getUIModelDefRootName() {
		return DeviceRoleProfilesUIConstants.PORTPROFILES_LANDINGPAGE_ROOT;
	}

	/**
	 * Fetch the data record objects and return the list using the specified paging context.
	 * 
	 * @param ctx
	 * @return List<CDCMTemplateMO>
	 */
	protected List fetchObjectList(PagingContext ctx) {

		CDCMTemplateManagerInterface templateManager = getTemplateManager();

		if (templateManager != null) {
			PagingResult<CDCMTemplateMO> tList = null;
			try {
			    JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);

				// Fetches only the "generic" templates for the requested page.
				tList = templateManager.getTemplates("generic", ctx);
				// Result is discarded; only the paged call above feeds the grid.
				templateManager.getTemplates("generic");


				List<CDCMTemplateMO> aList = new ArrayList<CDCMTemplateMO>(); 
				// An empty list, not null, is returned when the manager gives no page, so the grid
				// shows no rows.
				if (tList == null){
					return aList;
				}

				for(CDCMTemplateMO templatet : tList){
					CDCMTemplateMO template = templatet;
					// Every row gets the same image reference; its "default" part points at the
					// generic device template image.
					template.setImageName("&moid=net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate:98310&ts=1249591461777&default=/images/Generic_Device_Template.png");
					aList.add(template);
				}
				
				return aList;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when the manager lookup fails or any exception occurs during the fetch.
		return null;
	}	


	
	/**
	 * wrapper to return a TemplateManager ejb instance
	 * @return CDCMTemplateManager instance
	 */
	private CDCMTemplateManagerInterface getTemplateManager(){

		CDCMTemplateManagerInterface mgr = null;
		try{
			mgr = (CDCMTemplateManagerInterface)JxServiceLocator.lookup("CDCMTemplateManagerEJB");
		}catch(Exception e){
			e.printStackTrace();
		}
		return mgr;
	}	

}
