/*
 * Holds one remote neighbor entry as plain serializable state, with a getter and setter per field
 * and no validation or derived logic. Coded values such as the chassis, port and management
 * address subtypes sit beside separately set display strings, and nothing keeps a number and its
 * text in step, so a caller must set both. The entry can also point at a resolved remote device
 * object and an interface index on it; both start unset and are filled independently of the raw
 * neighbor values.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.HashSet;

public class LLDPNeighborTO implements java.io.Serializable {
	
	/**
	 * Defaults to 0 like the other numeric fields, so a stored 0 cannot be told apart from a value
	 * that was never set.
	 */
	private int id=0;
	/**
	 * Kept as long, unlike the int fields, so values past Integer.MAX_VALUE fit without overflow.
	 */
	private long lldpRemTimeMark=0;
	private long lldpRemIndex=0;
	
	private int lldpRemLocalPortNum=0;
	
	private int lldpRemChassisIdSubtype=0;
	private String lldpRemChassisIdSubtypeDisplayString=null;
	private String lldpRemChassisIdIANAAddressFamilyTypeDisplayString=null;
	private String lldpRemChassisId=null;
	
	private int lldpRemPortIdSubtype=0;
	private String lldpRemPortIdSubtypeDisplayString=null;
	private String lldpRemPortIdIANAAddressFamilyTypeDisplayString=null;
	/**
	 * The port ID is held as an int while the chassis ID is a String; any textual form of the port
	 * goes in the display string below.
	 */
	private int lldpRemPortId=0;
	private String lldpRemPortIdDisplayString=null; 
	
	private String lldpRemPortDesc=null;
	private String lldpRemSysName=null;
	private String lldpRemSysDesc=null;
	/**
	 * Starts as an empty set so callers can add to it without a null check, but the setter can
	 * replace it with null.
	 */
	private HashSet<String> lldpRemSysCapSupportedDisplayStrings = new HashSet<String>();
	
	private int lldpRemManAddrSubtype=0;
	private String lldpRemManAddrSubtypeDisplayString=null;
	
	private String lldpRemManAddr=null;
	
	/**
	 * Serializing this object while a device is set requires DeviceTO to be serializable as well,
	 * or writeObject throws NotSerializableException.
	 */
	private DeviceTO remDeviceTO=null;
	/**
	 * Starts at -1 rather than 0 as the other ints do, so a caller can test for -1 to see that no
	 * remote interface has been matched yet.
	 */
	private int remIfIndex=-1;
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getLldpRemTimeMark() {
		return lldpRemTimeMark;
	}

	public void setLldpRemTimeMark(long lldpRemTimeMark) {
		this.lldpRemTimeMark = lldpRemTimeMark;
	}

	public long getLldpRemIndex() {
		return lldpRemIndex;
	}

	public void setLldpRemIndex(long lldpRemIndex) {
		this.lldpRemIndex = lldpRemIndex;
	}

	/**
	 * Only links the object; remIfIndex is set separately and is not checked against this device.
	 */
	public void setRemDeviceTO(DeviceTO remDeviceTO) {
		this.remDeviceTO = remDeviceTO;
	}

	public DeviceTO getRemDeviceTO() {
		return remDeviceTO;
	}


	public void setRemIfIndex(int remIfIndex) {
		this.remIfIndex = remIfIndex;
	}

	public int getRemIfIndex() {
		return remIfIndex;
	}

	public String getLldpRemChassisId() {
		return lldpRemChassisId;
	}

	public void setLldpRemChassisId(String lldpRemChassisId) {
		this.lldpRemChassisId = lldpRemChassisId;
	}

	public int getLldpRemChassisIdSubtype() {
		return lldpRemChassisIdSubtype;
	}

	public void setLldpRemChassisIdSubtype(int lldpRemChassisIdSubtype) {
		this.lldpRemChassisIdSubtype = lldpRemChassisIdSubtype;

	}

	public String getLldpRemChassisIdSubtypeDisplayString() {
		return lldpRemChassisIdSubtypeDisplayString;
	}

	public void setLldpRemChassisIdSubtypeDisplayString(
			String lldpRemChassisIdSubtypeDisplayString) {
		this.lldpRemChassisIdSubtypeDisplayString = lldpRemChassisIdSubtypeDisplayString;
	}

	public String getLldpRemChassisIdIANAAddressFamilyTypeDisplayString() {
		return lldpRemChassisIdIANAAddressFamilyTypeDisplayString;
	}

	public void setLldpRemChassisIdIANAAddressFamilyTypeDisplayString(
			String lldpRemChassisIdIANAAddressFamilyTypeDisplayString) {
		this.lldpRemChassisIdIANAAddressFamilyTypeDisplayString = lldpRemChassisIdIANAAddressFamilyTypeDisplayString;
	}


	public int getLldpRemLocalPortNum() {
		return lldpRemLocalPortNum;
	}


	public void setLldpRemLocalPortNum(int lldpRemLocalPortNum) {
		this.lldpRemLocalPortNum = lldpRemLocalPortNum;

	}

	public String getLldpRemManAddr() {
		return lldpRemManAddr;
	}

	public void setLldpRemManAddr(String lldpRemManAddr) {
		this.lldpRemManAddr = lldpRemManAddr;
	}

	public int getLldpRemManAddrSubtype() {
		return lldpRemManAddrSubtype;
	}
	public void setLldpRemManAddrSubtype(int lldpRemManAddrSubtype) {
		this.lldpRemManAddrSubtype = lldpRemManAddrSubtype;
	}
	public String getLldpRemManAddrSubtypeDisplayString() {
		return lldpRemManAddrSubtypeDisplayString;
	}

	public void setLldpRemManAddrSubtypeDisplayString(
			String lldpRemManAddrSubtypeDisplayString) {
		this.lldpRemManAddrSubtypeDisplayString = lldpRemManAddrSubtypeDisplayString;

	}

	public String getLldpRemPortDesc() {
		return lldpRemPortDesc;
	}

	public void setLldpRemPortDesc(String lldpRemPortDesc) {
		this.lldpRemPortDesc = lldpRemPortDesc;
	}

	public int getLldpRemPortId() {
		return lldpRemPortId;
	}

	public void setLldpRemPortId(int lldpRemPortId) {
		this.lldpRemPortId = lldpRemPortId;
	}

	public String getLldpRemPortIdDisplayString() {
		return lldpRemPortIdDisplayString;
	}

	public void setLldpRemPortIdDisplayString(String lldpRemPortIdDisplayString) {
		this.lldpRemPortIdDisplayString = lldpRemPortIdDisplayString;
	}

	public int getLldpRemPortIdSubtype() {
		return lldpRemPortIdSubtype;
	}

	public void setLldpRemPortIdSubtype(int lldpRemPortIdSubtype) {
		this.lldpRemPortIdSubtype = lldpRemPortIdSubtype;
	}

	public String getLldpRemPortIdSubtypeDisplayString() {
		return lldpRemPortIdSubtypeDisplayString;
	}

	public void setLldpRemPortIdSubtypeDisplayString(
			String lldpRemPortIdSubtypeDisplayString) {
		this.lldpRemPortIdSubtypeDisplayString = lldpRemPortIdSubtypeDisplayString;
	}

	public String getLldpRemPortIdIANAAddressFamilyTypeDisplayString() {
		return lldpRemPortIdIANAAddressFamilyTypeDisplayString;
	}

	public void setLldpRemPortIdIANAAddressFamilyTypeDisplayString(
			String lldpRemPortIdIANAAddressFamilyTypeDisplayString) {
		this.lldpRemPortIdIANAAddressFamilyTypeDisplayString = lldpRemPortIdIANAAddressFamilyTypeDisplayString;
	}

	/**
	 * Returns the stored set itself, not a copy, so additions or removals by the caller change
	 * this entry.
	 */
	public HashSet<String> getLldpRemSysCapSupportedDisplayStrings() {
		return lldpRemSysCapSupportedDisplayStrings;
	}

	/**
	 * Stores the given set by reference and accepts null, after which the getter returns null
	 * instead of an empty set.
	 */
	public void setLldpRemSysCapSupportedDisplayStrings(
			HashSet<String> lldpRemSysCapSupportedDisplayStrings) {
		this.lldpRemSysCapSupportedDisplayStrings = lldpRemSysCapSupportedDisplayStrings;
	}

	public String getLldpRemSysDesc() {
		return lldpRemSysDesc;
	}

	public void setLldpRemSysDesc(String lldpRemSysDesc) {
		this.lldpRemSysDesc = lldpRemSysDesc;
	}

	public String getLldpRemSysName() {
		return lldpRemSysName;
	}

	public void setLldpRemSysName(String lldpRemSysName) {
		this.lldpRemSysName = lldpRemSysName;
	}

}
