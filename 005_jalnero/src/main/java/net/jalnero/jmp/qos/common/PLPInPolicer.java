/*
 * Plain holder for a packet loss priority together with one PLP for each color: green, yellow and
 * red. It has no logic beyond getters and setters, and Policer.addPLP collects these into a
 * policer's list.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class PLPInPolicer extends GenericManagedObject {

    private PLPActionType plp;
    private PLPActionType green;
    private PLPActionType yellow;
    private PLPActionType red;

    public PLPActionType getPLP() {
        return plp;
    }

    public void setPLP(PLPActionType plp) {
        this.plp = plp;
    }

    public PLPActionType getGreenPLP() {
        return green;
    }

    public void setGreenPLP(PLPActionType plp) {
        this.green = plp;
    }

    public PLPActionType getYellowPLP() {
        return yellow;
    }

    public void setYellowPLP(PLPActionType plp) {
        this.yellow = plp;
    }

    public PLPActionType getRedPLP() {
        return red;
    }

    public void setRedPLP(PLPActionType plp) {
        this.red = plp;
    }
}
