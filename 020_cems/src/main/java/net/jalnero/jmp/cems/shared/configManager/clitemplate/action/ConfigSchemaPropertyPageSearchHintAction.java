/*
 * Supplies keyword search hints for the configuration schema property landing page, returning the
 * names of the properties fetched through CliTemplateUIUtils. It records the Solr flag from the
 * result so that getKeywordPrefix can choose its label. getMoType defaults to the schema property
 * MO class.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigSchemaPropertyMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;

import org.apache.log4j.Logger;

public class ConfigSchemaPropertyPageSearchHintAction extends JxLandingPageSearchHintAction{
	private static final Logger LOGGER = Logger.getLogger(ConfigSchemaPropertyPageSearchHintAction.class);
	
	
	/**
	 * ${inheritDoc}
	 */
	@Override
	protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {
		PagingResult<ConfigSchemaPropertyMO> uList = CliTemplateUIUtils.getAllConfigSchemaProperties(ctx);
        ArrayList<String> nameList = new ArrayList<String>();
        // A null result returns the empty list before the count or the Solr flag is touched.
        if(uList == null){
                return nameList;
        }
        // The total is the size of this result rather than the paging context's overall count.
        ctx.setTotalRecords(uList.size());
        for (ConfigSchemaPropertyMO ut : uList) {
        	 nameList.add(ut.getName());
        }
        boolean isSolr = uList.getPagingContext().getSolrFlag();
        setSorlSearch(isSolr);
        LOGGER.debug("Number of config schema property " + nameList.size());
        return nameList;
	}
	
	/**
     * ${inheritDoc}
     */
	@Override
    protected String getKeywordPrefix() {
        // With the Solr flag set, the shorter label is used.
        if (isSorlSearch()) {
            return "Xpath and Rexs";
        }
        return "Xpath and Rex names";
    }
	
	 /**
     * Gets CLI Config property mo type
     * @return String motype
     */
    protected String getMoType() {
        String motype = getRequest().getEvent().getMOClassType();
        if (motype == null) {
            motype = ConfigSchemaPropertyMO.class.getName();
        }
        return motype;
    }
}
