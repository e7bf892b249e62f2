/*
 * Serializable base for discovery targets that carries only a target type. Subclasses such as
 * SubnetTargetTO set the type in their constructors, while a plain TargetTO has a null type until
 * setTargetType is called.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public class TargetTO implements Serializable {

    public enum NwdTargetTypeEnum {
        /**
         * toString returns the label, which differs from the constant name for IPRANGE and
         * HOSTNAME, so valueOf cannot parse toString output for those two.
         */
        SEED("SEED"), IPRANGE("IP_RANGE"), SUBNET("SUBNET"), HOSTNAME("HOST_NAME"), MANAGED("MANAGED");
        private final String name;
        private NwdTargetTypeEnum(String name) {
            this.name = name;
        }
        @Override
        public String toString() {
            return this.name;
        }
    }

    private NwdTargetTypeEnum targetType;

    public TargetTO() {
    }

    public NwdTargetTypeEnum getTargetType() {
        return targetType;
    }

    public void setTargetType(NwdTargetTypeEnum nwdTargetType) {
        this.targetType = nwdTargetType;
    }
}
