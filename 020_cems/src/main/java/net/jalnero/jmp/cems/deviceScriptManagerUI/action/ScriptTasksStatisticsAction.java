/*
 * Builds a stacked column chart of scheduled script job counts per task, split into succeeded,
 * failed and cancelled jobs. The framework calls initDataSeries, which calls fetchData; fetchData
 * asks the job manager for statistics once per status and folds the rows into a table keyed by
 * task name. initDataSeries then hands that table to the chart with series names in the same order
 * as its column pairs. When fetchData returns null, the chart is left with no data, for which
 * customizeNoData sets the message text.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainSetting;

public class ScriptTasksStatisticsAction extends JxAnyColumnChartDataLoadAction {
    protected int dataPoints;
    /**
     * Returns one row per task: column 0 is the quoted task name, then a count and a quoted colour
     * for each of success, failure and cancelled.
     */
    private String[][] fetchData() {
        enableClientNotification();

        // Script Statistics
        List<ScriptMO> lstScripts = new LinkedList<ScriptMO>();

        // Ten rows means at most ten distinct task names are charted; once every row holds some
        // other name, rows for further tasks are dropped.
        String seriesData[][] = new String[10][7];

        // Any returned statistics row clears this flag, so the table becomes null only when all
        // three status queries return empty lists.
        Boolean dataIsEmpty = true;
        JobManager mgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
        try {
            ApiContext apiContext = this.getApiContext();
            // Widens the context to full access for the current user before querying the job
            // manager.
            DomainSetting.updateApiContextForFullAccess(apiContext, JxServlet.getCurrentRequest().getUserPrincipal());
            JobStatus statusArray[] = {JobStatus.SUCCESS, JobStatus.FAILURE, JobStatus.CANCELLED};
            String colorCodes[] = {"#5FAB2D", "#CE3D16", "#1E90FF"};
                for (int k = 0; k < statusArray.length; k++) {
                    // Each element is read as an Object[] of task name, job count and status name.
                    List dataList = mgr.getJobStatistics(apiContext, statusArray[k].toString(), "ScriptMgmtSchedulerEJB");
                    Iterator iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        Object[] result = (Object[]) iterator.next();
                        String taskName = (String) result[0];
                        if (!result.toString().isEmpty())
                            dataIsEmpty = false;

                        // Scans rows in order until it finds the one already holding this task or
                        // the first empty one.
                        for (int i = 0; i < seriesData.length; i++) {
                            if (seriesData[i][0] != null && seriesData[i][0].equals("\"" + taskName + "\"")) {
                                if (result[2].toString().equals(JobStatus.SUCCESS.name())) {
                                    seriesData[i][1] = result[1].toString();
                                    seriesData[i][2] = "\'" + "#5FAB2D" + "\'";
                                }
                                if (result[2].toString().equals(JobStatus.FAILURE.name())) {
                                    seriesData[i][3] = result[1].toString();
                                    seriesData[i][4] = "\'" + "#CE3D16" + "\'";
                                }
                                if (result[2].toString().equals(JobStatus.CANCELLED.name())) {
                                    seriesData[i][5] = result[1].toString();
                                    seriesData[i][6] = "\'" + "#1E90FF" + "\'";
                                }
                                // Setting i to the array length ends the scan once the result has
                                // been stored.
                                i = 10;
                            } else if (seriesData[i][0] == null) {
                                // A new task takes the first free row; e.g. a row of Deploy, 4,
                                // SUCCESS fills row 0 with the quoted Deploy, 4 and the green
                                // colour, and a later Deploy, 2, FAILURE fills columns 3 and 4 of
                                // that same row.
                                seriesData[i][0] = "\"" + taskName + "\"";
                                if (result[2].toString().equals(JobStatus.SUCCESS.name())) {
                                    seriesData[i][1] = result[1].toString();
                                    seriesData[i][2] = "\'" + "#5FAB2D" + "\'";
                                }
                                if (result[2].toString().equals(JobStatus.FAILURE.name())) {
                                    seriesData[i][3] = result[1].toString();
                                    seriesData[i][4] = "\'" + "#CE3D16" + "\'";
                                }
                                if (result[2].toString().equals(JobStatus.CANCELLED.name())) {
                                    seriesData[i][5] = result[1].toString();
                                    seriesData[i][6] = "\'" + "#1E90FF" + "\'";
                                }
                                i = 10;
                            }
                        }

                    }
                }
                // No statistics for any status: report no data.
                if (dataIsEmpty)
                    seriesData = null;
            } catch (Exception ex) {
            // After a failure the table is returned as it stood, possibly only partly filled.
            ex.printStackTrace();
        }
        return seriesData;
    }

    @Override
    protected void initDataSeries() {
        String chartData[][] = fetchData();

        this.setStackedData(chartData);
        // The order must match the column pairs 1–2, 3–4 and 5–6 built in fetchData.
        String seriesName[] = {"\'SUCCESS\'", "\'FAILURE\'", "\'CANCELLED\'"};
        setStackedSeriesName(seriesName);

    }

    @Override
    protected void initAnyChartActionProperites() {
        setXaxisTitle("Script Action"); // X Axis Label
        setYaxisTitle("Number of Jobs"); // Y Axis Label
        setXAxisLabelsRotation(-35);  // Rotate the X-Axis labels

        // The axis titles and label rotation are set before the superclass step runs.
        super.initAnyChartActionProperites();
    }

    protected void customizeNoData() {
        // No data available in the chart, customize no data msg
        setNoDataMsg("No data available.");
    }
}
