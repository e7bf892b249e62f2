/*
 * Supplies keyword hints for the config viewer landing page search. It fetches the viewers in
 * container access mode and returns their names. It records whether the result came from a Solr
 * search, and that flag picks the prefix label. A null fetch result gives an empty list.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer.action;

import java.util.ArrayList;

import net.jalnero.common.client.action.ilp.JxLandingPageSearchHintAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO;
import net.jalnero.jmp.cems.shared.configManager.configviewer.ConfigViewerUIUtils;

import org.apache.log4j.Logger;

public class ConfigViewerPageSearchHintAction extends JxLandingPageSearchHintAction {

    private static Logger logger = Logger.getLogger(ConfigViewerPageSearchHintAction.class);

    @Override
        protected ArrayList<String> getKeywordSearchResult(PagingContext ctx) {

        ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);

        PagingResult<ConfigViewerMO> uList = ConfigViewerUIUtils.getAllConfigViewers(ctx);

        ArrayList<String>    nameList = new  ArrayList<String>();


         if(uList == null) return nameList;
        // set totalRecords
        ctx.setTotalRecords(uList.size());
        for (ConfigViewerMO ut : uList) {
            nameList.add(ut.getName());
        }

        // The flag set here is read by getKeywordPrefix to choose between its two labels.
        boolean isSolr = uList.getPagingContext().getSolrFlag();

        setSorlSearch(isSolr);

        logger.debug("Number of config viewers " + nameList.size());

  
        return nameList;
    }

    @Override
    protected String getKeywordPrefix() {
        if (isSorlSearch()) {
            return "Config Viewers";
        } else {
            return "Config viewer names";
        }
    }

    @Override
    protected String getMoType() {
        // Falls back to the ConfigViewerMO class name when the event carries no MO type.
        String motype = getRequest().getEvent().getMOClassType();
        if (motype == null) {
            motype = "net.jalnero.jmp.cems.configManager.configviewer.ConfigViewerMO";
        }
        return motype;
    }




}
