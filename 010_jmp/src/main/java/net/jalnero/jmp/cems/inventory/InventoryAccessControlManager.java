/*
 * Deprecated remote EJB interface extending SubMOACInf. It filters collections of equipment
 * holders against an ApiContext, optionally with a path, and returns pages of ManagedObjectInfo
 * for PTPs, CTPs and equipment. Some overloads take a list of host names, excluded PTP ids or a
 * single PTP id. As a remote interface, arguments and results cross the EJB boundary by value.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.SubMOACInf;

@Deprecated @Remote
public interface InventoryAccessControlManager extends SubMOACInf {

    /**
     * Returns a collection rather than changing the one passed in as seen by the remote caller;
     * the second overload adds a path argument.
     */
    public Collection<EquipmentHolder> filterVoilatingEquipments(Collection<EquipmentHolder> equipmentHolder, ApiContext apiCtx);
    public Collection<EquipmentHolder> filterVoilatingEquipments(Collection<EquipmentHolder> equipmentHolder, ApiContext apiCtx, String path);

    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForPtp(PagingContext pageCtx);
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForCtp(PagingContext pageCtx);
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForEquipment(PagingContext pageCtx);
    /**
     * The overloads that take host names declare throws Exception, so callers must handle checked
     * exceptions, unlike the forms taking only a PagingContext.
     */
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForPtp(List <String> notFilteredHostNames, PagingContext pageCtx) throws Exception;
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForCtp(final List<String> notFilteredHostNames,final PagingContext pagingContext) throws Exception ;
	/**
	 * Like the host-name CTP query, but also takes a list of PTP ids to exclude.
	 */
	public PagingResult<ManagedObjectInfo> getManagedObjectInfosForCtpExcludedptpIds(final List<String> notFilteredHostNames, final List<Integer> excludedPtpIds, final PagingContext pagingContext) throws Exception;
    public PagingResult<ManagedObjectInfo> getManagedObjectInfosForEquipment(List <String> notFilteredHostNames, PagingContext pageCtx) throws Exception;
    /**
     * Declared without public, but interface methods are public anyway. It pages the CTP records
     * for a single PTP id.
     */
    PagingResult<ManagedObjectInfo> getCtpManagedObjectInfosByPtpId(int ptpID, PagingContext pagingContext) throws Exception;
}
