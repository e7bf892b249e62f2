/*
 * Holds the service extension IDs of a modification request under each operation name, and merges
 * device results for the Kompella case. prepareSerivceOrder fills the operation map, and the
 * getters and delete methods then read and update its ADD and DELETE entries. setResult collects
 * DOMResults for each device in call order. getValue merges the interfaces and routing-instances
 * elements of a device's second result into its first result's document.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif.modify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import net.jalnero.jmp.provisioning.service.activation.deliveryif.ServiceDeliveryHelper;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to assist the service delivery interface to prepare a list of to-be-processed service extensions for further
 * invocation processing by splitting original service request into multiple service requests for Service request
 * modification cases
 *
 */
public class SvcKompellaModificationInterfaceImpl implements ServiceModificationInterface {
   /**
    * Maps an operation name, such as the ADD or DELETE string, to service extension IDs; only
    * prepareSerivceOrder and the two delete methods write to it.
    */
   private Map<String, List<String>>  _svcModMap   = new HashMap<String, List<String>>();
   private Map<String, List<DOMResult>> _devResultMap = new HashMap<String, List<DOMResult>>();
   private ServiceDeliveryHelper    _helper      = null;

   public SvcKompellaModificationInterfaceImpl() {
      _helper = new ServiceDeliveryHelper();
   }

   /**
    * Returns a copy, so callers may change it without touching the stored list. A DELETE entry
    * must already exist, because copying a missing (null) entry throws NullPointerException.
    */
   public ArrayList getDeleteSEs() {
      return new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.DELETE.toString()));
   }

   public ArrayList getAddSEs() {
      return new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.ADD.toString()));
   }

   /**
    * Removes the first occurrence of seId from a copy and stores that copy, so the list passed to
    * prepareSerivceOrder is not changed; an ID that is not present leaves the contents as they
    * were.
    */
   public void deleteSE4Delete(String seId) {
      ArrayList aList = new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.DELETE.toString()));
      aList.remove(seId);
      _svcModMap.put(ServiceRequestOperationTypes.DELETE.toString(), aList);
      return;
   }

   public void deleteSE4Add(String seId) {
      ArrayList aList = new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.ADD.toString()));
      aList.remove(seId);
      _svcModMap.put(ServiceRequestOperationTypes.ADD.toString(), aList);
      return;
   }

   @Override
   public void prepareSerivceOrder(Map<String, List<String>> map) {
      Iterator iter = map.entrySet().iterator();
      while (iter.hasNext()) {
         Map.Entry m = (Map.Entry)iter.next();
         System.out.println("Map key=" + (String)m.getKey() + " val" + m.getValue().toString());
         _svcModMap.put((String)m.getKey(), (List<String>)m.getValue());
      }
   }

   @Override
   public void setResult(String devID, DOMResult res) {
      // The first result for a device starts a new list, and later results are appended to a fresh
      // copy, so the order of calls decides which result getValue uses as the base.
      if (null == _devResultMap.get(devID)) {
         ArrayList aList = new ArrayList();
         aList.add(res);
         _devResultMap.put(devID, aList);
      }
      else {
         ArrayList aList = new ArrayList(_devResultMap.get(devID));
         aList.add(res);
         _devResultMap.put(devID, aList);
      }
   }

   /**
    * Needs at least one setResult call for devID, or the copy of the missing list throws. A single
    * result is returned unchanged; otherwise only entries 0 and 1 are read, and entry 0's Document
    * is changed in place.
    */
   public DOMResult getValue(String devID) {
      ArrayList aList = new ArrayList(_devResultMap.get(devID));
      if (1 == aList.size()) {
         return (DOMResult)aList.get(0);
      }
      DOMResult oldRes = (DOMResult)aList.get(0);
      Document resDoc = (Document)oldRes.getNode();
      NodeList list = resDoc.getElementsByTagName("configuration");
      Element top = (Element)list.item(0);

      DOMResult newRes = (DOMResult)aList.get(1);
      Document newDoc = (Document)newRes.getNode();
      NodeList iList = newDoc.getElementsByTagName("interfaces");
      Element interfaces = (Element)iList.item(0);
      
      NodeList pList = newDoc.getElementsByTagName("routing-instances");
      Element protocols = (Element)pList.item(0);

      // importNode makes deep copies owned by resDoc; appendChild would reject nodes owned by
      // newDoc with WRONG_DOCUMENT_ERR.
      Node dupInterfaces = resDoc.importNode(interfaces, true);
      resDoc.getDocumentElement().appendChild(dupInterfaces);
      Node dupProtocols = resDoc.importNode(protocols, true);
      resDoc.getDocumentElement().appendChild(dupProtocols);
      _helper.dumpDocWithFName(resDoc, "res", false);
      return new DOMResult(resDoc.getFirstChild());
   }
}
