/*
 * Maps VLAN records to the CDCMVLAN table as a JPA entity with five string columns, plus a named
 * query that loads every row.
 */
package net.jalnero.jmp.cdcm.vlanManager.jpa;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@NamedQueries({
        // Selects all rows with no filter or ordering, so result order is left to the database.
        @NamedQuery(name = "net.jalnero.jmp.cdcm.vlanManager.jpa.VLANEntity.getVlans", query = "select v from VLANEntity v"),
})
@ManagedObject("net.jalnero.jmp.cdcm.vlanManager.VLANMO")
@Table(name="CDCMVLAN")

public class VLANEntity extends OptimisticEntity {
    // Each @Basic column is a plain String with no length, nullability or uniqueness constraint
    // declared here.
    @Basic
    String name;

    @Basic
    String tag;

    @Basic
    String description;

    // Stored as a String, so no numeric range or format is enforced here.
    @Basic
    String macagingtime;

    @Basic
    String ipAddress;

    public final static String CLASSNAME = "net.jalnero.jmp.cdcm.vlanManager.jpa.VLANEntity";

    // Must match the @NamedQuery name above; changing one without the other breaks lookups by this
    // constant.
    public final static String QUERY_GET_ALL_VLANS = CLASSNAME+".getVlans";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMacagingtime() {
        return macagingtime;
    }

    public void setMacagingtime(String macagingtime) {
        this.macagingtime = macagingtime;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
