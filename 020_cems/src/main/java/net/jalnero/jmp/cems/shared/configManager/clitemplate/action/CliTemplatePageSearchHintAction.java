/*
 * Supplies the keyword search hints for the CLI template landing page by fetching templates
 * through CliTemplateUIUtils and returning their names as hint words. It also records whether the
 * result came from a Solr search. getKeywordPrefix reads that recorded flag to pick its label, and
 * getMoType names the object class the hints are for.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;

import org.apache.log4j.Logger;

/**
 * <code>CliTemplatePageSearchHintAction</code> provides search hint for CLI templates
 */
public class CliTemplatePageSearchHintAction extends JxLandingPageSearchHintAction {
    private static Logger logger = Logger.getLogger(CliTemplatePageSearchHintAction.class);

    /**
     * ${inheritDoc}
     */
    @Override
    protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {
        // A null result yields an empty list and leaves the total record count and the search flag
        // unchanged.
        PagingResult<CliConfigurationTemplateMO> uList = CliTemplateUIUtils.getAllCliTemplates(ctx);
        ArrayList<String> nameList = new ArrayList<String>();
        if(uList == null){
                return nameList;
        }
        // The total is the number of templates in this result, not the paging context's overall
        // count.
        ctx.setTotalRecords(uList.size());
        for (CliConfigurationTemplateMO ut : uList) {
        	 nameList.add(ut.getName());
        }
        boolean isSolr = uList.getPagingContext().getSolrFlag();
        setSorlSearch(isSolr);
        logger.debug("Number of templates " + nameList.size());
        return nameList;
    }

    protected String getKeywordPrefix() {
        if (isSorlSearch()) {
            return "Configlets";
        }
        return "Configlet names";
    }

    /**
     * Gets CLI Config mo type
     * @return String motype
     */
    protected String getMoType() {
        // Falls back to the template MO class name when the event gives no class type.
        String motype = getRequest().getEvent().getMOClassType();
        if (motype == null) {
            motype = CliConfigurationTemplateMO.class.getName();
        }
        return motype;
    }
}
