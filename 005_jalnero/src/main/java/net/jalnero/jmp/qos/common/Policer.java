/*
 * Describes one policer: its bandwidth allocation and type code, forwarding class, policer type,
 * per-color PLP actions and per-color EXP markings, plus a list of PLPInPolicer entries. The list
 * is replaced with setPLPs or grown by addPLP, which creates it on first use; all other members
 * are plain fields.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.cems.inventory.EXPType;
import net.jalnero.jmp.delivery.GenericManagedObject;

/**
 * A collection of multiple policers are specified in a PolicerSet
 *
 */
public class Policer extends GenericManagedObject {

    /**
     * Stored as raw ints; this class neither checks nor interprets the allocation or its type
     * code.
     */
    private int bWAllocation;
    private int bWAllocationType;

    // forwarding class name
    private String fcName;
    private PolicerType policerType;
    /**
     * Color-level PLP actions kept on the policer itself, alongside the per-entry colors held in
     * each PLPInPolicer of plps.
     */
    private PLPActionType green;
    private PLPActionType yellow;
    private PLPActionType red;
    private Collection<PLPInPolicer> plps;
    /**
     * One EXPType per color, set and read independently of the PLP fields.
     */
    private EXPType greenExpMarking;
    private EXPType yellowExpMarking;
    private EXPType redExpMarking;
    public int getBWAllocation() {
        return bWAllocation;
    }

    public void setBWAllocation(int bwAllocation) {
        this.bWAllocation = bwAllocation;
    }

    public int getBWAllocationType() {
        return bWAllocationType;
    }

    public void setBWAllocationType(int bwAllocationType) {
        this.bWAllocationType = bwAllocationType;
    }

    public String getForwardingClassName() {
        return fcName;
    }

    public void setForwardingClassName(String fc) {
        this.fcName = fc;
    }

    public PolicerType getPolicerType() {
        return policerType;
    }

    public void setPolicerType(PolicerType policerType) {
        this.policerType = policerType;
    }

    public PLPActionType getGreenPLP() {
        return green;
    }

    public void setGreenPLP(PLPActionType plp) {
        green = plp;
    }

    public PLPActionType getYellowPLP() {
        return yellow;
    }

    public void setYellowPLP(PLPActionType plp) {
        yellow = plp;
    }

    public PLPActionType getRedPLP() {
        return red;
    }

    public void setRedPLP(PLPActionType plp) {
        red = plp;
    }

    public Collection<PLPInPolicer> getPLPs() {
        return plps;
    }

    public void setPLPs(Collection<PLPInPolicer> plps) {
        this.plps = plps;
    }

    public void addPLP(PLPInPolicer plp){
        // Lazy creation allows adding without a prior setPLPs; getPLPs stays null until one of
        // them runs.
        if (plps == null) plps = new ArrayList<PLPInPolicer>();
        plps.add(plp);
    }







	public EXPType getGreenExpMarking() {
		return greenExpMarking;
	}

	public void setGreenExpMarking(EXPType marking) {
		this.greenExpMarking = marking;
	}

	public EXPType getYellowExpMarking() {
		return yellowExpMarking;
	}

	public void setYellowExpMarking(EXPType marking) {
		this.yellowExpMarking = marking;
	}

	public EXPType getRedExpMarking() {
		return redExpMarking;
	}

	public void setRedExpMarking(EXPType marking) {
		this.redExpMarking = marking;
	}
}
