/*
 * Pairs a packet loss priority with one code point; PLPInClass.matchWith tests these against its
 * code-point set.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class PLPInMarking extends GenericManagedObject {

    private PLPActionType plp;
    private byte codePoint;

    public PLPActionType getPLP() {
        return plp;
    }

    public void setPLP(PLPActionType plp) {
        this.plp = plp;
    }

    public byte getCodePoint() {
        return codePoint;
    }

    public void setCodePoint(byte codePoint) {
        this.codePoint = codePoint;
    }

    /**
     * Equal only when both the PLP constant and the code point are the same.
     */
    public boolean equals(PLPInMarking plpInMarking){
        if (getPLP() == plpInMarking.getPLP()){
            if ( getCodePoint() == plpInMarking.getCodePoint()) return true;
        }
        return false;

}
}
