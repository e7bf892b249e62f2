/*
 * Defines the contract the delivery engine uses for a service entity: identity and type, the
 * devices involved for an action, the generated XML, extra fragments sent before and after it, the
 * action type, a modification handler, and control and data key-value pairs.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.math.BigInteger;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.delivery.IServiceFragment;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEActionEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;

public interface IServiceEntityInterface 
{
    public BigInteger getServiceIdentifier();
    public String getServiceName();
    public SDEServiceTypes getServiceType();
    public Collection<SDEDevice> getLogicalDevices(DeployableEnumeration action);
    /**
     * Builds the service document for the given action.
     */
    public Document getServiceXml(DeployableEnumeration action) throws JMPException;
    /**
     * Returns the document from the last build without rebuilding it, so it can be null before the
     * first build.
     */
    public Document getServiceXml()throws JMPException;
    public List<IServiceFragment> getPreServiceFragment();
    public List<IServiceFragment> getPostServiceFragment();
    public SDEActionEnumeration getActionType(); 
    public IModificationHandler getModificationHandler();
    
    //Return Control and data information of the entity
    public ProvisioningPair<String,String> getControlInformation();
    /**
     * Data information is looked up per device ID, while control information applies to the whole
     * entity.
     */
    public ProvisioningPair<String,String> getDataInformation(String deviceId);
}
