/*
 * Supplies combo box entries for the schedulers of one level type in the selected domain. The
 * level comes from the request parameter "filter" and the domain id from the web cache entry
 * "SelectedDomain". Each scheduler becomes a ComboBean that shows its name and carries its id as a
 * string.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class SchedulerComboBoxAction extends JxComboDataLoadAction {
	
	@Override
	protected List fetchObjectList() {
				
		String filter = JxAbstractServlet.getCurrentRequest().getParameter("filter");
		String selectedDomain = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
		// Integer.parseInt throws NumberFormatException when the cached value is missing or not
		// numeric.
		int selectedDomainId = Integer.parseInt(selectedDomain);
		ArrayList<ComboBean> schedulerList = new ArrayList<ComboBean>();
		QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
		List<SchedulerProfile> schedulerDOList = null;
		try{
			 schedulerDOList = mgr.getAllSchedulersByTypeInDomain(SchedulerLevelType.getSchedulerLevelTypeByString(filter), Identifier.getIdentifier(selectedDomainId));
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure of the persistence lookup is rethrown as a JxException carrying the
			// profile-creation error code and the original message.
			throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_CREATION, new Object[]{e.getMessage()});
		}
		
		for (SchedulerProfile s : schedulerDOList) {
			ComboBean schedulerBean = new ComboBean(s.getName(), Integer.toString(s.getId()));
			schedulerList.add(schedulerBean);
		}		

		return schedulerList;
	}

}
