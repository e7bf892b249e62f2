/*
 * Holds the probe options of a discovery task: flags for ping, NAT, SNMP and adapter use, the SNMP
 * settings list, an adapter type and a selected id.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;
import java.util.List;

public class DiscoveryProbeBean implements Serializable {

	public DiscoveryProbeBean() {
		super();
	}

	/**
	 * All flags start false, so every flag reads false until its setter is called.
	 */
	boolean usePing = false;
	boolean useNAT = false;
	
	boolean useSnmp = false;
	boolean useAdapter = false;
	public String selectedId;

	List<SnmpBean> Snmps;

	public boolean isUsePing() {
		return usePing;
	}

	public void setUsePing(boolean usePing) {
		this.usePing = usePing;
	}

	public boolean isUseNAT() {
		return useNAT;
	}

	public void setUseNAT(boolean useNAT) {
		this.useNAT = useNAT;
	}

	public boolean isUseSnmp() {
		return useSnmp;
	}

	public void setUseSnmp(boolean useSnmp) {
		this.useSnmp = useSnmp;
	}
	
	private String adapterType;

	public List<SnmpBean> getSnmps() {
		return Snmps;
	}

	public void setSnmps(List<SnmpBean> snmps) {
		Snmps = snmps;
	}

	/**
	 * Each flag except useAdapter has both an is- and a get- accessor reading the same field;
	 * useAdapter has only the get- form.
	 */
	public boolean getUseSnmp() {
		return useSnmp;
	}

	public boolean getUsePing() {
		return usePing;
	}

	public boolean getUseNAT() {
		return useNAT;
	}
	
	public boolean getUseAdapter() {
		return useAdapter;
	}

	public void setUseAdapter(boolean useAdapter) {
		this.useAdapter = useAdapter;
	}

	public String getAdapterType() {
		return adapterType;
	}
	
	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

}
