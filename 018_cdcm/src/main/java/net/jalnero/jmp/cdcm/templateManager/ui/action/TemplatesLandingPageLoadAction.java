/*
 * Loads the rows of the templates landing-page grid. fetchObjectList looks up the template
 * manager, enables client notification for the returned object category and reads one page of
 * "generic" templates. It records the total count on the paging context and gives each template an
 * image name built from ImageMapping and the template's creator. The grid's root name comes from
 * TemplateManagerUIConstants.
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
import net.jalnero.jmp.cdcm.templateManager.ui.extjsUI.model.TemplateManagerUIConstants;
import net.jalnero.jmp.cdcm.templateManager.ui.model.util.ImageMapping;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class TemplatesLandingPageLoadAction extends JxLandingPageGridLoadAction
{

    private static Logger logger = Logger.getLogger(TemplatesLandingPageLoadAction.class);

    @Override
    protected String getUIModelDefRootName() {
        return TemplateManagerUIConstants.TEMPLATES_LANDINGPAGE_ROOT;
    }
    

    /**
     * Returns null only when the service lookup fails. A JMPException is printed and yields an
     * empty list, as does a null result.
     */
    @Override
    protected List fetchObjectList(PagingContext ctx) {

        CDCMTemplateManagerInterface templateManager = getTemplateManager();
        if (templateManager != null) {
             
            PagingResult<CDCMTemplateMO>     tList = null;
            ImageMapping iMap = new ImageMapping();
            try {
                JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);
                tList = templateManager.getTemplates("generic", ctx);
            } catch (JMPException e) {
                e.printStackTrace();
            }

            List<CDCMTemplateMO> aList = new ArrayList<CDCMTemplateMO>();

            if (tList == null) {
                return aList;
            }

            // The total comes from the result's paging context, so the grid can page through more
            // records than the list returned here holds.
            ctx.setTotalRecords(tList.getPagingContext().getTotalRecords());

            for (CDCMTemplateMO templatet : tList) {

                CDCMTemplateMO template = templatet;

                // Each name is the fixed prefix plus iMap.getImage("generic", creator), so two
                // templates with the same creator get the same image. The object is updated in
                // place and not copied.
                template
                        .setImageName("cdcm_cdcmTemplateManagerWeb_deviceProfiles_"
                                + iMap.getImage("generic", templatet.getCreatedBy()));
                aList.add(template);
            }

            return aList;
        } else {
            return null;   
        }

    }


    /**
     * Lookup exceptions are printed and give null, which sends fetchObjectList straight to its
     * null return.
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
