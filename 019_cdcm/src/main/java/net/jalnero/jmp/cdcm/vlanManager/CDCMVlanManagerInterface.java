/*
 * Declares the VLAN management operations: create, look up by numeric id, page through, edit and
 * delete VLANMO records, plus a filter over a given collection. Create and edit each come in a
 * form with and without an ApiContextInterface. Delete exists only in the context form and
 * declares NotFoundException rather than JMPException.
 */
package net.jalnero.jmp.cdcm.vlanManager;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.exception.JMPException;

public interface CDCMVlanManagerInterface {
    public VLANMO createVLAN(VLANMO vlan, ApiContextInterface apiContext)
	       throws DuplicateUniqueKeyException, JMPException;
    
    public VLANMO createVLAN(VLANMO vlan)
    throws DuplicateUniqueKeyException, JMPException;
    
    public VLANMO getVLANById(int vlanId)
            throws JMPException;
    
    public PagingResult<VLANMO> getAllVlans(PagingContext pagingContext) throws JMPException;
    
    public void editVLAN(VLANMO vlan) throws JMPException;
    public void editVLAN(VLANMO vlan, ApiContextInterface apiContext) throws JMPException;
	public void deleteVLAN(int vlanId, ApiContextInterface apiContext) throws NotFoundException;
	
	public Collection<VLANMO> filterSpaceVlans(Collection<VLANMO> vlans);
			
}
