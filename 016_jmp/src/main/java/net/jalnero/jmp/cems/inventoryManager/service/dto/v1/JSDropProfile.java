/*
 * Holds a drop profile's fill levels, drop probabilities and interpolate flag, like the nested XML
 * drop profile entry but without binding annotations.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

public class JSDropProfile extends JSCommonResourceInfo {
	
	private Collection<Integer> fillLevels;
	
	public Collection<Integer> getFillLevels() {
		return fillLevels;
	}

	public void setFillLevels(Collection<Integer> fillLevels) {
		this.fillLevels = fillLevels;
	}

	private Collection<Integer> dropProbabilityList;

	public Collection<Integer> getDropProbabilityList() {
		return dropProbabilityList;
	}

	public void setDropProbabilityList(Collection<Integer> dropProbabilityList) {
		this.dropProbabilityList = dropProbabilityList;
	}
	
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean interpolate;
	
	
	public boolean isInterpolate() {
		return interpolate;
	}

	public void setInterpolate(boolean interpolate) {
		this.interpolate = interpolate;
	}
}
