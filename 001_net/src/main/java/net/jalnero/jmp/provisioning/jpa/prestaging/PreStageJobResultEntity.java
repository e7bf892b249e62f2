/*
 * JPA entity for one pre-staged device found by a provisioning job, stored in table
 * PreStageJobResult on top of PessimisticJobResultEntity, whose superclasses supply the id and
 * jobInstanceId fields the queries use. The named JPQL queries read rows by job, by job and role,
 * by id or id list, count a job's rows, reset the assignment flag on every row, and delete rows
 * whose job is not in a given list. Each row owns two child collections: loopback candidates,
 * loaded eagerly, and interface role assignments, loaded lazily. Both are linked back through the
 * child's preStageJobResult field.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.PessimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

import org.apache.log4j.Logger;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * Represents a job result describing a pre-staged device.
 */
@Entity
@NamedQueries({@NamedQuery(name = PreStageJobResultEntity.getResultsByJobId,
                            query = "SELECT d FROM PreStageJobResultEntity d where d.jobInstanceId = :" + PreStageJobResultEntity.jobIdParameter),
               @NamedQuery(name = "AssignmentInProgress",
                            query = "SELECT d FROM PreStageJobResultEntity d where d.jobInstanceId = :" + PreStageJobResultEntity.jobIdParameter
                                    + " and d.isAssignmentInProgress = true"),
               @NamedQuery(name = PreStageJobResultEntity.getResultsByJobId_RoleFilter,
                            query = "SELECT d FROM PreStageJobResultEntity d where d.jobInstanceId = :" + PreStageJobResultEntity.jobIdParameter + " and d.role = :roleParameter"),
               @NamedQuery(name = PreStageJobResultEntity.countResultsByJobId,
                            query = "SELECT count(d) FROM PreStageJobResultEntity d where d.jobInstanceId = :" + PreStageJobResultEntity.jobIdParameter),
               @NamedQuery(name = PreStageJobResultEntity.getResultById,
                            query = "SELECT d FROM PreStageJobResultEntity d where d.id = :" + PreStageJobResultEntity.idParameter),
               @NamedQuery(name = PreStageJobResultEntity.getResultsByIds,
                            query = "SELECT d FROM PreStageJobResultEntity d where d.id in (:varList)"),
               @NamedQuery(name = PreStageJobResultEntity.getResultsetByIds,
                            query = "SELECT d FROM PreStageJobResultEntity d where d.id in (:varList)"),
                @NamedQuery(name = "executeUpdateForPrestageEntities",
                             query = "UPDATE PreStageJobResultEntity d SET d.isAssignmentInProgress = false"),
                @NamedQuery(name = "deleteOldPrestagingEntities",
                             query = "DELETE FROM PreStageJobResultEntity d where d.jobInstanceId not in (:varList)")
                
        })
@Table(name = "PreStageJobResult")
@ManagedObject(value = "net.jalnero.jmp.provisioning.networkinventory.PreStageDevice")
public class PreStageJobResultEntity extends PessimisticJobResultEntity {
    private static final Logger log = Logger.getLogger("PreStageJobResultEntity");

    // Name of the parameter the job-based queries bind with ':'; callers must pass this exact
    // string, e.g. setParameter(jobIdParameter, 42) to select the rows of job 42.
    public static final String jobIdParameter  = "jobIdParameter";
    // Bound by getResultById only; the id-list queries use the literal parameter varList instead,
    // which takes a collection for the IN clause.
    public static final String idParameter     = "idParameter";
    
    // Query names are the class name plus a suffix, and the annotation reuses these constants, so
    // a rename keeps both sides in step. AssignmentInProgress, executeUpdateForPrestageEntities
    // and deleteOldPrestagingEntities have no constant and are looked up by their bare strings.
    public static final String CLASSNAME = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageJobResultEntity";
    // The query has no order by, so the job's rows come back in no stated order.
    public static final String getResultsByJobId           = CLASSNAME + ".getResultsByJobId";
    // Besides the job id this query binds the literal parameter roleParameter, which takes a
    // PreStageDevice.RoleEnum value.
    public static final String getResultsByJobId_RoleFilter = CLASSNAME + ".getResultsByJobId_RoleFilter";
    // JPQL count yields a Long, so the single result of this query is a Long.
    public static final String countResultsByJobId        = CLASSNAME + ".countResultsByJobId";
    public static final String getResultById = CLASSNAME + ".getResultById";
    public static final String getResultsByIds = CLASSNAME + ".getResultsByIds";
    // Runs the same query text as getResultsByIds under its own name.
    public static final String getResultsetByIds = CLASSNAME + ".getResultsetByIds";
    
    @Basic
    private String name;

    // Returns deviceName, not the name field. The two match when the value is set through
    // setDeviceName; a value passed only to setName is stored in the name column but is not
    // returned here.
    public String getName() {
        return getDeviceName();
    }

    public void setName(String oName) {
        name = oName;
    }

