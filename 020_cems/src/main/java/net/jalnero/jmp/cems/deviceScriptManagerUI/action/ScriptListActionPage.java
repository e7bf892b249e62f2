/*
 * Serves the script landing-page grid. fetchObjectList sorts by createTime, newest first, when the
 * client gives no sort, and rewrites a predefined "ScriptTypeFilter" into a typed "type"
 * parameter. It then fetches a page of scripts with container access and the Solr flag set. Each
 * row goes back with the angle brackets in its display name escaped and its associations label set
 * to "View", and the total record count is copied from the result's paging context.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ScriptUIUtils;
import net.jalnero.jmp.cmp.cursor.PDFParamTypeDictionary;

import org.apache.log4j.Logger;

/**
 * <p>
 * The landing page for Script page.
 * </p>
 */
public class ScriptListActionPage extends JxLandingPageGridLoadAction
{
    private static final Logger logger = Logger.getLogger(ScriptListActionPage.class);

    @Override
    protected String getUIModelDefRootName()
    {
        return "ScriptsListViewPage";
    }

    @Override
    protected List fetchObjectList(PagingContext ctx)
    {
        // Enabled before the fetch, using the same context the fetch receives.
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), ctx);

        if (ctx.getSortByAttrName() == null) {
            ctx.setSortByAttrName("createTime");
            ctx.setSortDirection(PagingContext.SortDirType.DESCENDING);
        }

        ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
        // scriptType param
        if (ctx.getFilterType() != null && ctx.getFilterType().equals(PagingContext.FilterType.PREDEFINED)) {
            String filterName = ctx.getFilter();
            ArrayList<PDFParam> list = (ArrayList<PDFParam>) ctx.getFilterParams();

            if (filterName != null && filterName.equals("ScriptTypeFilter")) {
                ArrayList<PDFParam> arrList = new ArrayList<PDFParam>();
                // Registers the parser for the new parameter type before the parameter is built.
                PDFParamTypeDictionary.addParamType("PDF_PARAM_SCRIPTTYPE", ScriptTypeParamType.class);
                // Only the first filter parameter is read, and the filter is replaced below by a
                // one-parameter list, so any others are dropped.
                PDFParam pdfParam = list.get(0);

                PDFParam typeParam = new PDFParam("PDF_PARAM_SCRIPTTYPE", null, null);
                typeParam.setName("type");

                // Map the displayed type value to the script type name
                String typeString = pdfParam.getValue();
                // A value equal to TYPE_OP.type() becomes the enum name of TYPE_OP, and any
                // unmatched value becomes TYPE_UNKNOWN's name, so the filter then selects
                // unknown-type scripts. A null value stays null.
                if (null != typeString) {
                    if (typeString.equals(ScriptType.TYPE_COMMIT.type())) {
                        typeString = ScriptType.TYPE_COMMIT.name();
                    }
                    else if (typeString.equals(ScriptType.TYPE_OP.type())) {
                        typeString = ScriptType.TYPE_OP.name();
                    }
                    else if (typeString.equals(ScriptType.TYPE_EVENT.type())) {
                        typeString = ScriptType.TYPE_EVENT.name();
                    }
                    else {
                        typeString = ScriptType.TYPE_UNKNOWN.name();
                    }
                }

                typeParam.setValue(typeString);

                arrList.add(typeParam);
                // Keeps the filter type and name and swaps in only the rewritten parameter list.
                ctx.setFilter(ctx.getFilterType(), ctx.getFilter(), arrList);
                logger.debug("Type filter found with value = " + pdfParam.getValue());
            }
        }

        ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.CONTAINER);
        ctx.setSolrFlag(true);
        PagingResult<ScriptMO> uList = getAllScripts(ctx);

        List<ScriptMO> aList = new ArrayList<ScriptMO>();

        // Return an empty list rather than null
        if (uList == null) {
            return aList;
        }
        // Taken from the result so the pager counts the whole matching set, not just this page.
        ctx.setTotalRecords(uList.getPagingContext().getTotalRecords());
        for (ScriptMO ut : uList) {
            ScriptMO deviceImagemo = ut;

            if (deviceImagemo.getScriptDisplayName() != null) {
                // Escape angle brackets against cross-site scripting
                deviceImagemo.setScriptDisplayName(deviceImagemo.getScriptDisplayName().replaceAll("<", "&lt;")
                        .replaceAll(">", "&gt;"));
            }
            //set the attribute "viewAssocations"
            ut.setViewAssocations("View");
            aList.add(deviceImagemo);
        }
        return aList;
    }

    /**
     * fetchObjectList reaches ScriptUIUtils only through this protected method, so overriding it
     * changes the data source.
     */
    protected PagingResult<ScriptMO> getAllScripts(PagingContext ctx)
    {
        return ScriptUIUtils.getAllScripts(ctx);
    }

}
