package net.jalnero.common.client.model.ilp;

import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;

/**
 * A landing page: a north panel of filters, a center panel showing one of its views (table or
 * thumbnails) and an action panel.
 */
public class JxLandingPageUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;
	private final JxPanelUIModel centerPanel = new JxPanelUIModel("CenterPanel");

	/**
	 * The center panel is a child from construction on, so views can be added at any time.
	 */
	public JxLandingPageUIModel(String name)
	{
		super(name, "ilp.jxLandingPage");
		centerPanel.putStringProperty("region", "center");
		// Card layout shows one view at a time; views are stacked in the order addCenterPanelView
		// adds them.
		centerPanel.putStringProperty("layout", "card");
		addChild(centerPanel);
	}

	public JxUIModel getCenterPanelUIModel()
	{
		return centerPanel;
	}

	public void addCenterPanelView(JxUIModel view)
	{
		centerPanel.addChild(view);
	}
}
