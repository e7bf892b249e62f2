package net.jalnero.jmp.client.model.prestaging.details;

import java.util.ArrayList;

/**
 * Unlike the other domain beans, this one is not Serializable.
 */
public class QoSDomainRewriteRuleBean {

	private String CoSName;
	private String forwardingClass;
	private ArrayList<String> lossPriority;
	private ArrayList<String> EXPMarking;

	/**
	 * The raw ArrayList parameters are stored without copying or type checks, so later edits by
	 * the caller show through, and elements of another type fail only when read as String.
	 */
	public QoSDomainRewriteRuleBean(String coSName, String forwardingClass,
			ArrayList lossPriority, ArrayList EXPMarking) {
		this.CoSName = coSName;
		this.forwardingClass = forwardingClass;
		this.lossPriority = lossPriority;
		this.EXPMarking = EXPMarking;
	}

	/**
	 * @return the coSName
	 */
	public String getCoSName() {
		return CoSName;
	}

	/**
	 * @param coSName
	 *            the coSName to set
	 */
	public void setCoSName(String coSName) {
		CoSName = coSName;
	}

	/**
	 * @return the forwardingClass
	 */
	public String getForwardingClass() {
		return forwardingClass;
	}

	/**
	 * @param forwardingClass
	 *            the forwardingClass to set
	 */
	public void setForwardingClass(String forwardingClass) {
		this.forwardingClass = forwardingClass;
	}

	/**
	 * @return the lossPriority
	 */
	public ArrayList getLossPriority() {
		return lossPriority;
	}

	/**
	 * @param lossPriority
	 *            the lossPriority to set
	 */
	public void setLossPriority(ArrayList lossPriority) {
		this.lossPriority = lossPriority;
	}

	/**
	 * @return the eXPMarking
	 */
	public ArrayList getEXPMarking() {
		return EXPMarking;
	}

	/**
	 * @param eXPMarking
	 *            the eXPMarking to set
	 */
	public void setEXPMarking(ArrayList eXPMarking) {
		EXPMarking = eXPMarking;
	}

}
