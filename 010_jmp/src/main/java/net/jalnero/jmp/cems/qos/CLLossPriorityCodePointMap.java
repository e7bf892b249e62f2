package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The loss priority code point map class defines a loss priority
 * 
 * 
 */
public class CLLossPriorityCodePointMap extends CommonResourceInfo {
	/**
	 * This member defines a loss priority code point map
	 */
	private PLPAction plpAction;
	/**
	 * Each code point list is null until set and returned as the same instance, not a copy.
	 */
	private ArrayList<DSCPType> dscpCodePoints;
	private ArrayList<EXPType> expCodePoints;
	private ArrayList<DOT1PType> dot1pCodePoints;
	private ArrayList<IPPrecedenceType> ipPrecedenceCodePoints;

	/**
	 * The method returns a PLPAction
	 * 
	 * @return plpAction
	 */
	public PLPAction getPlpAction() {
		return plpAction;
	}

	/**
	 * The method sets a PLPAction
	 * 
	 * @param plpAction
	 */
	public void setPlpAction(PLPAction plpAction) {
		this.plpAction = plpAction;
	}

	public Collection<DSCPType> getDscpCodePoints() {
		return dscpCodePoints;
	}

	public void setDscpCodePoints(ArrayList<DSCPType> dscpCodePoints) {
		this.dscpCodePoints = dscpCodePoints;
	}

	public Collection<EXPType> getExpCodePoints() {
		return expCodePoints;
	}

	public void setExpCodePoints(ArrayList<EXPType> expCodePoints) {
		this.expCodePoints = expCodePoints;
	}

	public Collection<DOT1PType> getDot1pCodePoints() {
		return dot1pCodePoints;
	}

	public void setDot1pCodePoints(ArrayList<DOT1PType> dot1pCodePoints) {
		this.dot1pCodePoints = dot1pCodePoints;
	}

	public Collection<IPPrecedenceType> getIpPrecedenceCodePoints() {
		return ipPrecedenceCodePoints;
	}

	public void setIpPrecedenceCodePoints(
			ArrayList<IPPrecedenceType> ipPrecedenceCodePoints) {
		this.ipPrecedenceCodePoints = ipPrecedenceCodePoints;
	}
}
