/*
 * Builds inputVlanMap and outputVlanMap DOM elements and appends them under the first subIntf
 * descendant of a UNI element. An instance describes one UNI by device id, tag mode and VLAN id.
 * isVlanMapNeeded compares two instances, and generateVlanMap writes swap maps on both when their
 * modes match. The static builders end in createVlanMap or createVlanMap2, which make a map
 * element with optional id children followed by an operation element whose single empty child
 * names the operation.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class VlanMapCustomizationHandler {

    /**
     * These fields are public and are set in this code only by the constructor; generateVlanMap
     * reads _uniElement and _vlanId of both instances directly.
     */
    public Long _logicalDeviceId = null;
    public VlanTagType _vlanType = null;
    public String _vlanId = null;
    public Element _uniElement = null;

    /**
     * Appends only an input map that swaps to the other end's VLAN id. No output map is added, and
     * a UNI without subIntf is left unchanged.
     */
    public static void createInputOutputVlanMap(Element uniElement, String otherVlanId, Document doc) {
        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        if (subInterfaceNode != null) {
            subInterfaceNode.appendChild(createInputVlanMap("swap", otherVlanId, doc));
        }
    }

    public VlanTagType getVlanTagType() {
        return this._vlanType;
    }

    public VlanMapCustomizationHandler(String deviceId, Element uniNode) {
        _uniElement = uniNode;
        // deviceId must be a decimal number; otherwise the Long constructor throws
        // NumberFormatException.
        _logicalDeviceId = new Long(deviceId);
        // A null result means none of the tag elements was found, so the mode becomes UNKNOWN with
        // a null id. A port-mode match also gives a null id.
        ProvisioningPair<VlanTagType, String> ppair = VlanTagType.getTagType(uniNode);
        if (ppair != null) {
            _vlanType = ppair.getFirst();
            _vlanId = ppair.getSecond();
        } else {
            _vlanType = VlanTagType.UNKNOWN;
        }
    }

    public String getVlanId() {
        return _vlanId;
    }

    /**
     * Never true when either side is in port mode; otherwise true when the ids differ or the modes
     * differ. Example: 802.1Q 100 against 802.1Q 200 gives true. 802.1Q 100 against QinQ outer 100
     * gives true on the ordinal check. The same mode and id give false.
     */
    public boolean isVlanMapNeeded(VlanMapCustomizationHandler other) {
        if ((this._vlanType != null) && (other._vlanType != null)) {
            if ((this._vlanType == VlanTagType.VLANPORTMODE) || (other._vlanType == VlanTagType.VLANPORTMODE)) {
                return false;
            }
            // This id is null for UNKNOWN; two null ids count as equal.
            if ((this._vlanId == null) ? (other._vlanId != null) : !this._vlanId.equals(other._vlanId)) {
                return true;
            }
            if (this._vlanType.ordinal() != other._vlanType.ordinal()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "DeviceId=" + _logicalDeviceId + ",Vlan_Type=" + _vlanType + ",VlanId=" + _vlanId;
    }

    /**
     * Writes maps only when both modes are the same, and each side gets an input swap to the other
     * side's id. Example: with vh1 at id 100 and vh2 at id 200, vh1 gets an inputVlanMap with
     * vlanId 200 and vh2 one with vlanId 100. Different modes leave the document untouched.
     */
    public static void generateVlanMap(VlanMapCustomizationHandler vh1, VlanMapCustomizationHandler vh2, Document doc) {
        if (vh1._vlanType.ordinal() == vh2._vlanType.ordinal()) {
            createInputOutputVlanMap(vh1._uniElement, vh2._vlanId, doc);
            createInputOutputVlanMap(vh2._uniElement, vh1._vlanId, doc);
        }
    }

    public static void createInputOutputVlanMapDoubleTag(Element uniElement, String svlan, String custvlan, String normvlan, Document doc) {
        // The input pops the outer tag and swaps to normvlan, which createVlanMap2 writes as
        // innerVlanId. The output carries swappush with no ids.
        Element iVlanMap = createVlanMap2("inputVlanMap", "popswap", normvlan, doc);

        Element oVlanMap = createVlanMap("outputVlanMap", "swappush", null, null, doc);

        // item(0) is null when the UNI has no subIntf descendant, so the appendChild calls below
        // need one to exist.
        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        subInterfaceNode.appendChild(iVlanMap);
        subInterfaceNode.appendChild(oVlanMap);
    }

    public static void createInputVlanMap(Element uniElement, Document doc, String operation) {
        Element iVlanMap = createVlanMap2("inputVlanMap", operation, null, doc);

        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        subInterfaceNode.appendChild(iVlanMap);
    }

    /**
     * For a port-mode UNI, the input pushes normvlan as the tag and the output pops it without
     * naming an id.
     */
    public static void createInputOutputVlanMapNoTag(Element uniElement, String normvlan, Document doc) {
        Element iVlanMap = createVlanMap("inputVlanMap", "push", normvlan, doc);

        Element oVlanMap = createVlanMap("outputVlanMap", "pop", null, doc);

        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        subInterfaceNode.appendChild(iVlanMap);
        subInterfaceNode.appendChild(oVlanMap);
    }

    public static void createInputOutputVlanMapSingleTag(Element uniElement, String svlan, String nvlan, Document doc) {
        createInputOutputVlanMap(uniElement, svlan, nvlan, doc);
    }

    /**
     * The input swaps the tag to normVlan and the output swaps it back without an id. Both maps
     * are skipped when there is no subIntf.
     */
    public static void createInputOutputVlanMap(Element uniElement, String serviceVlan, String normVlan, Document doc) {
        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        if (subInterfaceNode != null) {
            subInterfaceNode.appendChild(createInputVlanMap("swap", normVlan, doc));
            subInterfaceNode.appendChild(createOutputVlanMap("swap", null, doc));
        }
    }

    /**
     * Has the same shape as createVlanMap, but the optional id goes into innerVlanId instead of
     * vlanId. Example: (inputVlanMap, popswap, 300) yields inputVlanMap > innerVlanId 300, then
     * operation > popswap.
     */
    public static Element createVlanMap2(String mapType, String operation, String vlanIdValue, Document doc) {
        Element inputVlanMap = doc.createElement(mapType);
        // check for vlanId existence.
        if (vlanIdValue != null) {
            Element vlanId = doc.createElement("innerVlanId");
            Text vlanIdVal = doc.createTextNode(vlanIdValue);

            vlanId.appendChild(vlanIdVal);
            inputVlanMap.appendChild(vlanId);
        }

        Element operationEl = doc.createElement("operation");
        inputVlanMap.appendChild(operationEl);

        // The operation string becomes an element name, so it must be a legal XML name; DOM
        // createElement throws a DOMException for any other string.
        Element swap = doc.createElement(operation);

        // second arg = pop, swap, push,
        // swappush, popswap,swapswap'
        operationEl.appendChild(swap);
        return inputVlanMap;
    }

    /**
     * Yields mapType > optional vlanId text, then operation > an empty element named by operation.
     * When the id is present it always comes before operation.
     */
    public static Element createVlanMap(String mapType, String operation, String vlanIdValue, Document doc) {
        Element inputVlanMap = doc.createElement(mapType);
        // check for vlanId existence.
        if (vlanIdValue != null) {
            Element vlanId = doc.createElement("vlanId");
            Text vlanIdVal = doc.createTextNode(vlanIdValue);

            vlanId.appendChild(vlanIdVal);
            inputVlanMap.appendChild(vlanId);
        }

        Element operationEl = doc.createElement("operation");
        inputVlanMap.appendChild(operationEl);

        Element swap = doc.createElement(operation);

        // second arg = pop, swap, push,
        // swappush, popswap,swapswap'
        operationEl.appendChild(swap);
        return inputVlanMap;
    }

    /**
     * Children appear in the order vlanId (outer), innerVlanId (inner), operation, and each id is
     * left out when null. So (outputVlanMap, swappush, null, null) yields only the operation.
     */
    public static Element createVlanMap(String mapType, String operation, String outervlanIdValue, String innervlanIdValue, Document doc) {
        Element inputVlanMap = doc.createElement(mapType);
        // check for vlanId existence.
        if (outervlanIdValue != null) {
            Element outervlanId = doc.createElement("vlanId");
            Text ovlanIdVal = doc.createTextNode(outervlanIdValue);

            outervlanId.appendChild(ovlanIdVal);
            inputVlanMap.appendChild(outervlanId);
        }

        if (innervlanIdValue != null) {
            Element innervlanId = doc.createElement("innerVlanId");
            Text ilanIdVal = doc.createTextNode(innervlanIdValue);
            innervlanId.appendChild(ilanIdVal);
            inputVlanMap.appendChild(innervlanId);
        }

        Element operationEl = doc.createElement("operation");
        inputVlanMap.appendChild(operationEl);

        Element swap = doc.createElement(operation);

        // second arg = pop, swap, push,
        // swappush, popswap,swapswap'
        operationEl.appendChild(swap);
        return inputVlanMap;
    }

    public static Element createInputVlanMap(String operation, String vlanIdValue, Document doc) {
        return createVlanMap("inputVlanMap", operation, vlanIdValue, doc);
    }

    public static Element createOutputVlanMap(String operation, String vlanIdValue, Document doc) {
        return createVlanMap("outputVlanMap", operation, vlanIdValue, doc);
    }

    public static Element createInputVlanMap(String operation, String outer, String inner, Document doc) {
        return createVlanMap("inputVlanMap", operation, outer, inner, doc);
    }

    public static Element createOutputVlanMap(String operation, String outer, String inner, Document doc) {
        return createVlanMap("outputVlanMap", operation, outer, inner, doc);
    }

    /**
     * This five-argument overload serves 802.1Q UNIs. The input swaps and pushes to outervlan and
     * innervlan, and the output pops and swaps with no ids.
     */
    public static void createInputOutputVlanMapDoubleTag2(Element uniElement, String svlan, String outervlan, String innervlan,
            Document doc) {
        Element iVlanMap = createVlanMap("inputVlanMap", "swappush", outervlan, innervlan, doc);

        Element oVlanMap = createVlanMap("outputVlanMap", "popswap", null, doc);

        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        subInterfaceNode.appendChild(iVlanMap);
        subInterfaceNode.appendChild(oVlanMap);
    }

    /**
     * This six-argument overload serves QinQ UNIs. Both directions use swapswap, and only the
     * input carries the new outer and inner ids.
     */
    public static void createInputOutputVlanMapDoubleTag2(Element uniElement, String svlan, String cvlan, String outer, String inner,
            Document doc) {
        Element iVlanMap = createVlanMap("inputVlanMap", "swapswap", outer, inner, doc);

        Element oVlanMap = createVlanMap("outputVlanMap", "swapswap", null, null, doc);

        Node subInterfaceNode = uniElement.getElementsByTagName("subIntf").item(0);

        subInterfaceNode.appendChild(iVlanMap);
        subInterfaceNode.appendChild(oVlanMap);
    }

    /**
     * Appends one map holding only an operation to the first subIntf, as
     * createInputVlanMap(Element, Document, String) does for the input side.
     */
    public static void createOutputVlanMap(Element uniNode, Document doc, String operation) {
        Element oVlanMap = createVlanMap2("outputVlanMap", operation, null, doc);

        Node subInterfaceNode = uniNode.getElementsByTagName("subIntf").item(0);
        subInterfaceNode.appendChild(oVlanMap);

    }

}
