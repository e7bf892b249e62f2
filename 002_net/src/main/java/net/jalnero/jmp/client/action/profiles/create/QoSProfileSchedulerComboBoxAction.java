/*
 * Supplies combo entries for the scheduler profiles of the selected domain while a QoS profile is
 * being created. The domain id and the profile type bean are read from the web cache. The
 * scheduler level is chosen from them, the persistence manager is queried for that level and
 * domain, and each scheduler is mapped to a name/id pair.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBuildingBlockBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileTypePanelBean;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

public class QoSProfileSchedulerComboBoxAction extends JxComboDataLoadAction {

	@Override
	protected List fetchObjectList() {
		return getSchedulerList();
	}
	
	public static List getSchedulerList() {
		ArrayList<ComboBean> schedulerList = new ArrayList<ComboBean>();

		String selectedDomain = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
		// Integer.parseInt throws NumberFormatException when the cached domain is missing or not
		// numeric, and this happens before the profile bean is checked.
		int selectedDomainId = Integer.parseInt(selectedDomain);
		
		QoSProfileTypePanelBean profileTypeBean = (QoSProfileTypePanelBean) JxAbstractServlet.getCurrentJxWebCache().getAttribute("ProfileBean");
		if(profileTypeBean==null){return schedulerList;}
		
		QoSProfileBuildingBlockBean buildingBlock = profileTypeBean.getBuildingBlockBean();
		String profileType = profileTypeBean.getProfileType();
		
		if ((buildingBlock == null) || (profileType == null)) {
			return schedulerList;
		}		
		
		String filter;
		// The three-level hierarchical type is chosen when the egress three-level checkbox is set
		// or the profile type is BA or MF three-level. Any other case falls back to port
		// schedulers.
		if(buildingBlock.getEgressThreeLevelCheckbox() || 
				profileType.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) ||
				profileType.equals(QoSProfileType.MF_X_THREE_LEVEL.toString()))
		{
			filter = SchedulerLevelType.THREE_LEVEL_HIERARCHICAL.toString();
		}
		else
			filter = SchedulerLevelType.PORT.toString();
	
		
		QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
		List<SchedulerProfile> schedulerDOList = null;
		try {
			// The level travels as a string and is turned back into a SchedulerLevelType here, so
			// both directions must use the same text.
			schedulerDOList = mgr.getAllSchedulersByTypeInDomain(SchedulerLevelType.getSchedulerLevelTypeByString(filter), Identifier.getIdentifier(selectedDomainId));
		} catch (Exception e) {
			e.printStackTrace();
			// Any lookup failure is printed and rethrown as a JxException with the
			// profile-creation code, carrying the original message.
			throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_CREATION, new Object[] { e.getMessage() });
		}
		for(SchedulerProfile s : schedulerDOList ) {
			// The scheduler name is shown, and its numeric id, as a string, is the combo value.
			ComboBean schedulerBean = new ComboBean(s.getName(), Integer.toString(s.getId()));
			schedulerList.add(schedulerBean);
		}
		return schedulerList;
	}
}
