package net.jalnero.common.client.action.grid;

/**
 * A form whose fields are refreshed from the server when another field changes ("refreshui"
 * event, answered by buildUIRefreshModel).
 */
public abstract class JxRefreshableFormBuilderAction extends JxFormBuilderAction
{
}
