/*
 * Maps a static route, as a route string and a next hop, to the ProtocolStatic table, and can copy
 * itself with the id reset to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "ProtocolStatic")
public class ProtocolStaticEntity extends OptimisticEntity implements Cloneable {

    private String route;

    private String nextHop;

    public String getRoute() {
        return this.route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getNexthop() {
        return this.nextHop;
    }

    public void setNexthop(String nextHop) {
        this.nextHop = nextHop;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough here because this class's own fields are immutable Strings.
            ProtocolStaticEntity newObj = (ProtocolStaticEntity) super.clone();

            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            // Shouldn't hit this
            throw new InternalError(e.toString());
        }
    }
}
