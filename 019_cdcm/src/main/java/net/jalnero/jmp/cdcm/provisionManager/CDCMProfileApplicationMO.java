/*
 * Extends a template record with the devices whose port associations were removed and the IDs of
 * cancelled jobs, and keeps its own id in a local field. getAuditDetail appends both of these to
 * the template's audit text.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import java.util.Collection;

import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;

public class CDCMProfileApplicationMO extends CDCMTemplateMO {
    /**
     * Public fields, so callers may set them directly without going through the setters.
     */
    public Collection<CDCMDeviceMO> devicesApplied;
    public String jobIds;
    private int id;

    public Collection<CDCMDeviceMO> getDevicesApplied() {
	return devicesApplied;
    }

    public void setDevicesApplied(Collection<CDCMDeviceMO> devicesApplied) {
	this.devicesApplied = devicesApplied;
    }

    public void setJobIds(String jobId) {
	this.jobIds = jobId;
    }

    public String getJobIds() {
	return jobIds;
    }

    /**
     * Stores the id in this class's own field, and getId reads it back from there.
     */
    @Override
    public void setId(int id) {
	this.id = id;
    }

    @Override
    public int getId() {
	return id;
    }

    @Override
    public String getAuditDetail() {
	// Example: base text B, device D1 with ports p1 and p2, and jobIds "5,6" produce "B,Following
	// port associations were removed,Device Name : D1,Ports Applied :,p1,p2,,Job(s) having the
	// following Job ID(s) were cancelled,5,6,". The header is written even when no device lists
	// ports, and devices without ports are left out.
	StringBuffer logDetail = new StringBuffer("");
	String logDetailForTemplate = super.getAuditDetail();
	logDetail.append(logDetailForTemplate);

	if (devicesApplied != null && devicesApplied.size() > 0) {
	    Collection<CDCMDeviceMO> DeviceMOList = devicesApplied;
	    logDetail.append(",Following port associations were removed,");
	    for (CDCMDeviceMO deviceMO : DeviceMOList) {
		if (deviceMO.getPorts() != null && deviceMO.getPorts().size() > 0) {
		    Collection<CDCMPortToProfileMapInfo> ports = deviceMO.getPorts();
		    logDetail.append("Device Name : " + deviceMO.getDeviceName() + ",");
		    logDetail.append("Ports Applied :,");
		    for (CDCMPortToProfileMapInfo port : ports) {
			logDetail.append(port.getPortName());
			logDetail.append(",");
		    }
		}
	    }
	}
	if (jobIds != null) {
	    logDetail.append(",Job(s) having the following Job ID(s) were cancelled,");
	    logDetail.append(jobIds + ",");
	}
	return logDetail.toString();

    }
}
