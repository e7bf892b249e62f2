/*
 * Holds the service extension IDs of a modification request under each operation name, and merges
 * device results for the Martini case. prepareSerivceOrder loads the operation map, and the ADD
 * and DELETE getters and removers then work on copies of its lists. setResult keeps the DOMResults
 * of each device in arrival order. getValue combines the first two results of a device into one
 * document built on the first.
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
public class SvcMartiniModificationInterfaceImpl implements ServiceModificationInterface {
    private Map<String, List<String>> _svcModMap = new HashMap<String, List<String>>();
    /**
     * Holds each device's results in setResult call order; index 0 is the base document that
     * getValue extends.
     */
    private Map<String, List<DOMResult>> _devResultMap = new HashMap<String, List<DOMResult>>();
    private ServiceDeliveryHelper _helper = null;


    public SvcMartiniModificationInterfaceImpl() {
        _helper = new ServiceDeliveryHelper();
    }

    public ArrayList getDeleteSEs() {
        return new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.DELETE.toString()));
    }

    public ArrayList getAddSEs() {
        return new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.ADD.toString()));
    }

    public void deleteSE4Delete(String seId) {
        ArrayList aList = new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.DELETE.toString()));
        aList.remove(seId);
        _svcModMap.put(ServiceRequestOperationTypes.DELETE.toString(), aList);
        return;
    }

    /**
     * Works like deleteSE4Delete on the ADD entry: it copies the list, drops the first match of
     * seId and puts the copy back, so an ADD entry must exist beforehand.
     */
    public void deleteSE4Add(String seId) {
        ArrayList aList = new ArrayList(_svcModMap.get(ServiceRequestOperationTypes.ADD.toString()));
        aList.remove(seId);
        _svcModMap.put(ServiceRequestOperationTypes.ADD.toString(), aList);
        return;
    }

    @Override
    public void prepareSerivceOrder(Map<String, List<String>> map) {
        // Keys in the given map replace entries with the same key, while keys from earlier calls
        // are kept. The stored lists are the caller's own objects until a delete method swaps in a
        // copy.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry m = (Map.Entry) iter.next();
            System.out.println("Map key=" + (String) m.getKey() + " val" + m.getValue().toString());
            _svcModMap.put((String) m.getKey(), (List<String>) m.getValue());
        }
    }

    @Override
    public void setResult(String devID, DOMResult res) {
        if (null == _devResultMap.get(devID)) {
            ArrayList aList = new ArrayList();
            aList.add(res);
            _devResultMap.put(devID, aList);
        } else {
            ArrayList aList = new ArrayList(_devResultMap.get(devID));
            aList.add(res);
            _devResultMap.put(devID, aList);
        }
    }

    // Merges the interfaces and protocols of the second result into the first one
    public DOMResult getValue(String devID) {
        // Throws if setResult was never called for devID. If there are more than two results, only
        // the first two take part in the merge.
        ArrayList aList = new ArrayList(_devResultMap.get(devID));
        if (1 == aList.size()) {
            return (DOMResult) aList.get(0);
        }
        DOMResult oldRes = (DOMResult) aList.get(0);
        Document resDoc = (Document) oldRes.getNode();
        NodeList list = resDoc.getElementsByTagName("configuration");
        Element top = (Element) list.item(0);

        DOMResult newRes = (DOMResult) aList.get(1);
        Document newDoc = (Document) newRes.getNode();
        NodeList iList = newDoc.getElementsByTagName("interfaces");
        Element interfaces = (Element) iList.item(0);

        // Only the first protocols element found anywhere in the second document is taken,
        // matching how interfaces is picked above.
        NodeList pList = newDoc.getElementsByTagName("protocols");
        Element protocols = (Element) pList.item(0);

        Node dupInterfaces = resDoc.importNode(interfaces, true);
        resDoc.getDocumentElement().appendChild(dupInterfaces);
        Node dupProtocols = resDoc.importNode(protocols, true);
        resDoc.getDocumentElement().appendChild(dupProtocols);
        _helper.dumpDocWithFName(resDoc, "res", false);
        // The merged document is also dumped through the helper under the name "res" before it is
        // returned. The result wraps the document's first child, not the Document node.
        return new DOMResult(resDoc.getFirstChild());
    }
}
