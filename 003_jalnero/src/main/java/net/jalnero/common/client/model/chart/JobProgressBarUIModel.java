package net.jalnero.common.client.model.chart;

import net.jalnero.common.client.action.componentDataLoadAction.JobProgressBarAction;
import net.jalnero.common.client.server.JxServlet;

/**
 * A bar showing how far a job has run, loaded by JobProgressBarAction.
 */
public class JobProgressBarUIModel extends JxAnyChartUIModel
{
	private static final long serialVersionUID = 1L;

	public JobProgressBarUIModel(String name, String jobId)
	{
		// jobId is appended as given after the action URL, so it must need no URL encoding. The
		// drill-down URL, parameter and application are all null.
		super(name, JxServlet.constructActionURL(JobProgressBarAction.class) + "&jobId=" + jobId, null, null, null);
	}
}
