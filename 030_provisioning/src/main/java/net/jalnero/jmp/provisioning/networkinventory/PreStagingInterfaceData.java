/*
 * Bundles one UNI interface with its connection termination points and a VLAN resource pool name.
 * The values are fixed at construction, since no setters exist.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;

public class PreStagingInterfaceData implements Serializable {
    private static final long serialVersionUID = -3624552963319386972L;

    private PEInterface _uniInterface;
    private Collection<ConnectionTerminationPoint> _ctps;
    private String _vlanResourcePool;
    
    /**
     * The references are stored as given, without copying, so later changes to the passed
     * collection show through getCtps.
     */
    public PreStagingInterfaceData(PEInterface peif, Collection<ConnectionTerminationPoint> ctps, String vlanRP) {
        _uniInterface = peif;
        _ctps = ctps;
        _vlanResourcePool = vlanRP;
    }
    
    public PEInterface getUniInterface() {
        return _uniInterface;
    }
    
    public Collection<ConnectionTerminationPoint> getCtps() {
        return _ctps;
    }
    
    public String getVlanResourcePool() {
        return _vlanResourcePool;
    }

}
