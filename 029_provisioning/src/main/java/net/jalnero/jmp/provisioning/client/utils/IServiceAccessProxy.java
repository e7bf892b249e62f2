/*
 * Declares the queries the provisioning client uses to fetch service definitions, PE devices and
 * interfaces, customers, engine rules, pre-staged devices and UNI assignments. Most entity types
 * pair a list method that takes a PagingContext with a find by string id. UNI lookups are scoped
 * by a parent device or interface id.
 */
package net.jalnero.jmp.provisioning.client.utils;

import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;

public interface IServiceAccessProxy {

    /**
     * Service definitions can be looked up by id or by name, but have no list method.
     */
    public ServiceDefinition getServiceDefinition(String id);
    public ServiceDefinition getServiceDefinitionByName(String name);

    /**
     * Overload that narrows the paged list with searchText.
     */
    public List<PEDevice> getPEDevices(PagingContext pageCtx, String searchText);
    public List<PEDevice> getPEDevices(PagingContext pageCtx);
    /**
     * Takes no PagingContext, so each call covers every interface of the given PE id.
     */
    public List<PEInterface> getPEInterfaceForPE(String peId);
    public PEDevice findPeDevice(String id);

    public List<Customer> getCustomers(PagingContext pageCtx);
    public Customer findCustomer(String id);

    public List<EngineRule> getEngineRules(PagingContext pageCtx);
    public EngineRule findEngineRule(String id);

    /**
     * Overload that also takes a JobInfoTO alongside the paging context.
     */
    public List<PreStageDevice> getPreStageDevices(PagingContext pageCtx, JobInfoTO jobInfoTo);
    public List<PreStageDevice> getPreStageDevices(PagingContext pageCtx);
    public PreStageDevice findPreStageDevice(String id);

    public List<InterfaceRoleAssignment> getPreStageDeviceUNIs(PagingContext pageCtx, String devId);
    public InterfaceRoleAssignment findPreStageDeviceUNI(String devId, String uniId);

    public List<PEInterfaceBean> getPEUNIs(PagingContext pageCtx, String devId);
    public PEInterfaceBean findPEUNI(String devId, String uniId);
    /**
     * Scoped by interface id rather than device id.
     */
    public List<InterfaceRoleAssignment> getPEInterfaceUNIs(PagingContext pageCtx,
                                                            String ifcId);
    public PEInterfaceBean findPEInterfaceUNI(String ifcId, String uniId);
}
