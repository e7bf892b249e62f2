/*
 * Mutable holder for one physical entity record: an int id plus nine text attributes, each read
 * and written through a plain getter and setter with no checks, copying or defaults.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters;

public class PhysicalObject {

	/**
	 * Being a primitive, id reads 0 on a record that was never given one, while every String field
	 * stays null until its setter is called.
	 */
	private int id;
	/**
	 * The index is kept as text, so any sorting or matching against another record's
	 * entPhysicalContainedIn compares strings, where "10" sorts before "9".
	 */
	private String entPhysicalIndex;
	private String entPhysicalName;
	private String entPhysicalClass;
	/**
	 * Holds the enclosing entity's index as text; nothing here checks that such a record exists,
	 * so building a containment tree from these records is left to callers.
	 */
	private String entPhysicalContainedIn;
	/**
	 * Kept as text like the other attributes, so an empty or non-numeric position is stored as
	 * given rather than rejected.
	 */
	private String entPhysicalParentRelPos;
	private String entPhysicalSerialNum;
	private String entPhysicalDescr; // description: physical description of
										// the Physical Entity
	private String entPhysicalHardwareRev;
	private String entPhysicalModelName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEntPhysicalClass() {
		return entPhysicalClass;
	}

	public void setEntPhysicalClass(String entPhysicalClass) {
		this.entPhysicalClass = entPhysicalClass;
	}

	public String getEntPhysicalContainedIn() {
		return entPhysicalContainedIn;
	}

	public void setEntPhysicalContainedIn(String entPhysicalContainedIn) {
		this.entPhysicalContainedIn = entPhysicalContainedIn;
	}

	public String getEntPhysicalDescr() {
		return entPhysicalDescr;
	}

	public void setEntPhysicalDescr(String entPhysicalDescr) {
		this.entPhysicalDescr = entPhysicalDescr;
	}

	public String getEntPhysicalHardwareRev() {
		return entPhysicalHardwareRev;
	}

	public void setEntPhysicalHardwareRev(String entPhysicalHardwareRev) {
		this.entPhysicalHardwareRev = entPhysicalHardwareRev;
	}

	public String getEntPhysicalModelName() {
		return entPhysicalModelName;
	}

	public void setEntPhysicalModelName(String entPhysicalModelName) {
		this.entPhysicalModelName = entPhysicalModelName;
	}

	public String getEntPhysicalName() {
		return entPhysicalName;
	}

	public void setEntPhysicalName(String entPhysicalName) {
		this.entPhysicalName = entPhysicalName;
	}

	public String getEntPhysicalParentRelPos() {
		return entPhysicalParentRelPos;
	}

	public void setEntPhysicalParentRelPos(String entPhysicalParentRelPos) {
		this.entPhysicalParentRelPos = entPhysicalParentRelPos;
	}

	public String getEntPhysicalSerialNum() {
		return entPhysicalSerialNum;
	}

	public void setEntPhysicalSerialNum(String entPhysicalSerialNum) {
		this.entPhysicalSerialNum = entPhysicalSerialNum;
	}

	public String getEntPhysicalIndex() {
		return entPhysicalIndex;
	}

	public void setEntPhysicalIndex(String entPhysicalIndex) {
		this.entPhysicalIndex = entPhysicalIndex;
	}

}
