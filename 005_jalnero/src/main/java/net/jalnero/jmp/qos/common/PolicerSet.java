/*
 * Groups policers and flags the set as ingress or not, with ingress defaulting to true.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class PolicerSet extends GenericManagedObject {

    private boolean ingress = true;
    private Collection<Policer> policers;

    public boolean getIngress() {
        return ingress;
    }

    public void setIngress(boolean ingress) {
        this.ingress = ingress;
    }

    public Collection<Policer> getPolicers() {
        return policers;
    }

    public void setPolicers(Collection<Policer> policers) {
        this.policers = policers;
    }

    public void addPolicer(Policer policer){
        // Creates the list on first add; getPolicers returns null until setPolicers or addPolicer
        // has run.
        if (policers == null) policers = new ArrayList<Policer>();
        policers.add(policer);
    }
}
