/*
 * JPA entity for one OSPF sham-link remote endpoint, stored in ProtocolOSPFAreaShamlinkRemote and
 * owned by ProtocolOSPFAreaEntity. It holds the remote address as a string and a metric that
 * starts at 1. clone returns a copy with id 0, which the area's clone uses for each endpoint.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "ProtocolOSPFAreaShamlinkRemote")
public class ProtocolOSPFAreaShamlinkRemoteEntity extends OptimisticEntity implements Cloneable {
    private String remote;

    /**
     * @return the remote
     */
    public String getRemote() {
        return remote;
    }

    /**
     * @param remote the remote to set
     */
    public void setRemote(String remote) {
        this.remote = remote;
    }

    /**
     * Starts at 1, so an endpoint that is never given a metric keeps 1 rather than 0.
     */
    private int metric = 1;

    /**
     * @return the metric
     */
    public int getMetric() {
        return metric;
    }

    /**
     * @param metric the metric to set
     */
    public void setMetric(int metric) {
        this.metric = metric;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough here, because the only fields are an immutable String and
            // an int. Only the id is reset, to 0.
            ProtocolOSPFAreaShamlinkRemoteEntity newObj = (ProtocolOSPFAreaShamlinkRemoteEntity) super.clone();
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

}
