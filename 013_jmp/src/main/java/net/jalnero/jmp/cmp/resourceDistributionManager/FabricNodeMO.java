/*
 * Managed-object record for one fabric node. It holds identity and hardware data, traffic
 * counters, management and device network settings, login and ESX host credentials, and the
 * resource teams the node belongs to. Monitoring values are not stored here: getters such as
 * getCpuPct, getStatus and getVIP forward to an attached FabricMonitoringMO and return null when
 * none is attached. getMappedEntityID turns the row id into an external identifier. Name and IP
 * form the audit text.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class FabricNodeMO extends AbstractManagedObject implements Serializable{     
    
	private int id;
	private String name;
	private String moid;
	/**
	 * Field names are capitalised, yet the accessors follow bean naming, so the properties are
	 * hardwareModel, softwareVersion and serialNumber.
	 */
	private String HardwareModel;
	private String SoftwareVersion;
	private String SerialNumber;
	private int cpuType;
	private int deviceConnections;
	/**
	 * Both arrays are stored by reference: the setters keep the caller's array and the getters
	 * return it, so changes on either side show through. Nothing here ties their lengths to each
	 * other or to deviceConnections.
	 */
	private int[] deviceConnLoad;
	private int[] deviceConnIDs;
	/**
	 * Byte counters are longs, so totals above the int limit of about 2.1 billion do not wrap.
	 */
	private long bytesIn;
	private long bytesOut;
	private String ip;
	private String netmask;
	private String gateway;
	private String user;
	/**
	 * Exposed only through getPass and setPass, so the bean property is named pass, not password.
	 */
	private String password;
	/**
	 * Stored and returned by reference. FabricResourceTeamMO also lists its nodes, so membership
	 * is recorded on both sides, and this class does not keep them in step.
	 */
	private Collection<FabricResourceTeamMO> resourceTeams;
	/**
	 * Source for every monitoring getter below; while it is null, each of those getters returns
	 * null.
	 */
	private FabricMonitoringMO fabricMonitoringMO;
	/**
	 * Device-side network settings, kept apart from ip, netmask and gateway. setDevIP,
	 * setDevNetmask and setDevGateway take parameters named like the management ones but write
	 * only these dev fields.
	 */
	private String devNetmask;
	private String devGateway;
	private String host;
	private String devIP;
	private String esxIp;
	private String esxUser;
	private String esxPassword;
	private String esxVmName;
	
	private static final long serialVersionUID = -2964511132472508687l;
	
	public int getId() {
		return id;
	}
	
	public void setId(int i) {
		id = i;
	}
	
    /**
     * Marks name as sortable through the entity attribute "name"; it is the only getter in this
     * class with that annotation.
     */
    @Override
    @Sortable(entityAttrName="name")
	public String getName() {
		return name;
	}
	
	public void setName(String n) {
		name = n;
	}

	@Override
	public String getMOID() {
		return this.moid;
	}
	
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}
	
	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		UniqueExternalID id = new UniqueExternalID();
		id.setCategory(this.getManagedObjectType().toString());
		id.setService("ResourceDistributionManager");
		id.setRowId(this.id);
		Collection<UniqueExternalID> list = new ArrayList();
		list.add(id);
		return list;
	}

	public String getHardwareModel() {
		return HardwareModel;
	}

	public void setHardwareModel(String hardwareModel) {
		HardwareModel = hardwareModel;
	}

	public String getSoftwareVersion() {
		return SoftwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		SoftwareVersion = softwareVersion;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	/**
	 * Monitoring getters have no setters here. The values change only through the attached
	 * FabricMonitoringMO, and a node without one reports null for each.
	 */
	public String getCpuPct() {
		if(fabricMonitoringMO != null){
		 return	fabricMonitoringMO.getCpuPct();
		}
		return null;
	}

	public String getMemTotal() {
		if(fabricMonitoringMO != null){
		return	fabricMonitoringMO.getMemTotal();
		}
		return null;
	}

	public String getMemPct() {
		if(fabricMonitoringMO != null){
		return fabricMonitoringMO.getMemPct();
		}
		return null;
	}

	public String getDiskTotal() {
		if(fabricMonitoringMO != null){
		return fabricMonitoringMO.getDiskTotal();
		}
		return null;
	}

	public String getDiskPct() {
		if(fabricMonitoringMO != null){
		return fabricMonitoringMO.getDiskPct();
		}
		return null;
	}


	public int getCpuType() {
		return cpuType;
	}

	public void setCpuType(int cpuType) {
		this.cpuType = cpuType;
	}

	public int getDeviceConnections() {
		return deviceConnections;
	}

	public void setDeviceConnections(int deviceConnections) {
		this.deviceConnections = deviceConnections;
	}

	public int[] getDeviceConnLoad() {
		return deviceConnLoad;
	}

	public void setDeviceConnLoad(int[] deviceConnLoad) {
		this.deviceConnLoad = deviceConnLoad;
	}

	public int[] getDeviceConnIDs() {
		return deviceConnIDs;
	}

	public void setDeviceConnIDs(int[] deviceConnIDs) {
		this.deviceConnIDs = deviceConnIDs;
	}

	public long getBytesIn() {
		return bytesIn;
	}

	public void setBytesIn(long bytesIn) {
		this.bytesIn = bytesIn;
	}

	public long getBytesOut() {
		return bytesOut;
	}

	public void setBytesOut(long bytesOut) {
		this.bytesOut = bytesOut;
	}
	public String getNodeDetailsStatus() {
		if(fabricMonitoringMO != null){
			return	fabricMonitoringMO.getNodeDetailsStatus();
			}
			return null;
	}
	public String getAppLogic() {
		if(fabricMonitoringMO != null){
		 return	fabricMonitoringMO.getAppLogic();
		}
		return null;
	}
	public String getDatabase() {
		if(fabricMonitoringMO != null){
			 return	fabricMonitoringMO.getDatabase();
			}
			return null;
	}
	public String getHttpLoadBalancer() {
		if(fabricMonitoringMO != null){
			 return	fabricMonitoringMO.getHttpLoadBalancer();
			}
			return null;
	}
	public String getStatus() {
		if(fabricMonitoringMO != null){
			 return	fabricMonitoringMO.getStatus();
			}
			return null;
	}
	public String getClusterMemberIps() {
		if(fabricMonitoringMO != null){
			 return	fabricMonitoringMO.getClusterMemberIps();
			}
			return null;
	}
	public String getMaster() {
		if(fabricMonitoringMO != null){
			 return	fabricMonitoringMO.getMaster();
			}
			return null;
	}
	public String getVIP() {
		if(fabricMonitoringMO != null){
			 return	fabricMonitoringMO.getVIP();
			}
			return null;
	}
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	
	public String getDevIP() {
		return devIP;
	}

	public void setDevIP(String ip) {
		this.devIP = ip;
	}

	public String getDevNetmask() {
		return devNetmask;
	}

	public void setDevNetmask(String netmask) {
		this.devNetmask = netmask;
	}

	public String getDevGateway() {
		return devGateway;
	}

	public void setDevGateway(String gateway) {
		this.devGateway = gateway;
	}
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
	
	public String getPass() {
		return password;
	}

	public void setPass(String passwd) {
		this.password = passwd;
	}
	
	public Collection<FabricResourceTeamMO> getResourceTeams() {
		return resourceTeams;
	}

	public void setResourceTeams(Collection<FabricResourceTeamMO> resourceTeams) {
		this.resourceTeams = resourceTeams;
	}

	public FabricMonitoringMO getFabricNodeMonitoringMO() {
		return fabricMonitoringMO;
	}

	/**
	 * Attaching a monitor makes the forwarding getters read from it at once. The monitor's own
	 * back-reference is not set here, so callers link that side with setFabricNodeMo if they need
	 * it.
	 */
	public void setFabricNodeMonitoringMO(FabricMonitoringMO fabricNodeMonitoringMO) {
		this.fabricMonitoringMO = fabricNodeMonitoringMO;
	}
	
	public String getEsxIp() {
		return esxIp;
	}

	public void setEsxIp(String esxIp) {
		this.esxIp = esxIp;
	}

	public String getEsxUser() {
		return esxUser;
	}

	public void setEsxUser(String esxUser) {
		this.esxUser = esxUser;
	}

	public String getEsxPassword() {
		return esxPassword;
	}

	public void setEsxPassword(String esxPassword) {
		this.esxPassword = esxPassword;
	}

	public String getEsxVmName() {
		return esxVmName;
	}

	public void setEsxVmName(String esxVmName) {
		this.esxVmName = esxVmName;
	}

	@Override
	public String getAuditDetail() {
		// Joins name and IP with a newline; a missing value prints as null. For example, name "n1"
		// with no IP gives "Node Name: n1\nNode IP: null".
		return "Node Name: " + this.getName() + "\nNode IP: " + this.getIp();
	}
}
