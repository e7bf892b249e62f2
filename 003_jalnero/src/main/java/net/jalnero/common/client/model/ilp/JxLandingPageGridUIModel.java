package net.jalnero.common.client.model.ilp;

import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.grid.JxGridUIModel;

/**
 * The table view grid of a landing page, defined under its container; rows are selected with
 * check boxes unless "checkBoxSelection" is set false.
 */
public class JxLandingPageGridUIModel extends JxGridUIModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The grid binds its data under the container's definition instead of one of its own.
	 */
	public JxLandingPageGridUIModel(String name, JxUIModel containerUIModel)
	{
		super(name, "ilp.jxLandingPageGrid", containerUIModel.getUIModelDef());
		// On by default; set "checkBoxSelection" false afterwards to turn check boxes off.
		putBooleanProperty("checkBoxSelection", true);
	}
}
