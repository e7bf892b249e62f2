/*
 * Loads the rows for the configuration view filter landing grid by asking the ConfigViewerManager
 * service for a page of filters. It first prepares the paging context by setting the access mode,
 * enabling client notification and applying a default sort. It then copies the returned filters
 * into a plain list and reports the overall record count back through the same context.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * <code>ConfigSchemaFilterLandingPageLoadAction</code> 
 * displays the configuration view filters details in the grid
 */
public class ConfigSchemaFilterLandingPageLoadAction extends JxLandingPageGridLoadAction {
	
	private static final Logger LOGGER = Logger.getLogger(ConfigSchemaFilterLandingPageLoadAction.class);
	
	
	/**
	 * ${inheritDoc}
	 */
	@Override
	protected String getUIModelDefRootName() {
		 return "ConfigViewFilterLandingPage";
	}
	
	/**
	 * ${inheritDoc}
	 */
	@Override
	protected List fetchObjectList(PagingContext ctx) {
		 ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
		 JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
         // set default sort on property name
         if (ctx.getSortByAttrName() == null) {
             ctx.setSortByAttrName("name");
             ctx.setSortDirection(PagingContext.SortDirType.DESCENDING);
         }
         ConfigViewerManager mgr = (ConfigViewerManager) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
         PagingResult<ConfigViewFilterMO> pagingList = mgr.getAllConfigViewFilters(ctx);
         List<ConfigViewFilterMO> aList = new ArrayList<ConfigViewFilterMO>();
         if(pagingList == null)
        	 return aList; 
         // The total comes from the result's own paging context, so it can exceed the rows in this
         // page; on a null result it is left as it was.
         ctx.setTotalRecords(pagingList.getPagingContext().getTotalRecords());
         for (ConfigViewFilterMO cli : pagingList) {
        	 aList.add(cli);
         }    
         return aList; 
	}
}
