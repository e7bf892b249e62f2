/*
 * Supplies the data and chart settings for the domain count chart, a single-bar horizontal
 * cylinder chart. initDataSeries calls fetchData, which reads statistics for the most recent
 * domain discovery job through the job manager and the QoS prestaging job manager services. When
 * no statistics are available or the domain count is zero, the series list is left empty;
 * customizeNoData supplies the message used for the no-data display. Exceptions from the lookups
 * or statistics calls are swallowed, so the chart then gets whatever series were built before the
 * failure.
 */
package net.jalnero.jmp.client.action.prestaging.discovery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartToolTipSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;
import net.jalnero.space.qos.prestaging.job.DomainDiscoveryStats;

public class DomainDiscoveryDomainsChartAction extends JxAnyColumnChartDataLoadAction {
    private int numberOfRetry = 0;
    /**
     * Text set as the chart's no-data message by customizeNoData.
     */
    private static String NoDomainsMsg = " No New Domain Created ";

    @Override
    protected void configureYaxisTitle() {
        setYaxisTitle("Domains Discovered");
    }

    private List fetchData() {
        // Context handed to the statistics service, obtained from the base class's client
        // notification setup.
        ApiContext ctx = enableClientNotification();
        List<AnyChartSeries> seriesList = new ArrayList<AnyChartSeries>();
        try {

            DomainDiscoveryStats stats = getDomainDiscoveryStats(ctx);
            // Returning before any series is added leaves the list empty, so zero domains produce
            // no bar at all rather than a zero-height one.
            if (stats == null || stats.getNumberofDomains() == 0) {
                return seriesList;
            }

            List<AnyChartPoint> s1Points = new ArrayList<AnyChartPoint>();
            // One cylinder series with id "0"; its point list is filled below, after the series is
            // already in the list.
            AnyChartSeries s1 = new AnyChartSeries("0", null, null,
                    "Cylinder", s1Points);
            seriesList.add(s1);
            // Holds a single name/value pair, e.g. {"Domains", "12"} when 12 domains were
            // discovered; the loop turns it into one orange, centre-labelled point with value 12.
            List resultList = new ArrayList();
            resultList.add(new String[]{"Domains", String.valueOf(stats.getNumberofDomains())});

            if ( resultList != null ) {
                for ( final Iterator it = resultList.iterator(); it.hasNext(); ) {
                    Object[] result = (Object[])it.next();
                    if (result[0] != null) {
                        String name = result[0].toString();
                        if (!name.startsWith("Domains"))
                            continue;
                        AnyChartPoint point = new AnyChartPoint("Domains", result[1].toString());
                        point.setLabelStyle("Center");
                        if ("Domains".equals(name)) {
                            point.setcolor("Orange");
                            s1Points.add(point);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return seriesList;
    }

    @Override
    protected void configureAnimation() {
        setAnimation(false);
    }

    @Override
    protected void configureXaxisGrids() {
        setEnableXaxisMajorGrid(false);
        setEnableXaxisMinorGrid(false);
    }

    @Override
    protected void configureYaxisGrids() {
        setEnableYaxisMajorGrid(false);
        setEnableYaxisMinorGrid(false);
    }

    @Override
    protected void configureXaxisTickMarks() {
        setEnableXaxisMajorTickmark(false);
        setEnableXaxisMinorTickmark(false);
    }

    @Override
    protected void configureYaxisTickMarks() {
        setEnableYaxisMajorTickmark(false);
        setEnableYaxisMinorTickmark(false);
    }

    @Override
    protected void configureYaxisScaleType() {
        setYaxisScaleType("Logarithmic");
    }

    @Override
    protected void configureToolTip() {
        // Tooltip shows the point name and its y value with no decimals, e.g. "Domains: 12".
        setToolTipSetting(new AnyChartToolTipSetting(true, "{%Name}: {%YValue}{numDecimals:0}"));
    }

    @Override
    protected void configurePlotType() {
        setPlotType("CategorizedHorizontal");
    }

    @Override
    protected void initDataSeries() {
        setSeries(fetchData());
    }

    @Override
    protected void customizeNoData() {

        setNoDataMsg(NoDomainsMsg);
    }

    /**
     * Looks up the latest instance of the executeQoSDomainDiscovery operation and asks the
     * prestaging manager for that job's statistics by job id. Returns null if the remote job
     * manager is missing or a call throws.
     */
    private DomainDiscoveryStats getDomainDiscoveryStats(ApiContext ctx) {
        DomainDiscoveryStats stats = null;
        QosPrestagingJobManager mgr = getQosPrestagingJobManager();
        JobManager jobMgr = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null ) return null;
        try {
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("QosPrestagingJobManagerEJB", "executeQoSDomainDiscovery");
            if (jobInfo == null ) {
                // no discovery job has run yet: report zero domains
                stats = mgr.getDomainDiscoveryStats(ctx, 0);
                // A new statistics object with the domain count set to 0 is returned, which
                // fetchData treats as no data.
                DomainDiscoveryStats domainDiscoveryStats = new DomainDiscoveryStats(1);
                domainDiscoveryStats.setNumberofDomains(0);
                return domainDiscoveryStats;
            }
            int jobId = jobInfo.getId();
            stats = mgr.getDomainDiscoveryStats(ctx, jobId);
        }
        catch (Exception ex) {
        }
        return stats;
    }
    private JobManager getJobManager() {
        return (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
    private QosPrestagingJobManager getQosPrestagingJobManager() {
        return (QosPrestagingJobManager)JxServiceLocator.lookup("QoSPrestagingJobManagerEJB");
    }


}
