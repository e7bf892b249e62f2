/*
 * Client-side facade that fetches provisioning data from remote manager beans and prepares it for
 * display. Each data method looks up its manager through JxServiceLocator by name on every call.
 * It then decorates the returned devices, interfaces, customers or role assignments, either with
 * an image name chosen from their role or with composed labels such as a loopback label or a VLAN
 * profile plus range. The class holds no fields, so calls share no state, but several methods
 * reuse others: the pre-stage UNI lookups go through findPreStageDevice and
 * findPreStageDeviceInterfaceRoleAssignments. Paging state travels in the caller's PagingContext,
 * which many methods update with totals and page numbers.
 */
package net.jalnero.jmp.provisioning.client.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.model.JxImageUIModel;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.networkinventory.DeviceRoleEnumeration;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.UUId;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VLANIdResourcePool;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;

/**
 * Stateless implementation of IServiceAccessProxy; with no instance fields, any two instances
 * behave the same.
 */
public class ServiceAccessProxyImpl implements IServiceAccessProxy {

  public ServiceAccessProxyImpl() {
    super();
  }

  /**
   * Factory that hands callers the interface type rather than the concrete class.
   */
  public static IServiceAccessProxy createServiceProxy() {
    return new ServiceAccessProxyImpl();
  }

  /**
   * A null id returns null without any lookup. Any exception from the lookup or the find is
   * printed and turned into null, so a caller sees the same null for "not found" and for a failed
   * call.
   */
  @Override
  public ServiceDefinition getServiceDefinition(String id) {
    if (id == null) {
      return null;
    }
    try {
      String jndi = "ServiceDefinitionManagerEJB";
      ServiceDefinitionManager sdef = (ServiceDefinitionManager) JxServiceLocator.lookup(jndi);
      return sdef.findServiceDefinitionById(id);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

  }

  /**
   * Same pattern as getServiceDefinition, but matching on the definition name.
   */
  @Override
  public ServiceDefinition getServiceDefinitionByName(String name) {
    if (name == null) {
      return null;
    }
    try {
      String jndi = "ServiceDefinitionManagerEJB";
      ServiceDefinitionManager sdef = (ServiceDefinitionManager) JxServiceLocator.lookup(jndi);
      return sdef.findServiceDefinitionByName(name);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * A null domain selects the unfiltered one-argument manager call. The lookup sits outside the
   * try, so a lookup failure reaches the caller, while any failure while fetching or decorating
   * yields an empty list. A device whose getRole returns null makes the whole result empty.
   */
  @Override
  public List<PEDevice> getPEDevices(PagingContext apictx, String domain) {
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
      .lookup("NetworkInventoryManagerEJB");
    List<PEDevice> devices = null;
    try {
      if (domain == null) {
        devices = niMgr.getAllPEDevices(apictx);
      } else {
        devices = niMgr.getAllPEDevices(apictx, domain);
      }

      // Decorates the fetched objects in place: a role string equal to NPE gets the PE image, and
      // any other role gets the unmanaged image.
      for (PEDevice sp : devices)  {
        if (sp.getRole().equals(DeviceRoleEnumeration.NPE.toString())) {
          sp.setImageName(ProvisioningImages.PEIMAGE.getImage());
        } else {
          sp.setImageName(ProvisioningImages.UNMANAGEDIMAGE.getImage());
        }
      }

      return devices;
    } catch (Exception e) {
      return Collections.emptyList();
    }
  }

  /**
   * Behaves like the domain overload called with a null domain.
   */
  @Override
  public List<PEDevice> getPEDevices(PagingContext apictx) {
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
      .lookup("NetworkInventoryManagerEJB");
    List<PEDevice> devices = null;
    try {
      devices = niMgr.getAllPEDevices(apictx);

      for (PEDevice sp : devices)  {
        if (sp.getRole().equals(DeviceRoleEnumeration.NPE.toString())) {
          sp.setImageName(ProvisioningImages.PEIMAGE.getImage());
        } else {
          sp.setImageName(ProvisioningImages.UNMANAGEDIMAGE.getImage());
        }
      }

      return devices;
    } catch (Exception e) {
      return Collections.emptyList();
    }
  }

  /**
   * peid must be a decimal integer string; a non-numeric value throws NumberFormatException
   * straight to the caller, since there is no try here.
   */
  @Override
  public List<PEInterface> getPEInterfaceForPE(String peid) {
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
      .lookup("NetworkInventoryManagerEJB");

    return niMgr.findInterfacesByPedeviceId(new Integer(peid).intValue());
  }
  /**
   * id is parsed as an Integer, and exceptions from parsing or the manager propagate. The image is
   * chosen by the same NPE role rule used in getPEDevices.
   */
  @Override
  public PEDevice findPeDevice(String id) {
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
      .lookup("NetworkInventoryManagerEJB");

    PEDevice device = niMgr.findPeDeviceById(new Integer(id));
    if (device.getRole().equals(
        DeviceRoleEnumeration.NPE.toString())) {
      device.setImageName(ProvisioningImages.PEIMAGE.getImage());
    } else {
      device.setImageName(ProvisioningImages.UNMANAGEDIMAGE.getImage());
    }
    return device;
  }
  
  /**
   * The lookup is inside the try here, so even a failed lookup produces an empty list.
   */
  @Override
  public List<Customer> getCustomers(PagingContext apictx) {
    try {
      NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
        .lookup("NetworkInventoryManagerEJB");
      return niMgr.getAllCustomers(apictx);
    } catch (Exception e) {
      return Collections.emptyList();
    }
  }

  /**
   * Exceptions from parsing or lookup propagate. The returned customer's image name is overwritten
   * with the composed value, so any later getImageName on this object returns that value, not the
   * stored name.
   */
  @Override
  public Customer findCustomer(String id) {
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
      .lookup("NetworkInventoryManagerEJB");
    Customer cust = niMgr.findCustomerById(new Integer(id));

    String imageSchemaPath = "$CustomerSummaryModelDef_ImageName";
    String imageName = cust.getImageName();
    int imageWidth = cust.getImageWidth();
    int imageHeight = cust.getImageHeight();
    // Passes the stored image name and stored dimensions together with the numbers 90 and 120, and
    // keeps the string form of the result.
    imageSchemaPath = JxImageUIModel.addWidthHeightByImgSize(
      imageName, 90, 120, imageWidth, imageHeight).toString();
    cust.setImageName(imageSchemaPath);

    return cust;

  }

  /**
   * Returns the whole matching set, not one page. A non-null filter keeps only rules whose name
   * starts with it, ignoring case. For example, filter "Co" becomes "co" and matches "CoreRule"
   * but not "MyCore".
   */
  @Override
  public List<EngineRule> getEngineRules(PagingContext apictx) {
    PagingResult<EngineRule> result = new PagingResult<EngineRule>();
    // apictx must be non-null, because it is dereferenced before the try.
    String filter = apictx.getFilter() != null ? apictx.getFilter().toLowerCase() : null;
    try {
      PreStageDeviceManager pstage = (PreStageDeviceManager) JxServiceLocator
        .lookup("PreStageDeviceManagerEJB");
      if (filter != null) {
        for (EngineRule rule : pstage.getEngineRules()) {
          if (rule.getName().toLowerCase().startsWith(filter)) {
            result.add(rule);
          }
        }
      } else {
        result.addAll(pstage.getEngineRules());
      }


      // Total records is the count of matches, so a filter of "x" with 3 matching rules reports 3.
      // If an exception occurs earlier, the rules gathered so far are returned without this paging
      // information.
      result.setPagingContext(apictx);
      apictx.setTotalRecords(result.size());
    } catch (Exception e) {
      return result;
    }

    return result;
  }

  /**
   * No null or error handling: a failed lookup or find propagates to the caller.
   */
  @Override
  public EngineRule findEngineRule(String name) {
    PreStageDeviceManager pstage = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    return pstage.getEngineRules(name);
  }

  /**
   * Reads the result rows of one given pre-stage job. A null jobInfo, a null role on any row, or
   * any manager error is printed and turns the whole call into null.
   */
  @Override
  public List<PreStageDevice> getPreStageDevices(PagingContext apictx, JobInfoTO jobInfo) {
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    if (mgr == null) {
      return null;
    }

    try {

      PagingResult<PreStageDevice> devList = mgr.getPreStageDeviceJobResults(apictx, jobInfo.getId());

      // Copies the manager's total so the caller's context reflects the full job result size, not
      // just this page.
      apictx.setTotalRecords(devList.getPagingContext().getTotalRecords());
      for (PreStageDevice dev : devList)  {
        // Calls equals on the device's role, so a null role throws inside the try.
        if (dev.getRole().equals(PreStageDevice.RoleEnum.N_PE)) {
          dev.setImageName(ProvisioningImages.PERULE.getImage());
        } else {
          dev.setImageName(ProvisioningImages.NOPERULE.getImage());
        }
      }

      return devList;
    } catch (Exception e) {
      e.printStackTrace();
      System.out.print(e.getMessage());
      return null;
    }
  }

  /**
   * Uses the latest instance of the executePreStageDeviceJob operation on the pre-stage manager.
   * If that lookup yields no job object, jobInfo.getId() throws inside the try and the method
   * returns null.
   */
  @Override
  public List<PreStageDevice> getPreStageDevices(PagingContext apictx) {
    JobManager jobMgr = (JobManager) JxServiceLocator
    .lookup("cmp.JobManagerEJB.remote");
    if (jobMgr == null) {
      return null;
    }
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");

    if (mgr == null) {
      return null;
    }

    try {
      JobInfoTO jobInfo = jobMgr.getLatestJobInstanceByOperation(
        "PreStageDeviceManagerEJB", "executePreStageDeviceJob");

      PagingResult<PreStageDevice> devList = mgr.getPreStageDeviceJobResults(apictx, jobInfo.getId());

      apictx.setTotalRecords(devList.getPagingContext().getTotalRecords());
      for (PreStageDevice dev : devList)  {
        if (null != dev.getLoopbackInterfaceName() && null != dev.getLoopbackInterfaceIpAddress()) {
          dev.setLoopbackInterface(dev.getLoopbackInterfaceName() + " (" + dev.getLoopbackInterfaceIpAddress() + ")");
        }
        // The comparison starts from the constant, so a device with a null role simply gets the
        // non-PE image.
        if (PreStageDevice.RoleEnum.N_PE.equals(dev.getRole())) {
          dev.setImageName(ProvisioningImages.PERULE.getImage());
        } else {
          dev.setImageName(ProvisioningImages.NOPERULE.getImage());
        }
      }

      return devList;
    } catch (Exception e) {
      e.printStackTrace();
      System.out.print(e.getMessage());
      return null;
    }
  }

  /**
   * The argument is parsed as an Integer id despite its name. A non-numeric string or a manager
   * exception returns null, and a missing device also returns null before any decoration.
   */
  @Override
  public PreStageDevice findPreStageDevice(String name) {
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    if (mgr == null) {
      return null;
    }
    PreStageDevice dev = null;
    try {
      dev = mgr.getPreStageDevice(new Integer(name));
      if (dev == null) {
        return dev;
      }
    } catch (Exception e) {
      return dev;
    }

    // Decoration happens outside the try, on a device known to be non-null.
    if (PreStageDevice.RoleEnum.N_PE.equals(dev.getRole())) {
      dev.setImageName(ProvisioningImages.PERULE.getImage());
    } else {
      dev.setImageName(ProvisioningImages.NOPERULE.getImage());
    }
    if (null != dev.getLoopbackInterfaceName() && null != dev.getLoopbackInterfaceIpAddress()) {
      dev.setLoopbackInterface(dev.getLoopbackInterfaceName() + " (" + dev.getLoopbackInterfaceIpAddress() + ")");
    }

    return dev;
  }

  /**
   * The paged variant. A non-numeric id or any manager exception returns null rather than an empty
   * result.
   */
  public PagingResult<InterfaceRoleAssignment> findPreStageDeviceInterfaceRoleAssignments(PagingContext ctx,
      String preStageDeviceId) {
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    if (mgr == null) {
      return null;
    }

    try {
      return mgr.getPreStageDeviceInterfaceRoleAssignments(ctx, Integer.parseInt(preStageDeviceId));
    } catch (Exception e) {
      return null;
    }
  }
  /**
   * The unpaged variant with the same null-on-failure behaviour.
   */
  public Collection<InterfaceRoleAssignment> findPreStageDeviceInterfaceRoleAssignments(String preStageDeviceId) {
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    if (mgr == null) {
      return null;
    }

    try {
      return mgr.getPreStageDeviceInterfaceRoleAssignments(Integer.parseInt(preStageDeviceId));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Builds display beans for one page of a PE device's interfaces. The interface list and the
   * encapsulation list are read with the same context and walked in step, so element i of each is
   * treated as belonging to the same interface. The walk stops at the shorter list.
   */
  @Override
  public List<PEInterfaceBean> getPEUNIs(PagingContext apictx,String deviceId) {

    PagingResult<PEInterface> peInterfaces = null;
    PagingResult<String> peIntfEncaps = null;
    ArrayList<PEInterfaceBean> peIntfList = new ArrayList<PEInterfaceBean>();

    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
    .lookup("NetworkInventoryManagerEJB");

    // Both queries take the same apictx, so they are expected to cover the same page window.
    peInterfaces = niMgr.findInterfacesByPedeviceId(Integer.parseInt(deviceId), apictx);
    peIntfEncaps = niMgr.findInterfaceEncapsByPedeviceId(Integer.parseInt(deviceId), apictx);
    apictx.setTotalRecords(peInterfaces.getPagingContext().getTotalRecords());

    ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
    //This default value of Vlanp is required when there is not Vlan id Resource pool assigned to the interface
    String vlanProfileName = "default";
    // This range is computed once, before the loop, and goes with the "default" profile name. It
    // applies to every interface that has no VLAN pool with a source profile name.
    String vlanRangeString = rpMgr.getRPProfileRangeNotationStringByName(VLANIdResourcePool.resolveProfileAlias(vlanProfileName), 20);
    String defaultVlanRangeString = vlanRangeString;

    Iterator<PEInterface> intf = peInterfaces.iterator();
    Iterator<String> encap = peIntfEncaps.iterator();
    // Stops as soon as either iterator runs out, so unmatched trailing interfaces get no bean.
    while(intf.hasNext() && encap.hasNext()) {
      PEInterfaceBean bean = new PEInterfaceBean();
      bean.setImageName(ProvisioningImages.PEUNIRULE.getImage());
      PEInterface pi = intf.next();
      bean.setName(pi.getName());
      bean.setMOID(pi.getMOID());
      String pencap = encap.next();
      // Any casing of "none", such as "NONE", leaves the physical encapsulation unset on the bean.
      if (0 != pencap.toLowerCase().compareToIgnoreCase("none")) {
        bean.setPhyEncap(pencap);
      }

      // Costs one remote pool lookup per interface on the page.
      int ifId =  pi.getId();
      //Get the vlan pool profile for the given interface.
      ResourcePool rpdo = rpMgr.getRPByMEandRPType(new UUId(ifId), ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER);
      // vlanProfileName and vlanRangeString are reset on each pass, so an interface without its
      // own pool gets the default.
      vlanProfileName = "default";
      vlanRangeString = defaultVlanRangeString;
      if(rpdo != null && rpdo.getSourceProfileName() != null) {
        vlanProfileName = rpdo.getSourceProfileName();
        // Only the name "default" is passed through resolveProfileAlias; any other profile name is
        // queried as is. For example, a pool with source profile "gold" produces "gold " followed
        // by the range for "gold".
        vlanRangeString = ( ("default".equals(vlanProfileName) ) ? rpMgr.getRPProfileRangeNotationStringByName(VLANIdResourcePool.resolveProfileAlias(vlanProfileName), 20):
          rpMgr.getRPProfileRangeNotationStringByName(vlanProfileName, 20) );
        
      }
      bean.setVlanProfile(vlanProfileName + " " + vlanRangeString);
      peIntfList.add(bean);
    }

    return peIntfList;
  }
  /**
   * Computes role assignments for every interface of the device through autoAssignNetworkRoles and
   * decorates each one. It then pages the list in memory using the caller's context, and updates
   * the page number for the next request.
   */
  @Override
  public List<InterfaceRoleAssignment> getPEInterfaceUNIs(PagingContext apictx,String deviceId) {
    Collection<InterfaceRoleAssignment> peInterfaces = null;
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
    .lookup("NetworkInventoryManagerEJB");
    // A non-numeric deviceId throws NumberFormatException to the caller.
    PEDevice dev = niMgr.findPeDeviceById(Integer.parseInt(deviceId));
    peInterfaces  = niMgr.autoAssignNetworkRoles(dev);
    for (InterfaceRoleAssignment intf : peInterfaces) {
      intf.populateGuiVariables(dev.getName());
      // Calls equals on the assignment's role, so every assignment needs a non-null role here.
      if (intf.getRole().equals(InterfaceRoleAssignment.RoleEnum.UNI)) {
        intf.setImageName(ProvisioningImages.PEUNIRULE.getImage());
      } else {
        intf.setImageName(ProvisioningImages.NOPEUNIRULE.getImage());
      }
    }
    ArrayList<InterfaceRoleAssignment> uniList = new ArrayList<InterfaceRoleAssignment>();
    uniList.addAll(peInterfaces);
    // Records the full assignment count before any paging is applied.
    apictx.setTotalRecords(peInterfaces.size());

    // The forward branch checks the full assignment count, not the count left after the current
    // page, against the page size. With 25 assignments and a page size of 10, the else branch
    // runs and sets the page number to -1 once the window reaches the end.
    if(apictx.isPagingForward()) {
      // Can only page forward if next page exists
      if(peInterfaces.size() < apictx.getPageSize()) {
        //last possible page
        apictx.setTotalRecords(apictx.getPageNumber());
        apictx.setPageNumber(-1);

        // The whole list is returned here because it is smaller than one page.
        return uniList;
      } else {
        // Example with 25 assignments and page size 10: page 1 gives start 10 and end 20, and
        // since 20 < 25 the page becomes 2 and items 10 to 19 are returned. On page 2, end 30 is
        // not below 25, so the page becomes -1 and items 20 to 24 are returned.
        int start = apictx.getPageNumber()*apictx.getPageSize();
        int end = start + apictx.getPageSize();
        apictx.setPageNumber(end < peInterfaces.size() ? apictx.getPageNumber() + 1 : -1);
        return getPageElements(uniList, start, end);
      }
    } else {
      // Can only page back to first page
      int start = (apictx.getPageNumber()-1)*apictx.getPageSize();
      int end = start + apictx.getPageSize();

      apictx.setPageNumber(apictx.getPageNumber() - 1);

      return getPageElements(uniList, start, end);
    }
  }
  /**
   * Decorates the manager's paged assignments in place and returns that same PagingResult object.
   * The id string is also used to fetch the pre-stage device, whose name fills each assignment's
   * GUI variables.
   */
  @Override
  public PagingResult<InterfaceRoleAssignment> getPreStageDeviceUNIs(PagingContext apictx,String preStageDeviceId) {
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    if (mgr == null) {
      return null;
    }

    PagingResult<InterfaceRoleAssignment> uniCol = findPreStageDeviceInterfaceRoleAssignments(apictx,preStageDeviceId);
    PreStageDevice dev = findPreStageDevice(preStageDeviceId);

    for (InterfaceRoleAssignment intf : uniCol) {
      intf.populateGuiVariables(dev.getDeviceName());
      if (InterfaceRoleAssignment.RoleEnum.UNI.equals(intf.getRole())) {
        intf.setImageName(ProvisioningImages.PEUNIRULE.getImage());
      } else {
        intf.setImageName(ProvisioningImages.NOPEUNIRULE.getImage());
      }
    }
    ArrayList<InterfaceRoleAssignment> uniList = new ArrayList<InterfaceRoleAssignment>();
    uniList.addAll(uniCol);
    return uniCol;
  }
  /**
   * Copies the elements whose position lies from startIdx up to but not including endIdx, so a
   * window of start 0 and end 10 yields up to 10 elements. A start past the list size yields an
   * empty list, and a negative start is treated as zero.
   */
  private List getPageElements(List list, int startIdx, int endIdx) {
    // Counts every element and scans the whole list even after the window has passed.
    int index = 0;
    ArrayList pageList = new ArrayList();
    Iterator it = list.iterator();
    while(it.hasNext()) {
      Object elem = it.next();
      if(index >= startIdx && index < endIdx) {
        pageList.add(elem);
      }
      index ++;

    }
    return pageList;
  }
  /**
   * deviceName is used as the pre-stage device id, since findPreStageDevice parses it as an
   * Integer. Every assignment scanned before the match also gets its GUI variables populated. The
   * name match is exact and case-sensitive, and the first match is returned.
   */
  @Override
  public InterfaceRoleAssignment findPreStageDeviceUNI(String deviceName,
      String uniName) {

    if((deviceName == null) || (uniName == null)) {
      return null;
    }
    PreStageDeviceManager mgr = (PreStageDeviceManager) JxServiceLocator.lookup("PreStageDeviceManagerEJB");
    if (mgr == null) {
      return null;
    }
    PreStageDevice dev = findPreStageDevice(deviceName);

    Collection<InterfaceRoleAssignment> uniCol = findPreStageDeviceInterfaceRoleAssignments(deviceName);
    for (InterfaceRoleAssignment uni : uniCol) {
      uni.populateGuiVariables(dev.getDeviceName());
      if (uni.getName().equals(uniName)) {
        if (InterfaceRoleAssignment.RoleEnum.UNI.equals(uni.getRole())) {
          uni.setImageName(ProvisioningImages.PEUNIRULE.getImage());
        } else {
          uni.setImageName(ProvisioningImages.NOPEUNIRULE.getImage());
        }
        return uni;
      }
    }
    return null;
  }
  /**
   * Walks the device's full interface list beside one encapsulation result read with a fresh
   * PagingContext, keeping position i of each together. The first interface whose name equals
   * uniName exactly becomes the bean, and its id is kept for the VLAN pool lookup after the loop.
   */
  @Override
  public PEInterfaceBean findPEUNI(String deviceId,String uniName) {
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
    .lookup("NetworkInventoryManagerEJB");

    List<PEInterface> peInterfaces = niMgr.findInterfacesByPedeviceId(Integer.parseInt(deviceId));

    PagingResult<String> peIntfEncaps  = niMgr.findInterfaceEncapsByPedeviceId(Integer.parseInt(deviceId), new PagingContext());
    PEInterfaceBean bean = null;
    int ifId = 0;
    Iterator<PEInterface> intf = peInterfaces.iterator();
    Iterator<String> encap = peIntfEncaps.iterator();

    while(intf.hasNext() && encap.hasNext()) {
      PEInterface uni = intf.next();
      String pencap = encap.next();

      if(!uni.getName().equals(uniName)) {
        continue;
      }

      ifId = uni.getId();
      bean = new PEInterfaceBean();
      bean.setName(uni.getName());
      bean.setMOID(uni.getMOID());
      bean.setImageName(ProvisioningImages.PEUNIRULE.getImage());
      if (0 != pencap.toLowerCase().compareToIgnoreCase("none")) {
        bean.setPhyEncap(pencap);
      }
      break;
    }

    // The pool and range lookups run only when a matching interface was found; otherwise null is
    // returned.
    if (bean != null) {
      ResourcePoolManager rpMgr = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
      ResourcePool rpdo = rpMgr.getRPByMEandRPType(new UUId(ifId), ResourcePool.ResourcePoolTypes.VLAN_IDENTIFIER);

      //This default value of Vlanp is required when there is not Vlan id Resource pool assigned to the interface
      String vlanProfileName = "default";
      // This default range is computed even when the interface's pool later overrides the profile.
      String vlanRangeString = rpMgr.getRPProfileRangeNotationStringByName(VLANIdResourcePool.resolveProfileAlias(vlanProfileName), 20);
      if(rpdo != null && rpdo.getSourceProfileName() != null) {
        vlanProfileName = rpdo.getSourceProfileName();
        vlanRangeString =  ( ("default".equals(vlanProfileName) ) ? rpMgr.getRPProfileRangeNotationStringByName(VLANIdResourcePool.resolveProfileAlias(vlanProfileName), 20):
          rpMgr.getRPProfileRangeNotationStringByName(vlanProfileName, 20) );
      }
      bean.setVlanProfile(vlanProfileName + " " + vlanRangeString);

    }
    return bean;
  }
  /**
   * Recomputes the role assignments for the device, then converts the first one whose name equals
   * uniName into a bean. Assignments scanned before the match still get their GUI variables
   * populated.
   */
  @Override
  public PEInterfaceBean findPEInterfaceUNI(String deviceId, String uniName) {
    Collection<InterfaceRoleAssignment> peInterfaces = null;
    NetworkInventoryManager niMgr = (NetworkInventoryManager) JxServiceLocator
    .lookup("NetworkInventoryManagerEJB");
    PEDevice dev = niMgr.findPeDeviceById(Integer.parseInt(deviceId));
    peInterfaces = niMgr.autoAssignNetworkRoles(dev);
    for(InterfaceRoleAssignment uni : peInterfaces) {
      uni.populateGuiVariables(dev.getName());

      if (uni.getName().equals(uniName)) {
        if (InterfaceRoleAssignment.RoleEnum.UNI.equals(uni.getRole())) {
          uni.setImageName(ProvisioningImages.PEUNIRULE.getImage());
        } else {
          uni.setImageName(ProvisioningImages.NOPEUNIRULE.getImage());
        }
        return convertDOtoBean(uni);
      }
    }
    return null;
  }

  /**
   * Copies the image name, the name, the encapsulation's enum constant name and the VLAN pool
   * profile string. The MOID is not set here, unlike the beans built in getPEUNIs and findPEUNI.
   */
  private PEInterfaceBean convertDOtoBean(InterfaceRoleAssignment intf) {
    PEInterfaceBean intfBean = new PEInterfaceBean();
    intfBean.setImageName(intf.getImageName());
    intfBean.setName(intf.getName());
    intfBean.setPhyEncap(intf.getEncapsulation().name());
    intfBean.setVlanProfile(intf.getVlanPoolProfile());
    return intfBean;
  }
}
