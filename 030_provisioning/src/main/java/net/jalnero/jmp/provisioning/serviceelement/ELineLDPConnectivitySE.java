/*
 * Holds the settings of one E-Line pseudowire over LDP on a PE device as a serializable bean.
 * These cover the device reference, endpoint naming and addressing, the northbound interface
 * choice, the virtual circuit id, control-word and encapsulation flags, MTU, the community and a
 * group of "ls"-prefixed interface settings. The class does nothing beyond get and set pairs, so
 * each value is stored exactly as passed, with no range check, defaulting or cross-field check.
 * Primitive fields start at zero and object fields at null until set.
 */
package net.jalnero.jmp.provisioning.serviceelement;

import java.io.Serializable;

import net.jalnero.jmp.provisioning.networkinventory.PEDevice;

/**
 * Java serialization of an instance also serializes the referenced PEDevice, so writing one with a
 * non-null pe succeeds only if that object is serializable. No serialVersionUID is declared, so
 * the runtime derives one from the class structure, and adding or removing fields stops older
 * serialized copies from being read back.
 */
public class ELineLDPConnectivitySE implements Serializable {	
	private PEDevice pe;
	private String   name;              
	private String   address;
	/**
	 * setNbIfType accepts any byte. Nothing here ties this code to which other interface fields
	 * are filled in, so callers must keep them matching.
	 */
	private byte     nbIfType;			// 1:vlan id; 2:protectIf
	private String   psnTunnelEndpoint;
	private String   nbProtectIf;       // ge-1/2/3
	private long     vcid;              // 10
	/**
	 * hasCntrlWord is a byte while controlWorld below is a String. The two are set independently,
	 * and reading one shows only what was set through its own setter.
	 */
	private byte     hasCntrlWord;      // 0
	private String   community;         // l2vpn_elock:target:111:222
	private int      mtu;               //1500
	/**
	 * Like the other byte flags, any value from -128 to 127 is stored unchecked.
	 */
	private byte     encapType;		   //5:ethernet
	private byte     ignoreEncapMismatch; //1    true
	private String   lsProtectIf;           //ge-1/2/3
	private byte     lsIgnoreMtuMismatch;   // 1   true
	private String   lsEndIf;		    //ge-1/2/3.10
	private String   controlWorld;      // 0
	private String   lsName;             // VPWS MPLS LS back-to-back,l2-vpn-id=0
	private String   lsEndIfProtectIf;    // ge-1/2/3
	
	public PEDevice getPEDevice() {
		return pe;
	}

	public void setPEDevice(PEDevice pe) {
		this.pe = pe;
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public byte getNbIfType() {
		return this.nbIfType;
	}

	public void setNbIfType(byte type) {
		this.nbIfType = type;
	}
	
	public String getPsnTunnelEndpoint() {
		return this.psnTunnelEndpoint;
	}

	public void setPsnTunnelEndpoint(String endpoint) {
		this.psnTunnelEndpoint = endpoint;
	}
	
	public String getNbProtectIf() {
		return this.nbProtectIf;
	}

	public void setNbProtectIf(String intf) {
		this.nbProtectIf = intf;
	}
	
	public long getVcid() {
		return this.vcid;
	}

	public void setVcid(long id) {
		this.vcid = id;
	}
	
	public byte getHasCntrlWord() {
		return this.hasCntrlWord;
	}

	public void setHasCntrlWord(byte flag) {
		this.hasCntrlWord = flag;
	}	
	
	public String getCommunity() {
		return this.community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}	
	
	public int getMtu() {
		return this.mtu;
	}

	public void setMtu(int mtu) {
		this.mtu = mtu;
	}
	
	public byte getEncapType() {
		return this.encapType;
	}

	public void setEncapType(byte type) {
		this.encapType = type;
	}
	
	public byte getIgnoreEncapMismatch() {
		return this.ignoreEncapMismatch;
	}

	public void setIgnoreEncapMismatch(byte flag) {
		this.ignoreEncapMismatch = flag;
	}
	
	public String getLsProtectIf() {
		return this.lsProtectIf;
	}

	public void setLsProtectIf(String intf) {
		this.lsProtectIf = intf;
	}
	
	public byte getLsIgnoreMtuMismatch() {
		return this.lsIgnoreMtuMismatch;
	}

	public void setLsIgnoreMtuMismatch(byte flag) {
		this.lsIgnoreMtuMismatch = flag;
	}
	
	public String getLsEndIf() {
		return this.lsEndIf;
	}

	public void setLsEndIf(String intf) {
		this.lsEndIf = intf;
	}	

	public String getControlWorld() {
		return this.controlWorld;
	}

	public void setControlWorld(String flag) {
		this.controlWorld = flag;
	}

	public String getLsName() {
		return this.lsName;
	}

	public void setLsName(String lsname) {
		this.lsName = lsname;
	}
	
	public String getLsEndIfProtectIf() {
		return this.lsEndIfProtectIf;
	}

	public void setLsEndIfProtectIf(String intf) {
		this.lsEndIfProtectIf = intf;
	}
}
