/*
 * Classifies a UNI element by the tag element it contains and reads its VLAN id. Each constant
 * supplies a tag name and an id reader. getTagType and getTagEnum scan the constants in
 * declaration order, so port mode is tested before 802.1Q and 802.1Q before QinQ, and the first
 * tag found anywhere below the UNI wins.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities;

import net.jalnero.jmp.provisioning.util.ProvisioningPair;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public enum VlanTagType {
    /**
     * There is no getVlanId override here, so a port-mode match yields a null id.
     */
    VLANPORTMODE {
        @Override
        public String getTagName() {
            return "portBasedIntf";
        }
    },
    VLANDOT1QMODE {
        @Override
        public String getVlanId(Node vlanIdNode) {
            return vlanIdNode.getTextContent();
        }

        @Override
        public String getTagName() {
            return "vlanId";
        }
    },
    VLANQINQMODE {
        @Override
        public String getVlanId(Node vlanIdNode) {
            return vlanIdNode.getTextContent();
        }

        @Override
        public String getTagName() {
            return "outer";
        }
    },
    /**
     * Has neither override, so both lookups skip it. VlanMapCustomizationHandler assigns it when
     * getTagType returns null.
     */
    UNKNOWN;

    protected String getVlanId(Node vlanIdNode) {
        return null;
    }

    protected String getTagName() {
        return null;
    }

    /**
     * Returns the mode with its id. Example: a UNI holding only outer 100 and inner 200 gives
     * (VLANQINQMODE, "100"). Returns null when no tag name is found.
     */
    public static ProvisioningPair<VlanTagType, String> getTagType(Element uniNode) {
        for (VlanTagType stype : VlanTagType.values()) {
            String tagName = stype.getTagName();
            if (tagName != null) {
                Node vlanIdNode = uniNode.getElementsByTagName(tagName).item(0);
                if (vlanIdNode != null) {
                    return new ProvisioningPair<VlanTagType, String>(stype, stype.getVlanId(vlanIdNode));
                }
            }
        }
        return null;
    }

    /**
     * UNKNOWN has a null tag name and is skipped without a DOM lookup; for every other mode, a
     * match returns that mode.
     */
    public static VlanTagType getTagEnum(Element uniNode) {
        for (VlanTagType stype : VlanTagType.values()) {
            if (stype.getTagName() == null) {
                continue;
            }
            Node vlanIdNode = uniNode.getElementsByTagName(stype.getTagName()).item(0);
            if (vlanIdNode != null) {
                return stype;
            }
        }
        return null;
    }
}
