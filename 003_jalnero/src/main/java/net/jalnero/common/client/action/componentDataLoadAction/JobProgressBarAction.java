/*
 * Builds a stacked horizontal cylinder bar showing how far a job has progressed. The job id comes
 * from the current request's jobId parameter, and getJobPercentage looks it up through the job
 * manager service. fetchData turns that percentage into at most two series: a green completed part
 * and a white remaining part. initDataSeries hands these series to setSeries. The configure
 * overrides switch off animation, grids, tick marks and axis labels and cap the stack at 100,
 * while getTitleSettings reads the percentage again to word the title.
 */
package net.jalnero.common.client.action.componentDataLoadAction;

import org.apache.commons.lang.StringEscapeUtils;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.utils.AnyChartAxisLabelSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class JobProgressBarAction extends JxAnyColumnChartDataLoadAction {

  /**
   * fetch the job progress from JMP and convert it into completed and
   * not-completed chart series
   * 
   * @return
   */
  private List fetchData() {

    HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
    String jobId = request.getParameter("jobId");
    System.out.println("Job Id = " + jobId);

    ArrayList<AnyChartSeries> retList = new ArrayList<AnyChartSeries>();
    try {
      // The context returned here is passed on to the job manager call that fetches the job
      // instance.
      ApiContext ctx = enableClientNotificationForReturnedObjectCatagory();
      int percentage = getJobPercentage(jobId, ctx);
      // A series is added only for a non-zero part, so a 0% job yields just the white series and a
      // 100% job just the green one; for 40, the green point holds "40" and the white point "60".
      if (percentage != 0) {
        List pointList1 = new ArrayList();
        AnyChartPoint point1 = new AnyChartPoint(jobId, String.valueOf(percentage));
        point1.setcolor("Green");
        point1.setTooltip("{ format: 'click to monitor this job in job manager.' }");
        point1.setLabelStyle("Center");
        point1.setLabelFormat("{%YValue}{numDecimals:0}%");
        pointList1.add(point1);
        retList.add(new AnyChartSeries("1", "JobProgressBar", null, "Cylinder", pointList1));
      }

      int notCompleted = 100 - percentage;
      if (notCompleted != 0) {
        List pointList2 = new ArrayList();
        AnyChartPoint point2 = new AnyChartPoint(jobId, String.valueOf(notCompleted));
        point2.setcolor("White");
        point2.setTooltip("{ format: 'click to monitor this job in job manager.' }");
        pointList2.add(point2);
        retList.add(new AnyChartSeries("2", "JobProgressBar", null, "Cylinder", pointList2));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    return retList;
  }

  /**
   * Returns 0 when the job manager is not found, the id does not parse as an int (null included),
   * or the lookup throws, so an unknown job draws as entirely not completed.
   */
  private int getJobPercentage(String jobIdString, ApiContext ctx) {
    int percentage = 0;
    JobManager jobManager = getJobManager();
    if (jobManager != null) {
      try {
        int jobId = Integer.parseInt(jobIdString);
        MonitorableTaskInstanceManagedObject jobInfo = jobManager.getFullJobInstance(jobId, ctx);
        // The percent value is truncated to an int, so 99.9 becomes 99 and the title still says
        // the job has started.
        percentage = (int) jobInfo.getPercentComplete();
        System.out.println("percentage = " + percentage);
      }
      catch (Exception e) {
      }
    }

    return percentage;
  }

  /**
   * configure chart animation
   */
  @Override
  protected void configureAnimation() {
    setAnimation(false);
  }

  /**
   * configure plot type
   */
  @Override
  protected void configurePlotType() {
    setPlotType("CategorizedHorizontal");
  }

  /**
   * configure x-axis major and minor grid
   */
  @Override
  protected void configureXaxisGrids() {
    setEnableXaxisMajorGrid(false);
    setEnableXaxisMinorGrid(false);
  }

  /**
   * configure y-axis major and minor grid
   */
  @Override
  protected void configureYaxisGrids() {
    setEnableYaxisMajorGrid(false);
    setEnableYaxisMinorGrid(false);
  }

  /**
   * configure x-axis major and minor tick mark
   */
  @Override
  protected void configureXaxisTickMarks() {
    setEnableXaxisMajorTickmark(false);
    setEnableXaxisMinorTickmark(false);
  }

  /**
   * configure y-axis major and minor tick mark
   */
  @Override
  protected void configureYaxisTickMarks() {
    setEnableYaxisMajorTickmark(false);
    setEnableYaxisMinorTickmark(false);
  }

  /**
   * configure chart stacked mode
   */
  @Override
  protected void configureChartStackedMode() {
    // With the maximum at 100, the two stacked parts, which always add up to 100, fill the whole
    // bar.
    setStackedChartMode("Stacked");
    setStackedChartModeMaximum(String.valueOf(100));
  }

  /**
   * configure x-axis label
   */
  @Override
  protected void configureXAxisLabel() {
    setXaxisLabelSetting(new AnyChartAxisLabelSetting(false, null));
  }

  /**
   * configure y-axis label
   */
  @Override
  protected void configureYAxisLabel() {
    setYaxisLabelSetting(new AnyChartAxisLabelSetting(false, null));
  }

  /**
   * configure point padding
   */
  @Override
  protected void configurePointPadding() {
    setPointPadding("0");
  }

  /**
   * title telling whether the job has started or finished
   */
  @Override
  protected String getTitleSettings() {
    HttpServletRequest request = JxAbstractServlet.getCurrentRequest();
    String jobId = request.getParameter("jobId");
    System.out.println("Job Id = " + jobId);

    String title = null;
    ApiContext ctx = enableClientNotificationForReturnedObjectCatagory();
    // This is a second job lookup, separate from the one in fetchData, so the title and the bar
    // come from two reads of the job.
    int percentage = getJobPercentage(jobId, ctx);
    title = "Job " + jobId + " has started";
    if (percentage == 100) {
      title = "Job " + jobId + " has finished";
    }

    // The title is escaped for JavaScript because it is placed inside single quotes in the
    // settings text.
    return "enabled: true, text: '" + StringEscapeUtils.escapeJavaScript(title) + "'";
  }

  @Override
  protected void initDataSeries() {
    fastLoad = false;
    setSeries(fetchData());
  }

  private JobManager getJobManager() {
    // The service is looked up by name on each call, and a null result makes getJobPercentage
    // return 0.
    return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
  }

}
