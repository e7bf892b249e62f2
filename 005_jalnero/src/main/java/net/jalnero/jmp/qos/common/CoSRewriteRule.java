/*
 * Describes one rewrite rule: a forwarding class name and the PLPInMarking entries it applies.
 * CoSRewriteRuleSet compares whole rules through equals, and BAClass.matchWith reads this rule's
 * forwarding class name and markings.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class CoSRewriteRule extends GenericManagedObject {
    private String name;
    private String fcName;
    private Collection<PLPInMarking> plps;

    @Override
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

    public void addPLP(PLPInMarking plp) {
        if (plps == null) {
            plps = new ArrayList<PLPInMarking>();
        }
        plps.add(plp);
    }

    /**
     * Overload taking a CoSRewriteRule. Forwarding class names match by suffix, so a rule for
     * "xaf1" equals one for "af1" but not the reverse. The marking collections must have equal
     * sizes, and each marking here must equal some marking in rr through PLPInMarking.equals. Both
     * names and both collections must be non-null.
     */
    public boolean equals(CoSRewriteRule rr) {
        if (this.getForwardingClassName().endsWith(rr.getForwardingClassName())) {
            // compare Loss Priority
            if (this.getPLPs().size() == rr.getPLPs().size()) {
                for (PLPInMarking thisPlp : this.getPLPs()){
                    boolean matched = false;
                    for (PLPInMarking plp: rr.getPLPs()){
                        if (plp.equals(thisPlp)) {
                            matched = true;
                            break;
                        }
                    }

                    if (!matched) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            return true;
        }
        return false;
    }
}
