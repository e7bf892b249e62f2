/*
 * Pairs a device id and an interface name with the PIC type found for it, as a plain holder with
 * public fields.
 */
package net.jalnero.jmp.cems.inventory;

public class PICData extends CommonResourceInfo {

    public enum PICTypes {
        NONE("none"),
        EQ("eq"),
        IQ2("iq2"),
        IQ2E("iq2e"),
        UNKNOWN("unknown"),
        ThreeD("3D"),
        MX_XE_3D("MX-XE-3D");

        private final String name;

        private PICTypes(String name) {
            this.name = name;
        }

        /**
         * Gives the display text rather than the constant name, so ThreeD prints "3D".
         */
        @Override
        public String toString() {
            return this.name;
        }

    }

    public int devId;
    public String intfName;
    public PICTypes picType;
}
