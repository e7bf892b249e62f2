/*
 * Serializable holder that pairs a CLI command string with an RPC tag element. It also carries a
 * response, a column list, a device family, an OS version and the owning DeviceDO. It has only
 * plain accessors and no logic.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

public class CliRpcMappingMO implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized forms readable while the field layout stays
	 * compatible.
	 */
	private static  final long serialVersionUID = 1L;
	private int id;
	private DeviceDO deviceDO;
	private String clicommand;
	private String rpctagelement;
	private String response;
	private String devFamily;
	private String osVersion;
	private String columnlist;

	public CliRpcMappingMO() {
	}

	public String getDevFamily() {
		return devFamily;
	}

	public void setDevFamily(String devFamily) {
		this.devFamily = devFamily;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}



	public String getClicommand() {
		return this.clicommand;
	}

	public void setClicommand(String clicommand) {
		this.clicommand = clicommand;
	}

	public String getRpctagelement() {
		return this.rpctagelement;
	}

	public void setRpctagelement(String rpctagelement) {
		this.rpctagelement = rpctagelement;
	}


	/**
	 * The bean property is named device, although the field is deviceDO, so property-based access
	 * must use device.
	 */
	public DeviceDO getDevice() {
        return deviceDO;
    }

    public void setDevice(DeviceDO deviceDO) {
        this.deviceDO = deviceDO;
    }

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getColumnlist() {
		return columnlist;
	}

	public void setColumnlist(String columnlist) {
		this.columnlist = columnlist;
	}
}
