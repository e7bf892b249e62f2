package net.jalnero.common.client.action.grid;

/**
 * A JxTreeDetailPanelUIModel screen: its rows (JxTreeDetailBean) come from fetchObjectList.
 */
public abstract class JxTreeDetailBuilderAction extends JxGridBuilderAction
{
	/** Saves the bean the panel's data was bound to. */
	protected abstract Object persistsData(Object bean);
}
