/*
 * Holds a named class of service with a forwarding class name and a collection of PLPInMarking
 * entries, which addPLP creates on first use.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class ClassOfService extends GenericManagedObject
 {
    private String name;
    private String fcName;
    private Collection<PLPInMarking> plps;

    public static final int BASE_VALUE = 10;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getForwardingClassName() {
        return fcName;
    }

    public void setForwardingClassName(String fc) {
        this.fcName = fc;
    }

    public Collection<PLPInMarking> getPLPs() {
        return plps;
    }

    public void setPLPs(Collection<PLPInMarking> plps) {
        this.plps = plps;
    }

    /**
     * Creates an ArrayList on the first call, so setPLPs is not needed beforehand. A collection
     * given to setPLPs is stored as given and added to directly.
     */
    public void addPLP(PLPInMarking plp) {
        if (plps == null) {
            plps = new ArrayList<PLPInMarking>();
        }
        plps.add(plp);
    }

}
