/*
 * Supplies the landing-page grid rows by fetching one page of scheduler profiles from the
 * persistence EJB and converting each profile into a proxied landing-page bean. It uses the same
 * root model-def name as SchedulerLandingPageBuilder, so the rows match the schema defined there.
 * It also copies the result's total record count back into the caller's paging context.
 */
package net.jalnero.jmp.client.action.scheduler.landingpage;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.client.model.scheduler.SchedulerLPBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.StringUtils;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * A landing page load action that loads the scheduler profiles into the grid.
 */
public class SchedulerLandingPageLoadAction extends JxLandingPageGridLoadAction
{

	@Override
	protected String getUIModelDefRootName() {
		return SchedulerLandingPageBuilder.SCHEDULER_ILP_MODELDEF;
	}

	@Override
	protected List fetchObjectList(PagingContext cursorCtx ) {
		
		QoSArchitectPersistenceManager domainMgr = getQoSDiffServDomainManager();
		if (domainMgr != null) {
			JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory( getUIModelDef(), cursorCtx );
			PagingResult<SchedulerProfile> profileList = null;
			List<SchedulerLPBeanInterface> beanList = new ArrayList<SchedulerLPBeanInterface>();
			SchedulerLPBeanInterface lpBean;
			try {
				profileList = domainMgr.getAllSchedulers( cursorCtx );
				for(SchedulerProfile p: profileList) {
					lpBean = (SchedulerLPBeanInterface) JxDynamicProxy.getProxy(SchedulerLPBeanInterface.class);
					lpBean.setName(p.getName());
					lpBean.setId(p.getId());
					lpBean.setDomain(p.getDomain().getName());
					lpBean.setSchedulerType(p.getSchedulerLevel().toString());
					// The second description line shows the domain and the type in white text, and
					// only the domain is HTML-escaped.
					lpBean.setLevel2Desc("<span style='color: white;'> Domain: "+StringUtils.escapeHtml(lpBean.getDomain()) +"</span> <br> <span style='color: white;'> Scheduler Type: "
							+lpBean.getSchedulerType()+"</span>");						
					lpBean.setImageName(p.getImageName());
					beanList.add(lpBean);
				}
				// The total comes from the result's own paging context, which lets the grid page
				// past the rows returned here.
				cursorCtx.setTotalRecords(profileList.getPagingContext().getTotalRecords());
				return beanList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * The lookup is not wrapped in a try, so a lookup exception propagates out of fetchObjectList;
	 * the null check there only covers a null return.
	 */
	private QoSArchitectPersistenceManager getQoSDiffServDomainManager() {
		QoSArchitectPersistenceManager mgr;
			mgr = (QoSArchitectPersistenceManager) JxServiceLocator
				.lookup("QoSArchitectPersistenceManagerEJB");
		return mgr;
	}
}
