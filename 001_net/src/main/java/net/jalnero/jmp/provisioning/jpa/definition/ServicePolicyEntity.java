/*
 * Persists one row of the ServicePolicy table: its name, state, timestamps and template text. The
 * row links to a required connectivity policy, an optional topology policy, UNI policies,
 * templates and extensions. Assigning the connectivity policy also sets the service type string.
 * The named queries filter on that string, and getTopoType reads it together with the topology
 * policy to derive a topology kind. Equality and hashing use the same scalar fields, so the two
 * stay consistent.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.ELanTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.elan.ELanVPLSConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.eline.bgp.ELineBGPConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.eline.ldp.ELineLDPConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.l3vpn.L3VPNTopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceExtensionEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * Some names run identical JPQL: findAll_TypeFilter and allServiceDefinitionsByType, and
 * findAll_StateFilter and allServiceDefinitions_StateFilter. Only findAll orders its results, by
 * name. The stats query returns one row per state, shaped as [policyState, count of ids].
 */
@Entity
@ManagedObject("net.jalnero.jmp.provisioning.common.ServiceDefinition")
@Table(name = "ServicePolicy")
@NamedQueries(value = {
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll",
                query = "select model from ServicePolicyEntity model order by model.name"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll_StateFilter",
                query = "select model from ServicePolicyEntity model where model.policyState = :state"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll_StateTypeFilter",
                query = "select model from ServicePolicyEntity model where model.policyState = :state and model.serviceDefinitionType =:type"),
        @NamedQuery(name = "allServiceDefinitions",
                query = "select x from ServicePolicyEntity x"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll_TypeFilter",
                query = "select x from ServicePolicyEntity x where x.serviceDefinitionType = :type"),
        @NamedQuery(name = "allServiceDefinitionsByType",
                query = "select x from ServicePolicyEntity x where x.serviceDefinitionType = :type"),
        @NamedQuery(name = "allServiceDefinitions_StateFilter",
                query = "select x from ServicePolicyEntity x where x.policyState = :state"),
        @NamedQuery(name = "ServicePolicy.findBy.id",
                query = "select x from ServicePolicyEntity x where x.id = :id"),
        @NamedQuery(name = "ServicePolicy.findBy.name",
                query = "select x from ServicePolicyEntity x where x.name = :name"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.stats_count_by_state",
                query = "select model.policyState, count(model.id) from ServicePolicyEntity model group by model.policyState"),
})
public class ServicePolicyEntity extends OptimisticEntity {
    // Unique and at most 50 characters, so ServicePolicy.findBy.name matches at most one row.
    @Basic
    @Column(name = "name", unique = true, nullable = false, length = 50)
    private String name;
    @Basic
    @Column(name = "comments", nullable = true, length = 200)
    private String comments;
    @Basic
    @Column(name = "templateinfo", nullable = true)
    private String templateDefinition;
    // Stored as a byte, which the state queries bind :state against; equals and hashCode both
    // include it.
    @Basic
    @Column(name = "policy_state", nullable = false, length = 4)
    private byte policyState;
    @Basic
    @Column(name = "create_time", nullable = false, length = 19)
    private Timestamp createTime;
    @Basic
    @Column(name = "last_mod_time", nullable = false, length = 19)
    private Timestamp lastModTime;
    private boolean isStandardDef;
    @Basic
    private String creatorName;
    @Basic
    private String lastModifierName;
    // Inverse side without cascade: the foreign key lives on the service or request entity, and
    // persisting or removing this policy does not reach those rows.
    @OneToMany(mappedBy = "servicepolicy")
    private Collection<ServiceEntity> servicesById;
    @OneToMany(mappedBy = "servicepolicy")
    private Collection<ServiceRequestEntity> servicerequestsById;
    // Cascade ALL carries every persist, merge, remove and refresh on this policy to its UNI
    // policies, whose svcpolicy_id column owns the link.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "servicepolicy")
    private Collection<UniPolicyEntity> unipolicies;
    // Both one-to-one links are inverse sides keyed on svcPolicy, and JPA writes the foreign key
    // from the other entity. Callers must also set svcPolicy there for a link to be stored.
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "svcPolicy", optional = false)
    private ConnectivityPolicyEntity connPolicy;
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "svcPolicy", optional = true)
    private TopologyPolicyEntity topoPolicy;
    // Normally set by setConnPolicy; getTopoType compares it and the type queries filter on it.
    @Column(name = "serviceType")
    private String serviceDefinitionType;
    // This side owns the join table. With cascade ALL, removing the policy also removes the
    // referenced template rows, and the same holds for extensions below.
    @ManyToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "SvcPolicyTemplateJoin",
            joinColumns = {@JoinColumn(name = "svcPolicy_id")},
            inverseJoinColumns = {@JoinColumn(name = "extRef_id")})
    private Collection<ExtReferenceEntity> templateDefs;
    @ManyToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "SvcPolicyExtensionJoin",
            joinColumns = {@JoinColumn(name = "svcPolicy_id")},
            inverseJoinColumns = {@JoinColumn(name = "extension_id")})
    private List<ServiceExtensionEntity> extensions;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    // Exposes templateDefinition, stored in column templateinfo, and not the templateDefs
    // collection that getTemplates returns.
    public String getTemplateinfo() {
        return templateDefinition;
    }

    public void setTemplateinfo(String templatedefn) {
        this.templateDefinition = templatedefn;
    }

    public byte getPolicyState() {
        return policyState;
    }

    public void setPolicyState(byte policyState) {
        this.policyState = policyState;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getLastModTime() {
        return lastModTime;
    }

    public void setLastModTime(Timestamp lastModTime) {
        this.lastModTime = lastModTime;
    }

    public boolean getIsStandardDef() {
        return isStandardDef;
    }

    public void setIsStandardDef(boolean isStandardDef) {
        this.isStandardDef = isStandardDef;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String name) {
        this.creatorName = name;
    }

    public String getLastModifierName() {
        return lastModifierName;
    }

    public void setLastModifierName(String name) {
        this.lastModifierName = name;
    }

    // Derives the topology kind from the service type string and the topology policy subclass. It
    // returns null for other types such as ELINEKompella, for a topology of the wrong subclass,
    // and for a VPLS topology with no oneAS or with neither flag set. The type must already be
    // set, since equals is called on it.
    @Transient
    public TopoTypeEnum getTopoType() {
        TopologyPolicyEntity topo = getTopoPolicy();

        if(getServiceDefinitionType().equals("ELINEMartini")) {
            return TopoTypeEnum.POINT2POINT;
        } else if(getServiceDefinitionType().equals("VPLS")) {
            if (topo != null && topo instanceof ELanTopologyPolicyEntity) {
                ELanTopologyPolicyEntity elanTopo = (ELanTopologyPolicyEntity) topo;
                if (elanTopo.getOneAS() != null) {
                    if (elanTopo.getOneAS().isFullMesh()) {
                        return TopoTypeEnum.MULTIPOINT2MULTIPOINT;
                    } else if (elanTopo.getOneAS().isHubSpoke()) {
                        return TopoTypeEnum.POINT2MULTIPOINT;
                    }
                }
            }
        } else if (getServiceDefinitionType().equals("L3VPN")) {
            // For L3VPN, a topology that is neither full mesh nor hub-spoke falls through to
            // HUBSPOKE2INTF. For example, both flags false gives HUBSPOKE2INTF here, while the
            // same flags on a VPLS topology give null.
            if (topo instanceof L3VPNTopologyPolicyEntity) {
                L3VPNTopologyPolicyEntity l3vpntopo = (L3VPNTopologyPolicyEntity) topo;
                if (l3vpntopo.getOneAS().isFullMesh()) {
                    return TopoTypeEnum.FULLMESH;
                } else if (l3vpntopo.getOneAS().isHubSpoke()) {
                    return TopoTypeEnum.HUBSPOKE1INTF;
                }
                return TopoTypeEnum.HUBSPOKE2INTF;
            }
        }
        return null;
    }

    // Compares id, policyState, both timestamps, name and template text. Comments, creator names,
    // the standard flag and every relationship are ignored. Using getClass means an instance of a
    // subclass never equals a plain ServicePolicyEntity.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServicePolicyEntity that = (ServicePolicyEntity) o;

        if (id != that.id) return false;
        if (policyState != that.policyState) return false;
        if (createTime != null ? !createTime.equals(that.createTime) : that.createTime != null) return false;
        if (lastModTime != null ? !lastModTime.equals(that.lastModTime) : that.lastModTime != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (templateDefinition != null ? !templateDefinition.equals(that.templateDefinition) : that.templateDefinition != null)
            return false;

        return true;
    }

    // Mixes the same fields as equals in a 31-based chain, and int overflow wraps silently.
    // Example with id 5, state 2 and all other fields null: 5, then 155, 4805, 148957, 4617667 and
    // finally 143147677.
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (templateDefinition != null ? templateDefinition.hashCode() : 0);
        result = 31 * result + (int) policyState;
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (lastModTime != null ? lastModTime.hashCode() : 0);
        return result;
    }

    public Collection<ServiceEntity> getServicesById() {
        return servicesById;
    }

    public void setServicesById(Collection<ServiceEntity> servicesById) {
        this.servicesById = servicesById;
    }

    public Collection<ServiceRequestEntity> getServicerequestsById() {
        return servicerequestsById;
    }

    public void setServicerequestsById(Collection<ServiceRequestEntity> servicerequestsById) {
        this.servicerequestsById = servicerequestsById;
    }

    public Collection<UniPolicyEntity> getUnipolicies() {
        return unipolicies;
    }

    public void setUnipolicies(Collection<UniPolicyEntity> unipolicies) {
        this.unipolicies = unipolicies;
    }

    public ConnectivityPolicyEntity getConnPolicy() {
        return connPolicy;
    }

    // Also sets the service type from the subclass: LDP gives ELINEMartini, BGP gives
    // ELINEKompella, VPLS gives VPLS and L3VPN gives L3VPN. A null argument or an unlisted
    // subclass leaves the previous type unchanged.
    public void setConnPolicy(ConnectivityPolicyEntity connPolicy) {
        this.connPolicy = connPolicy;
        if (connPolicy != null) {
            if (connPolicy instanceof ELineLDPConnectivityPolicyEntity) {
                setServiceDefinitionType("ELINEMartini");
            } else if (connPolicy instanceof ELineBGPConnectivityPolicyEntity) {
                setServiceDefinitionType("ELINEKompella");
            } else if (connPolicy instanceof ELanVPLSConnectivityPolicyEntity) {
                setServiceDefinitionType("VPLS");
            } else if (connPolicy instanceof L3VPNConnectivityPolicyEntity) {
                setServiceDefinitionType("L3VPN");
            }
        }
    }

    public TopologyPolicyEntity getTopoPolicy() {
        return topoPolicy;
    }

    public void setTopoPolicy(TopologyPolicyEntity topoPolicy) {
        this.topoPolicy = topoPolicy;
    }

    public void setServiceDefinitionType(String type) {
        serviceDefinitionType = type;
    }

    public String getServiceDefinitionType() {
        return serviceDefinitionType;
    }

    // Returns templateDefs, the join-table collection, not the template text from getTemplateinfo.
    public Collection<ExtReferenceEntity> getTemplates() {
        return templateDefs;
    }

    public void setTemplates(Collection<ExtReferenceEntity> templateDefs) {
        this.templateDefs = templateDefs;
    }

    // Returns the extensions field itself, stored through SvcPolicyExtensionJoin, so changes to
    // the returned list change the entity.
    public List<ServiceExtensionEntity> getServiceExtensions() {
        return extensions;
    }

    public void setServiceExtensions(List<ServiceExtensionEntity> extensions) {
        this.extensions = extensions;
    }

}
