package net.jalnero.common.client.model.steppanel;

import net.jalnero.common.client.model.JxStepPanelUIModel;

/**
 * A wizard whose steps the client shows or hides as the data changes.
 */
public class JxDynamicStepPanelUIModel extends JxStepPanelUIModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Replaces the step panel type set by the parent constructor.
	 */
	public JxDynamicStepPanelUIModel(String name, String title)
	{
		super(name, title);
		setXType("jxdynamicsteppanel");
	}
}
