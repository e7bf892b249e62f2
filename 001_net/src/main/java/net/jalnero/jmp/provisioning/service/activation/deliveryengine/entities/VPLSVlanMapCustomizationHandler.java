/*
 * Adds VLAN map elements under a UNI element's subIntf so that its traffic is rewritten to one
 * normalized VLAN tagging. The constructor classifies the UNI once through VlanTagType.getTagEnum.
 * Each normalize method branches on that mode, reads the UNI's current tag values and passes them
 * to the static builders in VlanMapCustomizationHandler, which create the nodes in the given
 * document.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VPLSVlanMapCustomizationHandler {

    private Element _uniElement = null;
    private VlanTagType _vTagType = null;

    public VPLSVlanMapCustomizationHandler(Element uniNode) {
        _uniElement = uniNode;
        // The mode is fixed here; both normalize methods branch on this stored value and do not
        // classify the UNI again.
        this._vTagType = VlanTagType.getTagEnum(_uniElement);
    }

    /**
     * Maps any tagging to one VLAN: 802.1Q swaps to vlan, QinQ pops the outer tag and swaps to
     * vlan, and port mode pushes vlan on input and pops it on output.
     */
    public void normalizeTodot1Q(String vlan, Document doc) {
        if (_vTagType.equals(VlanTagType.VLANDOT1QMODE)) {
            String vlanid = _uniElement.getElementsByTagName(_vTagType.getTagName()).item(0).getTextContent();
            VlanMapCustomizationHandler.createInputOutputVlanMapSingleTag(_uniElement, vlanid, vlan, doc);
        } else if (_vTagType.equals(VlanTagType.VLANQINQMODE)) {
            String outer = _uniElement.getElementsByTagName(_vTagType.getTagName()).item(0).getTextContent();
            NodeList innerNodes = _uniElement.getElementsByTagName("inner");
            // With no inner element, inner is null and the map is still built; only an inner
            // element with empty text stops at the return below.
            String inner = innerNodes.getLength() > 0 ? innerNodes.item(0).getTextContent() : null;
            if ("".equals(inner)) {
                return;
            }
            VlanMapCustomizationHandler.createInputOutputVlanMapDoubleTag(_uniElement, outer, inner, vlan, doc);
        } else if (_vTagType.equals(VlanTagType.VLANPORTMODE)) {
            VlanMapCustomizationHandler.createInputOutputVlanMapNoTag(_uniElement, vlan, doc);
        }
    }

    /**
     * The operation is chosen by Java overload selection: the five-argument DoubleTag2 call writes
     * swappush, and the six-argument one writes swapswap.
     */
    public void normalizeToQinQ(String outervlan, String innervlan, Document doc) {
        if (_vTagType.equals(VlanTagType.VLANDOT1QMODE)) {
            String vlanid = _uniElement.getElementsByTagName(_vTagType.getTagName()).item(0).getTextContent();
            VlanMapCustomizationHandler.createInputOutputVlanMapDoubleTag2(_uniElement, vlanid, outervlan, innervlan, doc);
        } else if (_vTagType.equals(VlanTagType.VLANQINQMODE)) {
            String outer = _uniElement.getElementsByTagName(_vTagType.getTagName()).item(0).getTextContent();
            NodeList nll = _uniElement.getElementsByTagName("inner");
            String inner = null;
            if (nll.getLength() == 1) {
                // If inner is there check for existing inner vlanid
                inner = nll.item(0).getTextContent();
                if (inner.equals("")) {
                    return;
                }
            }
            // The six arguments select the swapswap overload. inner stays null when the UNI has
            // zero or several inner elements.
            VlanMapCustomizationHandler.createInputOutputVlanMapDoubleTag2(_uniElement, outer, inner, outervlan, innervlan, doc);
        } else if (_vTagType.equals(VlanTagType.VLANPORTMODE)) {
        }
    }
}
