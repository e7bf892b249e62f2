/*
 * Stateless session bean that stores, loads and changes service definitions, turning each stored
 * ServicePolicyEntity into a ServiceDefinition and back. Reads run each entity through a
 * type-specific ServiceDefinitionManagerInternal, looked up in ProvisioningServiceLocator by the
 * entity's definition type, and then add the MOID, image name and shared attributes (name, state,
 * users, templates, extensions). Writes run the other way: the type-specific manager builds a new
 * entity, this bean fills in the shared columns and persists it, either directly or through
 * EntityManagerWrapper when an ApiContextInterface is given. Standard definitions are imported
 * from an XML resource for each registered type manager, and published, unpublished and deprecated
 * states are stored as the numbers 1, 0 and 3. The last methods find which definitions and
 * services depend on a template, and filter published templates by the variables a service type
 * allows.
 */
package net.jalnero.jmp.provisioning.servicedefinition.ejb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.Remote;
import javax.ejb.Remove;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.configManager.ejb.TemplateAttributes;
import net.jalnero.jmp.cems.configManager.ejb.TemplateDeployDataItf;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.security.DuplicateUniqueKeyException;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefInfo;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefManager;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.provisioning.common.ExternalReference;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.TopologyPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceExtensionEntity;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReader;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReaderInterface;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;
import net.jalnero.jmp.provisioning.upgrade.ejb.AppUpgrade;
import net.jalnero.jmp.provisioning.user.User;
import net.jalnero.jmp.provisioning.util.XPathNodeListAdapter;
import net.jalnero.jmp.provisioning.util.gui.ProvisioningImages;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;
import net.jalnero.jmp.provisioning.util.state.MOStateHandler;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@Stateless(name = "ServiceDefinitionManagerEJB")
@Remote(ServiceDefinitionManager.class)
public class ServiceDefinitionManagerBean
    implements ServiceDefinitionManager {

    private static final Logger logger = Logger.getLogger("ServiceDefinitionManagerBean");
    /**
     * Folder and file name passed to every type manager's readServiceDefinition during
     * importStandardServiceDefinition to find its standard definitions.
     */
    public static final String DEFAULT_LOC = "/META-INF/resource/";
    public static final String DEFAULT_FILE_NAME = "StandardServiceDefinition.xml";

    /**
     * Used both as the named-query parameter name and as a SQL parameter name, so it must match
     * ":name" in the queries that use it.
     */
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";

    /**
     * Native SQL used only by the upgrade path of importStandardServiceDefinition. It rewrites
     * just the comments column of the row with the same name, so the other columns and the stored
     * identity stay as they are.
     */
    private static final String MODIFY_SD_DESC = "UPDATE ServicePolicy SET "
        + " comments = :comments" + " WHERE name = :name";

    /**
     * Container-managed persistence context for the "ProvisionDBUnit" unit. It is shared by every
     * query, persist and remove in this bean and is also wrapped by EntityManagerWrapper for paged
     * and context-aware calls.
     */
    @PersistenceContext(unitName = "ProvisionDBUnit")
    private EntityManager em;

    @Remove
    public void cleanUp() {
       
    }
    
    /**
     * Reads one page of definitions of the given type through the paged named query, and keeps
     * only the entities whose stored policy state equals state. Each kept entity is converted by
     * its type manager and then given its id, MOID, image and shared attributes.
     */
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity",
        queryName = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll_TypeFilter")
    public PagingResult<ServiceDefinition> getAllServiceDefinitionByStateAndType(PagingContext ctx,
        int state, String type)
        throws JMPException {
        PagingResult<ServiceDefinition> svcDefList = new PagingResult<ServiceDefinition>();
        // The caller's paging context travels back on the result, together with the items of this
        // page.
        svcDefList.setPagingContext(ctx);
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        // Raw map from the named parameter "type" to the requested definition type. The named
        // query expects exactly this key.
        HashMap namedParams = new HashMap();
        namedParams.put("type", type);
        List<ServicePolicyEntity> svcPolicyList;
        try {
            // Any failure of the query, whatever its type, is logged and rethrown as a
            // JMPException, so callers see only one kind of error.
            svcPolicyList = qm.executeNamedQuery(
                "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll_TypeFilter",
                namedParams, ctx);
        } catch (Exception e) {
            logger.error("Error in finding the service definitions in DB", e);
            throw new JMPException("Error in finding the service definitions in DB", e);
        }
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        for (ServicePolicyEntity p : svcPolicyList) {
            // The named query filters only by type. Only entities in the requested state are
            // returned. Filtering happens after
            // paging, so a page can hold fewer items than the page size.
            if (p.getPolicyState() == state) {
                // The locator is asked once for each entity, keyed by the type stored on that
                // entity. The converter returned decides how the type-specific parts of the
                // definition are built.
                ServiceDefinitionManagerInternal sMgr =
                    serviceLocator
                        .getService(ServiceDefinitionManagerInternal.class,
                            p.getServiceDefinitionType());
                ServiceDefinition sDef = sMgr.convert2ServiceDef(p);

                // The numeric id and the MOID are set after conversion. The MOID comes from
                // toMoid, for example "<entity class name>:42" for row 42.
                sDef.setId(p.getId());
                sDef.setMOID(toMoid(p));
                // set image name
                processImage(sDef);
                // Shared attributes are copied last, after the image has been chosen from the
                // converted endpoint and connectivity data.
                convertSDefCommonAttributes(p, sDef);
                svcDefList.add(sDef);
            }
        }
        return svcDefList;
    }

    /**
     * Sets the image name of the service definition from its type, endpoint type and topology.
     */
    private void processImage(ServiceDefinition sDef) {
        String sDefType = sDef.getServiceDefinitionType();
        // For ELINEMartini, only the first endpoint definition's enum name decides the image, so
        // at least one endpoint definition must be present. The mapping is: QINQRANGE or
        // DOT1QRANGE gives P2P_RANGE, QINQNORANGE gives P2P_ALL, DOT1QSINGLE or QINQSINGLE gives
        // P2P_SINGLE, and PORT_TO_PORT gives P2P_PORT. Any other name leaves the image unset.
        if (sDefType.equals("ELINEMartini")) {
            GeneralAccesspointDefinition sdefInstance =
                sDef.getAllEndpointDefinitions().iterator().next();
            if (sdefInstance.getTypeEnum().name().equals(
                "QINQRANGE") || sdefInstance.getTypeEnum().name().equals(
                "DOT1QRANGE")) {
                sDef.setImageName(ProvisioningImages.getImage("P2P_RANGE"));
            } else if (sdefInstance.getTypeEnum().name().equals("QINQNORANGE")) {
                sDef.setImageName(ProvisioningImages.getImage("P2P_ALL"));
            } else if (sdefInstance.getTypeEnum().name().equals("DOT1QSINGLE") ||
                sdefInstance.getTypeEnum().name().equals("QINQSINGLE")) {
                sDef.setImageName(ProvisioningImages.getImage("P2P_SINGLE"));
            } else if (sdefInstance.getTypeEnum().name().equals("PORT_TO_PORT")) {
                sDef.setImageName(ProvisioningImages.getImage("P2P_PORT"));
            }
        } else if (sDefType.equals("VPLS")) {
            setVPLSImageName(sDef);
        } else if (sDefType.equals("L3VPN")) {
            // For L3VPN, FULLMESH gives MP2MP_ALL and every other topology value, null included,
            // gives P2MP_ALL. Definition types other than the three checked here get no image.
            if (TopoTypeEnum.FULLMESH == sDef.getTopoType()) {
                sDef.setImageName(ProvisioningImages.getImage("MP2MP_ALL"));
            } else {
                sDef.setImageName(ProvisioningImages.getImage("P2MP_ALL"));
            }
        } 
    }
    
    protected void setVPLSImageName(ServiceDefinition sDef) {
        // Only the first endpoint definition decides the image
        GeneralAccesspointDefinition sdefInstance =
            sDef.getAllEndpointDefinitions().iterator().next();
        // The cast requires that a VPLS definition carry a VPLSServiceConnectivityDefinition. Only
        // BGP_FULL_MESH (MP2MP_*) and BGP_HUB_SPOKE (P2MP_*) choose an image in the branches
        // below, and any other topology leaves the image unset.
        VPLSServiceConnectivityTypeEnum topology =
            ((VPLSServiceConnectivityDefinition)sDef.getConnectivityDefinition()).getTypeEnum();
        // Names that contain RANGE, except QINQNORANGE, get the *_RANGE image. For example,
        // DOT1QRANGE with BGP_HUB_SPOKE gives P2MP_RANGE.
        if (sdefInstance.getTypeEnum().name().contains("RANGE") &&
            !sdefInstance.getTypeEnum().name().equals("QINQNORANGE")) {
            if (topology == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH) {
                sDef.setImageName(ProvisioningImages.getImage("MP2MP_RANGE"));
            } else if (topology == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE) {
                sDef.setImageName(ProvisioningImages.getImage("P2MP_RANGE"));
            }
        } else if (!sdefInstance.getTypeEnum().name().equals("QINQNORANGE") &&
            !sdefInstance.getTypeEnum().name().equals("ASYMMETRICALL")) {
            if (sdefInstance.getTypeEnum().name().contains("SINGLE")) {
                if (topology == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH) {
                    sDef.setImageName(ProvisioningImages.getImage("MP2MP_SINGLE"));
                } else if (topology == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE) {
                    sDef.setImageName(ProvisioningImages.getImage("P2MP_SINGLE"));
                }
            } else if (sdefInstance.getTypeEnum().name().equals("PORT_TO_PORT")) {
                if (topology == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH) {
                    sDef.setImageName(ProvisioningImages.getImage("MP2MP_PORT"));
                } else if (topology == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE) {
                    sDef.setImageName(ProvisioningImages.getImage("P2MP_PORT"));
                }
            }
        } else {
            // Only QINQNORANGE and ASYMMETRICALL reach this branch, and they get the *_ALL image,
            // for example MP2MP_ALL for BGP_FULL_MESH.
            if (topology == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH) {
                sDef.setImageName(ProvisioningImages.getImage("MP2MP_ALL"));
            } else if (topology == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE) {
                sDef.setImageName(ProvisioningImages.getImage("P2MP_ALL"));
            }
        }
    }

    /**
     * Unfiltered paged read over all stored definitions. It runs outside any container transaction
     * (NOT_SUPPORTED) and uses the same steps per entity as the state-and-type variant.
     */
    @Cursor(entityClass = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity",
        queryName = "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll")
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public PagingResult<ServiceDefinition> getAllServiceDefinition(PagingContext ctx)
        throws JMPException {
        PagingResult<ServiceDefinition> svcDefList = new PagingResult<ServiceDefinition>();
        EntityManagerWrapper qm = new EntityManagerWrapper(em);
        List<ServicePolicyEntity> svcPolicyList = null;
        try {
            svcPolicyList = qm.executeNamedQuery(
                "net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.findAll", ctx);
        } catch (Exception e) {
            logger.error("Error in finding the service definitions in DB", e);
            throw new JMPException("Error in finding the service definitions in DB", e);
        }
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        for (ServicePolicyEntity p : svcPolicyList) {
            ServiceDefinitionManagerInternal sMgr =
                serviceLocator
                    .getService(ServiceDefinitionManagerInternal.class,
                        p.getServiceDefinitionType());
            ServiceDefinition sDef = sMgr.convert2ServiceDef(p);
            sDef.setId(p.getId());
            sDef.setMOID(toMoid(p));
            // set image name
            processImage(sDef);
            convertSDefCommonAttributes(p, sDef);
            svcDefList.add(sDef);
        }
        return svcDefList;
    }
    
    /**
     * Builds the managed-object id as the entity's runtime class name, a colon and its id. Moid
     * parsers elsewhere in this bean take the text after the first colon as the row id.
     */
    public String toMoid(AbstractEntity entity) {
        return entity.getClass().getName() + ":" + entity.getId();
    }

    /**
     * Loads every stored definition without paging through the "allServiceDefinitions" named query
     * and applies the full conversion to each, so the list can be large.
     */
    public List<ServiceDefinition> getAllServiceDefinition()
        throws JMPException {
        List<ServicePolicyEntity> svcPolicyList = em.createNamedQuery("allServiceDefinitions").getResultList();
        List<ServiceDefinition> svcDefList = new ArrayList<ServiceDefinition>();
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        for (ServicePolicyEntity p : svcPolicyList) {
            ServiceDefinitionManagerInternal sMgr =
                serviceLocator
                    .getService(ServiceDefinitionManagerInternal.class,
                        p.getServiceDefinitionType());

            ServiceDefinition sDef = sMgr.convert2ServiceDef(p);
            convertSDefCommonAttributes(p, sDef);
            sDef.setId(p.getId());
            sDef.setMOID(toMoid(p));
            // set image name
            processImage(sDef);
            svcDefList.add(sDef);
        }

        return svcDefList;
    }
    
    @Override
    public int getNumOfServiceDefinition() throws JMPException {
        List<ServicePolicyEntity> svcPolicyList = em.createNamedQuery("allServiceDefinitions").getResultList();
        return svcPolicyList.size();
    }

    /**
     * Returns null when no row has the id. Unlike the list methods it makes no numeric setId call,
     * and the string id is set only by convertSDefCommonAttributes.
     */
    @Override
    public ServiceDefinition findServiceDefinitionById(String id)
        throws JMPException {
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        // The id must be a decimal integer string, because findSvcDefnById parses it with
        // Integer.parseInt and a NumberFormatException otherwise reaches the caller.
        ServicePolicyEntity defn = findSvcDefnById(id);
        if (null != defn) {
            ServiceDefinitionManagerInternal sMgr =
                serviceLocator
                    .getService(ServiceDefinitionManagerInternal.class,
                        defn.getServiceDefinitionType());
            ServiceDefinition sDef = sMgr.convert2ServiceDef(defn);
            sDef.setMOID(toMoid(defn));
            // set image name
            processImage(sDef);
            convertSDefCommonAttributes(defn, sDef);
            return sDef;
        }
        return null;
    }

    @Override
    public ServiceDefinition findServiceDefinitionByName(String name)
        throws JMPException {
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        // When several rows match the name, the first row in query order is used.
        ServicePolicyEntity defn = findSvcDefnByName(name);
        if (null != defn) {
            ServiceDefinitionManagerInternal sMgr =
                serviceLocator
                    .getService(ServiceDefinitionManagerInternal.class,
                        defn.getServiceDefinitionType());
            ServiceDefinition sDef = sMgr.convert2ServiceDef(defn);
            sDef.setMOID(toMoid(defn));
            // set image name
            processImage(sDef);
            convertSDefCommonAttributes(defn, sDef);
            return sDef;
        }
        return null;
    }

    /**
     * Seeds the standard definitions for every registered type manager. Each manager either
     * supplies an XML document, whose elements are parsed and stored, or supplies a ready list
     * through populateServiceDefinition. curTO and newTO, when both are given, limit the XML path
     * to an upgrade of an existing installation.
     */
    @Override
    public void importStandardServiceDefinition(AppVersionInfoTO curTO, AppVersionInfoTO newTO)
        throws JMPException {
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        Collection<ServiceDefinitionManagerInternal> serviceList =
            serviceLocator.getAllService(ServiceDefinitionManagerInternal.class);
        for (ServiceDefinitionManagerInternal aServiceList : serviceList) {
            // Null entries in the locator's collection are skipped instead of failing the import.
            if (aServiceList != null) {
                Document doc = null;
                try {
                    doc =
                        aServiceList.readServiceDefinition(DEFAULT_LOC, DEFAULT_FILE_NAME);
                } catch (IOException e) {
                    logger.error("Error in reading the predefined service definition file", e);
                    throw new JMPException(
                        "Error in reading the predefined service definition file", e);
                } catch (SAXException e) {
                    logger.error("Error in parsing the predefined service definition file", e);
                    throw new JMPException(
                        "Error in parsing the predefined service definition file", e);
                } catch (ParserConfigurationException e) {
                    logger.error("Error in parsing the predefined service definition file", e);
                    throw new JMPException(
                        "Error in parsing the predefined service definition file", e);
                }
                // A null document means the manager has no XML resource. Its programmatic
                // definitions are then stored one by one with no version check, and a null list
                // simply skips the manager.
                if ( null == doc ) {
					List<ServiceDefinition> sdList = aServiceList.populateServiceDefinition();
					if ( null == sdList ) {
						continue;
					}
					Iterator<ServiceDefinition> iter = sdList.iterator();
					while ( iter.hasNext() ) {						
						ServiceDefinition sd = iter.next();
						updateServiceDefinition(sd);						
					}
					continue;
				}
            
                // Each /ServiceDefinitions/ServiceDefinition element carries the attributes name,
                // description and State, and a child ServiceDefinitionData whose text is the
                // serialized body passed to the type manager.
                XPath xpath = XPathFactory.newInstance().newXPath();
                try {
                    NodeList nodes =
                        (NodeList)xpath.evaluate("/ServiceDefinitions/ServiceDefinition", doc,
                            XPathConstants.NODESET);
                    Iterable<Element> eleList = XPathNodeListAdapter.iterator(nodes);
                    for (Element el : eleList) {
                        NodeList nList =
                            (NodeList)xpath.evaluate("./ServiceDefinitionData", el,
                                XPathConstants.NODESET);
                        // Only the first ServiceDefinitionData child is read. If it is missing,
                        // item(0) is null and the resulting exception is wrapped by the catch at
                        // the end of this loop.
                        Node n = nList.item(0);
                        String sData = n.getTextContent();

                        // The text is turned back into UTF-8 bytes because
                        // parseServiceDefinitionValue reads from a stream, not from a string.
                        InputStream in = new ByteArrayInputStream(sData.getBytes("UTF-8"));

                        ServiceDefinition sDef = aServiceList.parseServiceDefinitionValue(in);
                        String policyName = el.getAttribute("name");
                        sDef.setName(policyName);
                        sDef.setCreatedTime(new Date());
                        sDef.setIsStandard(true);
                        sDef.setDescription(el.getAttribute("description"));
                        // A missing State attribute comes back from DOM as the empty string and
                        // defaults to 1, the published state. Any other value is parsed as an
                        // integer, so a non-numeric value aborts the import through the outer
                        // catch.
                        if (el.getAttribute("State").equals("")) {
                            sDef.setState(1);
                        } else {
                            sDef.setState(new Integer(el.getAttribute("State")));
                        }
                        // update the service definitions
                        if (curTO != null && newTO != null) {
                            String curVer = curTO.getAppVersion();
                            String newVer = newTO.getAppVersion();
                            if ((curVer.equals(AppUpgrade.PROVISIONING_VER_1_0) ||
                                curVer.equals(AppUpgrade.PROVISIONING_VER_1_1)) &&
                                newVer.compareTo(AppUpgrade.PROVISIONING_VER_1_2) >= 0) {
                                Query getSDByName = em.createNamedQuery("ServicePolicy.findBy.name");
                                getSDByName.setParameter(NAME, sDef.getName());
                                List<ServicePolicyEntity> result = getSDByName.getResultList();
                                // An existing definition with the same name only has its
                                // description refreshed by native SQL, and continue skips the full
                                // insert. An unknown name falls through and is inserted as a new
                                // standard definition.
                                if (null != result && result.size() > 0) {
                                    logger.info("performing service definition upgrade");
                                    Query updateSD =
                                        em.createNativeQuery(MODIFY_SD_DESC);
                                    updateSD.setParameter("comments", sDef.getDescription());
                                    updateSD.setParameter(NAME, sDef.getName());
                                    updateSD.executeUpdate();
                                    continue;
                                }
                                updateServiceDefinition(sDef);
                            }
                        } else {
                            updateServiceDefinition(sDef);
                        }
                    }
                } catch (Exception e) {
                    // Every failure inside the element loop, including a JMPException from
                    // updateServiceDefinition, is rewrapped with the parsing message and stops the
                    // import for all remaining managers.
                    logger.error("Error in parsing the predefined service definition file", e);
                    throw new JMPException(
                        "Error in parsing the predefined service definition file", e);
                }
            }
        }
    }

    /**
     * Looks up the type manager once for sDefType and then filters the full definition list in
     * memory by exact type equality, so sDefType must not be null. These results get shared
     * attributes but no numeric id, MOID or image.
     */
    public List<ServiceDefinition> getServiceDefinitionByType(String sDefType)
        throws JMPException {
        List<ServicePolicyEntity> svcPolicyList =
            em.createNamedQuery("allServiceDefinitions").getResultList();
        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        ServiceDefinitionManagerInternal sMgr =
            serviceLocator.getService(
                ServiceDefinitionManagerInternal.class, sDefType);
        List<ServiceDefinition> svcDefList = new ArrayList<ServiceDefinition>();
        for (ServicePolicyEntity p : svcPolicyList) {
            if ((sDefType.equals(p.getServiceDefinitionType()))) {
                ServiceDefinition sDef = sMgr.convert2ServiceDef(p);
                convertSDefCommonAttributes(p, sDef);
                svcDefList.add(sDef);
            }
        }
        return svcDefList;
    }

    /**
     * Copies the columns shared by all definition types onto the converted definition. A failure
     * anywhere in the try block is only logged and the rest of that block is skipped, while
     * templates and extensions are still processed after it.
     */
    private void convertSDefCommonAttributes(ServicePolicyEntity p, ServiceDefinition sDef) {
        try {
            sDef.setName(p.getName());
            sDef.setState(p.getPolicyState());
            sDef.setDescription(p.getComments());
            sDef.setID(Integer.toString(p.getId()));

            // Creator and last modifier are created by reflection through this bean's own class
            // loader, so User must have a public no-argument constructor. If it does not, the
            // catch below skips the remaining setters.
            User creator =
                (User)this.getClass().getClassLoader()
                    .loadClass(User.class.getCanonicalName()).newInstance();
            creator.setName(p.getCreatorName());
            sDef.setCreatedBy(creator);

            User lastModifier =
                (User)this.getClass().getClassLoader()
                    .loadClass(User.class.getCanonicalName()).newInstance();
            lastModifier.setName(p.getLastModifierName());

            sDef.setLastModifiedBy(lastModifier);
            sDef.setCreatedTime(p.getCreateTime());
            // The stored creation timestamp is also used for the last-modified time shown on the
            // definition.
            sDef.setLastModifiedTime(p.getCreateTime());
            sDef.setState(p.getPolicyState());
            sDef.setIsStandard(p.getIsStandardDef());
        } catch (Exception e) {
            logger.error(this, e);
        }
        processDefinitionTemplates(p, sDef);
        // Every call replaces the definition's extensions with new ServiceExtension objects that
        // carry only a name and an extension type, one per extension entity.
        List<ServiceExtensionEntity> extensionEntityList = p.getServiceExtensions();
        List<ServiceExtension> extensionList = new ArrayList<ServiceExtension>();
        for (ServiceExtensionEntity extensionEntity : extensionEntityList) {
            ServiceExtension extension = new ServiceExtension();
            extension.setName(extensionEntity.getName());
            extension.setExtensionType(extensionEntity.getExtensionType());
            extensionList.add(extension);
        }
        sDef.setServiceExtensions(extensionList);
    }

    /**
     * Copies template references from the entity when there are any. A null or empty collection
     * leaves whatever templates the type converter already set on the definition.
     */
    private void processDefinitionTemplates(ServicePolicyEntity p, ServiceDefinition sDef) {
        Collection<ExtReferenceEntity> templates = p.getTemplates();
        if (templates != null && templates.size() > 0) {
            ArrayList<ExternalReference> defTemplates = new ArrayList<ExternalReference>();
            Iterator<ExtReferenceEntity> iter = templates.iterator();
            while (iter.hasNext()) {
                ExtReferenceEntity template = iter.next();
                ExternalReference defTemplate =
                    new ExternalReference(template.getName(), template.getExtRefUUID());
                defTemplates.add(defTemplate);
            }
            sDef.setTemplates(defTemplates);
        }
    }

    /**
     * A null context makes the two-argument overload persist directly on the EntityManager instead
     * of through EntityManagerWrapper.
     */
    public void updateServiceDefinition(ServiceDefinition sDef)
        throws JMPException {
        updateServiceDefinition(sDef, null);
    }

    /**
     * Does nothing at present.
     * 
     * @param p
     */
    private void setMetaState(ServicePolicyEntity p) {
    }

    /**
     * Builds a fresh entity through the type manager and fills in the shared columns, with both
     * creation and modification time set to now. It then resolves extensions by name and persists
     * the result. A name clash on persist becomes a DuplicateUniqueKeyException.
     */
    public void updateServiceDefinition(ServiceDefinition sDef, ApiContextInterface apiCtx)
        throws JMPException {

        ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        ServiceDefinitionManagerInternal sMgr =
            serviceLocator.getService(
                ServiceDefinitionManagerInternal.class, sDef.getServiceDefinitionType());
        ServicePolicyEntity sp = sMgr.updateServiceDefinition(sDef);
        sp.setName(sDef.getName());
        sp.setComments(sDef.getDescription());
        // The state is narrowed to a byte, so values outside -128..127 wrap around. For example,
        // 300 is stored as 44.
        sp.setPolicyState((byte)sDef.getState());
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        sp.setCreateTime(ts);
        sp.setLastModTime(ts);
        sp.setIsStandardDef(sDef.getIsStandard());
        processEntityTemplates(sDef, sp);
        List<ServiceExtension> extensions = sDef.getServiceExtensions();
        List<ServiceExtensionEntity> extensionEntitys = new ArrayList<ServiceExtensionEntity>();
        for (ServiceExtension ext : extensions) {
            // Extensions are reused by name. No match creates and persists a new
            // ServiceExtensionEntity, exactly one match reuses it, and more than one match aborts
            // with a JMPException before anything is persisted.
            Query q = em.createNamedQuery("ServiceExtension.findBy.name");
            q.setParameter(NAME, ext.getName());
            List<ServiceExtensionEntity> sExtEntityList = q.getResultList();
            ServiceExtensionEntity extEntity = null;
            if (sExtEntityList.size() == 0) {
                extEntity = new ServiceExtensionEntity();
                extEntity.setExtensionType(ext.getExtensionType());
                extEntity.setName(ext.getName());
                em.persist(extEntity);
            } else if (sExtEntityList.size() == 1) {
                extEntity = sExtEntityList.get(0);
            } else {
                throw new JMPException("Duplicated service extension name " + ext.getName());
            }
            extensionEntitys.add(extEntity);
        }
        sp.setServiceExtensions(extensionEntitys);
        User user = sDef.getCreatedBy();
        // Without a creator the name "super" is stored. The same name goes into both the creator
        // and the last-modifier columns.
        String userName = user != null ? user.getName() : "super";
        sp.setCreatorName(userName);
        sp.setLastModifierName(userName);
        try {
            // Persist is followed by merge in both branches. With an api context both calls go
            // through EntityManagerWrapper, which also receives the context.
            if (null != apiCtx) {
                EntityManagerWrapper emWrapper = new EntityManagerWrapper(em);
                emWrapper.persist(sp, apiCtx);
                setMetaState(sp);
                emWrapper.merge(sp, apiCtx);
            } else {
                em.persist(sp);
                setMetaState(sp);
                em.merge(sp);
            }
        } catch (EntityExistsException e) {
            logger.error("Duplicated service definition name " + sp.getName());
            // The message joins the localized duplicate-definition text and the string form of the
            // exception's cause's cause with a "$" separator.
            throw new DuplicateUniqueKeyException(MessageCode.getMessage(
                ProvMessageCode.ERR_PROV_DUPLICATE_SERVICE_DEFINITION, new Object[]{sp.getName()}) + "$" +
                e.getCause().getCause().toString());
        }
    }
    
    /*
     * This API updates an existing policy and keeps its original creation time stamp
     */
    
    public void modifyServiceDefinition(ServiceDefinition sDef) throws JMPException
    {
    	
    	// Replaces a stored definition in place. A new entity is built from sDef, the identity,
    	// version and creation time of the row found by parsing sDef.getID() as an integer are
    	// copied onto it, and the old child policies are removed. The final merge then writes the
    	// new state onto that same row instead of inserting a new one.
    	ProvisioningServiceLocator serviceLocator = ProvisioningServiceLocator.getInstance();
        ServiceDefinitionManagerInternal sMgr =
            serviceLocator.getService(
                ServiceDefinitionManagerInternal.class, sDef.getServiceDefinitionType());
        
        //Retrieve the existing policy , update the policy fields in database 
        ServicePolicyEntity oldDef = em.find(ServicePolicyEntity.class, Integer.parseInt(sDef.getID()));
        
        //Create the new ServicePolicyEntity
        ServicePolicyEntity newDef = sMgr.updateServiceDefinition(sDef);
        newDef.setName(sDef.getName());
        newDef.setComments(sDef.getDescription());
        newDef.setPolicyState((byte)sDef.getState());
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // Keeps the original creation time and stamps only the modification time with the current
        // time.
        newDef.setCreateTime(oldDef.getCreateTime()); //Use the old create time
        newDef.setLastModTime(ts);
        // Update Policy Templates
        processEntityTemplates(sDef, newDef);
        
        //Update user info
        User user = sDef.getLastModifiedBy();
        // The last modifier must be set on the definition, and its name is written to both the
        // creator and the last-modifier columns.
        String userName = user.getName();
        newDef.setCreatorName(userName);
        newDef.setLastModifierName(userName);  
        
        //Set the identity of new def
        newDef.setId(oldDef.getId());
        // Copying the version along with the id lets the merge match the row found above rather
        // than treating newDef as a different entity.
        newDef.setVersion(oldDef.getVersion());
        
        //Set meta-data state
        setMetaState(newDef);
        
        //Delete old connectivity policy, uni policy and topo policy explicitly
        //By removing those old policies, there won't be any leftover.
        ConnectivityPolicyEntity conn = oldDef.getConnPolicy();
        // The old connectivity policy is required, while the topology policy is optional and
        // checked for null. Each child's back-reference to the service policy is cleared before it
        // is removed.
        conn.setSvcPolicy(null);
        em.remove(conn);  
        TopologyPolicyEntity topo = oldDef.getTopoPolicy();
        if ( topo != null ) {            
              topo.setSvcPolicy(null);
        	  em.remove(topo);
        }
                
        // Every old UNI policy is detached and removed, so only the UNI policies built into newDef
        // remain after the merge.
        Collection<UniPolicyEntity> uniEntity = oldDef.getUnipolicies();       
        for ( UniPolicyEntity uni : uniEntity ) {
        	uni.setServicepolicy(null);
        	em.remove(uni);
        }
                
        // Merge runs last, after the old children are scheduled for removal, so the merged state
        // carries only the new connectivity, topology and UNI policies.
        em.merge(newDef);
    	
    }

    /**
     * Builds a new ExtReferenceEntity for each template reference on the definition. A null or
     * empty list leaves the entity's templates as the type manager set them.
     */
    private void processEntityTemplates(ServiceDefinition sDef, ServicePolicyEntity sp) {
        List<ExternalReference> templates = sDef.getTemplates();
        if (templates != null && templates.size() > 0) {
            ArrayList<ExtReferenceEntity> templateEntities = new ArrayList<ExtReferenceEntity>();
            for (ExternalReference template : templates) {
                ExtReferenceEntity templateEntity = new ExtReferenceEntity();
                templateEntity.setExtRefUUID(template.getExtRefUUID());
                templateEntity.setName(template.getName());
                templateEntities.add(templateEntity);
            }
            sp.setTemplates(templateEntities);
        }
    }

    /**
     * Returns the first row for the parsed integer id, or null when the query finds none.
     */
    private ServicePolicyEntity findSvcDefnById(String id) {
        Query query = em.createNamedQuery("ServicePolicy.findBy.id");
        query.setParameter("id", Integer.parseInt(id));
        List<ServicePolicyEntity> result = query.getResultList();
        if (null != result && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Returns the first row with the given name, or null when none exists.
     */
    private ServicePolicyEntity findSvcDefnByName(String name) {
        Query query = em.createNamedQuery("ServicePolicy.findBy.name");
        query.setParameter(NAME, name);
        List<ServicePolicyEntity> result = query.getResultList();
        if (null != result && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public void updateServiceDefinitionState(String id, int policyState)
        throws JMPException {
        // The id must refer to an existing row, since the found entity is used without a null
        // check. The new state is narrowed to a byte before it is stored.
        ServicePolicyEntity pol = em.find(ServicePolicyEntity.class, Integer.parseInt(id));
        pol.setPolicyState((byte)policyState);
        setMetaState(pol);
        em.persist(pol);
    }
    
    public void updateServiceDefinitionState(String id, int policyState, ApiContextInterface apiCtx)
            throws JMPException {
        ServicePolicyEntity pol = em.find(ServicePolicyEntity.class, Integer.parseInt(id));
        pol.setPolicyState((byte)policyState);
        EntityManagerWrapper emWrapper = new EntityManagerWrapper(em); 
        setMetaState(pol);
        // Same as the overload without a context, except that the persist goes through
        // EntityManagerWrapper with apiCtx.
        emWrapper.persist(pol, apiCtx);
    }

    public boolean deleteServiceDefinitionById(String id)
        throws JMPException {
        // Returns true whenever remove returns without throwing. A failure reaches the caller as
        // an exception rather than false.
        ServicePolicyEntity pol = em.find(ServicePolicyEntity.class, Integer.parseInt(id));
        em.remove(pol);
        return true;
    }

    public void publishServiceDefinitionById(String id, ApiContextInterface apiCtx) throws JMPException {
        // State 1 is the published state and the default for imported
        // definitions.
        updateServiceDefinitionState(id, 1, apiCtx);
    }

    public void deprecateServiceDefinitionById(String id, ApiContextInterface apiCtx) throws JMPException {
        // Deprecation is stored as state 3.
        updateServiceDefinitionState(id, 3, apiCtx);

    }

    public void unpublishServiceDefinitionById(String id, ApiContextInterface apiCtx) throws JMPException {
        // Unpublishing is stored as state 0.
        updateServiceDefinitionState(id, 0, apiCtx);

    }

    public boolean deleteServiceDefinitionById(String id, ApiContextInterface apiCtx)
            throws JMPException {
        // Context-aware delete. The removal goes through EntityManagerWrapper so that apiCtx
        // accompanies it, and the result is true whenever no exception is thrown.
        ServicePolicyEntity pol = em.find(ServicePolicyEntity.class, Integer.parseInt(id));
        EntityManagerWrapper emWrapper = new EntityManagerWrapper(em); 
        emWrapper.remove(pol, apiCtx);
        return true;
    }

    /**
     * Returns the raw rows of the state-count named query unchanged, and any query failure is
     * rethrown as it is.
     */
    @NotifyOnChange(value="net.jalnero.jmp.provisioning.common.ServiceDefinition")
    public List getAllServiceDefinitionsStateCountStatistics(ApiContext apictx) throws Exception{
        
        try {
            Query query = em.createNamedQuery("net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity.stats_count_by_state");            
            return query.getResultList();
        } catch (Exception e) {
            throw e;
        }
    }
    
    public Collection<MOStateInfo> getMOStates(String moid) {
        // Builds a state handler from this bean's EntityManager and the moid, and returns the
        // managed-object states that handler reports.
        return MOStateHandler.createMOHandler(em, moid).getManagedObjectStates();
    }

    /**
     * serviceType only decides whether anything is returned. A null or empty type gives null, and
     * any other string gives the same set of advanced parameters read by DynamicParameterReader.
     */
    public BeanDefinition getAdvancedParams(String serviceType) {
        BeanDefinition advParamBeanDefn = null;
        if (serviceType != null && !serviceType.isEmpty()) {
            DynamicParameterReaderInterface advParmRdr = new DynamicParameterReader();
            advParamBeanDefn = advParmRdr.getAllAdvancedParametersAsBeanDefinition();
        }
        return advParamBeanDefn;
    }
    
    @Override
    public List getServiceDefinitionBasedOnSpecificServiceTemplateDefinition(String moid)
    {            
    	// Takes the text after the first colon as the template row id, for example "<class>:15"
    	// gives 15. Without a colon indexOf returns -1 and the whole string is used.
    	int idx = moid.indexOf(":");
    	String id = moid.substring(idx+1, moid.length());    	
    	// only a numeric row id may go into the query text
    	String queryString = "select sp.id from ServicePolicyEntity sp, in (sp.templateDefs) ref  where ref.extRefUUID.rowId = " + Long.parseLong(id.trim());
        Query query = em.createQuery(queryString);
                
        List result = query.getResultList();
        
        // Returns null rather than an empty list when no definition references the template. The
        // caller below relies on this null check.
        return result.size() > 0 ? result : null;
	
    }

    @Override
    public boolean isServiceBasedOnSpecificServiceTemplateDefinition(String moid) throws Exception {
		// True as soon as the inventory manager reports a service built on any definition that
		// references the template. False when no definition references it or none of them has
		// services.
		List<Integer> sdList = getServiceDefinitionBasedOnSpecificServiceTemplateDefinition(moid);
		if (sdList != null) {
			try {
    			ServiceInventoryManager sMgr = 
					(ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
				for (Integer sd : sdList) {
					if(sMgr.isServicesBasedOnSpecificServiceDefinition(sd.toString())) {
						return true;
					}
				}
			}
			catch (Exception e) {
			    throw e;
			}
		}
        return false;
    }

    /**
     * Collects every published service template definition page by page until the last page, then
     * keeps only those whose variables all belong to the given service type. It runs with
     * transaction type NEVER, so it must not be called inside a transaction.
     */
    @SuppressWarnings("unchecked")
    @TransactionAttribute(TransactionAttributeType.NEVER)
    public List<ServiceTemplateDefInfo> getValidServiceTemplates(String serviceDefType)
            throws Exception {
        ArrayList<ServiceTemplateDefInfo> validSvcTmpltList = null;
        ServiceTemplateDefManager templateDefMgr = (ServiceTemplateDefManager)JxServiceLocator
                .lookup("cmp.configTemplate.ServiceTemplateDefManagerEJB");
        PagingResult<ServiceTemplateDefInfo> allSvcTmpltList = null;
        do {
            allSvcTmpltList = templateDefMgr.getAllPublishedServiceTemplateDefs(null);
            if (allSvcTmpltList != null) {
                if (validSvcTmpltList == null) {
                    validSvcTmpltList = new ArrayList<ServiceTemplateDefInfo>();
                }
                validSvcTmpltList.addAll((List<ServiceTemplateDefInfo>)allSvcTmpltList);
            }
        } while (allSvcTmpltList != null && !allSvcTmpltList.lastPage());
        Set<String> fullSvcTypeTmpltVarSet = null;
        // The allowed variable set is chosen by matching serviceDefType against the enum
        // constants' toString values. An unmatched type leaves the set null, and the list is then
        // returned unfiltered.
        if (SDEServiceTypes.ELINEMARTINI.toString().equals(serviceDefType)) {
            fullSvcTypeTmpltVarSet = SDEServiceTypes.ELINEMARTINI.getTemplateVariables();
        } else if (SDEServiceTypes.ELINEKOMPELLA.toString().equals(serviceDefType)) {
            fullSvcTypeTmpltVarSet = SDEServiceTypes.ELINEKOMPELLA.getTemplateVariables();
        } else if (SDEServiceTypes.VPLS.toString().equals(serviceDefType)) {
            fullSvcTypeTmpltVarSet = SDEServiceTypes.VPLS.getTemplateVariables();
        } else if (SDEServiceTypes.L3VPN.toString().equals(serviceDefType)) {
            fullSvcTypeTmpltVarSet = SDEServiceTypes.L3VPN.getTemplateVariables();
        }
        TemplateDeployDataItf templateDeployData = (TemplateDeployDataItf)JxServiceLocator
                .lookup("TemplateDeployDataEJB");
        ArrayList<ServiceTemplateDefInfo> filteredSvcTmpltList = validSvcTmpltList;
        // Filtering needs the collected list, the deploy-data bean and a variable set. If any of
        // the three is missing, the unfiltered list, which may be null, is returned.
        if (validSvcTmpltList != null && templateDeployData != null
                && fullSvcTypeTmpltVarSet != null) {
            filteredSvcTmpltList = new ArrayList<ServiceTemplateDefInfo>();
            for (ServiceTemplateDefInfo svcTmpltDefInfo : validSvcTmpltList) {
                List<TemplateAttributes> tmpltAttrList = templateDeployData
                        .getTemplateAttributes(svcTmpltDefInfo);
                // Templates with no attributes, or a null attribute list, never enter the filtered
                // list.
                if (tmpltAttrList != null && !tmpltAttrList.isEmpty()) {
                    boolean foundVarNameNotInFullNameSet = false;
                    for (TemplateAttributes tmpltAttr : tmpltAttrList) {
                        // One variable outside the allowed set rejects the whole template. For
                        // example, with allowed {a, b} and template variables {a, c}, the template
                        // is dropped.
                        if (!fullSvcTypeTmpltVarSet.contains(tmpltAttr.getVariableName())) {
                            foundVarNameNotInFullNameSet = true;
                            break;
                        }
                    }
                    if (!foundVarNameNotInFullNameSet) {
                        filteredSvcTmpltList.add(svcTmpltDefInfo);
                    }
                }
            }
        }
        return filteredSvcTmpltList;
    }
    
    public  List<String> getUnresolvedVariables(ServiceTemplateDefInfo sdef) throws Exception {
        List<String> strs = new ArrayList<String>();
        strs.add("foo");
        return strs;
    }


}
