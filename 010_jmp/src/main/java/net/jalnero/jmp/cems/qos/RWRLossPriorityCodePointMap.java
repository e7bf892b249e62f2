/*
 * Describes one rewrite entry, pairing a loss priority action with a code point in each of four
 * marking schemes: DSCP, EXP, 802.1p and IP precedence. The fields are plain references with no
 * checks, so any of them may stay null until set.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

public class RWRLossPriorityCodePointMap extends CommonResourceInfo{

    /**
     * PLPAction includes DISCARD with code -1 and ANY with code 0, alongside LOW to HIGH.
     */
    private PLPAction plpAction;
    private DSCPType dscpCodePoint;
    private EXPType expCodePoint;
    private DOT1PType dot1pCodePoint;
	private IPPrecedenceType ipPrecedenceCodePoint;
    
    public PLPAction getPlpAction() {
        return plpAction;
    }
    public void setPlpAction(PLPAction plpAction) {
        this.plpAction = plpAction;
    }
    public DSCPType getDscpCodePoint() {
        return dscpCodePoint;
    }
    public void setDscpCodePoint(DSCPType dscpCodePoint) {
        this.dscpCodePoint = dscpCodePoint;
    }
    public EXPType getExpCodePoint() {
        return expCodePoint;
    }
    public void setExpCodePoint(EXPType expCodePoint) {
        this.expCodePoint = expCodePoint;
    }
    public DOT1PType getDot1pCodePoint() {
        return dot1pCodePoint;
    }
    public void setDot1pCodePoints(DOT1PType dot1pCodePoint) {
        this.dot1pCodePoint = dot1pCodePoint;
    }
    public IPPrecedenceType getIpPrecedenceCodePoint() {
		return ipPrecedenceCodePoint;
	}
	public void setIpPrecedenceCodePoint(IPPrecedenceType ipPrecedenceCodePoint) {
		this.ipPrecedenceCodePoint = ipPrecedenceCodePoint;
	}
}
