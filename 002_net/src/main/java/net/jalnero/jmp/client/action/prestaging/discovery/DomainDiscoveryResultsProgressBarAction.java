/*
 * Feeds a stacked horizontal column chart that acts as a progress bar for the latest domain
 * discovery job. initDataSeries calls fetchData, which loads the job's statistics and stores them
 * in two fields. The configure methods then read those fields to set the title, stacked maximum
 * and axis markers, so they depend on fetchData having run first. The bar is a dark completed
 * segment plus a white remaining segment.
 */
package net.jalnero.jmp.client.action.prestaging.discovery;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartAxisLabelSetting;
import net.jalnero.common.client.utils.AnyChartAxisMarkerLineSetting;
import net.jalnero.common.client.utils.AnyChartAxisMarkerSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;
import net.jalnero.space.qos.prestaging.job.DomainDiscoveryStats;

public class DomainDiscoveryResultsProgressBarAction extends
		JxAnyColumnChartDataLoadAction {

	/**
	 * Written by fetchData and read by configureChartStackedMode and configureYAxisMarker; it
	 * stays null until fetchData runs.
	 */
	private DomainDiscoveryStats domainDiscoveryStatsResults = null;
	/**
	 * True when there are no statistics, or when both the total and the processed count are 0. It
	 * switches the title, bar colour and axis maximum to their "empty" forms.
	 */
	private boolean resultSetEmpty = false;
	
	/**
	 * Builds one or two single-point series named "1" and "2". For total 10 and completed 4,
	 * series 1 is a dark segment of 4 and series 2 a white segment of 6, which stack to the
	 * maximum of 10. Any exception leaves the list holding whatever series were already added.
	 */
	private List fetchData() {
		
 
		ApiContext ctx = enableClientNotification();
		ArrayList<JxAnyChartDataLoadAction.AnyChartSeries> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartSeries>();
		
		try {
	
			domainDiscoveryStatsResults = getDomainDiscoveryStats(ctx);
			
			
			// Missing statistics are replaced with zero counts, so the configure methods never see
			// a null field after this point.
			if (domainDiscoveryStatsResults == null) {
				domainDiscoveryStatsResults = new DomainDiscoveryStats(0);
				domainDiscoveryStatsResults.setDevicesProcessingTotal(0);
				domainDiscoveryStatsResults.setDevicesProcessed(0);
				resultSetEmpty = true;
			}
			else {
				resultSetEmpty = false;
			}
				
			
			int total = domainDiscoveryStatsResults.getDevicesProcessingTotal(); 
			int completed = domainDiscoveryStatsResults.getDevicesProcessed();

			// if total completed is still 0
			if (total == 0 && completed == 0 ) {
				resultSetEmpty = true;
			}
			
			
			// for the completed portion
			List pointList1 = new ArrayList();
			JxAnyChartDataLoadAction.AnyChartPoint point1 = null;
			// An empty result draws the total (0 in this case) in white, so no visible progress
			// segment appears.
			if (resultSetEmpty) {
				point1 = new JxAnyChartDataLoadAction.AnyChartPoint(this, "" , String.valueOf(total));
				point1.setcolor("White");
			} 
			else {
				point1 = new JxAnyChartDataLoadAction.AnyChartPoint(this, "" , String.valueOf(completed));
				point1.setcolor("#2F4F4F");
			}
			point1.setLabelStyle("Center");
			pointList1.add(point1);

			retList.add(new JxAnyChartDataLoadAction.AnyChartSeries(this, "1", "DiscoveryProgressBar", null, "Cylinder", pointList1));
			
			// For the remaining entries
			if ( (total - completed) != 0) {
				// for the total to be completed portion
				List pointList2 = new ArrayList();
				// The remaining-work segment equals total minus completed, for example 10 - 4 = 6,
				// and carries no label.
				JxAnyChartDataLoadAction.AnyChartPoint point2 = new JxAnyChartDataLoadAction.AnyChartPoint(this, "",
						String.valueOf((total - completed)));
				point2.setNoLabel(true);
				point2.setcolor("White");
			point2.setLabelStyle("Center");
			pointList2.add(point2);

			retList.add(new JxAnyChartDataLoadAction.AnyChartSeries(this, "2", "DiscoveryProgressBar", null, "Cylinder", pointList2));
			}
		} catch (Exception ex) {
			
		}


		return retList;

	}
	
			
	/**
	 * With no job record, statistics are requested for job id 0. Otherwise the latest discovery
	 * job's id is used. The method returns null when the job manager lookup fails or when any call
	 * throws.
	 */
	private DomainDiscoveryStats  getDomainDiscoveryStats(ApiContext ctx) {

		DomainDiscoveryStats stats2 = null;
		QosPrestagingJobManager mgr = getQosPrestagingJobManager();
		JobManager jobMgr = (JobManager) JxServiceLocator
				.lookup("cmp.JobManagerEJB.remote");

		if (jobMgr == null) {
			return null;
		}
		
		try {
			JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("QoSPrestagingJobManagerEJB", "executeQoSDomainDiscovery");
			if (jobInfo == null) {
				stats2 = mgr.getDomainDiscoveryStats(ctx, 0);
			}
			else {
				int jobId = jobInfo.getId();
				stats2 = mgr.getDomainDiscoveryStats(ctx, jobId);
			}
		} catch (Exception ex) {

		}
		
		return stats2;
	}
	
	
		
	protected void configurePlotType() {
		setPlotType("CategorizedHorizontal");
	}

	/**
	 * The "none" suffix appears only in the empty state set by fetchData.
	 */
	protected void configureYaxisTitle() {
		if ( resultSetEmpty) {
			setYaxisTitle("Total PE devices processed:   none");
		} 
		else {
			setYaxisTitle("Total PE devices processed:");
		}

	}
	
	protected void configureAnimation() { 
		setAnimation(false);

	}
	
	protected void configureXaxisGrids() {
		setEnableXaxisMajorGrid(false);
		setEnableXaxisMinorGrid(false);
	}

	protected void configureYaxisGrids() {
		setEnableYaxisMajorGrid(false);
		setEnableYaxisMinorGrid(false);
	}

	protected void configureXaxisTickMarks() {
		setEnableXaxisMajorTickmark(false);
		setEnableXaxisMinorTickmark(false);
		
	}
	
	protected void configureYaxisTickMarks() {
		setEnableYaxisMajorTickmark(false);
		setEnableYaxisMinorTickmark(false);
	}
	
	/**
	 * The stacked maximum equals the device total, so a finished job fills the whole bar. The
	 * empty state uses 1 instead.
	 */
	protected void configureChartStackedMode() {
		setStackedChartMode("Stacked");
		if (!resultSetEmpty) {
		setStackedChartModeMaximum(String.valueOf(domainDiscoveryStatsResults.getDevicesProcessingTotal()));
		} else {
			setStackedChartModeMaximum(String.valueOf(1));
		}
	}



	protected void configureYAxisLabel() {
		setYaxisLabelSetting(new AnyChartAxisLabelSetting(false, null));

	}

	/**
	 * Marks the axis at 0 and at the total, or at 0 and 1 when empty, matching the stacked maximum
	 * set in configureChartStackedMode.
	 */
	protected void configureYAxisMarker() {
		AnyChartAxisMarkerSetting yMarker = new AnyChartAxisMarkerSetting();

		yMarker.addLine(new AnyChartAxisMarkerLineSetting(0, "0"));
		int total = domainDiscoveryStatsResults.getDevicesProcessingTotal();
		if ( resultSetEmpty) {
			total = 1;
		}
		
		yMarker.addLine(new AnyChartAxisMarkerLineSetting(total, String.valueOf(total)));
		
		setYaxisMarkerSetting(yMarker);		

		setYaxisLabelSetting(new AnyChartAxisLabelSetting(false, null));
	}

	protected void configurePointPadding() {
		setPointPadding("0");
	}

	
	/**
	 * This call fills the shared fields that the other configure methods read.
	 */
	protected void initDataSeries() {
 		setSeries(fetchData());
	}
		
	private JobManager getJobManager() {
		return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
	}
	
	private QosPrestagingJobManager getQosPrestagingJobManager() {
	return (QosPrestagingJobManager)JxServiceLocator
			.lookup("QoSPrestagingJobManagerEJB");
	}

}
