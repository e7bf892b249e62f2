/*
 * Returns a fixed two-entry combo list, three-level hierarchical first and then port, each using
 * the enum constant's string form as both label and value.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.qos.common.SchedulerLevelType;

public class SchedulerTypeComboBoxAction  extends JxComboDataLoadAction {
	
	@Override
	protected List fetchObjectList() {
		ArrayList<ComboBean> schdlrType = new ArrayList<ComboBean>();
		ComboBean port = new ComboBean(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL.toString(), SchedulerLevelType.THREE_LEVEL_HIERARCHICAL.toString());
		ComboBean threeLevel = new ComboBean(SchedulerLevelType.PORT.toString(), SchedulerLevelType.PORT.toString());
		// The list order follows these add calls, so the three-level hierarchical entry is listed
		// first.
		schdlrType.add(port);
		schdlrType.add(threeLevel);		
		return schdlrType;
	}
		
}
