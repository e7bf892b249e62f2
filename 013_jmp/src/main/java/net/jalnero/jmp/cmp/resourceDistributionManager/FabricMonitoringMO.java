/*
 * Serializable snapshot of a node's monitoring figures: role fields, CPU, memory, disk, cluster
 * members, and master and VIP flags, all held as strings. It links back to its FabricNodeMO.
 * Unlike the managed-object classes here, it does not extend AbstractManagedObject. It shares
 * FabricNodeMO's notification destination, topic/CMPDatabaseChange.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class FabricMonitoringMO implements Serializable{
	
	private int id;
	private String name;
	private String moid;
	private String appLogic;
	/**
	 * Field name is capitalised, but the accessors are getDatabase and setDatabase, so bean tools
	 * see a property named database.
	 */
	private String Database;
	private String httpLoadBalancer;
	private String status;
	/**
	 * Usage figures are kept as strings, not numbers; this class does no parsing or range
	 * checking, so whatever format the producer writes is stored as is.
	 */
	private String cpuPct;
	private String memTotal;
	private String memPct;
	private String diskTotal;
	private String diskPct;
	private String nodeDetailsStatus;
	private String clusterMemberIps;
	/**
	 * Flags are stored as strings. Their accessors drop the is prefix (getMaster, getVIP), so bean
	 * introspection sees properties named master and VIP rather than isMaster and isVIP.
	 */
	private String isMaster;
	private String isVIP;
	/**
	 * FabricNodeMO also holds a reference to this object, so the pair can form a cycle. Java
	 * serialisation copes with shared references, but code that walks the object graph recursively
	 * must stop at one side.
	 */
	private FabricNodeMO fabricNodeMo;
	

	public String getVIP() {
		return isVIP;
	}

	public void setVIP(String vIP) {
		isVIP = vIP;
	}

	public String getMaster() {
		return isMaster;
	}

	public void setMaster(String master) {
		this.isMaster = master;
	}

	public String getClusterMemberIps() {
		return clusterMemberIps;
	}

	public void setClusterMemberIps(String clusterMemberIps) {
		this.clusterMemberIps = clusterMemberIps;
	}

	public FabricNodeMO getFabricNodeMo() {
		return fabricNodeMo;
	}

	public void setFabricNodeMo(FabricNodeMO fabricNodeMo) {
		this.fabricNodeMo = fabricNodeMo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Spelled getMoid, unlike the getMOID overrides on the managed-object classes, because this
	 * class follows no base-class contract for it.
	 */
	public String getMoid() {
		return moid;
	}

	public void setMoid(String moid) {
		this.moid = moid;
	}

	public String getAppLogic() {
		return appLogic;
	}

	public void setAppLogic(String appLogic) {
		this.appLogic = appLogic;
	}

	public String getDatabase() {
		return Database;
	}

	public void setDatabase(String database) {
		Database = database;
	}

	public String getHttpLoadBalancer() {
		return httpLoadBalancer;
	}

	public void setHttpLoadBalancer(String httpLoadBalancer) {
		this.httpLoadBalancer = httpLoadBalancer;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCpuPct() {
		return cpuPct;
	}

	public void setCpuPct(String cpuPct) {
		this.cpuPct = cpuPct;
	}

	public String getMemTotal() {
		return memTotal;
	}

	public void setMemTotal(String memTotal) {
		this.memTotal = memTotal;
	}

	public String getMemPct() {
		return memPct;
	}

	public void setMemPct(String memPct) {
		this.memPct = memPct;
	}

	public String getDiskTotal() {
		return diskTotal;
	}

	public void setDiskTotal(String diskTotal) {
		this.diskTotal = diskTotal;
	}

	public String getDiskPct() {
		return diskPct;
	}

	public void setDiskPct(String diskPct) {
		this.diskPct = diskPct;
	}

	public String getNodeDetailsStatus() {
		return nodeDetailsStatus;
	}

	public void setNodeDetailsStatus(String nodeDetailsStatus) {
		this.nodeDetailsStatus = nodeDetailsStatus;
	}
}
