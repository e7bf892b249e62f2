package net.jalnero.common.client.action.visual;

import java.io.Serializable;
import java.util.List;

import net.jalnero.common.client.model.visual.JxGraphic;

/**
 * The data of a visual pad viewer: the graphics of its center panel.
 */
public class JxVisualPadViewerBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set. The getter returns this list itself.
	 */
	private List<JxGraphic> centerPanel;

	public List<JxGraphic> getCenterPanel()
	{
		return centerPanel;
	}

	public void setCenterPanel(List<JxGraphic> centerPanel)
	{
		this.centerPanel = centerPanel;
	}
}
