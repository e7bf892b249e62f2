/*
 * Represents an L3VPN service request that needs no customization. Both hooks are empty, so
 * getServiceXml returns the request as the base class marshals it. Control information, data
 * information and the modification handler are all null.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.L3VPNServiceElementValue;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;

public class L3VPNServiceEntityInterfaceImpl extends ServiceEntityBase implements IServiceEntityInterface
{
  private static final String NET_JUNIPER_JMP_PROVISIONING_DTO = L3VPNServiceElementValue.class.getPackage().getName();
  
  private L3VPNServiceEntityInterfaceImpl() {}
  
  public L3VPNServiceEntityInterfaceImpl(ServiceRequest sr)
  {
    super(sr);
  }
  
  @Override
  public void customizeDeployableEntity() 
  {
    //no customization required.  
  }
  
  @Override
  public void customizeGeneratedXML(Document doc) 
  {
    
  }
 
  
  @Override
  public JAXBContext getJAXBContext() throws JAXBException
  {
    // The context covers the request's package plus the L3VPN element value package, so the
    // embedded payload marshals along with the request.
    return JAXBContext.newInstance(getServiceEntityObject().getClass().getPackage().getName() + 
                                   ":" + NET_JUNIPER_JMP_PROVISIONING_DTO);
  }
  
  @Override
  public ProvisioningPair<String,String> getControlInformation()
  {
    return null;
  }

  @Override
  public ProvisioningPair<String,String> getDataInformation(String deviceId)
  {
    return null;
  }

  @Override
  public Document getServiceXml(DeployableEnumeration action) throws JMPException 
  {
    // With no request the method returns null and builds nothing.
    if(_deployableEntity == null) {return null;}
    return super.getXmlDocument();
  }
  
  @Override
  public IModificationHandler getModificationHandler()
  {
    return null;
  }  
}
