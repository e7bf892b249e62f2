/*
 * Declares the remote contract for persisting QoS design data: DiffServ domains, QoS profiles,
 * scheduler profiles, details and maps, shared drop profiles, devices, CoS rewrite rule sets, BA
 * classifications and PLP markings. Objects are addressed by Identifier, which these signatures
 * use both for ids and for names. Several reads come in both a paged form taking a PagingContext
 * and an unpaged form. Every method declared here except getAllSchedulersByType declares
 * QoSArchitectException.
 */
package net.jalnero.jmp.qos.ejb;

import java.util.Collection;
import java.util.List;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;

/**
 * As a remote business interface, calls through it serialize arguments and results, so changes
 * made to a passed-in object do not flow back and the returned object must be used.
 */
@Remote
public interface QoSArchitectPersistenceManager extends MOStateManager {

	void deleteDomain(Identifier domainId, ApiContext context)
			throws QoSArchitectException;

	/**
	 * The id and name deletions both take a List of Identifier, so only the method chosen tells
	 * which form each Identifier is expected to hold.
	 */
	void deleteQoSProfilesByIds(List<Identifier> profileIds, ApiContext context)
			throws QoSArchitectException;

	void deleteQoSProfilesByNames(List<Identifier> profileNames,
			ApiContext context) throws QoSArchitectException;

	void deleteScheduleProfileByIds(List<Identifier> ids, ApiContext context)
			throws QoSArchitectException;

	void deleteSchedulerProfilesByNames(List<Identifier> names, ApiContext context)
			throws QoSArchitectException;

	Collection<QoSProfile> getQoSProfilesByDomain(Identifier domainId)
			throws QoSArchitectException;

	/**
	 * Summaries are read paged for all domains or singly by Identifier, separately from getDomain
	 * below.
	 */
	PagingResult<DiffServDomain> getAllDomainSummary(PagingContext context)
			throws QoSArchitectException;

	DiffServDomain getDomainSummary(Identifier domainId)
			throws QoSArchitectException;

	DiffServDomain getDomain(Identifier identifier)
			throws QoSArchitectException;

	DiffServDomain createDomain(DiffServDomain domain, ApiContext context)
			throws QoSArchitectException;

	/**
	 * This single create takes an ApiContext, and the list overload below takes none.
	 */
	DropProfile createSharedDropProfile(DropProfile dropProfile,
			ApiContext context) throws QoSArchitectException;

	List<DropProfile> createSharedDropProfile(List<DropProfile> dropProfiles)
			throws QoSArchitectException;

	/**
	 * Shared drop profiles are read either paged or as one whole collection.
	 */
	PagingResult<DropProfile> getAllSharedDropProfile(PagingContext context)
			throws QoSArchitectException;

	Collection<DropProfile> getAllSharedDropProfile()
			throws QoSArchitectException;

	DropProfile getSharedDropProfile(Identifier identifier)
			throws QoSArchitectException;

	boolean SharedDropProfileIsReferenced(Identifier id)
			throws QoSArchitectException;

	void deleteSharedDropProfilesByIds(List<Identifier> identifiers,
			ApiContext context) throws QoSArchitectException;

	void deleteSharedDropProfilesByNames(List<Identifier> identifiers,
			ApiContext context) throws QoSArchitectException;

	void removeDeviceFromAllDomains(LogicalDevice device, boolean create)
			throws QoSArchitectException;

	/**
	 * createDevices takes only the list, while createDevicesInDomain puts the domain Identifier
	 * first.
	 */
	List<LogicalDevice> createDevices(List<LogicalDevice> devices)
			throws QoSArchitectException;

	List<LogicalDevice> createDevicesInDomain(Identifier identifier,
			List<LogicalDevice> inputDevices) throws QoSArchitectException;

	List<LogicalDevice> updateDevices(List<LogicalDevice> devices)
			throws QoSArchitectException;

	void updateDomain(DiffServDomain domain) throws QoSArchitectException;

