/*
 * Builds a one-series column chart of domain discovery progress: initDataSeries calls fetchData,
 * which asks getDomainDiscoveryStats for the latest job's statistics and turns the processed and
 * in-domain device counts into two colored points. The total device count becomes the chart's
 * yMaximum, and all-zero stats stand in when nothing can be fetched. The configure methods turn
 * off animation, grids and tick marks and set a logarithmic scale, a horizontal categorized plot
 * and a name/value tooltip. Exceptions while fetching are swallowed, so the chart gets whatever
 * points were built before the failure.
 */
package net.jalnero.jmp.client.action.prestaging.discovery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyColumnChartDataLoadAction;
import net.jalnero.common.client.utils.AnyChartToolTipSetting;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;
import net.jalnero.space.qos.prestaging.job.DomainDiscoveryStats;

/**
 * Used for plotting domain discovery results
 * */
public class DomainDiscoveryResultsStatusAction extends JxAnyColumnChartDataLoadAction{
	
	private int numberOfRetry = 0;
	
	 protected void configureYaxisTitle(){
		 setYaxisTitle("Devices");
	 }
	private List fetchData() {
		ApiContext ctx = enableClientNotification();
		
		List s = new ArrayList();

		List pointsS1 = new ArrayList();

		// The series keeps pointsS1 by reference, so points added to that list later in the loop
		// still appear in the series already placed in s.
		JxAnyChartDataLoadAction.AnyChartSeries s1 = new JxAnyChartDataLoadAction.AnyChartSeries(this,
				"0", null, null, "Cylinder",pointsS1);
		

		    s.add(s1);   
			 
		    DomainDiscoveryStats stats = null;

	    
			try{
				
					stats = getDomainDiscoveryStats(ctx);

				// Null comes back when the remote job manager lookup yields nothing or when
				// fetching throws; zeros keep the chart renderable, with yMaximum set to "0".
				if(stats == null){
					stats = new DomainDiscoveryStats(0);
					stats.setDevicesProcessed(0);
					stats.setDevicesInDomain1(0);
					stats.setDevicesProcessingTotal(0);
				}
				
				// The y-axis ceiling is the total number of devices being processed, for example a
				// total of 250 gives "250".
				yMaximum = Integer.toString(stats.getDevicesProcessingTotal());
			
				List resultList = new ArrayList<String[]>();
				resultList.add(new String[]{"Processed",String.valueOf(stats.getDevicesProcessed())});
				resultList.add(new String[]{"In Domains",String.valueOf(stats.getDevicesInDomain1())});
				
				if(resultList != null){
					
					Iterator it = resultList.iterator();

					while(it.hasNext()){
						Object[] result = (Object[]) it.next();
						// An entry with a null label is skipped rather than plotted.
						if(result[0] == null ) // No label indicates no results to show
							continue;

						String name = result[0].toString();

						// Only a name exactly equal to "Processed" is added, in orange; any other
						// name that merely starts with "Processed" is built but dropped.
						if(name.startsWith("Processed")){
							JxAnyChartDataLoadAction.AnyChartPoint point = new JxAnyChartDataLoadAction.AnyChartPoint(this,
                                    "Processed",
                                    result[1].toString());
							point.setLabelStyle("Center");
							if("Processed".equals(name)) {
								point.setcolor("Orange");
								pointsS1.add(point);
							}
							continue;
						}
						
						
						JxAnyChartDataLoadAction.AnyChartPoint point = new JxAnyChartDataLoadAction.AnyChartPoint(this,
                                name,
                                result[1].toString());
						point.setLabelStyle("Center");
				
						// "In Domains" is shown in green, and any other label is added with the
						// default colour.
						if("In Domains".equals(name))
							point.setcolor("Green");
	
						pointsS1.add(point);						
				
					}

				}
				
				        
			}
			catch(Exception ex){
				//do nothing
			}
		
		return s;
	}
	
	protected void configureAnimation() {
	    setAnimation(false);
	}
	protected void configureXaxisGrids() {
		setEnableXaxisMajorGrid(false);
		setEnableXaxisMinorGrid(false);
	}
	protected void configureYaxisGrids(){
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
	    
	    protected void configureYaxisScaleType(){
	    	setYaxisScaleType("Logarithmic");
	    }
	    protected void configureToolTip(){
	    	setToolTipSetting(new AnyChartToolTipSetting(true, "{%Name}: {%YValue}{numDecimals:0}"));
	    }
	 protected void configurePlotType(){
			setPlotType("CategorizedHorizontal");
		}
	protected void initDataSeries(){
		// The series list is rebuilt from the server on each call.
		setSeries(fetchData());
	}
	private DomainDiscoveryStats getDomainDiscoveryStats(ApiContext ctx){
	
		DomainDiscoveryStats stats = null;
		
		QosPrestagingJobManager mgr = getQosPrestagingJobManager();
		
		// A failed lookup returning null makes the caller fall back to zero stats.
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		if(jobMgr == null){
			return null;
		}
		try{
		
			// Retrieve the latest domain discovery operation
			JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation("QoSPrestagingJobManagerEJB", "executeQoSDomainDiscovery");
			
			// If the job is not found(Indicates no domain discovery is run at all), initialize the stats to 0
			if(jobInfo == null){
					// No job available, query the stats without a job id
					stats = mgr.getDomainDiscoveryStats(ctx, 0);
				
					// With no discovery job found, a fresh stats object with processed and
					// in-domain counts of zero is returned instead of the id-0 query result; this
					// method does not set its total.
					DomainDiscoveryStats domainDiscoveryStats = new DomainDiscoveryStats(1);
					domainDiscoveryStats.setDevicesProcessed(0);
					domainDiscoveryStats.setDevicesInDomain1(0);
					
					return domainDiscoveryStats;
			}
			
			// Retrieve the job id to know the instance of Domain Discovery operation 
			int jobId = jobInfo.getId();
			
			// The job id selects which discovery run's counts are read.
			stats = mgr.getDomainDiscoveryStats(ctx, jobId);
			
		
		}catch(Exception ex){
			//return empty status as stats object is initialized to null
		}	
		
		// Still null here if the stats call threw, which fetchData turns into zeros.
		return stats;
	}
	
	
	private JobManager getJobManager() {
        return (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }
	private QosPrestagingJobManager getQosPrestagingJobManager(){
		return (QosPrestagingJobManager) JxServiceLocator.lookup("QoSPrestagingJobManagerEJB");
	}

}
