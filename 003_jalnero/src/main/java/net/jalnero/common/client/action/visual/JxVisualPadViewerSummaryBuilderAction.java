package net.jalnero.common.client.action.visual;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;

/**
 * A summary form built around a visual pad (a drawing of the object); its data is loaded and
 * saved as a form's.
 */
public abstract class JxVisualPadViewerSummaryBuilderAction extends JxFormBuilderAction
{
}