	Collection<CoSRewriteRuleSet> getClassOfServicesInDomain(Identifier id)
			throws QoSArchitectException;

	Collection<BAClassification> getBAClassificationInDomain(Identifier id)
			throws QoSArchitectException;

	/**
	 * This method and the two in-domain creates below take the domain Identifier after the object,
	 * and only createQoSProfileInDomain adds an ApiContext.
	 */
	SchedulerDetailMap createSchedulerDetailMapInDomain(
			SchedulerDetailMap schedulerMap, Identifier identifier)
			throws QoSArchitectException;

	PagingResult<LogicalDevice> getAllDeviceByDomain(PagingContext pagingContext,
			Identifier id) throws QoSArchitectException;

	QoSProfile createQoSProfileInDomain(QoSProfile qoSDomainProfile,
			Identifier identifier, ApiContext context)
			throws QoSArchitectException;

	Collection<CoSRewriteRuleSet> createClassOfServiceInDomain(
			Collection<CoSRewriteRuleSet> classOfServices, Identifier identifier)
			throws QoSArchitectException;

	PagingResult<SchedulerProfile> getAllSchedulers(
			PagingContext pagingContext) throws QoSArchitectException;

	List<SchedulerProfile> getAllSchedulersByTypeInDomain(
			SchedulerLevelType type, Identifier identifier)
			throws QoSArchitectException;

	/**
	 * Unlike getAllSchedulersByTypeInDomain it takes no domain, and it is the only method here
	 * with no declared checked exception.
	 */
	List<SchedulerProfile> getAllSchedulersByType(SchedulerLevelType type);

	SchedulerProfile createSchedulerProfile(SchedulerProfile schedulerProfile,
			ApiContext context) throws QoSArchitectException;

	SchedulerDetail getSchedulerDetail(Identifier identifier)
			throws QoSArchitectException;

	SchedulerProfile getSchedulerProfile(Identifier identifier)
			throws QoSArchitectException;

	List<QoSProfile> getQoSProfilesByIds(List<Identifier> ids)
			throws QoSArchitectException;

	Collection<PLPInMarking> getPLPByClassOfServiceAndDomainName(
			Identifier classOfService, Identifier domain)
			throws QoSArchitectException;

	List<QoSProfile> getQoSProfilesByNames(List<Identifier> names)
			throws QoSArchitectException;

	PagingResult<QoSProfile> getAllQoSProfile(PagingContext pagingContext)
			throws QoSArchitectException;

	/**
	 * The count queries return int for devices, QoS profiles and scheduler profiles in a domain,
	 * and for QoS profiles using a given scheduler profile.
	 */
	int getNumberOfDeviceInDomain(Identifier identifier)
			throws QoSArchitectException;

	int getNumberOfQoSProfileInDomain(Identifier identifier)
			throws QoSArchitectException;

	List<QoSProfile> getQoSProfileBySchedulerType(SchedulerLevelType type)
			throws QoSArchitectException;

	int getNumberOfSchedulerProfileInDomain(Identifier identifier)
			throws QoSArchitectException;

	int getNumberOfQoSProfileForSchedulerProfile(Identifier identifier)
			throws QoSArchitectException;

	/**
	 * Returns a raw List, so callers must cast the elements themselves, and
	 * getAllQoSProfilesByAllDomains below does the same.
	 */
	List getAllDevicesByAllDomains(ApiContext context)
			throws QoSArchitectException;

	/**
	 * Returns UniqueExternalID values rather than LogicalDevice objects.
	 */
	List<UniqueExternalID> getAllCmpDeviceIdByDomain(Identifier identifier)
			throws QoSArchitectException;

	List getAllQoSProfilesByAllDomains(ApiContext context)
			throws QoSArchitectException;

	/**
	 * The parameter is named domainName but is typed Identifier, like the other domain lookups.
	 */
	Collection<SchedulerDetailMap> getSchedulerMapsInDomain(Identifier domainName)
			throws QoSArchitectException;
}
