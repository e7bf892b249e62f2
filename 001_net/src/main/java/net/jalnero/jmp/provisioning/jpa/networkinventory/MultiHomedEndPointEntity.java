/*
 * Persists one endpoint of a multi-homed group: the name of its access interface and a many-to-one
 * link to the service access point it uses. That link is read and written through the PE interface
 * getter and setter.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "ProvisioningMultiHomedEndPoint")
public class MultiHomedEndPointEntity extends OptimisticEntity {
    @Basic
    private String accessIntfName;

    /**
     * Many endpoints can point to the same service access point. No join column is named, so the
     * provider's default column name is used.
     */
    @ManyToOne
    private ServiceAccessPointEntity svcEP;
    
    public String getAccessIntfName() {
    	return accessIntfName;
    }
    
    public void setAccessIntfName(String itfName) {
    	this.accessIntfName=itfName;
    }
    
    public ServiceAccessPointEntity getPEInterface() {
    	return svcEP;
    }

    public void setPEInterface(ServiceAccessPointEntity svcEP) {
    	this.svcEP=svcEP;
    }
    
}
