/*
 * Lists QoS profile names for a combo box, taken from the service registered with capability
 * "QoSServiceData". Each delivered map's "QoSProfile" entry is read as a string and used as both
 * display text and value.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.common.client.action.componentDataLoadAction.ComboBean;
import net.jalnero.common.client.action.componentDataLoadAction.JxComboDataLoadAction;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;

public class QosProfileCirComboBoxAction extends JxComboDataLoadAction {

	protected List fetchObjectList() {
        
                ServiceLookupContext ctx = new ServiceLookupContext();
            Properties svcProps = new Properties();
                svcProps.setProperty("capability", "QoSServiceData");
                ctx.setServiceProperties(svcProps);
                Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
                ArrayList<ComboBean> qosProfiles = new ArrayList<ComboBean>();
                // Profiles are listed only when exactly one matching service is registered; none
                // or several give an empty list.
                if (slocs.size() == 1){
                    ServiceDataLocator sd = slocs.iterator().next();
                    // deliverService is called with null, and each returned map contributes one
                    // entry.
                    Collection<Map<String, Object>> colls = sd.deliverService(null);
                    
                // A failure in the loop, such as a "QoSProfile" entry that isn't a String, is
                // printed and ends the loop, keeping the profiles added before it.
                try {
                    for (Map<String, Object> coll: colls) {
                        qosProfiles.add(new ComboBean((String)coll.get("QoSProfile"), (String)coll.get("QoSProfile")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        return qosProfiles;
	}

}
