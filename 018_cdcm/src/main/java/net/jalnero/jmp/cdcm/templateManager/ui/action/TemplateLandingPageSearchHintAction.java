/*
 * Supplies the name list behind a landing-page keyword search hint. It looks up the template
 * manager service, asks it for "generic" templates within the caller's paging context and collects
 * each template's name. Null is returned rather than a list when the lookup yields nothing, the
 * query throws or the page is empty. getKeywordPrefix supplies the label shown with these names.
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

public class TemplateLandingPageSearchHintAction extends
        JxLandingPageSearchHintAction {
 
    private static Logger logger = Logger.getLogger(TemplateLandingPageSearchHintAction.class);
     
    /**
     * Failures are only logged, so a caller must treat null as "no hints": it comes back for a
     * missing service, a JMPException or zero results.
     */
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx) {
 
        CDCMTemplateManagerInterface templateManager = getTemplateManager();
        
        PagingResult<CDCMTemplateMO>     results = null;
        
        if (templateManager != null ) {
 
             
            try {
                
                results = templateManager.getTemplates("generic", apictx);
            } catch (JMPException e) {
                logger.error(e.getMessage());
                return null;
            }
             

            
            // A non-null but empty result also falls through to the final null, so an empty list
            // is never returned.
            if (results != null && results.size() > 0) {
                ArrayList<String> nameList = new ArrayList<String>();
                // Names keep the order in which the paging result iterates its templates.
                for (CDCMTemplateMO  template: results) {
                    nameList.add(template.getName());
                }
                    
 
                return nameList;
            }
             
        } else {
            logger.error("Could not get TemplateManager");
        }
        
        return null;
    }

    @Override
    protected String getKeywordPrefix() {
        return "Profile names";
    }
     
 
    /**
     * Any exception from the service lookup is printed and swallowed, which leaves null for the
     * caller to check.
     */
    private CDCMTemplateManagerInterface getTemplateManager() {
        CDCMTemplateManagerInterface mgr = null;
        try {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return mgr;
    }


}
