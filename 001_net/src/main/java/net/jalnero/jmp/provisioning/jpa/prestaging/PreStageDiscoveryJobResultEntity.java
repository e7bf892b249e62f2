/*
 * Persists one per-device result of a pre-stage discovery job in PreStageDiscoveryJobResult,
 * holding device name, role, status text, description and management address. Its named queries
 * select results by job instance, by job and role, by id or id list, and count results per job.
 * Each query name is repeated in a public constant for callers to pass to the entity manager.
 * Unlike the assignment result, it has no separate name field, service role or loopback address.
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
 * getResultsByIds and getResultsetByIds hold identical JPQL, so either returns the same rows for a
 * given :varList. The role filter compares d.role with :roleParameter, which must be a
 * PreStageDevice.RoleEnum value, and jobInstanceId is inherited from PessimisticJobResultEntity.
 */
@Entity
@NamedQueries({

        // @formatter:off
        @NamedQuery(
                name = PreStageDiscoveryJobResultEntity.CLASSNAME + ".getResultsByJobId",
                query = "SELECT d FROM PreStageDiscoveryJobResultEntity d" +
                        " where d.jobInstanceId = :jobIdParameter"
        ),
        @NamedQuery(
                name = PreStageDiscoveryJobResultEntity.CLASSNAME + ".getResultsByJobId_RoleFilter",
                query = "SELECT d FROM PreStageDiscoveryJobResultEntity d" +
                        " where d.jobInstanceId = :jobIdParameter and d.role = :roleParameter"
        ),
        @NamedQuery(
                name = PreStageDiscoveryJobResultEntity.CLASSNAME + ".countResultsByJobId",
                query = "SELECT count(d) FROM PreStageDiscoveryJobResultEntity d" +
                        " where d.jobInstanceId = :jobIdParameter"
        ),
        @NamedQuery(
                name = PreStageDiscoveryJobResultEntity.CLASSNAME + ".getResultById",
                query = "SELECT d FROM PreStageDiscoveryJobResultEntity d where d.id = :idParameter"
        ),
        @NamedQuery(
                name = PreStageDiscoveryJobResultEntity.CLASSNAME + ".getResultsByIds",
                query = "SELECT d FROM PreStageDiscoveryJobResultEntity d where d.id in (:varList)"
        ),
        @NamedQuery(
                name = PreStageDiscoveryJobResultEntity.CLASSNAME + ".getResultsetByIds",
                query = "SELECT d FROM PreStageDiscoveryJobResultEntity d where d.id in (:varList)"
        )
        // @formatter:on
})
@Table(name = "PreStageDiscoveryJobResult")
@ManagedObject("net.jalnero.jmp.provisioning.networkinventory.PreStageDeviceDiscovery")
public class PreStageDiscoveryJobResultEntity extends PessimisticJobResultEntity {
    private static final Logger log = Logger.getLogger("PreStageDiscoveryJobResultEntity");
    // These match the :jobIdParameter and :idParameter placeholders in the queries above.
    public static final String jobIdParameter = "jobIdParameter";
    public static final String idParameter = "idParameter";
    public static final String CLASSNAME = "net.jalnero.jmp.provisioning.jpa.prestaging.PreStageDiscoveryJobResultEntity";
    public static final String getResultsByJobId = CLASSNAME + ".getResultsByJobId";
    public static final String getResultsByJobId_RoleFilter = CLASSNAME + ".getResultsByJobId_RoleFilter";
    public static final String countResultsByJobId = CLASSNAME + ".countResultsByJobId";
    public static final String getResultById = CLASSNAME + ".getResultById";
    public static final String getResultsByIds = CLASSNAME + ".getResultsByIds";
    // Unlike in the assignment entity, this constant names its own declared query.
    public static final String getResultsetByIds = CLASSNAME + ".getResultsetByIds";
    @Basic
    private String deviceName;

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    // @formatter:off
    @Basic private String description;

    // The description column is read and written under the Desc property name.
    public String getDesc() { return description;}
    public void setDesc(String msg) { this.description = msg;}

    @Basic private String status;
    public String getStatus() { return this.status;}
    public void setStatus(String status) {this.status = status;}

    // No @Enumerated is given, so JPA's default ordinal mapping applies, and RoleEnum constant
    // order must stay stable for existing rows to read correctly.
    @Basic private PreStageDevice.RoleEnum role;
    public PreStageDevice.RoleEnum getRole() { return role; }
    public void setRole(PreStageDevice.RoleEnum role) { this.role = role; }
    // @formatter:on

    @Basic
    private Long managementIpAddress = new Long(-1);

    // A new entity holds -1 here until a management address is set.
    public Long getManagementIpAddress() {
        return managementIpAddress;
    }

    public void setManagementIpAddress(Long managementIpAddress) {
        this.managementIpAddress = managementIpAddress;
    }
}
