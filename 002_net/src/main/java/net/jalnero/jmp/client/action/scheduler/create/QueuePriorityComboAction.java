/*
 * Supplies the fixed queue priority choices for a combo box in the order LOW, MEDIUM, MEDIUM-LOW,
 * MEDIUM-HIGH, HIGH, building a new list on each call.
 */
package net.jalnero.jmp.client.action.scheduler.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;

/**
 *
 * This class contains functionality related to  Queue priority combo action
 * 
 */

public class QueuePriorityComboAction extends JxComboDataLoadAction {

	@Override
	protected List fetchObjectList() {
		List queuePrio = new ArrayList();
	    queuePrio.add("LOW");
	    queuePrio.add("MEDIUM");
	    queuePrio.add("MEDIUM-LOW");
	    queuePrio.add("MEDIUM-HIGH");
	    queuePrio.add("HIGH");
	    return queuePrio;
	}

}
