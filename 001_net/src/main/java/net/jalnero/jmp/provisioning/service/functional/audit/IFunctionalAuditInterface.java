/*
 * Service-entity contract with two audit hooks: one sets audit results, the other returns variable
 * maps for a registry file name.
 */
package net.jalnero.jmp.provisioning.service.functional.audit;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;

public interface IFunctionalAuditInterface extends IServiceEntityInterface {
    public void setFunctionalAuditResults();
    public List<Map<String,String>> getFunctionalAuditVariables(String regfileName);  
}
