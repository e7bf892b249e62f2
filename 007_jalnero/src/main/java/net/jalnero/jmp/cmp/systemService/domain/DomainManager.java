package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.objectSelector.SortedObjectsItf;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.systemService.security.RemoteProfileTO;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.exception.DuplicateKeyException;
import net.jalnero.jmp.exception.JMPException;

/**
 * Service contract for domain CRUD, user and remote-profile assignment, and scheduled
 * delete/export jobs; instances must stay Serializable since the interface extends it.
 */
public interface DomainManager extends JobManagerCallerInterface3, DomainSpecLoader, SortedObjectsItf, Serializable
{
    /**
     * Both names hold the same string, so a lookup by either resolves to the same bean; change
     * them together.
     */
    public static final String EJB_BEAN_NAME = "cmp.systemService.DomainManagerBean";
    public static final String BEAN_NAME = "cmp.systemService.DomainManagerBean";
    
    /**
     * @param moDomain
     * @throws JMPException
     * @throws DuplicateKeyException
     */
    DomainMO createDomain(DomainMO moDomain, ApiContext apiContext) throws JMPException, DuplicateKeyException;

    /**
     * @param domainId
     * @param aUserTO
     * @throws JMPException
     */
    void assignUser(int domainId, UserTO aUserTO, ApiContext apiContext)  throws JMPException;

    /**
     * @param domainId
     * @param userId
     * @throws JMPException
     */
    void unassignUser(int domainId, int userId, ApiContext apiContext) throws JMPException;

    /**
     * @param domainId
     * @param userId
     * @return userTO if found or null
     * @throws JMPException
     */
    UserTO getAssignedUser(int domainId, int userId, ApiContext apiContext) throws JMPException;

    /**
     * @param domainId
     * @param pagingCtx - paging context
     * @return paging results 
     * @throws JMPException
     */
    PagingResult<UserTO> getUsersAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException;

    /**
     * @param domainId
     * @param pagingCtx - paging context
     * @return paging results 
     * @throws JMPException
     */
    PagingResult<UserTO> getUsersNotAssignedToDomain(int domainId, PagingContext pagingCtx) throws JMPException;

    /**
     * @param domainId
     * @throws JMPException
     */
    @Deprecated
    void removeAllUsers(int domainId, ApiContext apiContext) throws JMPException;

    void assignRemoteProfile(int domainId, RemoteProfileTO remoteProfile, ApiContext apiContext) throws JMPException;

    void unassignRemoteProfile(int domainId, int remoteProfileId, ApiContext apiContext) throws JMPException;

    RemoteProfileTO getAssignedRemoteProfile(int domainId, int remoteProfileId, ApiContext apiContext)
            throws JMPException;

    PagingResult<RemoteProfileTO> getRemoteProfileAssignedToDomain(int domainId, PagingContext pagingCtx)
            throws JMPException;

    PagingResult<RemoteProfileTO> getRemoteProfileNotAssignedToDomain(int domainId, PagingContext pagingCtx)
            throws JMPException;

    DomainMO updateDomain(int domainId, DomainMO moDomain, ApiContext apiContext) throws JMPException, DomainAccessException;

    /**
     * Deletion runs as a scheduled job, so the returned job info is the handle for tracking
     * progress; results come later through getDeleteDomainResults.
     */
    JobInfoTO deleteDomain(int domainId, ScheduleContext scheduleCtx) throws JMPException;

    /**
     * Export is likewise scheduled; its per-domain results are read through
     * getExportDomainResults.
     */
    JobInfoTO exportDomain(int domainId, ScheduleContext scheduleCtx) throws JMPException;

    /**
     * Takes the job instance ids plus archive info and returns a list of ids; which subset comes
     * back is up to the implementation.
     */
    public List<Integer> cleanupJobInstanceReference( List<Integer> jobInstanceIds, ArchiveInfoMO ai );

    /**
     * @param context
     * @param domainId
     */
    PagingResult<DeleteDomainJobResultMO> getDeleteDomainResults(PagingContext context, int domainId);

    /**
     * @param context
     * @param domainId
     */
    PagingResult<ExportDomainJobResultMO> getExportDomainResults(PagingContext context, int domainId);

    /**
     * Three getDomain overloads differ only by parameter list; with two ints the order is id
     * first, then domainId.
     */
    DomainMO getDomain(int id, int domainId) throws JMPException;

    DomainMO getDomain(ApiContext apiContext) throws JMPException;

    DomainMO getDomain(int domainId, ApiContext apiContext) throws JMPException;

    Collection<DomainMO> getDomains(ApiContext apiContext) throws JMPException;

    /**
     * Check if Move button is visible (or enabled). This depends on the number of existing domains and the permissions
     * of move domains.
     * 
     * @param domainsInfo
     */
    boolean isMoveVisibile(DomainAssignInfo domainsInfo, int limitDomainId, DomainContext.AccessMode mode, boolean displayAll);

    Collection<DomainMO> getDomains() throws JMPException;

    List<String> getDomainPathsByName(String domainName) throws JMPException;

}
