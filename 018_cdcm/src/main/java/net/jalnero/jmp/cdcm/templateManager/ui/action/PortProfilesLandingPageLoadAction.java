/*
 * Feeds the landing page grid. It fetches one page of port-profile templates through the template
 * manager using the paging context and copies the total record count back into that context for
 * the pager. It gives each template an image name before returning the list. It returns null when
 * the manager cannot be found or the fetch throws.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.PortProfilesUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.ImageMapping;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class PortProfilesLandingPageLoadAction extends JxLandingPageGridLoadAction
{

	protected String getUIModelDefRootName()
	{
		return PortProfilesUIConstants.PORTPROFILES_LANDINGPAGE_ROOT;
	}

	protected List fetchObjectList(PagingContext ctx)
	{
		CDCMTemplateManagerInterface profileManager = getTemplateManager();
		
		if (profileManager != null)
		{
			PagingResult<CDCMTemplateMO> tList = null;
			try {
				// Client notification for the returned object category is switched on before the
				// fetch runs.
				JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
				
				ImageMapping iMap = new ImageMapping();
				tList = profileManager.getTemplates("port-profile", ctx);
				
				ctx.setTotalRecords(tList.getPagingContext().getTotalRecords());
				
				List<CDCMTemplateMO> aList = new ArrayList<CDCMTemplateMO>();
				if(tList == null) {
					return aList;
				}
				for (CDCMTemplateMO templatet : tList) {
					CDCMTemplateMO portTemplate = templatet;
					
					// The image name joins a fixed prefix, the key ImageMapping picks from the
					// template's type and creator, the MOID and the current time. For MOID 7 it
					// ends in "&moid=7&ts=" followed by milliseconds, so the value differs on
					// every load.
					portTemplate.setImageName("cdcm_cdcmTemplateManagerWeb_portProfiles_" + iMap.getImage(portTemplate.getPortTemplateType(), portTemplate.getCreatedBy()) + "&moid=" + portTemplate.getMOID() + "&ts=" + System.currentTimeMillis());
					aList.add(portTemplate);
				}
				return aList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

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
