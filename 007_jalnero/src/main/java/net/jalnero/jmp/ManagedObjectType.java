/*
 * Describes a kind of managed object: its own MOID, a name, title and description, the names of
 * the state, RBAC and info managers, a parent type, a selection flag, the mapping entity name and
 * parent attribute, and two paradigm info objects. It is itself an AbstractManagedObject, so
 * equality and hashing come from the MOID, while compareTo orders by title, ignoring case. Apart
 * from toString and compareTo, its methods are plain get/set pairs with no checks.
 */
package net.jalnero.jmp;

import net.jalnero.jmp.cmp.systemService.paradigm.DeviceSpecificConfigGeneratorInfo;
import net.jalnero.jmp.cmp.systemService.paradigm.ObjectDeviceAssocManagerInfo;

public final class ManagedObjectType extends AbstractManagedObject implements
        Comparable<ManagedObjectType> {

	private static final long serialVersionUID = -8550195530096531035L;

    private String moid;

    private String name;
    private String description;
    private String title;
    private String moStateMgrName;
    private String moRbacMgrName;
    private String moInfoMgrName;
    private ManagedObjectType parentMoType;
    private boolean selected=false;
    private String mappingEntityName;  //use to searching the domain filter alias. 
    private String entityParentAttribute; //the parent attribute in mapping entity such as host 
    private ObjectDeviceAssocManagerInfo objDeviceAssocMgrInfo;
    private DeviceSpecificConfigGeneratorInfo dscGeneratorInfo;
    
    // Constructors
    public ManagedObjectType() {

    }
    /**
     * Constructor for ManagedObjectType
     * 
     * @param name
     */
    public ManagedObjectType(String name) {
        // Only the name is set and moid stays null, so the inherited equals treats this instance
        // as equal only to itself until setMOID is called.
        this.name = name;
    }

    @Override
    public String getMOID() {
        return moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Overrides the inherited version, which returns the simple class name; this one returns the
     * stored name, which may be null.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getMoStateMgrName() {
        return moStateMgrName;
    }

    public void setMoStateMgrName(String moStateMgrName) {
        this.moStateMgrName = moStateMgrName;
    }

    public String getMoRbacMgrName() {
        return moRbacMgrName;
    }

    public void setMoRbacMgrName(String moRbacMgrName) {
        this.moRbacMgrName = moRbacMgrName;
    }

    public String getMappingEntityName() {
        return mappingEntityName;
    }

    public void setMappingEntityName(String mappingEntityName) {
        this.mappingEntityName = mappingEntityName;
    }
    
    public String getEntityParentAttribute() {
        return entityParentAttribute;
    }
    
    /**
     * @param entityParentAttribute the parent attribute in mapping entity such as host
     */
    public void setEntityParentAttribute(String entityParentAttribute) {
        this.entityParentAttribute = entityParentAttribute;
    }

    public ManagedObjectType getParentMoType() {
        return parentMoType;
    }

    public void setParentMoType(ManagedObjectType parentMoType) {
        this.parentMoType = parentMoType;
    }
    
    /**
     * Alias of getName; it returns whatever the constructor or setName stored.
     */
    public String getMoTypeName() {
        return this.getName();
    }

    public void setSelected(boolean val) {
        selected = val;
    }

    public boolean getSelected() {
        return selected;
    }
    
    public ObjectDeviceAssocManagerInfo getObjDeviceAssocMgrInfo() {
        return objDeviceAssocMgrInfo;
    }

    public void setObjDeviceAssocMgrInfo(ObjectDeviceAssocManagerInfo objDeviceAssocMgrInfo) {
        this.objDeviceAssocMgrInfo = objDeviceAssocMgrInfo;
    }

    public DeviceSpecificConfigGeneratorInfo getDscGeneratorInfo() {
        return dscGeneratorInfo;
    }

    public void setDscGeneratorInfo(DeviceSpecificConfigGeneratorInfo dscGeneratorInfo) {
        this.dscGeneratorInfo = dscGeneratorInfo;
    }
    
    public String getMoInfoMgrName() {
        return moInfoMgrName;
    }

    public void setMoInfoMgrName(String moInfoMgrName) {
        this.moInfoMgrName = moInfoMgrName;
    }

    /*
	 * To String 
	 */
	@Override
	public String toString() {
		// Covers only the scalar text fields, so two types that differ only in parent, selection
		// flag, mapping entity or info objects print the same.
		return "ManagedObjectType ["+
			"moid=" + moid + 
			", name=" + name + 
			", description=" + description+
			", title=" + title + 
			", moStateMgrName=" + moStateMgrName + 
			", moRbacMgrName=" + moRbacMgrName +
			", moInfoMgrName=" + moInfoMgrName + 
			"]";
	}

    @Override
    public int compareTo(ManagedObjectType motype) {
        // Both titles must be non-null, or a NullPointerException is thrown. For example, "alarm"
        // sorts before "Device". Since equality uses the MOID, two types with the same title
        // compare as 0 but can still be unequal.
        return getTitle().compareToIgnoreCase(motype.getTitle());
    }
}
