/*
 * Supplies data and chart settings for the interface chart, which shows two bars: interfaces
 * processed by the latest domain discovery job and interfaces placed in domains. fetchData reads
 * statistics the same way as the domains chart, via the latest executeQoSDomainDiscovery job and
 * the prestaging job manager, but always returns exactly one series, even when that series has no
 * points. Missing statistics are replaced by an object holding zeros, and the y-axis maximum is
 * set from the total interface count so both bars share a scale up to that total. Exceptions
 * during the fetch are swallowed, leaving whatever points were added so far.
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

public class DomainDiscoveryInterfacesChartAction extends JxAnyColumnChartDataLoadAction {
    private int numberOfRetry = 0;

    @Override
    protected void configureYaxisTitle() {
        setYaxisTitle("Interfaces");
    }

    private List fetchData() {
        ApiContext ctx = enableClientNotification();
        List<AnyChartSeries> seriesList = new ArrayList<AnyChartSeries>();
        List<AnyChartPoint> s1Points = new ArrayList<AnyChartPoint>();
        // The series is created and listed before the try, so a failure anywhere below still
        // returns a list with this one, possibly empty, series.
        AnyChartSeries s1 = new AnyChartSeries("0", null, null,
                "Cylinder", s1Points);
        seriesList.add(s1);

        try {

            DomainDiscoveryStats stats = getDomainDiscoveryStats(ctx);
            // Null statistics (no job manager, or a failed call) become zeros, so the chart still
            // draws two zero-valued bars instead of no data.
            if (stats == null) {
                stats = new DomainDiscoveryStats(0);
                stats.setProcessedInterfaces(0);
                stats.setInterfacesInDomain(0);
                stats.setTotalInterfaces(0);
            }
            // yMaximum comes from the base class; it caps the y-axis at the total count, e.g. "50"
            // when there are 50 interfaces in all.
            yMaximum = Integer.toString(stats.getTotalInterfaces());
            // Two name/value pairs; with 40 processed and 12 in domains, the loop adds an orange
            // "Processed" point of 40 and then a green "In Domains" point of 12, in that order.
            List resultList = new ArrayList();
            resultList.add(new String[]{"Processed", String.valueOf(stats.getProcessedInterfaces())});
            resultList.add(new String[]{"In Domains", String.valueOf(stats.getInterfacesInDomain())});

            if (resultList != null) {
                for (final Iterator it = resultList.iterator(); it.hasNext(); ) {
                    Object[] result = (Object[]) it.next();
                    if (result[0] != null) {
                        String name = result[0].toString();
                        // Processed entries take this branch and skip the generic point below;
                        // only an exact "Processed" name is added.
                        if (name.startsWith("Processed")) {
                            AnyChartPoint point = new AnyChartPoint("Processed", result[1].toString());
                            point.setLabelStyle("Center");
                            if ("Processed".equals(name)) {
                                point.setcolor("Orange");
                                s1Points.add(point);
                            }
                            continue;
                        }
                        // Any other name becomes a point under its own name; only "In Domains"
                        // gets a colour, and others keep the default.
                        AnyChartPoint point = new AnyChartPoint(name, result[1].toString());
                        point.setLabelStyle("Center");
                        if ("In Domains".equals(name)) {
                            point.setcolor("Green");
                        }
                        s1Points.add(point);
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
        // Tooltip reads, for example, "In Domains: 12", with the y value printed with no decimals.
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

    /**
     * Same lookup sequence as the domains chart: the latest executeQoSDomainDiscovery job, then
     * its statistics by job id. Returns null if the remote job manager is missing or a call
     * throws.
     */
    private DomainDiscoveryStats getDomainDiscoveryStats(ApiContext ctx) {
        DomainDiscoveryStats stats = null;
        QosPrestagingJobManager mgr = getQosPrestagingJobManager();
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        if (jobMgr == null) return null;
        try {
            JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("QoSPrestagingJobManagerEJB", "executeQoSDomainDiscovery");
            if (jobInfo == null) {
                // no discovery job has run yet: report zero interfaces
                stats = mgr.getDomainDiscoveryStats(ctx, 0);
                // Only the processed and in-domain counts are set to 0 here; the total interface
                // count keeps whatever value a new DomainDiscoveryStats starts with, and yMaximum
                // is taken from it.
                DomainDiscoveryStats domainDiscoveryStats = new DomainDiscoveryStats(1);
                domainDiscoveryStats.setProcessedInterfaces(0);
                domainDiscoveryStats.setInterfacesInDomain(0);
                return domainDiscoveryStats;
            }
            int jobId = jobInfo.getId();
            stats = mgr.getDomainDiscoveryStats(ctx, jobId);
        } catch (Exception ex) {
        }
        return stats;
    }

    private JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }

    private QosPrestagingJobManager getQosPrestagingJobManager() {
        return (QosPrestagingJobManager) JxServiceLocator.lookup("QoSPrestagingJobManagerEJB");
    }

}
