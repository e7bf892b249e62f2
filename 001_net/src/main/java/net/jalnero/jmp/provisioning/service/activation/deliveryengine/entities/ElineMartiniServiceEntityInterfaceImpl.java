/*
 * Builds the device XML for an E-Line LDP service request and adjusts it for VLAN handling.
 * getServiceXml hands off to the base getXmlDocument, which calls customizeDeployableEntity
 * through getServiceEntityObject, marshals the request with the combined JAXB context, and then
 * calls customizeGeneratedXML on the new document. That hook groups UNI elements by device ID and
 * may add a VLAN map between two endpoints. getControlInformation reads the virtual-circuit ID
 * from the document that the base class keeps, so it only finds a value after getServiceXml has
 * built one.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ElineMartiniServiceEntityInterfaceImpl extends ServiceEntityBase implements IServiceEntityInterface 
{
  private static final String NET_JUNIPER_JMP_PROVISIONING_DTO = ELineLDPServiceElementValue.class.getPackage().getName();
  private static final String DEVICE_ID_XPATH = "/*/*/*/deviceID";
  
  private ElineMartiniServiceEntityInterfaceImpl() {}
  
  public ElineMartiniServiceEntityInterfaceImpl(ServiceRequest sr)
  {
    super(sr);
  }
  
  @Override
  public Document getServiceXml(DeployableEnumeration action) throws JMPException 
  {
    // With no request to marshal, the method returns null and nothing is built or cached.
    if(_deployableEntity == null) {return null;}
    return super.getXmlDocument();
  }
  
  @Override
  public IModificationHandler getModificationHandler()
  {
    return null;
  } 

  @Override
  public void customizeDeployableEntity() 
  {
    // The description is copied only when the request has one and the provisioning configuration
    // enables pushing descriptions to devices.
    if(_deployableEntity.getDescription() != null && ProvisioningConfiguration.getInstance().pushDescriptionToDevice())
    {
      this.setDescription(_deployableEntity.getDescription());
    }
  }
  
  /**
   * For each service element, casts the payload to the LDP value and treats the first UNI's
   * interface as Ethernet; a different payload type makes the cast throw. Only a VLAN-based
   * interface gets the description on its sub-interface, and port-based interfaces stay as they
   * are.
   */
  private void setDescription(String description)
  {
    for(ServiceElementType selement : _deployableEntity.getServiceElementList().getServiceElement())
    {
      ELineLDPServiceElementValue ldpval = ELineLDPServiceElementValue.class.cast(selement.getAny());
      // An element with no UNI ends the whole method, so elements after it get no description.
      if(ldpval.getUNI().size() == 0){return;}
      EthernetIntfSEValueType eval =  EthernetIntfSEValueType.class.cast((ldpval.getUNI().get(0).getEtherIntfOrAtmIntfOrSonetIntf()));
      Object tserv = eval.getPortBasedIntfOrVlanBasedIntf();
      if(tserv instanceof VlanBasedIntfType)
      {
        VlanBasedIntfType vl = VlanBasedIntfType.class.cast(tserv);
        StringAttributeType sattr = new StringAttributeType();
        sattr.setValue(description);
        vl.getSubIntf().setDescription(sattr);
      }
    }
  }
    
  @Override
  public void customizeGeneratedXML(Document doc) 
  {
    // A modify request is skipped unless its name contains the force-deploy marker. Create
    // requests, other operation types and forced modifies all go on to the VLAN check.
    if(!_deployableEntity.getName().contains("_forcedeploy_") &&  
       _deployableEntity.getOpType().equals(ServiceRequestOperationTypes.MODIFY.toString()))
    {
      return;
    }
    List<VlanMapCustomizationHandler> vlanHandling = new ArrayList<VlanMapCustomizationHandler>();
    
    try
    {
      // The set removes duplicate device IDs, so each device's UNIs are gathered once even if the
      // ID occurs in several places.
      Set<String> set = new HashSet<String>(SDEXPathHelper.getInstance().getStrings(DEVICE_ID_XPATH, doc));
      for(String el : set)
      {
        StringBuffer sbuffer = new StringBuffer(DEVICE_ID_XPATH);
        sbuffer.append("[.=\"").append(el).append("\"]/../*/UNI");
        for(Element uniEl : SDEXPathHelper.getInstance().evaluateXPathIterator(sbuffer.toString(), doc))
        {
          VlanMapCustomizationHandler cust = new VlanMapCustomizationHandler(el,uniEl);
          // UNIs whose VLAN tag type is UNKNOWN are dropped, so only UNIs with a recognised
          // tagging reach the map decision.
          if(!cust.getVlanTagType().equals(VlanTagType.UNKNOWN))
          {
            vlanHandling.add(new VlanMapCustomizationHandler(el, uniEl));
          }
        }
      }

      //check vlan customization handling
      for(VlanMapCustomizationHandler vh : vlanHandling)
      {
        ServiceDeliveryEngine._engineLogger.info("Customizing & Dumping" + vh.toString());
      }
      //Generate VlanMap
      if(vlanHandling.size() == 2 && vlanHandling.get(0).isVlanMapNeeded(vlanHandling.get(1)))
      {
        VlanMapCustomizationHandler.generateVlanMap(vlanHandling.get(0),vlanHandling.get(1), doc);
        ServiceDeliveryEngine._engineLogger.info("There is a need to do vlanhandling");
      }
     
    }
    catch(XPathExpressionException e)
    {
      // the document is left without vlan customization
    }
  }  
  
  @Override
  public JAXBContext getJAXBContext() throws JAXBException
  {
    // The context joins two packages with a colon, the request's DTO package and the LDP value
    // package, so it can marshal the request together with its embedded payload.
    return JAXBContext.newInstance(getServiceEntityObject().getClass().getPackage().getName() + 
                                   ":" + NET_JUNIPER_JMP_PROVISIONING_DTO);
  }  
  
  @Override
  public ProvisioningPair<String,String> getDataInformation(String deviceId)
  {
    StringBuffer sbuffer = new StringBuffer(DEVICE_ID_XPATH);
    sbuffer.append("[.=\"").append(deviceId).append("\"]/../*/UNI");
    return null;
  }

  /**
   * Points to the virtual-circuit-id under remoteConnection, five levels below the root.
   */
  private static final String VCID_ID_XPATH = "/*/*/*/*/*/remoteConnection/virtual-circuit-id";
  private static final String VCID = "VCID";
  
  @Override
  public ProvisioningPair<String, String> getControlInformation()
  {
    List<String> vcids;
    try
    {
      // Only the first match is returned, paired with the "VCID" key. No match or an XPath error
      // returns null.
      vcids = SDEXPathHelper.getInstance().getStrings(VCID_ID_XPATH, _serviceDocument);
      if(vcids.size() > 0){
        return new ProvisioningPair<String,String>(VCID,vcids.get(0));
      }
      return null;
    }
    catch(XPathExpressionException e)
    {
      return null;
    }
  }
}
