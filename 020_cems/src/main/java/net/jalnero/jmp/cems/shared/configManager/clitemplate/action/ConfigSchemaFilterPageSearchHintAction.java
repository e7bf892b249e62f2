/*
 * Supplies keyword search hints for the configuration view filter landing page by fetching filters
 * from the ConfigViewerManager service and returning their names. Its label does not change with
 * the search mode. getMoType falls back to the filter MO class when the event carries no class
 * type.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewFilterMO;
import net.jalnero.jmp.cems.configManager.configviewer.ejb.ConfigViewerManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * <code>ConfigSchemaFilterPageSearchHintAction</code> provides search hint for views filters
 */
public class ConfigSchemaFilterPageSearchHintAction extends JxLandingPageSearchHintAction {
	
	private static final Logger LOGGER = Logger.getLogger(ConfigSchemaFilterPageSearchHintAction.class);
	
	/**
	 * ${inheritDoc}
	 */
	@Override
	protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {
		ConfigViewerManager mgr = (ConfigViewerManager) JxServiceLocator.lookup("ConfigViewerManagerBeanEJB");
        // On a null result the empty list is returned and the total record count is not set here.
        PagingResult<ConfigViewFilterMO> pagingList =mgr.getAllConfigViewFilters(ctx);
        ArrayList<String> nameList = new ArrayList<String>();
        if(pagingList == null){
        	return nameList;
        }
        // The total is set to the size of this result, not to the paging context's overall count,
        // and unlike the CLI template hints no Solr flag is recorded.
        ctx.setTotalRecords(pagingList.size());
        for (ConfigViewFilterMO ut : pagingList) {
       	 nameList.add(ut.getName());
        }
        LOGGER.debug("Number of configuration Filter " + nameList.size());
        return nameList;
	}
	
	/**
     * ${inheritDoc}
     */
    protected String getKeywordPrefix() {    	
        return "Configuration Filter names";
    }
    
    /**
     * Gets Cofig view filter mo type
     * @return String filter lists will be displayed
     */
    protected String getMoType() {
        String motype = getRequest().getEvent().getMOClassType();
        if (motype == null) {
            motype = ConfigViewFilterMO.class.getName();
        }
        return motype;
    }
}
