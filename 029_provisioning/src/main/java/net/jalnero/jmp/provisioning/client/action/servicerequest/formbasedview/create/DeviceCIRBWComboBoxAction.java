/*
 * Fills a combo box from the CIR range of the service request bean kept in the web cache under
 * CachedSRBean. Each string becomes one entry.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;

public class DeviceCIRBWComboBoxAction extends JxComboDataLoadAction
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
			ArrayList cirRange = sobean.getCIRRange();
			for (Iterator cirIt = cirRange.iterator(); cirIt.hasNext(); )
			{
				// Each element is cast to String and used as both the value and the label, so a
				// range of 10, 20 gives two entries, 10 and 20.
				String cir = (String)cirIt.next();
				bws.add(new ComboBean(cir,cir));
			}
		}
		return bws;
	}
}
