/*
 * Builds a two-series progress bar for the job whose id arrives in the current request's "jobId"
 * parameter. initDataSeries calls fetchData, which calls setPct to look the job up through the job
 * manager and fill the inherited fields pct, completeColor, tip, pointName and seriesName.
 * fetchData then reads those fields to build a completed series and a remaining series.
 * getTitleSettings looks up the same job separately to choose a title from its state. When a
 * lookup fails, the error is printed and the defaults stay: 0 percent and a "has started" title.
 */
package net.jalnero.jmp.cems.inventoryManager.util;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.componentDataLoadAction.JxAnyChartDataLoadAction;
import net.jalnero.common.client.action.componentDataLoadAction.JxAnyProgressBarAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

public class JobProgressBarLoadAction extends JxAnyProgressBarAction {

	protected void setPct() {
		//get job id
		HttpServletRequest request = JxAbstractServlet.getCurrentRequest();			
		// If the parameter is missing or not a number, parseInt below throws, the catch swallows
		// it, and the bar shows 0 percent.
		String jobIdString = request.getParameter("jobId");
		int percentage = 0;
		System.out.println("Job Id = " + jobIdString);
		
		//get job % complete
		ApiContext ctx = enableClientNotificationForReturnedObjectCatagory();		
		JobManager jobManager = getJobManager();
		if (jobManager != null) {
			try {
				int jobId = Integer.parseInt(jobIdString);
				MonitorableTaskInstanceManagedObject jobInfo = jobManager.getFullJobInstance(jobId, ctx);
				// The cast truncates the fraction, so 42.9 percent becomes 42.
				percentage = (int)jobInfo.getPercentComplete(); 
				
				//job complete with failure, then turn the color to red
				if (jobInfo.getJobStatus().equals(JobStatus.FAILURE)) {
					// Only a FAILURE status changes completeColor. Otherwise the inherited value
					// is left as it is.
					completeColor = "Red";
				}
				System.out.println("percentage = "+percentage);
			} catch (Exception e) {
				System.out.println("can't get job % complete");
			}
		} 
		// Assigned even after a failed lookup, so pct is then 0 and fetchData draws only the
		// remaining series at 100.
		pct = percentage;
		tip = "click to monitor this job in job manager.";

		pointName= jobIdString;
		seriesName = "JobProgressBar";
	}
	
	protected String getTitleSettings() {
		String title;
		
		//get job id
		HttpServletRequest request = JxAbstractServlet.getCurrentRequest();			
		String jobIdString = request.getParameter("jobId");

		// Default title, kept when the job manager is not found or the lookup throws.
		title = "Job " + jobIdString + " has started.";

		System.out.println("Job Id = " + jobIdString);
		
		//get job state
		ApiContext ctx = enableClientNotificationForReturnedObjectCatagory();		
		JobManager jobManager = getJobManager();
		if (jobManager != null) {
			try {
				int jobId = Integer.parseInt(jobIdString);
				
				MonitorableTaskInstanceManagedObject jobInfo = jobManager.getFullJobInstance(jobId, ctx);
				
				if (jobInfo.getJobState().equals(JobState.SCHEDULED)) {
					title = "Job " + jobIdString + " is scheduled.";
				}
				else if (jobInfo.getJobState().equals(JobState.DONE)) {
					title = "Job " + jobIdString + " completed.";
				}
				else if (jobInfo.getJobState().equals(JobState.DISABLED)) {
					title = "Job " + jobIdString + " is disabled.";
				}
				else if (jobInfo.getJobState().equals(JobState.STARTING)) {
					title = "Job " + jobIdString + " has started.";
				}
				else {
					// Any state not matched above, including RUNNING-like or unknown states, is
					// reported as in progress.
					title = "Job " + jobIdString + " is inprogress.";
				}				
				
			} catch (Exception e) {
				System.out.println("can't get job % complete");
			}
		} 
		
		// The title contains the raw request parameter and is placed inside a single-quoted script
		// string, so it is escaped first.
		return "enabled: true, text: '"+escapeJsString(title)+"'";
	} 

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	

	private JobManager getJobManager() {
		return (JobManager) JxServiceLocator.lookup(IvUIConstaints.JOB_MANAGER);
	}	

	protected void initDataSeries() {
		fastLoad = false;
		setSeries(fetchData());
	}

	private List fetchData() {
		//AnyChartSeries is an inner class of JxAnyChartDataLoadAction
		ArrayList<JxAnyChartDataLoadAction.AnyChartSeries> retList = new ArrayList<JxAnyChartDataLoadAction.AnyChartSeries>();

		try {
			setNoDataMsg("ignored");
			setPct();
			
			// A 0 percent job gets no completed series, so no zero-width segment is drawn.
			if (pct != 0 ) {
				/*complete series1*/
				List<JxAnyChartDataLoadAction.AnyChartPoint> pointList1 = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();
				//AnyChartPoint is an inner class of JxAnyChartDataLoadAction
				JxAnyChartDataLoadAction.AnyChartPoint point1 = new JxAnyChartDataLoadAction.AnyChartPoint(this, pointName, String.valueOf(pct)); 
				point1.setcolor(completeColor);
				if (tip.length() <= 0) {
					point1.setLabelStyle("Center");
				}
				point1.setLabelFormat("{%YValue}{numDecimals:0}%");

				pointList1.add(point1);
		        retList.add(new JxAnyChartDataLoadAction.AnyChartSeries(this, "1",  seriesName, null, completeBarType, pointList1));
			}
	        
	        /*incomplete series2*/
	        int notCompleted = 100 - pct;
	        if (notCompleted != 0) {
		        List<JxAnyChartDataLoadAction.AnyChartPoint> pointList2 = new ArrayList<JxAnyChartDataLoadAction.AnyChartPoint>();
		        JxAnyChartDataLoadAction.AnyChartPoint point2 = new JxAnyChartDataLoadAction.AnyChartPoint(this, pointName, String.valueOf(notCompleted)); 
		        point2.setcolor(incompleteColor);
		        pointList2.add(point2);
		        retList.add(new JxAnyChartDataLoadAction.AnyChartSeries(this, "2", seriesName, null, incompleteBarType, pointList2));	        	
	        }
	        		        
		} catch (Exception ex) {
			// An exception here still returns whatever series were added before it.
			ex.printStackTrace();
		}
        return retList;
	}
}
