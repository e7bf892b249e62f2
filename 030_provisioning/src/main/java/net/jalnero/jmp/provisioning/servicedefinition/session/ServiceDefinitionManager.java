/*
 * Declares the operations for service definitions, as an extension of MOStateManager. It covers
 * listing (whole, paged, or filtered by state and type), lookup by id, name or type, and update
 * and delete, where both update and delete also have an overload taking an ApiContextInterface. It
 * also covers the publish, deprecate and unpublish calls, import of standard definitions between
 * two application versions, and queries that tie definitions to service template definitions.
 */
package net.jalnero.jmp.provisioning.servicedefinition.session;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateManager;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefInfo;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;

/**
 * JMP interface for Service Definition management
 */
public interface ServiceDefinitionManager extends MOStateManager {

	public List<ServiceDefinition> getAllServiceDefinition()
			throws JMPException;

	/**
	 * Paged variant filtered by both a numeric state and a service type string; the PagingContext
	 * sets the page, and the PagingResult carries it back.
	 */
	public PagingResult<ServiceDefinition> getAllServiceDefinitionByStateAndType(
			PagingContext paging, int state, String serviceType)
			throws JMPException;

	public PagingResult<ServiceDefinition> getAllServiceDefinition(
			PagingContext pagingContext) throws JMPException;

	/**
	 * Takes both the current and the new application version descriptors, and declares plain
	 * Exception rather than JMPException.
	 */
	public void importStandardServiceDefinition(
			AppVersionInfoTO currentAppVerInfo, AppVersionInfoTO newAppVerInfo)
			throws Exception;

	public List<ServiceDefinition> getServiceDefinitionByType(String type)
			throws JMPException;

	public void updateServiceDefinition(ServiceDefinition set)
			throws JMPException;

	public void updateServiceDefinition(ServiceDefinition set,
			ApiContextInterface c) throws JMPException;

	public void modifyServiceDefinition(ServiceDefinition set)
			throws JMPException;

	public void updateServiceDefinitionState(String id, int state)
			throws JMPException;

	/**
	 * Reports its outcome as a boolean; the second overload also receives the caller's
	 * ApiContextInterface.
	 */
	public boolean deleteServiceDefinitionById(String id) throws JMPException;

	public boolean deleteServiceDefinitionById(String id,
			ApiContextInterface c) throws JMPException;

	public ServiceDefinition findServiceDefinitionById(String id)
			throws JMPException;

	public void publishServiceDefinitionById(String id, ApiContextInterface c)
			throws JMPException;

	public void deprecateServiceDefinitionById(String id,
			ApiContextInterface c) throws JMPException;

	public void unpublishServiceDefinitionById(String id,
			ApiContextInterface c) throws JMPException;

	public ServiceDefinition findServiceDefinitionByName(String name)
			throws JMPException;

	public int getNumOfServiceDefinition() throws JMPException;

	/**
	 * Returns a raw List and takes the concrete ApiContext class rather than ApiContextInterface.
	 */
	public List getAllServiceDefinitionsStateCountStatistics(ApiContext apiCtx)
			throws Exception;

	public BeanDefinition getAdvancedParams(String type);
	
	public abstract List getServiceDefinitionBasedOnSpecificServiceTemplateDefinition(
			String templateDefId);
	
	public abstract boolean isServiceBasedOnSpecificServiceTemplateDefinition(
			final String templateDefId) throws Exception;
	
	public List<ServiceTemplateDefInfo> getValidServiceTemplates(String serviceDefName) throws Exception;
	public List<String> getUnresolvedVariables(ServiceTemplateDefInfo templateDefinition) throws Exception;
	

}
