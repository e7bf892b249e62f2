/*
 * Holds a network service's connectivity elements together with a VCID and an MTU value.
 */
package net.jalnero.jmp.provisioning.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceelement.ELineLDPConnectivitySE;

public class ELineLDPService extends NetworkService {

    private static final long serialVersionUID = -8380683697434402709L;

    protected List<ELineLDPConnectivitySE> connectivitySEList = null;
    
    // VCID
    private int vcId = -1;

    // MTU
    private int mtu = -1;

    /**
     * Creates the list on the first call and returns the live list, so callers add connectivity by
     * changing it. Subclasses that read the protected field directly may still see null.
     */
    public Collection<ELineLDPConnectivitySE> getAllConnectivity() {
    	if (connectivitySEList == null) {
    		connectivitySEList = new ArrayList<ELineLDPConnectivitySE>();
    	}
        return connectivitySEList;
    }
    
	public void setVCID(int vcId) {
		this.vcId = vcId;
	}
    
	/**
	 * Returns -1 until setVCID is called; getMTU also returns -1 before setMTU is called.
	 */
	public int getVCID() {
		return this.vcId;
	}
	
	public void setMTU(int mtu) {
		this.mtu = mtu;
	}
	
	public int getMTU() {
		return this.mtu;
	}
}
