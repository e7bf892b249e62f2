/*
 * Fills a bandwidth combo box from the service request bean kept in the web cache under
 * CachedSRBean. Each string of the bean's BW range becomes one entry.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;

public class DeviceBWComboBoxAction extends JxComboDataLoadAction
{
	public final static String CACHED_SERVICE_REQEST_BEAN_ATTR_NAME = "CachedSRBean"; //NOI18N
	
	protected List fetchObjectList()
	{
		ServiceRequestBeanInterface sobean = (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().
		getAttribute(CACHED_SERVICE_REQEST_BEAN_ATTR_NAME);
		ArrayList<ComboBean> bws = new ArrayList<ComboBean>();
		// Without a cached bean the loop is skipped and an empty list is returned.
		if (sobean != null)
		{
			ArrayList bwRange = sobean.getBWRange();
			for (Iterator bwIt = bwRange.iterator(); bwIt.hasNext(); )
			{
				// Each range element is cast to String, and the same text serves as both the
				// entry's value and its label.
				String bw = (String)bwIt.next();
				bws.add(new ComboBean(bw,bw));
			}
		}
		return bws;
	}
}
