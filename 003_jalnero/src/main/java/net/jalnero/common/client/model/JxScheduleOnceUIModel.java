package net.jalnero.common.client.model;

/**
 * The schedule of a job run once: now or at a date and time.
 */
public class JxScheduleOnceUIModel extends JxUIModel
{
	private static final long serialVersionUID = 1L;

	public JxScheduleOnceUIModel(String name)
	{
		super(name, "jxscheduleonce");
	}
}
