/*
 * Holds a drop profile's fill levels, drop probabilities and interpolation flag. The setters keep
 * the caller's list references and the getters return those same lists, so changes made through
 * either side are shared.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;

public class DropProfile extends CommonResourceInfo 
{	
	private ArrayList<Integer> fillLevels;
	
	private ArrayList<Integer> dropProbabilityList;
	
	private boolean interpolate;

	public ArrayList<Integer> getFillLevels() {
		return fillLevels;
	}

	public void setFillLevels(ArrayList<Integer> fillLevels) {
		this.fillLevels = fillLevels;
	}

	public ArrayList<Integer> getDropProbabilityList() {
		return dropProbabilityList;
	}

	public void setDropProbabilityList(ArrayList<Integer> dropProbabilityList) {
		this.dropProbabilityList = dropProbabilityList;
	}

	public boolean getInterpolate() {
		return interpolate;
	}

	public void setInterpolate(boolean value) {
		this.interpolate = value;
	}
}
