/*
 * Persists one per-device result of a pre-stage assignment job in PreStageAssignmentJobResult,
 * holding device name, roles, status text, description, and management and loopback addresses.
 * Named queries fetch results by job instance, by job and role, by id or id list, and count
 * results per job. The public string constants repeat those query names so callers can pass them
 * to the entity manager. setDeviceName also copies its value into name, while getName always reads
 * deviceName.
 */
package net.jalnero.jmp.provisioning.jpa.prestaging;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.jpa.PessimisticJobResultEntity;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

import org.apache.log4j.Logger;

/**
 * Each query name is CLASSNAME plus a suffix, and the constants below must spell the same
 * suffixes. The :varList and :roleParameter placeholders have no constants here, and roleParameter
 * takes a PreStageDevice.RoleEnum value.
 */
@Entity
@NamedQueries({
        // @formatter:off
        @NamedQuery(
                name = PreStageAssignmentJobResultEntity.CLASSNAME + ".getResultsByJobId",
                query = "SELECT d FROM PreStageAssignmentJobResultEntity d" +
                        " where d.jobInstanceId = :jobIdParameter"
        ),
        @NamedQuery(
                name = PreStageAssignmentJobResultEntity.CLASSNAME + ".getResultsByJobId_RoleFilter",
                query = "SELECT d FROM PreStageAssignmentJobResultEntity d" +
                        " where d.jobInstanceId = :jobIdParameter and d.role = :roleParameter"
        ),
        @NamedQuery(
                name = PreStageAssignmentJobResultEntity.CLASSNAME + ".countResultsByJobId",
                query = "SELECT count(d) FROM PreStageAssignmentJobResultEntity d" +
                        " where d.jobInstanceId = :jobIdParameter"
        ),
        @NamedQuery(
                name = PreStageAssignmentJobResultEntity.CLASSNAME + ".getResultById",
                query = "SELECT d FROM PreStageAssignmentJobResultEntity d where d.id = :idParameter"
        ),
        @NamedQuery(
                name = PreStageAssignmentJobResultEntity.CLASSNAME + ".getResultsByIds",
                query = "SELECT d FROM PreStageAssignmentJobResultEntity d where d.id in (:varList)"
        )
        // @formatter:on
})
@Table(name = "PreStageAssignmentJobResult")
@ManagedObject("net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceAssignment")
public class PreStageAssignmentJobResultEntity extends PessimisticJobResultEntity {
    private static final Logger log = Logger.getLogger("PreStageAssignmentJobResultEntity");
    // These match the :jobIdParameter and :idParameter placeholders in the queries; jobInstanceId
    // itself is inherited from PessimisticJobResultEntity.
    public static final String jobIdParameter = "jobIdParameter";
    public static final String idParameter = "idParameter";
    public static final String CLASSNAME = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageAssignmentJobResultEntity";
    public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
    public static final String getResultsByJobId_RoleFilter = CLASSNAME + ".getResultsByJobId_RoleFilter";
    public static final String countResultsByJobId = CLASSNAME + ".countResultsByJobId";
    public static final String getResultById = CLASSNAME + ".getResultById";
    public static final String getResultsByIds = CLASSNAME + ".getResultsByIds";
    // Resolves to the same query name as getResultsByIds, so both constants run the id-list query.
    public static final String getResultsetByIds = CLASSNAME + ".getResultsByIds";

    @Basic
    private String name;

    // @formatter:off
    public String getName() {
        // Returns deviceName rather than the name field, so a name set only through setName is
        // stored but never read back here.
        return getDeviceName();
    }
    public void setName(String name) {
        this.name =name;
    }
    @Basic
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        // keep the name field in sync with the device name
        setName(deviceName);
    }

    // Neither enum has @Enumerated, so JPA's default ordinal mapping applies, and reordering
    // RoleEnum or SerRoleEnum constants changes how stored rows read.
    @Basic private PreStageDevice.RoleEnum role;
    @Basic private PreStageDevice.SerRoleEnum serRole;
    public PreStageDevice.RoleEnum getRole() { return role; }
    public void setRole(PreStageDevice.RoleEnum role) { this.role = role; }
    public PreStageDevice.SerRoleEnum getSerRole() { return serRole; }
    public void setSerRole(PreStageDevice.SerRoleEnum role) {this.serRole = role;}

    @Basic private String description;

    // The description column is exposed under the Desc property name.
    public String getDesc() { return description;}
    public void setDesc(String msg) { this.description = msg;}

    @Basic private String status;
    public String getStatus() { return this.status;}
    public void setStatus(String status) {this.status = status;}
    // @formatter:on
    @Basic
    private Long managementIpAddress = new Long(-1);

    // A new entity holds -1 here until an address is set, whereas loopbackIpAddress starts as
    // null, so callers must handle both defaults.
    public Long getManagementIpAddress() {
        return managementIpAddress;
    }

    public void setManagementIpAddress(Long managementIpAddress) {
        this.managementIpAddress = managementIpAddress;
    }
    @Basic
    private Long loopbackIpAddress;
    public Long getLoopbackIpAddress() {
        return loopbackIpAddress;
    }
    public void setLoopbackIpAddress(Long loopbackIpAddress) {
        this.loopbackIpAddress = loopbackIpAddress;
    }
}
