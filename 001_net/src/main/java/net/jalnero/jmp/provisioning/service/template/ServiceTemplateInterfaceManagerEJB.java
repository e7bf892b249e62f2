/*
 * Stateless remote bean that decides whether the service template identified by moid may be
 * modified or deleted. It asks the service definition manager, looked up by name. Both checks
 * allow the action when the returned service-definition list is null. Otherwise deletion is
 * refused even if the list is empty, while modification is refused only if a service is based on
 * that template.
 */
package net.jalnero.jmp.provisioning.service.template;

import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateInterfaceManager;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;

@Stateless(name="ServiceTemplateInterfaceManagerEJB")
@Remote(ServiceTemplateInterfaceManager.class)
public class ServiceTemplateInterfaceManagerEJB implements ServiceTemplateInterfaceManager {
    public boolean canModify(String moid) throws Exception {
        boolean canModify = true;
        ServiceDefinitionManager sMgr = (ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
        List<Integer> sdList = sMgr.getServiceDefinitionBasedOnSpecificServiceTemplateDefinition(moid);
        if(sdList == null) {
            return canModify;
        }
        try {
            if(sMgr.isServiceBasedOnSpecificServiceTemplateDefinition(moid)) {
                canModify = false;
            }
        }catch(Exception e) {
            // The stack trace is printed, and the exception is then rethrown so callers still see
            // the failure.
            e.printStackTrace();
            throw e;
        }

        return canModify;
    }

    public boolean canDelete(String moid) {
        boolean canDelete = true;
        ServiceDefinitionManager sMgr = (ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
        List<Integer> sdList = sMgr.getServiceDefinitionBasedOnSpecificServiceTemplateDefinition(moid);
        if(sdList == null) {
            return canDelete;
        }
        canDelete = false;
        return canDelete;
    }
}
