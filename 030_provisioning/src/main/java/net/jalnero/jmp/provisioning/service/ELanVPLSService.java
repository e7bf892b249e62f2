/*
 * Carries the values of a network service on top of NetworkService: import and export RT lists,
 * single, hub and spoke RT strings, the normalized VLAN type, the connectivity type, three VLAN
 * tag numbers and a multihoming flag. Every accessor only reads or writes its own field, and none
 * checks or derives a value.
 */
package net.jalnero.jmp.provisioning.service;

import java.util.List;

import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;

public class ELanVPLSService extends NetworkService {

	private static final long serialVersionUID = 8189315719552969976L;
	private List<String> importRTs;
	private List<String> exportRTs;
	private String rt;
	private String hubRT;
	private String spokeRT;
	private NormalizedVlanTypeEnum normalizedVlanType;
	private VPLSServiceConnectivityTypeEnum serviceConnectivityType;
	/**
	 * The tag fields are plain ints, so a tag that was never set reads as 0, not as absent.
	 */
	private int dot1qTag;
	private int qinqOuterTag;
	private int qinqInnerTag;
	/**
	 * Package-private and false until setMultiHoming is called; it is read through getMultiHoming
	 * rather than an is-style getter.
	 */
	boolean multihoming;
	
	public int getDot1qTag() {
		return dot1qTag;
	}

	public void setDot1qTag(int dot1qTag) {
		this.dot1qTag = dot1qTag;
	}

	public int getQinqOuterTag() {
		return qinqOuterTag;
	}

	public void setQinqOuterTag(int qinqOuterTag) {
		this.qinqOuterTag = qinqOuterTag;
	}

	public int getQinqInnerTag() {
		return qinqInnerTag;
	}

	public void setQinqInnerTag(int qinqInnerTag) {
		this.qinqInnerTag = qinqInnerTag;
	}

	public List<String> getImportRTs() {
		return importRTs;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getImportRTs;
	 * the export list behaves the same way.
	 */
	public void setImportRTs(List<String> importRTs) {
		this.importRTs = importRTs;
	}

	public List<String> getExportRTs() {
		return exportRTs;
	}

	public void setExportRTs(List<String> exportRTs) {
		this.exportRTs = exportRTs;
	}
	
	public NormalizedVlanTypeEnum getNormalizedVlanType() {
		return normalizedVlanType;
	}

	public void setNormalizedVlanType(NormalizedVlanTypeEnum normalizedVlanType) {
		this.normalizedVlanType = normalizedVlanType;
	}
	
	public VPLSServiceConnectivityTypeEnum getServiceConnectivityType() {
		return serviceConnectivityType;
	}

	public void setServiceConnectivityType(VPLSServiceConnectivityTypeEnum serviceConnectivityType) {
		this.serviceConnectivityType = serviceConnectivityType;
	}
	
	public String getRT() {
		return rt;
	}

	public void setRT(String rt) {
		this.rt = rt;
	}

	public String getSpokeRT() {
		return spokeRT;
	}

	public void setSpokeRT(String rt) {
		this.spokeRT = rt;
	}

	public String getHubRT() {
		return hubRT;
	}

	public void setHubRT(String rt) {
		this.hubRT = rt;
	}

	public void setMultiHoming(boolean val) {
		this.multihoming = val;
	}
	
	public boolean getMultiHoming() {
		return this.multihoming;
	}
}
