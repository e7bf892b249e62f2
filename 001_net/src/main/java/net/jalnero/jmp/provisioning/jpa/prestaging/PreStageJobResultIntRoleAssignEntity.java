/*
 * JPA entity for one interface role assignment of a pre-staged device, stored in table
 * PreStageJobResultIntRoleAssign on top of PessimisticJobResultEntity. It holds the interface's
 * card, slot, name, address, description, encapsulation, status, speed and role. It also holds
 * VLAN pool profile text and a set of selectable profile entities that are saved and removed with
 * it. The required preStageJobResult link owns the foreign key behind
 * PreStageJobResultEntity.interfaceRoleAssignments, and the one named query reads all assignments
 * of a given parent by its id.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.jpa.PessimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;

@Entity
@Table(name = "PreStageJobResultIntRoleAssign")
@NamedQueries({
                 // Joins both entities in the where clause and returns only the assignment side. A
                 // parent with no assignments yields an empty list.
                 @NamedQuery(name = PreStageJobResultIntRoleAssignEntity.getInterfaceRoleAssignmentssById,
                             query = "SELECT intRoleAssign FROM PreStageJobResultEntity preStageDevice, "
                              + "PreStageJobResultIntRoleAssignEntity intRoleAssign where "
                              + "intRoleAssign.preStageJobResult = preStageDevice and preStageDevice.id = :"
                              +  PreStageJobResultIntRoleAssignEntity.preStageJobResultIdParameter),
              }
            )
@ManagedObject(value = "net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment")
public class PreStageJobResultIntRoleAssignEntity extends PessimisticJobResultEntity {
    // Bind the parent PreStageJobResultEntity's id under this name.
    public static final String preStageJobResultIdParameter  = "preStageJobResultIdParameter";
    public static final String CLASSNAME = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultIntRoleAssignEntity";

    public static final String getInterfaceRoleAssignmentssById = CLASSNAME + ".getInterfaceRoleAssignmentssById";

    // Fields here have package access, so classes in this package can write them without the
    // setters. The role is stored by ordinal, so the order of RoleEnum constants must stay fixed.
    @Basic
    InterfaceRoleAssignment.RoleEnum role;

    public InterfaceRoleAssignment.RoleEnum getRole() {
        return role;
    }

    public void setRole(InterfaceRoleAssignment.RoleEnum oRole) {
        role = oRole;
    }

    @Basic
    String card;

    public String getCard() {
        return card;
    }

    public void setCard(String oCard) {
        card = oCard;
    }

    @Basic
    String slot;

    public String getSlot() {
        return slot;
    }

    public void setSlot(String oSlot) {
        slot = oSlot;
    }

    // Plain text columns, not links to the PreStageJobResultVlanPoolProfileEntity rows in
    // selectableVlanPoolProfiles.
    @Basic
    String vlanPoolProfile;

    public String getVlanPoolProfile() {
        return vlanPoolProfile;
    }

    public void setVlanPoolProfile(String oName) {
        vlanPoolProfile = oName;
    }

    @Basic
    String vlanProfileRangeSet;

    public String getVlanProfileRangeSet() {
        return vlanProfileRangeSet;
    }

    public void setVlanProfileRangeSet(String oName) {
        vlanProfileRangeSet = oName;
    }

    // With neither mappedBy nor a join column, JPA maps this one-way relation through a join table
    // by default. Every operation cascades, so persisting or removing the assignment does the same
    // to its profiles. Duplicates collapse according to the profiles' equals and hashCode.
    @OneToMany(fetch=FetchType.EAGER, cascade={CascadeType.ALL})
    private Set<PreStageJobResultVlanPoolProfileEntity> selectableVlanPoolProfiles;

    public Set<PreStageJobResultVlanPoolProfileEntity> getSelectableVlanPoolProfiles() {
        return selectableVlanPoolProfiles;
    }

    public void setSelectableVlanPoolProfiles(Set<PreStageJobResultVlanPoolProfileEntity> aSelectableVlanPoolProfiles) {
        this.selectableVlanPoolProfiles = aSelectableVlanPoolProfiles;
    }

    @Basic
    String name;

    public String getName() {
        return name;
    }

    public void setName(String oName) {
        name = oName;
    }

    // Kept as a String here, while the other pre-staging entities keep addresses as Long.
    @Basic
    String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String oIpAddress) {
        ipAddress = oIpAddress;
    }

    @Basic
    String interfaceDescription;

    public String getInterfaceDescription() {
        return interfaceDescription;
    }

    public void setInterfaceDescription(String oDescription) {
        interfaceDescription = oDescription;
    }

    // Stored by ordinal as well, so the order of PTPEncapsulationTypes constants matters to
    // existing rows.
    @Basic
    PhysicalTerminationPoint.PTPEncapsulationTypes encapsulation;

    public PhysicalTerminationPoint.PTPEncapsulationTypes getEncapsulation() {
        return encapsulation;
    }

    public void setEncapsulation(PhysicalTerminationPoint.PTPEncapsulationTypes oEncapsulation) {
        encapsulation = oEncapsulation;
    }

    @Basic
    String adminStatus;

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String oAdminStatus) {
        adminStatus = oAdminStatus;
    }

    @Basic
    String operationStatus;

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String oOperationStatus) {
        operationStatus = oOperationStatus;
    }

    // Primitive int, so it reads 0 until set.
    @Basic
    int interfaceSpeed;

    public int getInterfaceSpeed() {
        return interfaceSpeed;
    }

    public void setInterfaceSpeed(int oInterfaceSpeed) {
        interfaceSpeed = oInterfaceSpeed;
    }

    // With optional=false, an assignment without a parent can't be saved. The parent is fetched
    // lazily, so it may be a proxy that loads on first access.
    @ManyToOne(fetch=FetchType.LAZY, optional=false)
    private PreStageJobResultEntity preStageJobResult;
    
    public PreStageJobResultEntity getPreStageJobResult() {
        return preStageJobResult;
    }

    public void setPreStageJobResult(PreStageJobResultEntity entity) {
        this.preStageJobResult = entity;
    }

}
