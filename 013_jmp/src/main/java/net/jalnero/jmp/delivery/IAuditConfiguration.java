package net.jalnero.jmp.delivery;

import java.util.Collection;

/** The interface that has to implemented by the Audit module.*/
public interface IAuditConfiguration 
{
     /**
      * Checks the given delivery elements.
      */
     public void audit(Collection<? extends DeliveryElement> elements);
  
}
