/*
 * Loads per-type script counts from the server-side script repository and turns them into one
 * column-chart series. initDataSeries hands the list built by fetchData to setSeries.
 * initAnyChartActionProperites sets the axis titles and label rotation before deferring to the
 * parent. customizeNoData supplies the message and link shown when the chart is empty.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

/**
 * Action to retrieve data from the server for ScriptsByType Chart
 */
public class ScriptsByTypeAction extends JxAnyColumnChartDataLoadAction {

    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ScriptsByTypeAction.class);

    /**
     * Builds the list that initDataSeries passes to setSeries: either empty or a single series
     * holding one point per result row. Any exception thrown inside the try block is printed and
     * leaves the list empty. This is because the series is only added after every row has become a
     * point.
     */
    private List fetchData() {

        ArrayList<JxAnyChartDataLoadAction.AnyChartPoint> anyChartPointRetList = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();
        ArrayList<JxAnyChartDataLoadAction.AnyChartSeries> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartSeries>();

        enableClientNotification();

        try {
            ScriptRepository mgr = null;
            try {
                mgr = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
            } catch (Exception e) {
                logger.error("Unable to locate ScriptRepositoryEJB.", e);
            }
            ApiContext apiCtx = getApiContext();
            // The request principal is used to widen the context to full access before the count
            // query runs. This means the counts are not narrowed to the caller's own domain view.
            DomainSetting.updateApiContextForFullAccess(apiCtx, JxServlet.getCurrentRequest().getUserPrincipal());

            List resultList = mgr.getScriptCountByType(apiCtx);
            if (null == resultList || resultList.size() < 1) {
                return retList;
            }
            JxAnyChartDataLoadAction.AnyChartPoint point;
            for (Iterator it = resultList.iterator(); it.hasNext(); ) {
                // Each row must be an Object array of at least two elements. Index 0 becomes the
                // point's first string argument and index 1 its second, so a row {typeA, 7} yields
                // a point built from "typeA" and "7".
                Object[] result = (Object[]) it.next();

                if (logger.isDebugEnabled()) {
                    logger.debug("Script Count Group By Type query result is " + result[0].toString() + " " + result[1].toString());
                }

                point = new JxAnyChartDataLoadAction.AnyChartPoint(this, result[0].toString(), result[1].toString());
                point.setLabelStyle("Center");
                anyChartPointRetList.add(point);
            }

            // All points go into one series with id "1", drawn with the "Cylinder" style.
            retList.add(new JxAnyChartDataLoadAction.AnyChartSeries(this, "1", "scriptByTypeColumnChart", null,
                                    "Cylinder", anyChartPointRetList));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retList;

    }

    protected void initDataSeries() {
        setSeries(fetchData());
    }

    /**
     * Initialization Routine
     */
    @Override
    protected void initAnyChartActionProperites() {

        // Set X/Y axis titles
        setXaxisTitle("Script Type");
        setYaxisTitle("Number of Scripts");
        setXAxisLabelsRotation(-35);
        super.initAnyChartActionProperites();
    }

    protected void customizeNoData() {
        setNoDataMsg("Click here to Import Scripts");
        setNoDataLink("importScripts");
    }

}
