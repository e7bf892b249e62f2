/*
 * Declares the remote EJB business interface for the service inventory, extending MOStateManager.
 * It covers listing, paged through PagingContext and PagingResult or returned as full lists, and
 * lookups by identifier, properties, port or QoS profile. It also covers decommission and audit
 * actions on a service instance, retrieval of activation, configuration-audit and functional-audit
 * results, and count statistics driven by an ApiContext. The interface fixes only signatures, so
 * result contents, ordering and transaction behaviour are not set here.
 */
package net.jalnero.jmp.provisioning.serviceinventory.session;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.ejb.Remote;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.serviceelement.EthernetInterfaceSE;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditDevice;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResult;
import net.jalnero.jmp.provisioning.serviceinventory.display.FunctionalAuditResults;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceActivationResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceConfigurationAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.NetworkServiceFunctionalAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceAuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceException;

@Remote
public interface ServiceInventoryManager extends MOStateManager {
	/**
	 * Get all the servicerequests set by PE
	 * 
	 * @param pagingContext
	 * @param peDevices
	 * @return
	 * @throws ServiceException
	 */
	@SuppressWarnings("rawtypes")
	public PagingResult<String[]> getAllServiceRequestsSetByPEDevices(
			PagingContext pagingContext, List peDevices)
			throws ServiceException;

	public void decommissionServiceInstance(Identifier serviceIdentifier,
			String link);

	/**
	 * Returns an Identifier rather than an audit result; functionalAuditServiceInstance returns a
	 * ServiceAuditResult instead.
	 */
	public Identifier auditServiceInstance(Identifier serviceIdentifier);

	/**
	 * Paged counterpart of the no-argument getAllServiceInventory, which returns a plain List.
	 */
	public PagingResult<ServiceInventoryGenericProperties> getAllServiceInventory(
			final PagingContext _ctx) throws ServiceException;

	public Collection<EthernetInterfaceSE> getServiceInterfaceByPort(
			int managedEntityId, String portName) throws ServiceException;

	public List<ServiceInventoryGenericProperties> getAllServiceInventory();

	public ServiceInventoryGenericProperties getServiceByIdentifier(
			Identifier serviceId);

	public List<ServiceInventoryGenericProperties> getServiceInventoryByProperties(
			Properties properties);

	/**
	 * Takes an int managed-entity ID, unlike the Identifier-based calls, and is the only method
	 * here declared to throw JMPException.
	 */
	public void removeNetworkServiceFromME(final int managedEntityId)
			throws JMPException;

	public NetworkService getNetworkServiceDetailsById(final Identifier id)
			throws Exception;

	public int getNumberOfServiceByQoSProfile(final String qosProfileName)
			throws Exception;

	public List<NetworkServiceActivationResult> getNetworkServiceActivationResults(
			final Identifier serviceId);

	public List<NetworkServiceConfigurationAuditResult> getNetworkServiceConfigurationAuditResults(
			final Identifier serviceId);

	public List<NetworkServiceFunctionalAuditResult> getNetworkFunctionalAuditResults(
			final Identifier siteId);

	/**
	 * Functional-audit results can be fetched at three levels: this overload for a whole site,
	 * getFunctionalSiteResults for one device, and the three-argument overload for one interface.
	 */
	public FunctionalAuditResults getFunctionalAuditResults(
			final Identifier siteId, final boolean lastCall);

	public FunctionalAuditDevice getFunctionalSiteResults(
			final Identifier siteId, final String deviceId,
			final boolean lastCall);

	public FunctionalAuditResult getFunctionalAuditResults(
			final Identifier siteId, final String deviceId,
			final String interfaceId);

	public ServiceAuditResult functionalAuditServiceInstance(
			Identifier serviceIdentifier);

	/**
	 * Overload taking an ApiContext named paging. handleFunctionalAuditResults takes the same
	 * context plus an existing ServiceAuditResult and a status string.
	 */
	public ServiceAuditResult functionalAuditServiceInstance(
			Identifier serviceIdentifier, net.jalnero.jmp.ApiContext paging);

	public Service getService(final Identifier serviceIdentifier);

	public Service getServiceWithNewTxn(Identifier serviceIdentifier);

	public ServiceAuditResult handleFunctionalAuditResults(
			Identifier serviceIdentifer, net.jalnero.jmp.ApiContext paging,
			ServiceAuditResult raLocal, String status);

	public boolean canModifyService(Identifier serviceIdentifier);

	public boolean canDecommissionService(Identifier serviceIdentifier);

	/**
	 * The statistics methods return raw Lists, so the element type is not fixed by these
	 * signatures.
	 */
	public List getAllServicesByDeviceCountStatistics(ApiContext apictx)
			throws Exception;

	public List getAllServicesByDefinitionCountStatistics(ApiContext apictx)
			throws Exception;

	public List getAllServicesByCustomerCountStatistics(ApiContext apictx)
			throws Exception;

	public boolean isLastSOForServices(Identifier siteId);

	public boolean isCreatedSOForServices(Identifier siteId);

	public boolean isServicesBasedOnSpecificServiceDefinition(String name)
			throws Exception;

	public String getServiceElementCount(Collection<Integer> seIds);

	public List getAllServicesByProfile(ApiContext apictx)
			throws Exception;
}
