package net.jalnero.common.client.action;

import net.jalnero.common.client.action.grid.JxGridBuilderAction;

/**
 * The confirmation dialog of a delete: a form listing the selected objects (fetchObjectList)
 * whose confirmation deletes them (saveData).
 */
public abstract class JxDeleteActionDomainAC extends JxGridBuilderAction
{
}
