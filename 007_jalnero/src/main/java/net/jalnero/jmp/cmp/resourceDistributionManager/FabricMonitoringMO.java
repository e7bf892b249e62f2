package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Changes to this object are sent as notifications to the CMPDatabaseChange topic.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class FabricMonitoringMO implements Serializable
{
	private int id;
	private String name;
	private String moid;
	private String appLogic;
	private String Database;
	private String httpLoadBalancer;
	private String status;
	/**
	 * The percentage and total figures are held as strings, so callers must parse them before
	 * doing any arithmetic.
	 */
	private String cpuPct;
	private String memTotal;
	private String memPct;
	private String swapTotal;
	private String swapPct;
	private String diskTotal;
	private String diskPct;
	private String nodeDetailsStatus;
	
	/**
	 * All member IPs are held in one string; the format is set by whoever fills it.
	 */
	private String clusterMemberIps;
	
	/**
	 * These flags are held as strings, not booleans; their getters drop the "is" prefix and are
	 * named getMaster and getVIP.
	 */
	private String isMaster;
	private String isVIP;
	
	public String getVIP() {
		return isVIP;
	}
	public void setVIP(String iSVIP) {
		this.isVIP = iSVIP;
	}
	public String getMaster() {
		return isMaster;
	}
	public void setMaster(String isMaster) {
		this.isMaster = isMaster;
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
	/**
	 * Links back to the node this monitoring record describes; it may be null until set.
	 */
	private FabricNodeMO fabricNodeMo;
	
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
	public String getMoid() {
		return moid;
	}
	public void setMoid(String moid) {
		this.moid = moid;
	}
	/**
	 * @return the appLogic
	 */
	public String getAppLogic() {
		return appLogic;
	}
	/**
	 * @param appLogic the appLogic to set
	 */
	public void setAppLogic(String appLogic) {
		this.appLogic = appLogic;
	}
	/**
	 * @return the database
	 */
	public String getDatabase() {
		// The field is capitalised as Database, so getDatabase and setDatabase are the bean
		// property names.
		return Database;
	}
	/**
	 * @param database the database to set
	 */
	public void setDatabase(String database) {
		Database = database;
	}
	/**
	 * @return the httpLoadBalancer
	 */
	public String getHttpLoadBalancer() {
		return httpLoadBalancer;
	}
	/**
	 * @param httpLoadBalancer the httpLoadBalancer to set
	 */
	public void setHttpLoadBalancer(String httpLoadBalancer) {
		this.httpLoadBalancer = httpLoadBalancer;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the cpuPct
	 */
	public String getCpuPct() {
		return cpuPct;
	}
	/**
	 * @param cpuPct the cpuPct to set
	 */
	public void setCpuPct(String cpuPct) {
		this.cpuPct = cpuPct;
	}
	/**
	 * @return the memTotal
	 */
	public String getMemTotal() {
		return memTotal;
	}
	/**
	 * @param memTotal the memTotal to set
	 */
	public void setMemTotal(String memTotal) {
		this.memTotal = memTotal;
	}
	/**
	 * @return the memPct
	 */
	public String getMemPct() {
		return memPct;
	}
	/**
	 * @param memPct the memPct to set
	 */
	public void setMemPct(String memPct) {
		this.memPct = memPct;
	}
	/**
	 * @return the swapTotal
	 */
	public String getSwapTotal() {
		return swapTotal;
	}
	/**
	 * @param swapTotal the swapTotal to set
	 */
	public void setSwapTotal(String swapTotal) {
		this.swapTotal = swapTotal;
	}
	/**
	 * @return the swapPct
	 */
	public String getSwapPct() {
		return swapPct;
	}
	/**
	 * @param swapPct the swapPct to set
	 */
	public void setSwapPct(String swapPct) {
		this.swapPct = swapPct;
	}
	/**
	 * @return the diskTotal
	 */
	public String getDiskTotal() {
		return diskTotal;
	}
	/**
	 * @param diskTotal the diskTotal to set
	 */
	public void setDiskTotal(String diskTotal) {
		this.diskTotal = diskTotal;
	}
	/**
	 * @return the diskPct
	 */
	public String getDiskPct() {
		return diskPct;
	}
	/**
	 * @param diskPct the diskPct to set
	 */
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