    @Basic
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }

    // Writes both columns, so setDeviceName("edge1") leaves deviceName and name both "edge1".
    public void setDeviceName(String oName) {
        deviceName = oName;
        setName(oName);
    }
    
    // Primitive, so it reads 0 until set and is never null.
    @Basic
    private int meID;

    public int getMeID() {
        return meID;
    }

    public void setMeID(int meID) {
        this.meID = meID;
    }

    /**
     * field to store LogicalDeviceUUID object, we cannot query it in SQL, but querying
     * using it in memory should work;
     */
    @Lob
    private Serializable cmpLogicalDeviceUUID;
    
    public Serializable getCmpLogicalDeviceUUID() {
        return cmpLogicalDeviceUUID;
    }

    public void setCmpLogicalDeviceUUID(Serializable cmpLogicalDeviceUUID) {
        this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
    }
    
    // With @Basic and no @Enumerated, JPA stores the enum by ordinal, so reordering or inserting
    // RoleEnum constants changes what existing rows mean. The role filter query compares against
    // this column.
    @Basic
    private PreStageDevice.RoleEnum role;

    public PreStageDevice.RoleEnum getRole() {
        return role;
    }

    public void setRole(PreStageDevice.RoleEnum oRole) {
        role = oRole;
    }

    // Also stored by ordinal, so the order of SerRoleEnum constants must stay fixed.
    @Basic
    private PreStageDevice.SerRoleEnum serRole;

    public PreStageDevice.SerRoleEnum getSerRole() {
        return serRole;
    }

    public void setSerRole(PreStageDevice.SerRoleEnum role) {
        this.serRole = role;
    }

    // Starts at -1 for a new instance, so an unset management address reads -1. The
    // loopbackIpAddress field below has no default and reads null.
    @Basic
    private Long managementIpAddress = new Long(-1);

    public Long getManagementIpAddress() {
        return managementIpAddress;
    }

    public void setManagementIpAddress(Long oManagementIpAddress) {
        managementIpAddress = oManagementIpAddress;
    }

    @Basic
    private String deviceFamily;

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String oDeviceFamily) {
        deviceFamily = oDeviceFamily;
    }

    @Basic
    private String loopbackInterfaceName;

    public String getLoopbackInterfaceName() {
        return loopbackInterfaceName;
    }

    public void setLoopbackInterfaceName(String oName) {
        loopbackInterfaceName = oName;
    }

    @Basic
    private Long loopbackIpAddress;

    public Long getLoopbackIpAddress() {
        return loopbackIpAddress;
    }

    public void setLoopbackIpAddress(Long oLoopbackIpAddress) {
        loopbackIpAddress = oLoopbackIpAddress;
    }
    // Kept in column assign. The AssignmentInProgress query selects a job's rows with this flag
    // true. executeUpdateForPrestageEntities has no where clause, so it sets the flag to false on
    // every row of the table.
    @Basic
    @Column(name="assign") private boolean isAssignmentInProgress = false;
    
    public boolean getIsAssignmentInProgress() {
        return isAssignmentInProgress;
    }
    public void setIsAssignmentInProgress(boolean isLS) {
        this.isAssignmentInProgress = isLS;
    }
    
    // Loaded eagerly with the parent, and all operations, including removal, cascade to the
    // loopbacks; the database also deletes them with the parent, so bulk deletes reach them too.
    // The inverse side is owned by PreStageJobResultInterfaceEntity.preStageJobResult,
    // so each child must have that field set or the link is not stored.
    @OneToMany(mappedBy = "preStageJobResult", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Collection<PreStageJobResultInterfaceEntity> selectableLoopbacks;

    // Null on a new instance until set; rows loaded from the database come with it filled, because
    // it is fetched eagerly.
    public Collection<PreStageJobResultInterfaceEntity> getSelectableLoopbacks() {
        return selectableLoopbacks;
    }

    public void setSelectableLoopbacks(Collection<PreStageJobResultInterfaceEntity> aSelectableLoopbacks) {
        this.selectableLoopbacks = aSelectableLoopbacks;
    }

    // Loaded lazily, so reading it after the persistence context closes may fail. Removals cascade
    // to the assignments, in the database as well, and the owning side is the child's preStageJobResult.
    @OneToMany(mappedBy = "preStageJobResult", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @OnDelete(action = OnDeleteAction.CASCADE)
    private Collection<PreStageJobResultIntRoleAssignEntity> interfaceRoleAssignments;

    public Collection<PreStageJobResultIntRoleAssignEntity> getInterfaceRoleAssignments() {
        return interfaceRoleAssignments;
    }

    // Setting a new collection does not set preStageJobResult on its members; each must point to
    // this entity or its link is not stored.
    public void setInterfaceRoleAssignments(Collection<PreStageJobResultIntRoleAssignEntity> theInterfacesRoleAssignment) {
        this.interfaceRoleAssignments = theInterfacesRoleAssignment;
    }

}
