package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.Collection;

/**
 * This class defines a CosSubInterface
 * 
 * 
 */
public class CosSubInterface extends CommonResourceInfo {
	/**
	 * This class defines a CosSubInterface
	 */
	private SchedulerMap schedulerMap;
	private TrafficControlProfile outputTrafficControlProfile;
	/**
	 * Both collections are kept by reference and are null until set.
	 */
	private Collection<BAClassifier> baClassifiers;
	private Collection<RewriteRule> rewriteRules;

	/**
	 * The method returns a scheduler map
	 * 
	 * @return a scheduler map
	 */
	public SchedulerMap getSchedulerMap() {
		return schedulerMap;
	}

	/**
	 * The method sets a scheduler map
	 * 
	 * @param schedulerMap
	 *            a scheduler map
	 */
	public void setSchedulerMap(SchedulerMap schedulerMap) {
		this.schedulerMap = schedulerMap;
	}

	/**
	 * The method returns output traffic control profile
	 * 
	 * @return output traffic control profile
	 */
	public TrafficControlProfile getOutputTrafficControlProfile() {
		return outputTrafficControlProfile;
	}

	/**
	 * The method sets output traffic control profile
	 * 
	 * @param outputTrafficControlProfile
	 *            output traffic control profile
	 */
	public void setOutputTrafficControlProfile(
			TrafficControlProfile outputTrafficControlProfile) {
		this.outputTrafficControlProfile = outputTrafficControlProfile;
	}

	/**
	 * The method returns a collection of BA classifier
	 * 
	 * @return a collection of BA classifier
	 */
	public Collection<BAClassifier> getBaClassifiers() {
		return baClassifiers;
	}

	/**
	 * The method sets a collection of BA classifier
	 * 
	 * @param baClassifiers
	 *            a collection of BA classifier
	 */
	public void setBaClassifiers(Collection<BAClassifier> baClassifiers) {
		this.baClassifiers = baClassifiers;
	}

	/**
	 * The method returns a collection of RewriteRule
	 * 
	 * @return a collection of RewriteRule
	 */
	public Collection<RewriteRule> getRewriteRules() {
		return rewriteRules;
	}

	/**
	 * The method sets a collection of rewrite rule
	 * 
	 * @param rewriteRules
	 *            a collection of rewrite rule
	 */
	public void setRewriteRules(Collection<RewriteRule> rewriteRules) {
		this.rewriteRules = rewriteRules;
	}
}
