/*
 * Draws one cylinder series with a point per role (N_PE, P and UNKNOWN) from the latest pre-stage
 * job's role discovery stats, on a logarithmic y axis. fetchData turns the stats into name and
 * count pairs, then colors each point by role. The remaining overrides turn off animation, grids
 * and tick marks, and set a tooltip showing the name and whole-number value. Any failure while
 * fetching is swallowed, and the series list is still returned.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartToolTipSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.RoleDiscoveryStats;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PrestagingResultsStatusAction extends JxAnyColumnChartDataLoadAction {

	private List fetchData() {

		ApiContext ctx = enableClientNotification();

		ArrayList<AnyChartSeries> seriesList = new ArrayList<AnyChartSeries>();
		ArrayList<AnyChartPoint> s1Points = new ArrayList<AnyChartPoint>();

		// s1 is added to seriesList before any point goes into s1Points, so the returned list
		// always holds exactly this one series.
		AnyChartSeries s1 = new AnyChartSeries(this, "0", null, null,
				"Cylinder", s1Points);

		seriesList.add(s1);

		try {			
			RoleDiscoveryStats stats = geRoleDiscoveryStats(ctx);
			// Missing stats become a placeholder with zero P, PE and unknown counts, so all three
			// points are still drawn.
			if (stats == null){
				stats = new RoleDiscoveryStats(1);
				stats.setAssignedP(0);
				stats.setAssignedPE(0);
				stats.setAssignedUnknown(0);
			}			

			// Rows are built in a fixed order (N_PE, P, UNKNOWN), each as a name and a count
			// string, so the points appear in that order.
			List resultList = new ArrayList();
			resultList.add(new String[] { PreStageDevice.RoleEnum.N_PE.toString(),
					String.valueOf(stats.getAssignedPE()) });
			resultList.add(new String[] {PreStageDevice.RoleEnum.P.toString(),
					String.valueOf(stats.getAssignedP()) });
			resultList.add(new String[] {PreStageDevice.RoleEnum.UNKNOWN.toString(),
					String.valueOf(stats.getAssignedUnknown()) });

			if (resultList != null) {
				Iterator it = resultList.iterator();
				while (it.hasNext()) {
					Object result[] = (Object[]) it.next();
					if (result[0] != null) {
						String name = result[0].toString();
						
						// A name that starts with the N_PE string takes this branch, but only an
						// exact match is added, colored orange; other names with that prefix are
						// dropped.
						if (name.startsWith(PreStageDevice.RoleEnum.N_PE.toString())) {
							AnyChartPoint point = new AnyChartPoint(this,PreStageDevice.RoleEnum.N_PE.toString(),result[1].toString());							
							point.setLabelStyle("Center");
							if (PreStageDevice.RoleEnum.N_PE.toString().equals(name)) {
								point.setcolor("Orange");
								s1Points.add(point);
							}																				
						}
						else {
							// Any other name becomes a point: P is green, UNKNOWN is yellow, and
							// anything else keeps the default color.
							AnyChartPoint point = new AnyChartPoint(this,name,result[1].toString());								
							point.setLabelStyle("Center");
							if (PreStageDevice.RoleEnum.P.toString().equals(name)) {
								point.setcolor("Green");
							}
							else if (PreStageDevice.RoleEnum.UNKNOWN.toString().equals(name)) {
								point.setcolor("Yellow");
							}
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
		// Tooltip shows the role name and its count with zero decimals.
		setToolTipSetting(new AnyChartToolTipSetting(true,"{%Name}: {%YValue}{numDecimals:0}"));
	}

	@Override
    protected void initDataSeries() {
		setSeries(fetchData());
	}

	/**
	 * When no job instance exists, the queried stats are discarded and all-zero counts are
	 * returned, so the chart shows zeros. It returns null when the job manager lookup gives null
	 * or the query throws, and fetchData then substitutes its own placeholder.
	 */
	private RoleDiscoveryStats geRoleDiscoveryStats(ApiContext ctx) {
		RoleDiscoveryStats stats2 = null;
		getPreStageDeviceManager();
		NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
		
		JobManager  jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

		if (jobMgr == null) {
			return 	null;				
		}
		try {
			JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("PreStageDeviceManagerEJB", "executePreStageDeviceJob");
			if (jobInfo == null ) {
				stats2 = niMgr.getRoleDiscoveryStats(ctx, 0);	
				RoleDiscoveryStats roleDiscoveryStats = new RoleDiscoveryStats(1);
				roleDiscoveryStats.setAssignedP(0);
				roleDiscoveryStats.setAssignedPE(0);
				roleDiscoveryStats.setAssignedUnknown(0);
				return 	roleDiscoveryStats;				
			}
			else {
				int jobId = jobInfo.getId();			
				stats2 = niMgr.getRoleDiscoveryStats(ctx, jobId);
			}			
		}
		catch (Exception ex) {}
		return 	stats2;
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
