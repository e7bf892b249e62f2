package net.jalnero.common.client.action;

import net.jalnero.common.client.action.grid.JxFormBuilderAction;

/**
 * A read-only form shown as a call-out over the desktop.
 */
public abstract class JxDesktopCallOutBuilderAction extends JxFormBuilderAction
{
}
