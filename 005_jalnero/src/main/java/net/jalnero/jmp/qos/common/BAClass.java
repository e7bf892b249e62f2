/*
 * Describes one classifier class: its name, a forwarding class name, raw code point bytes and its
 * PLPInClass entries. Instances sort by name through compareTo and compare with each other through
 * equals(BAClass). matchWith checks a class against a CoSRewriteRule, and BAClassification relies
 * on it when matching itself to a rewrite rule set.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class BAClass extends GenericManagedObject implements Comparable{
    private String        name;
    private String        fcName;
    private byte[]        codePoints;
    private List<PLPInClass> plps;

    /**
     * Casts the argument, so anything other than a BAClass throws ClassCastException, and a null
     * name on either side throws NullPointerException. The ordering is plain String order of the
     * names.
     */
    @Override
    public int compareTo(Object o) {
    	BAClass ba = (BAClass) o;
    	return getName().compareTo(ba.getName());
    }
    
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

    public byte[] getCodePoints() {
        return codePoints;
    }

    public void setCodePoints(byte[] codePoints) {
        this.codePoints = codePoints;
    }

    public List<PLPInClass> getPLPs() {
        return plps;
    }

    public void setPLPs(List<PLPInClass> plps) {
        this.plps = plps;
    }

    public void addPLP(PLPInClass plp) {
        if (plps == null) {
            plps = new ArrayList<PLPInClass>();
        }
        plps.add(plp);
    }

    /**
     * Overload taking a BAClass, so a caller holding an Object-typed reference reaches
     * Object.equals instead. Forwarding class names match by suffix: "xaf1" matches "af1", but
     * "af1" does not match "xaf1". After that, the PLP lists must have equal sizes, and each entry
     * here must equal some entry in rr. Both lists must be non-null.
     */
    public boolean equals(BAClass rr) {
        if (this.getForwardingClassName().endsWith(rr.getForwardingClassName())) {
            // compare Loss Priority
            if (this.getPLPs().size() == rr.getPLPs().size()) {
                for (PLPInClass thisPlp : this.getPLPs()){
                    boolean matched = false;
                    for (PLPInClass plp: rr.getPLPs()){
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
    
    /**
     * Uses the same suffix test against the rule's forwarding class, then requires every
     * PLPInClass here to match some PLPInMarking of the rule through PLPInClass.matchWith. There
     * is no size check, so the rule may hold extra markings, and a class with an empty PLP list
     * passes on the name test alone.
     */
    public boolean matchWith(CoSRewriteRule rr) {
        if (this.getForwardingClassName().endsWith(rr.getForwardingClassName())) {
           
            for (PLPInClass thisPlp : this.getPLPs()){
                boolean matched = false;
                for (PLPInMarking plp: rr.getPLPs()){
                    if (thisPlp.matchWith(plp)) {
                        matched = true;
                        break;
                    }
                }

                if (!matched) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }
}
