/*
 * Holds the state and behavior shared by service entities: the service request, the last
 * marshalled service document and the devices derived from the request's elements. getXmlDocument
 * fixes the build order. It gets the subclass's JAXB context, fetches the request through
 * getServiceEntityObject (which runs customizeDeployableEntity), marshals into a new document
 * stored in _serviceDocument, and lets the subclass edit it in customizeGeneratedXML.
 * getServiceXml() returns that stored document, so it is null until a build happens.
 * getLogicalDevices rebuilds _sdeDevices from the service elements on each call.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import net.jalnero.jmp.delivery.IServiceFragment;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.activation.exception.DeploymentFailureException;
import net.jalnero.jmp.provisioning.service.activation.cmp.SDEConfigurationServiceHandler;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.QoSServiceDelivery;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEUtility;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEActionEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;

public abstract class ServiceEntityBase 
{
  /**
   * Holds the last document built by getXmlDocument; subclasses read it later, for example to
   * extract control information.
   */
  protected Document _serviceDocument = null;
  protected ServiceRequest _deployableEntity = null;
  protected Collection<SDEDevice> _sdeDevices;
  
  protected ServiceEntityBase() {}
  
  protected Collection<SDEDevice> getDevices()
  {
    return _sdeDevices;
  }
  
  public ServiceRequest getDeployableEntity() {
    return _deployableEntity;
  }
  
  public BigInteger getServiceId()
  {
    return _deployableEntity.getServiceID();
  }
  
  public ServiceEntityBase(ServiceRequest srObj)
  {
    _deployableEntity = srObj;
  }
  
  public abstract void customizeDeployableEntity();
  public abstract void customizeGeneratedXML(Document doc);
 
  public ServiceRequest getServiceEntityObject()
  {
    // Customization runs on every call and changes the request in place before it is returned.
    customizeDeployableEntity();
    return _deployableEntity;
  }
  
  public SDEServiceTypes getServiceType()
  {
    return SDEServiceTypes.getServiceRequestType(_deployableEntity);
  }
  
  public String getServiceName()
  {
    return getServiceType().toString();
  }
  
  public abstract JAXBContext getJAXBContext() throws JAXBException;
  
  //Services that implement service entities should override this.
  public abstract ProvisioningPair<String,String> getControlInformation();
  public abstract ProvisioningPair<String,String> getDataInformation(String deviceId);

  protected Document getXmlDocument() throws JMPException
  {
    try
    {
      Marshaller marshaller = this.getJAXBContext().createMarshaller();    
      // The document is stored before marshalling, so later readers see it even if customization
      // fails.
      _serviceDocument = SDEUtility.getDocument();
      marshaller.marshal(getServiceEntityObject(), _serviceDocument);
      try
      {
        // Customization errors are logged rather than thrown, so the document is returned
        // uncustomized or only partly customized.
        this.customizeGeneratedXML(_serviceDocument);
      }
      catch(Exception ex)
      {
        ServiceDeliveryEngine._engineLogger.error("Issues customizing xml",ex);
      }
      return _serviceDocument;
    }
    catch(JAXBException jaxbEx)
    {
      // JAXB failures become a DeploymentFailureException tagged with the request ID, and any
      // half-built document stays in _serviceDocument.
      DeploymentFailureException ex = new DeploymentFailureException();
      ex.setSRIdentifier( _deployableEntity.getID().toString());
      throw ex;
     }    
  }
  
  public Document getServiceXml() throws JMPException
  {
    return _serviceDocument;
  }
  
  public SDEActionEnumeration getActionType() {
    return SDEActionEnumeration.getActionType(_deployableEntity);
  }
  
  public Collection<SDEDevice> getLogicalDevices(DeployableEnumeration action)
  {
    List<ProvisioningPair<SDEDevice,ServiceElementType>> data = new ArrayList<ProvisioningPair<SDEDevice,ServiceElementType>>();
    boolean qosEnabled = _deployableEntity.getQoSProfile() != null;

    List<ServiceElementType> sElementList = _deployableEntity.getServiceElementList().getServiceElement();
    // The list is replaced on every call, so devices from an earlier call are discarded.
    _sdeDevices = new ArrayList<SDEDevice>();
    for(ServiceElementType el : sElementList)
    {
      // The device ID is parsed as an int, so a non-numeric ID throws NumberFormatException.
      SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(Integer.parseInt(el.getDeviceID()), el.getEntityId(), el.getElementState(),action);
      sdeDevice0.setOperationType(el.getOperation());
      ProvisioningPair<SDEDevice,ServiceElementType> pair = new ProvisioningPair<SDEDevice,ServiceElementType>(sdeDevice0,el); 
      _sdeDevices.add(sdeDevice0);
      data.add(pair);
    }
    
    SDEConfigurationServiceHandler.getDeviceIdMap(_sdeDevices);
    // QoS delivery ports are filled in only when the request has a QoS profile, using the
    // device-to-element pairs collected above.
    if(qosEnabled)
    {
      QoSServiceDelivery.populateDeliveryPorts(data,this);
    }
    return _sdeDevices;
  }
  
  public BigInteger getServiceIdentifier()
  {
    return _deployableEntity.getID();
  }
  
  /**
   * By default no fragments are sent before or after the service; subclasses may override this.
   */
  public List<IServiceFragment> getPreServiceFragment()
  {
    return Collections.emptyList();
  }
  
  public List<IServiceFragment> getPostServiceFragment()
  {
    return Collections.emptyList();
  }
}
