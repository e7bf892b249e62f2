/*
 * Builds the data for a templates grid. fetchObjectList looks up the template manager, turns on
 * client notification for the returned object category, reads one page of "generic" templates and
 * copies the total record count into the paging context. It returns those templates with a fixed
 * image reference set on each. The grid model is created under the root name from
 * TemplateManagerUIConstants, and getCursorContextName returns that same name, so the grid and its
 * paging cursor share one key.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIConstants;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class TemplateListBuilder  extends JxGridBuilderAction {

 
    private static Logger logger = Logger.getLogger(TemplateListBuilder.class);
    
    @Override
    protected JxUIModelDef getUIModelDef() {

        JxUIModelDef uiModelDef = super.getUIModelDef();
        
        uiModelDef.getName();

        return uiModelDef;

    }

    @Override
    protected JxUIModel constructUIModel() {
         
        return new JxGridUIModel(getUIModelDefRootName(), "Templates");
    }


    @Override
    protected String getUIModelDefRootName() {
        return TemplateManagerUIConstants.TEMPLATELIST_ROOT;
    }

 
 
    /**
     * There are three outcomes: null when the service lookup fails, an empty list when the query
     * throws or returns null, and otherwise one entry per template in the page.
     */
    @Override
    protected List fetchObjectList(PagingContext ctx) {
        CDCMTemplateManagerInterface templateManager = getTemplateManager();
        if (templateManager != null ) {
 
            JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
            
            PagingResult<CDCMTemplateMO>     tList = null;
            try {
                tList = templateManager.getTemplates("generic", ctx);
            } catch (JMPException e) {
                e.printStackTrace();
            }
            
            List<CDCMTemplateMO> aList = new ArrayList<CDCMTemplateMO>();
            
            if (tList == null) return aList;
            
            // Taking the total from the result's own paging context lets the grid report the full
            // count while aList holds only the current page.
            ctx.setTotalRecords(tList.getPagingContext().getTotalRecords());
            
            for (CDCMTemplateMO templatet: tList) {
                
                // The template objects from the result are changed in place and added, not copied.
                CDCMTemplateMO template = templatet;
                // Every template in the page gets this same image string, which replaces whatever
                // image name it carried.
                template.setImageName("&moid=net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate:98310&ts=1249591461777&default=/images/Generic_Device_Template.png");
                aList.add(template);
            }
            return aList;
        } else {
            logger.debug("Could not get TemplateManager");
             
        }
        

        
        return null;
    }

    /**
     * Lookup exceptions are logged only at debug level and give null, which fetchObjectList checks
     * before doing anything else.
     */
    private CDCMTemplateManagerInterface getTemplateManager() {
        CDCMTemplateManagerInterface mgr = null;
        try {
            mgr = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        }
        catch(Exception e) {
            logger.debug(e.getMessage());
        }
        return mgr;
    }
    
    @Override
    protected String getCursorContextName() {
        return getUIModelDefRootName();
    }
 
}
