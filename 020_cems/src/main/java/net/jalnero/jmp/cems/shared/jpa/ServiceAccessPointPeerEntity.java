/*
 * Maps one peering record between two service access points, referring to devices and PTPs by
 * plain int ids instead of entity relations and keeping the local PTP name in the inherited name
 * column. Named queries look peers up by device and PTP name or by device pair, or list them all.
 * Two bulk deletes remove the peers of one device and PTP, or every row.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.metadata.ManagedObject;

/**
 * This entity represents a peer of Service Access Point (SAP). Peers are used to connect two
 * service access points.
 */
@Entity
@NamedQueries({
	// The two delete queries are JPQL bulk operations run with executeUpdate; they bypass the
	// persistence context, so peer entities already loaded stay managed after their rows are gone.
	@NamedQuery(name = ServiceAccessPointPeerEntity.FIND_PEER,
		query = "select p from ServiceAccessPointPeerEntity p where p.name = :name and p.device = :device and p.name = :ptpName"),
	@NamedQuery(name = ServiceAccessPointPeerEntity.FIND_ALL_PEER,
		query = "select p from ServiceAccessPointPeerEntity p"),
	@NamedQuery(name = ServiceAccessPointPeerEntity.FIND_PEER_FOR_DEVICE_PTP,
		query = "select p from ServiceAccessPointPeerEntity p where p.device = :device and p.name = :ptpName"),
	@NamedQuery(name =  ServiceAccessPointPeerEntity.DELETE_PEER_FOR_DEVICE_PTP,
		query = "delete from ServiceAccessPointPeerEntity p where p.device = :device and p.name = :ptpName"),
	@NamedQuery(name = ServiceAccessPointPeerEntity.FIND_PEER_BETWEEN_DEVICES,
		query = "select p from ServiceAccessPointPeerEntity p where p.device = :device and p.peerDevice = :peerDevice"),
	@NamedQuery(name = ServiceAccessPointPeerEntity.DELETE_ALL_PEERS,
		query = "delete from ServiceAccessPointPeerEntity p")
})

@Table(name="ServiceAccessPointPeer",
	uniqueConstraints = @UniqueConstraint(columnNames = {"name", "device", "peerPtpName", "peerDevice"})
)
@ManagedObject("net.jalnero.jmp.cems.resourceModel.ServiceAccessPoint")
public class ServiceAccessPointPeerEntity extends CommonResourceInfoEntity {

	private static final long serialVersionUID = -954201262556643476L;
    // Query names carry the fully qualified class name as prefix, keeping them distinct from other
    // entities' named queries.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity";
    public static final String FIND_PEER = CLASSNAME + ".findPeer";
    public static final String FIND_ALL_PEER = CLASSNAME + ".findAllPeer";
    public static final String FIND_PEER_FOR_DEVICE_PTP = CLASSNAME + ".findPeerOfDevicePtp";
    public static final String DELETE_PEER_FOR_DEVICE_PTP = CLASSNAME + ".deletePeerOfDevicePtp";
    public static final String FIND_PEER_BETWEEN_DEVICES = CLASSNAME + ".findPeerBetweenDevices";
    public static final String DELETE_ALL_PEERS = CLASSNAME + ".deleteAllPeers";

	
    // A plain int column, so no JPA relation ties it to a device entity; rows go away only through
    // these delete queries or explicit removal.
    private int 	device;
    
    // ptpId is not in the unique key, which is name, device, peerPtpName and peerDevice: two rows
    // with equal names and devices but different PTP ids still clash.
    private int 	ptpId;
    
    private int 	peerDevice;
    
    // Like ptpId, not part of the unique key; peerPtpName is.
    private int 	peerPtpId;
    
    private String	peerPtpName;

	public int getDevice() {
		return device;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public int getPtpId() {
		return ptpId;
	}

	public void setPtpId(int ptpId) {
		this.ptpId = ptpId;
	}

	public int getPeerDevice() {
		return peerDevice;
	}

	public void setPeerDevice(int peerDevice) {
		this.peerDevice = peerDevice;
	}

	public int getPeerPtpId() {
		return peerPtpId;
	}

	public void setPeerPtpId(int peerPtpId) {
		this.peerPtpId = peerPtpId;
	}

	public String getPeerPtpName() {
		return peerPtpName;
	}

	public void setPeerPtpName(String peerPtpName) {
		this.peerPtpName = peerPtpName;
	}
}
