package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.ArrayList;

/**
 * This class defines a drop profile
 * 
 * 
 */
public class DropProfile extends CommonResourceInfo {
	/**
	 * This member defines a drop profile
	 */
	private ArrayList<Integer> fillLevels;
	/**
	 * Fill levels and drop probabilities are separate lists; nothing here keeps their lengths
	 * equal.
	 */
	private ArrayList<Integer> dropProbabilityList;
	/**
	 * Defaults to false until set.
	 */
	private boolean interpolate;

	/**
	 * The method returns fill levels
	 * 
	 * @return a collection of fill levels
	 */
	public ArrayList<Integer> getFillLevels() {
		return fillLevels;
	}

	/**
	 * The method takes a collection of fill levels
	 * 
	 * @param fillLevels
	 *            a collection of fill levels
	 */
	public void setFillLevels(ArrayList<Integer> fillLevels) {
		this.fillLevels = fillLevels;
	}

	/**
	 * The method returns drop probability
	 * 
	 * @return a collection of drop probability
	 */
	public ArrayList<Integer> getDropProbabilityList() {
		return dropProbabilityList;
	}

	/**
	 * The method takes a collection of drop probability
	 * 
	 * @param dropProbabilityList
	 *            a collection of drop probability
	 */
	public void setDropProbabilityList(ArrayList<Integer> dropProbabilityList) {
		this.dropProbabilityList = dropProbabilityList;
	}

	/**
	 * The method returns true or false for the interpolate method
	 * 
	 * @return t/f
	 */
	public boolean getInterpolate() {
		return interpolate;
	}

	/**
	 * The method sets the interpolate method
	 * 
	 * @param interpolate
	 *            t/f
	 */
	public void setInterpolate(boolean interpolate) {
		this.interpolate = interpolate;
	}
}
