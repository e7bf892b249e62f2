/*
 * Contract for a modification helper that takes lists of service extensions for each operation and
 * collects DOM results for each device.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.modify;

import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

public interface ServiceModificationInterface {

   public void prepareSerivceOrder(Map<String, List<String>> map);

   public void setResult(String devID, DOMResult res);
}
