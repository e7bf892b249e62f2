/*
 * Builds the option list for a QoS profile combo box from an external data service found through
 * the service registry. fetchObjectList asks ServiceRegistryClient for ServiceDataLocator
 * implementations that advertise the capability "QoSServiceData". It reads rows only when exactly
 * one such service matches, and turns each row's "QoSProfile" value into a ComboBean.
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

public class QosProfilePirComboBoxAction extends JxComboDataLoadAction {
	
    protected List fetchObjectList() {
		
		ServiceLookupContext ctx = new ServiceLookupContext();
		Properties svcProps = new Properties();
		svcProps.setProperty("capability","QoSServiceData");
		ctx.setServiceProperties(svcProps);
        Collection<ServiceDataLocator> slocs = 
            ServiceRegistryClient.getServiceInterfaces(ServiceDataLocator.class, ctx);
        ArrayList<ComboBean> qosProfiles = new ArrayList<ComboBean>();
        // With zero or several matching services the lookup is skipped and an empty list is
        // returned.
        if(slocs.size() == 1){
            ServiceDataLocator sd = slocs.iterator().next();
            Collection<Map<String, Object>> colls = sd.deliverService(null);
            try{
                for(Map<String, Object> coll : colls){
                    // The profile name is used as both the text and the value of the bean. An
                    // exception, such as a non-String value, ends the loop, and the beans added
                    // before it are still returned.
                    qosProfiles.add(new ComboBean((String)coll.get("QoSProfile"), (String)coll.get("QoSProfile")));
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		return qosProfiles;
	}
	
}
