/*
 * Builds the display record for one device in a functional audit: its name, a topology reported
 * under a display name, a status string and the remote devices it connects to. Each add call
 * creates a child device and raises either the up counter or the down counter, and the count
 * getters return those counters as strings. A status arrives either as a byte, decoded by
 * AuditStatus, or as a string, kept as given.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;

public class FunctionalAuditDevice implements Serializable {
	private static final long serialVersionUID = -2860424433071519760L;
	// maps raw topology names to their display names
	private static Map<String, String> _topoMap; 
	
	public enum TopoEnum {
		P2P("P2P"),
		VPLSFULLMESH("VPLSFULLMESH"),
		HUB("HUB"),
		SPOKE("SPOKE"),
		L3VPNFULLMESH("L3VPNFULLMESH"),
		UNKNOWN("UNKNOWN");
		 
		 
	    private final String name;       
	    
	    private TopoEnum(String s) {
	        name = s;
	    }
	    public String toString() {
	       return name;
	    }
	}
	  
	static{
		_topoMap =  new HashMap<String, String>();
		// Raw and display names differ only for point-to-point, VPLS hub and VPLS spoke; for
		// example, "VPLSHUB" is shown as "HUB".
		_topoMap.put("POINT2POINT", TopoEnum.P2P.toString());
		_topoMap.put("VPLSFULLMESH", TopoEnum.VPLSFULLMESH.toString());
		_topoMap.put("VPLSHUB", TopoEnum.HUB.toString());
		_topoMap.put("VPLSSPOKE", TopoEnum.SPOKE.toString());
		_topoMap.put("L3VPNFULLMESH", TopoEnum.L3VPNFULLMESH.toString());
		
	}
	 
	
	/**
	 * Created on the first add call, so get_remoteDevices returns null for a device with no
	 * remotes.
	 */
	List<FunctionalAuditDevice> _remoteDevices;
	
	private String _topology;
	private String _deviceName;
	private String _status;
	/**
	 * Set when each remote is added and not recomputed if a child's status is changed later
	 * through set_status.
	 */
	private int _remoteSitesUp;
	private int _remoteSitesDown;
	
	public String getTopology() {
		return _topoMap.get(_topology);
	}

	public String get_deviceName() {
		return _deviceName;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String _status) {
		this._status = _status;
	}
	
	public List<FunctionalAuditDevice> get_remoteDevices() {
		return _remoteDevices;
	}

	public FunctionalAuditDevice (String name, String topology, byte status){
		_deviceName = name;
		_topology = topology;
		_status = AuditStatus.getAuditStatusByVal(status);
	}
	
	public FunctionalAuditDevice (String name, String topology, String status){
		_deviceName = name;
		_topology = topology;
		_status = status;
	}
	
		
	/**
	 * A remote counts as up only when AuditStatus decodes its byte to exactly "Up"; any other
	 * decoded status counts as down.
	 */
	public void addRemoteFunctionalAuditDevice(String name, String topology, byte status){
		if(_remoteDevices == null){
			_remoteDevices = new ArrayList<FunctionalAuditDevice>();
		}
				
		if(AuditStatus.getAuditStatusByVal(status).equals("Up")){
			_remoteSitesUp ++;
		}else{
			_remoteSitesDown++;
		}		
		_remoteDevices.add(new FunctionalAuditDevice(name, topology, status));
	}
	
	/**
	 * The sum of both counters; for example, 3 up and 1 down gives "4".
	 */
	public String getNumSites(){
		return (new Integer(_remoteSitesUp + _remoteSitesDown).toString());
	}
	
	public String getNumUpSites(){
		  return (new Integer(_remoteSitesUp).toString());
	}
	
	public String getNumDownSites(){
		  return (new Integer(_remoteSitesDown).toString());
	}
		
	/**
	 * Unlike the byte overload, this counts a remote as up when its status is "SUCCESS" in any
	 * letter case, and it stores that raw string on the child.
	 */
	public void addRemoteFunctionalAuditDevice(String name, String topology, String status){
		if(_remoteDevices == null){
			_remoteDevices = new ArrayList<FunctionalAuditDevice>();
		}
		if(status.equalsIgnoreCase("SUCCESS")){
			_remoteSitesUp ++;
		}else{
			_remoteSitesDown++;
		}
		_remoteDevices.add(new FunctionalAuditDevice(name, topology, status));
	}
}
