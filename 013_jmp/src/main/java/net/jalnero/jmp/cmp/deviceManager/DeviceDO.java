/*
 * Holds one managed device's identity, platform, release, connection, cluster and logical-system
 * data as a serializable object, and builds display strings from those fields. Getters carry
 * Sortable and Filterable annotations that map each property to an entity attribute, so several
 * aliases (getOSVersion, getConnectionStatus, getIpAddr, getManagedStatus) expose one field under
 * a second name. getRootLsys and the two connection-type getters reach remote services through a
 * JNDI InitialContext. getRootLsys caches its result, while the connection getters look up the
 * service again on every call. isLsysRootDevice derives its answer by parsing the release string
 * and checking the platform name.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.naming.InitialContext;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * The class extends AbstractManagedObject and overrides its MOID, mapped-ID, name, image, level-2
 * description and audit members; the notification annotation names a change topic as destination.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class DeviceDO extends AbstractManagedObject implements Serializable {
	/**
	 * Fixed so that serialized instances stay compatible; changing it makes earlier serialized
	 * forms fail to deserialize.
	 */
	static final long serialVersionUID = 8369193661705340654L; 

	/**
	 * Stored in the format field next to the free-form formatParams string; this class only reads
	 * and writes them through accessors.
	 */
	public enum DeviceTitleFormat
	{
		DEFAULT,
		LSYSROOT,
		LSYS
	}

	/**
	 * deviceType is a plain String rather than this enum, so callers compare against LSYS.name();
	 * getRootLsys compares exactly, while isLsysDevice ignores case.
	 */
	public enum DeviceTypeEnum{
		LSYS,
    	ROOT
    }
	
	/**
	 * toString returns the lower-case label, so getQLName shows "primary" while name() still gives
	 * "PRIMARY".
	 */
	public enum RedundancyGroupStatusEnum{
		PRIMARY("primary"),
		SECONDARY("secondary");
	
		RedundancyGroupStatusEnum(String status){
			this.status = status;
		}
	
		private final String status;
		
		public String toString(){
			return this.status;
		}
	}
	
	public enum ClusterPeerIdentifierType {
		SERIALNUM,
		UNIQUEID
	}
	
	private String originalPlatform;
	private String deviceFamily;
	private String softwareRelease;
	private String matchingSchema;
	private String platform;
	private String serialNumber;
	/**
	 * Annotations without entityClassName give only an attribute name, while later ones such as
	 * getStatus also name the entity class that holds the attribute.
	 */
	@Sortable(entityAttrName = "deviceFamily")
	@Filterable(entityAttrName = "deviceFamily")
	public String getDeviceFamily() {
		return deviceFamily;
	}
	public void setDeviceFamily(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}
	@Sortable(entityAttrName = "SoftwareRelease")
	@Filterable(entityAttrName = "SoftwareRelease")
	public String getSoftwareRelease() {
		return softwareRelease;
	}
	/**
	 * Alias of getSoftwareRelease with identical annotations, so sorting or filtering on either
	 * maps to the same "SoftwareRelease" attribute.
	 */
	@Sortable(entityAttrName = "SoftwareRelease")
	@Filterable(entityAttrName = "SoftwareRelease")
	public String getOSVersion() {
		return softwareRelease;
	}
	public void setSoftwareRelease(String release) {
		this.softwareRelease = release;
	}
	
	public String getMatchingSchema(){
		return this.matchingSchema;
	}
	
	public void setMatchingSchema(String matchingSchema){
		this.matchingSchema = matchingSchema;
	}
	
	@Sortable(entityAttrName = "platform")
	@Filterable(entityAttrName = "platform")
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public String getOriginalPlatform() {
		return originalPlatform;
	}
	public void setOriginalPlatform(String originalPlatform) {
		this.originalPlatform = originalPlatform;
	}
	
	@Sortable(entityAttrName = "SerialNumber")
	@Filterable(entityAttrName = "SerialNumber")
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * Protected rather than private, so subclasses such as DeviceGroupDO and classes in this
	 * package can read it directly.
	 */
	protected String name;
	private String hostName;
	/**
	 * Points to a DeviceGroupDO, which is itself a DeviceDO with a members collection; nothing
	 * here keeps memberOf and members in step.
	 */
	private DeviceGroupDO memberOf;
	private String status;
	private Integer id;
	private DeviceTitleFormat format;
	private String formatParams;
	private String ipAddr;
	private String devAdmin;
	private String devAdminPasswd;
	private String adapterName;
	/**
	 * Starts as DEVICE_STATE_UNDEF so getConfigStatusDesc and getManagedStatus, which call
	 * toString on it, work before any setter runs; setting it to null makes both throw.
	 */
	private DeviceStateMachineItf.DeviceConfigStatusEnum configStatus = DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_UNDEF;
	private String otp;
	private String clusterUniqueId;
	private String clusterMOId;
	/**
	 * Null until set; getPeerInfo treats null and empty alike.
	 */
	private Collection<DevicePeerDO> peers= null;

	/**
	 * An int, so it defaults to 0; getRootLsys passes it to the device manager to fetch the
	 * hosting root device.
	 */
	private int hostingDeviceId;
	private int lsysCount;
	private DeviceDO rootLsys;
	private String uniqueExternalID;
	private UniqueExternalID deviceUUID;
	public void setRootLsys(DeviceDO rdo) {
		this.rootLsys = rdo;
	}
	
	private Boolean virtualChassisStatus;
	/**
	 * Returns null unless deviceType is exactly "LSYS". Otherwise it returns the cached root, or
	 * on first use looks up the remote device manager and fetches the device by hostingDeviceId.
	 */
	public DeviceDO getRootLsys() {
		if (deviceType == null) return null;
		if (deviceType.equals(DeviceTypeEnum.LSYS.name())==false) return null;
		// Only a non-null result is kept, so a failed or empty lookup is retried on the next call.
		if (rootLsys == null) {
			InitialContext ctxt;
			try {
				ctxt = new InitialContext();
				DeviceManagerItf deviceMgr = (DeviceManagerItf)ctxt
						.lookup("cmp/DeviceManagerEJB/remote");
				if (deviceMgr != null) {
					 rootLsys = deviceMgr.getADeviceById(this.hostingDeviceId);
	             
				}
			} catch (Exception e) {
				// Any failure (naming, cast or remote call) yields null without touching the
				// cache.
				return null;
			}
		}
		
		return rootLsys;
	}
	
	public int getHostingDeviceID() {
		return this.hostingDeviceId;
	}
	
	public void setHostingDeviceID(int did) {
		this.hostingDeviceId = did;
	}
	
	public int getLsysCount() {
		return this.lsysCount;
	}
	
	public void setLsysCount(int n) {
		this.lsysCount = n;
	}
	
	public DeviceTitleFormat getFormat() {
		return format;
	}

	public void setFormat(DeviceTitleFormat format) {
		this.format = format;
	}

	public String getFormatParams() {
		return formatParams;
	}

	public void setFormatParams(String formatParams) {
		this.formatParams = formatParams;
	}
	
	/**
	 * Clamps at zero: a count of 2 decreased by 5 gives -3, which becomes 0. A negative n raises
	 * the count instead.
	 */
	public int decreaseLsysCount(int n) {
		this.lsysCount -= n;
		if (lsysCount < 0) lsysCount = 0;
		return lsysCount;
	}
	
	/**
	 * No clamp here; the sum follows plain int arithmetic and wraps past Integer.MAX_VALUE.
	 */
	public int increaseLsysCount(int n) {
		this.lsysCount += n;
		return lsysCount;
	}

	public String getClusterMOId() {
		return clusterMOId;
	}

	public void setClusterMOId(String clusterMOId) {
		this.clusterMOId = clusterMOId;
	}

	/**
	 * Emits tag-like pairs whose tag names contain spaces; null fields print as "null".
	 * DeviceGroupDO concatenates these strings for its members.
	 */
	public String toString() {

		return "<device name>" + name + "</device name>" + "<device id>" + id
				+ "</device id>" + "<device family>" + deviceFamily
				+ "</device family>" + 
				"<device status>" + status + "</device status>" + 
				"<config status>" + configStatus + "</config status>" + 
				"<platform>" + platform + "</platform>" +
				"<serialNumber>" + serialNumber + "</serialNumber>" +
				"<ip address>" + ipAddr + "</ip address>";
	}

	/**
	 * Only serial number and IP fall back to "None"; other null fields print "null", e.g. "Name:
	 * null, Id: 7, ...".
	 */
	public String getDetailInfo(){
		return "Name: " + name + ", " +
			"Id: " + id + ", " +
			"Family: " + deviceFamily + ", " +
			"Status: " + status + ", " +
			"ConfigStatus: " + configStatus + ", " +
			"Platform: " + platform + ", " +
			"SerialNumber: " + (serialNumber != null ? serialNumber : "None") + ", " +
			"IP: " + (ipAddr != null ? ipAddr : "None");
	}
	
	
	public String getUniqueExternalID() {
		return uniqueExternalID;
	}
	
	public void setUniqueExternalID(String uniqueExternalID){
		this.uniqueExternalID = uniqueExternalID;
	}
	
	@Sortable(entityAttrName = "id")
	@Filterable(entityAttrName = "id")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Both status getters map to the connStatus attribute of the connection-status entity, so
	 * either name sorts and filters the same way.
	 */
	@Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
	@Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
	public String getStatus() {
		return status;
	}

	@Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
	@Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionStatus", entityAttrName = "connStatus")
	public String getConnectionStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdapterName() {
		return adapterName;
	}

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public DeviceStateMachineItf.DeviceConfigStatusEnum getConfigStatus() {
		return configStatus;
	}

	public void setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum configStatus) {
		this.configStatus = configStatus;
	}
	
	@Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
	@Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
	public String getConfigStatusDesc() {
		return getConfigStatus().toString();
	}
	
	@Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
	@Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConfigStatus", entityAttrName = "deviceState")
	public String getManagedStatus(){
		return configStatus.toString();
	}

	public UniqueExternalID getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(UniqueExternalID deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public DeviceGroupDO getMemberOf() {
		return memberOf;
	}

	public void setMemberOf(DeviceGroupDO memberOf) {
		this.memberOf = memberOf;
	}

	/**
	 * @return the name
	 */
	@Override
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @param hostName
	 *            the hostName to set
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/**
	 * getDeviceIP and getIpAddr read the same field, but the only setter is setDeviceIP, so ipAddr
	 * has no matching bean setter.
	 */
	@Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
	@Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
	public String getDeviceIP(){
		return ipAddr;
	}
	
	@Sortable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
	@Filterable(entityClassName = "net.jalnero.jmp.jpa.DeviceConnectionManagement", entityAttrName = "ip")
	public String getIpAddr() {
		return ipAddr;
	}
	
	public void setDeviceIP(String ip){
		this.ipAddr = ip;
	}

	public String getDevAdmin() {
		return devAdmin;
	}

	public void setDevAdmin(String admin) {
		this.devAdmin = admin;
	}
	
	/**
	 * Each call creates a context, looks up the device service and fetches connection info by
	 * getId(). Any exception leaves the empty string, which the display mapping turns into
	 * "Unknown".
	 */
	public String getConnectionType(){
		InitialContext ctxt = null;
		String connectionType = "";
		DeviceConnDO deviceconnectioninfo;
		try {
			ctxt = new InitialContext();
			DeviceServiceItf deviceService  = (DeviceServiceItf) ctxt.lookup("cmp/DeviceServiceEJB/remote");
			deviceconnectioninfo = deviceService.getDeviceConnectionInfo(getId());
			connectionType = deviceconnectioninfo.connectionType();
		} catch (Exception e) {
			// lookup failed; the type stays empty and is shown as unknown
		}
		
		return getConnectionTypeDisplayText(connectionType);
	}
	
	/**
	 * Compares against each ConnectionType name exactly and case-sensitively; e.g. "MASTERBULK"
	 * gives "Bulked Master". Any other value, including "", gives "Unknown".
	 */
	private String getConnectionTypeDisplayText(String connType){
		String connectionType = "";
		if(connType.equals(DeviceConnDO.ConnectionType.REACHABLE.name())){ 		//Reachable Device initiated
			connectionType = "Reachable Device initiated";
		} 
		else if(connType.equals(DeviceConnDO.ConnectionType.UNREACHABLE.name())) { // Unreachable Device initiated
			connectionType = "Unreachable Device initiated";
		}
		else if(connType.equals(DeviceConnDO.ConnectionType.MODELED.name())) {		// Modeled
			connectionType = "Modeled";
		}
		else if(connType.equals(DeviceConnDO.ConnectionType.MASTERBULK.name())) {	// MASTERBULK
			connectionType = "Bulked Master";
		}
		else if(connType.equals(DeviceConnDO.ConnectionType.APPINIT.name()))  {		// Junos Space initiated
			connectionType = "Junos Space initiated";
		}
		else if(connType.equals(DeviceConnDO.ConnectionType.APPINITADAPTERED.name())) { // Junos Space initiated Adaptered
			connectionType = "Junos Space initiated Adaptered";
		}
		else{
			connectionType = "Unknown";
		}
		
		return connectionType;
	}
	
	/**
	 * Same lookup as getConnectionType but returns the raw enum name, or "" when the lookup or
	 * remote call fails.
	 */
	public String getDeviceConnectionType(){
		InitialContext ctxt = null;
		String connectionType = "";
		DeviceConnDO deviceconnectioninfo;
		try {
			ctxt = new InitialContext();
			DeviceServiceItf deviceService  = (DeviceServiceItf) ctxt.lookup("cmp/DeviceServiceEJB/remote");
			deviceconnectioninfo = deviceService.getDeviceConnectionInfo(getId());
			connectionType = deviceconnectioninfo.connectionType();
		} catch (Exception e) {
			// lookup failed; an empty type is returned
		}
		return connectionType;
	}
	
	public String getDevAdminPasswd() {
		return devAdminPasswd;
	}

	public void setDevAdminPasswd(String passwd) {
		this.devAdminPasswd = passwd;
	}
	
	public void setOTP(String p) {
		this.otp = p;
	}
	
	public String getOTP() {
		return this.otp;
	}

	public Boolean getVirtualChassisStatus() {
		return virtualChassisStatus;
	}

	public void setVirtualChassisStatus(Boolean virtualChassisStatus) {
		this.virtualChassisStatus = virtualChassisStatus;
	}

	private String moid = null;
	/**
	 * Separate from deviceUUID; only this uuid feeds getMappedEntityID.
	 */
	private UniqueExternalID uuid;
	String deviceType;
	RedundancyGroupStatusEnum redundancyGroupStatus;
	
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Override
	public String getMOID() {
		return moid;
	}

	public void setUUID(UniqueExternalID uuid) {
		this.uuid =uuid;
	}
	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(uuid);
		return us;
	}

	public String getInterfaces() {
		// Constant-first equals means a null family gives "View" rather than throwing.
		if("screenos".equals(getDeviceFamily())) {
			return "None";
		} else {
			return "View";
		}
	}
	
	/**
	 * Discards its argument, so getInterfaces is always derived from the device family.
	 */
	public void setInterfaces(String interfaces){
	}
	
	@Override
	public String getImageName(){		
		return super.getImageName();		
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	public void setDeviceType(String dt) {
		deviceType = dt;
	}

	public Collection<DevicePeerDO> getPeers() {
		return peers;
	}

	public void setPeers(Collection<DevicePeerDO> peers) {
		this.peers = peers;
	}

	public RedundancyGroupStatusEnum getRedundancyGroupStatus() {
		return redundancyGroupStatus;
	}

	public void setRedundancyGroupStatus(RedundancyGroupStatusEnum redundancyGroupStatus) {
		this.redundancyGroupStatus = redundancyGroupStatus;
	}

	public String getClusterUniqueId() {
		return clusterUniqueId;
	}

	public void setClusterUniqueId(String clusterUniqueId) {
		this.clusterUniqueId = clusterUniqueId;
	}	

	/**
	 * With a redundancy status, name "fw1" and SECONDARY give "fw1 (secondary)"; without one, the
	 * bare name is returned, which may be null.
	 */
	public String getQLName() {
		String returnString = name;
		if(redundancyGroupStatus != null) {
			returnString = name + " (" + redundancyGroupStatus.toString() + ")";
		}
		return returnString;
	}

	/**
	 * With no peers, returns "None" if clusterUniqueId is null and "Unmanaged" otherwise. With
	 * peers, joins their host names with commas and no spaces, e.g. "a,b", in the collection's
	 * iteration order.
	 */
	public String getPeerInfo() {
		if(peers == null || peers.size() == 0) {
			if(this.clusterUniqueId == null) {
				return "None";
			}
			return "Unmanaged";
		}
		boolean addDelimiter = false;
		StringBuffer result = new StringBuffer("");
		for(Iterator iter = peers.iterator();iter.hasNext();) {
			if(addDelimiter) result.append(",");
			DevicePeerDO peer = (DevicePeerDO)iter.next();
			result.append(peer.getHostName());
			addDelimiter = true;
		}
		return result.toString();
	}
	@Override
	public String getLevel2Desc() {
		String desc = "";
		if (null != this.getSoftwareRelease()) {
			desc = desc + "OS Version: " + this.getSoftwareRelease() + "<br>";
		}
		if (null != this.getPlatform()) {
			desc = desc + "Platform: " + this.getPlatform() + "<br>";
		}
		if (null != this.getMatchingSchema()) {
			desc = desc + "Schema Version: " + this.getMatchingSchema() + "<br>";
		}
		return desc;
	}
	
	public boolean isLsysDevice (){
		// Case-insensitive, so "lsys" also counts, unlike the exact check in getRootLsys.
		if (this.getDeviceType()!=null && this.getDeviceType().equalsIgnoreCase("LSYS"))
			return true;
		else
			return false;
	}

	@Override
	public String getAuditDetail(){
		return "Device Name : " + this.name;
	}
	
	/**
	 * True only for the one checked family value, a non-null release and a non-LSYS device. The
	 * release is split on "R", then on "W" if there is no "R", and the part before the first
	 * separator is parsed as a Double.
	 */
	public boolean isLsysRootDevice () {
		// Check Software release
		boolean isLsysRoot = false;
		if(this.getDeviceFamily() != null && this.getDeviceFamily().equals("junos-es") && this.getSoftwareRelease() != null && !isLsysDevice()){
			String[] deviceReleaseStrArray = this.getSoftwareRelease().split("R");
			// A release with neither letter, e.g. "12.1X46", stays one element and yields false. A
			// prefix that is not a number throws NumberFormatException, which is not caught here.
			if(deviceReleaseStrArray.length == 1){
				deviceReleaseStrArray = this.getSoftwareRelease().split("W");
			}
			if(deviceReleaseStrArray.length>1){
				Double majorRelease = new Double(deviceReleaseStrArray[0]);
				// Equivalent to major >= 11.2: "11.4R5" gives 11.4, which qualifies for the four
				// listed platforms.
				if(majorRelease.compareTo(new Double(11.2))==0 || majorRelease.compareTo(new Double(11.2))>0){
					String dplatform = this.getPlatform();
					if(dplatform != null){
						if(dplatform.equalsIgnoreCase("srx5800") || dplatform.equalsIgnoreCase("srx5600") || dplatform.equalsIgnoreCase("srx3600") || dplatform.equalsIgnoreCase("srx3400")){
							isLsysRoot = true;
						}else if(dplatform.equalsIgnoreCase("srx1400")){
							// The fifth platform qualifies only above 11.2: "11.2R1" gives false,
							// while "12.1R1" gives true.
							if(majorRelease.compareTo(new Double(11.2))!=0){
								isLsysRoot = true;
							}
						}
					}
				}
			}
		}
		return isLsysRoot;
	}

	/**
	 * Seven plain string properties set and read only through their accessors; neither toString
	 * nor getDetailInfo includes them.
	 */
	private String injected0;
	private String injected1;
	private String injected2;
	private String injected3;
	private String injected4;
	private String injected5;
	private String injected6;
	
	public String getInjected0() {
		return injected0;
	}
	public void setInjected0(String injected0) {
		this.injected0 = injected0;
	}
	public String getInjected1() {
		return injected1;
	}
	public void setInjected1(String injected1) {
		this.injected1 = injected1;
	}
	public String getInjected2() {
		return injected2;
	}
	public void setInjected2(String injected2) {
		this.injected2 = injected2;
	}
	public String getInjected3() {
		return injected3;
	}
	public void setInjected3(String injected3) {
		this.injected3 = injected3;
	}
	public String getInjected4() {
		return injected4;
	}
	public void setInjected4(String injected4) {
		this.injected4 = injected4;
	}
	public String getInjected5() {
		return injected5;
	}
	public void setInjected5(String injected5) {
		this.injected5 = injected5;
	}
	public String getInjected6() {
		return injected6;
	}
	public void setInjected6(String injected6) {
		this.injected6 = injected6;
	}

	
}
