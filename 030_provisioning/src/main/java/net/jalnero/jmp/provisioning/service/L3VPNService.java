/*
 * Carries an L3VPN network service's values on top of NetworkService: import and export RT lists,
 * single, hub and spoke RT strings, a route distinguisher, an AS override flag, an OSPF domain id,
 * a BGP maximum prefix count, the access point connectivity type, a dot1q tag and a multihoming
 * flag. Each accessor only reads or writes its own field.
 */
package net.jalnero.jmp.provisioning.service;

import java.util.List;

import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;

public class L3VPNService extends NetworkService {

	private List<String> importRTs;
	private List<String> exportRTs;
	private String rt;
	private String hubRT;
	private String spokeRT;
	private String routeDistinguisher;   
	/**
	 * asOverride and bgpMaxPrefix are wrapper types, so each can be null when never set, unlike
	 * dot1qTag, which reads as 0.
	 */
	private Boolean asOverride;
	private String domainId;
	private Integer bgpMaxPrefix;
	private L3VPNAccesspointConnectivityTypeEnum serviceConnectivityType;
	private int dot1qTag;
	private int port;

	boolean multihoming;

	/**
	 * The OSPF accessors work on the field domainId, so searching for the accessor name will not
	 * lead to the field.
	 */
	public String getOSPFDomainId() {
		return domainId;
	}

	public void setOSPFDomainId(String domainId) {
		this.domainId = domainId;
	}

	public Integer getBGPMaxPrefix() {
		return bgpMaxPrefix;
	}

	public void setBGPMaxPrefix(Integer bgpMaxPrefix) {
		this.bgpMaxPrefix = bgpMaxPrefix;
	}
	
	public Boolean getAsOverride() {
		return asOverride;
	}

	public void setAsOverride(Boolean asOverride) {
		this.asOverride = asOverride;
	}

	public String getRouteDistinguisher() {
		return routeDistinguisher;
	}

	public void setRouteDistinguisher(String routeD) {
		this.routeDistinguisher = routeD;
	}

	public int getDot1qTag() {
		return dot1qTag;
	}

	public void setDot1qTag(int dot1qTag) {
		this.dot1qTag = dot1qTag;
	}

	public List<String> getImportRTs() {
		return importRTs;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show through getImportRTs;
	 * setExportRTs does the same.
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

	public L3VPNAccesspointConnectivityTypeEnum getServiceConnectivityType() {
		return serviceConnectivityType;
	}

	public void setServiceConnectivityType(L3VPNAccesspointConnectivityTypeEnum serviceConnectivityType) {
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
