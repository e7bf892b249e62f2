/*
 * Draws a single horizontal stacked cylinder bar that shows role discovery progress for the latest
 * pre-stage job. fetchData takes the unassigned device count as the total and the sum of the
 * assigned PE, P and unknown counts as the completed part. It returns one series for the completed
 * part and, when needed, a white series for the rest. It stores the stats and resultSetEmpty in
 * fields that configureYaxisTitle, configureChartStackedMode and configureYAxisMarker read, so
 * initDataSeries must run before them. The other overrides turn off grids, tick marks, animation,
 * axis labels and point padding, so only the bar and its markers remain.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.chart;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartAxisLabelSetting;
import net.jalnero.common.client.utils.AnyChartAxisMarkerLineSetting;
import net.jalnero.common.client.utils.AnyChartAxisMarkerSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PrestagingResultsProgressBarAction extends JxAnyColumnChartDataLoadAction {
	
	/**
	 * Set by fetchData; when no stats come back it is replaced by a placeholder with zero P, PE
	 * and unassigned counts.
	 */
	private RoleDiscoveryStats roleDiscoveryStatsResults = null; 	
	/**
	 * True when no stats came back, or when both the total and the completed count are zero.
	 */
	private boolean resultSetEmpty = false;
	
	private List fetchData() {
		
		ApiContext ctx = enableClientNotification();
		ArrayList<AnyChartSeries> retList = new ArrayList<AnyChartSeries> ();
		
		try {			
			roleDiscoveryStatsResults = geRoleDiscoveryStats(ctx);										
			if (roleDiscoveryStatsResults == null) {
				roleDiscoveryStatsResults = new RoleDiscoveryStats(1);
				roleDiscoveryStatsResults.setAssignedP(0);
				roleDiscoveryStatsResults.setAssignedPE(0);
				roleDiscoveryStatsResults.setUnassignedDevice(0);
				resultSetEmpty = true;				
			}else {
				resultSetEmpty = false;				
			}
			
			// Example: 10 unassigned, 3 PE, 2 P and 1 unknown give completed 6, so the first
			// series is 6 and the white remainder is 4.
			int total = roleDiscoveryStatsResults.getUnassignedDevice();
			int completed = roleDiscoveryStatsResults.getAssignedPE() + 
			roleDiscoveryStatsResults.getAssignedP()  +
			roleDiscoveryStatsResults.getAssignedUnknown();			
			
			if (total == 0 && completed == 0) { 
				resultSetEmpty = true;
			}
			
			List pointList1 = new ArrayList<AnyChartPoint>();
			AnyChartPoint point1 = null;
			
			// When there is no data, a white point of 1 fills the bar, which matches the stacked
			// maximum and the marker of 1 set for that case.
			if (resultSetEmpty) {
				point1 = new AnyChartPoint(this, "", String.valueOf(1));
				point1.setcolor("White");
			}else {
				point1 = new AnyChartPoint(this, "", String.valueOf(completed));
				point1.setcolor("#2F4F4F");
			}
			point1.setLabelStyle("Center");
			pointList1.add(point1);
			retList.add(new AnyChartSeries(this, "1", "DiscoveryProgressBar", null, "Cylinder", pointList1));
			
			// remaining part of the bar
			if ((total-completed) != 0)	{
				List pointList2 = new ArrayList<AnyChartPoint>();			
				AnyChartPoint point2 = new AnyChartPoint(this, "", String.valueOf(total-completed));
				point2.setNoLabel(true);
				point2.setcolor("White");
				point2.setLabelStyle("Center");

				pointList2.add(point2);
				
				retList.add(new AnyChartSeries(this, "2", "DiscoveryProgressBar", null, "Cylinder", pointList2));				
			}
		} catch (Exception ex) {
		}	
				
		return retList;
	}
	
	/**
	 * Looks up the latest instance of the pre-stage device job and queries role discovery stats
	 * for its id, or for 0 when there is no instance. Returns null if the job manager lookup gives
	 * null or if the query throws.
	 */
	private RoleDiscoveryStats geRoleDiscoveryStats(ApiContext ctx) {
		
		RoleDiscoveryStats stats2 = null;
		JobInfoTO jobInfo;
		NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		this.getPreStageDeviceManager();
		JobManager  jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
									
		if (jobMgr == null) {
			return 	null;				
		}
		try {
			jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");
			if (jobInfo == null ) {
				stats2 = niMgr.getRoleDiscoveryStats(ctx, 0);
			}
			else {
				int jobId = jobInfo.getId();
				stats2 = niMgr.getRoleDiscoveryStats(ctx, jobId);
			}			
		}
		catch (Exception ex) {}
		return 	stats2;
}

	
	@Override
	protected void configurePlotType() {		
		setPlotType("CategorizedHorizontal");	
}
	
	@Override
	protected void configureYaxisTitle() {		
		if (resultSetEmpty)
			setYaxisTitle("Targets Processed:   none");
		else
			setYaxisTitle("Targets Processed:");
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

	/**
	 * The stacked maximum equals the total, so the completed and remainder segments together span
	 * the whole axis; with no data it is 1.
	 */
	protected void configureChartStackedMode() {
		setStackedChartMode("Stacked");
		if (resultSetEmpty == false)
			setStackedChartModeMaximum(String.valueOf(roleDiscoveryStatsResults.getUnassignedDevice()));
		else
			setStackedChartModeMaximum(String.valueOf(1));
	}
	
	@Override
	protected void configureYAxisLabel() {
		setYaxisLabelSetting(new AnyChartAxisLabelSetting(false, null));
	}
	
	@Override
	protected void configureYAxisMarker() {
		// Markers at 0 and at the total, each labelled with its number, act as the bar's only
		// scale; the regular y labels are hidden.
		AnyChartAxisMarkerSetting yMarker = new AnyChartAxisMarkerSetting();
		yMarker.addLine(new 	AnyChartAxisMarkerLineSetting(0, "0"));
		int total = roleDiscoveryStatsResults.getUnassignedDevice();
		if (resultSetEmpty)
			total = 1;
		
		yMarker.addLine(new 	AnyChartAxisMarkerLineSetting(total, String.valueOf(total)));
		setYaxisMarkerSetting(yMarker);		
		
		setYaxisLabelSetting(new AnyChartAxisLabelSetting(false, null));
        
	}
	
	@Override
	protected void configurePointPadding() {
		setPointPadding("0");
	}
	
	
	@Override
    protected void initDataSeries() {
		// The series list is built here, so the fields read by the configure overrides hold this
		// load's values once it returns.
		setSeries(fetchData());
	}
     
	private JobManager getJobManager() {
		return 	(JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");				
    }
		
	private PreStageDeviceManager getPreStageDeviceManager()
	{
		return (PreStageDeviceManager) JxServiceLocator
		.lookup("PreStageDeviceManagerEJB");
	}	 
}
