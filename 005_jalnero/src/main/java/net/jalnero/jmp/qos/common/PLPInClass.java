/*
 * Ties a packet loss priority to a set of code points for a class. Instances are ordered by
 * priority code and tested against other classes or against a single PLPInMarking.
 */
package net.jalnero.jmp.qos.common;

import java.util.List;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class PLPInClass extends GenericManagedObject implements Comparable {

    private PLPActionType plp;
    private byte[] codePoints;

    @Override
    public int compareTo(Object o) {
        // Ordering follows the PLP byte code, so DISCARD (-1) sorts before ANY (0) and HIGH (4)
        // sorts last; an argument that is not a PLPInClass throws ClassCastException.
        PLPInClass plp = (PLPInClass) o;
        if ( getPLP().getType() > plp.getPLP().getType()) return 1;
        if ( getPLP().getType() < plp.getPLP().getType()) return -1;
        return 0;

    }
    public PLPActionType getPLP() {
        return plp;
    }

    public void setPLP(PLPActionType plp) {
        this.plp = plp;
    }

    public byte[] getCodePoints() {
        return codePoints;
    }

    public void setCodePoints(byte[] codePoints) {
        this.codePoints = codePoints;
    }

    public void setCodePoints(List<Byte> codePoints){
        this.codePoints = new byte[codePoints.size()];
        for (int i = 0; i < codePoints.size(); i++){
            this.codePoints[i] = codePoints.get(i);
        }

    }

    /**
     * Requires the same PLP constant and equal array lengths, then checks that each code point
     * here occurs somewhere in the other array. Order is therefore ignored, so {1,2} matches
     * {2,1}.
     */
    public boolean equals(PLPInClass plpInClass){
        if (getPLP() == plpInClass.getPLP()) {
			if (getCodePoints().length == plpInClass.getCodePoints().length) {
				for (int j = 0; j < getCodePoints().length; j++) {
					byte element = getCodePoints()[j];
					boolean matched = false;
					for (int i = 0; i < plpInClass.getCodePoints().length; i++) {
						if (plpInClass.getCodePoints()[i] == element) {
							matched = true;
							break;
						}
					}
					if (!matched) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
    }

    /**
     * True when the PLPs match and the marking's single code point is among these code points; an
     * empty array gives false.
     */
    public boolean matchWith(PLPInMarking plpInClass){
        if (getPLP() == plpInClass.getPLP()) {
			if (getCodePoints().length > 0) {

				for (int j = 0; j < getCodePoints().length; j++) {
					byte element = getCodePoints()[j];
					if (element == plpInClass.getCodePoint()) {
						return true;
					}
				}
				return false;
            } else {
				return false;
			}
		} else {
			return false;
		}
    }

}
