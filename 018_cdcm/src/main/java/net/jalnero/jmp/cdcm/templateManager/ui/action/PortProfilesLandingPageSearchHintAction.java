/*
 * Supplies keyword search hints for the landing page by fetching port-profile templates with the
 * given paging context and returning their names in result order.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class PortProfilesLandingPageSearchHintAction extends
		JxLandingPageSearchHintAction
{
	private static Logger		 logger	= Logger.getLogger(PortProfilesLandingPageSearchHintAction.class);
	
	
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
	{
		CDCMTemplateManagerInterface templateManager = getTemplateManager();
		PagingResult<CDCMTemplateMO> results = null;
		
		if (templateManager != null)
		{
			try
			{
				results = templateManager.getTemplates("port-profile", apictx);

				// No results give null rather than an empty list.
				if (results == null || results.size() <= 0) {
					return null;
				}

				ArrayList<String> nameList = new ArrayList<String>();
				for (CDCMTemplateMO u : results) {
					nameList.add(u.getName());
				}

				return nameList;

			} catch (JMPException e) {
				logger.error(e.getMessage());
			}
		}
		else
		{
			logger.error("Could not get TemplateManager");
			return null;
		}

		return null;
	}

	/**
	 * Label shown in front of the search hints.
	 */
	protected String getKeywordPrefix()
	{
		return "Profile names";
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
