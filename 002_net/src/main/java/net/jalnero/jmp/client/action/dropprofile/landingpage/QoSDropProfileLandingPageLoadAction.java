/*
 * Loads the grid rows for the drop profile landing page: each shared drop profile returned for the
 * paging context is copied into a QoSDropProfileLPBean, and QoSUtils turns its fill level and drop
 * probability byte arrays into strings. The result is null when the persistence manager cannot be
 * found or when anything fails during the fetch.
 */
package net.jalnero.jmp.client.action.dropprofile.landingpage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.client.model.dropprofile.QoSDropProfileLPBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * 
 * @brief Loads the drop profiles shown in the landing page grid
 */


public class QoSDropProfileLandingPageLoadAction extends JxLandingPageGridLoadAction{
	
	
	
	/*
	 * Root name of the UI model definition
	 */
	@Override
	protected String getUIModelDefRootName() {
		return QoSDropProfileLandingPageBuilder.DROP_PROFILE_ILP_MODELDEF;
	}

	@Override
	protected List fetchObjectList(PagingContext cursorCtx) {

		QoSArchitectPersistenceManager domainMgr = getQoSDiffServDomainManager();
		if (domainMgr != null) {
			// Client notification is enabled before the fetch, using the same paging context as
			// the query.
			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), cursorCtx);
			Collection<DropProfile> profileList = null;
			List<QoSDropProfileLPBean> beanList = new ArrayList<QoSDropProfileLPBean>();
			try {
				profileList = domainMgr.getAllSharedDropProfile(cursorCtx);
				for (DropProfile p : profileList) {
					QoSDropProfileLPBean lpBean = new QoSDropProfileLPBean();
					lpBean.setName(p.getName());
					lpBean.setDropProfileType(p.getDropProfileType().toString());
					lpBean.setId(p.getId());
					
					byte[] FillLevel=p.getFillLevel();
					// Null or empty arrays are skipped, which leaves the bean's field unset
					// instead of converting nothing.
					if(FillLevel!= null && FillLevel.length != 0)
					{
					String fillNameCommaSeparated=QoSUtils.convertByteArrayToString(FillLevel);
					lpBean.setFillLevel(fillNameCommaSeparated);
				    }
					
					byte[] DropProbability=p.getDropProbability();
					if(DropProbability!=null && DropProbability.length != 0)
					{
				     	String dropNameCommaSeparated=QoSUtils.convertByteArrayToString(DropProbability);
					    lpBean.setDropProbability(dropNameCommaSeparated);
				    }
					
					lpBean.setImageName(p.getImageName());
					
					beanList.add(lpBean);
				}
				return beanList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}

	}
	
	/**
	 * Looks the manager up by its registered name through JxServiceLocator, while the search hint
	 * action asks ServiceLocatorUtils for it by interface.
	 */
	private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
		return (QoSArchitectPersistenceManager) JxServiceLocator
		.lookup("QoSArchitectPersistenceManagerEJB");
	}

}
