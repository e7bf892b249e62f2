package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.InventoryManagerLocal;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.SoftwareIdentity;
import net.jalnero.jmp.cems.mashup.GenericMashup;
import net.jalnero.jmp.cems.resourceModel.topology.TP_ServiceAccessPoint;
import net.jalnero.jmp.cems.resourceModel.topology.TP_System;
import net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.EMSEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity;
import net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity;
import net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;

import org.apache.log4j.Logger;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.MultiLayerSubnetwork;
import net.jalnero.jmp.cems.inventory.TPIPAddress;
import net.jalnero.jmp.cems.inventory.TerminationPoint;
import net.jalnero.jmp.cems.inventory.TopologicalLink;
import net.jalnero.jmp.cems.inventoryManager.util.ParseLogicalInterfaceAddress;
import net.jalnero.jmp.cems.shared.jpa.MultiLayerSubnetworkEntity;
import net.jalnero.jmp.cems.shared.jpa.SoftwareIdentityEntity;
import net.jalnero.jmp.cems.shared.jpa.TerminationPointEntity;
import net.jalnero.jmp.cems.shared.jpa.TopologicalLinkEntity;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.ResourceRole;
import net.jalnero.jmp.cems.inventory.RoutingInstance;
import net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity;
import net.jalnero.jmp.cems.shared.jpa.ResourceRoleEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import java.util.Arrays;
import java.util.LinkedList;
import net.jalnero.jmp.cems.inventory.RoutingOptions;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.InventoryUtil;
import net.jalnero.jmp.cems.resourceModel.ComputerSystem;
import net.jalnero.jmp.cems.resourceModel.ConditionParam;
import net.jalnero.jmp.cems.resourceModel.FQDN;
import net.jalnero.jmp.cems.resourceModel.Policy;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.SecurityServicePolicy;
import net.jalnero.jmp.cems.resourceModel.Zone;
import net.jalnero.jmp.cems.shared.jpa.AddressBookEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity;
import net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity;
import net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity;
import net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity;
import net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.cems.inventory.Equipment;
import net.jalnero.jmp.cems.shared.jpa.EquipmentEntity;
import net.jalnero.jmp.cems.shared.jpa.RoutingOptionsEntity;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareCatalog;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.LocationType;
import net.jalnero.jmp.cems.shared.jpa.hwcatalog.PluggableLocationType;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO;
import net.jalnero.jmp.cems.inventory.DeviceLogicalInterfaceDO;
import net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity;
import net.jalnero.jmp.cmp.deviceManager.partition.CTPEncapsulationTypes;
import net.jalnero.jmp.utils.CompressUtils;
import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;
import javax.persistence.LockModeType;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.inventory.RoutingInstanceInterface;
import net.jalnero.jmp.cems.inventory.VLAN;
import net.jalnero.jmp.cems.inventory.Vpls;
import net.jalnero.jmp.cems.shared.jpa.RoutingInstanceInterfaceEntity;
import net.jalnero.jmp.cems.shared.jpa.VPLSEntity;
import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.metadata.PessimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;
import org.hibernate.StaleObjectStateException;
import java.util.Hashtable;
import net.jalnero.jmp.cems.inventory.DeviceFabric;
import net.jalnero.jmp.cems.inventory.DeviceFabricMemberInterface;
import net.jalnero.jmp.cems.inventory.PICData;
import net.jalnero.jmp.cems.inventory.Tor;
import net.jalnero.jmp.cems.inventory.VLANMemberInterface;
import net.jalnero.jmp.cems.shared.jpa.DeviceFabricEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceFabricMemberInterfaceEntity;
import net.jalnero.jmp.cems.shared.jpa.EquipmentAdditionalInfoEntity;
import net.jalnero.jmp.cems.shared.jpa.VLANEntity;
import net.jalnero.jmp.cems.shared.jpa.VLANMemberInterfaceEntity;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamSource;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.distribution.Split;
import net.jalnero.jmp.annotation.distribution.Splittable;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.mashup.GenericMashupComparator;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.resourceDistributionManager.NMAResponseException;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.cmp.systemService.utilities.NMAResponseErrorCodeMap;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.cems.inventoryManager.inventory.model.DeviceUIUtils;
import net.jalnero.jmp.cems.mashup.GenericMashupParm;
import net.jalnero.jmp.cems.shared.jpa.TPIPAddressEntity;
import net.jalnero.jmp.cems.shared.jpa.TorEntity;
import net.jalnero.jmp.cems.shared.jpa.TorGroupEntity;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.exception.InvalidInputException;
import java.io.BufferedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity;
import java.util.zip.ZipInputStream;
import net.jalnero.jmp.cems.shared.jpa.ZoneEntity;
import javax.xml.parsers.DocumentBuilderFactory;
import net.jalnero.jmp.cems.ContextUIEnum;
import net.jalnero.jmp.cems.configManager.ejb.ImportConfigService;
import net.jalnero.jmp.cems.inventory.DeviceConfigSizeMO;
import net.jalnero.jmp.cems.inventory.TorGroup;
import net.jalnero.jmp.cems.shared.jpa.DeviceConfigSizeEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceInventoryEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceRunningConfig;
import net.jalnero.jmp.cmp.deviceChange.DeviceChangeManager;
import org.w3c.dom.Document;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import net.jalnero.jmp.cems.inventory.DeviceInventoryXMLType;
import net.jalnero.jmp.cems.inventory.DeviceXmlType;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigUtils;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import javax.xml.xpath.XPathExpression;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cems.inventory.InterfaceIpAddress;
import net.jalnero.jmp.cems.inventory.PhysicalInventoryModule;
import net.jalnero.jmp.cems.shared.utils.BaseXUtils;
import net.jalnero.jmp.cmp.deviceManager.partition.DevicePartitionManager;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.report.ReportDataManagerInterfaceImpl;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainValidationReport;
import net.jalnero.jmp.cmp.systemService.domain.DomainAssignInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainPermissionEvaluator;
import net.jalnero.jmp.cmp.systemService.elabel.ElectroniclabelMOMetaDataEntityMO;
import net.jalnero.jmp.exception.JMPRuntimeException;
import org.xml.sax.SAXException;
import java.util.Objects;
import net.jalnero.jmp.cems.shared.jpa.ChassisSatelliteConnectivityEntity;
import net.jalnero.jmp.cems.shared.jpa.ChassisSatelliteEntity;

/**
 * InventoryManager Session Bean implementation class
 *
 * Stateless bean, reachable both locally and remotely; it also serves as a job worker, report data
 * source and domain-assignment callback.
 */
@Local(InventoryManagerLocal.class)
@Remote(InventoryManager.class)
@Stateless(name="InventoryManagerEJB")
public class InventoryManagerBean extends JobWorker
  implements InventoryManager, ReportDataManagerInterface, AssignDomainCallbackItf
{
  private final static String csvComment = "#Rows which start with '#' are treated as a commented row\n" + "#\n";
  /**
   * The column order in the explanation and header lines has to match the field order of the
   * exported rows.
   */
  private final static String csvheaderComment = "#Explanation for the Column Names\n" + "#\n"
                                                 + "#Device Name               - The name of the device\n" + "#Chassis                   - The Chassis\n"
                                                 + "#Module                    - The name of the module\n" + "#Sub-Module                - The name of the sub module\n"
                                                 + "#Sub-Sub-Module            - The name of the sub sub module\n"
                                                 + "#Sub-Sub-Sub-Module        - The name of the sub sub sub module\n"
                                                 + "#Model Number              - The model number of the equipment\n" + "#Model                     - The model of the equipment\n"
                                                 + "#Part Number               - The part number of the equipment\n" + "#Vendor Part Number        - The vendor part number of the equipment\n"
                                                 + "#Vendor Material Number    - The vendor material number of the equipment\n" + "#Revision                  - The revision of the equipment\n"
                                                 + "#Serial Number             - The serial number of the equipment\n" + "#Status                    - The status of the equipment\n";
  private final static String csvheaderComment2 = "#Description               - The description of the equipment\n" + "#\n"
                                                  + "#Device Name, Chassis, Module, Sub-Module, Sub-Sub-Module, Sub-Sub-Sub-Module, Model Number, Model, Part Number, Vendor Part Number, Vendor Material Number, Revision, Serial Number, Status ";
  private final static String csvPtpHeaderComment = "\n" + "#Explanation for the Column Names\n" + "#\n"
                                                    + "#Device Name               - Name of the device\n" + "#Physical Interface Name   - Name of the Physical Interface\n"
                                                    + "#IP Address                - IP v4 address of the Physical Interface\n" + "#IPv6 Address              - IP v6 address of the Physical Interface\n"
                                                    + "#MAC Address               - Hardware Physical Address\n" + "#Operation Status          - Operation status of the Physical Interface\n"
                                                    + "#Admin Status              - Admin status of the Physical Interface\n" + "#Link Level Type           - Link level type of the Physical Interface\n"
                                                    + "#Link Type                 - Link type of the Physical Interface\n" + "#Speed                     - Speed\n" + "#MTU                       - MTU\n"
                                                    + "#Description               - Description of the Physical Interface\n" + "#Domain Name               - Domain name\n";
  /**
   * The PTP export column header lists thirteen columns in this order, and each exported row has
   * to follow it.
   */
  private final static String csvPtpColumnHeader = "\n"
                                                   + "#Device Name,Physical Interface Name, IP Address , IPv6 Address , MAC Address, Operation Status, Admin Status, Link Level Type, Link Type, Speed, MTU, Description, Domain Name\n";
  private final static String csvCtpHeaderComment = "\n" + "#Explanation for the Column Names\n" + "#\n"
                                                    + "#Device Name               - Name of the device\n" + "#Interface Name            - Name of the Logical Interface\n"
                                                    + "#IP Address                - IP v4 address of the Logical Interface\n" + "#IPv6 Address              - IP v6 address of the Logical Interface\n"
                                                    + "#Encapsulation             - Encapsulation of the Logical Interface\n" + "#Vlan                      - Vlan of the Logical Interface\n"
                                                    + "#Description               - Description of the Physical Interface\n" + "#Domain Name               - Domain name\n";
  /**
   * The CTP export column header lists eight columns in this order, and each exported row has to
   * follow it.
   */
  private final static String csvCtpColumnHeader = "\n" + "#Device Name,Interface Name, IP Address , IPv6 Address,Encapsulation, Vlan, Description, Domain Name\n";
  
  private static final int MAX_EVENT_RETRIES = 10;
  
  Logger  logger = Logger.getLogger(this.getClass());
  @PersistenceContext(unitName="InventoryPersistenceUnit")
  private EntityManager em;
  
  @PersistenceContext(unitName="InventoryDbViewsPU")
  private EntityManager emv;
  private static final String xslScriptPath = "net/jalnero/jmp/cems/configManager/logical-inventory/xsl/common/interface-information.xsl";
  private static final String EXPORT_DEVICE_INVENTORY = "Export Physical Inventory";
  
  private ArrayList<GenericMashup> mashupDataSources = null;
  
  @Resource
  SessionContext ctx;
  /**
   * The lookup runs in the field initializer, once per bean instance.
   */
  InventoryManager self = (InventoryManager)
    JxServiceLocator.lookup("InventoryManagerEJB");
  /**
   * This reference is resolved once when the class loads and is shared by all instances.
   */
  private final static DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

  
 
  /**
   * create a managed element for a logical device
   * 
   * @param me
   *          the managed element to be created
   * @param deviceId
   *          the logical device for which the managed element is created
   * @return the managed element id
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public Integer createManagedElement(ManagedElement me, int deviceId)
  {
    // This local lookup shadows the static deviceMgr field, so each call resolves the device
    // manager afresh rather than relying on the reference taken at class load.
    DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator
        .lookup("DeviceManagerEJB.remote");
    // Without a device manager the logical device cannot be read, so -1 is returned as the failure
    // id and nothing is persisted.
    if (deviceMgr == null) {
      return Integer.valueOf(-1);
    }

    DeviceDO device = deviceMgr.getADeviceById(deviceId);

    // The managed element is persisted before the proxy so that both rows exist when the two-way
    // link is set below.
    ManagedElementEntity meEntity = new ManagedElementEntity();
    meEntity.setName(me.getName());
    meEntity.setHostName(device.getHostName());
    em.persist(meEntity);
    // The proxy entity is built from the device record fetched above.
    LogicalDeviceProxyEntity ldpEntity =
      populateLogicalDeviceProxyEntity(device);
    em.persist(ldpEntity);
    // Set cross link
    ldpEntity.setMe_id(meEntity);
    meEntity.setDevice_id(ldpEntity);
    em.merge(ldpEntity);

    List<EMSEntity> allEMSList = EMSEntity.findAllEMSs(em);

    // A managed element is tied to the first EMS returned. With no EMS rows, the ems reference
    // stays unset and creation still succeeds.
    if ((allEMSList != null) && (allEMSList.size() > 0)) {
      EMSEntity emsEntity = allEMSList.get(0);
      meEntity.setEms(emsEntity);
    }

    em.merge(meEntity);

    // The id is read after persist and merge inside this REQUIRES_NEW transaction, so it is the
    // generated key of the new row.
    return meEntity.getId();
  }
  
  /**
   * find all managed elements in system
   * 
   * @return a collection of managed element in system
   */
  @Override
  public Collection<ManagedElement> findAllManagedElements()
  {
    // An empty collection is returned when no rows exist. Elements that populateManagedElement
    // rejects are left out.
    Collection<ManagedElement> mes = new ArrayList<ManagedElement>();
    Collection<ManagedElementEntity> meEntitys = ManagedElementEntity
        .findAllManagedElements(em);
    if (meEntitys != null) {
      for (ManagedElementEntity meEntity : meEntitys) {
        ManagedElement me = new ManagedElement();
        if (populateManagedElement(me, meEntity))
          mes.add(me);
      }
    }
    return mes;
  }

  /**
   * find all managed elements in system
   * 
   * @return a collection of managed element in system
   */
  @Cursor(entityClass=
      "net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity",
         moClass="net.jalnero.jmp.cems.inventory.ManagedElement",
         queryName="net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity.getAllManagedElements", skipDomainAccessControl=true)
  @TransactionAttribute(TransactionAttributeType.REQUIRED)
  public List<ManagedElement> findAllManagedElements(PagingContext ctx)
  {
    // Unlike the unpaged overload, this one returns null rather than an empty list when the page
    // holds no rows.
    List<ManagedElement> melements = null;
    EntityManagerWrapper qm = new EntityManagerWrapper(em);    
    // The query name must match the queryName in the @Cursor annotation so the paging context
    // applies to the same query.
    List<ManagedElementEntity> mes = qm.executeNamedQuery(
        "net.jalnero.jmp.cems.shared.jpa.ManagedElementEntity.getAllManagedElements", ctx);;
    if ((mes == null) || mes.isEmpty()) {
      return null;
    }
    melements = new ArrayList<ManagedElement>();
    for (ManagedElementEntity meEntity : mes) {
      ManagedElement me = new ManagedElement();
      // The populate result is ignored here, so every entity on the page yields an element, unlike
      // the unpaged overload.
      populateManagedElement(me, meEntity);
        melements.add(me);
    }

    return melements;
  }

  @TransactionAttribute(TransactionAttributeType.SUPPORTS)
  public Collection<Integer> findAllManagedElementsForRoleDiscovery(String withTypes)
  {
    // The result is an empty list, never null, when the entity query returns null.
    Collection<Integer> mes = new ArrayList<Integer>();
    Collection<Integer> meIDs = ManagedElementEntity
        .findAllManagedElementIDsWithTypes(em, withTypes);
    if (meIDs != null) {
      mes = meIDs;
    }

    return mes;
  }
  
  /**
   * find a managed element by id
   * 
   * @param meId
   *          find the managed element with this id
   * @return the managed element found
   */
  @Override
  public ManagedElement findManagedElementById(int meId)
  {
    try {
      // A missing id gives null from find. The NoResultException handler also maps to null.
      ManagedElementEntity meEntity = em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));
      if (meEntity == null) {
        return null;
      }
      ManagedElement me = new ManagedElement();
      populateManagedElement(me, meEntity);
      return me;
    } catch (NoResultException nre) {
    }

    return null;
  }

  /**
   * find a managed element by device id
   * 
   * @param deviceId
   *          find the managed element with this id
   * @return the managed element found
   */
  @Override
  public ManagedElement findManagedElementByDeviceId(int deviceId)
  {
    try {
      // A device with no managed element gives null rather than an exception.
      ManagedElementEntity meEntity = ManagedElementEntity.getMe(em, deviceId);
      ManagedElement me = null;
      if (meEntity != null) {
        me = new ManagedElement();
        populateManagedElement(me, meEntity);
      }
      return me;
    } catch (NoResultException nre) {
    }

    return null;
  }

  /**
   * find a managed element by name
   * 
   * @param name
   *          find the managed element with name
   * @return the managed element found
   */
  @Override
  public ManagedElement findManagedElementByName(String name)
  {
    try {
      // Lookup is by exact name as the entity query defines it. No match gives null.
      ManagedElementEntity meEntity = ManagedElementEntity
          .findManagedElementEntityByName(em, name);
      ManagedElement me = null;
      if (meEntity != null) {
        me = new ManagedElement();
        populateManagedElement(me, meEntity);
      }
      return me;
    } catch (NoResultException nre) {
    }

    return null;
  }

  
  /**
   * validate a managed element id
   * 
   * @param meId
   *          check with this id
   * @return true or false
   */
  public boolean isManagedElementValid(int meId)
  {
    try {
      // An id is valid only when a managed element row exists for it.
      ManagedElementEntity meEntity = em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));
      if (meEntity != null) {
        return true;
      }
      return false;
    } catch (NoResultException nre) {
    }

    return false;
  }

  @Override
  public Collection<PhysicalTerminationPoint> getPtpsByMeId(int meId)
  {
    return getPtpsByMeId(meId, null, null, null, null, false);
  }
  
  @Override
  public Collection<PhysicalTerminationPoint> getPtpsByDeviceId(int devId)
  {
    // The device id is first mapped to its managed element id. All PTPs are returned with no name
    // or CTP filter.
    int meId = ManagedElementEntity.getMeId(em, devId);
    return getPtpsByMeId(meId, null, null, null, null, false);
  }
  
  public Collection<PhysicalTerminationPoint>
  getPtpsByTorId(int torId, boolean ignoreCtp)
  {
    // The tor row must exist, because its name and device id are read without a null check.
    TorDeviceEntity tor = em.find(TorDeviceEntity.class, torId);
    String torName = tor.getName();
    int deviceId = tor.getDeviceId();
    int meId = ManagedElementEntity.getMeId(em, deviceId);
    
    ArrayList<String> ptpPrefixList = new ArrayList<String>();
    // PTP names on a tor device are matched by the prefix "<torName>:". For example, tor "t1"
    // selects "t1:xe-0/0/0" but not "xt1:xe-0/0/0".
    ptpPrefixList.add(torName + ":");
    
    return getPtpsByMeId(meId, ptpPrefixList, null, null, null, ignoreCtp, true);
  }
  

  /**
   * get the ptps based on the meid and a filter string.
   * 
   * @param meId
   *          the ptps for the managed element
   * @param ptpNameContainList
   *          only the ptps which name is in this list returned
   * @param ctpFilterList
   *          only the ctps which name is in this list returned
   * @param configPtpXPaths
   *          xml xpath for the Ptp configuration 
   *          to be rendered
   * @param configCtpXPaths
   *          xml xpath for the Ctp configuration
   *          to be rendered
   * @return a collection of ptps based on the filter
   */
  public Collection<PhysicalTerminationPoint> getPtpsByMeId(int meId,
                                                            List<String> ptpNameContainList,
                                                            List<String> ctpFilterList, 
                                                            List<String> configPtpXPaths,
                                                            List<String> configCtpXPaths,
                                                            boolean ignoreCtp)
  {
    // The public overload always uses substring matching on PTP names.
    return getPtpsByMeId(meId, ptpNameContainList, ctpFilterList,
                         configPtpXPaths, configCtpXPaths, ignoreCtp, false);
  }
  
  private Collection<PhysicalTerminationPoint> 
  getPtpsByMeId(int meId,
                List<String> ptpNameContainList,
                List<String> ctpFilterList,
                List<String> configPtpXPaths,
                List<String> configCtpXPaths,
                boolean ignoreCtp,
                boolean prefixNameMatching)
  {
    Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
    try {
      ManagedElementEntity meEntity = em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));

      if ((meEntity != null) && (meEntity.getPtps() != null)) {
        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          // A null name list means no name filtering. An empty list matches nothing, so no PTPs
          // are returned.
          if (ptpNameContainList != null) {
            String name = ptpEntity.getName();
            boolean found = false;
            for (String matchString : ptpNameContainList) {
              // With prefix matching the name must start with an entry. Otherwise containing the
              // entry anywhere is enough. For example, "0/1" matches "ge-0/0/1" only in substring
              // mode.
              if (prefixNameMatching) {
                if (name.startsWith(matchString)) {
                  found = true;
                  break;
                }
              } else {
                if (name.indexOf(matchString) != -1) {                
                  found = true;
                  break;
                }
               }
            }
            if (!found) {
              continue;
            }
          }
          PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
          // A PTP is kept only when populate reports success after applying the CTP filters and
          // config xpaths.
          if (populatePhysicalTerminationPoint(ptp, ptpEntity, ctpFilterList,
                                               configPtpXPaths, configCtpXPaths,
                                               ignoreCtp)) {
            ptps.add(ptp);
          }
        }
      }
    } catch (NoResultException nre) {
      // A NoResultException yields null for the whole call. A missing managed element yields an
      // empty collection instead.
      return null;
    }
    return ptps;
  }

  public Collection<PhysicalTerminationPoint> getPtpsByMeIdForRoleDiscovery(int meId)
  {
    return getPtpsByMeIdForRoleDiscovery(meId, null, null, null, null);
  }

  /**
   * get the ptps based on the meid and a filter string.
   * getPtpsByMeId(int meId, List<String> ptpNameContainList, List<String> ctpFilterList,
   *               List<String> configPtpXPaths, List<String> configCtpXPaths)
   * Note that this API does NOT take in account "ignoreCtp" field.
   * @param meId
   *          the ptps for the managed element
   * @param ptpNameContainList
   *          only the ptps which name is in this list returned
   * @param ctpFilterList
   *          only the ctps which name is in this list returned
   * @param configPtpXPaths
   *          xml xpath for the Ptp configuration 
   *          to be rendered
   * @param configCtpXPaths
   *          xml xpath for the Ctp configuration
   *          to be rendered
   * @return a collection of ptps based on the filter
   */
  public Collection<PhysicalTerminationPoint> getPtpsByMeIdForRoleDiscovery(int meId,
                                                                            List<String> ptpNameContainList,
                                                                            List<String> ctpFilterList, 
                                                                            List<String> configPtpXPaths,
                                                                            List<String> configCtpXPaths)
  {
    Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
      ManagedElementEntity meEntity = em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));

      // No null check is made on the managed element here, so meId must refer to an existing row.
      if (meEntity.getPtps() != null) {
        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          if (ptpNameContainList != null) {
            String name = ptpEntity.getName();
            boolean found = false;
            for (String matchString : ptpNameContainList) {
              // Role discovery always uses substring matching and does not take ignoreCtp.
              if (name.indexOf(matchString) != -1) {                
                found = true;
                break;
              }
            }
            if (!found) {
              continue;
            }
          }
          PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
          if (populatePhysicalTerminationPointForRoleDiscovery(ptp, ptpEntity, ctpFilterList,
                                               configPtpXPaths, configCtpXPaths)) {
            ptps.add(ptp);
          }
        }
      }
    return ptps;
  }

  /**
   * get ptps by managed element id based on the interface names
   * 
   * @param interfaceNames
   *          interface names to match against the ptp name
   * @param meId
   *          managed element's id
   * @return a collection of physical termination points
   */
  public Collection<PhysicalTerminationPoint> getPtpsById(
      Collection<String> interfaceNames, int meId)
  {
    return getPtpsById(interfaceNames, meId, null, null, null, false);
  }
  
  public Collection<PhysicalTerminationPoint> getPtpsById(
      Collection<String> interfaceNames, int meId,
      List<String> ctpFilterList,
      List<String> configPtpXPaths,
      List<String> configCtpXPaths,
      boolean ignoreCtp)
  {
    Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
    try {
      ManagedElementEntity meEntity = em.find(
          ManagedElementEntity.class, Integer.valueOf(meId));

      if ((meEntity != null) && (meEntity.getPtps() != null)) {
        // All PTP ids are gathered first so that CTPs for every PTP come from one batched query
        // rather than one query per PTP.
        ArrayList<Integer> ptpIds = new ArrayList<Integer>();
        ArrayList<ConnectionTerminationPointEntity> dummyCtps =
                              new ArrayList<ConnectionTerminationPointEntity>();
        
        // Collect list of PTP ids
        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          ptpIds.add(ptpEntity.getId());
        }

        // Get CTPs for these ptps.
        Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap = null;
        // With ignoreCtp set, the CTP query is skipped and each PTP gets the shared empty
        // dummyCtps list.
        if (!ignoreCtp) {
          ctcPtpIdsMap = 
                ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);
        }

        for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()) {
          // Only PTPs whose name is exactly in interfaceNames are returned. The CTPs were fetched
          // for all PTPs of the managed element beforehand.
          if (interfaceNames.contains(ptpEntity.getName())) {
            PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();


            // Pass CTPs while populating the PTP.            
            if (populatePhysicalTerminationPoint(
                  ptp, ptpEntity,
                  (ctcPtpIdsMap == null) ? dummyCtps :
                                     ctcPtpIdsMap.get(ptpEntity.getId()), 
                  ctpFilterList, configPtpXPaths,
                  configCtpXPaths, ignoreCtp, false)) {
              ptps.add(ptp);
            }
          }
        }
      }
    } catch (NoResultException nre) {
      return null;
    }
    return ptps;
  }
  
 
  /**
   * set ptps by managed element id
   * 
   * @param ptps
   *          a collection of physical termination points
   * @param meId
   *          managed element's id
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void setPtpsByMeId(Collection<PhysicalTerminationPoint> ptps, int meId)
  {
    // The managed element must exist, because addPtp is called on it without a null check.
    ManagedElementEntity meEntity = em.find(
        ManagedElementEntity.class, Integer.valueOf(meId));
    // A null collection leaves the managed element untouched.
    if (ptps != null) {
      for (PhysicalTerminationPoint ptp : ptps) {
        PhysicalTerminationPointEntity ptpEntity =
          populatePhysicalTerminationPointEntity(ptp, meEntity);
        // Each PTP is persisted before its CTPs, and then attached to the managed element, which
        // is persisted once after the loop.
        em.persist(ptpEntity);
        if (ptpEntity.getCtps() != null) {
          for (ConnectionTerminationPointEntity ctp : ptpEntity.getCtps()) {
            em.persist(ctp);
          }
        }
        meEntity.addPtp(ptpEntity);
      }
      em.persist(meEntity);
    }
    return;
  }

  /**
   * delete ptps by managed element id
   * 
   * @param meId
   *          managed element's id
   */
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void deletePtps(Integer meId)
  {
    ManagedElementEntity meEntity = em.find(
        ManagedElementEntity.class, meId);
    // The old PTP collection is kept, and an empty one is set on the managed element before the
    // PTP rows are removed, so the element no longer refers to them.
    Collection<PhysicalTerminationPointEntity> ptps = meEntity.getPtps();
    meEntity.setPtps(new ArrayList<PhysicalTerminationPointEntity>());
    em.persist(meEntity);

    // The removal runs over the collection captured before the reset above.
    for (PhysicalTerminationPointEntity ptp : ptps) {
      em.remove(ptp);
    }
    return;
  }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void setPtpPeers(Collection<TP_ServiceAccessPoint> peers, String ptpName,
			int deviceId) {
		// Nothing is stored when the local PTP cannot be found.
		PhysicalTerminationPointEntity ptp = findPtp(deviceId, ptpName);
		if (ptp == null){
                  logger.debug("No Ptp found for deviceId:" + deviceId + ", ptpName:" + ptpName);
			return;
		}
		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
	          .lookup("DeviceManagerEJB.remote");

		
		 EntityManagerWrapper emw = new EntityManagerWrapper(em);
		
		// One peer row is written for each peer. The peer device is looked up by the name of the
		// system that hosts the peer.
		for(TP_ServiceAccessPoint p:peers){
			ServiceAccessPointPeerEntity pe = new ServiceAccessPointPeerEntity();
			pe.setName(ptp.getName());
			pe.setPtpId(ptp.getId());
			pe.setDevice(deviceId);
			
			String devName =p.getHostedOn().getName();
			DeviceDO devPeer = deviceManager.getADeviceByName(devName);
			pe.setPeerDevice(devPeer.getId());
			pe.setPeerPtpName(p.getName());
			PhysicalTerminationPointEntity peerPtp = findPtp(devPeer.getId(), p.getName());
			// When the peer PTP is not in inventory, the peer row is still stored with its name
			// but without a peer PTP id.
			if (peerPtp != null){
        pe.setPeerPtpId(peerPtp.getId());
      } else{
        logger.debug("No Ptp found for deviceId:" + devPeer.getId() + ", ptpName:" + p.getName());
      }
			
			// Rows are written through EntityManagerWrapper rather than directly through em.
			emw.persist(pe, null);
		}
	}
    
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void removePtpPeers(Collection<TP_ServiceAccessPoint> peers, String ptpName,
                               int deviceId) {

        // The named query is selected by device id and PTP name. The peers argument is not used to
        // narrow it.
        Query query =
            em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity.deletePeerOfDevicePtp");
        // The device id is bound as a string to match the query parameter.
        query.setParameter("device", String.valueOf(deviceId));
        query.setParameter("ptpName", ptpName);
        query.getResultList();
    }

	public Collection<TP_ServiceAccessPoint> getPtpPeers(int deviceId, String ptpName) {
		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator
		          .lookup("DeviceManagerEJB.remote");
		
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ServiceAccessPointPeerEntity.findPeerOfDevicePtp");
		query.setParameter("device", String.valueOf(deviceId));
        query.setParameter("ptpName", ptpName);
        List<ServiceAccessPointPeerEntity> peerEns = query.getResultList();
        List<TP_ServiceAccessPoint> peers = new ArrayList<TP_ServiceAccessPoint>();
        // Each stored peer becomes a TP_ServiceAccessPoint carrying only the PTP name and the name
        // of the hosting device.
        for(ServiceAccessPointPeerEntity p:peerEns){
        	TP_ServiceAccessPoint ifd = new TP_ServiceAccessPoint();
        	ifd.setName(p.getPeerPtpName());
        	int devId = p.getPeerDevice();
        	// The device name is read from the device manager, so the peer device id must still
        	// resolve to a device.
        	DeviceDO devPeer = deviceManager.getADeviceById(devId);
        	TP_System s = new TP_System();
        	s.setName(devPeer.getName());
        	ifd.setHostedOn(s);
        	peers.add(ifd);
        }
        return peers;
	}
	
	

    /**
     * Find a PTP
     * @param deviceId
     * @param ptpName
     * @return null, if no such interface is found.
     */
    private PhysicalTerminationPointEntity findPtp(int deviceId, String ptpName) {

        Query query =
            em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterface");
        // The "deviceName" parameter is bound to the device id as a string, and the named query
        // compares against that value.
        query.setParameter("deviceName", String.valueOf(deviceId));
        query.setParameter("name", ptpName);
        List<PhysicalTerminationPointEntity> ptps = query.getResultList();

        // When several rows match, the first one returned by the query is used.
        if (null != ptps && !ptps.isEmpty()) {
            return ptps.get(0);
        }

        this.logger.warn("Could not find device physical interface: " + ptpName + " for device " +
                         deviceId + " due to interface not found.");
        return null;

    }

    public Collection<SoftwareIdentity> getSoftwareIdentitiesByDeviceId(int devId)
    {
        // The device id is mapped to its managed element id before the software identities are
        // read.
        int meId = ManagedElementEntity.getMeId(em, devId);
        return getSoftwareIdentitiesByMeId(meId);
    }


    // Returns an empty collection when the element does not exist or has no software identities.
    // The null return applies only if NoResultException escapes, since em.find itself returns null
    // rather than throwing.
    public Collection<SoftwareIdentity> getSoftwareIdentitiesByMeId(int meId) {
        Collection<SoftwareIdentity> softwareIdentities
                = new ArrayList<SoftwareIdentity>();

        try {

            ManagedElementEntity meEntity =
                    em.find(ManagedElementEntity.class, meId);

            if ((meEntity != null) && (meEntity.getSoftwareIdentities() != null)) {
                for (SoftwareIdentityEntity softwareIdentityEntity
                        : meEntity.getSoftwareIdentities()) {
                    SoftwareIdentity softwareIdentity = new SoftwareIdentity();

                    if (populateSoftwareIdentity(softwareIdentity,
                            softwareIdentityEntity)) {
                        softwareIdentities.add(softwareIdentity);
                    }
                }
            }

            return softwareIdentities;
        } catch (NoResultException nre) {
            return null;
        }
    }

    // Selects the subnetworks whose ME set contains the given element id. No match yields an empty
    // list, because getResultList does not throw NoResultException.
    public Collection<MultiLayerSubnetwork> getMultiLayerSubnetworksByMeId(int meId) {
        Collection<MultiLayerSubnetwork> networks = new ArrayList<MultiLayerSubnetwork>();
        try {
            Query query = em.createQuery(
                    "select n " +
                            "from MultiLayerSubnetworkEntity n, ManagedElementEntity m " +
                            ", in(n.mes) nMes " +
                            "where m.id = :meId " +
                            "and nMes.id=m.id ");
            query.setParameter("meId", meId);
            Collection<MultiLayerSubnetworkEntity> networkEntities = query.getResultList();
            for (Iterator i = networkEntities.iterator(); i.hasNext(); ) {
                MultiLayerSubnetwork net = new MultiLayerSubnetwork();
                copyMultiLayerSubnetworkEntityToMultiLayerSubnetwork((MultiLayerSubnetworkEntity) i.next(), net);
                networks.add(net);
            }
            return networks;
        } catch (NoResultException nre) {
            return null;
        }
    }

    // Copies each topological link and each member ME into the DTO. Null or empty entity
    // collections leave the DTO's collections as they are.
    private void copyMultiLayerSubnetworkEntityToMultiLayerSubnetwork(MultiLayerSubnetworkEntity entity, MultiLayerSubnetwork network) {
        network.setId(entity.getId());
        network.setName(entity.getName());
        if ((entity.getTopoLinks() != null)
                && (entity.getTopoLinks().size() > 0)) {
            for (Iterator i = entity.getTopoLinks().iterator(); i.hasNext(); ) {
                TopologicalLink topo = new TopologicalLink();
                copyTopologicalLinkEntitytoTopologicalLink((TopologicalLinkEntity) i.next(), topo);
                network.getTopoLinks().add(topo);
            }
        }
        if ((entity.getMes() != null)
                && (entity.getMes().size() > 0)) {
            for (Iterator i = entity.getMes().iterator(); i.hasNext(); ) {
                ManagedElementEntity en = ((ManagedElementEntity) (i.next()));
                ManagedElement element = new ManagedElement();
                populateManagedElement(element, en);
                network.addManagedElement(element);
            }
        }
    }

    // Both link ends are copied as shallow PhysicalTerminationPoints carrying only id, name, IP,
    // netmask, loopback and description. Their CTPs, ME and XML data are not followed.
    private void copyTopologicalLinkEntitytoTopologicalLink(TopologicalLinkEntity en, TopologicalLink link) {
        link.setId(en.getId());
        link.setName(en.getName());
        link.setType(en.getType());
        if (en.getAEndTP() != null) {
            TerminationPoint tp = new PhysicalTerminationPoint();
            tp.setId(en.getAEndTP().getId());
            tp.setName(en.getAEndTP().getName());
            tp.setIpAddr(en.getAEndTP().getIpAddr());
            tp.setIpNetmask(en.getAEndTP().getIpNetmask());
            tp.setLoopback(en.getAEndTP().getLoopback());
            tp.setDescription(en.getAEndTP().getDescription());
            link.setAEndTP(tp);
        }
        if (en.getZEndTP() != null) {
            TerminationPoint tp = new PhysicalTerminationPoint();
            tp.setId(en.getZEndTP().getId());
            tp.setName(en.getZEndTP().getName());
            tp.setIpAddr(en.getZEndTP().getIpAddr());
            tp.setIpNetmask(en.getZEndTP().getIpNetmask());
            tp.setLoopback(en.getZEndTP().getLoopback());
            tp.setDescription(en.getZEndTP().getDescription());
            link.setZEndTP(tp);
        }
    }

    // This does nothing, so subnetwork assignments passed here are not persisted.
    public void setMultiLayerSubnetworksByMeId
            (Collection<MultiLayerSubnetwork> multiLayerSubnetworks, int meId) {
    }


    // Copies identity fields and management address. UUID and IP stay unset when the element has
    // no logical device proxy.
    private boolean populateManagedElement(ManagedElement me, ManagedElementEntity meEntity) {
        LogicalDeviceProxyEntity ldp = meEntity.getDevice_id();
        me.setId(meEntity.getId());
        me.setName(meEntity.getHostName());
        if (ldp != null) {
            me.setCmpLogicalDeviceUUID(ldp.getCmpLogicalDeviceUUID());
            me.setIpAddr(ldp.getManagementIpAddress());
        }
        if (meEntity.getLoopback() != null) {
            PhysicalTerminationPoint loopback = new PhysicalTerminationPoint();
            // The loopback is copied with no CTP filter, no XPaths and CTPs not ignored, so all of
            // its CTPs are included. XML configs are skipped here because the XPath list is null.
            if (populatePhysicalTerminationPoint(loopback, meEntity.getLoopback(), null, null, null, false)) {
                me.setLoopback(loopback);
            }
        }
        return true;
    }

    private boolean populateSoftwareIdentity(
            SoftwareIdentity softwareIdentity,
            SoftwareIdentityEntity softwareIdentityEntity
    ) {

        softwareIdentity.setBuildNumber(softwareIdentityEntity.getBuildNumber());
        softwareIdentity.setClassification(softwareIdentityEntity.getClassification());
        softwareIdentity.setDeviceFamily(softwareIdentityEntity.getDeviceFamily());
        softwareIdentity.setMajorVersion(softwareIdentityEntity.getMajorVersion());
        softwareIdentity.setMinorVersion(softwareIdentityEntity.getMinorVersion());
        softwareIdentity.setName(softwareIdentityEntity.getName());
        softwareIdentity.setRevisionNumber(softwareIdentityEntity.getRevisionNumber());
        softwareIdentity.setSoftwareReleaseVersion(softwareIdentityEntity.getSoftwareRelease());
        softwareIdentity.setId(softwareIdentityEntity.getId());
        softwareIdentity.setDescription(softwareIdentityEntity.getDescription());

        return true;
    }

    // This convenience overload always loads XML configs and passes no explicit CTP list, so the
    // CTPs come from the entity unless ignoreCtp is set.
    private boolean populatePhysicalTerminationPoint(PhysicalTerminationPoint
                                                             ptpDO, PhysicalTerminationPointEntity ptp,
                                                     List<String> ctpFilterList,
                                                     List<String> configPtpXPaths,
                                                     List<String> configCtpXPaths,
                                                     boolean ignoreCtp) {
        return populatePhysicalTerminationPoint(ptpDO, ptp, null, ctpFilterList, configPtpXPaths,
                configCtpXPaths, ignoreCtp, true);
    }

    // Copies a PTP entity into its DO, including IPv4 and IPv6 addresses, optional XML configs,
    // CTPs and the hosting ME. It always returns true, so callers' checks on the result never
    // filter anything.
    private boolean populatePhysicalTerminationPoint(PhysicalTerminationPoint
                                                             ptpDO, PhysicalTerminationPointEntity ptp, List<ConnectionTerminationPointEntity> ctps,
                                                     List<String> ctpFilterList,
                                                     List<String> configPtpXPaths,
                                                     List<String> configCtpXPaths,
                                                     boolean ignoreCtp, boolean populateXmlConfig) {
        // set physical ptp properties
        ptpDO.setId(ptp.getId());
        ptpDO.setName(ptp.getName());
        ptpDO.setDescription(ptp.getDescription());
        ptpDO.setDeviceId(ptp.getDeviceName());
        // The hosting ME is dereferenced here, before the null check further down, so callers must
        // pass a PTP that has one.
        ptpDO.setDeviceName(ptp.getHostingMe().getHostName());
        // This collection gathers every address, including the single IPv4 and IPv6 pairs and both
        // list fields. The per-family lists below hold only their own tokens.
        Collection<TPIPAddress> ipAddresses = new ArrayList<TPIPAddress>();
        ptpDO.setIpAddresses(ipAddresses);
        DeviceDO deviceDO = new DeviceDO();
        // The entity's device name is used as the numeric device id. A non-numeric value throws
        // NumberFormatException from here.
        deviceDO.setId(Integer.parseInt(ptp.getDeviceName()));
        deviceDO.setName(ptp.getHostingMe().getHostName());
        ptpDO.setDeviceDO(deviceDO);

        // An address is added only when both the address and its netmask are present. The primary
        // and preferred flags are copied only when stored, so unset flags keep the TPIPAddress
        // defaults.
        if (ptp.getIpAddr() != null && ptp.getIpNetmask() != null) {
            TPIPAddress ipv4 = new TPIPAddress();
            ipv4.setIpAddr(ptp.getIpAddr());
            ipv4.setIpNetmask(ptp.getIpNetmask());
            if (null != ptp.getIsPrimary())
                ipv4.setIsPrimary(ptp.getIsPrimary());
            if (null != ptp.getIsPreferred())
                ipv4.setIsPreferred(ptp.getIsPreferred());
            ipAddresses.add(ipv4);
            ptpDO.setIpv4Address(ipv4);
        }
        if (ptp.getIpv6Addr() != null && ptp.getIpv6Netmask() != null) {
            TPIPAddress ipv6 = new TPIPAddress();
            ipv6.setIpAddr(ptp.getIpv6Addr());
            ipv6.setIpNetmask(ptp.getIpv6Netmask());
            if (null != ptp.getIsPrimaryIpv6())
                ipv6.setIsPrimary(ptp.getIsPrimaryIpv6());
            if (null != ptp.getIsPreferredIpv6())
                ipv6.setIsPreferred(ptp.getIsPreferredIpv6());
            ipAddresses.add(ipv6);
            ptpDO.setIpv6Address(ipv6);
        }

        if (ptp.getIpList() != null && !ptp.getIpList().isEmpty()) {
            Collection<TPIPAddress> ipv4List = new ArrayList<TPIPAddress>();
            // StringTokenizer skips empty tokens, so "a,,b" yields two entries. Each token must
            // match one of the forms parseIpInfo accepts.
            StringTokenizer tokenizer = new StringTokenizer(ptp.getIpList(), ",");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                TPIPAddress ip = parseIpInfo(token);
                ipAddresses.add(ip);
                ipv4List.add(ip);
            }
            ptpDO.setIpv4Addresses(ipv4List);
        }

        if (ptp.getIp6List() != null && !ptp.getIp6List().isEmpty()) {
            Collection<TPIPAddress> ipv6List = new ArrayList<TPIPAddress>();
            StringTokenizer tokenizer = new StringTokenizer(ptp.getIp6List(), ",");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                TPIPAddress ip = parseIpInfo(token);
                ipAddresses.add(ip);
                ipv6List.add(ip);
            }
            ptpDO.setIpv6Addresses(ipv6List);
        }

        ptpDO.setEncapsulation(ptp.getEncapsulation());
        if (ptp.getLoopback() != null) {
            ptpDO.setLoopback(ptp.getLoopback());
        }
        ptpDO.setEncapsulation(ptp.getEncapsulation());
        ptpDO.setTagging(ptp.getTagging());

        ptpDO.setAdminStatus(ptp.getAdminStatus());
        ptpDO.setInterfaceIndex(ptp.getInterfaceIndex());
        ptpDO.setOperationStatus(ptp.getOperationStatus());
        ptpDO.setLinkLevelType(ptp.getLinkLevelType());

        ptpDO.setLinkType(ptp.getLinkType());
        ptpDO.setType(ptp.getType());
        ptpDO.setSpeed(ptp.getSpeed());
        ptpDO.setSpeedStr(ptp.getSpeedStr());
        ptpDO.setMtu(ptp.getMtu());

        ptpDO.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
        ptpDO.setMtuStr(ptp.getMtuStr());
        ptpDO.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());

        //lacp bundle
        ptpDO.setLacpBundle(ptp.getLacpBundle());
        if (populateXmlConfig)
            setXmlConfigs(ptpDO, ptp, configPtpXPaths);

        // set ctps

        List<ConnectionTerminationPointEntity> availCtps = new ArrayList<ConnectionTerminationPointEntity>();
        // An explicit CTP list from the caller takes precedence over the entity's own CTPs. The
        // entity's CTPs are loaded only when none are passed and CTPs are not being ignored.
        if (ctps != null) {
            availCtps.addAll(ctps);
        } else if (!ignoreCtp) {
            availCtps.addAll(ptp.getCtps());
        }

        if (availCtps != null && !ignoreCtp) {
            for (ConnectionTerminationPointEntity ctp : availCtps) {
                String ctpName = ctp.getName();
                // The filter matches on the unit suffix after the last dot. For example,
                // "ge-0/0/0.100" is matched as "100". A name without a dot is matched whole, since
                // lastIndexOf returns -1.
                if (ctpFilterList != null &&
                        !ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".") + 1)))
                    continue;
                ConnectionTerminationPoint ctpDO =
                        new ConnectionTerminationPoint();
                // When XML configs are skipped for the PTP, they are skipped for its CTPs too, by
                // using the overload that takes the extra false flag.
                if (populateXmlConfig)
                    populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths);
                else
                    populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths, false);
                ptpDO.addCtp(ctpDO);
            }
        }

        // set me
        if (ptp.getHostingMe() != null) {
            ManagedElement me = new ManagedElement();
            LogicalDeviceProxyEntity ldp = ptp.getHostingMe().getDevice_id();
            me.setId(ptp.getHostingMe().getId());
            me.setName(ptp.getHostingMe().getHostName());
            if (ldp != null) {
                me.setCmpLogicalDeviceUUID(ldp.getCmpLogicalDeviceUUID());
                me.setIpAddr(ldp.getManagementIpAddress());
            }

            ptpDO.setManagedElement(me);
        }
        ptpDO.setDomainId(ptp.getDomainId());
        // The domain name is resolved through the shared DomainCache rather than stored on the
        // entity.
        ptpDO.setDomainName(DomainCache.getName(ptp.getDomainId()));
        return true;
    }

    private TPIPAddress parseIpInfo(String ipInfo) {
        TPIPAddress tpIpAddress = new TPIPAddress();
        int openBracketIndex = ipInfo.indexOf("(");
        if (-1 != openBracketIndex) {
            String ip = ipInfo.substring(0, openBracketIndex);
            // When the part before the bracket is empty, only the flags are set and the address
            // and netmask stay unset.
            if (null != ip && !ip.isEmpty()) {
                int slashIndex = ip.indexOf("/");
                tpIpAddress.setIpAddr(ip.substring(0, slashIndex));
                tpIpAddress.setIpNetmask(ip.substring(slashIndex + 1));
            }
            int closeBracketIndex = ipInfo.indexOf(")");
            String options = ipInfo.substring(openBracketIndex + 1, closeBracketIndex);
            // The flags are read by fixed position, the first and third characters between the
            // brackets, so the separator must be exactly one character. Anything other than 'T'
            // counts as false.
            char primary = options.charAt(0);
            char preferred = options.charAt(2);

            if ('T' == primary)
                tpIpAddress.setIsPrimary(true);
            else
                tpIpAddress.setIsPrimary(false);

            if ('T' == preferred)
                tpIpAddress.setIsPreferred(true);
            else
                tpIpAddress.setIsPreferred(false);
        } else {
            // Without brackets the entry must contain a slash. Otherwise indexOf gives -1 and
            // substring throws.
            int slashIndex = ipInfo.indexOf("/");
            tpIpAddress.setIpAddr(ipInfo.substring(0, slashIndex));
            tpIpAddress.setIpNetmask(ipInfo.substring(slashIndex + 1));
        }
        return tpIpAddress;
    }

    private void setXmlConfigs(TerminationPoint tpDO,
                               TerminationPointEntity tp, List<String> configtpXPaths) {
        // A null or empty XPath list, or a termination point with no stored XML, leaves the DO's
        // XML configs untouched.
        if (configtpXPaths == null || configtpXPaths.size() == 0
                || tp.getXmlData() == null)
            return;

        XPathFactory factory = XPathFactory.newInstance();
        TransformerFactory transFactory = TransformerFactory.newInstance();
        XPath xPath = factory.newXPath();
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(tp.getXmlData().getBytes("UTF-8"));
            InputSource inputSource = new InputSource(bais);
            Map<String, Object> xmlConfigs = new HashMap<String, Object>();
            Transformer transformer = transFactory.newTransformer();
            // Each configured XPath becomes one map key. Matched nodes are serialised and wrapped
            // in a single <result> element. An expression matching nothing maps to null, and an
            // invalid expression maps to the marker string "INVALID XPATH" rather than aborting
            // the loop.
            for (String configXPath : configtpXPaths) {
                try {
                    // xpath expression must evaluate to one or more nodes
                    bais.reset();
                    NodeList nodeList = (NodeList) xPath.evaluate(configXPath, inputSource,
                            XPathConstants.NODESET);
                    if (nodeList.getLength() > 0) {
                        StringBuffer resultBuffer = new StringBuffer("<result>");
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            StringWriter buffer = new StringWriter();
                            // Without this, each serialised node would carry its own XML
                            // declaration inside the <result> wrapper.
                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
                            transformer.transform(new DOMSource(node),
                                    new StreamResult(buffer));
                            resultBuffer.append(buffer);
                        }
                        resultBuffer.append("</result>");
                        xmlConfigs.put(configXPath, resultBuffer.toString());
                    } else {
                        xmlConfigs.put(configXPath,  null);
                    }
                } catch (XPathExpressionException ex) {
                    xmlConfigs.put(configXPath, "INVALID XPATH");
                }
            }
            // The map is attached only if every expression was processed. A transformer failure
            // jumps to the catch below, and the termination point then gets no XML configs at all.
            tpDO.setXmlConfigs(xmlConfigs);
        } catch (UnsupportedEncodingException e) {
            logger.error("Error while encoding ptp config information.");
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            logger.error("Error while encoding ptp config information.");
            e.printStackTrace();
        } catch (TransformerException e) {
            logger.error("Error while encoding ptp config information.");
            e.printStackTrace();
        } finally {
            if (bais != null)
                try {
                    bais.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
        }
    }

    /**
     * Parses the interface addresses in the given unit XML into ipAddresses
     * and logs each address found.
     */
    private void getAddressFromXmlConfigs(Collection<TPIPAddress> ipAddresses,
                                          String xmlData) {
        // The raw unit XML is logged at info level before parsing.
        if (xmlData != null)
            logger.info("########## UNIT_XML_DATA ########: " + xmlData);
        // The handler appends each parsed address to the caller's collection, which is then logged
        // entry by entry.
        ParseLogicalInterfaceAddress handler = new ParseLogicalInterfaceAddress(ipAddresses, xmlData);
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        SAXParser parser;
        try {
            // keep external entities from being resolved
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = saxFactory.newSAXParser();
            saxFactory.setFeature("http://xml.org/sax/features/namespaces", true);
            saxFactory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            parser.parse(new InputSource(new StringReader(xmlData)), handler);
            if (ipAddresses.size() > 0) {
                for (Iterator<TPIPAddress> iter = ipAddresses.iterator(); iter.hasNext(); ) {
                    TPIPAddress addressObj = iter.next();
                    logger.info("ADDRESS--" + addressObj.getIpAddr() + "--" +
                            "  NETMASK--" + addressObj.getIpNetmask() + "--" +
                            " PRIMARY--" + addressObj.getIsPrimary() + "--" +
                            " PREFERRED--" + addressObj.getIsPreferred() + "--");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private boolean populatePhysicalTerminationPointForRoleDiscovery(PhysicalTerminationPoint ptpDO, PhysicalTerminationPointEntity ptp,
			List<String> ctpFilterList, List<String> configPtpXPaths, List<String> configCtpXPaths) {
		ptpDO.setId(ptp.getId());
		ptpDO.setName(ptp.getName());
		Collection<TPIPAddress> ipAddresses = new ArrayList<TPIPAddress>();
		ptpDO.setIpAddresses(ipAddresses);
		if ((ptp.getIpAddr() != null) && (ptp.getIpNetmask() != null)) {
			TPIPAddress ip = new TPIPAddress();
			ip.setIpAddr(ptp.getIpAddr());
			ip.setIpNetmask(ptp.getIpNetmask());
			ipAddresses.add(ip);
		}else if ((ptp.getIpv6Addr() != null) && (ptp.getIpv6Netmask() != null)) {
			TPIPAddress ip = new TPIPAddress();
			ip.setIpAddr(ptp.getIpv6Addr());
			ip.setIpNetmask(ptp.getIpv6Netmask());
			ipAddresses.add(ip);
		}
		if ((ptp.getIpList() != null) && !ptp.getIpList().isEmpty()) {
			StringTokenizer tokenizer = new StringTokenizer(ptp.getIpList(), ",");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				TPIPAddress ip = new TPIPAddress();
				// Each ipList token is expected as "addr/mask"; with no "/" the index is -1 and
				// substring(0, -1) throws StringIndexOutOfBoundsException, which this method does
				// not catch.
				int index = token.indexOf("/");
				ip.setIpAddr(token.substring(0, index));
				ip.setIpNetmask(token.substring(index + 1));
				ipAddresses.add(ip);
			}
		}

		ptpDO.setDescription(ptp.getDescription());
		ptpDO.setEncapsulation(ptp.getEncapsulation());
		ptpDO.setAdminStatus(ptp.getAdminStatus());
		ptpDO.setInterfaceIndex(ptp.getInterfaceIndex());
		ptpDO.setOperationStatus(ptp.getOperationStatus());
		ptpDO.setLinkLevelType(ptp.getLinkLevelType());
		ptpDO.setLinkType(ptp.getLinkType());
		ptpDO.setSpeed(ptp.getSpeed());
		ptpDO.setMtu(ptp.getMtu());
		ptpDO.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());

		ptpDO.setMtuStr(ptp.getMtuStr());

		ptpDO.setLacpBundle(ptp.getLacpBundle());

		if (ptp.getLoopback() != null)
			ptpDO.setLoopback(ptp.getLoopback());

		// populate XML Data
		setXmlConfigs(ptpDO, ptp, configPtpXPaths);
		// Returning before the CTP loop still counts as success; XML configs were already set
		// above, so only the CTP children are skipped.
		if (ptp.getCtps() == null) {
			return true;
		}

		// Populate CTPs on PTP
		for (final ConnectionTerminationPointEntity ctp : ptp.getCtps()) {
			final String ctpName = ctp.getName();
			// Filtering keys on the text after the last "." in the CTP name, e.g. "ge-0/0/1.100"
			// is matched as "100"; a null filter list keeps every CTP.
			if (ctpFilterList == null || ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".") + 1))) {
				final ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths);
				ptpDO.addCtp(ctpDO);
			}
		}

		return true;
	}

	private boolean populateConnectionTerminationPoint(ConnectionTerminationPoint ctpDO, ConnectionTerminationPointEntity ctp,
			List<String> configCtpXPaths) {

		return populateConnectionTerminationPoint(ctpDO, ctp, configCtpXPaths, true);
	}

	private boolean populateConnectionTerminationPoint(ConnectionTerminationPoint ctpDO, ConnectionTerminationPointEntity ctp,
			List<String> configCtpXPaths, boolean populateXmlConfig) {
		ctpDO.setId(ctp.getId());
		ctpDO.setName(ctp.getName());
		ctpDO.setDescription(ctp.getDescription());
		ctpDO.setDeviceId(ctp.getDeviceName());
		// getHostingMe() must be non-null for every CTP; it is dereferenced here and again for the
		// DeviceDO without a check.
		ctpDO.setDeviceName(ctp.getHostingMe().getHostName());

		ctpDO.setFamily(ctp.getFamily());
		ctpDO.setUnit(ctp.getUnit());

		DeviceDO deviceDO = new DeviceDO();
		// The CTP's device name is parsed as the numeric device id, so it must hold a decimal
		// integer or NumberFormatException is thrown; this mirrors
		// populateLogicalDeviceProxyEntity, which stores the id as its name.
		deviceDO.setId(Integer.parseInt(ctp.getDeviceName()));
		deviceDO.setName(ctp.getHostingMe().getHostName());
		ctpDO.setDeviceDO(deviceDO);

		Collection<TPIPAddress> ipAddresses = new ArrayList<TPIPAddress>();

		if ((ctp.getIpAddr() != null) && (ctp.getIpNetmask() != null)) {
			TPIPAddress ipv4 = new TPIPAddress();
			ipv4.setIpAddr(ctp.getIpAddr());
			ipv4.setIpNetmask(ctp.getIpNetmask());
			if (null != ctp.getIsPrimary())
				ipv4.setIsPrimary(ctp.getIsPrimary());
			if (null != ctp.getIsPreferred())
				ipv4.setIsPreferred(ctp.getIsPreferred());
			ipAddresses.add(ipv4);
			ctpDO.setIpv4Address(ipv4);
		}
		if ((ctp.getIpv6Addr() != null) && (ctp.getIpv6Netmask() != null)) {
			TPIPAddress ipv6 = new TPIPAddress();
			ipv6.setIpAddr(ctp.getIpv6Addr());
			ipv6.setIpNetmask(ctp.getIpv6Netmask());
			if (null != ctp.getIsPrimaryIpv6())
				ipv6.setIsPrimary(ctp.getIsPrimaryIpv6());
			if (null != ctp.getIsPreferredIpv6())
				ipv6.setIsPreferred(ctp.getIsPreferredIpv6());
			ipAddresses.add(ipv6);
			ctpDO.setIpv6Address(ipv6);
		}
		// Entries from the ipList string are added both to the combined ipAddresses and to a
		// separate IPv4 list, so one address can appear twice in ipAddresses if it is also the
		// single ipAddr/ipNetmask pair.
		if ((ctp.getIpList() != null) && !ctp.getIpList().isEmpty()) {
			Collection<TPIPAddress> ipv4List = new ArrayList<TPIPAddress>();
			StringTokenizer tokenizer = new StringTokenizer(ctp.getIpList(),",");
			while (tokenizer.hasMoreTokens()) {

				String token = tokenizer.nextToken();
				TPIPAddress ip = parseIpInfo(token);
				ipAddresses.add(ip);
				ipv4List.add(ip);
			}
			ctpDO.setIpv4Addresses(ipv4List);
		}
		
		if ((ctp.getIp6List() != null) && !ctp.getIp6List().isEmpty()) {
			Collection<TPIPAddress> ipv6List = new ArrayList<TPIPAddress>();
			StringTokenizer tokenizer = new StringTokenizer(ctp.getIp6List(),",");
			while (tokenizer.hasMoreTokens()) {
				

				String token = tokenizer.nextToken();
				TPIPAddress ip = parseIpInfo(token);
				ipAddresses.add(ip);
				ipv6List.add(ip);
			}
			ctpDO.setIpv6Addresses(ipv6List);
		}
		ctpDO.setIpAddresses(ipAddresses);

		if (ctp.getEdgePoint() != null)
			ctpDO.setEdgePoint(ctp.getEdgePoint());

		if (ctp.getManagement() != null)
			ctpDO.setManagement(ctp.getManagement());

		if (ctp.getLoopback() != null)
			ctpDO.setLoopback(ctp.getLoopback());

		if (ctp.getEncapsulation() != null)
			ctpDO.setEncapsulation(ctp.getEncapsulation());

		if (ctp.getNativeVlanIdRange() != null)
			ctpDO.setNativeVlanIdRange(ctp.getNativeVlanIdRange());

		if (ctp.getVlanId() != null)
			ctpDO.setVlanId(ctp.getVlanId());

		if (ctp.getVlanIdRange() != null)
			ctpDO.setVlanIdRange(ctp.getVlanIdRange());

		if (ctp.getVlanTagsOuter() != null)
			ctpDO.setVlanTagsOuter(ctp.getVlanTagsOuter());

		if (ctp.getVlanTagsInnerRange() != null)
			ctpDO.setVlanTagsInnerRange(ctp.getVlanTagsInnerRange());

		if (ctp.getPtp() != null) {
			PhysicalTerminationPointEntity ptp = ctp.getPtp();
			PhysicalTerminationPoint ptpDO = new PhysicalTerminationPoint();
			// The nested PTP is filled with null filters and XPaths; when populateXmlConfig is
			// false the longer overload is used, passing false as its last flag alongside this
			// call's own skip of XML configs.
			if (populateXmlConfig)
				populatePhysicalTerminationPoint(ptpDO, ptp, null, null, null, true);
			else
				populatePhysicalTerminationPoint(ptpDO, ptp, null, null, null, null, true, false);
			ctpDO.setPtp(ptpDO);
		}

		// populate XML Data
		if (populateXmlConfig)
			setXmlConfigs(ctpDO, ctp, configCtpXPaths);

		// set domain
		ctpDO.setDomainId(ctp.getDomainId());
		ctpDO.setDomainName(DomainCache.getName(ctp.getDomainId()));

		return true;
	}

	/**
	 * The proxy's name is the device id as a decimal string, which is the form later parsed back
	 * by Integer.parseInt and looked up by findManagedElementEntityByName.
	 */
	private LogicalDeviceProxyEntity populateLogicalDeviceProxyEntity(DeviceDO deviceDO) {
		LogicalDeviceProxyEntity ldp = new LogicalDeviceProxyEntity();
		ldp.setName(Integer.toString(deviceDO.getId()));
		ldp.setDeviceFamily(deviceDO.getDeviceFamily());
		ldp.setSoftwareRelease(deviceDO.getSoftwareRelease());
		ldp.setPlatform(deviceDO.getPlatform());
		ldp.setSerialNumber(deviceDO.getSerialNumber());
		ldp.setManagementIpAddress(deviceDO.getDeviceIP());
		ldp.setCmpLogicalDeviceUUID(ConfigUtils.getCmpLogicalDeviceUuid(deviceDO.getId()));
		return ldp;
	}

	private PhysicalTerminationPointEntity populatePhysicalTerminationPointEntity(PhysicalTerminationPoint ptp,
			ManagedElementEntity meEntity) {
		PhysicalTerminationPointEntity ptpEntity = new PhysicalTerminationPointEntity();
		if (ptp.getCtps() != null)
			for (ConnectionTerminationPoint ctp : ptp.getCtps()) {
				ConnectionTerminationPointEntity ctpEntity = populateConnectionTerminationPointEntity(ctp);
				ptpEntity.addCtp(ctpEntity, meEntity);
			}

		if (ptp.getIpAddresses() != null)
			ptpEntity.setIpList(createIpList(ptp.getIpAddresses()));

		ptpEntity.setDescription(ptp.getDescription());
		ptpEntity.setEdgePoint(ptp.getEdgePoint());
		ptpEntity.setLoopback(ptp.getLoopback());
		ptpEntity.setDeviceName(ptp.getDeviceName());
		ptpEntity.setName(ptp.getName());
		ptpEntity.setType(ptp.getType());
		ptpEntity.setEncapsulation(ptp.getEncapsulation());
		ptpEntity.setTagging(ptp.getTagging());
		ptpEntity.setAdminStatus(ptp.getAdminStatus());
		ptpEntity.setOperationStatus(ptp.getOperationStatus());
		ptpEntity.setLinkLevelType(ptp.getLinkLevelType());
		ptpEntity.setLinkType(ptp.getLinkType());
		ptpEntity.setSpeed(ptp.getSpeed());

		ptpEntity.setSpeedStr(ptp.getSpeedStr());

		ptpEntity.setMtu(ptp.getMtu());

		ptpEntity.setMtuStr(ptp.getMtuStr());

		ptpEntity.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());

		ptpEntity.setLacpBundle(ptp.getLacpBundle());

		ptpEntity.setInterfaceIndex(ptp.getInterfaceIndex());

		return ptpEntity;
	}

	private String createIpList(Collection<TPIPAddress> ipAddresses) {
		StringBuffer ipStr = new StringBuffer();
		for (TPIPAddress ip : ipAddresses) {
			ipStr = ipStr.append(ip.getIpAddr());
			ipStr = ipStr.append("/");
			ipStr = ipStr.append(ip.getIpNetmask());
			ipStr = ipStr.append("(");

			// getIsPrimary() and getIsPreferred() are unboxed into booleans here, so every address
			// passed in must have both flags set or this throws NullPointerException.
			if (!ip.getIsPrimary())
				ipStr = ipStr.append("F");
			else
				ipStr = ipStr.append("T");
			ipStr = ipStr.append("/");

			if (!ip.getIsPreferred())
				ipStr = ipStr.append("F");
			else
				ipStr = ipStr.append("T");

			ipStr = ipStr.append(")");

			ipStr = ipStr.append(",");
		}
		// Drops the trailing comma appended after the last item; the length check keeps an empty
		// collection from failing on deleteCharAt(-1).
		if (ipStr.length() > 0)
			ipStr = ipStr.deleteCharAt(ipStr.length() - 1);

		return ipStr.toString();
	}

	private ConnectionTerminationPointEntity populateConnectionTerminationPointEntity(ConnectionTerminationPoint ctp) {
		ConnectionTerminationPointEntity ctpEntity = new ConnectionTerminationPointEntity();

		if (ctp.getIpAddresses() != null)
			ctpEntity.setIpList(createIpList(ctp.getIpAddresses()));

		ctpEntity.setDescription(ctp.getDescription());
		ctpEntity.setEdgePoint(ctp.getEdgePoint());
		ctpEntity.setLoopback(ctp.getLoopback());
		ctpEntity.setDeviceName(ctp.getDeviceName());
		ctpEntity.setName(ctp.getName());
		ctpEntity.setManagement(ctp.getManagement());
		ctpEntity.setEncapsulation(ctp.getEncapsulation());
		ctpEntity.setNativeVlanIdRange(ctp.getNativeVlanIdRange());
		ctpEntity.setVlanId(ctp.getVlanId());
		ctpEntity.setVlanIdRange(ctp.getVlanIdRange());
		ctpEntity.setVlanTagsOuter(ctp.getVlanTagsOuter());
		ctpEntity.setVlanTagsInnerRange(ctp.getVlanTagsInnerRange());
		ctpEntity.setFamily(ctp.getFamily());
		ctpEntity.setUnit(ctp.getUnit());
		return ctpEntity;
	}

	private ResourceRoleEntity populateRoleEntity(ResourceRole role) {
		ResourceRoleEntity roleEntity = new ResourceRoleEntity();
		roleEntity.setRoleType(role.getRoleType());
		roleEntity.setDescription(role.getDescription());
		roleEntity.setId(role.getId());
		return roleEntity;
	}

	// <!-- ******** Code to retrieve the DO entities with
	// "InventoryManagerBean" based on the inputted Device. ******** -->

	@NotifyOnChange(value = { "net.jalnero.jmp.cmp.deviceManager.DeviceDO",
			"net.jalnero.jmp.cems.inventory.EquipmentAdditionalInfo" })
	@Override
	public Collection<EquipmentHolder> getAllEquipmentByMeId_v2(int meId, ApiContext apiCtx) {
		// Every failure, including an unknown meId, is printed and turned into a null return, so
		// callers must treat null as "not available" rather than as an empty inventory.
		try {
			// em.find returns null for an unknown id, and the helper then fails on meEntity and
			// also returns null.
			ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
			return getAllEquipmmentByMeEntity(meEntity, apiCtx);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@NotifyOnChange(value = { "net.jalnero.jmp.cmp.deviceManager.DeviceDO",
			"net.jalnero.jmp.cems.inventory.EquipmentAdditionalInfo" })
	@Override
	public Collection<EquipmentHolder> getAllEquipmentByMeId_v2(int meId, String filterString, ApiContext apiCtx) {
		try {
			ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
			return getAllEquipmmentByMeEntity(meEntity, filterString, apiCtx);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Collection<EquipmentHolder> getAllEquipmentByDeviceId_v2(int deviceId, ApiContext apiCtx) {
		try {
			// Managed elements are named by device id, so the int is turned into its decimal
			// string for the lookup.
			ManagedElementEntity meEntity = ManagedElementEntity.findManagedElementEntityByName(em, deviceId + "");

			if (null == meEntity)
				return null;

			return getAllEquipmmentByMeEntity(meEntity, apiCtx);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Holders for which getEquipmentHolder returns null are dropped; a null holder collection is
	 * passed to filterEquipmentHolder as null.
	 */
	private Collection<EquipmentHolder> getAllEquipmmentByMeEntity(ManagedElementEntity meEntity, ApiContext apiCtx) {
		long start = System.currentTimeMillis();
		Collection<EquipmentHolder> equipmentHolders = null;
		try {
			Collection<EquipmentHolderEntity> equipmentHolderEntities = meEntity.getEquipmentHolders();
			if (equipmentHolderEntities != null) {
				equipmentHolders = new ArrayList<EquipmentHolder>();
				for (EquipmentHolderEntity holderEntity : equipmentHolderEntities) {
					EquipmentHolder holder = getEquipmentHolder(null, holderEntity);
					if (holder != null) {
						equipmentHolders.add(holder);
					}
				}
			}
			equipmentHolders = filterEquipmentHolder(equipmentHolders, apiCtx, null);
			return equipmentHolders;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			long end = System.currentTimeMillis();
			long time = end - start;
			logger.info("Total Time Spent in Inventory Prepration :" + time);
		}
	}

	/**
	 * Same as the overload above, except the filter string is passed on and no timing is logged.
	 */
	private Collection<EquipmentHolder> getAllEquipmmentByMeEntity(ManagedElementEntity meEntity,
			String filterString, ApiContext apiCtx) {
		Collection<EquipmentHolder> equipmentHolders = null;
		try {
			Collection<EquipmentHolderEntity> equipmentHolderEntities = meEntity.getEquipmentHolders();
			if (equipmentHolderEntities != null) {
				equipmentHolders = new ArrayList<EquipmentHolder>();
				for (EquipmentHolderEntity holderEntity : equipmentHolderEntities) {
					EquipmentHolder holder = getEquipmentHolder(null, holderEntity);
					if (holder != null) {
						equipmentHolders.add(holder);
					}
				}
			}
			equipmentHolders = filterEquipmentHolder(equipmentHolders, apiCtx, filterString);
			return equipmentHolders;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * No null check here; an unknown id passes a null entity to getAllEquipmentHolders.
	 */
	public Collection<EquipmentHolder> getAllEquipmentByEquipmentHolderId(int equipmentHolderId) {
		EquipmentHolderEntity holderEntity = em.find(EquipmentHolderEntity.class, equipmentHolderId);
		return getAllEquipmentHolders(holderEntity);
	}

	public Collection<RoutingInstance> getRoutingInstancesByDeviceId(int devId) {
		int meId = ManagedElementEntity.getMeId(em, devId);
		return getRoutingInstancesByMeId(meId);
	}

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Map<String, List<RoutingInstance>> getRoutingInstancesForDevices(List<String> deviceMoIdLst, RoutingInstance.InstanceTypes instanceType) {
        HashMap<String, List<RoutingInstance>> deviceMoidToRoutingInstanceMap = new HashMap<>();
        try {
            LinkedList<String> deviceIdLst = new LinkedList<>();
            /*
             * Preparing deviceIdLst
              */
            for (String deviceMoid : deviceMoIdLst) {
                // Moids are turned into numeric ids and then into strings, because the named query
                // matches them against the string device name column.
                deviceIdLst.add(ACLUtilities.toId(deviceMoid) + "");
            }
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity." +
                    "findAllOfGivenTypeAndForGivenDeviceIdList");

            /*
              * The device id list is queried in batches of at most maxIdListSize ids
              * to keep the IN list of each query small
              */
            int maxIdListSize = 500;
            // Rounds up so a partial final batch still gets its own query: 1200 ids at 500 per
            // batch give ceil(2.4) = 3 queries covering 0-500, 500-1000 and 1000-1200. An empty id
            // list gives 0 queries and an empty map.
            int numOfQueries = (int) Math.ceil(deviceIdLst.size() / (float) maxIdListSize);
            List<RoutingInstanceEntity> qryRslt = new LinkedList<>();
            for (int index = 0; index < numOfQueries; index++) {
                int lowIndex = maxIdListSize * index;
                int highIndex = maxIdListSize * (index + 1);
                // The last batch ends at the list size instead of the next multiple of
                // maxIdListSize, so subList never reaches past the end. With 1200 ids the third
                // batch is 1000-1200, not 1000-1500.
                if (index == numOfQueries - 1) {
                    highIndex = deviceIdLst.size();
                }
                // Both parameters are bound again on every pass because the same Query object is
                // reused for each batch; only the id slice changes between passes.
                query.setParameter("instanceType", instanceType);
                // subList is a view over deviceIdLst, so the list must not be changed while the
                // batches run.
                query.setParameter("deviceIdLst", deviceIdLst.subList(lowIndex, highIndex));
                // Results from all batches are gathered into a single list before grouping, so a
                // device never straddles two batches: each id is in exactly one slice.
                qryRslt.addAll(query.getResultList());
            }
            if (qryRslt != null) {
                for (RoutingInstanceEntity currRes : qryRslt) {
                    // The device name column holds the numeric id as text, and it is turned back
                    // into a LogicalDevice moid so the map keys have the same form as the moids
                    // passed in. A non-numeric device name throws here, and the catch below
                    // returns whatever was mapped so far.
                    String deviceMoid = ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", Integer.parseInt(currRes.getDeviceName()));
                    List<RoutingInstance> riLst = deviceMoidToRoutingInstanceMap.get(deviceMoid);
                    if (riLst == null) {
                        riLst = new LinkedList<>();
                        deviceMoidToRoutingInstanceMap.put(deviceMoid, riLst);
                    }
                    riLst.add(getRoutingInstance(currRes));
                }
            }
        } catch (Exception e) {
            // If deviceMoIdLst is null, the loop above has already thrown, and this line throws
            // again while building the log message.
            logger.error("Error looking up RoutingInstances of type " + instanceType + " for devices " + Arrays.toString(deviceMoIdLst.toArray(new String[]{""})), e);
        }
        return deviceMoidToRoutingInstanceMap;
    }

    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Collection<String> getAllDistinctRoutingInstancesForDevices(List<String> deviceMoIdLst, RoutingInstance.InstanceTypes instanceType) {

        // A null or empty list returns an empty result without running the query, which also keeps
        // an empty IN list out of the SQL.
        if (deviceMoIdLst == null || deviceMoIdLst.isEmpty()) {
            return new ArrayList<String>();
        }
        Collection<String> retVal = null;
        try {
            List<String> deviceIdLst = new ArrayList<String>();
            for (String deviceMoid : deviceMoIdLst) {
                deviceIdLst.add(ACLUtilities.toId(deviceMoid) + "");
            }
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity." +
                    "findDistRINameGivenTypeAndForGivenDeviceIdList");
            query.setParameter("instanceType", instanceType);
            query.setParameter("deviceIdLst", deviceIdLst);
            retVal = query.getResultList();
        } catch (Exception e) {
            logger.error("Error looking up RoutingInstances of type " + instanceType + " for devices " + Arrays.toString(deviceMoIdLst.toArray(new String[]{""})), e);
            // On failure an empty list is returned, never null.
            retVal = new ArrayList<>();
        }
        return retVal;
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public Collection<RoutingInstance> getRoutingInstancesByMeId(int meId) {

        try {
            Collection<RoutingInstanceEntity> routingInstanceEntities = null;
            Query query = em.createQuery("select r from RoutingInstanceEntity r where r.hostingMe.id = :meId");
            query.setParameter("meId", meId);
            // An exception from the query itself is ignored, so the entities stay null and the
            // conversion returns null.
            try {
                routingInstanceEntities = query.getResultList();

            } catch (Exception e) {

            }
            // Null entities turn into a null result, while an empty collection turns into an empty
            // list.
            return convertToRoutingInstances(routingInstanceEntities);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public RoutingInstance getRoutingInstanceById(int id) {

        RoutingInstance retval = null;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity.findById");
        query.setParameter("id", id);
        List<?> rs = query.getResultList();
        // Returns null when no entity has this id; only the first row is used.
        if (rs != null && rs.size() > 0) {
            RoutingInstanceEntity riEntity = (RoutingInstanceEntity) rs.get(0);
            retval = getRoutingInstance(riEntity);
        }
        return retval;
    }

    public Collection<RoutingInstance> getAllRoutingInstances() {
        Collection<RoutingInstanceEntity> routingInstanceEntities = null;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity.findAll");

        routingInstanceEntities = query.getResultList();
        return convertToRoutingInstances(routingInstanceEntities);
    }

    /**
     * Removes every routing instance entity one at a time within the current transaction. A
     * failure is logged, and any removals already done stay pending in that transaction.
     */
    public void cleanAllRoutingInstance() {
        try {
            Collection<RoutingInstanceEntity> routingInstanceEntities = null;
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.RoutingInstanceEntity.findAll");

            routingInstanceEntities = query.getResultList();
            if (routingInstanceEntities != null) {
                Iterator iter = routingInstanceEntities.iterator();
                while (iter.hasNext()) {
                    RoutingInstanceEntity pkg = (RoutingInstanceEntity) iter.next();
                    em.remove(pkg);
                }
            }
        } catch (Exception e) {
            logger.error("Failed to cleanup Routing Instance");
        }
    }

    public SecurityServicePolicy getSecurityPolicyById(int id) {

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findById");
        query.setParameter("id", id);

        // get(0) throws when nothing matches, so the id must exist.
        SecurityPolicyEntity pEntity = (SecurityPolicyEntity) query.getResultList().get(0);

        SecurityServicePolicy p = new SecurityServicePolicy();
        p.setInstanceID(pEntity.getId());
        p.setElementName(pEntity.getName());
        p.setCreationClassName("SecurityServicePolicy");
        // The device name must parse as an integer, otherwise NumberFormatException is thrown.
        FQDN fqdn = SecurityServicePolicy.constructFQDN(Integer.valueOf(pEntity.getDeviceName()), pEntity.getName());
        p.setFqdn(fqdn);
        return p;
    }

    public PolicyRule getSecurityPolicyRule(int id) throws JMPException {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity.findById");
        query.setParameter("id", id);
        List res = query.getResultList();

        if (res != null && !res.isEmpty()) {
            SecurityRuleEntity r = (SecurityRuleEntity) query.getResultList().get(0);

            PolicyRule rule = new PolicyRule();
            rule.setElementName(r.getName());
            rule.setElementType("security");
            rule.setInstanceID(r.getId());

            // FQDN
            String pName = r.getPolicyName();
            // The policy name is expected to have the form "<a>%_%<b>". The first part ends one
            // character before the separator, so the character just before "%_%" is dropped.
            // Without the separator, indexOf returns -1 and substring(0, -2) throws.
            FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(r.getDeviceName()), pName.substring(0, pName.indexOf("%_%") - 1), pName.substring(pName.indexOf("%_%") + 3), r.getName());
            rule.setFqdn(fqdn);

            String srcAddr = r.getSrcAddress();
            if (srcAddr != null && !srcAddr.isEmpty()) {
                // Each non-empty address or application field is expanded through InventoryUtil
                // into condition params tagged with the policy name, unlike
                // getPolicyRulesBySecurityPolicy, which stores the raw value.
                List<ConditionParam> cpList = InventoryUtil.getAddressBolbContent(srcAddr, "sourceIP", "/address", r.getPolicyName());
                for (ConditionParam cp : cpList) {
                    rule.addCondition(cp);
                }
            }

            String destAddr = r.getDstAddress();
            if (destAddr != null && !destAddr.isEmpty()) {
                List<ConditionParam> cpList = InventoryUtil.getAddressBolbContent(destAddr, "destIP", "/address", r.getPolicyName());
                for (ConditionParam cp : cpList) {
                    rule.addCondition(cp);
                }
            }

            String appication = r.getApplications();
            if (appication != null && !appication.isEmpty()) {
                List<ConditionParam> cpList = InventoryUtil.getAddressBolbContent(appication, "application", "/application", r.getPolicyName());
                for (ConditionParam cp : cpList) {
                    rule.addCondition(cp);
                }
            }

            rule.addAction(r.getAction());
            return rule;
        } else {
            return null;
        }
    }

    @Override
    public String getAddressBookBlobByName(String name) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.AddressBookEntity.findAddressBookByName");
        query.setParameter("name", name);
        List result = query.getResultList();
        // Returns null when no address book has this name; otherwise the blob of the first match
        // is returned.
        if (result != null && !result.isEmpty()) {
            AddressBookEntity ab = (AddressBookEntity) query.getResultList().get(0);
            return ab.getAddresses();
        } else {
            return null;
        }
    }

    public Collection<PolicyRule> getPolicyRulesBySecurityPolicy(int id) {
        List<PolicyRule> rules = null;

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findById");
        query.setParameter("id", id);
        // get(0) throws on no match, so the null check below is only reached when a row exists.
        SecurityPolicyEntity pEntity = (SecurityPolicyEntity) query.getResultList().get(0);

        if (pEntity == null) {
            return null;
        }
        Collection<SecurityRuleEntity> rEntities = pEntity.getRules();
        rules = new ArrayList<PolicyRule>();
        for (SecurityRuleEntity r : rEntities) {
            PolicyRule rule = new PolicyRule();
            rule.setElementName(r.getName());
            rule.setElementType("security");
            rule.setInstanceID(r.getId());

            // FQDN
            FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(r.getDeviceName()), r.getPolicyName(), r.getName());
            rule.setFqdn(fqdn);
            String srcAddr = r.getSrcAddress();
            if (srcAddr != null && !srcAddr.isEmpty()) {
                ConditionParam src = new ConditionParam();
                src.setParam("sourceIP");
                src.setValue(srcAddr);
                rule.addCondition(src);
            }
            String destAddr = r.getDstAddress();
            if (destAddr != null && !destAddr.isEmpty()) {
                ConditionParam dest = new ConditionParam();
                dest.setParam("destIP");
                dest.setValue(destAddr);
                rule.addCondition(dest);
            }
            String appication = r.getApplications();
            if (appication != null && !appication.isEmpty()) {
                ConditionParam app = new ConditionParam();
                app.setParam("application");
                // Only the application condition gets an explicit "equals" operator; source and
                // destination conditions leave the op unset.
                app.setOp("equals");
                app.setValue(appication);
                rule.addCondition(app);
            }
            rule.addAction(r.getAction());

            rules.add(rule);
        }
        return rules;
    }

    public Collection<Policy> getPoliciesByDevice(int id) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findByDevice");
        // The device id is matched as a string, because the device name column holds it as text.
        query.setParameter("deviceName", String.valueOf(id));
        Collection<SecurityPolicyEntity> pEntities = query.getResultList();

        List<Policy> policies = new ArrayList<Policy>();
        for (SecurityPolicyEntity p : pEntities) {
            SecurityServicePolicy policy = new SecurityServicePolicy();
            policy.setCreationClassName("SecurityServicePolicy");
            policy.setInstanceID(p.getId());
            policy.setElementName(p.getName());
            policy.setElementType("security");
            // FQDN
            FQDN fqdn = SecurityServicePolicy.constructFQDN(Integer.valueOf(p.getDeviceName()), p.getName());

            policy.setFqdn(fqdn);
            policies.add(policy);
        }
        return policies;
    }

    public Zone getSrcElementBySecurityServicePolicy(int id) {
        List<PolicyRule> rules = null;

        Query zQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity.findSrcZoneByPolicy");
        zQuery.setParameter("id", id);
        // get(0) throws when the policy has no source zone, so it must have one.
        ZoneElementEntity zEntity = (ZoneElementEntity) zQuery.getResultList().get(0);
        if (zEntity != null) {
            Zone src = new Zone();
            src.setCreationClassName("Zone");
            src.setElementName(zEntity.getName());
            src.setInstanceID(zEntity.getId());

            // FQDN
            FQDN fqdn = Zone.constructFQDN(Integer.valueOf(zEntity.getDeviceName()), zEntity.getName());
            src.setFqdn(fqdn);
            return src;
        } else {
            return null;
        }
    }

    public Zone getDestElementBySecurityServicePolicy(int id) {
        List<PolicyRule> rules = null;

        Query zQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneElementEntity.findDestZoneByPolicy");
        zQuery.setParameter("id", id);
        // get(0) throws when the policy has no destination zone, so it must have one.
        ZoneElementEntity zEntity = (ZoneElementEntity) zQuery.getResultList().get(0);
        if (zEntity != null) {
            Zone dest = new Zone();
            dest.setCreationClassName("Zone");
            dest.setElementName(zEntity.getName());
            dest.setInstanceID(zEntity.getId());
            // FQDN
            FQDN fqdn = Zone.constructFQDN(Integer.valueOf(zEntity.getDeviceName()), zEntity.getName());
            dest.setFqdn(fqdn);
            return dest;
        } else {
            return null;
        }
    }

    public net.jalnero.jmp.cems.resourceModel.System getSystemBySecurityPolicyId(int id) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityPolicyEntity.findById");
        query.setParameter("id", id);
        SecurityPolicyEntity spEntity = (SecurityPolicyEntity) query.getResultList().get(0);
        if (spEntity == null) {
            return null;
        }
        ComputerSystem s = new ComputerSystem();
        s.setElementName(spEntity.getHostingMe().getName());
        s.setName(spEntity.getHostingMe().getName());
        // The numeric device name doubles as the system instance id and the FQDN key.
        s.setInstanceID(Integer.valueOf(spEntity.getDeviceName()));
        s.setCreationClassName("System");
        // FQDN
        FQDN fqdn = ComputerSystem.constructFQDN(Integer.valueOf(spEntity.getDeviceName()));
        s.setFqdn(fqdn);
        return s;
    }

    public Collection<Policy> getPoliciesByRoutingInstance(int routingInstanceId) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findStaticRouteByRoutingInstance");
        query.setParameter("routingInstance", routingInstanceId);
        Collection<StaticRouteEntity> srEntities = query.getResultList();

        List<Policy> policies = new ArrayList<Policy>();
        // One Policy is created per static route, all with the same routing-instance id and name,
        // so a routing instance with n routes gives n duplicate-looking policies.
        for (StaticRouteEntity sr : srEntities) {
            Policy policy = new Policy();
            policy.setCreationClassName("Policy");
            policy.setInstanceID(routingInstanceId);
            policy.setElementName("routing-options");
            policy.setElementType("routing-options");
            // FQDN
            FQDN fqdn = Policy.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName());

            policy.setFqdn(fqdn);
            policies.add(policy);
        }
        return policies;
    }

    public Policy getRoutingPolicyByPolicyRule(int id) {

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findById");
        query.setParameter("id", id);
        // get(0) throws when no static route has this id.
        StaticRouteEntity sr = (StaticRouteEntity) query.getResultList().get(0);
        Policy policy = new Policy();
        policy.setCreationClassName("Policy");
        policy.setInstanceID(sr.getRoutingInstance().getId());
        policy.setElementName("routing-options");
        policy.setElementType("routing-options");
        // FQDN
        FQDN fqdn = Policy.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName());

        policy.setFqdn(fqdn);
        return policy;
    }

    public SecurityServicePolicy getSecurityPolicyByPolicyRule(int id) {

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity.findById");
        query.setParameter("id", id);
        // get(0) throws when no security rule has this id.
        SecurityRuleEntity sr = (SecurityRuleEntity) query.getResultList().get(0);
        SecurityServicePolicy policy = new SecurityServicePolicy();
        policy.setCreationClassName("SecurityServicePolicy");
        policy.setInstanceID(sr.getPolicy().getId());

        // FQDN
        FQDN fqdn = SecurityServicePolicy.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getPolicyName());

        policy.setFqdn(fqdn);
        return policy;
    }

    public PolicyRule getPolicyRuleByStaticeRouteId(int id) {
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findById");
        query.setParameter("id", id);
        List res = query.getResultList();

        if (res != null && !res.isEmpty()) {
            StaticRouteEntity sr = (StaticRouteEntity) res.get(0);

            PolicyRule rule = new PolicyRule();
            rule.setInstanceID(sr.getId());
            rule.setElementName(sr.getName());

            // FQDN
            FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName(), sr.getName());

            rule.setFqdn(fqdn);

            ConditionParam cpa = new ConditionParam();
            ConditionParam cp = new ConditionParam();
            cp.setParam("destIP");
            // The static route name is used as the destination condition, which means the route's
            // name is its destination prefix.
            cp.setValue(sr.getName());
            rule.addCondition(cp);
            rule.setElementType("static-route");

            // The next hops are attached as the option of the single "next-hop" action.
            rule.addActionOption("next-hop", sr.getNextHops());
            rule.addAction("next-hop");
            return rule;
        } else {
            return null;
        }
    }

    public Collection<PolicyRule> getPolicyRulesByRoutingInstance(int routingInstanceId) {
        Collection<StaticRouteEntity> srEntities = null;
        List<PolicyRule> rules = null;
        List<Policy> policies = null;
        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.StaticRouteEntity.findStaticRouteByRoutingInstance");
        query.setParameter("routingInstance", routingInstanceId);
        srEntities = query.getResultList();
        // Returns null rather than an empty list when the routing instance has no static routes.
        if (!srEntities.isEmpty()) {
            rules = new ArrayList<PolicyRule>();
            for (StaticRouteEntity sr : srEntities) {

                PolicyRule rule = new PolicyRule();
                rule.setInstanceID(sr.getId());
                rule.setElementName(sr.getName());

                // FQDN
                FQDN fqdn = PolicyRule.constructFQDN(Integer.valueOf(sr.getDeviceName()), sr.getRoutingInstanceName(), sr.getName());

                rule.setFqdn(fqdn);

                ConditionParam cpa = new ConditionParam();

                ConditionParam cp = new ConditionParam();
                cp.setParam("destIP");
                cp.setValue(sr.getName());
                rule.addCondition(cp);
                rule.setElementType("static-route");

                rule.addActionOption("next-hop", sr.getNextHops());
                rule.addAction("next-hop");

                rules.add(rule);

            }
        }
        return rules;
    }

    private Collection<RoutingInstance> convertToRoutingInstances(Collection<RoutingInstanceEntity> routingInstanceEntities) {

        Collection<RoutingInstance> routingInstances = null;
        if (routingInstanceEntities != null) {
            routingInstances = new ArrayList<RoutingInstance>();
            for (RoutingInstanceEntity routingInstanceEntity : routingInstanceEntities) {
                RoutingInstance routingInstance = getRoutingInstance(routingInstanceEntity);
                // Entities that convert to null are skipped, so the result can be shorter than the
                // input.
                if (routingInstance != null) {
                    routingInstances.add(routingInstance);
                }
            }
        }
        return routingInstances;

    }

    public RoutingOptions getRoutingOptionsByDeviceId(int devId) {
        // The device id is mapped to its managed element id before the routing options are looked
        // up.
        int meId = ManagedElementEntity.getMeId(em, devId);
        return getRoutingOptionsByMeId(meId);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public RoutingOptions getRoutingOptionsByMeId(int meId) {
        try {
            RoutingOptionsEntity routingOptionsEntity = null;
            // Query failure or no match both yield null. Other errors are printed and also return
            // null.
            Query query = em.createQuery("select r from RoutingOptionsEntity r,ManagedElementEntity m " +
                    " where r.id = m.routingOptions.id and m.id = :meId");
            query.setParameter("meId", meId);
            try {
                routingOptionsEntity = (RoutingOptionsEntity) query.getSingleResult();
            } catch (Exception e) {
                /* Couldn't find an entity */
            }
            if (routingOptionsEntity == null) {
                return null;
            }

            return getRoutingOptions(routingOptionsEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This builds the full subtree recursively. Every nested holder can trigger catalog queries
     * and a device lookup.
     */
    private List<EquipmentHolder> getAllEquipmentHolders(EquipmentHolderEntity holderEntity) {
        List<EquipmentHolder> equipmentHolders = new LinkedList<EquipmentHolder>();
        if (holderEntity != null) {
            Collection<EquipmentHolderEntity> holderEntities = holderEntity.getContainedEquipmentHolders();
            for (EquipmentHolderEntity child : holderEntities) {
                EquipmentHolder childHolder = getEquipmentHolder(holderEntity, child);
                if (childHolder != null) {
                    equipmentHolders.add(childHolder);
                }
            }
        }

        return equipmentHolders;
    }

    private EquipmentHolder getEquipmentHolder(EquipmentHolderEntity parentHolderEntity, EquipmentHolderEntity holderEntity) {
        EquipmentHolder holder = null;
        if (holderEntity != null) {
            holder = new EquipmentHolder();
            populateEquipmentHolder(parentHolderEntity, holder, holderEntity);
        }

        return holder;
    }

    private void populateEquipmentHolder(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder, EquipmentHolderEntity holderEntity) {
        holder.setId(holderEntity.getId());
        holder.setName(holderEntity.getName());
        holder.setMOID(holderEntity.constructMOID());
        holder.setHolderState(holderEntity.getHolderState());
        holder.setHolderType(holderEntity.getHolderType());

        List<EquipmentHolder> containedEquipmentHolders = getAllEquipmentHolders(holderEntity);
        holder.setContainedEquipment(containedEquipmentHolders);
        // The count covers only holders loaded from the database. Empty holders added later from
        // the catalog are not included.
        holder.setchildCount(containedEquipmentHolders.size());

        holder.setExpectedOrInstalledEquipment(getEquipment(holderEntity.getExpectedOrInstalledEquipment()));

        holder.setPath(holderEntity.getPath());

        // This runs after the contained holders, equipment and path are set, because catalog
        // processing reads the equipment and path and matches against the existing children.
        addInfoFromCatalog(parentHolderEntity, holder);

        if (holderEntity.getHostingMe() != null) {
            ManagedElement hostingMe = new ManagedElement();
            hostingMe.setId(holderEntity.getHostingMe().getId());
            holder.setHostingMe(hostingMe);
        }

        if (holderEntity.getExpectedOrInstalledEquipment() != null) {
            holder.setDeviceId(holderEntity.getExpectedOrInstalledEquipment().getDeviceId());
            // Device id 0 or below means no device is linked, so the remote lookup is skipped.
            if (holder.getDeviceId() > 0) {
                DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
                DeviceDO device = deviceMgr.getADeviceById(holder.getDeviceId());
                if (device != null && device.getName() != null) {
                    String deviceName = device.getName();
                    holder.setDeviceName(deviceName);
                }
            }
        }

        if (holderEntity.getBelongTo() != null) {
            holder.setBelongToId(holderEntity.getBelongTo().getId());
            // The parent is a stub carrying only its id; expanding it fully would recurse back up
            // the tree.
            EquipmentHolder parentEquipmentHolder = new EquipmentHolder();
            parentEquipmentHolder.setId(holderEntity.getBelongTo().getId());
            holder.setBelongTo(parentEquipmentHolder);
        }
    }

    public EquipmentHolder getEquipmentHolderById(int equipmentHolderId) {
        EquipmentHolderEntity holderEntity = em.find(EquipmentHolderEntity.class, equipmentHolderId);
        // No parent entity is passed, so the top holder skips parent-model checks in the catalog
        // processing. A missing id returns null.
        return getEquipmentHolder(null, holderEntity);
    }

    private void addInfoFromCatalog(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder) {
        Equipment equipment = holder.getExpectedOrInstalledEquipment();
        if (equipment != null) {
            HardwareElementType het = findHardwareElementType(equipment.getInstalledPartNumber(), equipment.getInstalledEquipmentObjectType(), equipment.getDeviceId());
            if (het != null) {
                setMissingInfo(holder, equipment, het);
                String modelNo = equipment.getInstalledEquipmentObjectType();
                //parent could be null, so have to do it the following way
                EquipmentEntity parentEntity = null;
                if (parentHolderEntity != null) {
                    parentEntity = parentHolderEntity.getExpectedOrInstalledEquipment();
                }
                String parentModelNo = null;
                if (parentEntity != null) {
                    parentModelNo = parentEntity.getInstalledEquipmentObjectType();
                }
                HardwareElementType.PluggableLocations pluggableLocations = het.getPluggableLocations();
                if (pluggableLocations != null) {
                    List<PluggableLocationType> locations = pluggableLocations.getPluggableLocation();
                    if (locations != null) {
                        for (PluggableLocationType location : locations) {
                            addEmptyHoldersForLocation(parentHolderEntity, holder, location, modelNo, parentModelNo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Two nulls are treated as equal, so a holder and a parent that both lack a model count as
     * matching.
     */
    private boolean equalsString(String string1, String string2) {
        if (string1 == null && string2 == null)
            return true;
        if (string1 == null || string2 == null)
            return false;

        return string1.equals(string2);
    }


    private void addEmptyHoldersForLocation(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder, PluggableLocationType location, String modelNo, String parentModelNo) {
        List<PluggableLocationType.LocationInformation> locationInfo = location.getLocationInformation();
        if (locationInfo == null || locationInfo.size() == 0) {
            return;
        }

        String locationName = locationInfo.get(0).getLocationName();
        if (locationName != null) {
            // The location name is a slash-separated path below this holder. Each segment either
            // matches an existing child or gets a new EMPTY holder, and the walk then descends
            // into that child so deeper segments attach under it.
            StringTokenizer locationTk = new StringTokenizer(locationName, "/");

            EquipmentHolder parentHolder = holder;
            while (locationTk.hasMoreTokens()) {
                String loc = locationTk.nextToken();
                List<String> allLocations = constructLocationNames(holder, loc, locationInfo);
                EquipmentHolder child = parentHolder.findNextChild(allLocations);
                if (child == null) {
                    //need to make sure that we are not inserting a empty PIC wherein there are one of the ports reported.
                    if (!isInsertEmptyLocation(parentHolderEntity, holder, modelNo, parentModelNo, allLocations, loc)) {
                        // Stopping here also skips every deeper segment of this path, because
                        // nothing exists to hang them under.
                        break;
                    }


                    child = new EquipmentHolder();
                    child.setName(loc);
                    child.setHolderState(EquipmentHolder.HolderState.EMPTY);
                    parentHolder.addNextEquipmentHolder(child);
                } else if (child.getHolderType() == EquipmentHolder.HolderTypes.PORT) {
                    //fill in catalog info for ports.
                    setEquipmentInfo(child);
                }
                // Advancing even when the child already existed lets later segments be matched
                // under the real holder instead of being duplicated.
                parentHolder = child;
            }
        }
    }

    private boolean isInsertEmptyLocation(EquipmentHolderEntity parentHolderEntity, EquipmentHolder holder,
                                          String modelNo, String parentModelNo, List<String> allLocations, String loc) {
        String holderName = holder.getName();
        // An empty slot is suppressed when this holder's model matches its parent's and the parent
        // entity already has a child under one of the candidate names, or when this holder is a
        // Routing Engine. The holder name must be non-null here or startsWith throws.
        if (equalsString(modelNo, parentModelNo) && (hasChild(parentHolderEntity, allLocations) || holderName.startsWith("Routing Engine"))) {
            return false;
        }
        // Under the chassis, a sibling holder with the same model that already has a child named
        // loc means the location is occupied, so no empty holder is added for it.
        if ("Chassis".equals(holderName)) {
            List<EquipmentHolder> childHolders = holder.getContainedEquipment();
            for (EquipmentHolder child : childHolders) {
                Equipment childEquipment = child.getExpectedOrInstalledEquipment();
                if (childEquipment != null && equalsString(modelNo, childEquipment.getInstalledEquipmentObjectType())) {
                    List<EquipmentHolder> childEquipments = child.getContainedEquipment();
                    if (childEquipments != null) {
                        for (EquipmentHolder childEquip : childEquipments) {
                            if (loc.equals(childEquip.getName())) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean hasChild(EquipmentHolderEntity holderEntity, List<String> allLocations) {
        Collection<EquipmentHolderEntity> holders = holderEntity.getContainedEquipmentHolders();
        for (EquipmentHolderEntity child : holders) {
            if (allLocations.contains(child.getName())) {
                return true;
            }
        }

        return false;
    }

    private List<String> constructLocationNames(EquipmentHolder holder, String primaryLocation, List<PluggableLocationType.LocationInformation> locationInfo) {
        List<String> allLocations = new ArrayList<String>();
        String location = primaryLocation;
        String holderName = holder.getName();
        try {
            //PICs inside a MIC are named per MIC; renumber them as MIC slot * 2 + PIC number.
            if (holderName.startsWith("MIC") && location.startsWith("PIC")) {
                int micSlot = Integer.parseInt(holderName.substring(4));
                location = "PIC " + (micSlot * 2 + Integer.parseInt(location.substring(4)));
            }
        } catch (NumberFormatException nfe) {
        }
        allLocations.add(location);
        // Entries after the first are alternate names for the same location and are matched
        // alongside the primary one. The first entry's name is only used in its renumbered form
        // above.
        if (locationInfo.size() > 1) {
            for (int i = 1; i < locationInfo.size(); i++) {
                PluggableLocationType.LocationInformation loc = locationInfo.get(i);
                allLocations.add(loc.getLocationName());
            }
        }

        return allLocations;
    }

    private void setEquipmentInfo(EquipmentHolder child) {
        Equipment equipment = child.getExpectedOrInstalledEquipment();
        if (equipment != null) {
            HardwareElementType het = findHardwareElementType(equipment.getInstalledPartNumber(), equipment.getInstalledEquipmentObjectType(), equipment.getDeviceId());
            if (het != null) {
                setMissingInfo(child, equipment, het);
            }
        }
    }

    private void setMissingInfo(EquipmentHolder holder, Equipment equipment, HardwareElementType het) {
        // The alias is built only for port holders, and it needs the holder's path to be already
        // set.
        if (holder.getHolderType() == EquipmentHolder.HolderTypes.PORT) {
            setIFaceAlias(holder, het);
        }

        setModelNumber(equipment, het);
        setDescription(equipment, het);
        setComponentType(equipment, het);
    }

    // If model number is not set or not valid then we will set it from Catalog
    private void setModelNumber(Equipment equipment, HardwareElementType het) {
        String fromDevice = equipment.getInstalledEquipmentObjectType();
        String fromCatalog = het.getModelNumber();
        if (fromCatalog != null &&
                (fromDevice == null || fromDevice.equals("") || !isValidModelnumber(fromDevice))) {
            equipment.setInstalledEquipmentObjectType(fromCatalog);
        }
    }

    private boolean isValidModelnumber(String s) {
        char c;
        char[] chars = s.toCharArray();

        for (int x = 0; x < chars.length; x++) {
            c = chars[x];
            if (((c >= 'A') && (c <= 'Z')) ||
                    ((c >= '0') && (c <= '9')) ||
                    (c == '-') ||
                    ((c >= 'a') && (c <= 'z'))) {
                continue;
            }
            return false;
        }
        return true;
    }

    private void setDescription(Equipment equipment, HardwareElementType het) {
        if (het.getDescription() != null) {
            String oldDescription = equipment.getInstalledDescription();
            // check if we already have a description and not overwrite it
            if (oldDescription == null ||  !oldDescription.startsWith(het.getDescription())) {
                String oldModelNumber = equipment.getInstalledEquipmentObjectType();
                if (oldModelNumber != null &&  oldModelNumber.equals(het.getModelNumber()))
                    equipment.setInstalledDescription(het.getDescription());
            }
        }
    }

    private void setComponentType(Equipment equipment, HardwareElementType het) {
        if (het.getComponentType() != null && !het.getComponentType().isEmpty()) {
            String oldComponentType = equipment.getName();
            // check if we already have a component type and not overwrite it
            if (oldComponentType == null || oldComponentType.isEmpty()) {
                equipment.setName(het.getComponentType());
            }
        }
    }
    /**
     * Captures the three trailing numbers of a path below Chassis. For example, ".../Chassis/FPC
     * 1/PIC 2/Port 3" with prefix "ge" yields alias "ge-1/2/3". The greedy ".*" parts mean the
     * last three numbered segments are the ones taken.
     */
    private static final Pattern pathRE = Pattern.compile(".*/Chassis/.* ([0-9]+)/.* ([0-9]+)/.* ([0-9]+)");

    private void setIFaceAlias(EquipmentHolder child, HardwareElementType het) {
        HardwareElementType.PluggableLocations childPluggableLocations = het.getPluggableLocations();
        if (childPluggableLocations != null) {
            List<PluggableLocationType> childLocations = childPluggableLocations.getPluggableLocation();
            if (childLocations != null) {
                for (PluggableLocationType childLoc : childLocations) {
                    List<PluggableLocationType.LocationInformation> locationInformation = childLoc.getLocationInformation();
                    if (locationInformation != null) {
                        for (PluggableLocationType.LocationInformation loc : locationInformation) {
                            LocationType lt = findLocationTypeByName(loc.getLocationType());
                            if (lt != null) {
                                String ifacePrefix = lt.getPrefix();
                                if (ifacePrefix != null) {
                                    Matcher pathM = pathRE.matcher(child.getPath());
                                    if (pathM.find()) {
                                        child.setAlias(new StringBuffer(ifacePrefix).append("-").append(pathM.group(1)).append("/").append(pathM.group(2)).append("/").append(pathM.group(3)).toString());
                                        // The first location type with a prefix whose path matches
                                        // sets the alias. The break leaves only the inner loop, so
                                        // a later outer location can overwrite it.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return;
    }

    /* Looks up the catalog entry by model number first, then by part number. */
    private HardwareElementType findHardwareElementType(String partNumber, String modelNumber, int deviceId) {
        // Built-in parts get no catalog lookup at all, so no catalog info or empty slots are added
        // for them.
        if ("BUILTIN".equals(partNumber)) {
            return null;
        }
        HardwareElementType hetEntity = null;
        if (modelNumber != null) {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType.getHwElementByModel");
            query.setParameter("modelNumber", modelNumber);
            try {
                // getSingleResult throws when there are zero or several matches; either case falls
                // through to the part-number lookup.
                hetEntity = (HardwareElementType) query.getSingleResult();
            } catch (Exception e) {
                /* Couldn't find an entity */
                logger.info("Couldn't find Hardware element by model number " + modelNumber);
            }
        }

        if (hetEntity == null && partNumber != null) {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.hwcatalog.HardwareElementType.getHwElementByPart");
            query.setParameter("partNumber", partNumber);

            try {
                List<HardwareElementType> hardwareElements = query.getResultList();
                if (hardwareElements != null && hardwareElements.size() > 0) {
                    if (hardwareElements.size() == 1) {
                        hetEntity = hardwareElements.get(0);
                    } else {
                        // Several catalog entries share this part number, so the device's family
                        // picks between them. If the device is unknown or no family matches, the
                        // first result is used.
                        HardwareCatalog.HardwareElements family = null;
                        DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
                        if (deviceDO != null) {
                            for (HardwareElementType hardwareElementType : hardwareElements) {
                                family = hardwareElementType.getHardwareFamily();
                                if (family != null) {
                                    // A family entry whose getFamily is null would throw here;
                                    // that is caught below and logged as a lookup failure.
                                    if (family.getFamily().equalsIgnoreCase(deviceDO.getDeviceFamily())) {
                                        hetEntity = hardwareElementType;
                                        break;
                                    }
                                }
                            }
                        }
                        if (hetEntity == null) {
                            hetEntity = hardwareElements.get(0);
                        }
                    }
                }
            } catch (Exception e) {
                /* Couldn't find an entity */
                logger.warn("Failed to fetch H/w by Part number " + partNumber);
            }
        }
        return hetEntity;
    }

    private LocationType findLocationTypeByName(String name) {
        Query query = em.createQuery("select lt from net.jalnero.jmp.cems.shared.jpa.hwcatalog.LocationType lt " +
                "where lt.name = :name");
        query.setParameter("name", name);
        try {
            return (LocationType) query.getSingleResult();
        } catch (Exception e) {
            /* Couldn't find an entity */
        }

        return null;
    }

    private Equipment getEquipment(EquipmentEntity equipmentEntity) {
        Equipment equipment = null;
        if (equipmentEntity != null) {
            equipment = new Equipment();
            populateEquipment(equipment, equipmentEntity);
        }

        return equipment;
    }

    private void populateEquipment(Equipment equipment, EquipmentEntity equipmentEntity) {
        equipment.setName(equipmentEntity.getName());
        equipment.setMOID(equipmentEntity.constructMOID());
        equipment.setInstalledEquipmentObjectType(equipmentEntity.getInstalledEquipmentObjectType());
        equipment.setInstalledModel(equipmentEntity.getInstalledModel());
        equipment.setInstalledPartNumber(equipmentEntity.getInstalledPartNumber());

        String vendorPartNumber = equipmentEntity.getInstalledVendorPartNumber();
        // Missing vendor part, material and serial numbers become empty strings rather than null.
        equipment.setInstalledVendorPartNumber(vendorPartNumber == null ? "" : vendorPartNumber);
        String vendorMaterialNumber = equipmentEntity.getInstalledVendorMaterialNumber();
        equipment.setInstalledVendorMaterialNumber(vendorMaterialNumber == null ? "" : vendorMaterialNumber);
        String sNumber = equipmentEntity.getInstalledSerialNumber();
        equipment.setInstalledSerialNumber(sNumber == null ? "" : sNumber);

        equipment.setInstalledVersion(equipmentEntity.getInstalledVersion());
        equipment.setInstalledDescription(equipmentEntity.getInstalledDescription());
        equipment.setManufacturer(equipmentEntity.getManufacturer());
        equipment.setDeviceId(equipmentEntity.getDeviceId());
        equipment.setPath(equipmentEntity.getPath());

        if (equipmentEntity.getEquiAdditionalEntity() != null) {
            equipment.setCompStatus(equipmentEntity.getEquiAdditionalEntity().getStatus());
        }

        equipment.setDomainId(equipmentEntity.getDomainId());
        equipment.setDomainName(DomainCache.getName(equipment.getDomainId()));
    }

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceIdList(PagingContext ctx, List<String> deviceIds) throws Exception {
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null) {
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
		// The device manager lookup happens before this check, so an unavailable device manager
		// returns null even for an empty id list, while an empty list otherwise gets an empty
		// page.
		if (deviceIds == null || deviceIds.size() == 0) {
			return results;
		}
		Map<String, String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);

		List<PhysicalTerminationPointEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList",
				params, ctx);

		if (ptps != null) {
			for (PhysicalTerminationPointEntity ptp : ptps) {
				DeviceInterfaceStatusDO is = new DeviceInterfaceStatusDO();
				is.setId(ptp.getId());
				is.setName(ptp.getName());
				is.setDescription(ptp.getDescription());
				// The entity's device name column holds the device id here, so it is used both as
				// the key into the id-to-name map and, parsed, as the numeric device id; a
				// non-numeric value throws NumberFormatException.
				is.setDevice(deviceNames.get(ptp.getDeviceName()));
				is.setDeviceId(Integer.parseInt(ptp.getDeviceName()));
				is.setOperationStatus(ptp.getOperationStatus());
				is.setIpv6Addr(ptp.getIpv6Addr());
				is.setIpAddr(ptp.getIpAddr());
				is.setAdminStatus(ptp.getAdminStatus());
				is.setInterfaceIndex(ptp.getInterfaceIndex());
				is.setLinkLevelType(ptp.getLinkLevelType());
				is.setLinkType(ptp.getLinkType());
				is.setSpeed(ptp.getSpeed());
				is.setSpeedStr(ptp.getSpeedStr());
				is.setMtu(ptp.getMtu());
				is.setMtuStr(ptp.getMtuStr());
				is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
				results.add(is);
			}
		}

		return results;
	}

	/*
	 * Compared with getPtpsForDeviceIdList, no order by guarantees that
	 * the order comes from UI.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataForDeviceIdListWithoutOrder")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceIdListOrderFromUI(PagingContext ctx, List<String> deviceIds) throws Exception {
		EntityManagerWrapper qm = new EntityManagerWrapper(emv);
		PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
		if (deviceIds == null || deviceIds.size() == 0) {
			return results;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);

		List<PTPViewEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataForDeviceIdListWithoutOrder",
				params, ctx);

		if (ptps != null) {
			for (PTPViewEntity ptp : ptps) {
				DeviceInterfaceStatusDO is = new DeviceInterfaceStatusDO();
				is.setId(ptp.getId());
				is.setName(ptp.getName());
				is.setDescription(ptp.getDescription());
				is.setDevice(ptp.getDeviceName());
				is.setAttributeColumn0(ptp.getAttributeColumn0());
				// The view's device id must be numeric, or parsing throws and the whole page
				// fails.
				is.setDeviceId(Integer.parseInt(ptp.getDeviceId()));
				is.setOperationStatus(ptp.getOperationStatus());
				is.setIpAddr(ptp.getIpAddr());
				is.setIpv6Addr(ptp.getIpv6Addr());
				is.setAdminStatus(ptp.getAdminStatus());
				is.setInterfaceIndex(ptp.getInterfaceIndex());
				is.setLinkLevelType(ptp.getLinkLevelType());
				is.setLinkType(ptp.getLinkType());
				is.setSpeed(ptp.getSpeed());
				is.setSpeedStr(ptp.getSpeedStr());
				is.setMtu(ptp.getMtu());
				is.setMtuStr(ptp.getMtuStr());
				is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
				is.setDomainId(ptp.getDomainId());
				// The domain name is resolved from the in-memory domain cache by id rather than
				// from the view row.
				is.setDomainName(DomainCache.getName(ptp.getDomainId()));
				results.add(is);
			}
		}

		return results;
	}

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataByIds")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceInterfaceStatusDO> getPtpsForDeviceMemberMapWithNameORFilter(PagingContext ctx, Map<String, List<Integer>> deviceMemberMap, Collection<String> ptpFilters) throws Exception {
		// A null map returns null while an empty map returns an empty result, so callers must
		// handle both.
		if (deviceMemberMap == null) {
			return null;
		}
		
		PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
		
		EntityManagerWrapper qm = new EntityManagerWrapper(emv);
		// This helper returns null when the device manager lookup fails, and the size check below
		// then throws; an empty key set yields an empty list and an empty result page.
		List<Integer> idList = getPtpsIdForDeviceMemberMapWithNameORFilter(deviceMemberMap, ptpFilters);
		if (idList.size() == 0) {
			return results;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("idList", idList);
		
		// The paging context is applied to this second query over the selected ids, so page size
		// and offset count matched ports, not all ports of the devices.
		List<PTPViewEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataByIds",
				params, ctx);
		
		if (ptps != null) {
			for (PTPViewEntity ptp : ptps) {
				DeviceInterfaceStatusDO is = new DeviceInterfaceStatusDO();
				is.setId(ptp.getId());
				is.setName(ptp.getName());
				is.setDescription(ptp.getDescription());
				is.setDevice(ptp.getDeviceName());
				is.setAttributeColumn0(ptp.getAttributeColumn0());
				is.setDeviceId(Integer.parseInt(ptp.getDeviceId()));
				is.setOperationStatus(ptp.getOperationStatus());
				is.setIpAddr(ptp.getIpAddr());
				is.setAdminStatus(ptp.getAdminStatus());
				is.setInterfaceIndex(ptp.getInterfaceIndex());
				is.setLinkLevelType(ptp.getLinkLevelType());
				is.setLinkType(ptp.getLinkType());
				is.setSpeed(ptp.getSpeed());
				is.setSpeedStr(ptp.getSpeedStr());
				is.setMtu(ptp.getMtu());
				is.setMtuStr(ptp.getMtuStr());
				is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
				results.add(is);
			}
		}
		
		return results;
	}
	
	/**
	 * Selects physical port ids for the keyed devices, without paging, by matching each port
	 * name's member id against the device's member list or against name-prefix filters.
	 */
	private List<Integer> getPtpsIdForDeviceMemberMapWithNameORFilter(Map<String, List<Integer>> deviceMemberMap, Collection<String> ptpFilters) {
		List<String> deviceIds = new ArrayList<String>();
		Set<String> deviceIdSet = deviceMemberMap.keySet();
		deviceIds.addAll(deviceIdSet);
		
		List<Integer> results = new ArrayList<Integer>();
		if (deviceIds.size() == 0) {
			return results;
		}
		
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null) {
			return null;
		}
		
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, String> deviceNameMap = deviceManager.getDeviceNamesByIDList(deviceIds);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		
		// Each row is read positionally as id, port name and device id, so the named query must
		// keep that column order and those types or the casts below fail.
		List<Object> queryResult = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceIDAndNameForDeviceIdList").setParameter("deviceList", deviceIds).getResultList();
		for (Object obj : queryResult) {
			Object[] objArr = (Object[]) obj;
			Integer id = (Integer) objArr[0];
			String name = (String) objArr[1];
			String deviceId = (String) objArr[2];
			List<Integer> members = deviceMemberMap.get(deviceId);
			
			// member id is the number between the first '-' and '/' of the port name
			Pattern pattern = Pattern.compile("-(\\d*)/");
	        Matcher matcher = pattern.matcher(name);
	        if (matcher.find()) {
	        	Integer memberId = null;
	        	try {
	        		memberId = Integer.valueOf(matcher.group(1));
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	
	        	// A port whose member id is listed is added here and skips the filter check, so it
	        	// appears once even if a prefix filter would also match it. The members list comes
	        	// from deviceMemberMap by the row's device id and is dereferenced without a null
	        	// check, so every device id passed to the query needs a map entry.
	        	if (memberId != null && members.contains(memberId)) {
	        		results.add(id);
	        		continue;
        		}
	        }
	        
	        // A port is kept if its member id is listed or its name starts with any filter (an OR,
	        // not an AND). A null filter collection means only member-id matches are kept; an
	        // empty one behaves the same.
	        if (ptpFilters != null && isPortMatchWithFilter(name, ptpFilters)) {
	        	results.add(id);
	        }
		}
		
		return results;
	}
	
	private boolean isPortMatchWithFilter(String ptpName, Collection<String> ptpFilters) {
		for (String ptpFilter : ptpFilters) {
			if (ptpName.startsWith(ptpFilter)) {
				return true;
			}
		}
		return false;
	}
	
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForReport")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForReport(PagingContext pagingCtx)
			throws Exception {
		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();
		EntityManagerWrapper qm = new EntityManagerWrapper(em);

		List<Object[]> list = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForReport", pagingCtx);

		// Each row pairs a logical interface with its physical interface at positions 0 and 1;
		// device, address, name, description and encapsulation come from the logical one, the rest
		// from the physical one.
		for (Object[] obj : list) {
			ConnectionTerminationPointEntity ctp = (ConnectionTerminationPointEntity) obj[0];
			PhysicalTerminationPointEntity ptp = (PhysicalTerminationPointEntity) obj[1];

			DeviceLogicalInterfaceDO logicalInterface = new DeviceLogicalInterfaceDO();
			logicalInterface.setDevice(ctp.getDeviceName());
			logicalInterface.setAdminStatus(ptp.getAdminStatus());

			logicalInterface.setIpAddress(ctp.getIpAddr());
			logicalInterface.setIpv6Address(ctp.getIpv6Addr());
			logicalInterface.setName(ctp.getName());
			logicalInterface.setDescription(ctp.getDescription());
			logicalInterface.setEncapsulation(ctp.getEncapsulation());
			logicalInterface.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
			logicalInterface.setLinkLevelType(ptp.getLinkLevelType());
			logicalInterface.setLinkType(ptp.getLinkType());
			logicalInterface.setMtu(ptp.getMtu());
			logicalInterface.setOperationStatus(ptp.getOperationStatus());
			logicalInterface.setPtpIPAddr(ptp.getIpAddr());
			logicalInterface.setPtpName(ptp.getName());
			logicalInterface.setSpeed(ptp.getSpeed());
			// The first non-null VLAN field wins, so the order of this chain decides what is shown
			// when several are set; with none set an empty string is used. The device-list method
			// checks the same fields in a different order.
			if (ctp.getVlanId() != null) {
				logicalInterface.setVlanId(ctp.getVlanId().toString());
			} else if (ctp.getVlanIdRange() != null) {
				logicalInterface.setVlanId(ctp.getVlanIdRange().toString());
			} else if (ctp.getVlanMemberList() != null) {
				logicalInterface.setVlanId(ctp.getVlanMemberList().toString());
			} else if (ctp.getVlanTagsInner() != null) {
				logicalInterface.setVlanId(ctp.getVlanTagsInner().toString());
			} else if (ctp.getVlanTagsInnerRange() != null) {
				logicalInterface.setVlanId(ctp.getVlanTagsInnerRange().toString());
			} else if (ctp.getVlanTagsOuter() != null) {
				logicalInterface.setVlanId(ctp.getVlanTagsOuter().toString());
			} else {
				logicalInterface.setVlanId("");
			}
			results.add(logicalInterface);
		}

		return results;
	}

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList")
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForDeviceList(PagingContext pagingCtx, List<String> deviceIds)
			throws Exception {

		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null) {
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();
		if (deviceIds == null || deviceIds.size() == 0) {
			return results;
		}
		
		// Only purely numeric ids are converted for the attribute lookup; others are dropped here
		// but still passed to the name lookup and the query.
		ArrayList<Integer> deviceIdsInt = new ArrayList<Integer>(deviceIds.size());
		for(String deviceid:deviceIds){
			if(deviceid!=null&&deviceid.matches("[0-9]+"))
				deviceIdsInt.add(Integer.parseInt(deviceid));
		}
		Map<String, String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds);
		// Column index 0 selects the attribute column stored as the alias shown in attribute
		// column 0.
		Map<Integer, String> deviceAliasNames = deviceManager.getDeviceAttrColumnValues(deviceIdsInt,0);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForDeviceList", params, pagingCtx);

		if (ctps != null) {
			for (ConnectionTerminationPointEntity ctpentity : ctps) {
				DeviceLogicalInterfaceDO logicalInterfaceDO = new DeviceLogicalInterfaceDO();
				logicalInterfaceDO.setName(ctpentity.getName());
				logicalInterfaceDO.setId(ctpentity.getId());
				logicalInterfaceDO.setDevice(deviceNames.get(ctpentity.getDeviceName()));
				// The alias is looked up only for numeric device ids, leaving the attribute column
				// unset otherwise instead of failing the page.
				if(ctpentity.getDeviceName()!=null&&ctpentity.getDeviceName().matches("[0-9]+"))
					logicalInterfaceDO.setAttributeColumn0(deviceAliasNames.get(Integer.parseInt(ctpentity.getDeviceName())));
				logicalInterfaceDO.setIpAddress(ctpentity.getIpAddr());
				logicalInterfaceDO.setIpv6Address(ctpentity.getIpv6Addr());
				logicalInterfaceDO.setDescription(ctpentity.getDescription());
				if (ctpentity.getVlanId() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanId().toString());
				} else if (ctpentity.getVlanIdRange() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanIdRange().toString());
				} else if (ctpentity.getVlanTagsInnerRange() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsInnerRange().toString());
				} else if (ctpentity.getVlanTagsOuter() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsOuter().toString());
				} else if (ctpentity.getVlanTagsInner() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsInner().toString());
				} else if (ctpentity.getVlanMemberList() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanMemberList().toString());
				} else {
					logicalInterfaceDO.setVlanId("");
				}
				logicalInterfaceDO.setEncapsulation(ctpentity.getEncapsulation());
				logicalInterfaceDO.setDomainId(ctpentity.getDomainId());
				logicalInterfaceDO.setDomainName(DomainCache.getName(ctpentity.getDomainId()));
				results.add(logicalInterfaceDO);
			}
		}

		return results;
	}

	/**
	 * This method fetches the CTP information for a list of device IDs for the UI.
	 * @param pagingCtx	-	Paging Context
	 * @param deviceIds	-	Collection of device IDs
	 * @return	- Paging Result of CTPs
	 * @throws Exception	- Generic Exception
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForUI")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForUI(PagingContext pagingCtx, List<String> deviceIds) throws Exception {

		// A missing device manager makes the method return null rather than an empty result, so
		// callers must handle both.
		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

		if (deviceManager == null) {

			// device manager could not be obtained
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);

		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();

		if ((deviceIds == null) || (deviceIds.size() == 0)) {

			// Nothing set to be returned
			return results;
		}

		/* deviceIds will not necessarily be an int */
		ArrayList<Integer> deviceIdsInt = new ArrayList<Integer>(deviceIds.size());
		for (String deviceid : deviceIds) {

			// Non-numeric or null IDs are dropped for the alias lookup only. The name lookup and
			// the query below still receive the full list.
			if (deviceid != null && deviceid.matches("[0-9]+")) {

				deviceIdsInt.add(Integer.valueOf(Integer.parseInt(deviceid)));
			}
		}

		Map<String, String> deviceNames = deviceManager.getDeviceNamesByIDList(deviceIds); // for
																							// ids
																							// to
																							// names
																							// mappings

		Map<Integer, String> deviceAliasNames = deviceManager.getDeviceAttrColumnValues(deviceIdsInt, 0);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);

		// Each row is an Object[] whose column order must match the named query. Indexes 0 to 13
		// are read positionally below.
		List<?> ctps = (List<?>) qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForUI", params, pagingCtx);
		if (ctps != null) {
			for (Object obj : ctps) {

				Object data[] = (Object[]) obj;

				DeviceLogicalInterfaceDO logicalInterfaceDO = new DeviceLogicalInterfaceDO();
				logicalInterfaceDO.setName((String) data[0]);

				if (data[1] != null) {

					logicalInterfaceDO.setId((Integer) data[1]);
				}

				String deviceName = (String) data[2];
				// The device column is used as the key into the ID-to-name map. An ID with no name
				// gives a null device.
				logicalInterfaceDO.setDevice(deviceNames.get(deviceName));

				// The device column holds a numeric device ID. Only all-digit values are looked
				// up, so parseInt cannot throw here.
				if ((deviceName != null) && deviceName.matches("[0-9]+")) {

					logicalInterfaceDO.setAttributeColumn0(deviceAliasNames.get(Integer.parseInt(deviceName)));
				}

				if (data[3] != null) {
					logicalInterfaceDO.setIpAddress((String) data[3]);
				}

				if (data[4] != null) {
					logicalInterfaceDO.setIpv6Address((String) data[4]);
				}

				if (data[5] != null) {
					logicalInterfaceDO.setDescription((String) data[5]);
				}

				/* for vlan id sorting purposes */
				if (data[6] != null) {
					// The first non-null VLAN column wins, and an empty string is used when all
					// are null. This keeps the sort value non-null.
					logicalInterfaceDO.setVlanId(data[6].toString());
				} else if (data[7] != null) {
					logicalInterfaceDO.setVlanId(data[7].toString());
				} else if (data[8] != null) {
					logicalInterfaceDO.setVlanId(data[8].toString());
				} else if (data[9] != null) {
					logicalInterfaceDO.setVlanId(data[9].toString());
				} else if (data[10] != null) {
					logicalInterfaceDO.setVlanId(data[10].toString());
				} else if (data[11] != null) {
					// The last VLAN column is stored encoded and compressed, so it is decoded
					// before being shown. The order of checks decides which single VLAN value is
					// used when several columns are set.
					logicalInterfaceDO.setVlanId(CompressUtils.decodeAndUnzip(data[11].toString()));
				} else {
					logicalInterfaceDO.setVlanId("");
				}

				if (data[12] != null) {
					logicalInterfaceDO.setEncapsulation((CTPEncapsulationTypes) data[12]);
				} else {
					logicalInterfaceDO.setEncapsulation(null);
				}
				if (data[13] != null) {
					logicalInterfaceDO.setDomainId((Integer) data[13]);
					// The domain name is read from the cache at call time, not from the row.
					logicalInterfaceDO.setDomainName(DomainCache.getName((Integer) data[13]));
				}

				results.add(logicalInterfaceDO);
			}
		}

		return results;
	}

	/**
	 * This method fetches the CTP information for a PTP ID for the UI.
	 * @param pagingCtx	-	Paging Context
	 * @param ptpId	-	PTP ID
	 * @return	- Paging Result of CTPs
	 * @throws Exception	- Generic Exception
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<DeviceLogicalInterfaceDO> getAllCtpsForAPtp(PagingContext pagingCtx, String ptpId) throws Exception {

		DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

		if (deviceManager == null) {

			// device manager could not be obtained
			return null;
		}

		EntityManagerWrapper qm = new EntityManagerWrapper(em);

		PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();

		if (ptpId == null) {

			// Nothing set to be returned
			return results;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		// A non-numeric ptpId throws NumberFormatException here.
		params.put("ptpId", Integer.parseInt(ptpId));

		List<ConnectionTerminationPointEntity> ctps = (List<ConnectionTerminationPointEntity>) qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getAllCtpsForAPtp", params,
				pagingCtx);
		
		if (ctps != null) {
			for (ConnectionTerminationPointEntity ctpentity : ctps) {

				DeviceLogicalInterfaceDO logicalInterfaceDO = new DeviceLogicalInterfaceDO();

				// Get Device name since this is ptp level
				DeviceDO deviceDO = deviceManager.getADeviceById(Integer.parseInt(ctpentity.getDeviceName()));

				logicalInterfaceDO.setName(ctpentity.getName());

				logicalInterfaceDO.setId(ctpentity.getId());

				// Get Device name since this is ptp level
				logicalInterfaceDO.setDevice(deviceDO.getName());

				logicalInterfaceDO.setIpAddress(ctpentity.getIpAddr());

				logicalInterfaceDO.setIpv6Address(ctpentity.getIpv6Addr());

				logicalInterfaceDO.setDescription(ctpentity.getDescription());

				/* for vlan id sorting purposes */
				if (ctpentity.getVlanId() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanId().toString());
				} else if (ctpentity.getVlanIdRange() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanIdRange().toString());
				} else if (ctpentity.getVlanTagsInnerRange() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsInnerRange().toString());
				} else if (ctpentity.getVlanTagsOuter() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsOuter().toString());
				} else if (ctpentity.getVlanTagsInner() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanTagsInner().toString());
				} else if (ctpentity.getVlanMemberList() != null) {
					logicalInterfaceDO.setVlanId(ctpentity.getVlanMemberList().toString());
				} else {
					logicalInterfaceDO.setVlanId("");
				}

				logicalInterfaceDO.setEncapsulation(ctpentity.getEncapsulation());

				results.add(logicalInterfaceDO);
			}
		}

		return results;
	}

	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceId(
			PagingContext ctx, String deviceId) {
		// Passing null filters and XPaths means no filtering at all.
		return this.getAllCtpsForDeviceId(ctx, deviceId, null, null, null);
	}

	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceId(
			PagingContext ctx, String deviceId, List<String> ptpNameContainList, List<String> ctpFilterList, List<String> configCtpXPaths) {

		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>();
		
		List<String> deviceIds=new ArrayList<String>();
		deviceIds.add(deviceId);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		
		List<PhysicalTerminationPointEntity> ptps = (List<PhysicalTerminationPointEntity>)qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList", params, ctx);
		
		// ptps is iterated without a null check, so the query wrapper must return a list.
		for(PhysicalTerminationPointEntity ptp : ptps){
			//filter pattern given check whether matched
			if(ptpNameContainList!=null){
				String name = ptp.getName();
				boolean found = false;
				for(String matchString:ptpNameContainList){
					if(name.indexOf(matchString)!=-1){
						found=true;
						break;
					}
				}
				if(found==false)
					continue;
			}
			
			Collection<ConnectionTerminationPointEntity> ctps = ptp.getCtps();
			for(ConnectionTerminationPointEntity ctpEntity : ctps){
				String ctpName = ctpEntity.getName();
				
				//filter given and not found then not required in result
				if((ctpFilterList != null) && (! ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".")+1))))
						continue;
				
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctpDO, ctpEntity, configCtpXPaths);
				ctpList.add(ctpDO);
				 
			}
		}
				
		return ctpList;
	}
	
	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceIdList(
			PagingContext ctx, List<String> deviceIds) {
		return this.getAllCtpsForDeviceIdList(ctx, deviceIds, null, null, null);
	}
	

	@Override
	public List<ConnectionTerminationPoint> getAllCtpsForDeviceIdList(
			PagingContext ctx, List<String> deviceIds, List<String> ptpNameContainList, List<String> ctpFilterList, List<String> configCtpXPaths) {
		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>(); 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("deviceList", deviceIds);
		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		
		List<PhysicalTerminationPointEntity> ptps = (List<PhysicalTerminationPointEntity>)qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findInterfaceDataForDeviceIdList", params, ctx);
		
		// This is the same filtering as the single-device variant, applied to the whole device
		// list in one query.
		for(PhysicalTerminationPointEntity ptp : ptps){
			//filter pattern given check whether matched
			if(ptpNameContainList!=null){
				String name = ptp.getName();
				boolean found = false;
				for(String matchString:ptpNameContainList){
					if(name.indexOf(matchString)!=-1){
						found=true;
						break;
					}
				}
				if(found==false)
					continue;
			}
			
			Collection<ConnectionTerminationPointEntity> ctps = ptp.getCtps();
			for(ConnectionTerminationPointEntity ctpEntity : ctps){
				String ctpName = ctpEntity.getName();
				
				//filter given and not found then not required in result
				if((ctpFilterList != null) && (! ctpFilterList.contains(ctpName.substring(ctpName.lastIndexOf(".")+1))))
						continue;
				
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctpDO, ctpEntity, configCtpXPaths);
				ctpList.add(ctpDO);
				 
			}
		}
				
		return ctpList;
		
	}
	
	@Override
	public List<PhysicalTerminationPoint> getAllTerminationPoints(List<String> deviceIds) {

		List<PhysicalTerminationPoint> ptpList = new ArrayList<PhysicalTerminationPoint>();
		Query ptpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntitygetBasicDetailsOfPtpsForDeviceList");
		ptpQuery.setParameter("deviceList", deviceIds);
		List result = ptpQuery.getResultList();
		// The map is keyed by PTP ID so that the CTP rows from the second query can be attached to
		// their parent PTPs.
		HashMap<Integer, PhysicalTerminationPoint> physicalIfMap = populateBasicPtpDetails(result, ptpList);

		Query ctpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getBasicDetailsOfCtpsForDeviceList");
		ctpQuery.setParameter("deviceList", deviceIds);
		List ctpResult = ctpQuery.getResultList();
		populateBasicCtpDetails(physicalIfMap, ctpResult);

		return ptpList;
	}

	@Override
	public List<ConnectionTerminationPoint> getAllConnectionTerminationPoints(List<String> deviceIds) {
		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>();
		
		// A null deviceIds throws here before any query is run.
		logger.info("Device List size :"+deviceIds.size());
		Query ctpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getBasicDetailsOfAllCtpsForDeviceList");
		ctpQuery.setParameter("deviceList", deviceIds);
		List ctpResult = ctpQuery.getResultList();
		
		if(ctpResult!=null && ctpResult.size()>0) {
			logger.info(" CTP Query Size :"+ctpResult.size());
			Iterator ctpIt = ctpResult.iterator();
			while (ctpIt.hasNext()) {
				Object[] objArr = (Object [])ctpIt.next();
				
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint();
				ctpDO.setId((Integer)objArr[0]);
				ctpDO.setName((String)objArr[1]);
				ctpDO.setDeviceName((String)objArr[2]);
				// Device Id is the device name column (index 2)
				ctpDO.setDeviceId((String)objArr[2]);
				
				Collection<TPIPAddress> ipAddressList = new ArrayList<TPIPAddress>();
				ctpDO.setIpAddresses(ipAddressList);
				
				if(objArr[9] != null){
					// Column 9 holds compressed XML configuration. Only rows that have it get
					// addresses; the others get an empty list.
					String xmlData = new String(unzip((byte[])objArr[9]));
					
					// Example: a position of 0, meaning the tag is at the very start, is treated
					// as no DHCP. Only a tag found later in the text counts.
					if(xmlData.indexOf("<dhcp/>")> 0) {
						TPIPAddress tpipAddress = new TPIPAddress();
						tpipAddress.setIpAddr((String)objArr[3]);
						tpipAddress.setIpNetmask((String)objArr[4]);
						// Null flags default to false so the Boolean unboxing never sees null.
						if(objArr[5] != null)
							tpipAddress.setIsPrimary((Boolean)objArr[5]);
						else
							tpipAddress.setIsPrimary(false);
						if(objArr[6] != null)
							tpipAddress.setIsPreferred((Boolean)objArr[6]);
						else
							tpipAddress.setIsPreferred(false);
						ipAddressList.add(tpipAddress);
						
					} else
						getAddressFromXmlConfigs(ipAddressList, xmlData);
				}
				
				ctpList.add(ctpDO);
			}
			
		}
		logger.info("Return CTP List size :"+ctpList.size());
		return ctpList;
	}

	@Override
	public PhysicalTerminationPoint getPhysicalTerminationPointById(int id) {

		PhysicalTerminationPointEntity physicalTerminationPointEntity = em
				.find(PhysicalTerminationPointEntity.class, id);
		PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
		// The entity is passed without a null check, so an unknown ID relies on the populate
		// method to handle null.
		populatePhysicalTerminationPoint(ptp, physicalTerminationPointEntity,
				null, null, null, false);
		return ptp;
	}

	@Override
	public ConnectionTerminationPoint getConnectionTerminationPoint(String deviceId,
			String name) {

		ConnectionTerminationPoint mo = null;
		try {
			Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.findCtpByNameAndDevice");
			query.setParameter("name", name);
			query.setParameter("deviceName", deviceId);
			ConnectionTerminationPointEntity ctpEntity= (ConnectionTerminationPointEntity) query.getSingleResult();
			mo = new ConnectionTerminationPoint();
			populateConnectionTerminationPoint(mo, ctpEntity, null);
		} catch (NoResultException e) {
			// Do nothing if query doesn't return any results
		} catch (Exception e) {
			logger.error(
					"\n\nInventoryManagerBean-getConnectionTerminationPoint-e2",
					e);
		}

		return mo;

	}

	@Override
	public List<PhysicalTerminationPoint> getPhysicalTerminationPointByIds(
			List<Integer> ids) {
		javax.persistence.Query query = em
				.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findPtpList");
		query.setParameter("ptpIdList", ids);
		@SuppressWarnings("unchecked")
		List<PhysicalTerminationPointEntity> ptpEntityList = query
				.getResultList();
		List<PhysicalTerminationPoint> ptpList = new ArrayList<PhysicalTerminationPoint>();
		Map<Integer, List<ConnectionTerminationPointEntity>> ctpList = new HashMap<Integer, List<ConnectionTerminationPointEntity>>();
		// The cast requires the caller to pass an ArrayList. Any other List implementation throws
		// ClassCastException.
		ctpList = ConnectionTerminationPointEntity.findCtpsByPtpId(em,
				(ArrayList<Integer>) ids);

		if (ptpEntityList != null) {
			for (PhysicalTerminationPointEntity ptpEntity : ptpEntityList) {
				PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
				populatePhysicalTerminationPoint(ptp, ptpEntity,
						ctpList.get(Integer.valueOf(ptpEntity.getId())), null, null, null,
						false, false);
				ptpList.add(ptp);
			}
		}
		return ptpList;

	}

	@Override
	public Collection<String> getAllDistinctCTPNames(List<String> deviceMoids) {
		if ((deviceMoids == null) || deviceMoids.isEmpty()) {
			return new ArrayList<String>();
		} else {
			Collection<String> deviceIds = new ArrayList<String>();
			for (String deviceMOID : deviceMoids) {
				// Device MO IDs are converted to numeric IDs and then to strings, because the
				// query matches on the string device column.
				deviceIds.add(Integer.toString(ACLUtilities.toId(deviceMOID)));
			}
			Query ctpQuery = em
					.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDistinctCtpNamesForDeviceList");
			ctpQuery.setParameter("deviceList", deviceIds);
			return ctpQuery.getResultList();
		}
		
		
	}
	
	/**
	 * Returns a map keyed by every requested device ID, each holding the PTPs whose names start
	 * with one of the filters. Devices with no match still map to an empty list. An empty
	 * ptpFilters makes lastIndex -1, so the padding loop fails with an index error.
	 */
	public Map<String, Collection<PhysicalTerminationPoint>> getAllPTPsForDeviceListWithNameFilter(Collection<String> deviceIds, Collection<String> ptpFilters) {
		Map<String, Collection<PhysicalTerminationPoint>> result = new HashMap<String, Collection<PhysicalTerminationPoint>>();
		int totalQueryParams = 10;
		String[] inputFilters = new String[ptpFilters.size()];
		String[] finalFilters = new String[totalQueryParams];
		ptpFilters.toArray(inputFilters); // This the original filters as sent by the caller.
		int lastIndex = ptpFilters.size() -1;
		int filterPosition = 0;
		// the query always takes totalQueryParams name patterns; the last filter is repeated to fill them
		for(int i=0;i < totalQueryParams;i++) {
			// Example: with filters {"ge-", "xe-"}, positions 0 and 1 take them and positions 2 to
			// 9 all repeat "xe-". Repeating a pattern leaves the OR of name matches unchanged.
			filterPosition = (i > lastIndex) ? lastIndex: i;
			// The trailing "%" turns each filter into a prefix pattern. A null filter becomes the
			// pattern "null%".
			finalFilters[i] = inputFilters[filterPosition]+"%";
		}
		// Pre-seeding means the later get() returns a list for requested devices. A PTP whose
		// device ID is not among these keys would yield null there.
		for(String deviceId : deviceIds) {
			result.put(deviceId, new ArrayList<PhysicalTerminationPoint>());
		}
		
		List<PhysicalTerminationPoint> ptpList = null;
		List partialResult = null;
	    HashMap<Integer, PhysicalTerminationPoint> physicalIfMap = null;
		Query ptpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.findBasicDetailsOfPTPsForDeviceIdListWithNameFilter");
		ptpQuery.setParameter("deviceList", deviceIds);
		for(int i=0;i < totalQueryParams;i++)
			ptpQuery.setParameter("name"+i, finalFilters[i]);
		ptpList = new ArrayList<PhysicalTerminationPoint>();
		partialResult = ptpQuery.getResultList();
		physicalIfMap = populateBasicPtpDetails(partialResult, ptpList);
		for(PhysicalTerminationPoint physicalTerminationPoint : physicalIfMap.values()){
			result.get(physicalTerminationPoint.getDeviceId()).add(physicalTerminationPoint);
		}
		return result;
	};
    
    private static final Class[] classesToBind = { 
    	EquipmentHolder.class
    };
  
    /**
     * Folds joined rows into one PTP per id in column 0. Each new PTP is added to ptpList in
     * first-seen order, and the returned map is keyed by the same id. Every row for an id adds its
     * addresses to the PTP that was made first. A null result leaves ptpList untouched and returns
     * an empty map.
     */
    private HashMap<Integer,PhysicalTerminationPoint> populateBasicPtpDetails(List result, List<PhysicalTerminationPoint> ptpList) 
    {
    	
    	HashMap<Integer,PhysicalTerminationPoint> physicalIfMap = new HashMap<Integer,PhysicalTerminationPoint>();
    	
    	if(result == null){
    		return physicalIfMap;
    	}
    	PhysicalTerminationPoint ptpDO = null;    	
		for(Object obj : result){
			Object objArr[] = (Object[]) obj;

			ptpDO = physicalIfMap.get((Integer)objArr[0]);
			if (ptpDO == null) {
				
				ptpDO = new PhysicalTerminationPoint();
				ptpDO.setId((Integer)objArr[0]);
				ptpDO.setName((String) objArr[1]);
				ptpDO.setDeviceId((String)objArr[2]);
				
				//Reset TPIPAddresses collection
				Collection<TPIPAddress> ipAddressList = new ArrayList<TPIPAddress>();
				ptpDO.setIpAddresses(ipAddressList);
				
				// The LACP bundle is read from column 8 of the first row for an id only. Later
				// rows for that id do not change it.
				ptpDO.setLacpBundle((String)objArr[8]);
				
				physicalIfMap.put((Integer)objArr[0], ptpDO);
				ptpList.add(ptpDO);
			}
		    // A row with only an address or only a netmask adds no address from columns 3 to 6.
		    if ((objArr[3] != null) && (objArr[4] != null)) {  //we always get IP info. ONLY when BOTH address and netmask are available
		    	
			TPIPAddress ipAddress = new TPIPAddress(); // Create a TPIPAddress object
		    	ipAddress.setIpAddr((String) objArr[3]);
		    	ipAddress.setIpNetmask((String) objArr[4]);
		    	if(objArr[5] != null)
		    	{
		    		ipAddress.setIsPrimary((Boolean)objArr[5]);
		    	}
		    	if(objArr[6] != null)
		    	{
		    		ipAddress.setIsPreferred((Boolean)objArr[6]);
		    	}
			ptpDO.getIpAddresses().add(ipAddress);
		    }			 
	
		    // Further addresses come as a comma-separated list
		    if (objArr[7] != null) {

			String ipList = (String) objArr[7];

			// For example, " a , b" gives the tokens "a" and "b" after trim. Empty entries between
			// commas are skipped by StringTokenizer.
			StringTokenizer tokenizer = new StringTokenizer(ipList, ",");
				
			while(tokenizer.hasMoreTokens()) {
			    String ip = tokenizer.nextToken().trim();
				TPIPAddress ipAddress = parseIpInfo(ip);
				ptpDO.getIpAddresses().add(ipAddress);
			}
		    }				
		}
	return physicalIfMap;
    }
    
    /**
     * Builds CTP objects from rows of logical-interface data, one per distinct id in column 0, and
     * attaches each to its parent PTP by the id in column 2. Column 9, when present, holds zipped
     * config XML that supplies the addresses. A null result gives an empty map.
     */
    private HashMap<Integer,ConnectionTerminationPoint> populateBasicCtpDetails(HashMap<Integer,PhysicalTerminationPoint> physicalIfMap,List result){
    	
    	HashMap<Integer,ConnectionTerminationPoint> logicalIfMap = new HashMap<Integer,ConnectionTerminationPoint>();
    	
    	if(result == null){
    		return logicalIfMap;
    	}
    	
    	ConnectionTerminationPoint ctpDO = null;
		for(Object obj : result){
			Object objArr[] = (Object[]) obj;
			 
			ctpDO = logicalIfMap.get((Integer)objArr[0]);
		    if(ctpDO == null){
		    	
		    ctpDO = new ConnectionTerminationPoint();
		    ctpDO.setId((Integer)objArr[0]);
			ctpDO.setName((String) objArr[1]);
			
			//Reset TPIPAddresses collection
			Collection<TPIPAddress> ipAddressList = new ArrayList<TPIPAddress>();
			ctpDO.setIpAddresses(ipAddressList);
			
			// Links the CTP to a PTP built earlier from the same physicalIfMap. If the parent id
			// is absent, the CTP is kept in the map but has no device id and no parent.
			PhysicalTerminationPoint parentPtp = physicalIfMap.get((Integer)objArr[2]);
			if(parentPtp!=null){
				parentPtp.addCtp(ctpDO);
				ctpDO.setDeviceId(parentPtp.getDeviceId());
			}				
				
			logicalIfMap.put((Integer)objArr[0], ctpDO);
	        	
			// Downloaded config also has IP info
			if (objArr[9] != null) {
	        	// The unzipped bytes are decoded with the platform default charset, since no
	        	// charset is given.
	        	String xmlData = new String(unzip((byte[]) objArr[9]));
			// The test is "> 0", not ">= 0", so a config that begins with "<dhcp/>" falls through
			// to the XML address parse instead.
			if (xmlData.indexOf("<dhcp/>") > 0) {
			    TPIPAddress tpipAddress = new TPIPAddress();
			    tpipAddress.setIpAddr((String) objArr[3]);
			    tpipAddress.setIpNetmask((String) objArr[4]);
			    
			    if(objArr[5] != null)
			    {
			    	tpipAddress.setIsPrimary((Boolean)objArr[5]);
			    }
			    else
			    {
			    	tpipAddress.setIsPrimary(false);
			    }
			    if(objArr[6] != null)
			    {
			    	tpipAddress.setIsPreferred((Boolean)objArr[6]);
			    }
			    else
			    {
			    	tpipAddress.setIsPreferred(false);
			    }
			    ipAddressList.add(tpipAddress);
			}
			else{
			    getAddressFromXmlConfigs(ipAddressList, xmlData);
			}
		    }
		}
    }
		return logicalIfMap;
}

	
	
	/**
	 * If no entity has this id, em.find returns null and that null is handed to
	 * populateConnectionTerminationPoint.
	 */
	public ConnectionTerminationPoint getConnectionTerminationPointById(int id) 
	{
		ConnectionTerminationPointEntity connectionTerminationPointEntity = em.find(ConnectionTerminationPointEntity.class, id);
		ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint(); 
		populateConnectionTerminationPoint(ctpDO, connectionTerminationPointEntity, null);
		return ctpDO;
	}
	

	/**
	 * Converts each entity returned by the named query, in the query's order. Ids with no match
	 * are simply absent from the result.
	 */
	public List<ConnectionTerminationPoint> getConnectionTerminationPointByIds(List<Integer> ids) 
	{
		Query query = em.createNamedQuery(ConnectionTerminationPointEntity.class.getName()+".findCtpList");
		query.setParameter("ctpIdList", ids);
		List<ConnectionTerminationPointEntity> ctpEntityList = (List<ConnectionTerminationPointEntity>)query.getResultList();
		List<ConnectionTerminationPoint> ctpList = new ArrayList<ConnectionTerminationPoint>();
		if(ctpEntityList !=null){
			for (ConnectionTerminationPointEntity ctpEntity : ctpEntityList) {
				ConnectionTerminationPoint ctpDO = new ConnectionTerminationPoint(); 
				populateConnectionTerminationPoint(ctpDO, ctpEntity, null);
				ctpList.add(ctpDO);
			}
		}

		return ctpList;
		
	}
	
	
	/**
	 * Returns null when the device manager cannot be found, when the import yields nothing, or
	 * when a ConfigurationException is caught.
	 */
	public Collection<DeviceInterfaceStatusDO> getDevicePhysicalInterfaceStatus(int deviceId) {
		DeviceManagerItf deviceManager = (DeviceManagerItf)JxServiceLocator.lookup("DeviceManagerEJB.remote");
		if (deviceManager == null)return null;
		DeviceDO deviceDO = deviceManager.getADeviceById(deviceId);

		String xmlInterfaceInfo = getXmlInterfaceInfo(deviceDO);
    	// This local array hides the class field of the same name, so only DeviceInterfaceInfo is
    	// bound for this import.
    	Class classesToBind[] =  { DeviceInterfaceInfo.class };
    	DeviceInterfaceInfo interfaceInfo = null;
		try {            
			interfaceInfo = (DeviceInterfaceInfo) ConfigUtils.doJAXBImport(xmlInterfaceInfo, classesToBind, "net/jalnero/jmp/cems/configManager/logical-inventory/xsl/common/interface-information.xsl", new HashMap<>(), null, null);
			if (interfaceInfo !=null){
				// Tag each physical interface with the device name and drop internally generated ones
				setDeviceNameAndFilterInterface(interfaceInfo.getPhysicalInterface(),deviceDO.getName());				
	            return  interfaceInfo.getPhysicalInterface();
			}
    
        } catch (ConfigurationException e) {           
            e.printStackTrace();
        } 

		return null;
	}
	
	private void lockEntity(PessimisticEntity object) {
	    em.lock(object, LockModeType.PESSIMISTIC_READ);
	    em.refresh(object);
	}
	
        // Each call to persistDevicePhysicalInterfaceStatusByDeviceId goes through the bean proxy
        // and, as this method runs without a transaction, gets a transaction of its own,
        // so a failed call can be retried
        @Override
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
        public void setDevicePhysicalInterfaceStatusByDeviceId(int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {

	    deviceInterfaceStatus.setDeviceId(deviceId);    
	    InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
	    if (inventoryManager == null) return;

	    // Retry a limited number of times on optimistic lock failures
	    int retryCnt = 0;
	    // Up to 10 attempts in all. On the tenth lock failure the error is logged and rethrown, so
	    // the status is published only after a persist that did not throw.
	    while(retryCnt < MAX_EVENT_RETRIES) {
		try {
		    // This goes through the looked-up bean, not this, so the REQUIRED attribute starts a
		    // fresh transaction on each try. A call on this would run without one.
		    inventoryManager.persistDevicePhysicalInterfaceStatusByDeviceId(null, deviceId, deviceInterfaceStatus);
		    break;
		} catch(Exception e) {
		    // Only optimistic-lock and stale-state failures are retried. Any other exception ends
		    // the loop at once.
		    if (InfoSender.isOptimisticLockException(e) || (e instanceof StaleObjectStateException)) {
			retryCnt++;
			logger.info(":--- Retry interface status change for deviceId: " + deviceId +
				    " interface: " + deviceInterfaceStatus.getName() +
				    " retry CNT: " + retryCnt);
			logger.info(e.getMessage());
			if (retryCnt == MAX_EVENT_RETRIES) {
			    logger.error("Modify device (" + deviceId + ") interface (" + deviceInterfaceStatus.getName() +
					 ") information failed after " + retryCnt + " retries.");
			    throw new EJBException(e);
			}
		    } else {		
			throw new EJBException(e);
		    }
		}
	    }
	    
	    // This is also reached when persist returned early because no device proxy or interface
	    // was found, so listeners may get a change that was never stored.
	    publishInterfaceStatusChangeTopic(deviceInterfaceStatus);	   
	}
	
	
	
	
	
	private void  setIsDirty(int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus, Boolean isDirty) {
	    
	    Query query = em.createNamedQuery( PhysicalTerminationPointEntity.class.getName()+ ".setDirtyPtpsForDevice");
		// The device id is matched as its decimal string, the same form as String.valueOf in the
		// persist methods. The isDirty argument is not used by this update.
		query.setParameter("deviceName", ""+deviceId);
		query.setParameter("name", deviceInterfaceStatus.getName());
		try {
		    query.executeUpdate();		 
			
		}catch(Exception ex){
		    ex.printStackTrace();
		}
	
	}

	// Each call to persistDevicePhysicalInterfaceLinkStatusByDeviceId goes through the bean proxy
        // and, as this method runs without a transaction, gets a transaction of its own,
        // so a failed call can be retried
        @Override
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
        public void setDevicePhysicalInterfaceLinkStatusByDeviceId(int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {

	    deviceInterfaceStatus.setDeviceId(deviceId);    
	    InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
	    if (inventoryManager == null) return;

	    // Retry a limited number of times on optimistic lock failures
	    int retryCnt = 0;
	    // Same retry rule as the admin/operation status path, but the final failure is thrown
	    // without an error log.
	    while(retryCnt < MAX_EVENT_RETRIES) {
		try {
		    inventoryManager.persistDevicePhysicalInterfaceLinkStatusByDeviceId(null, deviceId, deviceInterfaceStatus);
		    break;
		} catch(Exception e) {
		    if (InfoSender.isOptimisticLockException(e) || (e instanceof StaleObjectStateException)) {
			retryCnt++;
			logger.info(":--- Retry interface link status change for deviceId: " + deviceId +
				    " interface: " + deviceInterfaceStatus.getName() +
				    " retry CNT: " + retryCnt);
			logger.info(e.getMessage());
			if (retryCnt == MAX_EVENT_RETRIES)
			    throw new EJBException(e);
		    } else {		
			throw new EJBException(e);
		    }
		}
	    }
	    
	    publishInterfaceStatusChangeTopic(deviceInterfaceStatus);	   
	}
	
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void persistDevicePhysicalInterfaceStatusByDeviceId(ApiContextInterface ac, int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {

		UniqueExternalID deviceUuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceId);
		LogicalDeviceProxyEntity ldp = LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityByDeviceId(em, deviceUuid);
		if (null == ldp) return;
		 
		// Takes a pessimistic read lock on the device proxy and reloads it, so concurrent status
		// writers for the same device are ordered around this row.
		lockEntity(ldp);
		
		EntityManagerWrapper emw = new EntityManagerWrapper(em);

		Query query = em.createNamedQuery( PhysicalTerminationPointEntity.class.getName() + ".findInterface");
		query.setParameter("deviceName", String.valueOf(deviceId));
		query.setParameter("name", deviceInterfaceStatus.getName());
		List ptps = query.getResultList();
		// Only the first matching PTP is updated if the query returns more than one.
		if(null != ptps && !ptps.isEmpty()){
		    PhysicalTerminationPointEntity ptp = (PhysicalTerminationPointEntity)ptps.get(0);
		    //assign the dynamically updated value to database.
		    ptp.setAdminStatus(deviceInterfaceStatus.getAdminStatus());
		    ptp.setOperationStatus(deviceInterfaceStatus.getOperationStatus());
		    // The PTP is flagged dirty along with the admin and operation status. The link-status
		    // path below does not set this flag.
		    ptp.setDirty(true);
		    emw.merge(ptp, ac);
		    return;
		}
		
		//report error if the interface cannot be found
		logger.warn("Could not persist device physical interface: "+deviceInterfaceStatus.getName()+" for device "+deviceId + " due to interface not found.");
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public void persistDevicePhysicalInterfaceLinkStatusByDeviceId(ApiContextInterface ac, int deviceId, DeviceInterfaceStatusDO deviceInterfaceStatus) {
		UniqueExternalID deviceUuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceId);
		LogicalDeviceProxyEntity ldp = LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityByDeviceId(em, deviceUuid);
		if (null == ldp) return;

		lockEntity(ldp);
		
		EntityManagerWrapper emw = new EntityManagerWrapper(em);

		Query query = em.createNamedQuery( PhysicalTerminationPointEntity.class.getName() + ".findInterface");
		query.setParameter("deviceName", String.valueOf(deviceId));
		query.setParameter("name", deviceInterfaceStatus.getName());
		List ptps = query.getResultList();
		if(null != ptps && !ptps.isEmpty()){
		    PhysicalTerminationPointEntity ptp = (PhysicalTerminationPointEntity)ptps.get(0);
		    //assign the dynamically updated value to database.
		    ptp.setSpeed(deviceInterfaceStatus.getSpeed());
		    ptp.setSpeedStr(deviceInterfaceStatus.getSpeedStr());
		    ptp.setLinkType(deviceInterfaceStatus.getLinkType());
		    emw.merge(ptp, ac);
		    return;
		}
		
		//report error if the interface cannot be found
		logger.warn("Could not persist device physical interface: "+deviceInterfaceStatus.getName()+" for device "+deviceId + " due to interface not found.");
	}
	

	
	private void publishInterfaceStatusChangeTopic(DeviceInterfaceStatusDO deviceInterfaceStatus){
		
	    NotificationUtils utils = new NotificationUtils();
	    try {
	    	// cleanupJMS in finally runs whether or not the send succeeds. JMS and naming failures
	    	// are rethrown as EJBException after the stack trace is printed.
	    	TopicSession ts = (TopicSession) utils.createJMS(null,"topic/InterfaceStatusChangeTopic","topic");
	    	
	    	ObjectMessage objMessage = ts.createObjectMessage();
			objMessage.setObject(deviceInterfaceStatus);
			utils.sendJMS(objMessage);
		} catch (JMSException e) {
			e.printStackTrace();
			throw new EJBException(e);
		} catch (NamingException e) {			
			e.printStackTrace();
			throw new EJBException(e);
		}finally {
			utils.cleanupJMS();			
		}
	}
	
	 /**
	  * Removes internally generated interfaces from the given collection in place, through the
	  * iterator, and sets the device name on the rest. The caller's collection is changed.
	  */
	 private void setDeviceNameAndFilterInterface(Collection<DeviceInterfaceStatusDO> physicalInterfaces, String deviceName)
	    {
	    	Iterator<DeviceInterfaceStatusDO> iter=  physicalInterfaces.iterator();
	    	
	    	while (iter.hasNext()){
	    		
	    		DeviceInterfaceStatusDO interf = iter.next();
	    		if (ConfigUtils.isInternalGeneratedInterface(interf.getName())){
	    			iter.remove();
	    			continue;
	    		}
	    		interf.setDevice(deviceName);
	    	}
	    	
	    	
	    }

	/**
	 * Sends one operational RPC for extensive interface data and returns the first reply with the
	 * default namespace stripped, ready for the XSL import. Returns null when the DMI service
	 * cannot be looked up.
	 */
	private String getXmlInterfaceInfo(DeviceDO deviceDO) {

		DMIParams params = new DMIParams();
		params.deviceFamily = deviceDO.getDeviceFamily();
		params.devId = deviceDO.getId();
		// Create rpc list for inventory
		List<String> inventoryRpc = new ArrayList<String>();
		// Add rpc - show interface information for inventory
		inventoryRpc.add("<get-interface-information><extensive/></get-interface-information>"); 

		DMICmd dmiCmd = (DMICmd)JxServiceLocator.lookup("DMICmdEJB.remote");
		if (dmiCmd == null) return null;
		DMICmdStat statusInventory = dmiCmd.operationalRpcReq(params, inventoryRpc);
		List<NetconfReply> invStat = statusInventory.getReplyData();
		// Assumes at least one reply. An empty reply list throws IndexOutOfBoundsException.
		NetconfReply aStat = invStat.get(0);
		String xmlInterfaceInfo = aStat.getRpcData();
		return ConfigUtils.stripDefaultNamespace(xmlInterfaceInfo);
	}
	
		
	/**
	 * Returns null for a null entity. Otherwise the interface list is always non-null, possibly
	 * empty, and each entry points back to its owning instance.
	 */
	private RoutingInstance getRoutingInstance(RoutingInstanceEntity routingInstanceEntity) {
		RoutingInstance routingInstance = null;
		if (routingInstanceEntity != null) {
			routingInstance = new RoutingInstance();
			routingInstance.setId(routingInstanceEntity.getId());
			routingInstance.setName(routingInstanceEntity.getName());
			routingInstance.setInstanceType(routingInstanceEntity.getInstanceType());
			routingInstance.setRouteDistinguisher(routingInstanceEntity.getRouteDistinguisher());
			routingInstance.setVlanTagsInner(routingInstanceEntity.getVlanTagsInner());
			routingInstance.setVlanTagsOuter(routingInstanceEntity.getVlanTagsOuter());
			routingInstance.setVrfTargetCommunity(routingInstanceEntity.getVrfTargetCommunity());
			routingInstance.setVrfTargetImport(routingInstanceEntity.getVrfTargetImport());
			routingInstance.setVrfTargetExport(routingInstanceEntity.getVrfTargetExport());
			routingInstance.setDeviceName(routingInstanceEntity.getDeviceName());
			
			VPLSEntity vplsEntity = routingInstanceEntity.getVpls();
			if (vplsEntity != null) {
				Vpls vpls = new Vpls();
				vpls.setName(vplsEntity.getName());
				vpls.setVplsId(vplsEntity.getVplsId());
				vpls.setNoTunnelServices(vplsEntity.getNoTunnelServices());
				
				routingInstance.setVpls(vpls);
			}
			
			List <RoutingInstanceInterfaceEntity> itfEntTLst = routingInstanceEntity.getInterfaces();
			ArrayList<RoutingInstanceInterface> itfLst = new ArrayList<RoutingInstanceInterface>();
			routingInstance.setInterfaces(itfLst);
			if(itfEntTLst != null && !itfEntTLst.isEmpty()){
			    for(RoutingInstanceInterfaceEntity currItf:itfEntTLst ){
				RoutingInstanceInterface rii = new RoutingInstanceInterface();
				rii.setRoutingInstance(routingInstance);
				rii.setName(currItf.getName());
				
				itfLst.add(rii);
			    }
			}
			
			
		}
		return routingInstance;
	}
	
	/**
	 * Returns null for a null entity.
	 */
	private RoutingOptions getRoutingOptions(RoutingOptionsEntity routingOptionsEntity) {
		RoutingOptions routingOptions = null;
		if (routingOptionsEntity != null) {
			routingOptions = new RoutingOptions();
			routingOptions.setId(routingOptionsEntity.getId());
			routingOptions.setName(routingOptionsEntity.getName());
			routingOptions.setAutonomousSystem((int) routingOptionsEntity.getAutonomousSystem());			
		}
		return routingOptions;
	}
	
	public Collection<VLAN> getVLANs(int deviceId) {
		// Delegates with false as the second argument.
		return getVLANs(deviceId, false);
	}

    public Collection<VLAN> getVLANs(int deviceId, boolean fetchPtpMembers) {
        Collection<VLAN> vlans = new ArrayList<VLAN>();
        try {
            ManagedElementEntity meEntity = ManagedElementEntity.getMe(em, deviceId);
            // A device without a managed element, or without a VLAN collection, gives null rather
            // than an empty list.
            if (meEntity == null)
                return null;

            Collection<VLANEntity> vlanEntities = meEntity.getVlans();
            if (vlanEntities == null)
                return null;

            boolean defaultVlan = false;

            for (VLANEntity vlanEntity : vlanEntities) {
                // The check is case-sensitive on the name "default".
                if (vlanEntity.getName().equals("default"))
                    defaultVlan = true;
                VLAN vlan = populateVLAN(vlanEntity);
                if (vlan != null)
                    vlans.add(vlan);
            }

            // If the device has no VLAN named "default", one is added with no id and no members,
            // so callers always see a default VLAN.
            if (!defaultVlan) {
                VLAN vlan = populateDefaultVLAN();
                vlans.add(vlan);
            }

            //Populate member interfaces if we fetch in realtime.
            if (vlans.size() > 1 && fetchPtpMembers) {
                DeviceManagerItf deviceMgr =
                        (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
                DeviceDO deviceDO = deviceMgr.getADeviceById(deviceId);
                populateVLANMemberInterfacesUsingPTPs(vlans, deviceDO, meEntity.getId());
            }
        }
        catch (Exception e) {
            // Any failure is printed and swallowed. Whatever VLANs were collected up to that point
            // are still returned.
            e.printStackTrace();
        }
        return vlans;
    }

    public void cleanAllVLANs() {
        try {
            Collection<VLANEntity> vlanEntities = null;
            // This removes every VLAN entity of every device, not just one device's.
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.VLANEntity.findAll");
            vlanEntities = query.getResultList();
            if (vlanEntities != null) {
                Iterator iter = vlanEntities.iterator();
                while (iter.hasNext()) {
                    VLANEntity pkg = (VLANEntity) iter.next();
                    em.remove(pkg);
                }
            }
        }
        catch (Exception e) {
            // A failure is logged without the exception, and removals already made are not undone
            // here.
            logger.error("Failed to cleanup Vlan");
        }

    }

    /**
     * Adds member interfaces to the passed vlans, taken from the vlan members configured on the ctps
     * of the managed element's ptps.
     *
     * @param deviceVlans the vlans to update
     * @param deviceDO the device the vlans belong to
     * @param meId the managed element id of the device
     */
    @SuppressWarnings("unchecked")
    public void populateVLANMemberInterfacesUsingPTPs(Collection<VLAN> deviceVlans, DeviceDO deviceDO, int meId) {
        Map<String, VLAN> vlanNameMap = null;
        Map<String, VLAN> vlanIdMap = null;
        //Fill the VLANName and VLANId vs VLAN map from passed in vlans for quick localized access
        vlanNameMap = new HashMap<String, VLAN>();
        vlanIdMap = new HashMap<String, VLAN>();
        for (VLAN vlan : deviceVlans) {
            vlanNameMap.put(vlan.getName(), vlan);
            // The id is keyed as a string so that numeric member entries read from the config,
            // such as "100", can match it directly.
            vlanIdMap.put(vlan.getVlanId() + "", vlan);
        }

        //Get the ptps from the device
        ArrayList<String> ptpNameContainList = new ArrayList<String>();
        // On the QFX3000 platform, ports are picked by a "torName:" name prefix for each Tor of
        // the device. Every other platform takes only names starting with "xe-" or "ge-".
        if (deviceDO.getPlatform().equals("QFX3000")) {
            Collection<Tor> torColleciton = getTorsByDeviceId(deviceDO.getId().intValue());
            for (Tor tor : torColleciton) {
                ptpNameContainList.add(tor.getName() + ":");
            }
        }
        else {
            ptpNameContainList.add("xe-");
            ptpNameContainList.add("ge-");
        }

        ArrayList<String> configCtpXPaths = new ArrayList<String>(); // the configCTpXPaths should be the list of xmlPath for ctps "members"
        String ctpVlansXPath = "/unit/family/ethernet-switching/vlan/members";
        String vlan = null;
        List<String> memberVlans = null;

        configCtpXPaths.add(ctpVlansXPath);

        Collection<PhysicalTerminationPoint> ptps = getPtpsByMeId(meId, ptpNameContainList,null, null, configCtpXPaths,
                false, true);

        if (ptps != null && !ptps.isEmpty()) {
            for (PhysicalTerminationPoint ptp : ptps) {
                Collection<ConnectionTerminationPoint> ctps = ptp.getCtps();
                if (ctps == null || ctps.isEmpty())
                    continue;

                for (ConnectionTerminationPoint ctp : ctps) {
                    vlan = (String) ctp.getXmlConfigs().get(ctpVlansXPath);
                    // A "INVALID PATH" value marks a port with no ethernet-switching vlan members
                    // configured, so it is skipped like an empty value.
                    if (vlan == null || vlan.trim().isEmpty() || vlan.equals("INVALID PATH"))
                        continue;
                    // The raw config value is parsed down to its "result/members" entries, one per
                    // VLAN this port belongs to.
                    memberVlans = getResultDataByPath(vlan, "result/members");

                    for (String memberVlan : memberVlans) {
                        memberVlan = memberVlan.trim();

                        VLANMemberInterface memberInterface = new VLANMemberInterface();
                        memberInterface.setName(ptp.getName());

                        // A member entry is looked up by VLAN name first and then by VLAN id.
                        // Entries matching neither are dropped. The same port is added once for
                        // each member entry that matches, so it can appear more than once in a
                        // VLAN.
                        if (vlanNameMap.containsKey(memberVlan))
                            vlanNameMap.get(memberVlan).getMemberInterfaces().add(memberInterface);
                        else if (vlanIdMap.containsKey(memberVlan))
                            vlanIdMap.get(memberVlan).getMemberInterfaces().add(memberInterface);
                    }
                }
            }
        }
    }


    /**
     * We first find vlans based on getVlans method. If a family filter string is passed then we fetch the ctps
     * of the vlan l3 interfaces to figure out which of the retrieved vlans have that family (like "inet" or
     * "inet6" etc.) configured. Without a family no vlans are returned.
     *
     * @param deviceId
     * @param family
     * @param ptpNameContainList
     * @return the vlans whose l3 interface has the family configured
     */
    @SuppressWarnings("unchecked")
    public Collection<VLAN> getVLANsWithFamily(int deviceId, String family, List<String> ptpNameContainList) {
        Map<String, VLAN> vlanMap = null;
        String ctpFamilyXPath = null; // for "inet" family type ,the ctpFamilyXPath = /unit/family/inet
        String ctpfamily = null; // the family config value of the ctp

        Collection<VLAN> vlans = getVLANs(deviceId);
        Collection<VLAN> finalVLANs = new ArrayList<VLAN>();

        if (vlans != null) {
            try {
                //Prepare VLAN map to avoid multiple iterations and return only the matching objects
                vlanMap = new HashMap<String, VLAN>();
                for (VLAN vlan : vlans) {
                    if (vlan.getL3Interface() == null || vlan.getL3Interface().trim().isEmpty())
                        continue;
                    // The key is the l3 interface with "vlan." removed, so "vlan.100" becomes
                    // "100". The pattern is a regex, so the "." matches any single character.
                    vlanMap.put(vlan.getL3Interface().trim().replaceAll("vlan.", ""), vlan);
                }

                // With no VLAN carrying an l3 interface, or no family given, the result is an
                // empty list.
                if (vlanMap.size() <= 0 || family == null || family.isEmpty())
                    return finalVLANs;

                // For the family "inet", the path is "/unit/family/inet". That path is both
                // requested from the ctps and read back from their configs.
                ctpFamilyXPath = "/unit/family/" + family;

                int meId = findManagedElementByDeviceId(deviceId).getId();

                ArrayList<String> configCtpXPaths = new ArrayList<String>();

                configCtpXPaths.add(ctpFamilyXPath);

                ArrayList<String> ctpFilterList = new ArrayList<String>();
                // Only ctps named after the VLAN l3 unit numbers are fetched.
                ctpFilterList.addAll(vlanMap.keySet());
                Collection<PhysicalTerminationPoint> ptps =
                        getPtpsByMeId(meId, ptpNameContainList, ctpFilterList, null, configCtpXPaths, false);

                if (ptps != null && !ptps.isEmpty()) {
                    //Only the ctps of the first PTP are checked.
                    Collection<ConnectionTerminationPoint> ctps = ptps.iterator().next().getCtps();
                    if (ctps == null || ctps.isEmpty())
                        return finalVLANs;

                    for (ConnectionTerminationPoint ctp : ctps) {
                        ctpfamily = (String) ctp.getXmlConfigs().get(ctpFamilyXPath);
                        if (ctpfamily == null || ctpfamily.trim().isEmpty() || ctpfamily
                                .equals("INVALID PATH"))
                            continue;
                        // The ctp name is stripped the same way as the map keys so the two can be
                        // compared.
                        String ctpname = ctp.getName().replaceAll("vlan.", "").trim();
                        if (vlanMap.get(ctpname) != null)
                            finalVLANs.add(vlanMap.get(ctpname));
                    }
                }
            }
            catch (Exception e) {
                logger.error("Failed to fetch the vlan and vlan logical interface information", e);
            }
        }
        else
            finalVLANs = new ArrayList<VLAN>(0);

        return finalVLANs;
    }

    public Collection<DeviceFabric> getAllDeviceFabrics(int deviceId) {
        Collection<DeviceFabric> deviceFabrics = new ArrayList<DeviceFabric>();
        Collection<DeviceFabricEntity> fabricEntities = null;
        Collection<DeviceFabricMemberInterfaceEntity> interfaceEntities = null;
        Collection<DeviceFabricMemberInterface> memberInterfaces = null;
        try {
            ManagedElementEntity meEntity = ManagedElementEntity.getMe(em, deviceId);
            if (meEntity == null)
                return deviceFabrics;

            fabricEntities = meEntity.getDeviceFabrics();
            if (fabricEntities == null)
                return deviceFabrics;

            for (DeviceFabricEntity fabricEntity : fabricEntities) {
                DeviceFabric fabric = new DeviceFabric();
                fabric.setName(fabricEntity.getName());
                fabric.setFabricId(fabricEntity.getFabricId());
                fabric.setFabricType(fabricEntity.getFabricType());

                interfaceEntities = fabricEntity.getMemberInterfaces();
                // A fabric without member interfaces is still returned, with its member list left
                // unset.
                if (interfaceEntities != null && !interfaceEntities.isEmpty()) {
                    memberInterfaces = new ArrayList<DeviceFabricMemberInterface>(interfaceEntities.size());
                    for (DeviceFabricMemberInterfaceEntity interfaceEntity : interfaceEntities) {
                        DeviceFabricMemberInterface memberInterface = new DeviceFabricMemberInterface();
                        memberInterface.setName(interfaceEntity.getName());
                        memberInterfaces.add(memberInterface);
                    }

                    fabric.setMemberInterfaces(memberInterfaces);
                }
                deviceFabrics.add(fabric);
            }
        }
        catch (Exception e) {
            logger.error("Failed to fetch Device Fabric information", e);
        }
        return deviceFabrics;
    }

    private VLAN populateVLAN(VLANEntity vlanEntity) {
        if (vlanEntity == null)
            return null;

        VLAN vlan = new VLAN();
        vlan.setId(vlanEntity.getId());
        vlan.setName(vlanEntity.getName());
        vlan.setDescription(vlanEntity.getDescription());
        vlan.setVlanType(vlanEntity.getVlanType());
        vlan.setVlanId(vlanEntity.getVlanId());
        vlan.setVlanRange(vlanEntity.getVlanRange());
        vlan.setL3Interface(vlanEntity.getL3Interface());

        // The member list is set before it is filled, so a VLAN with no member entities has an
        // empty list and never null.
        Collection<VLANMemberInterface> memIfs = new ArrayList<VLANMemberInterface>();
        vlan.setMemberInterfaces(memIfs);

        Collection<VLANMemberInterfaceEntity> vlanMemIfs = vlanEntity.getMemberInterfaces();
        if (vlanMemIfs != null && !vlanMemIfs.isEmpty()) {
            for (VLANMemberInterfaceEntity vlanMemIf : vlanMemIfs) {
                VLANMemberInterface memIf = new VLANMemberInterface();
                memIf.setName(vlanMemIf.getName());
                memIfs.add(memIf);
            }
        }
        return vlan;
    }

    private VLAN populateDefaultVLAN() {
        VLAN vlan = new VLAN();
        vlan.setName("default");
        vlan.setVlanType(VLAN.VLANType.NONE);
        vlan.setMemberInterfaces(new ArrayList<VLANMemberInterface>(0));
        return vlan;
    }


    public List<Equipment> getRoutingEngines(String deviceID) {
        List<Equipment> result = null;
        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getRoutingEngines");
            // The device id is used as a LIKE prefix. "12" becomes "12%", which also matches ids
            // such as "123".
            String searchString = deviceID + '%';
            query.setParameter("keyword", searchString);
            List<EquipmentEntity> listEquipments = query.getResultList();
            if (listEquipments != null && (!listEquipments.isEmpty())) {
                result = new ArrayList<Equipment>();
                Iterator iter = listEquipments.iterator();
                while (iter.hasNext()) {
                    EquipmentEntity equiEntity = (EquipmentEntity) iter.next();
                    Equipment routingEngineEquipment = getEquipment(equiEntity);
                    result.add(routingEngineEquipment);
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper", e);
        }

        // The result is null, not empty, when nothing is found or the query fails.
        return result;
    }

    public HashMap<String, String> getComponentPathStatusMapForDevice(Integer deviceID) {
        HashMap<String, String> pathStatusMap = new HashMap<String, String>();
        try {
            // Only equipment with additional info is added. When two entries share a path, the
            // later one's status wins.
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllForDEviceIDs");
            query.setParameter("deviceID", deviceID);
            List<EquipmentEntity> listEquipments = query.getResultList();
            if (listEquipments != null && (!listEquipments.isEmpty())) {
                Iterator iter = listEquipments.iterator();
                while (iter.hasNext()) {
                    EquipmentEntity equipEntity = (EquipmentEntity) iter.next();
                    EquipmentAdditionalInfoEntity addEntity = equipEntity.getEquiAdditionalEntity();
                    if (addEntity != null)
                        pathStatusMap.put(equipEntity.getPath(), addEntity.getStatus());
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper", e);
        }
        return pathStatusMap;
    }


    public String getInterfaceStatus(int deviceId, String interfaceName) {
        PhysicalTerminationPointEntity ptp = findPtp(deviceId, interfaceName);
        // An unknown interface gives an empty string rather than null.
        String status = "";
        if (ptp != null) {
            return ptp.getOperationStatus();
        }
        return status;
    }

    /**
     * Query the Database to fetch all Virtual Chassis devices from a given list of device Ids.
     *
     * @param deviceIds the list of device identifiers
     * @return the ids of the virtual chassis devices, or null if the query failed
     */
    public List<Integer> getAllVirtualDeviceIds(List<Integer> deviceIds) {
        List<Integer> devicesIds = null;
        try {
            Query query = em.createNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllVirtualChassis");
            query.setParameter("deviceIds", deviceIds);
            devicesIds = (List<Integer>) query.getResultList();
        }
        catch (Exception e) {
            logger.error("Error, while getting virtual chassis device ids.", e);
        }
        // The result is null if the query fails.
        return devicesIds;
    }

    public boolean isVirtualChassis(String deviceID) {
        boolean virtualChassis = false;
        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getChassisInfo");
            String searchString = deviceID + '%';
            query.setParameter("keyword", searchString);
            List<EquipmentEntity> listEquipments = query.getResultList();
            if (listEquipments != null && (!listEquipments.isEmpty())) {
                Iterator iter = listEquipments.iterator();
                while (iter.hasNext()) {
                    EquipmentEntity equiEntity = (EquipmentEntity) iter.next();
                    Equipment chassisEquipment = getEquipment(equiEntity);
                    // The first equipment described as "Virtual Chassis" is enough for a true
                    // result. Otherwise the result is false, including when the query fails.
                    if (chassisEquipment.getInstalledDescription().equals("Virtual Chassis")) {
                        virtualChassis = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper", e);
        }

        return virtualChassis;
    }

    private void getPicType(PICData picQuery, Collection<EquipmentHolderEntity> equipmentHolders) {
        String ptpName = picQuery.intfName;
        // For "ge-1/2/3", group 1 is "1" (FPC slot) and group 2 is "2" (PIC/MIC slot). Names
        // without three slash-separated numbers after a dash leave the type as it was.
        Matcher ptpNameM = ptpNameRE.matcher(ptpName);
        if (!ptpNameM.find())
            return;

        // group reads the groups of the match just made by this call's own matcher.
        String paren1 = ptpNameM.group(1);
        String paren2 = ptpNameM.group(2);
        final String PHYSICAL_PORT_TERMINATION_PATH_FPC = "FPC";
        final String PHYSICAL_PORT_TERMINATION_PATH_PIC = "PIC";
        final String PHYSICAL_PORT_TERMINATION_PATH_MIC = "MIC";

        // The first equipment holder of the managed element is taken as the chassis, and its child
        // holders are searched for the FPC.
        EquipmentHolderEntity chassisHolder = equipmentHolders.iterator().next();
        Collection<EquipmentHolderEntity> holder1s = chassisHolder.getContainedEquipmentHolders();
        EquipmentHolderEntity foundEquHolder1 = null;
        for (EquipmentHolderEntity equHolder1Entity : holder1s) {
            String path1 = equHolder1Entity.getPath();
            StringTokenizer tokens = new StringTokenizer(path1, "/");
            String lastToken = null;
            while (tokens.hasMoreTokens()) {
                lastToken = tokens.nextToken();
            }
            // The match uses the last path segment. It must start with "FPC" and end with the slot
            // number. For slot "1", "FPC1" matches, and so does any other segment ending in "1".
            if (lastToken.startsWith(PHYSICAL_PORT_TERMINATION_PATH_FPC) && lastToken.endsWith(paren1)) {
                foundEquHolder1 = equHolder1Entity;
                break;
            }
        }

        // Without a matching FPC holder, the query keeps its type.
        if (null == foundEquHolder1)
            return;

        Collection<EquipmentHolderEntity> holder2s = foundEquHolder1.getContainedEquipmentHolders();
        EquipmentHolderEntity foundEquHolder2 = null;
        for (EquipmentHolderEntity equHolder2Entity : holder2s) {
            String path1 = equHolder2Entity.getPath();
            StringTokenizer tokens = new StringTokenizer(path1, "/");
            String lastToken = null;
            while (tokens.hasMoreTokens()) {
                lastToken = tokens.nextToken();
            }
            if ((lastToken.startsWith(PHYSICAL_PORT_TERMINATION_PATH_PIC) ||
                    lastToken.startsWith(PHYSICAL_PORT_TERMINATION_PATH_MIC))
                    && lastToken.endsWith(paren2)) {
                foundEquHolder2 = equHolder2Entity;
                break;
            }
        }

        // When no PIC/MIC holder matches, the FPC's own installed description is used instead.
        String desc = null;
        if (null != foundEquHolder2)
            desc = foundEquHolder2.getExpectedOrInstalledEquipment().getInstalledDescription();
        else
            desc = foundEquHolder1.getExpectedOrInstalledEquipment().getInstalledDescription();
        if (null == desc) {
            logger.warn("PIC description not found for " + picQuery.devId + "->" + picQuery.intfName);
            return;
        }

        desc = desc.toUpperCase();

        // The order of these checks matters. "IQ2E" contains "IQ2", so it must be tested first or
        // IQ2E cards would be typed as IQ2.
        if (desc.indexOf("IQ2E") != -1)
            picQuery.picType = PICData.PICTypes.IQ2E;
        else if (desc.indexOf("IQ2") != -1)
            picQuery.picType = PICData.PICTypes.IQ2;
        else if (desc.indexOf("EQ") != -1)
            picQuery.picType = PICData.PICTypes.EQ;
        else if (desc.indexOf("SFP+") != -1)
            picQuery.picType = PICData.PICTypes.MX_XE_3D;
        else if (desc.indexOf("3D") != -1)
            picQuery.picType = PICData.PICTypes.ThreeD;
        else
            picQuery.picType = PICData.PICTypes.UNKNOWN;
    }

    /**
     * The single static pattern is shared by every call to getPicType.
     */
    private static final Pattern ptpNameRE = Pattern.compile(".*-([0-9]+)/([0-9]+)/([0-9]+)");

    /**
     * The inventory keeps no traffic control profiles (no inventory entity holds one), so none of
     * the interfaces asked about has a profile to report.
     */
    public List<net.jalnero.jmp.cems.inventory.TCPData> getPTPHostingTCPType(List<net.jalnero.jmp.cems.inventory.TCPData> listTCPData) {
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    public List<PICData> getPTPHostingPICType(List<PICData> picQueryList) {
        ManagedElementEntity me = null;
        // Every entry starts as UNKNOWN, so entries whose device, holders or port cannot be found
        // come back as UNKNOWN.
        for (PICData picQuery : picQueryList)
            picQuery.picType = PICData.PICTypes.UNKNOWN;

        // The queries are grouped by device so each managed element is loaded only once, however
        // many interfaces it has.
        Hashtable<Integer, ArrayList<PICData>> deviceHT = new Hashtable<Integer, ArrayList<PICData>>();
        int devId;
        for (PICData picQuery : picQueryList) {
            devId = picQuery.devId;
            ArrayList<PICData> picDataList = deviceHT.get(devId);
            if (picDataList == null) {
                picDataList = new ArrayList<PICData>();
                deviceHT.put(devId, picDataList);
            }
            picDataList.add(picQuery);
        }

        for (Integer key : deviceHT.keySet()) {
            devId = key;

            me = ManagedElementEntity.getMe(em, devId);
            if (null == me) {
                logger.error("Device me [" + devId + "] not found");
                continue;
            }

            Collection<EquipmentHolderEntity> equipmentHolders = me.getEquipmentHolders();
            if ((null == equipmentHolders) || (equipmentHolders.size() == 0)) {
                logger.error("Equipment holders not found in ManagedElement [" + me.getName() + "]");
                continue;
            }

            ArrayList<String> ptpNames = new ArrayList<String>();
            if (me != null && me.getPtps() != null) {
                for (PhysicalTerminationPointEntity ptpEntity : me.getPtps()) {
                    ptpNames.add(ptpEntity.getName());
                }
            }

            ArrayList<PICData> picDataList = deviceHT.get(devId);
            for (PICData picData : picDataList) {
                // Only interfaces that exist as ptps of the device are typed. Other names keep
                // UNKNOWN.
                if (ptpNames.contains(picData.intfName)) {
                    getPicType(picData, equipmentHolders);
                }
            }
        }

        // The same list that was passed in is returned, with picType set on each entry.
        return picQueryList;
    }

    static HashMap catalogPartInfoCache = null;

    public class CatalogPartData
    {
        String part;

        String model;

        String description;
    }

    static HashMap catalogLocationInfoCache = null;

    private static Hashtable cacheCatalogHWInfoByPart = new Hashtable();

    private static Hashtable cacheCatalogHWInfoByModel = new Hashtable();

    static final String exportInventoryXslPath =
            "net/jalnero/jmp/cems/inventoryManagerImpl/xsl/exportInventoryToCSV.xsl";

    public class CatalogPlugLocationInfo
    {
        String locationId;

        String locationType;
    }

    public class CatalogHWInfo
    {
        String modelNumber;

        String partNumber;

        String vendorPartNumber;

        String vendorMaterialNumber;

        String description;

        ArrayList<CatalogPlugLocationInfo> plugLocationInfo = new ArrayList<CatalogPlugLocationInfo>();
    }

	private void cacheCatalogLocationInfoData() {
		// The cache is static and built once per class loader. An empty query result leaves an
		// empty map that is never reloaded, and an exception part way through keeps whatever was
		// already put.
		if (catalogLocationInfoCache != null) {
			return;
		}
		catalogLocationInfoCache = new HashMap(); // key is locationType;  value is prefix

		Query query = em.createQuery("select lt.name, lt.prefix from net.jalnero.jmp.cems.shared.jpa.hwcatalog.LocationType lt");
		try {
			List<Object[]> listCatalogItems = query.getResultList();

			if (listCatalogItems == null || listCatalogItems.isEmpty()) {
				return;
			} else {
				for(Object [] catalogItem : listCatalogItems) {
					String locationType = (String)(catalogItem[0]);
					String prefix = (String)(catalogItem[1]);

					// The first prefix read for a location type is kept, and later rows with the
					// same name are ignored.
					if (null == catalogLocationInfoCache.get(locationType)) {
						catalogLocationInfoCache.put(locationType, prefix);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
		}
	}

	private void exportInventoryWithGUIDetailInt(Collection<String> deviceIdList, String filterString, int jobInstanceId, ScheduleContext sctx) {
		if(null == deviceIdList){
			DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
			deviceIdList = deviceMgr.getAllDeviceIds(sctx);
			Iterator itr=deviceIdList.iterator();
			String deviceId = null;
			DeviceDO deviceDO = null;
			while (itr.hasNext()) {
				deviceId = (String)itr.next();
				deviceDO = null;
				// Device ids are parsed as ints, so a non-numeric id throws NumberFormatException
				// out of this method. An id of -1 skips the lookup and stays in the list.
				int deviceIdInt = Integer.parseInt(deviceId);
				if (deviceIdInt != -1) {
					deviceDO = deviceMgr.getADeviceById(deviceIdInt);
				}
				// Lsys devices are dropped only when the full device list is used. A list passed
				// in by the caller is exported as given.
				if (deviceDO != null && deviceDO.isLsysDevice()) {
					itr.remove();
				}
			}
		}
		// An empty selection ends the job as a success at 100% without writing a file.
		if(null == deviceIdList|| deviceIdList.size() == 0){	
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
			jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.SUCCESS, "Export inventory is successful.  There is zero selected device for export.", null);
			return;
		}
		File file = new File("/var/cache/jboss");
		if (file.exists()) {
			long size = file.getUsableSpace();
			// Disk space is checked as 30000 bytes per device; for 100 devices at least 3,000,000
			// usable bytes must exist. If the cache directory is missing, the check is skipped and
			// the export goes on.
			if (size < 30000 * deviceIdList.size()) {
				JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
				jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
				jobMgr.setJobInstanceResult(jobInstanceId, null, JobStatus.FAILURE, "System is running out of disk space.  Increase or clean up the disk space for jobs to run.", null);
				return;
			}
		}

		Collection<InventoryExportResult> inventoryExportResultList = new ArrayList<InventoryExportResult> ();
		for (String deviceIdStr : deviceIdList) {
			InventoryExportResult inventoryExportResult = new InventoryExportResult();
			inventoryExportResult.setDeviceId(deviceIdStr);
			inventoryExportResultList.add(inventoryExportResult);
		}

		// Rows are saved first and then read back, so the sub-jobs get the stored results (with
		// their persisted identity) rather than the local objects.
		InventoryExportJobResultManager inventoryExportJobResultMgr = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
		inventoryExportJobResultMgr.saveJobResults(inventoryExportResultList, jobInstanceId);

		// Get the stored list for the sub-job to use
		inventoryExportResultList = inventoryExportJobResultMgr.getJobResults(jobInstanceId);

		// Set the progress for 90% so sub-jobs get the 90% share
		 // always use internal schedule context
		InternalScheduleContext isctx = null;
		if (sctx != null) {
            isctx = (InternalScheduleContext) sctx;
        }
		InternalScheduleContext subCtx = isctx.makeSubJobScheduleContext(
				"InventoryManagerEJB",
                "postExportInventoryWithGUIDetailProcess", 90);
		// The call goes through the looked-up bean rather than this, so the @Splittable and
		// @Schedulable handling applies and the list can be split across sub-jobs.
		InventoryManager inventoryMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
		inventoryMgr.exportInventoryWithGUIDetail(inventoryExportResultList, filterString, subCtx);
	}

    private void initMashupDataSources() {

            mashupDataSources = ServiceRegistryClient.getServiceCapabilities(null, "DevicePhysInv");
            // Sorting with the same comparator each time keeps the mashup column order the same in
            // the header and in every data row.
            Collections.sort(mashupDataSources, new GenericMashupComparator());
		
    }

	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED) 
	public JobInfoTO postExportInventoryWithGUIDetailProcess(ScheduleContext sctx) {
		int jobInstanceId = -1;

		InternalScheduleContext isctx = null;
		if (sctx != null) {
			isctx = (InternalScheduleContext) sctx;
			jobInstanceId = isctx.getJobInstanceId();

			BufferedOutputStream bos = null;
			FileOutputStream fos = null;
			FileOutputStream fosCombined = null;
			PrintStream ps = null;
			File tempCombined = null;

			InventoryExportJobResultManager inventoryExportJobResultMgr = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
			String exportFailure = null;

			try {
				File dir = new File("/var/cache/jboss/exportInventory");
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// The job id names the file, and getExportInventoryData reads back the same path,
				// so the two must stay in step. The "_combined" file holds the plain text before
				// it is zipped into this file.
				File temp = new File("/var/cache/jboss/exportInventory/" + jobInstanceId);
				String tempCombinedPath = "/var/cache/jboss/exportInventory/" + jobInstanceId + "_combined";
				tempCombined = new File(tempCombinedPath);
				fos = new FileOutputStream(temp);
				bos = new BufferedOutputStream(fos);

				fosCombined = new FileOutputStream(tempCombined);
				ps = new PrintStream(fosCombined);
				Date todaysDate = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");

				/* Date format is Tue, 06-May-2014 11:15:22  */
				String formattedDate = formatter.format(todaysDate);
                ps.print("#Created time:,");
                ps.print("\"");
                ps.print(formattedDate);
                ps.print("\"");
                ps.print("\n#\n");

                String hdrcomment = "#Explanation for the Column Names\n#\n" +
                "#Device Name               - The name of the device\n" +
				"#Chassis                   - The Chassis\n" +
                "#Module                    - The name of the module\n" +
                "#Sub-Module                - The name of the sub module\n" +
                "#Sub-Sub-Module            - The name of the sub sub module\n" +
                "#Sub-Sub-Sub-Module        - The name of the sub sub sub module\n" +
                "#Model Number              - The model number of the equipment\n" +
                "#Model                     - The model of the equipment\n" +
                "#Part Number               - The part number of the equipment\n" +
                "#Vendor Part Number        - The vendor part number of the equipment\n" +
                "#Vendor Material Number    - The vendor material number of the equipment\n" +
                "#Revision                  - The revision of the equipment\n" +
                "#Serial Number             - The serial number of the equipment\n" +               
                "#Status                    - The status of the equipment\n";

                initMashupDataSources();
                //get the ui headers from the mashups so that you can use these columns to match with the data
                
                
                for (GenericMashup m : mashupDataSources) {
                    // Each mashup is walked twice, first for the column explanations and then for
                    // the header row. Both loops use the same sorted list so the titles line up
                    // with the data columns.
                    ArrayList<HashMap<String, Object>> columns =  (ArrayList<HashMap<String, Object>>)m.getUI(null);
                    try{
                       logger.debug("!!!1-The number of columns are "+columns.size());
                       StringBuilder header = new StringBuilder();
                       for (HashMap<String,Object> val: columns){
                           header.append(val.get("id")+" , ");
                       }
                       logger.debug("!!!1-The headers are "+header);
                    }catch(Exception e){
                       logger.error(e.getMessage(), e);
                    }
                    for(HashMap<String, Object> col: columns){
                      // The title is left-justified and padded to 18 characters, so "#Site"
                      // becomes "#Site" plus 13 spaces before the dash.
                      hdrcomment = hdrcomment + String.format("%1$-18s", "#"+(String)col.get("title")) +
                        "- "+(String) col.get("desc")+"\n";
                    }
                }
                hdrcomment = hdrcomment +
                "#Description               - The description of the equipment\n" +
                      "#\n#Device Name, Chassis, Module, Sub-Module, Sub-Sub-Module, Sub-Sub-Sub-Module, Model Number, Model, Part Number, Vendor Part Number, Vendor Material Number, Revision, Serial Number, Status ";

                      // Description comes after the fixed columns and before all mashup columns,
                      // matching the order the data rows use.
                      hdrcomment = hdrcomment+", Description";
                for (GenericMashup m : mashupDataSources) {
                      ArrayList<HashMap<String, Object>> columns =  (ArrayList<HashMap<String, Object>>)m.getUI(null);
                          try{
                             logger.debug("!!!2-The number of columns are "+columns.size());
                             StringBuilder header = new StringBuilder();
                             for (HashMap<String,Object> val: columns){
                                 header.append(val.get("id")+" , ");
                             }
                             logger.debug("!!!2-The headers are "+header);
                          }catch(Exception e){
                             logger.error(e.getMessage(), e);
                          }
                            for (HashMap<String, Object> col : columns) {
                                  hdrcomment = hdrcomment + ", ";
                                  hdrcomment = hdrcomment + (String) col.get("title");
                             }
                }
                      ps.print(hdrcomment);

				// The header stream is closed before the job results are written to the same path,
				// so the header bytes are on disk first. The field is nulled so the finally block
				// does not close it twice.
				fosCombined.flush();
				fosCombined.close();
				fosCombined = null;

				inventoryExportJobResultMgr.getJobResultsToFile(jobInstanceId, tempCombinedPath);
				zipFile(tempCombined, temp);

			} catch(Exception e) {
				logger.error(e.getMessage(), e);
				e.printStackTrace();
				exportFailure = "Export inventory failed: " + e.getMessage();
			} finally {
				if (bos != null) {
					try {
						bos.flush();
						bos.close();
					} catch(Exception e){}
				}

				// The combined plain file is deleted on both success and failure, leaving only the
				// zipped job file.
				if (tempCombined != null) {
					try {
						tempCombined.delete();
					} catch(Exception e) {}		
				}

				if (fosCombined != null) {
					try {
						fosCombined.flush();
						fosCombined.close();
					} catch(Exception e){}
				}

				if (ps != null) {
					try {
						ps.flush();
						ps.close();
					} catch(Exception e){}
				}

				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch(Exception e){}
				}
			}

			// sync the exported file through an NMA command
			try {
				// The sync runs even when building the file failed, and a sync failure is only
				// logged.
				NMACommand cmd = new NMACommand("localhost", "syncFiles");
				cmd.addParam("syncGroup", "exportinventory");
				sendNMACommand(cmd);

			} catch (Exception ee) {
				logger.error(this, ee);
			}

			// Stored rows are deleted whatever happened above; the job fails when the file could
			// not be built.
			inventoryExportJobResultMgr.deleteJobResults(jobInstanceId);
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
			jobMgr.updateJobInstanceProgress(jobInstanceId, 100.0, true, null);
			jobMgr.setJobInstanceResult(jobInstanceId, null, exportFailure == null ? JobStatus.SUCCESS : JobStatus.FAILURE,
					exportFailure == null ? "Export inventory is successful" : exportFailure, null);
			return null;
		} else {
			return null;
		}
	}


	private void sendNMACommand(NMACommand cmd) throws JMPException {	

		try {
			NMAResponse resp = cmd.execute();
			// A null response counts as success. A failed status with an error code of zero or
			// less is only logged and does not throw.
			if(resp != null && !"SUCCESS".equals(resp.getStatus())) {
				logger.error(resp.getDetail());
				if( resp.getErrorcode() > 0 ){
					String errorMessage = NMAResponseErrorCodeMap.instance().getErrorMessageForCode(String.valueOf( resp.getErrorcode()));
					Object[] myArgs = { errorMessage, cmd.getHost() };
					throw new NMAResponseException(errorMessage ,  myArgs);

				}
			}

		} catch (IOException e) {
			throw new JMPException(e.getMessage(), e);
		}
	}


	public byte[] getExportInventoryData(int jobId) {
		InputStream is = null;

		try {
			File file = new File("/var/cache/jboss/exportInventory/" + jobId);

			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read can return fewer bytes than asked, so this loops until the buffer is full or
			// end of stream (-1) is reached.
			while (offset < bytes.length
					&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}

			// The stored file is zipped, so the bytes are unzipped before being returned. Null
			// means the file is missing or could not be read.
			return unzip(bytes);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}

		}
	}

	/**
	 * The same read and unzip as the inventory export, but from the physical interface directory.
	 */
	public byte[] getExportPtpInterfaceData(int jobId) {
		InputStream is = null;

		try {
			File file = new File("/var/cache/jboss/exportPhysicalInterface/" + jobId);

			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}

			return unzip(bytes);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}

		}
	}

	/**
	 * The same read and unzip, from the logical interface directory.
	 */
	public byte[] getExportCtpInterfaceData(int jobId) {
		InputStream is = null;

		try {
			File file = new File("/var/cache/jboss/exportLogicalInterface/" + jobId);

			if (!file.exists()) {
				return null;
			}

			is = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}

			return unzip(bytes);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}

		}
	}
	
	@Override
	@Schedulable
	@Splittable (splitStrategy = InventoryExportListSplitStrategy.class)
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO exportInventoryWithGUIDetail(@Split Collection<InventoryExportResult> inventoryExportResultList, String filterString,  ScheduleContext sctx) {
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
		InventoryManager invMgr = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
		InventoryExportJobResultManager invExportJobResultMgr = (InventoryExportJobResultManager) JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		
		// An empty or null list, or a null context, returns without touching the job status.
		if (null != inventoryExportResultList && inventoryExportResultList.size() !=0) {
			double percent = 0;
			// The size is a double so 100 / size does not truncate. With 3 devices each step is
			// 33.33..., and with 4 it is 25.
			double size = inventoryExportResultList.size();
			double inc = 100 / size;
			
			int subJobInstanceId = -1;

			InternalScheduleContext isctx = null;
			if (sctx != null) {
				isctx = (InternalScheduleContext) sctx;
				subJobInstanceId = isctx.getJobInstanceId();
				// the holders' XML is written into the export folder below
				new File("/var/cache/jboss/exportInventory").mkdirs();

				for (InventoryExportResult inventoryExportResult : inventoryExportResultList) {
					Collection<EquipmentHolder> equipmentHolders = invMgr.getAllEquipmentByDeviceId_v2(Integer.parseInt(inventoryExportResult.getDeviceId()), sctx);
					
					// Devices with no equipment still advance progress so the total reaches 100.
					if(null == equipmentHolders || equipmentHolders.size() == 0){
						percent = percent + inc;
						jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
						continue;
					}
					DeviceDO deviceDO = deviceMgr.getADeviceById(Integer.parseInt(inventoryExportResult.getDeviceId()));

					ByteArrayOutputStream baos = null;
					PrintStream ps = null;
					InputStream xslScriptStream = null;
	            
					try {
						baos = new ByteArrayOutputStream();
						ps = new PrintStream(baos);
						initMashupDataSources();
						ps.print("\n");
						// A null virtual chassis status is treated as not a virtual chassis.
						Boolean isVirtualChassis=deviceDO.getVirtualChassisStatus();
						if(isVirtualChassis==null) {
							isVirtualChassis=false;
						}
						int count = 0;
			            // A new JAXB context, transformer handler and XSL stream are made for each
			            // holder. All output goes to the same PrintStream, so the CSV rows of
			            // every holder end up in one byte buffer for the device.
			            for (EquipmentHolder equipmentHolder : equipmentHolders) {
			            //create the JAXB bindings and the XSL transformer that turns the marshalled holder into CSV
		                JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
							Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
							TransformerFactory  transFact = TransformerFactory.newInstance( ); 
						Result outputResult = new StreamResult(ps);

						 ClassLoader cl = InventoryManagerBean.class.getClassLoader();
			                xslScriptStream = cl.getResourceAsStream("net/jalnero/jmp/cems/inventoryManagerImpl/xsl/exportInventoryToCSV.xsl");

							Templates template = transFact.newTemplates(new StreamSource(xslScriptStream));
			                TransformerHandler handler = ((SAXTransformerFactory)transFact ).newTransformerHandler(template);
							handler.setResult(outputResult);
																

							//fill in the mashup data, display names and device names on the holder tree
                            //before it is marshalled, so the xsl only has to walk it once
                            populateMashupData(equipmentHolder);
                            populateDisplayName(equipmentHolder, isVirtualChassis);
							// The first attribute column is appended in brackets, for example
							// "edge1" with "rack3" gives "edge1 (rack3)".
							String deviceNameWithAttrColumn = deviceDO.getName();
							if (deviceDO.getAttributeColumn0() != null) {
							deviceNameWithAttrColumn = deviceNameWithAttrColumn + " ("+ deviceDO.getAttributeColumn0() + ")";
							}
                        	populateDeviceName(equipmentHolder, deviceNameWithAttrColumn);
                   		    
							count++;
							// The count restarts at zero for each device, so these XML files are
							// overwritten by the next device with as many holders.
							try (FileWriter xmlWriter = new FileWriter("/var/cache/jboss/exportInventory/export" + count  + ".xml")) {
								jaxbMarshaller.marshal(equipmentHolder, xmlWriter);
							}
							
							// Marshalling into the handler runs the XSL transform, which writes
							// the CSV text to ps.
							jaxbMarshaller.marshal(equipmentHolder, handler);
							
							ps.print("\n");

						}

						// The device's row data is stored only when the whole device succeeds.
						// After an exception the row keeps no data, but progress still advances.
						inventoryExportResult.setData(baos.toByteArray());
						invExportJobResultMgr.updateJobResult(inventoryExportResult);
					} catch(Exception e) {
						logger.error(e.getMessage(), e);
						e.printStackTrace();
					} finally {
						if (null != baos) {
							try {
								baos.close();
							} catch(Exception e) {}
						}

						if (null != ps) {
							try {
								ps.close();
							} catch(Exception e) {}
						}
						if (null != xslScriptStream) {
							try {
								xslScriptStream.close();
							} catch(Exception e) {}
						}
					}

					// set progress
					percent = percent + inc;
					jobMgr.updateJobInstanceProgress(subJobInstanceId, percent, true, null);
				}

				// Success is set for this sub-job instance only. The parent job is finished by
				// postExportInventoryWithGUIDetailProcess.
				jobMgr.setJobInstanceResult(subJobInstanceId, null, JobStatus.SUCCESS, null, null);
				return null;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * The name is set on the holder and, recursively, on every contained holder, so each CSV row
     * at any depth carries the device name.
     */
    private void populateDeviceName(EquipmentHolder h, String devicename) 
    {
        h.setDeviceName(devicename);
        List<EquipmentHolder> kids = h.getContainedEquipment();
        if (kids != null) {
            for (EquipmentHolder kid : kids) {
                populateDeviceName(kid, devicename);
            }
        }
    }
    
    /**
     * Populates the UI display name of a holder and its contained holders:
     *     1. chassis of a virtual chassis: Virtual Chassis.
     *     2. other chassis: "Chassis", followed by the name part after "Chassis " (without a "-reN" suffix) if there is one.
     *     3. anything else keeps its name.
     */
    private void populateDisplayName(EquipmentHolder h, Boolean isvirtualchassis)
    {
        String compName = h.getName();
        // The lazy group 2 stops before an optional "-reN" suffix, so "Chassis foo-re0" gives
        // "Chassis foo", while a bare "Chassis" leaves group 2 null and keeps "Chassis"; any name
        // not starting with "Chassis" keeps its own name.
        String namePattern ="^Chassis( (.+?)(-re[0-9])?)?$";

        Pattern ptn = Pattern.compile(namePattern);
        Matcher ptnMatcher = ptn.matcher(compName);
        boolean hasMatch = ptnMatcher.find();
        String displayName = compName;
        if (hasMatch) {
           // A null flag counts as false, so only an explicit TRUE yields "Virtual Chassis" for
           // every matching holder in the tree.
           if(isvirtualchassis != null && isvirtualchassis == true)
               displayName="Virtual Chassis";
           else{
               String result = ptnMatcher.group(2);
               displayName = (result==null) ? "Chassis" :  ("Chassis " + result);
           }
        }
        h.setDisplayName(displayName);
        // The installed or expected equipment gets the same display name as its holder, so both
        // show one label.
        Equipment equipment = h.getExpectedOrInstalledEquipment();
        if (equipment != null) {
            equipment.setDisplayName(displayName);
        }
        // The same flag is passed down unchanged, so every chassis-named holder below a virtual
        // chassis is also shown as "Virtual Chassis".
        List<EquipmentHolder> kids = h.getContainedEquipment();
        if (kids!=null) {
            for (EquipmentHolder kid : kids)
                populateDisplayName(kid, isvirtualchassis);
        }
    }
    
    // Fills the twelve custom value columns of a holder and all its non-empty descendants from the
    // mashup data sources, in source order.
    private void populateMashupData(EquipmentHolder h)
    {
        //if empty, skip it
        if(h.getHolderState()==EquipmentHolder.HolderState.EMPTY) {
            return;
        }
        // The cap matches the twelve setters setCv1 to setCv12 below; raising it needs more
        // setters.
        int maxInjectedCols = 12;
        String cv []=new String[maxInjectedCols];
        for(int ci=0;ci<maxInjectedCols;ci++) {
            cv[ci]=null;
        }
        
        // ci runs across all data sources, so a source returning 5 columns followed by one
        // returning 9 fills cv[0..4] and then cv[5..11], dropping the last two of the second
        // source.
        int ci=0;
        // mashupDataSources must be set before this runs; the loop reads it without a null check.
        for(GenericMashup m:mashupDataSources) {
            HashMap<String, GenericMashupParm> queryParms = new HashMap<String,GenericMashupParm>();
            
            GenericMashupParm p = new GenericMashupParm();
            // Assumes non-empty holders always have equipment; the getter is called without a null
            // check for each parameter.
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledSerialNumber());
            queryParms.put("serial",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledPartNumber());
            queryParms.put("part",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledVendorPartNumber());
            queryParms.put("vendorPartNumber",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledVendorMaterialNumber());
            queryParms.put("vendorMaterialNumber",p);
            p=new GenericMashupParm();
            p.setParmValue(h.getExpectedOrInstalledEquipment().getInstalledEquipmentObjectType());
            queryParms.put("modelNumber",p);            
            
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> values = (ArrayList<HashMap<String, Object>>)m.getData(queryParms);
            try
            {
                // Errors while logging the headers are caught so they never stop the column fill
                // below, which still walks values.
                logger.debug("!!!4-The number of columns are "+values.size());
                StringBuilder header=new StringBuilder();
                for (HashMap<String, Object> val : values) {
                    header.append(val.get("id")  + " , ");
                }
                logger.debug("!!!4-The headers are " + header);
            }catch(Exception e)
            {
                logger.error(e.getMessage(),e);
            }
            for (HashMap<String, Object> col : values) {
                // A "<br>" in any case becomes a newline before every other tag is stripped; doing
                // the strip first would lose the line breaks.
                cv[ci]=DeviceUIUtils.nullToSpace((String)col.get("value")).replaceAll("<[Bb][Rr]>","\n").replaceAll("<.*?>","");
                if(++ci==maxInjectedCols)
                    break;
            }
            // columns are filled across data sources until all are taken
            if(ci==maxInjectedCols)
                break;
        }
        
        // Only columns that got a value are set, so holder fields beyond the filled count keep
        // what they held.
        if(cv[0]!=null)
            h.setCv1(cv[0]);
        if(cv[1]!=null)
            h.setCv2(cv[1]);
        if(cv[2]!=null)
            h.setCv3(cv[2]);
        if(cv[3]!=null)
            h.setCv4(cv[3]);
        if(cv[4]!=null)
            h.setCv5(cv[4]);
        if(cv[5]!=null)
            h.setCv6(cv[5]);
        if(cv[6]!=null)
            h.setCv7(cv[6]);
        if(cv[7]!=null)
            h.setCv8(cv[7]);
        if(cv[8]!=null)
            h.setCv9(cv[8]);
        if(cv[9]!=null)
            h.setCv10(cv[9]);
        if(cv[10]!=null)
            h.setCv11(cv[10]);
        if(cv[11]!=null)
            h.setCv12(cv[11]);
        
        List<EquipmentHolder> kids = h.getContainedEquipment();
        if (kids!=null) {
            for (EquipmentHolder kid : kids)
                populateMashupData(kid);
        }
    }
 
    
    /**
     * update device id in Equipment table for existing record after upgrade 
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migrateEquipmentDeviceId(){
        
        try{
            // Native SQL: the device id is taken as the path text before the first '/', e.g.
            // "12/3/4" gives "12"; a path without '/' is copied whole.
            String update = " update  Equipment  set deviceId = substring_index(path, '/', 1) ";
            Query updateQ=em.createNativeQuery(update);
            updateQ.executeUpdate();
        }catch(Exception e){
            logger.error("update device id in Equipment table failed",e);
            ctx.setRollbackOnly();
        }
        
    }
    
    /*
     * Migrate Tor table and TorDevice table
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migrateTor() {
    
      Collection<ManagedElementEntity> meList = ManagedElementEntity.findAllManagedElements(em);
      for(ManagedElementEntity me: meList){
          // The group table is per managed element, so equal group names under two elements give
          // two groups.
          Hashtable<String, TorGroupEntity> torGroupHT = new Hashtable<String,TorGroupEntity>();
         
          Collection<TorEntity> tors = me.getTors();
          for(TorEntity tor : tors){
             String torGrpName = tor.getGroupName();
             TorGroupEntity torGroup = torGroupHT.get(torGrpName);
             if(null == torGroup){
                 //create the torGroup entity
                 torGroup = new TorGroupEntity();
                 torGroup.setName(torGrpName);
                 // A group takes its device id, hosting element and type from the first tor seen
                 // with that name; later tors of the group do not change them.
                 torGroup.setDeviceId(tor.getDeviceId());
                 torGroup.setHostingMe(tor.getHostingMe());
                 torGroup.setType(tor.getType());
                 em.persist(torGroup);
                 torGroupHT.put(torGrpName, torGroup);
             }
             
             TorDeviceEntity torDevice = new TorDeviceEntity();
             torDevice.setName(tor.getName());
             torDevice.setDeviceId(tor.getDeviceId());
             torDevice.setSerialNumber(tor.getSerialNumber());
             torDevice.setTg(torGroup);
             // Both sides of the link are set so the in-memory group agrees with the persisted
             // device.
             torGroup.addTor(torDevice);
             em.persist(torDevice);
          }
      }
    
      // The old Tor rows are bulk deleted only after every element is walked; an exception before
      // this rolls the whole migration back.
      Query query=em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorEntity.deleteTors");
      query.executeUpdate();
    }
    
   
    /**
     * migrate existing data of physical termination and connection termination 
     * to use single values for multiple data 
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void migratePTPCTP(){
         
        
        Collection<PhysicalTerminationPointEntity> ptpList = PhysicalTerminationPointEntity.findAllPtps(em);
        if (null != ptpList && !ptpList.isEmpty()) {
            for(PhysicalTerminationPointEntity ptp : ptpList){
                Collection<TPIPAddressEntity> tpips = ptp.getIps();
                if (null != tpips && !tpips.isEmpty()) {
                    String ipList = ptp.getIpAddr()+"/"+ptp.getIpNetmask();
                    for(TPIPAddressEntity tpip : tpips){
                        ipList = ipList + ",";
                        ipList = ipList + tpip.getIpAddr()+"/"+tpip.getIpNetmask();
                    }
                    ptp.setIpList(ipList);
                    em.merge(ptp);
                    //Delete record from TPIPAddress table
                    for(TPIPAddressEntity tpip : tpips){
                        em.remove(tpip);
                    }
                }
            }
        }
        
        Collection<ConnectionTerminationPointEntity> ctpList = ConnectionTerminationPointEntity.findAllCtps(em);
        if (null != ctpList && !ctpList.isEmpty()) {
            for(ConnectionTerminationPointEntity ctp : ctpList){
                Collection<TPIPAddressEntity> tpips = ctp.getIps();
                if (null != tpips && !tpips.isEmpty()) {
                    String ipList = ctp.getIpAddr()+"/"+ctp.getIpNetmask();
                    for(TPIPAddressEntity tpip : tpips){
                        ipList = ipList + ",";
                        ipList = ipList + tpip.getIpAddr()+"/"+tpip.getIpNetmask();
                    }
                    ctp.setIpList(ipList);
                    em.merge(ctp);
                    //Delete record from TPIPAddress table
                    for(TPIPAddressEntity tpip : tpips){
                        em.remove(tpip);
                    }
                }
            }
        }
    }
    
    
    // Moves an IPv6 address held in the IPv4 fields to the IPv6 fields; any error is logged and
    // not thrown.
    public void migrationPTPCTPFor14Dot1(){
        
        try {
            
            // PTP
            Query query = em.createQuery("select p from PhysicalTerminationPointEntity p where p.ip6List is not NULL or p.ipAddr is not NULL or p.ipList is not NULL");
            Collection<PhysicalTerminationPointEntity> ptps = (Collection<PhysicalTerminationPointEntity>)query.getResultList();
            if(ptps != null && ptps.size() >0){
                for(PhysicalTerminationPointEntity ptp : ptps){
                    boolean changed = false;
                    //an IPv6 address stored in the ip fields is moved to the ipv6 fields
                    if(ptp.getIpAddr() != null && ptp.getIpAddr().contains(":")){
                        changed = true;
                        ptp.setIpv6Addr(ptp.getIpAddr());
                        ptp.setIpv6Netmask(ptp.getIpNetmask());
                        ptp.setIpAddr(null);
                        ptp.setIpNetmask(null);
                        //set the ip list again, if any
                        if(ptp.getIpList() != null && !ptp.getIpList().isEmpty()){
                            // Setting the list to its own value marks it changed; what the setter
                            // does with the value is up to the entity.
                            ptp.setIpList(ptp.getIpList());
                        }
                    } else if(ptp.getIp6List() != null && !ptp.getIp6List().isEmpty()) {
                        changed = true;
                        ptp.setIp6List(ptp.getIp6List());
                    }
                    if(changed)
                        em.merge(ptp);
                }
            }
            
            // CTP
            Query query2 = em.createQuery("select c from ConnectionTerminationPointEntity c where c.ip6List is not NULL or c.ipAddr is not NULL or c.ipList is not NULL");
            Collection<ConnectionTerminationPointEntity> ctps = (Collection<ConnectionTerminationPointEntity>)query2.getResultList();
            if(ctps != null && ctps.size() >0){
                for(ConnectionTerminationPointEntity ctp : ctps){
                    boolean changed = false;
                    //an IPv6 address stored in the ip fields is moved to the ipv6 fields
                    if(ctp.getIpAddr() != null && ctp.getIpAddr().contains(":")){
                        changed = true;
                        ctp.setIpv6Addr(ctp.getIpAddr());
                        ctp.setIpv6Netmask(ctp.getIpNetmask());
                        ctp.setIpAddr(null);
                        ctp.setIpNetmask(null);
                        //set the ip list again, if any
                        if(ctp.getIpList() != null && !ctp.getIpList().isEmpty()){
                            ctp.setIpList(ctp.getIpList());
                        }
                    } else if(ctp.getIp6List() != null && !ctp.getIp6List().isEmpty()) {
                        changed = true;
                        ctp.setIp6List(ctp.getIp6List());
                    }
                    if(changed)
                        em.merge(ctp);
                }
            }
        } catch(Exception e)  {
            logger.error("error, while migrate to 14.1 in TerminationPointEntity",e);
        }
        

    }
       
	// Returns null for no input, the ids whose results could not be deleted, or every id when the
	// lookup itself fails.
	public List<Integer> cleanupJobInstanceReference(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO)
	{
                if(jobInstanceIds == null || jobInstanceIds.isEmpty())
                    return null;
                
		try
		{
                   InventoryExportJobResultManager inventoryExportJobResultMgr = (InventoryExportJobResultManager)JxServiceLocator.lookup("InventoryExportJobResultManagerEJB");
                    
                   // Now delete cached files
                   boolean isFileDeleted = false;
                   for (Integer jobId : jobInstanceIds) {
                        try {
                                // file name is JobInstanceID
                                File temp = new File("/var/cache/jboss/exportInventory/"+jobId);
                                if (temp.exists() && temp.isFile())
                                {
                                        temp.delete();
                                        isFileDeleted = true;
                                }
                        } catch (Exception ee) {
                                logger.error("------------------>Error in file deletion file name : "+jobId, ee);    
                        }
                   }
                   
                   // make sure all files in this syncgroup getdeleted.
                   try {
                           // Asks the local node to sync the export group so the deletion reaches
                           // other nodes; a failure here is only logged.
                           NMACommand cmd = new NMACommand("localhost", "syncFiles");
                           cmd.addParam("syncGroup", "exportinventory");
                           sendNMACommand(cmd);
                   } catch (Exception ee) {
                           logger.error(this, ee);
                   }
                   
                   
                   ArrayList<Integer> jobFailureIDs = new ArrayList<Integer>();
                   
                   // Delete the stored job results
                   for(Integer jobID : jobInstanceIds)
                   {
                   		try
                   		{
                   			   // Each id is deleted on its own, so one failure does not stop the
                   			   // rest.
                   			   inventoryExportJobResultMgr.deleteJobResults(jobID);
                   		}
                   		catch(Exception e)
                   		{
                   			jobFailureIDs.add(jobID);
                   			logger.error("Exception in delete job results jobid  : " + jobID + e.getMessage(), e);
                   		}
                   		
                   }
                   return jobFailureIDs;
		}
		catch(Exception e)
		{
			logger.error("Exception occur in cleanUpJobInstanceReference:" + e.getMessage(), e);
			return jobInstanceIds;
		}
	}

	// Every device id is checked before the job starts; the first unknown id throws, and no job is
	// run.
	public JobInfoTO executeExportDeviceInventoryREST(Collection<DeviceDO> deviceDOs, ScheduleContext sctx) throws JMPException
	{
		JobInfoTO jobInfoTo = null;
			
			// Calling through the looked-up bean, not this, lets the container apply the job and
			// transaction annotations.
			InventoryManager inventoryMgr = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");
			ArrayList deviceIdList = new ArrayList();

	        for (DeviceDO deviceDO : deviceDOs)
	        {
	        	// Ids are passed as strings.
	        	deviceIdList.add(deviceDO.getId() + "");
	        DeviceDO device = deviceMgr.getADeviceById(deviceDO.getId());
	        	if (device == null)
	              throw new InvalidInputException("Invalid Device Id - " + deviceDO.getId());

	        }
			jobInfoTo = inventoryMgr.executeExportDeviceInventory(deviceIdList, null, sctx);
	        return jobInfoTo;
		
		
	}
	
	@Override
        @JobData(name = "Export Physical Inventory",
                iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png",
                detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceExportJobDialogBuilder",
                detailsActionType = "dlgform",
                isCleanupNeeded = true,
                    appName = "CMP", ilpName = "manageDevices",
                    cleanupMethod = "cleanupJobInstanceReference",
                detailsREST_HREF = "/api/space/managed-domain/job-instances/{id}/download-physical-inventory-data",
                detailsREST_MediaType="vnd.net.juniper.space.managed-domain.job-instances.physical-inventory-export-data")
        @Schedulable
        @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO executeExportDeviceInventory(ArrayList deviceIdList, String filterString, ScheduleContext sctx)
    {
            // A null context means no job instance, so nothing is exported and null is returned.
            int jobInstanceId = -1;
        if (sctx != null) {
            InternalScheduleContext isctx = (InternalScheduleContext)sctx;
            jobInstanceId = isctx.getJobInstanceId();
            if (logger.isDebugEnabled()) {
                    ScheduleTO schedule = null;
                    logger.debug("Enter executeExportDeviceInventory()");
                
                    if (sctx == null)
                            return null;
                    
                    schedule = sctx.getSchedule();
                    if (schedule != null)
                            logger.debug("schedule object set as " + schedule.toString());
            }

            JobManager jobMgr=(JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
            if(jobMgr == null)
                    return null;	
            // Progress is reset to zero before the export starts.
            jobMgr.updateJobInstanceProgress(jobInstanceId, 0.0, true, null);
        
            exportInventoryWithGUIDetailInt(deviceIdList, filterString, jobInstanceId, sctx);
            return null;
        }
        return null;
    }

    /*******************************   Job   *****************************************/
    @JobData(name="Export Physical Interface",
    		iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png",
    		detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceExportJobDialogBuilder",
		    detailsActionType = "dlgform",
		    isCleanupNeeded = true,
		    appName="CMP",
		    ilpName="manageDevices",
		    cleanupMethod="cleanupJobInstanceReference",
    		detailsREST_HREF = "/api/space/managed-domain/job-instances/{id}/download-physical-interface-data",
    		detailsREST_MediaType = "vnd.net.juniper.space.managed-domain.job-instances.physical-interface-export-data"
    	)

	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO exportPtpInterface(List<DeviceDO> deviceList, String filterString, ScheduleContext sctx) {
		int jobInstanceId = -1;
		File zipf = null;
		ZipOutputStream zipos = null;

		if (sctx != null ) {
			InternalScheduleContext isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

			// A null or empty selection still ends the job as a success at 100% progress, and no
			// directory or zip file is created.
			if (null == deviceList || deviceList.size() == 0){
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export Physical Interface is successful.  There is zero selected device for export.",null);
				return null;
			}

			// Device ids are passed to the view query as strings here, while the logical interface
			// export passes them as Integers.
			ArrayList<String> deviceIdList = new ArrayList<String>();
			DeviceDO deviceDO = null;
			for(Object o : deviceList){
				deviceDO = (DeviceDO) o;
				deviceIdList.add(deviceDO.getId()+"");
			}

			new PagingContext();
			try {
				// create /var/cache/jboss/exportPhysicalInterface directory if not exists
				File dir = new File("/var/cache/jboss/exportPhysicalInterface");
				// mkdir creates only the last directory level, so /var/cache/jboss must already
				// exist. If it cannot be created, the job returns without setting any job result.
				if (!dir.exists()) {
					boolean isDirCreated = dir.mkdir();
					if (!isDirCreated) {
						logger.error("Error in creating a new folder for physical interface exports in \"/var/cache/jboss/\"");
						return null;
					}
				}

				// Create a zip file
				zipf = new File("/var/cache/jboss/exportPhysicalInterface/" + jobInstanceId);
				zipos = new ZipOutputStream(new FileOutputStream(zipf));
				ZipEntry ze = null;
				byte[] bytes = null;
				String fileName = "";

				Query query = emv.createQuery("select p from PTPViewEntity p where p.deviceId in (:deviceList) ");
				query.setParameter("deviceList", deviceIdList);
				Collection <PTPViewEntity> ptpEntities = query.getResultList();
				DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
				deviceMgr.getDeviceNamesByIDList(deviceIdList);

				StringBuilder stringBuilder = new StringBuilder();
				// Append Time that file is created
				Date todaysDate = new Date();
				// This gives, for example, "Mon, 05-Feb-2024 14:03:09", using the default locale
				// and time zone.
				SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");
				String formattedDate = formatter.format(todaysDate);
				stringBuilder.append("#Created time:,"+formattedDate);

				// Exaplantion will look like followings:
				stringBuilder.append("\n#Explanation for the Column Names\n#\n#Device Name               - Name of the device\n#Physical Interface Name   - Name of the Physical Interface\n#IP Address                - IP v4 address of the Physical Interface\n" +
						"#IPv6 Address              - IP v6 address of the Physical Interface\n" +
						"#MAC Address               - Hardware Physical Address\n" +
						"#Operation Status          - Operation status of the Physical Interface\n" +
						"#Admin Status              - Admin status of the Physical Interface\n" +
						"#Link Level Type           - Link level type of the Physical Interface\n" +
						"#Link Type                 - Link type of the Physical Interface\n" +
						"#Speed                     - Speed\n" +
						"#MTU                       - MTU\n" +
						"#Description               - Description of the Physical Interface\n" +
						"#Domain Name               - Domain name\n");

				// Create header info of the file:
				// Device Name, Physical Interface Name, IP Address, IPv6 Address, MAC Address, OperationStatus, AdminStatus, Link Level Type, Link Type, Speed, MTU, Description, Domain
				stringBuilder.append("\n#Device Name,Physical Interface Name, IP Address , IPv6 Address , MAC Address, Operation Status, Admin Status, Link Level Type, Link Type, Speed, MTU, Description, Domain Name\n");
				// Each row is written in header order. Every field but the last is closed by ", "
				// through addComma, and the domain name ends the line.
				for(PTPViewEntity ptp: ptpEntities){
					addComma(ptp.getDeviceName(), stringBuilder);
					addComma(ptp.getName(), stringBuilder);
					addComma(ptp.getIpAddr(), stringBuilder);
					addComma(ptp.getIpv6Addr(), stringBuilder);
					addComma(ptp.getHardwarePhysicalAddress(), stringBuilder);
					addComma(ptp.getOperationStatus(), stringBuilder);
					addComma(ptp.getAdminStatus(), stringBuilder);
					addComma(ptp.getLinkLevelType(), stringBuilder);
					addComma(ptp.getLinkType(), stringBuilder);
					addComma(ptp.getSpeedStr(), stringBuilder);
					addComma(ptp.getMtuStr(), stringBuilder);
					addComma(ptp.getDescription(), stringBuilder);
					addLineFeed(DomainCache.getName(ptp.getDomainId()), stringBuilder);
				}
				fileName="Physical_Interface_"+jobInstanceId+".csv";
				// getBytes() uses the platform default charset, so non-ASCII names depend on the
				// server encoding.
				bytes = stringBuilder.toString().getBytes();
				ze = new ZipEntry(fileName);
				zipos.putNextEntry(ze);
				zipos.write(bytes);
				zipos.closeEntry();

				// The stream is closed before the sync so that the file on disk is complete when
				// it is copied to the other nodes.
				zipos.close();

				// A failed sync is only logged. The job is still marked successful, because the
				// local file exists.
				try {
					NMACommand cmd = new NMACommand("localhost", "syncFiles");
					cmd.addParam("syncGroup", "exportPhysicalInterface");
					sendNMACommand(cmd);
				} catch (Exception e) {
					logger.error("Sync file from local machine to others only failed.");
				}
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export physical interface is successful",null);
			} catch (Exception e) {
				logger.error("Error in creating physical interface zip file", e);

				// Closing here releases the file handle after a failure part-way through writing.
				// A close error is logged and not rethrown.
				if (zipf != null && zipos != null) {
					try {
						zipos.close();
					} catch (IOException e1) {
						logger.error("Error in closing physical interface zip output stream", e1);
					}
				}
			}
		}
		return null;
	}

	@JobData(name="Export Logical Interface",
    		iconFileName = "cems_inventoryManagerWeb_job_Device_Resynch_265x315.png",
    		detailsActionURL = "/mainui/ctrl/inventoryManagerWeb/CMPServlet?action=net.jalnero.jmp.cems.inventoryManager.inventory.action.DeviceExportJobDialogBuilder",
		    detailsActionType = "dlgform",
		    isCleanupNeeded = true,
		    appName="CMP",
		    ilpName="manageDevices",
		    cleanupMethod="cleanupJobInstanceReference",
    		detailsREST_HREF = "/api/space/managed-domain/job-instances/{id}/download-logical-interface-data",
    		detailsREST_MediaType = "vnd.net.juniper.space.managed-domain.job-instances.logical-interface-export-data"
    	)

	@Schedulable
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public JobInfoTO exportCtpInterface(List<DeviceDO> deviceList, String filterString, ScheduleContext sctx) {
		int jobInstanceId = -1;
		File zipf = null;
		ZipOutputStream zipos = null;

		if (sctx != null ) {
			InternalScheduleContext isctx = (InternalScheduleContext)sctx;
			jobInstanceId = isctx.getJobInstanceId();
			JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

			// A null or empty selection ends the job as a success at 100% progress, and no file is
			// created.
			if (null == deviceList || deviceList.size() == 0){
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export Logical Interface is successful.  There is zero selected device for export.",null);
				return null;
			}

			// Ids are kept as Integers for the CTP view query.
			ArrayList<Integer> deviceIdList = new ArrayList<Integer>();
			DeviceDO deviceDO = null;
			for(Object o : deviceList){
				deviceDO = (DeviceDO) o;
				deviceIdList.add(deviceDO.getId());
			}

			new PagingContext();
			try {
				// create /var/cache/jboss/exportLogicalInterface directory if not exists
				File dir = new File("/var/cache/jboss/exportLogicalInterface");
				// Only the last directory level is created; /var/cache/jboss must already exist.
				if (!dir.exists()) {
					boolean isDirCreated = dir.mkdir();
					if (!isDirCreated) {
						logger.error("Error in creating a new folder for logical interface exports in \"/var/cache/jboss/\"");
						return null;
					}
				}

				// Create a zip file
				zipf = new File("/var/cache/jboss/exportLogicalInterface/" + jobInstanceId);
				zipos = new ZipOutputStream(new FileOutputStream(zipf));
				ZipEntry ze = null;
				byte[] bytes = null;
				String fileName = "";

				Query query = emv.createQuery("select p from CTPViewEntity p where p.deviceId in (:deviceList)");
				query.setParameter("deviceList", deviceIdList);
				Collection <CTPViewEntity> ctpEntities = query.getResultList();
				DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");

				StringBuilder stringBuilder = new StringBuilder();
				// Append Time that file is created
				Date todaysDate = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss");
				String formattedDate = formatter.format(todaysDate);
				stringBuilder.append("#Created time:,"+formattedDate);

				// Exaplantion will look like followings:
				stringBuilder.append("\n#Explanation for the Column Names\n" +
								"#\n" +
								"#Device Name               - Name of the device\n" +
								"#Interface Name            - Name of the Logical Interface\n" +
								"#IP Address                - IP v4 address of the Logical Interface\n" +
								"#IPv6 Address              - IP v6 address of the Logical Interface\n" +
								"#Encapsulation             - Encapsulation of the Logical Interface\n" +
								"#Vlan                      - Vlan of the Logical Interface\n" +
								"#Description               - Description of the Physical Interface\n" +
								"#Domain Name               - Domain name\n");

				// Create header info of the file:
				// Device Name, Interface Name, IP Address, IPv6 Address, Encapsulation, Vlan, Description, Domain
				stringBuilder.append("\n#Device Name,Interface Name, IP Address , IPv6 Address,Encapsulation, Vlan, Description, Domain Name\n");
				// Encapsulation and VLAN id go through String.valueOf, so a null value becomes the
				// text "null". addComma then turns that into a blank.
				for(CTPViewEntity ctp: ctpEntities){
					addComma(ctp.getDeviceName(), stringBuilder);
					addComma(ctp.getName(), stringBuilder);
					addComma(ctp.getIpAddr(), stringBuilder);
					addComma(ctp.getIpv6Addr(), stringBuilder);
					addComma(String.valueOf(ctp.getEncapsulation()), stringBuilder);
					addComma(String.valueOf(ctp.getVlanId()), stringBuilder);
					addComma(ctp.getDescription(), stringBuilder);
					addLineFeed(DomainCache.getName(ctp.getDomainId()), stringBuilder);
				}
				fileName="Logical_Interface_"+jobInstanceId+".csv";
				bytes = stringBuilder.toString().getBytes();
				ze = new ZipEntry(fileName);
				zipos.putNextEntry(ze);
				zipos.write(bytes);
				zipos.closeEntry();

				// The stream is closed before the sync so that the copied file is complete.
				zipos.close();

				// A sync failure is only logged and the job still reports success.
				try {
					NMACommand cmd = new NMACommand("localhost", "syncFiles");
					cmd.addParam("syncGroup", "exportLogicalInterface");
					sendNMACommand(cmd);
				} catch (Exception e) {
					logger.error("Sync file from local machine to others only failed.");
				}
				jobMgr.updateJobInstanceProgress(jobInstanceId,100.0,true,null);
				jobMgr.setJobInstanceResult(jobInstanceId,null,JobStatus.SUCCESS,"Export logical interface is successful",null);
			} catch (Exception e) {
				logger.error("Error in creating logical interface zip file", e);

				// Releases the file handle if writing failed after the stream was opened.
				if (zipf != null && zipos != null) {
					try {
						zipos.close();
					} catch (IOException e1) {
						logger.error("Error in closing logical interface zip output stream", e1);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Appends a CSV field followed by a separator; commas in the value are
	 * replaced by blanks, and null or "null" becomes a blank.
	 */
	protected void addComma(String value, StringBuilder stringBuilder) {
		// The literal text "null" is treated like a null value. Commas become spaces so that a
		// value cannot shift the columns. For example, "a,b" is written as "a b, ".
		if (value != null && !value.equals("null")) {
			stringBuilder.append(value.replace(',', ' '));
		} else {
			stringBuilder.append(" ");
		}
		stringBuilder.append(", ");
	}

	/**
	 * Appends the last CSV field of a line followed by a line feed; commas in
	 * the value are replaced by blanks, and null becomes a blank.
	 */
	protected void addLineFeed(String value, StringBuilder stringBuilder) {
		// Unlike addComma, the text "null" is written as is; only a real null becomes a blank.
		if (value != null) {
			stringBuilder.append(value.replace(',', ' '));
		} else {
			stringBuilder.append(" ");
		}
		stringBuilder.append("\n");
	}

    @Override
    public List<Equipment> getAllDeviceFPCs(final String deviceID) {

	List<Equipment> result = null;

	try {
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getFPCInfo");
		String searchString = deviceID + '%';
		query.setParameter("keyword", searchString);

		@SuppressWarnings("unchecked")
		List<EquipmentEntity> listEquipments = query.getResultList() ;

		if (listEquipments != null && !listEquipments.isEmpty()) {
			result = new ArrayList<Equipment>();
			Iterator iter = listEquipments.iterator();
			while (iter.hasNext()) {
				final EquipmentEntity equipmentEntity = (EquipmentEntity) iter.next();
    		    final Equipment routingEngineEquipment = getEquipment(equipmentEntity);
    		    result.add(routingEngineEquipment);
    		}
    	}
	}
	catch (Exception e) {
		logger.error("Failed to execute named query in EntityManagerWrapper to find FPC Info", e);
	}

    	return result;
    }

    @Override
    public List<Equipment> getAllChildEquipments(final int equipmentid) {

	ArrayList<Equipment> equipments = new ArrayList<Equipment>();

	ArrayList<EquipmentEntity> eqe =
	    (ArrayList<EquipmentEntity>)em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentsByParent").setParameter("parentequipmentid", equipmentid).getResultList();

	for (EquipmentEntity equipmentEntity : eqe) {
	    final Equipment equipment = getEquipment(equipmentEntity);

	    equipments.add(equipment);
	}

	return (equipments);
    }

    /**
     * This method returns the ids of all the equipment whose parent is the
     * specified equipment.
     */
    @Override
    public List<Integer> getAllChildEquipmentIds(final int equipmentid) {

    	// The cast assumes the provider's result list is an ArrayList of Integer ids.
    	return (ArrayList<Integer>)em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentIdsByParent").setParameter("parentequipmentid", equipmentid).getResultList();

    }

    /**
     * This method returns, per device id, the equipment of the specified
     * devices whose names match the given filters.
     */
    @Override
    public Map<Integer,List<Equipment>> getAllDeviceEquipments(final Collection<Integer> deviceIds,
            final Collection<String> equipmentFilters, final boolean mergeHardwareCatalog) {

        // Every requested device id is given an empty list before the query runs. This is why
        // result.get(deviceId) below finds a list for each returned row, and devices without
        // equipment still appear with an empty list.
        Map<Integer,List<Equipment>> result = null;

        try {
            result = new HashMap<>(deviceIds.size());
            for (Integer deviceId : deviceIds) {
                result.put(deviceId, new ArrayList<Equipment>());
            }
            // The named query binds exactly twelve name parameters, name0 to name11, each used as
            // a prefix match.
            int totalQueryParams = 12;

            String[] inputFilters = new String[equipmentFilters.size()];
            String[] finalFilters = new String[totalQueryParams];

            equipmentFilters.toArray(inputFilters);

            // We're supporting up to 12 parameter names in the query so we need to replicate
            // up to this many
            int lastIndex = equipmentFilters.size() - 1;
            int filterPosition = 0;
            for (int i = 0; i < totalQueryParams; i++) {
                filterPosition = ((i > lastIndex) ? lastIndex : i);
                finalFilters[i] = inputFilters[filterPosition] + "%";
            }

            // deviceIds must not be null. An empty collection still returns an empty map, but an
            // IN clause on an empty list may fail, which is caught below.
            Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentInfo");
            query.setParameter("deviceList", deviceIds);

            for (int i = 0; i < totalQueryParams; i++) {
                query.setParameter("name" + i, finalFilters[i]);
            }

            @SuppressWarnings("unchecked")
            final List<EquipmentEntity> listEquipments = query.getResultList();

            if (listEquipments != null && !listEquipments.isEmpty()) {
                Iterator<EquipmentEntity> iter = listEquipments.iterator();
                while (iter.hasNext()) {

                    final EquipmentEntity equipmentEntity = iter.next();
                    final Equipment equipment             = getEquipment(equipmentEntity);
                    final String fromDevice               = equipment.getInstalledEquipmentObjectType();

                    // Catalog data is merged only when asked for and when the device-reported
                    // model is missing, blank or not a valid model number. A device-reported valid
                    // model is never overwritten.
                    if ( mergeHardwareCatalog && (null == fromDevice || fromDevice.equals("") || (!this.isValidModelnumber(fromDevice))) ) {
                        HardwareElementType het  = this.findHardwareElementType(equipment.getInstalledPartNumber(), equipment.getInstalledEquipmentObjectType(), equipment.getDeviceId());
                        if (het != null) {
                            setModelNumber(equipment, het);
                            setDescription(equipment, het);
                        }
                    }
                    result.get(equipment.getDeviceId()).add(equipment);
                }
            }
        }
        catch (Exception e) {
            logger.error("Failed to execute named query in EntityManagerWrapper to find FPC Info", e);
        }

        return result;
        }

    @Override
    public Equipment getEquipmentById(final int equipmentid) {
		EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, equipmentid);
		Equipment equipment = this.getEquipment(equipmentEntity);
		return (equipment);
    }

    /**
     * Returns -1 when no equipment has this path on the device or when the lookup fails. A
     * NoResultException is expected and not logged.
     */
    public int getEquipmentId(final int deviceId, final String path) {

	Equipment equipment = null;

	try {
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getEquipmentByPath");
		query.setParameter("deviceId", deviceId);
		query.setParameter("keyword", path);
		final EquipmentEntity equipmentEntity = (EquipmentEntity)query.getSingleResult();
	    return equipmentEntity.getId();

	} catch (NoResultException e) {
	} catch (Exception e1) {
		logger.error("\n\nInventoryManagerBean-getEquipment-e2" ,e1);
	}

	return -1;
    }


    /**
     * Wraps the bytes in a single DeviceInventory.csv entry. A null input returns null. If zipping
     * fails, the original unzipped bytes are returned, so callers cannot tell from the result
     * whether it was compressed.
     */
    private byte[] zip(byte[] doc) {
	if (doc == null)
	{
		return null;
	}

	// The input length is only an initial capacity, because compressed output is usually smaller.
	ByteArrayOutputStream out = new ByteArrayOutputStream(doc.length);
	ZipOutputStream outZipStream = new ZipOutputStream(out);
	try
	{
		outZipStream.putNextEntry(new ZipEntry("DeviceInventory.csv"));
		outZipStream.write(doc, 0, doc.length);
	    // Closing the zip stream writes the central directory. toByteArray must come after it, or
	    // the archive is incomplete.
	    outZipStream.close();
	    return out.toByteArray();
	}
	catch (IOException ex)
	{
	    logger.error("Failed to zip doc, return it unzipped", ex);
	    return doc;
	}
    }

    /**
     * Copies src into dst as one entry named with the current millisecond time. Errors are only
     * logged, so dst may be left partial or empty.
     */
    private void zipFile(File src, File dst) {
	BufferedInputStream srcIS = null;
	ZipOutputStream dstOS = null;

	try {
	    final int BUFFER = 4096;
	    srcIS = new BufferedInputStream(new FileInputStream(src), BUFFER);
	    dstOS = new ZipOutputStream(
		  new BufferedOutputStream(new FileOutputStream(dst)));
	    byte[] buf = new byte[BUFFER];
	    int bytes = 0;
	    String csvFileName = "DeviceInventory_" + System.currentTimeMillis() + ".csv";
	    dstOS.putNextEntry(new ZipEntry(csvFileName));
	    // Copies in 4096-byte chunks until read returns -1 at end of file.
	    while ( (bytes = srcIS.read(buf, 0, BUFFER)) != -1) {
		dstOS.write(buf, 0, bytes);
	    }

	} catch (Exception e) {
		logger.error("Failed to zip the file " + src.toString()
			+ " into zip file " + dst.toString(), e);
	} finally {
	    if (srcIS != null) {
		try {
			srcIS.close();
		} catch (Exception e) {
			/*do nothing*/
		}
	    }

	    // Closing finishes the zip archive. Errors on close are ignored, so a failed close can
	    // leave an unreadable file without any log entry.
	    if (dstOS != null) {
		try {
		    dstOS.flush();
		    dstOS.close();
		} catch (Exception e) {
			/*do nothing*/
		}
	    }
	}

	return;
    }

	private byte[] unzip(byte[] doc) {
		// Null input, or input of two bytes or fewer, is returned as is, because it cannot hold
		// the signature checked next.
		if (doc == null || doc.length <= 2)
			return doc;

		// Rejects input that does not start with the two-byte ZIP signature 'P','K'; such input is
		// returned unchanged as plain XML.
		if (doc[0] != 0x50 || doc[1] != 0x4B)
			return doc;

		ByteArrayInputStream is = new ByteArrayInputStream(doc);
		ZipInputStream zis = new ZipInputStream(is);
		// The 100 KB initial capacity only sizes the buffer; the output grows past it when needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(102400);
		try {
			// Only the first entry of the archive is read; any later entries are ignored.
			zis.getNextEntry();
			TransferStream(out, zis);
		} catch (IOException e) {
			logger.error("Failed to unzip xml", e);
			// On a read error the original compressed bytes are returned, so callers may receive
			// ZIP data rather than XML.
			return doc;
		}
		return out.toByteArray();
	}

	/**
	 * Copies the stream in 4 KB chunks until end of stream; the stream is neither closed nor reset
	 * here.
	 */
	private void TransferStream(ByteArrayOutputStream out, InputStream in) throws IOException {
		byte[] buf = new byte[4096];
		int bytesRead;
		while ((bytesRead = in.read(buf)) != -1) {
			out.write(buf, 0, bytesRead);
		}
	}

	/**
	 * Retrieve the device id that this ManagedElement belongs to.
	 * 
	 * @param meId Managed element id
	 * @return device id for the specified managed element id
	 */
	public Integer findDeviceIdByMeId(int meId) {
		try {
			ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
			// Returns null when the managed element does not exist or has no device or device
			// name.
			if (meEntity == null)
				return null;
			if (meEntity.getDevice_id() == null || meEntity.getDevice_id().getName() == null)
				return null;
			// The device reference's name is parsed as the integer device id; a non-numeric name
			// throws NumberFormatException, which this method does not catch.
			return new Integer(meEntity.getDevice_id().getName());
		} catch (NoResultException nre) {
			return null;
		}
	}

	@Override
	public List<PhysicalTerminationPoint> getAllptps() {
		// With a null name filter every PTP is kept; null when the table is empty.
		return getAllptps(null, null, null, null, false);
	}

	/*
	 * Get all PTPs since last scroll context.
	 */
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa"
			+ ".PhysicalTerminationPointEntity.findAllPtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<PhysicalTerminationPoint> getPtps(PagingContext ctx, boolean ignoreCtps) {
		PagingResult<PhysicalTerminationPoint> ptpoints = null;

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> queryParams = new HashMap<String, Object>();
		List<PhysicalTerminationPointEntity> ptps = qm.executeNamedQuery(
				"net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity" + ".findAllPtp", ctx);
		// An empty page returns null rather than an empty result.
		if (ptps == null || ptps.isEmpty())
			return null;

		ptpoints = new PagingResult<PhysicalTerminationPoint>();

		ArrayList<Integer> ptpIds = new ArrayList<Integer>();
		for (PhysicalTerminationPointEntity ptp : ptps) {
			ptpIds.add(ptp.getId());
		}
		// When CTPs are ignored, every PTP shares one empty CTP list and the CTP query is skipped.
		if (ignoreCtps == true) {
			ArrayList<ConnectionTerminationPointEntity> dummyCtps = new ArrayList<ConnectionTerminationPointEntity>();
			for (PhysicalTerminationPointEntity ptp : ptps) {
				PhysicalTerminationPoint pt = new PhysicalTerminationPoint();
				populatePhysicalTerminationPoint(pt, ptp, dummyCtps, null, null, null, ignoreCtps, false);
				ptpoints.add(pt);
			}
		} else {
			// All CTPs for the page are fetched in one query keyed by PTP id, instead of one query
			// per PTP.
			Map<Integer, List<ConnectionTerminationPointEntity>> ctpsPtpIdMap = ConnectionTerminationPointEntity
					.findCtpsByPtpId(em, ptpIds);
			for (PhysicalTerminationPointEntity ptp : ptps) {
				PhysicalTerminationPoint pt = new PhysicalTerminationPoint();
				populatePhysicalTerminationPoint(pt, ptp, ctpsPtpIdMap.get(ptp.getId()), null, null, null, ignoreCtps,
						false);
				ptpoints.add(pt);
			}
		}
		// The same paging context is set on the result so the caller can request the next page.
		ptpoints.setPagingContext(ctx);

		return ptpoints;
	}

	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa"
			+ ".PhysicalTerminationPointEntity.findAllPtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<PhysicalTerminationPoint> getPtps(PagingContext ctx) {
		return getPtps(ctx, false);
	}

	@Override
	public List<PhysicalTerminationPoint> getAllptps(List<String> ptpNameContainList, List<String> ctpFilterList,
			List<String> configPtpXPaths, List<String> configCtpXPaths, boolean ignoreCtp) {
		List<PhysicalTerminationPoint> ptps = null;
		try {
			Query query = em.createQuery("select n from PhysicalTerminationPointEntity n");
			@SuppressWarnings("unchecked")
			Collection<PhysicalTerminationPointEntity> ptpEntities = query.getResultList();
			if (ptpEntities == null || ptpEntities.isEmpty()) {
				return null;
			}

			ptps = new ArrayList<PhysicalTerminationPoint>();

			Map<Integer, PhysicalTerminationPointEntity> PtpIdPtpMap = new HashMap<Integer, PhysicalTerminationPointEntity>(
					ptpEntities.size());
			ArrayList<Integer> ptpIds = new ArrayList<Integer>();
			/* Only PTPs whose name contains one of the given strings are kept. */
			for (PhysicalTerminationPointEntity ptpEntity : ptpEntities) {
				// A PTP is kept only when its name contains at least one entry of the filter; a
				// null filter keeps all.
				if (ptpNameContainList == null) {
					PtpIdPtpMap.put(ptpEntity.getId(), ptpEntity);
					ptpIds.add(ptpEntity.getId());
				} else {
					String name = ptpEntity.getName();
					boolean found = false;

					for (String matchString : ptpNameContainList) {
						// The break stops after the first matching string, so a PTP is added once
						// even when several strings match.
						if (name.indexOf(matchString) != -1) {
							found = true;
							PtpIdPtpMap.put(ptpEntity.getId(), ptpEntity);
							ptpIds.add(ptpEntity.getId());
							break;
						}
					}
				}

			}
			Map<Integer, List<ConnectionTerminationPointEntity>> ctpEntities = null;
			// When CTPs are ignored, no CTP query is run and each PTP gets an empty list.
			if (ignoreCtp != true) {
				ctpEntities = ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);
			}

			ArrayList<ConnectionTerminationPointEntity> dummyArray = new ArrayList<ConnectionTerminationPointEntity>();
			// Results follow HashMap key order, not database order.
			for (Integer ptpId : PtpIdPtpMap.keySet()) {
				PhysicalTerminationPointEntity ptpEntity = PtpIdPtpMap.get(ptpId);
				PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();

				populatePhysicalTerminationPoint(ptp, ptpEntity,
						ignoreCtp ? dummyArray : ctpEntities.get(ptpEntity.getId()), ctpFilterList, configPtpXPaths,
						configCtpXPaths, ignoreCtp, true);
				ptps.add(ptp);
			}
			HashMap<String, ArrayList<PhysicalTerminationPoint>> ptpByDeviceId = new HashMap<>();

			// PTPs without a device name are taken out and re-added once their device is looked up
			Iterator<PhysicalTerminationPoint> ptpItr = ptps.iterator();
			while (ptpItr.hasNext()) {
				PhysicalTerminationPoint ptp = ptpItr.next();
				if (ptp.getDeviceName() == null) {
					if (ptpByDeviceId.get(ptp.getDeviceId()) == null) {
						ArrayList<PhysicalTerminationPoint> ptpList = new ArrayList<>();
						ptpList.add(ptp);
						ptpByDeviceId.put(ptp.getDeviceId(), ptpList);
					} else {
						ArrayList<PhysicalTerminationPoint> ptpList = ptpByDeviceId.get(ptp.getDeviceId());
						ptpList.add(ptp);
						ptpByDeviceId.put(ptp.getDeviceId(), ptpList);
					}
					ptpItr.remove();
				}
			}

			List<String> deviceIdList = new ArrayList<>(ptpByDeviceId.keySet());
			// This lookup is done on each call and hides the static field of the same name.
			DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
			List<DeviceDO> devices = deviceMgr.getDeviceByIds(deviceIdList);

			if (devices != null) {
				for (DeviceDO device : devices) {
					// Each PTP in this group is renamed to its device's IP address and appended to
					// the end of the list; PTPs whose device is not returned are left out of the
					// result.
					for (PhysicalTerminationPoint ptp : ptpByDeviceId.get(device.getId().toString())) {
						ptp.setName(device.getIpAddr());
						ptps.add(ptp);
					}
				}

			}
		} catch (javax.persistence.NoResultException nre) {
			return null;
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ptp", e);
		}
		return ptps;
	}

	/*
	 * Get all CTPs since last scroll context.
	 */
	@Override
	@Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity", queryName = "net.jalnero.jmp.cems.shared.jpa"
			+ ".ConnectionTerminationPointEntity.findAllCtp")
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public PagingResult<ConnectionTerminationPoint> getCtps(PagingContext ctx) {
		PagingResult<ConnectionTerminationPoint> ctpoints = null;

		EntityManagerWrapper qm = new EntityManagerWrapper(em);
		Map<String, Object> queryParams = new HashMap<String, Object>();
		List<ConnectionTerminationPointEntity> ctps = qm.executeNamedQuery(
				"net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity" + ".findAllCtp", ctx);
		// An empty page returns null rather than an empty result.
		if (ctps == null || ctps.isEmpty())
			return null;

		ctpoints = new PagingResult<ConnectionTerminationPoint>();

		for (ConnectionTerminationPointEntity ctp : ctps) {
			ConnectionTerminationPoint ct = new ConnectionTerminationPoint();
			populateConnectionTerminationPoint(ct, ctp, null);
			ctpoints.add(ct);
		}
		ctpoints.setPagingContext(ctx);

		return ctpoints;
	}

	@Override
	public List<ConnectionTerminationPoint> getAllCtps() {
		List<ConnectionTerminationPoint> ctps = null;

		try {
			Query query = em.createQuery("select n from ConnectionTerminationPointEntity n");
			if (query.getResultList() == null) {
				logger.error("Query is null");
			}
			@SuppressWarnings("unchecked")
			Collection<ConnectionTerminationPointEntity> ctpEntities = query.getResultList();
			// Returns null when there are no CTPs, and also null when an exception other than
			// NoResultException occurs before the list is created.
			if (ctpEntities == null || ctpEntities.isEmpty()) {
				return null;
			}

			ctps = new ArrayList<ConnectionTerminationPoint>();

			for (ConnectionTerminationPointEntity ctpEntity : ctpEntities) {
				ConnectionTerminationPoint ctp = new ConnectionTerminationPoint();
				populateConnectionTerminationPoint(ctp, ctpEntity, null);
				ctps.add(ctp);
			}
		} catch (javax.persistence.NoResultException nre) {
			return null;
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ctp", e);
		}
		return ctps;
	}

	@Override
	public PhysicalTerminationPoint getPtpById(Integer ptpId) {
		return getPtpById(ptpId, null, null, null, false);
	}

	@Override
	public PhysicalTerminationPoint getPtpById(Integer ptpId, List<String> ctpFilterList, List<String> configPtpXPaths,
			List<String> configCtpXPaths, boolean ignoreCtp) {
		PhysicalTerminationPoint ptp = null;
		try {
			PhysicalTerminationPointEntity ptpEntity = em
					.find(PhysicalTerminationPointEntity.class, ptpId);
			if (ptpEntity == null) {
				return null;
			}

			ptp = new PhysicalTerminationPoint();
			// Passes a null CTP list, so CTPs are left for the populate method to resolve.
			populatePhysicalTerminationPoint(ptp, ptpEntity, null, ctpFilterList, configPtpXPaths, configCtpXPaths,
					ignoreCtp, false);
		} catch (javax.persistence.NoResultException nre) {
			logger.error("Failed to retrieve ptp", nre);
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ptp", e);
		}
		// Returns null when the PTP does not exist or when loading fails; a failure is logged.
		return ptp;
	}

	@Override
	public ConnectionTerminationPoint getCtpById(Integer ctpId) {
		ConnectionTerminationPoint ctp = null;
		try {
			ConnectionTerminationPointEntity ctpEntity = em.find(ConnectionTerminationPointEntity.class, ctpId);
			if (ctpEntity == null) {
				return null;
			}

			ctp = new ConnectionTerminationPoint();
			populateConnectionTerminationPoint(ctp, ctpEntity, null);
		} catch (javax.persistence.NoResultException nre) {
			logger.error("Failed to retrieve ctp", nre);
		} catch (Exception e) { // Catch generic to handle other exceptions
			logger.error("Failed to retrieve ctp", e);
		}
		// Returns null when the CTP does not exist or when loading fails; a failure is logged.
		return ctp;
	}

	/**
	 * Retrieve all the Zones for the specified Logical Device. Returns null if
	 * no device id is given.
	 * 
	 * @param devId Device Id
	 * @return a list of Zones for the device
	 */
	@Override
	public List<net.jalnero.jmp.cems.inventory.Zone> getAllZonesForDevice(Integer devId) {
		// A null device id returns null instead of an empty list.
		if (devId == null)
			return null;
		List<ZoneEntity> zoneEntityLst = ZoneEntity.findAllZonesOfDevice(em, devId);

		return convertToZone(zoneEntityLst);
	}

	/*
	 * Convert zone entities to Zone data objects.
	 */
	private List<net.jalnero.jmp.cems.inventory.Zone> convertToZone(List<ZoneEntity> zoneEntityLst) {
		// A null entity list returns null; an empty list returns an empty list.
		if (zoneEntityLst == null)
			return null;

		ArrayList<net.jalnero.jmp.cems.inventory.Zone> zoneLst = new ArrayList<net.jalnero.jmp.cems.inventory.Zone>();
		for (ZoneEntity currZE : zoneEntityLst) {
			net.jalnero.jmp.cems.inventory.Zone currZone = convertToZone(currZE);
			zoneLst.add(currZone);
		}

		return zoneLst;
	}

	private List<ZoneEntity> findAllZonesOfDevices(Collection<Integer> deviceIds) {
		Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneEntity.findAllZonesForDevices");
		query.setParameter("devIds", deviceIds);
		return (List<ZoneEntity>) query.getResultList();
	}

	/**
	 * Retrieve all the Zones for the specified list of device MOIDs, grouped by
	 * device MOID. If no Zones are found, returns an empty map.
	 *
	 * @param deviceMoids Device MOIDs
	 * @return a map of device MOID to its Zones
	 */

	public Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> getAllZonesForDevices(Collection<String> deviceMoids) {
		Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> deviceMoidZoneList = new HashMap<String, List<net.jalnero.jmp.cems.inventory.Zone>>();

		// Null or empty input returns an empty map without running a query.
		if (null == deviceMoids || true == deviceMoids.isEmpty()) {
			return deviceMoidZoneList;
		}
		// Each MOID is turned into its integer id before the query; a MOID whose id is not numeric
		// makes Integer.valueOf throw.
		Collection<Integer> deviceIds = getIds(deviceMoids);
		List<ZoneEntity> zoneEntityLst = findAllZonesOfDevices(deviceIds);

		for (ZoneEntity zoneEntity : zoneEntityLst) {
			int deviceId = zoneEntity.getOwnerDeviceId();
			// Map keys are rebuilt from the owner device id as LogicalDevice MOIDs, so they match
			// the input MOIDs only if those are of the same type.
			String deviceMoid = ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", deviceId);

			net.jalnero.jmp.cems.inventory.Zone zone = convertToZone(zoneEntity);

			// Zones are grouped per device; the list is created on the first zone seen for a
			// device.
			List<net.jalnero.jmp.cems.inventory.Zone> zones = deviceMoidZoneList.get(deviceMoid);
			if (null == zones) {
				zones = new ArrayList<net.jalnero.jmp.cems.inventory.Zone>();
				deviceMoidZoneList.put(deviceMoid, zones);
			}
			zones.add(zone);
		}

		return deviceMoidZoneList;
	}

	/**
	 * Retrieve all the basic details of zone for the specified list of device
	 * MOIDs. If no Zones found in the database, returns empty map.
	 *
	 * @param deviceMoids Device MOIDs
	 */
	public Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> getAllZonesByDeviceIds(Collection<String> deviceMoids) {
		Map<String, List<net.jalnero.jmp.cems.inventory.Zone>> deviceMoidZoneMap = new HashMap<String, List<net.jalnero.jmp.cems.inventory.Zone>>();
		if (null == deviceMoids || true == deviceMoids.isEmpty()) {
			return deviceMoidZoneMap;
		}
		logger.info("Device List size :" + deviceMoids.size());
		Collection<Integer> deviceIds = getIds(deviceMoids);
		Query zoneQuery = em
				.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneEntity.findDistinctBasicDetailsofZonesForDevices");
		zoneQuery.setParameter("devIds", deviceIds);
		List<Object[]> zoneResult = (List<Object[]>) zoneQuery.getResultList();
		if (zoneResult != null && zoneResult.size() > 0) {
			logger.info("Total Zones fetched from DB :" + zoneResult.size());
			Iterator<Object[]> zoneItr = zoneResult.iterator();
			while (zoneItr.hasNext()) {
				// Each row holds the zone name at index 0 and the owner device id at index 1;
				// member interfaces are not loaded, so these zones carry only name and owner.
				Object objArr[] = zoneItr.next();
				// Unboxing fails with NullPointerException if a row has a null device id.
				int deviceId = (Integer) objArr[1];
				String deviceMoid = ACLUtilities.toMoid("net.jalnero.jmp.jpa.LogicalDevice", deviceId);
				net.jalnero.jmp.cems.inventory.Zone zone = new net.jalnero.jmp.cems.inventory.Zone();
				zone.setName((String) objArr[0]);
				zone.setOwnerDeviceId(deviceId);
				List<net.jalnero.jmp.cems.inventory.Zone> zones = deviceMoidZoneMap.get(deviceMoid);
				if (null == zones) {
					zones = new ArrayList<net.jalnero.jmp.cems.inventory.Zone>();
					deviceMoidZoneMap.put(deviceMoid, zones);
				}
				zones.add(zone);
			}
		}
		return deviceMoidZoneMap;
	}

	@Override
	public Collection<String> getAllDistinctZonesForDevices(Collection<String> deviceMoids) {
		// Null or empty input returns a new empty list without querying.
		if (deviceMoids == null || deviceMoids.isEmpty()) {
			return new ArrayList<String>();
		}
		Collection<Integer> deviceIds = getIds(deviceMoids);
		Query query = em
				.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ZoneEntity.findDistinctZoneNameForDevices");
		query.setParameter("deviceIds", deviceIds);
		// The named query returns distinct zone names across all given devices, with no per-device
		// grouping.
		return query.getResultList();
	}

	private Collection<Integer> getIds(Collection<String> moids) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String moid : moids) {
			ids.add(Integer.valueOf(ACLUtilities.toId(moid)));
		}
		return ids;
	}

	/*
	 * Convert zone entity to Zone data object
	 */
	private net.jalnero.jmp.cems.inventory.Zone convertToZone(ZoneEntity zoneEntity) {
		net.jalnero.jmp.cems.inventory.Zone zone = new net.jalnero.jmp.cems.inventory.Zone();
		zone.setName(zoneEntity.getZoneName());

		ArrayList<String> destItfLst = new ArrayList<String>();
		// Member interface names are copied into a new list so the returned Zone does not share
		// the entity's collection.
		for (String itfName : zoneEntity.getMemberInterfaces()) {
			destItfLst.add(itfName);
		}
		zone.setMemberInterfaces(destItfLst);

		zone.setOwnerDeviceId(zoneEntity.getOwnerDeviceId());
		return zone;
	}

	@SuppressWarnings("unchecked")
	/*
	 * Populate Tor model object from return objects from database
	 */
	@Override
	public boolean populateTor(Tor tor, Object[] objects) {
		// The row layout is fixed: id, name, node type, serial number, group name, in that order;
		// a different column order in the named query fails with ClassCastException.
		tor.setId((Integer) objects[0]);
		tor.setName((String) objects[1]);
		tor.setNodeType((Tor.NodeTypes) objects[2]);
		tor.setSerialNumber((String) objects[3]);
		tor.setGroupName((String) objects[4]);
		// The MOID is set to the plain id as a string, not in ACLUtilities MOID form.
		tor.setMOID(objects[0] + "");
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Tor> getTorsByDeviceId(int deviceId) {
		ArrayList<Tor> tors = new ArrayList<Tor>();
		List<Object[]> list = null;
		try {
			Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity" + ".queryTorsByDevId");
			query.setParameter("devId", deviceId);
			list = query.getResultList();
		} catch (Exception ex) {
			logger.error("Error in finding the tors for deviceId " + deviceId, ex);
			// A query failure returns null, while no matching rows returns an empty collection;
			// callers must handle both.
			return null;
		}
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				Tor tor = new Tor();
				populateTor(tor, (Object[]) o);
				tors.add(tor);
			}
		}
		return tors;
	}

	/*
	 * Get TORs under a device group
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Collection<Tor> getTorsByTgId(int tgId) {
		ArrayList<Tor> tors = new ArrayList<Tor>();
		List<Object[]> list = null;
		try {
			Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity" + ".queryTorsByTgId");
			query.setParameter("tgId", tgId);
			list = query.getResultList();
		} catch (Exception ex) {
			logger.error("Error in finding the tors for tgId " + tgId, ex);
			// A query failure returns null, while no matching rows returns an empty collection;
			// callers must handle both.
			return null;
		}
		if (list != null && !list.isEmpty()) {
			for (Object o : list) {
				Tor tor = new Tor();
				populateTor(tor, (Object[]) o);
				tors.add(tor);
			}
		}
		return tors;
	}

    /**
     * Get All TorGroups
     */
    public Collection<TorGroup> getAllTorGroups(PagingContext ctx) {

        // Creating a collection to hold MOs
        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            list = (List<TorGroupEntity>) qm.executeNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryAllTorGroups", ctx);
        } catch (Exception ex) {
            logger.error("Error in finding the all tor groups ", ex);
            // A query failure returns null, while a successful query with no rows returns an empty
            // collection, so callers can tell the two apart.
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                // Entity type SINE maps to MO type 0 and every other node type maps to 1, so a new
                // node type would be reported as 1 unless a branch is added here.
                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);

                } else {
                    tg.setType(1);

                }

                // The MOID is the decimal text of the entity id, e.g. id 42 gives MOID "42".
                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }
        return tgs;
    }

    /**
     * Get all the TorGroups of a device, paged by the given context
     * 
     * @param deviceId
     * @param ctx
     * @return TorGroup MOs
     */
    public Collection<TorGroup> getTorGroupsByDeviceId(int deviceId, PagingContext ctx) {

        // Creating a collection to hold MOs
        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            // This overload applies the paging context through EntityManagerWrapper, while the
            // overload without a context returns every matching row.
            EntityManagerWrapper qm = new EntityManagerWrapper(em);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("devId", deviceId);
            list = (List<TorGroupEntity>) qm.executeNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryTorGroupsByDeviceId", params, ctx);
        } catch (Exception ex) {
            logger.error("Error in finding the tor groups for deviceId " + deviceId, ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);
                } else {
                    tg.setType(1);
                }
                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }
        return tgs;
    }


    // ================================
    // device specific methods
    /**
     * Queries for TorGroup entities based on deviceId and returns an
     * Collection of TorGroup MOs
     * 
     * @param deviceId
     * @return TorGroup MOs
     */
    public Collection<TorGroup> getTorGroupsByDeviceId(int deviceId) {

        // Creating a collection to hold MOs
        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryTorGroupsByDeviceId");
            query.setParameter("devId", deviceId);
            list = query.getResultList();
        } catch (Exception ex) {
            logger.error("Error in finding the tor groups for deviceId " + deviceId, ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);
                } else {
                    tg.setType(1);
                }
                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }
        return tgs;
    }

    /**
     *
     * Queries for TorGroup entities based on id and returns an Collection
     * of TorGroup MOs
     * 
     * @param id
     * @return TorGroup MOs
     */
    public Collection<TorGroup> getTorGroupById(int id) {

        ArrayList<TorGroup> tgs = new ArrayList<TorGroup>();
        List<TorGroupEntity> list = null;

        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.TorGroupEntity.queryTorGroupsById");
            query.setParameter("tgId", id);
            list = query.getResultList();
        } catch (Exception ex) {
            logger.error("Error in finding the tor groups for TG id " + id, ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            // For each JPA entity, populate MO and add to list
            for (TorGroupEntity o : list) {

                TorGroup tg = new TorGroup();
                tg.setId(o.getId());
                tg.setName(o.getName());
                tg.setDeviceId(o.getDeviceId());

                if (o.getType() == Tor.NodeTypes.SINE) {
                    tg.setType(0);
                } else {
                    tg.setType(1);
                }

                tg.setMOID("" + Integer.toString(o.getId()));

                tgs.add(tg);
            }
        }

        return tgs;

    }

    // ================================
    // device specific methods
    /**
     * Queries for Tors based on deviceId and returns an Collection of Tor MOs
     * 
     * @param deviceId
     * @return Tor MOs
     * @throws JMPException
     */
    //@formatter:off
    @Cursor(entityClass = "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity", queryName = "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity.queryTorsByDevId")
    //@formatter:on
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<Tor> getTorsByDeviceId(int deviceId, PagingContext apictx) throws JMPException {

        // Creating a collection to hold MOs
        PagingResult<Tor> tors = new PagingResult<Tor>();
        List<Object[]> list = null;
        EntityManagerWrapper ew = new EntityManagerWrapper(em);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("devId", deviceId);

        try {
            list = (List<Object[]>) ew.executeNamedQuery(
                    "net.jalnero.jmp.cems.shared.jpa.TorDeviceEntity.queryTorsByDevId", params, apictx);

        } catch (Exception ex) {
            logger.error("Error in finding the tors for deviceId " + deviceId, ex);
            // Unlike the TorGroup queries, a failure here is raised as JMPException instead of
            // returning null.
            throw new JMPException("Error in finding the tors for deviceId " + deviceId, ex);
        }
        // loop through the objects
        if (list != null && !list.isEmpty()) {
            // Each row is an Object[] of selected columns, and populateTor maps it onto the MO.
            for (Object[] o1 : list) {
                // Create a tor mo
                Tor tor = new Tor();
                populateTor(tor, o1);
                tors.add(tor);
            }
        }

        return tors;

    }

    /**
     * Queries the Logical database to return a Map that contains the AE name as
     * key , List of PTP entities as value
     * 
     */
    @TransactionAttribute(TransactionAttributeType.SUPPORTS)
    public Map<String, Collection<PhysicalTerminationPoint>> getLacpBundlesWithPTP(int deviceId) {

        Map<String, Collection<PhysicalTerminationPoint>> aeBundleMap = new HashMap<String, Collection<PhysicalTerminationPoint>>();
        Query ptpQuery = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.getBasicDetailsOfPtpsInAeBundleForDeviceList");

        // The named query takes the device id as a String, not as an int.
        ptpQuery.setParameter("deviceId", String.valueOf(deviceId));

        List<PhysicalTerminationPoint> resultPtpList = new ArrayList<PhysicalTerminationPoint>();
        List result = ptpQuery.getResultList();
        populateBasicPtpDetails(result, resultPtpList);

        String curLacpBundle = null;

        List<PhysicalTerminationPoint> currentPTPList = null;
        // Grouping only detects a change of bundle between consecutive rows, so the query must
        // return PTPs ordered by LACP bundle. A bundle that appears in two separate runs keeps
        // only its last run, because the second put replaces the first list.
        for (PhysicalTerminationPoint physicalTerminationPoint : resultPtpList) {

            if (!physicalTerminationPoint.getLacpBundle().equals(curLacpBundle)) {
                // change is detected, so add the current List to the map
                if (curLacpBundle != null) {
                    aeBundleMap.put(curLacpBundle, currentPTPList);
                }
                curLacpBundle = physicalTerminationPoint.getLacpBundle();
                // re-initialize the new list that will hold the new set.
                currentPTPList = new ArrayList<PhysicalTerminationPoint>();
                currentPTPList.add(physicalTerminationPoint);

            } else {
                currentPTPList.add(physicalTerminationPoint);
            }
        }
        // put the last entry, because if the query result is empty, the content can be null
        if (curLacpBundle != null) {
            aeBundleMap.put(curLacpBundle, currentPTPList);
        }
        return aeBundleMap;
    }

    @Override
    public Collection<DeviceDO> getDevicesRequirePolling() {
        // Creating a collection to hold MOs
        ArrayList<DeviceDO> devices = new ArrayList<DeviceDO>();
        List<Object> list = null;

        try {
            Query query = em
                    .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityNeedPolling");
            list = query.getResultList();
        } catch (Exception ex) {
            logger.error("Error in finding all the polling devices.", ex);
            return null;
        }

        if (list != null && !list.isEmpty()) {
            for (Object o : list) {
                // Rows that are not UniqueExternalID are skipped without logging, so the result
                // can be shorter than the query result.
                if (o instanceof UniqueExternalID) {
                    UniqueExternalID uuid = (UniqueExternalID) o;
                    DeviceDO device = new DeviceDO();
                    device.setUUID(uuid);
                    device.setId(uuid.getRowId());
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    public int getPollingDeviceCount() {
        return LogicalDeviceProxyEntity.getPollingDevicesCount(em);

    }

    private List<String> getResultDataByPath(String data, String path) {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();
        List<String> result = new ArrayList<String>();

        ByteArrayInputStream bais = null;

        try {
            bais = new ByteArrayInputStream(data.getBytes("UTF-8"));
            InputSource inputSource = new InputSource(bais);
            // Parse without resolving external entities or DTDs
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = dbf.newDocumentBuilder().parse(inputSource);
            NodeList nodeList = (NodeList) xPath.evaluate(path, document, XPathConstants.NODESET);
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    // Only the value of each matched node's first child is taken. For an element
                    // this is its leading text, and any later children are ignored.
                    result.add(node.getFirstChild().getNodeValue());
                }
            }

        } catch (Exception e) {
            // On any parse or XPath failure, the values collected so far are returned. This may be
            // an empty list, and no exception reaches the caller.
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception ex) {
                    // Do nothing
                }
            }
        }

        return result;
    }

    public List getAllUniqueSerialNumbers() {
        List serialNumbers = null;

        Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllSerialNumbers");

        serialNumbers = query.getResultList();
        return serialNumbers;

    }


    public List<Integer> getAllDeviceIdsBySerialNumber(String serialNumber) {
        List<Integer> deviceIds = null;

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getAllDeviceBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        deviceIds = query.getResultList();
        return deviceIds;

    }

    public String getPartNumberBySerialNumber(String serialNumber) {
        String partNumber = "";

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getPartNumberBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        List<String> temp = query.getResultList();

        // Values are joined with commas and no trailing separator, e.g. ["A","B"] gives "A,B". No
        // rows gives "".
        if ((temp != null) && (temp.size() > 0)) {
            for (int i = 0; i < temp.size(); i++) {
                partNumber += temp.get(i);
                if (i != (temp.size() - 1)) {
                    partNumber += ",";
                }
            }
        }

        return partNumber;

    }

    public String getVendorPartNumberBySerialNumber(String serialNumber) {
        String vendorPartNumber = "";

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getVendorPartNumberBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        List<String> temp = query.getResultList();

        // Joined the same way as the part numbers, e.g. ["X"] gives "X".
        if ((temp != null) && (temp.size() > 0)) {
            for (int i = 0; i < temp.size(); i++) {
                vendorPartNumber += temp.get(i);
                if (i != (temp.size() - 1)) {
                    vendorPartNumber += ",";
                }
            }
        }

        return vendorPartNumber;

    }

    public String getVendorMaterialNumberBySerialNumber(String serialNumber) {
        String vendorMaterialNumber = "";

        Query query = em
                .createNamedQuery("net.jalnero.jmp.cems.shared.jpa.EquipmentEntity.getVendorMaterialNumberBySerialNumber");
        query.setParameter("serialNumber", serialNumber);

        List<String> temp = query.getResultList();

        // Joined the same way as the part numbers, so several matching rows become one
        // comma-separated string.
        if ((temp != null) && (temp.size() > 0)) {
            for (int i = 0; i < temp.size(); i++) {
                vendorMaterialNumber += temp.get(i);
                if (i != (temp.size() - 1)) {
                    vendorMaterialNumber += ",";
                }
            }
        }

        return vendorMaterialNumber;

    }

    @Override
    public String getConfigurationXmlData(int deviceId, boolean raw) {
        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, deviceId);
        // A missing device and a device without a running config both yield null, the same as an
        // encoding failure.
        if (null == ldp) {
            return null;
        }

        DeviceRunningConfig runningConfig = ldp.getRunningConfig();
        if (null == runningConfig) {
            return null;
        }

        try {
            if (raw) {
                // Only '\n' is removed, so any '\r' characters in the stored XML stay in the
                // result.
                return new String(runningConfig.getRawXml(), "UTF-8").replaceAll("\n", "");
            }

            return new String(runningConfig.getXml(), "UTF-8").replaceAll("\n", "");

        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getInterfaceXmlData(int deviceId) {
        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, deviceId);
        if (null == ldp) {
            return null;
        }

        DeviceRunningConfig runningConfig = ldp.getRunningConfig();
        if (null == runningConfig) {
            return null;
        }

        try {
            return new String(runningConfig.getInterfaceXml(), "UTF-8").replaceAll("\n", "");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getDeviceInventoryXmlData(int deviceId, String rpcName) {
        DeviceInventoryEntity deviceInventoryEntity = DeviceInventoryEntity.getDeviceInventory(em, deviceId, rpcName);
        logger.debug("Querying DeviceInventory:" + deviceId + " " + rpcName + " which resulted in "
                + deviceInventoryEntity);
        if (deviceInventoryEntity != null) {
            try {
                String result = new String(deviceInventoryEntity.getInventoryXml(), "UTF-8");
                // Only the literal tags "<rpc-reply>" and "</rpc-reply>" are removed, so a wrapper
                // carrying attributes or a namespace prefix is left in place.
                result = result.replace("<rpc-reply>", "").replace("</rpc-reply>", "").replaceAll("\n", "");

                return result;
            } catch (UnsupportedEncodingException e) {
                logger.error("Error while encoding inventory xml, " + e.getMessage());
                return null;
            }
        }
        return null;

    }

    @Override
    public DeviceConfigSizeMO getDeviceConfigSize(int deviceId) {
        DeviceConfigSizeEntity deviceConfigSizeEntity = DeviceConfigSizeEntity.getConfigDeviceSize(em, deviceId);
        return ConfigUtils.convertEntityToDeviceConfigSizeMO(deviceConfigSizeEntity);

    }

    public void generateDeviceInitData(String appName) {

        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB.remote");
        // If either service lookup returns null, the method returns without generating anything
        // and without reporting it.
        if (null == deviceManager) {
            return;
        }

        ImportConfigService importConfigService = (ImportConfigService) JxServiceLocator
                .lookup("ImportConfigServiceEJB");
        if (null == importConfigService) {
            return;
        }

        DeviceChangeManager deviceChgMgr = (DeviceChangeManager) JxServiceLocator.lookup("cmp.DeviceChangeManagerBean");
        // This blocks the calling thread, polling every 100 ms until all schemas are loaded. There
        // is no timeout, and an interrupt is swallowed, so the loop keeps waiting.
        while (!deviceChgMgr.isAllSchemaLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

            }
        }

        // The registration check runs only after schemas are loaded, so an unregistered
        // application fails with EJBException rather than returning quietly like the lookup
        // failures above.
        if (!deviceChgMgr.isAppRegistered(appName)) {
            throw new EJBException("Application " + appName + " does not have registered interest information.");

        }

        // Init config is generated once per device for this application, in whatever order
        // getAllDevices returns.
        Collection<DeviceDO> deviceDOs = deviceManager.getAllDevices();
        for (DeviceDO deviceDO : deviceDOs) {
            importConfigService.generateApplicationInitDeviceConfig(deviceDO, appName);
        }

    }

    @Override
    public String getConfigSyncTimeFromME(int deviceID) {
        // -1 is treated as "no device" and yields null without a lookup.
        if (deviceID != -1) {
            return getConfigSyncTime(String.valueOf(deviceID));
        }
        return null;
    }

    public HashMap<Integer, String> getContext(List<Integer> ids, ContextUIEnum contextUIEnum) {
        // Only the three listed contexts are handled. Any other value yields null, and a null
        // contextUIEnum throws NullPointerException.
        if (contextUIEnum.equals(ContextUIEnum.PHYSICAL_INVENTORY)) {
            return getContextForChassisEquipment(ids);
        } else if (contextUIEnum.equals(ContextUIEnum.PHYSICAL_INTERFACES)) {
            return getContextForPhysicalInterface(ids);
        } else if (contextUIEnum.equals(ContextUIEnum.LOGICAL_INTERFACES)) {
            return getContextForLogicalInterface(ids);
        } else {
            return null;
        }
    }

    /**
     * Returns the context for equipment having ids passed
     * 
     * @param ids
     * @return hashmap containing device id as key and corresponding context of
     *           equipment for each device
     */
    private HashMap<Integer, String> getContextForChassisEquipment(List<Integer> ids) {
        HashMap<Integer, String> contextList = new HashMap<Integer, String>();
        if (ids != null && !ids.isEmpty()) {
            for (Integer id : ids) {
                EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, id);
                DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
                DeviceDO device = deviceMgr.getADeviceById(equipmentEntity.getDeviceId());
                EquipmentHolderEntity equipmentHolderEntity = equipmentEntity.getBelongTo();
                EquipmentHolderEntity currentEquipmentHolderEntity = equipmentHolderEntity;
                ArrayList<String> equipPath = new ArrayList<String>();
                // Get all the equipment holders for the equipment in a list
                // from parent to child
                while (true) {
                    // Each holder is inserted at index 0 while walking up the parents, so the list
                    // ends up root first. For example, holders C <- B <- A (A top) give [A, B, C].
                    equipPath.add(0, currentEquipmentHolderEntity.getName());
                    EquipmentHolderEntity parentHolder = currentEquipmentHolderEntity.getBelongTo();
                    if (parentHolder == null) {
                        break;
                    } else {
                        currentEquipmentHolderEntity = parentHolder;
                    }
                }
                // Create string context using the list of equipment holder by
                // iterating over each
                StringBuilder context = new StringBuilder("/device[name=\"" + device.getName()
                        + "\"]/chassis-inventory");
                // Each segment's type comes from its distance to the nearest earlier name starting
                // with "chassis", ignoring case. For example, [Chassis, FPC 0, PIC 1] gives
                // chassis, chassis-module and chassis-sub-module. Distances beyond 4 are not
                // classified.
                for (int i = 0; i < equipPath.size(); i++) {
                    String currentEquipName = equipPath.get(i);
                    String currenttype = "";
                    if (currentEquipName.toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis";
                    } else if (i >= 1 && equipPath.get(i - 1).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-module";
                    } else if (i >= 2 && equipPath.get(i - 2).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-sub-module";
                    } else if (i >= 3 && equipPath.get(i - 3).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-sub-sub-module";
                    } else if (i >= 4 && equipPath.get(i - 4).toLowerCase().startsWith("chassis")) {
                        currenttype = "chassis-sub-sub-sub-module";
                    } else {
                        // The context should be either chassis or start from
                        // chassis in current data model
                        contextList.put(device.getId(), "Unexpected Structure");
                    }
                    context.append("/" + currenttype + "[name=\"" + currentEquipName + "\"]");
                }
                logger.debug("Context for equipment: " + ids + " is " + context);
                // The map is keyed by device id, so when several ids belong to the same device,
                // only the context of the last one processed is kept.
                contextList.put(device.getId(), context.toString());
            }
        }
        return contextList;
    }

	/**
	 * Maps device id to a '|'-joined list of XPath expressions, one per physical interface of that
	 * device. Ids with no entity or no name are skipped. A null or empty list gives an empty map.
	 */
	private HashMap<Integer, String> getContextForPhysicalInterface(List<Integer> ids) {

		HashMap<Integer, String> contextList = new HashMap<>();

		HashMap<Integer, DeviceDO> deviceIDvsDeviceMap = new HashMap<>();
		HashMap<Integer, ArrayList<String>> deviceIDvsPhysicalInterfaceStrMap = new HashMap<>();
		if ((ids != null) && (!ids.isEmpty())) {
			for (Integer id : ids) {
				PhysicalTerminationPointEntity ptp = em.find(PhysicalTerminationPointEntity.class, id.intValue());
				if ((ptp != null) && (ptp.getName() != null)) {
					String name = ptp.getName();

					// The termination point's device name must parse as an integer device id,
					// otherwise NumberFormatException escapes. Each device is fetched only once
					// and then cached.
					DeviceDO device = deviceIDvsDeviceMap.get(Integer.parseInt(ptp.getDeviceName()));
					if (device == null) {
						DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
						device = deviceMgr.getADeviceById(Integer.parseInt(ptp.getDeviceName()));
						deviceIDvsDeviceMap.put(device.getId(), device);
					}
					ArrayList<String> physicalInterfaceContext = deviceIDvsPhysicalInterfaceStrMap
							.get(Integer.parseInt(ptp.getDeviceName()));
					if (physicalInterfaceContext == null) {
						physicalInterfaceContext = new ArrayList<>();
					}
					physicalInterfaceContext.add(name);
					deviceIDvsPhysicalInterfaceStrMap.put(Integer.parseInt(ptp.getDeviceName()), physicalInterfaceContext);
				}

			}

		}

		for (Integer deviceID : deviceIDvsDeviceMap.keySet()) {
			StringBuilder context = new StringBuilder();
			ArrayList<String> pfiNames = deviceIDvsPhysicalInterfaceStrMap.get(deviceID);
			for (String name : pfiNames) {
				if (context.length() > 0) {
					context.append("|");
				}
				// Example: device "r1", interface "ge-0/0/1" gives
				// /device[name="r1"]/interface-information/physical-interface[name="ge-0/0/1"].
				context.append("/device[name=\"" + deviceIDvsDeviceMap.get(deviceID).getName()
						+ "\"]/interface-information/physical-interface[name=\"" + name + "\"]");
			}
			contextList.put(deviceID, context.toString());
		}
		return contextList;
	}

	/**
	 * Same shape as the physical variant, but targets configuration units. A point without a PTP,
	 * PTP name or unit is skipped.
	 */
	private HashMap<Integer, String> getContextForLogicalInterface(List<Integer> ids) {

		HashMap<Integer, String> contextList = new HashMap<>();

		HashMap<Integer, DeviceDO> deviceIDvsDeviceMap = new HashMap<>();
		HashMap<Integer, ArrayList<String>> deviceIDvslogicalInterfaceStrMap = new HashMap<>();
		if ((ids != null) && (!ids.isEmpty())) {
			for (Integer id : ids) {
				ConnectionTerminationPointEntity ctp = em.find(ConnectionTerminationPointEntity.class, id.intValue());

				if (ctp != null) {
					String unit = ctp.getUnit();
					PhysicalTerminationPointEntity ptp = ctp.getPtp();
					if ((ptp != null) && (ptp.getName() != null) && (unit != null)) {
						String ptpname = ptp.getName();

						DeviceDO device = deviceIDvsDeviceMap.get(Integer.parseInt(ptp.getDeviceName()));
						if (device == null) {
							DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
							device = deviceMgr.getADeviceById(Integer.parseInt(ptp.getDeviceName()));
							deviceIDvsDeviceMap.put(device.getId(), device);
						}
						ArrayList<String> logicalInterfaceContext = deviceIDvslogicalInterfaceStrMap
								.get(Integer.parseInt(ptp.getDeviceName()));
						if (logicalInterfaceContext == null) {
							logicalInterfaceContext = new ArrayList<>();
						}
						// This is only the tail of a predicate. The loop below prefixes
						// "/device[name=...]/configuration/interfaces/interface[" to complete it.
						logicalInterfaceContext.add("name=\"" + ptpname + "\"]/unit[name=\"" + unit + "\"]");
						deviceIDvslogicalInterfaceStrMap.put(Integer.parseInt(ptp.getDeviceName()), logicalInterfaceContext);
					}

				}
			}

		}
		for (Integer deviceID : deviceIDvsDeviceMap.keySet()) {
			StringBuilder context = new StringBuilder("");
			ArrayList<String> names = deviceIDvslogicalInterfaceStrMap.get(deviceID);
			for (String name : names) {
				if (context.length() > 0) {
					context.append("|");
				}
				// Example: device "r1", ptp "ge-0/0/1", unit "0" gives
				// /device[name="r1"]/configuration/interfaces/interface[name="ge-0/0/1"]/unit[name="0"].
				context.append("/device[name=\"" + deviceIDvsDeviceMap.get(deviceID).getName()
						+ "\"]/configuration/interfaces/interface[" + name);
			}
			contextList.put(deviceID, context.toString());
		}

		return contextList;
	}

	/**
	 * Builds a wildcard (%) name pattern for the interfaces below the equipment, from the FPC, PIC and port
	 * numbers found in its path.
	 */
	public String getChildInterfacesNameExpression(int equipmentid) {
		EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, equipmentid);
		if ((equipmentEntity == null) || (!(hasAssociatedInterfaces(equipmentid)))) {
			return null;
		}
		String path = equipmentEntity.getPath();
		Integer fpcslot = null;
		Integer picslot = null;
		Integer port = null;

		// The three scans run in order and share currentindex, so a PIC is only looked for after
		// the FPC element, and a port only after the PIC. If an earlier scan finds nothing, the
		// index is already at the end, so the later values stay null.
		String[] elements = path.split("/");

		int currentindex;
		for (currentindex = 0; currentindex < elements.length; ++currentindex) {
			String fpcMatch = extractPattern("FPC\\s[0-9]+", elements[currentindex]);
			if (fpcMatch != null) {
				String fpcSlotStr = extractPattern("[0-9]+", fpcMatch);
				fpcslot = Integer.valueOf(Integer.parseInt(fpcSlotStr));
				++currentindex;
				break;
			}

		}

		for (; currentindex < elements.length; ++currentindex) {
			String picMatch = extractPattern("PIC\\s[0-9]+", elements[currentindex]);
			if (picMatch != null) {
				String picSlotStr = extractPattern("[0-9]+", picMatch);
				picslot = Integer.valueOf(Integer.parseInt(picSlotStr));
				++currentindex;
				break;
			}

		}

		for (; currentindex < elements.length; ++currentindex) {
			// Matches the last letter plus the number, e.g. "r 3" inside "Xcvr 3", so any named
			// leaf module supplies the port.
			String leafModuleMatch = extractPattern("[A-Za-z]\\s[0-9]+", elements[currentindex]);
			if (leafModuleMatch != null) {
				String portStr = extractPattern("[0-9]+", leafModuleMatch);
				port = Integer.valueOf(Integer.parseInt(portStr));
				++currentindex;
				break;
			}

		}

		// Example: path "1/Chassis/FPC 2/PIC 0/Xcvr 3" gives "%-2/0/3". Without a PIC it gives
		// "%-2/%/%". Without an FPC the result is just "%".
		StringBuilder interfaceName = new StringBuilder();
		interfaceName.append("%");
		if (fpcslot != null) {
			interfaceName.append("-" + fpcslot);
			interfaceName.append((picslot == null) ? "/%" : new StringBuilder().append("/").append(picslot).toString());
			interfaceName.append((port == null) ? "/%" : new StringBuilder().append("/").append(port).toString());
		}

		// Collapses runs of '%' into one wildcard.
		return interfaceName.toString().replaceAll("[%]+", "%");
	}

	/**
	 * True only when the whole path matches one of the chassis, FPC, MIC, PIC or leaf-module
	 * shapes. String.matches requires a full match, so the order of the list does not matter.
	 */
	public boolean hasAssociatedInterfaces(int equipmentid) {
		EquipmentEntity equipmentEntity = em.find(EquipmentEntity.class, equipmentid);
		if (equipmentEntity == null) {
			return false;
		}
		String path = equipmentEntity.getPath();
		String leafmodulepath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+/(MIC\\s[0-9]+/)?PIC\\s[0-9]+/[A-Za-z]+\\s[0-9]+";
		String picpath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+/(MIC\\s[0-9]+/)?PIC\\s[0-9]+";
		String micpath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+/MIC\\s[0-9]+";
		String fpcpath = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?/FPC\\s[0-9]+";

		String chassis = "[0-9]+/Chassis(\\s[A-Za-z][A-Za-z0-9]*)?";

		String[] comparepathsexprs = { leafmodulepath, picpath, fpcpath, chassis, micpath };

		for (String pathexpr : comparepathsexprs) {
			if (path.matches(pathexpr)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns the first match anywhere in the string, or null. The pattern is compiled anew on
	 * each call.
	 */
	private static String extractPattern(String ptn, String string) {
		Pattern pattern = Pattern.compile(ptn);
		Matcher matcher = pattern.matcher(string);
		return ((matcher.find()) ? matcher.group() : null);
	}

	/**
	 * Maps each XPath to its results. Attribute (type 2) and text (type 3) nodes contribute their
	 * text; any other node is serialized as its own XML document. Null or blank XML gives an empty
	 * map with no keys. Any exception is logged and whatever was collected so far is returned.
	 */
	private Map<String, ArrayList<String>> extractXpathData(String xmldata, List<String> xPaths) {
		Map<String, ArrayList<String>> xmlConfigs = new HashMap<>();
		try {
			if ((xPaths != null) && (xPaths.size() > 0)) {
				if ((xmldata == null) || (xmldata.trim().isEmpty())) {
					return xmlConfigs;
				}
				Document doc = XmlConfigUtils.constructDomIgnoreNameSpace(xmldata);
				for (String xPath : xPaths) {
					NodeList rs = evalXpath(doc, xPath);
					ArrayList<String> xpathresults = new ArrayList<>();
					if ((rs != null) && (rs.getLength() > 0)) {
						for (int i = 0; i < rs.getLength(); ++i) {
							Node node = rs.item(i);
							if ((node.getNodeType() == Node.ATTRIBUTE_NODE) || (node.getNodeType() == Node.TEXT_NODE)) {
								xpathresults.add(node.getTextContent());
							} else {
								// A node must be imported into a fresh document before it can be
								// serialized on its own.
								Document rdoc = buildDoc();

								rdoc.appendChild(rdoc.importNode(node, true));

								xpathresults.add(XmlConfigUtils.doc2Xml(rdoc));
							}
						}
					}
					xmlConfigs.put(xPath, xpathresults);
				}
			}
		} catch (Exception e) {
			this.logger.error(e.getMessage(), e);
		}
		return xmlConfigs;
	}

	private Document buildDoc() throws ParserConfigurationException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		return docBuilder.newDocument();
	}

	/**
	 * Returns null for an unhandled type or on any error; errors are logged, not thrown.
	 */
	public String getDeviceXmlData(int deviceid, DeviceXmlType deviceXmlType) {

		try {
			if (DeviceXmlType.CONFIGURATION.equals(deviceXmlType)) {
				String configXml = getConfigurationXmlData(deviceid, true);
				// Renames the first tag: the text between the first '<' and '>' becomes
				// "configuration". That text is used as a regex by replaceFirst, and any
				// attributes inside the tag are replaced too.
				return configXml.replaceFirst(configXml.substring(configXml.indexOf("<") + 1, configXml.indexOf(">")),
						"configuration");
			} else if (DeviceXmlType.INTERFACES.equals(deviceXmlType)) {
				return getInterfaceXmlData(deviceid);
			} else if (DeviceXmlType.HARDWARE_INVENTORY.equals(deviceXmlType)) {
				return getDeviceInventoryXmlData(deviceid, "hardware-inventory");
			} else if (DeviceXmlType.SOFTWARE_INVENTORY.equals(deviceXmlType)) {
				return getDeviceInventoryXmlData(deviceid, "software-inventory");
			} else if (DeviceXmlType.SYSTEM_INVENTORY.equals(deviceXmlType)) {
				String systemXml = getDeviceInventoryXmlData(deviceid, "system-information");
				return systemXml.replaceFirst(systemXml.substring(systemXml.indexOf("<") + 1, systemXml.indexOf(">")),
						"system-information");
			} else if (DeviceXmlType.LICENSE_INVENTORY.equals(deviceXmlType)) {
				return getDeviceInventoryXmlData(deviceid, "license-inventory");
			}
		} catch (Exception e) {
			logger.error("Error while getting device XML data " + e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the clubbed device XML from the device's XML map
	 */
	private String getClubbedDeviceXml(int deviceId) {

		HashMap<DeviceInventoryXMLType, String> deviceXMLMap = getDeviceXmlMap(deviceId);

		return deviceXMLMap.get(DeviceInventoryXMLType.DEVICE);

	}

	/**
	 * getMatchingContextIds method takes deviceid and returns a list of matching context for that deviceId
	 */
	public ArrayList<Integer> getMatchingContextIds(int deviceid, HashMap<Integer, String> contextMap, String contextParam)
			throws JMPException {
		try {
			String context = contextParam;
			if ((context == null) || (context.trim().equals("")) || (context.trim().equals("/"))) {
				context = "/device";
			}
			ArrayList<Integer> idsOfMatchingContext = new ArrayList<>();

			Collection<Node> matchnodes = new ArrayList<>();
			Document document = getClubbedXmlDocument(deviceid);
			NodeList nodelist = evalXpath(document, context);
			for (int i = 0; i < nodelist.getLength(); ++i) {
				matchnodes.add(nodelist.item(i));
			}

			if (matchnodes.size() == 0) {
				return new ArrayList<>();
			}

			for (Integer id : contextMap.keySet()) {
				String xpath = contextMap.get(id);
				if ((xpath == null) || (xpath.trim().equals("")) || (xpath.trim().equals("/"))) {
					xpath = "/device";
				}

				try {
					// to handle read any context
					if (xpath.equals("//")) {
						idsOfMatchingContext.add(id);
					} else {
						NodeList xpathrs = evalXpath(document, xpath);
						ArrayList<Node> tempnodes = new ArrayList<>();
						for (int i = 0; i < xpathrs.getLength(); ++i) {
							Node node = xpathrs.item(i);
							tempnodes.add(node);
						}
						// The containment test relies on node identity within the single document
						// parsed above, so both XPaths must run against the same document.
						if (tempnodes.containsAll(matchnodes)) {
							idsOfMatchingContext.add(id);
						}
					}
				} catch (Exception e) {
					this.logger.error("Failed to process " + xpath + " due to " + e.getMessage());
				}
			}

			logger.debug("Matching ids for context " + context + " :" + idsOfMatchingContext);
			return idsOfMatchingContext;
		} catch (Exception e) {
			throw new JMPException("Failed to get matching context ids", e);
		}
	}

	/**
	 * Applies the single-device matching to every device and keeps only the ids that match on all
	 * of them. The first device seeds the result and later ones intersect it. If any device's
	 * context selects no nodes, the whole call returns an empty list at once.
	 */
	public ArrayList<Integer> getMatchingContextIds(HashMap<Integer, String> devicecontextsMap,
			HashMap<Integer, String> contextMap) throws JMPException {

		try {

			ArrayList<Integer> resultantIdsLIst = new ArrayList<>();
			boolean isNotretained = true;

			// Iteration order of the HashMap does not affect the final intersection. It only
			// affects which device seeds the result and which early return is hit first.
			for (Integer deviceId : devicecontextsMap.keySet()) {

				String contexts = devicecontextsMap.get(deviceId);
				if ((contexts == null) || (contexts.isEmpty())) {
					contexts = "/device";
				}

				ArrayList<Integer> idsOfMatchingContext = new ArrayList<>();

				Document document = getClubbedXmlDocument(deviceId);

				boolean firsttime = true;
				Collection<Node> exclusiveNodes = new ArrayList<>();

				NodeList nodelist = evalXpath(document, contexts);
				for (int i = 0; i < nodelist.getLength(); ++i) {
					exclusiveNodes.add(nodelist.item(i));
				}
				if (exclusiveNodes.size() == 0) {
					return new ArrayList<>();
				}

				for (Integer id : contextMap.keySet()) {
					String xpath = contextMap.get(id);
					if ((xpath == null) || (xpath.trim().equals("")) || (xpath.trim().equals("/"))) {
						xpath = "/device";
					}
					try {
						// to handle read any context
						if (xpath.equals("//")) {
							idsOfMatchingContext.add(id);
						} else {
							NodeList xpathrs = evalXpath(document, xpath);
							ArrayList<Node> tempnodes = new ArrayList<>();
							for (int i = 0; i < xpathrs.getLength(); ++i) {
								Node node = xpathrs.item(i);
								tempnodes.add(node);
							}
							if (tempnodes.containsAll(exclusiveNodes)) {

								idsOfMatchingContext.add(id);
							}
						}
					} catch (Exception e) {
						this.logger.error("Failed to process " + xpath + " due to ", e);
					}

				}

				logger.debug("Matching ids for context " + contexts + " :" + idsOfMatchingContext);

				// Until the first device is processed the result list is empty, so retainAll there
				// would always leave it empty. The flag makes the first device add its ids
				// instead.
				if (!(isNotretained)) {
					resultantIdsLIst.retainAll(idsOfMatchingContext);
				} else {
					isNotretained = false;
					resultantIdsLIst.addAll(idsOfMatchingContext);
				}

			}

			return resultantIdsLIst;
		} catch (Exception e) {
			throw new JMPException("Failed to get matching context ids", e);
		}
	}
	
	/**
	 * Accepts exactly one clause per match: a field (modelNum or compstatus), an operator (=, !=,
	 * <>, LIKE or NOT LIKE, the last two case-insensitive) and the rest as the value. Anything
	 * else fails to match and the clause is dropped instead of being appended to the SQL.
	 */
	private static final Pattern FILTER_CLAUSE_PATTERN =
			Pattern.compile("^\\s*(modelNum|compstatus)\\s*(=|!=|<>|(?i:not\\s+like|like))\\s*(.*?)\\s*$");
	
	/**
	 * Strips one pair of surrounding single quotes and turns doubled quotes back into one, e.g.
	 * 'O''Neil' becomes O'Neil. A value that is not fully quoted, or is a lone quote, is returned
	 * unchanged.
	 */
	private static String unquoteFilterValue(String value)
	{
		if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
			return value.substring(1, value.length() - 1).replace("''", "'");
		}
		return value;
	}
	
	
	/**
	 * Builds the configuration, interface and inventory XML of a device, together with
	 * the combined device XML, keyed by their XML type.
	 */
	public java.util.HashMap<DeviceInventoryXMLType,String> getDeviceXmlMap(int deviceid) 
	{			
		HashMap<DeviceInventoryXMLType,String> devXMLMap = new HashMap<DeviceInventoryXMLType,String>(); 
		StringBuilder clubbedXml = new StringBuilder("<device>");															
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");		
		DeviceDO device = deviceMgr.getADeviceById(deviceid);
		clubbedXml.append("<name>"+device.getName()+"</name>");

		boolean isLsys = device.isLsysDevice();
		int lsysId = 0;
		String lsysDeviceName = null;
		// For a logical system, the lsys id is kept for its interface list. The config, inventory
		// and status lookups all use the hosting device id instead.
		if(isLsys)
		{
			lsysId = deviceid;
			deviceid =device.getHostingDeviceID(); // this is the device on which the lsys is 'deployed'
			lsysDeviceName = device.getDeviceName();
		}
		try 
		{						
			// Get the config element for the deviceid
			String  configXml = null;

			UniqueExternalID uuid = ConfigUtils.getCmpLogicalDeviceUuid(deviceid);
			LogicalDeviceProxyEntity ldp = ConfigUtils.getDeviceById(em, uuid);
			if( null != ldp )
			{
				DeviceRunningConfig runningConfig = ldp.getRunningConfig();
				
				if( null != runningConfig )
				{					
					try
					{
					 	// Config xml 
	                    configXml = new String(runningConfig.getRawXml(), "UTF-8");
	                    
	                    // remove newlines from xml
	                    configXml = configXml.replaceAll("\n","");
	                    
	                    // Replace the root element name with 'configuration'
	                    configXml = configXml.replaceFirst(configXml.substring(configXml.indexOf("<") + 1 , configXml.indexOf(">")), "configuration");
	                    
	                    if(isLsys)
	                    {
	                    	String config_xpath_string = "//configuration/logical-systems[name='"+lsysDeviceName+"']";                    	
	                    	
	                    	List xpaths = new ArrayList<String>();
	        				xpaths.add(config_xpath_string);
	        				Map map = extractXpathData(configXml, xpaths);
	        				// Uses only the first match of the logical-systems XPath. If there is
	        				// no match, get(0) throws, and the config and interface XML are both
	        				// skipped by the catch below.
	        				configXml = ((List<String>) map.get(config_xpath_string)).get(0);     
	        				configXml = configXml.replace("<logical-systems>", "<configuration>");
		        			configXml = configXml.replace("</logical-systems>", "</configuration>");
		        			// drop the logical system's name element
		        			configXml = configXml.replaceFirst("<name>[\\s\\S]*?</name>", "");

		        			// remove the \n from the xml
		        			configXml = configXml.replaceAll("\n","");
	                    }
	                    
	                        clubbedXml.append(configXml);
	                    devXMLMap.put(DeviceInventoryXMLType.CONFIGURATION,configXml);
	                    
	                    
	                    String interfaceXml =  new String(runningConfig.getInterfaceXml(), "UTF-8").replaceAll("\n","");              
	                            // filter interfaces for lsys                    	
	                            if(isLsys)
	                            {  
		                    	InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.lookup("InventoryManagerEJB");		         
		                    	Collection<PhysicalTerminationPoint> ptps = inventoryManager.getPtpsByDeviceId(lsysId); 		            						
		    			    		List<String> interfacesXpath = new ArrayList<String>();		    			    		    			    	    
		    			    		for(PhysicalTerminationPoint physicalTerminationPoint :ptps )
		    			    		{
		    			    			String interfaceName = physicalTerminationPoint.getName();		    			    		
		    			    			// Builds one XPath per interface assigned to the lsys.
		    			    			// Only those physical interfaces from the host's reply are
		    			    			// kept.
		    			    			interfacesXpath.add("//interface-information/physical-interface[name='"+interfaceName+"']");		    			        			    			
		    			    		}		    	
		    			    		Map<String,ArrayList<String>> map = extractXpathData(interfaceXml, interfacesXpath);		    			    		
		    			    		String lsysinterfaces = "";
		    	
		    			    		   for(String key: map.keySet())
		    				           {
		    				              String tmp = map.get(key).get(0);
		    				              lsysinterfaces = lsysinterfaces+tmp;	    				           
		    				           }
		    			    		   
		    			    		   // When no interfaces match, the interface XML becomes an
		    			    		   // empty string rather than an empty wrapper element.
		    			    		   if(!lsysinterfaces.isEmpty())
		    			    			   lsysinterfaces = "<interface-information>"+lsysinterfaces+"</interface-information>";
		    			    		   
		    			    		   interfaceXml=lsysinterfaces;
		                    		
	                            }

	                    interfaceXml = interfaceXml.replace("<rpc-reply>", "").replace("</rpc-reply>", "").replaceAll("\n","");                                                                                                                                               
	                    clubbedXml.append(interfaceXml);
	                    devXMLMap.put(DeviceInventoryXMLType.INTERFACES,interfaceXml);
					} 
					catch (Exception e)
					{
						logger.error("Error while preparing device XML data ",e);
					}
				}
			}		
						
			// Get the remaining inventory data of the device
			Query query = em.createNamedQuery("getAllInventory");
			query.setParameter("deviceId", deviceid);
			try
			{
				List<DeviceInventoryEntity> resultList = query.getResultList();
				if(resultList != null)
				{
					for(DeviceInventoryEntity deviceInventoryEntity:resultList)
					{
						try
						{
							
							// Hardware inventory belongs to the host chassis, so it is left out of
							// an lsys device's XML.
							if(deviceInventoryEntity.getRpcName().equals("hardware-inventory")&&isLsys)
							{
								continue;
							}
							String result = new String(deviceInventoryEntity.getInventoryXml(),"UTF-8");							
							result = result.replace("<rpc-reply>", "").replace("</rpc-reply>", "").replaceAll("\n","");                                
							if(deviceInventoryEntity.getRpcName().equals("system-information"))
							{
								// Replace the root element name with 'system-information'
								result = result.replaceFirst(result.substring(result.indexOf("<") + 1 , result.indexOf(">")),"system-information");
								
								if(isLsys) {
									// An lsys reports its own name as host-name in place of the
									// hosting device's name.
									result = result.replaceAll("(?<=<host-name>).*(?=</host-name>)", lsysDeviceName);
								}
							}
							// The per-type map keeps the XML before redundancy removal. Only the
							// combined device XML gets the reduced form.
							devXMLMap.put(DeviceInventoryXMLType.getDeviceInventoryXMLType(deviceInventoryEntity.getRpcName()),result);                                
							result = BaseXUtils.getRedundantRemovedXML(result);
							clubbedXml.append(result);
						}
						catch (UnsupportedEncodingException e)
						{
							logger.error("Error while encoding inventory xml, " + e.getMessage());
						}						
					}
				}	
			}
			catch(NoResultException e)
			{
				logger.error("Error while getting device XML data NoResultException : ",e);
			}
		} 
		catch (Exception e) 
		{					
			logger.error("Error while getting device XML data ",e);
		}		
		
		  // device inventory status 
        try
        {
          HashMap<String, String> pathStatusMap = getComponentPathStatusMapForDevice(deviceid);          
          clubbedXml.append(BaseXUtils.getInvetoryStatusXML(pathStatusMap));	        
  	        
        }
        catch (Exception e)
        {
	        logger.error("Error while getting device inventory status XML data ",e);
        }
		
		
        // The combined XML is always closed and stored, even when any of the steps above failed.
        // Failed parts are just missing from it.
        clubbedXml.append("</device>");                                 
		
		devXMLMap.put(DeviceInventoryXMLType.DEVICE,clubbedXml.toString());     
		
		
		
		return devXMLMap;		
	}
	
	
	/*
	 * helper method to get Clubbed Xml Document for the given device
	 */
	private Document getClubbedXmlDocument(int deviceid) throws ParserConfigurationException, SAXException, IOException
	{
		InventoryManager inventoryManager = (InventoryManager)JxServiceLocator.doLookup("cems/InventoryManagerEJB/remote");
		return XmlConfigUtils.constructDomIgnoreNameSpace(getClubbedDeviceXml(deviceid));
	}
	
	/*
	 * helper method to evaluate xpath and get node list corresponding to the evaluation
	 */
	private NodeList evalXpath(Document doc, String xpath) throws XPathExpressionException
	{		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xp = factory.newXPath();
		XPathExpression e;		
		e = xp.compile(xpath);
		// Evaluates against the document's first child node rather than the document itself.
		return (NodeList)e.evaluate(doc.getFirstChild(),XPathConstants.NODESET);                            		
	}
	
	
	/**
	 * Returns a list of device ids for a list of interface IP addresses.
	 */
	public List<Integer> getDeviceIdByInterfaceIpAddress(List<InterfaceIpAddress> intfAddrs) {
		Iterator<InterfaceIpAddress> it = intfAddrs.iterator();
		
		// Groups interface names by IP address. The LinkedHashMap keeps the first-seen order of
		// IPs, and the result list is emitted in that order.
		Map<String, List<String>> intfAddrsMap = new LinkedHashMap<String, List<String>>();
		String ipAddr = "";
		while(it.hasNext()){
			InterfaceIpAddress data = it.next();
			ipAddr = data.getIpAddr();
			
			List<String> infList = new LinkedList<String>();
			if(intfAddrsMap.containsKey(ipAddr)){
				infList = intfAddrsMap.get(ipAddr);
			}
			
			infList.add(data.getInterfaceName());
			intfAddrsMap.put(ipAddr, infList);
		}
		
		Set<String> ipAddrSet = intfAddrsMap.keySet();
		Query ctpQuery = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDeviceIdForIpAddr");
		ctpQuery.setParameter("ipAddrList", ipAddrSet);	
		
		List ctpResult = ctpQuery.getResultList();		
		Iterator ctpIt = ctpResult.iterator();
		
		Map<String,TreeMap<String,Integer>>  ctpMap = new HashMap<String,TreeMap<String,Integer>>();
		
		String ctpIpAddr="";
		String ctpIntfName ="";
		String ctpDeviceId = "";
						
		while(ctpIt.hasNext()){
			Object[] obj = (Object[])ctpIt.next();
			
			ctpIpAddr = (String) obj[0];
			ctpIntfName = (String) obj[1];
			ctpDeviceId = (String) obj[2];
			
			TreeMap<String, Integer> ctpMapData = new TreeMap<String, Integer>();
			
			if(ctpMap.containsKey(ctpIpAddr)){
				ctpMapData = ctpMap.get(ctpIpAddr);
			}
			
			// For each IP, maps interface name to device id. A later row with the same IP and
			// interface replaces the earlier one. The TreeMap keeps the names sorted, so firstKey
			// is the same every time.
			ctpMapData.put(ctpIntfName, Integer.parseInt(ctpDeviceId));
			ctpMap.put(ctpIpAddr, ctpMapData);
			
		}
		
		List<Integer> result = new LinkedList<Integer>();
		for(String ip: intfAddrsMap.keySet()){
			TreeMap<String, Integer> ctpData = ctpMap.get(ip);
			List<String> intFaceList = intfAddrsMap.get(ip);
			Iterator<String> intFaceListIt = intFaceList.iterator();			
			
			// The result is one entry per requested interface when the IP is known, but only one
			// -1 per IP when it is unknown. The result is therefore not always the same length as
			// intfAddrs. Codes used: -1 means no match, and 0 means a null interface name with
			// more than one candidate device.
			if(ctpData != null){
				String intFace = "";
				while(intFaceListIt.hasNext()){
					intFace = intFaceListIt.next();
					
					if(intFace != null && ctpData.containsKey(intFace)){
						result.add(ctpData.get(intFace));
					} else if(intFace != null && !ctpData.containsKey(intFace)){
						result.add(-1);
					} else if(intFace == null && ctpData.size() > 1){						
						result.add(0);
					} else if(intFace == null && ctpData.size() == 1){
						result.add(ctpData.get(ctpData.firstKey()));
					} else{
						// no mapping found
						result.add(-1);
					}										
				}
			} else{
				result.add(-1);
			}
		}
		
		return result;
	}
	
	
	public List<ElectroniclabelMOMetaDataEntityMO> getElabelMetaData(int id){
		List<ElectroniclabelMOMetaDataEntityMO> dataEntityMOs = null;
		
		try{
			ELabelItf eLabelItf = (ELabelItf)JxServiceLocator.lookup("cmp.sm.ELabelEJB");
			dataEntityMOs = eLabelItf.getElabelMetaData(id);
		} catch(Exception e){
			logger.error("Error while ffetching E-labels for the given request.",e);
		}
		
		return dataEntityMOs;
		
	}
	
	
	
	// getAllPhysicalInventoryModules already reads the modules with one native SQL query.
	public Collection<PhysicalInventoryModule> getAllPhysicalInventoryModulesThroughNativeSQL(PagingContext ctx) {
		return getAllPhysicalInventoryModules(ctx);
	}

	// The L2 circuit endpoints, with their VC ids, are kept by the L2 circuit bean.
	public Collection<Long> getAllVCIDByDeviceIds(Collection<Integer> deviceIds) {
		return ((net.jalnero.jmp.cems.l2Circuit.L2CircuitObjectManager) JxServiceLocator.lookup("L2CircuitObjectManagerEJB")).getAllVCIDByDeviceIds(deviceIds);
	}

	public Collection<PhysicalInventoryModule> getAllPhysicalInventoryModules(PagingContext ctx) {
		ArrayList<PhysicalInventoryModule> modules = new ArrayList<PhysicalInventoryModule>();
		
		DeviceManagerItf devMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		Collection<String> devs = devMgr.getAllDeviceIds();
		
		String sql = null;
		StringBuffer sqlQuery  = new StringBuffer();
		List<String> filterValues = new ArrayList<String>();
		// When there are no devices, no query is run and an empty list is returned.
		if (devs != null && devs.size() > 0) {
			// Builds ",id1,id2" and later drops the leading comma with substring(1). This is
			// reached only when devs is non-empty, so the IN list is never empty.
			String ids = "";
			
			for (String dev : devs) {
				ids = ids + "," + String.valueOf(dev);
			}
			
			// Each computed column takes one "/"-separated segment of eh.path. Chassis is segment
			// 2 and each sub-module level goes one segment deeper. For a path "x/Chassis/FPC 0/PIC
			// 1", chassis is "Chassis", moduleName is "FPC 0", subModule is "PIC 1", and the
			// deeper levels are empty. The column order here fixes the obj[] indexes used below
			// (13 is name, 14 is virtualChassisStatus, 15 and 16 are the vendor numbers).
			sqlQuery.append("select ld.id,substring(substring_index(eh.path,'/',2),length(substring_index(eh.path,'/',1))+2) as chassis, " +
					"substring(substring_index(eh.path,'/',3),length(substring_index(eh.path,'/',2))+2) as moduleName, " +
					"substring(substring_index(eh.path,'/',4),length(substring_index(eh.path,'/',3))+2) as subModule, " +
					"substring(substring_index(eh.path,'/',5),length(substring_index(eh.path,'/',4))+2) as subSubModule, " +
					"substring(substring_index(eh.path,'/',6),length(substring_index(eh.path,'/',5))+2) as subSubSubModule, " +
					"e.model,e.modelNumber,partNumber,e.revison,e.partSerialNumber,e.status,e.description,eh.name" + " as name," +
					"ld.virtualChassisStatus," +
					"e.VendorMaterialNumber," +
					"e.VendorPartNumber "+
					"from LogicalDevice ld,EquipmentHolder eh, " +
					"(select e.id,e.deviceId,e.installedModel as model,e.installedEquipmentObjectType as modelNumber,e.installedPartNumber as partNumber, " +
					"e.installedVersion as revison,e.installedSerialNumber as partSerialNumber,eai.status " +
					" as status,e.installedDescription as description," +
					"e.installedVendorMaterialNumber as VendorMaterialNumber," +
					"e.installedVendorPartNumber as VendorPartNumber "+
					"from Equipment e left join EquipmentAdditionalInfo eai " +
					" on  e.id=eai.equipment_id) e " +
					"where eh.expectedOrInstalledEquipment_id=e.id and ld.id=e.deviceId and ld.id in ("+ids.substring(1)+") ");
			
			if(ctx != null){
				if (ctx.getFilterCriteria() != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("compstatus", "e.status");
					map.put("modelNum", "e.modelNumber");
					String filterCriteria = null;
					String filterCriteriaStr = ctx.getFilterCriteria().toString();
					if (filterCriteriaStr.contains("modelNum") || filterCriteriaStr.contains("compstatus")) {
						// The criteria string is split on the literal text "and" with no word
						// boundary. Any "and" inside a value or field name also splits the clause,
						// and the pieces that no longer match the pattern are ignored.
						String[] filterCriteriaStrSplit = filterCriteriaStr.split("and");
						for (String i : filterCriteriaStrSplit) {
							if (i.contains("modelNum") || i.contains("compstatus")) {
								// Removes all opening and closing bracket characters so that a
								// clause wrapped in parentheses can still match the anchored
								// pattern.
								filterCriteria = i.replaceAll("[\\p{Ps}\\p{Pe}]", "");
								Matcher filterMatcher = FILTER_CLAUSE_PATTERN.matcher(filterCriteria);
								if (filterMatcher.matches()) {
									// Each accepted clause gets its own bind parameter,
									// filterValue0, filterValue1 and so on, numbered by the list
									// size. The loop after the query is built binds them in the
									// same order, so the two must stay in step.
									String paramName = "filterValue" + filterValues.size();
									// Collapses runs of whitespace so "not   like" is written to
									// the SQL as "not like".
									String operator = filterMatcher.group(2).replaceAll("\\s+", " ");
									// Only the column mapped from the matched field and the
									// matched operator go into the SQL text. The value itself is
									// always passed as a parameter.
									sqlQuery.append(" and " + map.get(filterMatcher.group(1)) + " " + operator + " :" + paramName);
									filterValues.add(unquoteFilterValue(filterMatcher.group(3)));
								}
							}
						}
					}
				}
			}
			sqlQuery.append(" order by eh.path");
			sql = sqlQuery.toString();
			
			logger.error(sql);
			
			Query query = em.createNativeQuery(sql);
			for (int index = 0; index < filterValues.size(); index++) {
				query.setParameter("filterValue" + index, filterValues.get(index));
			}
			List<Object[]> list = query.getResultList();
			
			for (Object[] obj : list) {
				PhysicalInventoryModule module = new PhysicalInventoryModule();
				module.setDeviceName(String.valueOf(obj[0]));
				/**
				 * Show Virtual chassis or Cluster where PIC component chassis is empty
				 * (PIC component chassis is missing) depending on virtual chassis status.
				 * PIC component chassis is empty for virtual chassis and clusters
				 * Use regex to check for PIC components chassis name
				 * if Pattern matches then check for virtual chassis status or displays PIC Chassis
				 * PIC Chassis Pattern [(name)-re#]
				 */
				String chassis = (String) obj[1];
				chassis = chassis.trim();
				// An empty chassis segment falls back to the holder name. "Multi Routing Engine"
				// is shown as "Cluster".
				if (chassis.equals("")) {
					if (((String)obj[13]).equals("Multi Routing Engine")) {
						chassis = "Cluster";
					}
					else {
						chassis = (String) obj[13];
					}
				}
				else {
					/**
					 * check for PIC components chassis name
					 * using regex, e.g. Chassis (name-re0)
					 */
					String namePattern = "^Chassis( \\((.+?)(-re[0-9])?\\))?$";
					// For "Chassis (name-re0)", group 2 is "name". A plain "Chassis" matches with
					// group 2 null, so the text is kept as is. A true virtual-chassis flag
					// overrides both with "Virtual Chassis".
					Matcher ptnMatcher = Pattern.compile(namePattern).matcher(chassis);
					boolean hasMatch = ptnMatcher.find();
					if (hasMatch) {
						Boolean isvirtualchassis = (Boolean) obj[14];
						if (isvirtualchassis != null && isvirtualchassis) {
							chassis = "Virtual Chassis";
						}
						else {
							String result = ptnMatcher.group(2);
							chassis = result == null ? chassis : result;
						}
					}
				}
				module.setChassis(chassis);
				
				module.setModule((String) obj[2]);
				module.setSubModule((String) obj[3]);
				module.setSubSubModule((String) obj[4]);
				module.setSubSubSubModule((String) obj[5]);
				module.setModel((String) obj[6]);
				module.setModelNum((String) obj[7]);
				module.setPartNum((String) obj[8]);
				module.setPartVersion((String) obj[9]);
				module.setSerialNum((String) obj[10]);
				module.setCompstatus((String) obj[11]);
				module.setDescription((String) obj[12]);
				module.setVendorMaterialNum((String) obj[15]);
				module.setVendorPartNum((String) obj[16]);
				modules.add(module);
			}
		}
		
		return modules;
	}

	@Override
	public AppInventoryReportData getReportData(ReportTypeDefinition definition, ApiContext ctx) throws Exception {	
		
		ReportDataManagerInterfaceImpl mgr = new ReportDataManagerInterfaceImpl(em);
		return mgr.getReportData(definition, ctx);
	}

	@Override
	public AssignDomainValidationReport validateObjectAssignment(
			DomainAssignInfo assignInfo) {
		// no validation
		return null;
	}


	@Override
	public void processAssignment(DomainAssignInfo assiginInfo, ApiContext apiCtx) throws JMPException {
		int destinationDomainId = assiginInfo.getDestinationDomainId();
		int deviceId = assiginInfo.getId();

		getDevicePartitionMgr().assignAllInventoriesToDomain(deviceId,destinationDomainId,apiCtx);
		
		// License usage rows store the device id as text in deviceName, so the id is converted to
		// a string before binding.
		em.createQuery("Update LicenseUsageSummaryEntity set domainId=:domainId where deviceName=:deviceId")
		.setParameter("domainId", assiginInfo.getDestinationDomainId())
		.setParameter("deviceId", Integer.toString(deviceId))
		.executeUpdate();
		
			
	}
	
	
	private DevicePartitionManager getDevicePartitionMgr()
	{
		return (DevicePartitionManager) JxServiceLocator.lookup("DevicePartitionManagerEJB");		
	}
	
	private Collection<EquipmentHolder> filterEquipmentHolder(Collection<EquipmentHolder> equipments, ApiContext apiContext, String filterString)
	{
		if (apiContext == null) {
			throw new JMPRuntimeException("Api context is not set");
		}
		
		Set<Integer> permittedDomains = null;
		try {
			// Any access mode other than FULL_ACCESS is narrowed to ASSOCIATION on the caller's
			// context, and this change stays on that context.
			if ((apiContext.getDomainCtx().getAccessMode() != DomainContext.AccessMode.FULL_ACCESS))
			{
				apiContext.getDomainCtx().setAccessMode(DomainContext.AccessMode.ASSOCIATION);
			}
			
			// When there is no domain tree and no valid user id, filtering is skipped and every
			// holder is returned.
			if ( ( apiContext.getAuthCtx().getDomainTree() == null ) 
					&& ( ACLUtilities.getUserId(apiContext) < 0 )) 
			{
				return equipments;
			}
			permittedDomains = DomainPermissionEvaluator.getUserAccessibleDomainsForQueryFiltering(apiContext, null);
		} catch (JMPException e)
		{
			logger.error("Failed to evaluate permission",e);
			return new ArrayList<EquipmentHolder>();
		}
		
		// When no domains are permitted, or the permission check fails, an empty list is returned.
		// Otherwise the original collection is filtered in place and returned.
		if ((permittedDomains == null) || (permittedDomains.size() == 0)) {
			return new ArrayList<EquipmentHolder>();
		}
		for(EquipmentHolder equipmentHolder :equipments)
		{
			filterEquipmentHolder( equipmentHolder, permittedDomains, filterString);			
		}
		
		
		return equipments;
	}
        
    /**
     * Prunes an equipment tree in place, children before parent. A child whose equipment is null
     * after its own pass is unlinked from this holder, so a subtree with nothing permitted or
     * matching disappears upward.
     */
    private void filterEquipmentHolder(EquipmentHolder holder, Set<Integer> permittedDomains, String filterString) {
        if (holder == null) {
            return;
        }
        if (holder.getContainedEquipment() != null) {
            Iterator<EquipmentHolder> containedEquipmentIter = holder.getContainedEquipment().iterator();
            while (containedEquipmentIter.hasNext()) {
                EquipmentHolder childHolder = containedEquipmentIter.next();
                // The recursion must run before the null check below, because the child's pass may
                // itself null out its equipment.
                filterEquipmentHolder(childHolder, permittedDomains, filterString);
                if (childHolder != null) {
                    if (childHolder.getExpectedOrInstalledEquipment() == null) {
                        containedEquipmentIter.remove();
                    }
                }
            }
        }
        // Read after the children were pruned, so the decision below sees the current state of
        // this holder.
        Equipment equipment = holder.getExpectedOrInstalledEquipment();
        // Equipment with no domain id is kept as is, whatever the domain set or filter says.
        if (equipment == null || equipment.getDomainId() == null) {
            return;
        }
        // only remove the equipment if it is not within the permitted domain
        // do not remove the containing equipments
        if (!permittedDomains.contains(equipment.getDomainId()) ||
            !isEmpty(filterString) && !isFilterMatched(getEquipmentValues(holder), filterString)) {
            // A non-permitted or non-matching node that still has kept children stays in the tree
            // as a path to them, marked by the appended suffix. Running this twice on the same
            // object appends the suffix twice.
            equipment.setName(equipment.getName() + "[READ-ONLY]");
            // Only a leaf loses its equipment; the caller's loop then removes the leaf holder.
            if (holder.getContainedEquipment() == null || holder.getContainedEquipment().isEmpty() ) {
                holder.setExpectedOrInstalledEquipment(null);
            }
        }
    }
    /**
     * Case-insensitive substring match against any value. A null or blank filter, or a null list,
     * never matches, so callers must check for an empty filter first if empty should mean "match
     * all".
     */
    private boolean isFilterMatched(List<String> list , String filterString){
        if(filterString != null && !filterString.trim().equals("") && list != null){
            for (String val : list) {
                if(val.toLowerCase().contains(filterString.toLowerCase())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Only null and "" count as empty; a blank string of spaces does not.
     */
    private boolean isEmpty(String str){
        if( str == null || str.equals("")) return true;
        return false;
    }
    /**
     * Collects the strings a filter is compared with. An EMPTY holder contributes only its own
     * name; otherwise its equipment must be non-null, and only non-empty installed attributes are
     * added.
     */
    private List<String> getEquipmentValues(EquipmentHolder equipmentHolder){
        List<String> list = new ArrayList<String>();
        if (equipmentHolder.getHolderState() == EquipmentHolder.HolderState.EMPTY) {
        	list.add(equipmentHolder.getName());
        } else {
        	Equipment equipment = equipmentHolder.getExpectedOrInstalledEquipment();
        	list.add(equipment.getName());
        	if(!isEmpty(equipment.getInstalledEquipmentObjectType())){
        		list.add(equipment.getInstalledEquipmentObjectType());
        	}
        	if(!isEmpty(equipment.getInstalledModel())){
        		list.add(equipment.getInstalledModel());
        	}
        	if(!isEmpty(equipment.getInstalledPartNumber())){
        		list.add(equipment.getInstalledPartNumber());
        	}
        	if(!isEmpty(equipment.getInstalledVendorPartNumber())){
        		list.add(equipment.getInstalledVendorPartNumber());
        	}
        	if(!isEmpty(equipment.getInstalledVendorMaterialNumber())){
        		list.add(equipment.getInstalledVendorMaterialNumber());
        	}
        	if(!isEmpty(equipment.getInstalledVersion())){
        		list.add(equipment.getInstalledVersion());
        	}
        	if(!isEmpty(equipment.getInstalledSerialNumber())){
        		list.add(equipment.getInstalledSerialNumber());
        	}
        	if(!isEmpty(equipment.getCompStatus())){
        		list.add(equipment.getCompStatus());
        	}
        	if(!isEmpty(equipment.getInstalledDescription())){
        		list.add(equipment.getInstalledDescription());
        	}
        }
    	return list;
    }
    
    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByMeId(int meId) {
        // Goes through the looked-up bean reference instead of this, so the _v2 call passes
        // through the container and its transaction and interceptor settings apply.
        return self.getAllEquipmentByMeId_v2(meId, new ApiContext());
    }
    
    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByMeId(int meId, String filterString) {
        return self.getAllEquipmentByMeId_v2(meId, filterString, null);
    }
    
    @Deprecated
    public Collection<EquipmentHolder> getAllEquipmentByDeviceId(int deviceId) {
        return self.getAllEquipmentByDeviceId_v2(deviceId, null);
    }
    
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String getConfigSyncTime(String name) {
        Query query = em.createNamedQuery("getConfigSyncTime");
        query.setParameter("name", name);
        try {
            return (String) query.getSingleResult();
        } catch(NoResultException e) {
            return null;
        }
    }

    @Cursor(
            entityClass = "net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity",
            queryName = "net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity.getAllEquipmentHolderEntities")
        public PagingResult<EquipmentHolder> getAllEquipmentHolders(PagingContext pc) {
        PagingResult<EquipmentHolder> results = new PagingResult<EquipmentHolder>();
        EntityManagerWrapper entityManagerWrapper = new EntityManagerWrapper(em);
        // Switches the caller's context to full access before the query, so domain restrictions
        // are not applied to this listing, and the change stays on the caller's context.
        pc.getDomainCtx().setAccessMode(DomainContext.AccessMode.FULL_ACCESS);
        List<EquipmentHolderEntity> ehs = entityManagerWrapper.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa" +
                ".EquipmentHolderEntity.getAllEquipmentHolderEntities", pc);

        results.setPagingContext(pc);
        for (EquipmentHolderEntity e : ehs) {
            EquipmentHolder equipmentHolder = new EquipmentHolder();
            // Null first argument: the holder is filled from the entity alone.
            populateEquipmentHolder(null,equipmentHolder, e);
            results.add(equipmentHolder);
        }

        return results;
    }
    
    /*
     * Return EquipmentHolders that are associated with list of DeviceDOs
     * AND that contain filterString
     */
    public List<EquipmentHolder> getFilteredEquipmentHoldersID(List<DeviceDO> deviceDOs, String filterString)
    {
    	List<EquipmentHolder> filteredEquipmentHolderList = new ArrayList<EquipmentHolder>();
        PagingResult<EquipmentHolder> results = new PagingResult<EquipmentHolder>();
        // Not paged: all holders are read and filtered in memory. Each holder must have installed
        // or expected equipment, or the device check dereferences null.
        Query query = em.createQuery("select eh from EquipmentHolderEntity eh");
        List<EquipmentHolderEntity> ehs = query.getResultList();
        List<Integer> deviceIds = new ArrayList<Integer>();
        for( DeviceDO deviceDO : deviceDOs )
        {
        	deviceIds.add(deviceDO.getId());
        }

        for (EquipmentHolderEntity e : ehs) {
           //If deviceId is one of the input deviceDOs
           if(deviceIds.contains(e.getExpectedOrInstalledEquipment().getDeviceId())) {
               EquipmentHolder equipmentHolder = new EquipmentHolder();
               populateEquipmentHolder(null, equipmentHolder, e);
               results.add(equipmentHolder);
           }
       }
        
        /*
         *  create path for filteredEquipmentHolders
         */
        // map of equipmentHolderId : equipmentHolder for equipmentHolders in result
        HashMap <Integer, EquipmentHolder> equipmentHolderMap = new HashMap <Integer, EquipmentHolder> ();
        
        // get all equipmentHolders that match filter
        for (EquipmentHolder equipmentHolder : results) {
        	// The map holds every holder of the devices, matched or not, so ancestors can be found
        	// by id.
        	equipmentHolderMap.put(equipmentHolder.getId(), equipmentHolder);
        	// A blank or null filter matches nothing here, so the result is then empty.
        	if ( isFilterMatched(getEquipmentValues(equipmentHolder), filterString )) {
        		filteredEquipmentHolderList.add( equipmentHolder );
            }
	    }
        
        /* 
         * recursively get the path for filtered equipmentHolders
         */
        
        // holding all the runtime equipmentHolders to avoid concurrency issue
        List <EquipmentHolder> filteredEquipmentHolderPathList = new ArrayList<EquipmentHolder> ();
        for (EquipmentHolder equipmentHolder : filteredEquipmentHolderList) {
        	// Ancestors go in a separate list because adding to the list being iterated would fail
        	// with a concurrent modification error.
        	getEquipmentHolderPath(equipmentHolderMap, equipmentHolder.getId(),filteredEquipmentHolderPathList);
        }
        // add all the filter path and filtered equipmentHolder
        filteredEquipmentHolderList.addAll(filteredEquipmentHolderPathList);

        return filteredEquipmentHolderList;
    }
    
    /*
     * recursive to get the parent path of filtered equipmentHolder
     * looping through all the path
     */
    private void getEquipmentHolderPath ( HashMap <Integer, EquipmentHolder> equipmentHolderMap, int equipmentHolderId, List<EquipmentHolder> filteredEquipmentHolderPathList ) {
    	// Walks belongTo links up to the root, adding each parent. A parent that is outside the
    	// map is added as null, and the next step then fails on it.
    	EquipmentHolder equipmentHolder = equipmentHolderMap.get(equipmentHolderId);
    	if  (equipmentHolder.getBelongTo() != null){
    		filteredEquipmentHolderPathList.add( equipmentHolderMap.get(equipmentHolder.getBelongTo().getId()));
    		getEquipmentHolderPath(equipmentHolderMap,equipmentHolder.getBelongTo().getId(), filteredEquipmentHolderPathList);
		}
    }

    @Cursor(
            entityClass = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity",
            queryName = "net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity" +
                        ".findInterfaceDataForAllDevicesWithoutOrder")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<DeviceInterfaceStatusDO> getPtpsForAllDevicesOrderFromUI(PagingContext ctx)
    throws Exception{
        // Reads from the view persistence unit, not the main one.
        EntityManagerWrapper qm = new EntityManagerWrapper(emv);        
        
        DeviceInterfaceStatusDO is  = null;        
        
        PagingResult<DeviceInterfaceStatusDO> results = new PagingResult<DeviceInterfaceStatusDO>();
        Map<String, PhysicalTerminationPoint> ptpMap = new HashMap<String, PhysicalTerminationPoint>();
        
        List<PTPViewEntity> ptps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.PTPViewEntity.findInterfaceDataForAllDevicesWithoutOrder", ctx);
       
        if (ptps != null)
        {
          for (PTPViewEntity ptp : ptps)
          {
            is = new DeviceInterfaceStatusDO();
            is.setId(ptp.getId());
            is.setName(ptp.getName());
            is.setDescription(ptp.getDescription());
            is.setDevice(ptp.getDeviceName());
            // The view returns the device id as text; a non-numeric value throws
            // NumberFormatException.
            is.setDevId(Integer.parseInt(ptp.getDeviceId()));
            is.setOperationStatus(ptp.getOperationStatus());
            is.setIpAddr(ptp.getIpAddr());
            is.setIpv6Addr(ptp.getIpv6Addr());
            is.setAdminStatus(ptp.getAdminStatus());
            is.setInterfaceIndex(ptp.getInterfaceIndex());
            is.setLinkLevelType(ptp.getLinkLevelType());
            is.setLinkType(ptp.getLinkType());
            is.setSpeed(ptp.getSpeed());
            is.setSpeedStr(ptp.getSpeedStr());
            is.setMtu(ptp.getMtu());
            is.setMtuStr(ptp.getMtuStr());
            is.setHardwarePhysicalAddress(ptp.getHardwarePhysicalAddress());
            is.setDomainId(ptp.getDomainId());
            // Domain name comes from the cache, not the query.
            is.setDomainName(DomainCache.getName(ptp.getDomainId()));
            results.add(is);
          }
        }
        
        return results;
    } 
    
    @Cursor(
            entityClass = "net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity",
            queryName = "net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity" +
            			".findInterfaceDataForAllDevicesWithoutOrder")
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public PagingResult<DeviceLogicalInterfaceDO> getCtpsForAllDevicesOrderFromUI(PagingContext ctx)
    throws Exception{
        EntityManagerWrapper qm = new EntityManagerWrapper(emv);
        DeviceLogicalInterfaceDO is  = null;        
        
        PagingResult<DeviceLogicalInterfaceDO> results = new PagingResult<DeviceLogicalInterfaceDO>();
	    List<CTPViewEntity> ctps = qm.executeNamedQuery("net.jalnero.jmp.cems.shared.jpa.view.CTPViewEntity.findInterfaceDataForAllDevicesWithoutOrder", ctx);
	    if (ctps != null)
	    {
	      for (CTPViewEntity ctp : ctps)
	      {
	        is = new DeviceLogicalInterfaceDO();
	        is.setId(ctp.getId());
	        is.setName(ctp.getName());
	        is.setDescription(ctp.getDescription());
	        is.setDevice(ctp.getDeviceName());
	        is.setDevId(ctp.getDeviceId());
	        is.setIpv4Address(ctp.getIpAddr());
	        is.setIpv6Address(ctp.getIpv6Addr());
	        is.setDomainId(ctp.getDomainId());
	        is.setDomainName(DomainCache.getName(ctp.getDomainId()));
	        is.setEncapsulation(ctp.getEncapsulation());
	        // VLAN id is optional; it stays unset when the view has none.
	        if(ctp.getVlanId() != null)
	          is.setVlanId(String.valueOf(ctp.getVlanId()));
	        results.add(is);
	      }
	    }
	    return results;
    } 
    
    /**
     * filter the ptp primarily based AD Device ID
     fpc number
     *
     * @return filtered ptps.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByADDeviceIdSDFPCNum(int devId, String fpcNum) {
        // Resolves the managed element of the device first; the ptp and ctp lookups below are
        // keyed by it.
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
            if (meEntity !=null && meEntity.getPtps()!=null){
            	ArrayList<Integer> ptpIds = new ArrayList<Integer>();
            	for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
            		ptpIds.add(ptpEntity.getId());
            	}
            	// CTPs for all PTPs of the element are fetched in one call, then looked up per PTP
            	// inside the loop.
            	Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap =
            		ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);               	
            	
                for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){            	
                    boolean found = false;

                    String name = ptpEntity.getName();
                    // Substring match on the PTP name, not an exact slot comparison: with fpcNum
                    // "1", names containing "10" or "11" also match. A null fpcNum throws.
                    if (name.indexOf(fpcNum) != -1) {
                        found = true;
                    }

                    if (found) {
                        PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
                        // Only PTPs that populate successfully are returned.
                        if (populatePhysicalTerminationPoint(ptp, ptpEntity,
	                			ctcPtpIdsMap.get(ptpEntity.getId()), null,
	                			null, null, false, true)) {
                        	ptps.add(ptp);
                        }
                    }
                }
            }
            return ptps;
        } catch(NoResultException e) {
            return null;
        }
    }

    /**
     * filter the ptp based on device id and cascade port
     *
     * @return filtered ptps.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByDeviceIdCascadePort(int devId, String cascadePort) {
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
            // Read before the null check below, so a missing element fails here rather than taking
            // the empty path.
            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (meEntity !=null &&meEntity.getPtps()!=null){         
            	ArrayList<Integer> ptpIds = new ArrayList<Integer>();
            	for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
            		ptpIds.add(ptpEntity.getId());
            	}
            	Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap =
            		ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);               	
            	
                for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
                    boolean found = false;
                    if (satellites != null) {
                        String name = ptpEntity.getName();
                        for (ChassisSatelliteEntity sateEntity : satellites){
                            Collection<ChassisSatelliteConnectivityEntity> connEntitys =
                                sateEntity.getSatelliteConnects();
                            for (ChassisSatelliteConnectivityEntity connEntity : connEntitys) {
                                String port = connEntity.getCascadePort();
                                // The cascade port must occur in the PTP name and equal the
                                // requested port exactly.
                                if (port != null &&  name.indexOf(port) != -1) {
                                    if (port.equals(cascadePort)) {
                                        found = true;
                                        // The first matching connection ends both loops; one match
                                        // is enough to keep the PTP.
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                    if (found) {
                        PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
                        if (populatePhysicalTerminationPoint(ptp, ptpEntity,
                			ctcPtpIdsMap.get(ptpEntity.getId()), null, null, null, false, false)) {
                        	ptps.add(ptp);
                        }
                    }
                }
            }
            return ptps;
        } catch(NoResultException e) {
            return null;
        }
    }

     /**
     * filter the ptp based on device id, fpc number, and cascade port
     *
     * @return filtered ptps.
     */
    public Collection<PhysicalTerminationPoint> getPtpsByDeviceIdSDFPCNumCascadePort(
        int devId, String cascadePort, String fpcNum){
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<PhysicalTerminationPoint> ptps = new ArrayList<PhysicalTerminationPoint>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);
            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (meEntity !=null && meEntity.getPtps()!=null){
            	ArrayList<Integer> ptpIds = new ArrayList<Integer>();
            	for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
            		ptpIds.add(ptpEntity.getId());
            	}
            	Map<Integer, List<ConnectionTerminationPointEntity>> ctcPtpIdsMap =
            		ConnectionTerminationPointEntity.findCtpsByPtpId(em, ptpIds);            	
                for (PhysicalTerminationPointEntity ptpEntity : meEntity.getPtps()){
                    boolean found = false;
                    if (satellites!= null) {
                        String name = ptpEntity.getName();
                        for (ChassisSatelliteEntity sateEntity : satellites){
                            String slotId = sateEntity.getSlotId();
                            Collection<ChassisSatelliteConnectivityEntity> connEntitys =
                                sateEntity.getSatelliteConnects();
                            for (ChassisSatelliteConnectivityEntity connEntity : connEntitys) {
                                String port = connEntity.getCascadePort();
                                // Besides the port rules, the satellite's slot must equal fpcNum;
                                // Objects.equals lets two nulls count as equal.
                                if (port != null && name.indexOf(port) != -1
                                    && port.equals(cascadePort) &&
                                    Objects.equals(fpcNum, slotId)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                    if (found) {
                        PhysicalTerminationPoint ptp = new PhysicalTerminationPoint();
                        if (populatePhysicalTerminationPoint(ptp, ptpEntity,
	                			ctcPtpIdsMap.get(ptpEntity.getId()), null,
	                			null, null, false, false)) {
                        	ptps.add(ptp);
                        }
                    }
                }
            }
            return ptps;
        } catch(NoResultException e) {
            return null;
        }
    }

    /**
     * return the group names of all satellites of the device
     *
     * @return satellite group names.
     */
    public Collection<String> getAllSUGsByDeviceId(int devId){
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<String> sugs = new ArrayList<String>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);

            // The element is used without a null check, so an unknown device fails here.
            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (satellites != null) {

                for (ChassisSatelliteEntity sateEntity : satellites){
                    // One entry per satellite, so group names can repeat.
                    sugs.add(sateEntity.getGroupName());
                }
            }
            return sugs;
        } catch(NoResultException e) {
            return null;
        }
    }

    /**
     * return the slot ids of all satellites of the device
     *
     * @return satellite slot ids.
     */
    public Collection<String> getAllSDFPCNumsByDeviceIdAndSug(int devId, String sugName){
        int meId = ManagedElementEntity.getMeId(em, devId);
        Collection<String> fpcNums = new ArrayList<String>();
        try {
            ManagedElementEntity meEntity = em.find(ManagedElementEntity.class, meId);

            Collection<ChassisSatelliteEntity> satellites = meEntity.getChassisSatellites();
            if (satellites != null) {

                for (ChassisSatelliteEntity sateEntity : satellites){
                    fpcNums.add(sateEntity.getSlotId());
                }
            }
            return fpcNums;
        } catch(NoResultException e) {
            return null;
        }
    }
    /**
     * get Distinct Device Ids for list of CTP ids
     */
    public List<String> getDistinctDeviceIdsByConnectionTerminationPointIds(List<Integer> ids){
    	// Id list is bound as a collection parameter; result elements are device ids as text.
    	Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.ConnectionTerminationPointEntity.getDistinctDeviceIdsForCtpList");
    	query.setParameter("ctpIdList", ids);
    	return query.getResultList();
    }
    
    /**
     * get Distinct Device Ids for list of PTP ids
     */    
    public List<String> getDistinctDeviceIdsByPhysicalTerminationPointIds(List<Integer> ids){
    	Query query = em.createNamedQuery("net.jalnero.jmp.cems.shared.jpa.PhysicalTerminationPointEntity.getDistinctDeviceIdsForPtpList");
    	query.setParameter("ptpIdList", ids);
    	return query.getResultList();
    	
    }
}
