/*
 * Lists QoS profiles for a combo box from the single service registered with capability
 * "QoSServiceData", labelling each profile with its category. Each delivered map's "QoSProfile"
 * entry is a GenericIdentifier; it is copied into an Identifier, whose name becomes the combo
 * value.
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
import net.jalnero.jmp.delivery.GenericIdentifier;
import net.jalnero.jmp.provisioning.common.Identifier;

public class QosProfileComboBoxAction extends JxComboDataLoadAction {
	protected List fetchObjectList() {
        
                ServiceLookupContext ctx = new ServiceLookupContext();
            Properties svcProps = new Properties();
                svcProps.setProperty("capability", "QoSServiceData");
                ctx.setServiceProperties(svcProps);
                Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
                ArrayList<ComboBean> qosProfiles = new ArrayList<ComboBean>();
                // Any count of matching services other than one gives an empty list.
                if (slocs.size() == 1){
                        ServiceDataLocator sd = slocs.iterator().next();
						Collection<Map<String, Object>> colls = sd.deliverService(null);
						Identifier qos = null;
						String qosName = null;
						// An entry that isn't a GenericIdentifier, or any other failure, is
						// printed and stops the loop; the profiles added before it are kept.
						try {
							for (Map<String, Object> coll: colls) {
								GenericIdentifier qosMashupObj = (GenericIdentifier)(coll.get("QoSProfile"));
								qos = new Identifier(qosMashupObj.getId(), qosMashupObj.getName(), qosMashupObj.getCategory());
								qosName = qos.getName();
								// The display text appends the category in parentheses, while the
								// value is the bare name. For example, a profile named "Gold" in
								// category "Premium" shows as "Gold (Premium)" with the value
								// "Gold".
								qosProfiles.add(new ComboBean(qosName + " (" + qos.getCategory() + ")", qosName));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
                }
        return qosProfiles;
	}
}
