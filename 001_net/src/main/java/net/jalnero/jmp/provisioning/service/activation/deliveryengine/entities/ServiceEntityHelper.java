/*
 * Classifies a service request by the payload of its first service element and returns the service
 * type's name. A request with no elements, or whose first payload is null, gives the UNKNOWN name.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import java.util.List;

import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

public class ServiceEntityHelper 
{
  private ServiceRequest _sr;

  public ServiceEntityHelper(ServiceRequest sr)
  {
    _sr = sr;
  }
  
  public String getServiceRequestType()
  {
    List<ServiceElementType> sElementType = _sr.getServiceElementList().getServiceElement();

    if(sElementType.size() == 0)
    {
      return SDEServiceTypes.UNKNOWN.toString();
    }
    
    // Only the first element is inspected, so later elements never change the result.
    ServiceElementType selementType = sElementType.get(0);
    Object obj = selementType.getAny();
    
    if(obj == null)
    {
      return SDEServiceTypes.UNKNOWN.toString();
    }
    
    return SDEServiceTypes.getServiceType(obj).toString(); 
  }
}
