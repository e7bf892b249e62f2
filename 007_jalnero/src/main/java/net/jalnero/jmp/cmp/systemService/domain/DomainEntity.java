package net.jalnero.jmp.cmp.systemService.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Stored row of one domain of the domain tree; its parent is the parentDomain_id column that the procedure
 * GET_DOMAIN_FQDN walks.
 */
@Entity
public class DomainEntity
{
    @Id @GeneratedValue int id;
    @Column(nullable = false) String name;
    String description;
    @Enumerated(EnumType.STRING) DomainConstants.DomainType domainType;
    boolean childLock;
    /**
     * Null for a root domain; trees() treats every such row as a root.
     */
    @ManyToOne DomainEntity parentDomain;
    @Temporal(TemporalType.TIMESTAMP) Date createdAt;
    @Temporal(TemporalType.TIMESTAMP) Date modifiedAt;

    /** The domain without its children, its parent set to the given one. */
    DomainMO toDomain(DomainMO parent)
    {
        // Children are not copied here; trees() attaches them afterwards.
        DomainMO d = new DomainMO();
        d.setId(id);
        d.setName(name);
        d.setDescription(description);
        d.setDomainType(domainType);
        d.setChildLock(childLock);
        // Example: id 7 gives "net.jalnero.jmp.cmp.systemService.domain.DomainEntity:7".
        d.setMOID("net.jalnero.jmp.cmp.systemService.domain.DomainEntity:" + id);
        // Date.toString() renders the time in the server's default time zone.
        d.setCreatedAt(createdAt == null ? null : createdAt.toString());
        d.setModifiedAt(modifiedAt == null ? null : modifiedAt.toString());
        d.setParent(parent);
        return d;
    }
}
