/*
 * Saves a modified service request from its deployment dialog: any deploy options the dialog
 * returns are copied onto the cached request bean, which is then saved as a MODIFY operation.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.modify;

import net.jalnero.jmp.provisioning.client.action.servicerequest.DeploymentDialogBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestDeployBeanInterface;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

public class ModifyDeploymentDialogBuilder extends DeploymentDialogBuilder {

    @Override
    protected Object persistsData(Object bean) {
        ServiceRequestBeanInterface beanFromCache = getServletCachedBean();

        // When the dialog returns null, the cached bean keeps its existing deploy options and is
        // still saved.
        if (bean != null) {
            beanFromCache.setDeployOptions((ServiceRequestDeployBeanInterface) bean);
        }

        return doFinalSave(beanFromCache,
                ServiceRequestOperationTypes.MODIFY.name());
    }
}
