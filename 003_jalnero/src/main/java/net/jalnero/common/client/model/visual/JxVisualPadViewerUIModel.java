package net.jalnero.common.client.model.visual;

import net.jalnero.common.client.model.JxCompositeUIModel;

/**
 * A viewer of a visual pad, with a side panel.
 */
public class JxVisualPadViewerUIModel extends JxCompositeUIModel
{
	private static final long serialVersionUID = 1L;

	public JxVisualPadViewerUIModel(String name)
	{
		super(name, "jxvisualpadviewer");
		putStringProperty("layout", "border");
	}
}
