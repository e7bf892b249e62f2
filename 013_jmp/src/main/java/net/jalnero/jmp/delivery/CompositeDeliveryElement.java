/*
 * Delivery element that groups child delivery elements in a list created on the first add.
 */
package net.jalnero.jmp.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompositeDeliveryElement extends DeliveryElement implements Serializable{

	 private static final long serialVersionUID = -1176277911682828076L;

	/**
	 * Shadows the inherited list of the same name; the add, get and remove methods here use only
	 * this field, and getDeliveryElements returns null before the first add.
	 */
	protected List <DeliveryElement> _deliveryElements;

	public CompositeDeliveryElement() {}

	  
	  public void addDeliveryElement(DeliveryElement de)
	  {
	    if ( _deliveryElements == null )
	    	_deliveryElements = new ArrayList<DeliveryElement>();
	    
	    _deliveryElements.add(de);
	  }
	  
	  
	  public List<DeliveryElement> getDeliveryElements()
	  {
	    return _deliveryElements;
	  }

	  public boolean removeDeliveryElement(DeliveryElement de){
		  if (_deliveryElements!=null){
			  return _deliveryElements.remove(de);
		  }
		  return false;
	  }
}
