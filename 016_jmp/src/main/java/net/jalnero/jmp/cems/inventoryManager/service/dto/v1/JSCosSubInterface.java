/*
 * Describes the CoS settings of one sub-interface: a scheduler map, an output traffic control
 * profile, BA classifiers and rewrite rules. It has the same scheduler and profile fields as the
 * interface type, plus the classifier and rewrite settings. It has no binding annotations of its
 * own.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

public class JSCosSubInterface extends JSCommonResourceInfo {
	
	private SchedulerMaps.SchedulerMap schedulerMap;
	private TrafficControlProfiles.TrafficControlProfile outputTrafficControlProfile;
	/**
	 * Holds the nested classifier entries directly, not the whole list resource, so no uri or size
	 * travels with them.
	 */
	private Collection<BAClassifiers.BAClassifier> baClassifiers;
	/**
	 * Unlike the classifiers, this holds the whole list type rather than its entries.
	 */
	private RewriteRules rewriteRules;
	
	public SchedulerMaps.SchedulerMap getSchedulerMap() {
		return schedulerMap;
	}
	public void setSchedulerMap(SchedulerMaps.SchedulerMap schedulerMap) {
		this.schedulerMap = schedulerMap;
	}
	public TrafficControlProfiles.TrafficControlProfile getOutputTrafficControlProfile() {
		return outputTrafficControlProfile;
	}
	public void setOutputTrafficControlProfile(
			TrafficControlProfiles.TrafficControlProfile outputTrafficControlProfile) {
		this.outputTrafficControlProfile = outputTrafficControlProfile;
	}
	public Collection<BAClassifiers.BAClassifier> getBaClassifiers() {
		return baClassifiers;
	}
	public void setBaClassifiers(Collection<BAClassifiers.BAClassifier> baClassifiers) {
		this.baClassifiers = baClassifiers;
	}
	public RewriteRules getRewriteRules() {
		return rewriteRules;
	}
	public void setRewriteRules(RewriteRules rewriteRules) {
		this.rewriteRules = rewriteRules;
	}
	
	
	

}
