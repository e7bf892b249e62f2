/*
 * Groups managed elements, termination points and topological links into one subnetwork, each kept
 * in an ArrayList created on its first add.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

public class MultiLayerSubnetwork extends CommonResourceInfo {

    private Collection<ManagedElement> managedElements;
    private Collection<TerminationPoint> tps;
    private Collection<TopologicalLink> topoLinks;

    /**
     * Returns null until addManagedElement has run once; the three getters behave alike and hand
     * out the stored list itself, so changes made through it show here.
     */
    public Collection<ManagedElement> getManagedElements() {
        return managedElements;
    }

    public void addManagedElement(ManagedElement me) {
        if (managedElements == null) {
            managedElements = new ArrayList<>();

        }
        managedElements.add(me);
    }

    /**
     * Remove and clear do nothing while the list is still null; clear empties the list but keeps
     * it, so the getter then returns an empty list, not null. Remove drops only the first element
     * equal to the argument.
     */
    public void removeManagedElement(ManagedElement me) {
        if (managedElements != null)
            managedElements.remove(me);
    }

    public void clearAllManagedElements() {
        if (managedElements != null)
            managedElements.clear();
    }

    public Collection<TerminationPoint> getTps() {
        return tps;
    }

    public void addTp(TerminationPoint tp) {
        if (tps == null) {
            tps = new ArrayList<>();

        }
        tps.add(tp);
    }

    public void removeTp(TerminationPoint tp) {
        if (tps != null)
            tps.remove(tp);
    }

    public void clearAllTp() {
        if (tps != null)
            tps.clear();
    }

    public Collection<TopologicalLink> getTopoLinks() {
        return topoLinks;
    }

    public void addTopoLink(TopologicalLink topoLink) {
        if (topoLinks == null) {
            topoLinks = new ArrayList<>();

        }
        topoLinks.add(topoLink);
    }

    public void removeTopoLink(TopologicalLink topoLink) {
        if (topoLinks != null)
            topoLinks.remove(topoLink);
    }

    public void clearAllTopoLink() {
        if (topoLinks != null)
            topoLinks.clear();
    }
}
