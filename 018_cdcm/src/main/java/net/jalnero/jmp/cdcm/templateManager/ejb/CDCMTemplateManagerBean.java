/*
 * Manages configuration profile templates through JPA, keeping committed templates (CDCMTemplate)
 * apart from transient working copies (CDCMTemplateTransient) that all edits go through.
 * createTemplate and editTemplate build a working copy and return its id. setTemplateVariables,
 * setGenericTemplateParameters, getTemplateSummary, getTemplateVariables and
 * getTransientTemplateConfiguration then act on that id, until commitTemplate copies it into a
 * committed template and deletes it, or removeTransientTemplate discards it. Each user template
 * holds variables bound to predefined base templates, which are those whose createdBy is the fixed
 * vendor string. Configuration XML is produced by passing each base template's XML and JAXB
 * metadata to CDCMPortProfileHelper or CDCMGenericTemplateHelper and merging the pieces. Edits and
 * deletes are refused while the provisioning services report scheduled jobs for the template.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.annotation.notification.NotifyOnChange;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateApplyTimeVariableMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateDataMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.templateManager.DuplicateKeyException;
import net.jalnero.jmp.cdcm.templateManager.MissingRequiredFieldException;
import net.jalnero.jmp.cdcm.templateManager.TemplateNotFoundException;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.ConfigurationNodesType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.MetaData;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.SubNodeType;
import net.jalnero.jmp.cdcm.templateManager.ejb.metadata.SubNodesType;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMPortProfileApplication;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMProfileApplication;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateApplyTimeVariable;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateTransient;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariableTransient;
import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.apache.log4j.Logger;
import org.jaxen.JaxenException;
import org.xml.sax.InputSource;

/**
 * Stateless bean exposed through CDCMTemplateManagerInterface. It keeps no per-client state, so
 * the working-copy id returned by createTemplate or editTemplate is the only thing tying a
 * multi-call edit together.
 */
@Stateless(name = "CDCMTemplateManagerEJB")
@Remote(CDCMTemplateManagerInterface.class)
public class CDCMTemplateManagerBean implements CDCMTemplateManagerInterface {
  /**
   * Container-injected persistence context. Every query, find, persist and remove in this bean
   * goes through it, so the changes made during one method call share one persistence context.
   */
  @PersistenceContext
  EntityManager manager;
  
  /**
   * Read only by convertTemplateMOToTemplateTransient, to take the caller principal that becomes
   * createdBy of a new template.
   */
  @Resource
  SessionContext ctx;
  
  Logger log = Logger.getLogger(CDCMTemplateInitBean.class);
  
  /**
   * Instantiate deviceManager remote interface
   */
  static DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
  /**
   * Looked up when each bean instance is constructed. getConfigurationForTemplate and
   * findConflicts use it to fetch a device's latest configuration.
   */
  IConfigurationService importConfigService = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
  
  
  /**
   * Builds the client view of a committed template with every variable at top level. Variables
   * flagged as sub-variables therefore appear both here and nested under their parent by
   * convertTemplateVariableToTemplateVariableMO. convertTemplateToTemplateMO is the variant that
   * skips them.
   */
  private CDCMTemplateMO convertTemplateToTemplateMOWithSubVariables(CDCMTemplate template) {
    CDCMTemplateMO templateMO = new CDCMTemplateMO();
    templateMO.setId(template.getId());
    templateMO.setName(template.getName());
    templateMO.setDescription(template.getDescription());
    templateMO.setType(template.getType());
    templateMO.setInformation(template.getInformation());
    templateMO.setCreatedBy(template.getCreatedBy());
    
    
    ArrayList<CDCMTemplateVariableMO> templateVariablesMO = new ArrayList<CDCMTemplateVariableMO>();
    Collection<CDCMTemplateVariable> templateVariables = template.getVariables();
    
    // The base template of the $CONFIG_GROUP_NAME variable names the port kind. Each matching name
    // overwrites portTemplateType, so with several such variables the last match wins. A template
    // with none, or with an unlisted base name, leaves the type unset.
    for (CDCMTemplateVariable templateVariable : templateVariables) {
      if(templateVariable.getName().equals("$CONFIG_GROUP_NAME")) {
        if(templateVariable.getBaseTemplate().getName().equals("Desktop Port")) {
          templateMO.setPortTemplateType("desktop");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Desktop and Phone Port")) {
          templateMO.setPortTemplateType("desktop-phone");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Switched Uplink")) {
          templateMO.setPortTemplateType("switched-uplink");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Switched Downlink")) {
          templateMO.setPortTemplateType("switched-downlink");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Server Port")) {
          templateMO.setPortTemplateType("server");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Server Access Port")) {
          templateMO.setPortTemplateType("server-access");
        }      
        if(templateVariable.getBaseTemplate().getName().equals("Routed Uplink")) {
          templateMO.setPortTemplateType("routed-uplink");
        } 
        if(templateVariable.getBaseTemplate().getName().equals("Wireless Access Point")) {
          templateMO.setPortTemplateType("wap");
        }      
      }
      CDCMTemplateVariableMO templateVariableMO = convertTemplateVariableToTemplateVariableMO(templateVariable);
      templateVariablesMO.add(templateVariableMO);
    }
    templateMO.setTemplateVariables(templateVariablesMO);
    // Both identifiers are derived from the committed template's id. When commitTemplate updates
    // an existing template in place, that id and these identifiers do not change.
    UniqueExternalID uuid = new UniqueExternalID("cdcmTemplateManager/remote", CDCMTemplate.class, template.getId());
    templateMO.setUUID(uuid);
    templateMO.setMOID(ACLUtilities.toMoid(template));
     return templateMO;
  }
  
  @Override
  public List<CDCMTemplateMO> getTemplates(String type) throws JMPException {
    if(type == null) {
       throw new JMPException("Profile type cannot be null");
    }
     // The query returns entities, not MOs, so each row is converted below, and only top-level
     // variables are included.
     Query query = manager.createQuery("Select t from CDCMTemplate t where t.applyDirectly = :applyDirectly and t.type = :type");
     query.setParameter("applyDirectly", true);
     query.setParameter("type", type);
     
     List<CDCMTemplate> templates = query.getResultList();
     List<CDCMTemplateMO> templatesMO = new ArrayList<CDCMTemplateMO>();

     for(CDCMTemplate template : templates) {
       CDCMTemplateMO templateMO = convertTemplateToTemplateMO(template);
       templatesMO.add(templateMO);
     }
     return templatesMO;
  }
  
  @Override
  @Cursor(entityClass = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate", queryName = "net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate.getTemplates")
  public PagingResult<CDCMTemplateMO> getTemplates(String type, PagingContext ctx) throws JMPException {
    if(type == null) {
       throw new JMPException("Profile type cannot be null");
    }
    try {  
      EntityManagerWrapper qm = new EntityManagerWrapper(manager);
      HashMap params = new HashMap();
      params.put("applyDirectly", true);
      params.put("type", type);      
      List<Object> templates = qm.executeNamedQuery("net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate.getTemplates", params, ctx);  

      // Rows are converted one by one into the paging result. Any failure, a bad cast included, is
      // printed and rethrown as a JMPException that wraps the cause.
      PagingResult<CDCMTemplateMO> templatesMO = new PagingResult();
      for(Object item : templates) {
        CDCMTemplateMO templateMO = convertTemplateToTemplateMO((CDCMTemplate)item);
        templatesMO.add(templateMO);
      }
      return templatesMO;
    } catch(Exception e) {
      e.printStackTrace();
      throw new JMPException("Get Templates named query failed", e);
    }
  }
  
  @Override
  public List<CDCMTemplateMO> getPredefinedTemplatesByType(String type) throws JMPException {
    if(type == null) {
       throw new JMPException("Profile type cannot be null");
    }
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.createdBy = :createdBy and t.type = :type");
    query.setParameter("createdBy", "Juniper Networks Inc.");
    query.setParameter("type", type);
    
    List<CDCMTemplate> templates = query.getResultList();
    List<CDCMTemplateMO> templatesMO = new ArrayList<CDCMTemplateMO>();

    for(CDCMTemplate template : templates) {
      CDCMTemplateMO templateMO = convertTemplateToTemplateMO(template);
      templatesMO.add(templateMO);
    }
    return templatesMO;
  }
  
  @Override
  public List<CDCMTemplateMO> getPredefinedTemplatesByTypeWithSubVariables(String type) throws JMPException {
    if(type == null) {
       throw new JMPException("Profile type cannot be null");
    }
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.createdBy = :createdBy and t.type = :type");
    query.setParameter("createdBy", "Juniper Networks Inc.");
    query.setParameter("type", type);
    
    List<CDCMTemplate> templates = query.getResultList();
    List<CDCMTemplateMO> templatesMO = new ArrayList<CDCMTemplateMO>();

    for(CDCMTemplate template : templates) {
      CDCMTemplateMO templateMO = convertTemplateToTemplateMOWithSubVariables(template);
      templatesMO.add(templateMO);
    }
    return templatesMO;
  }

  /**
   * Client view of a committed template. It copies the header fields, derives portTemplateType
   * from the base template of the $CONFIG_GROUP_NAME variable, and lists only top-level variables,
   * because sub-variables reach the client nested inside their parent.
   */
  private CDCMTemplateMO convertTemplateToTemplateMO(CDCMTemplate template) {
    CDCMTemplateMO templateMO = new CDCMTemplateMO();
    templateMO.setId(template.getId());
    templateMO.setName(template.getName());
    templateMO.setDescription(template.getDescription());
    templateMO.setType(template.getType());
    templateMO.setInformation(template.getInformation());
    templateMO.setCreatedBy(template.getCreatedBy());
    
    
    ArrayList<CDCMTemplateVariableMO> templateVariablesMO = new ArrayList<CDCMTemplateVariableMO>();
    Collection<CDCMTemplateVariable> templateVariables = template.getVariables();
    
    for (CDCMTemplateVariable templateVariable : templateVariables) {
      if(templateVariable.getName().equals("$CONFIG_GROUP_NAME")) {
        if(templateVariable.getBaseTemplate().getName().equals("Desktop Port")) {
          templateMO.setPortTemplateType("desktop");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Desktop and Phone Port")) {
          templateMO.setPortTemplateType("desktop-phone");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Switched Uplink")) {
          templateMO.setPortTemplateType("switched-uplink");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Switched Downlink")) {
          templateMO.setPortTemplateType("switched-downlink");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Server Port")) {
          templateMO.setPortTemplateType("server");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Server Access Port")) {
          templateMO.setPortTemplateType("server-access");
        }      
        if(templateVariable.getBaseTemplate().getName().equals("Routed Uplink")) {
          templateMO.setPortTemplateType("routed-uplink");
        }  
        if(templateVariable.getBaseTemplate().getName().equals("Wireless Access Point")) {
          templateMO.setPortTemplateType("wap");
        }      
      }
      // Sub-variables are skipped here because convertTemplateVariableToTemplateVariableMO already
      // nests them under their parent; adding them again would show each one twice.
      if(templateVariable.isSubVariable() == false) {
        CDCMTemplateVariableMO templateVariableMO = convertTemplateVariableToTemplateVariableMO(templateVariable);
        templateVariablesMO.add(templateVariableMO);
      }  
    }
    
    templateMO.setTemplateVariables(templateVariablesMO);
    UniqueExternalID uuid = new UniqueExternalID("cdcmTemplateManager/remote", CDCMTemplate.class, template.getId());
    templateMO.setUUID(uuid);
    templateMO.setMOID(ACLUtilities.toMoid(template));
     return templateMO;
  }

  /**
   * Recursive conversion. The base template is reduced to its name, which
   * convertTemplateVariableMOToTemplateVariableTransient later resolves again with
   * findTemplateByName. Each entry of variablesList is converted the same way, so a whole variable
   * tree is copied.
   */
  private CDCMTemplateVariableMO convertTemplateVariableToTemplateVariableMO(CDCMTemplateVariable templateVariable) {
    CDCMTemplateVariableMO templateVariableMO = new CDCMTemplateVariableMO();
    templateVariableMO.setName(templateVariable.getName());
    templateVariableMO.setTitle(templateVariable.getTitle());
    templateVariableMO.setTooltip(templateVariable.getTooltip());
    templateVariableMO.setType(templateVariable.getType());
    templateVariableMO.setValue(templateVariable.getValue());
    templateVariableMO.setBaseTemplate(templateVariable.getBaseTemplate().getName());
    
    Collection<CDCMTemplateVariable> subvariables = templateVariable.getVariablesList();
    ArrayList<CDCMTemplateVariableMO> subVariablesMO = new ArrayList<CDCMTemplateVariableMO>();
    
    for(CDCMTemplateVariable subVariable : subvariables) {
      CDCMTemplateVariableMO subVariableMO = convertTemplateVariableToTemplateVariableMO(subVariable);
      subVariablesMO.add(subVariableMO);
    }
    templateVariableMO.setSubVariables(subVariablesMO);
    return templateVariableMO;
  }
  
  @Override
  public CDCMTemplateMO getTemplateById(int templateId) throws TemplateNotFoundException {
    // Only committed templates are searched. Ids returned by createTemplate or editTemplate belong
    // to the transient table and are read through getTemplateSummary instead.
    CDCMTemplate template = manager.find(CDCMTemplate.class, templateId);
    
    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template by id " + templateId);
     }
    
    return convertTemplateToTemplateMO(template);
  }
  
  @Override
  public String getProfileInformation(int templateId) throws TemplateNotFoundException {
    CDCMTemplate template = manager.find(CDCMTemplate.class, templateId);
    
    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template by id " + templateId);
     }
    if(template.getInformation() != null) {
      return template.getInformation();
    } else {
      ArrayList<CDCMTemplateVariableMO> templateVariablesMO = new ArrayList<CDCMTemplateVariableMO>();
      Collection<CDCMTemplateVariable> templateVariables = template.getVariables();
      
      for (CDCMTemplateVariable templateVariable : templateVariables) {
        if(templateVariable.getName().equals("$CONFIG_GROUP_NAME")) {
          return templateVariable.getBaseTemplate().getInformation();
        }
      }
    }
    
    return null;
    
  }
  
  @Override
  public CDCMTemplateMO getTemplateByName(String name) throws TemplateNotFoundException {
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.name = :name");
    query.setParameter("name", name);
    
    List<CDCMTemplate> result = query.getResultList();
    if(result.size() > 0) {
      return convertTemplateToTemplateMO(result.get(0));
    }
    
    throw new TemplateNotFoundException("Cannot find template by name " + name);
  }

  
  @Override
  public int createTemplate(CDCMTemplateMO templateMO) throws JMPException {
    CDCMTemplateTransient template = new CDCMTemplateTransient();
    
    if(templateMO.getName() == null 
        || templateMO.getName().trim().equals("")) {
      throw new MissingRequiredFieldException("Template name cannot be null");
    }
    
    if(templateMO.getType() == null 
        || templateMO.getType().trim().equals("")) {
      throw new MissingRequiredFieldException("Template type cannot be null");
    }
    
    // findTemplateByName searches the committed table only, so a name held by another working copy
    // alone does not count as a duplicate.
    CDCMTemplate temp = findTemplateByName(templateMO.getName().trim());
    if(temp != null) {
      throw new DuplicateKeyException("Template name should be unique");
    }
    
    // The length is measured on the untrimmed name, so surrounding blanks count toward the 40
    // characters.
    if(templateMO.getName().length() > 40) {
      throw new JMPException("Profile name can be only 40 characters long");
    }
    // Passing create=true makes the caller principal the createdBy value and sets applyDirectly.
    convertTemplateMOToTemplateTransient(templateMO, template, true);
    // Flushing right after persist pushes the insert to the database. The transient row and its id
    // then exist before variables point to it and before the id is returned.
    manager.persist(template);
    manager.flush();
    
    ArrayList<CDCMTemplateVariableTransient> templateVariables = new ArrayList<CDCMTemplateVariableTransient>();
    // Derives the configuration group name from the template name: the fixed prefix, then each
    // space-separated word in lowercase, joined by hyphens. "Lab Access Port" gives the prefix
    // followed by "-lab-access-port". Two adjacent spaces give an empty word and so a double
    // hyphen. The scheduler and scheduler-map names below reuse this value.
    String cfgName = "juniper";
    String[] name = templateMO.getName().split(" ");    
    for(String subname : name) {
      cfgName = cfgName.concat("-");
      cfgName = cfgName.concat(subname.toLowerCase());
    }
    
    // Port profiles get a generated set of variables. First a $CONFIG_GROUP_NAME variable bound to
    // the base template for the chosen port kind, then fixed defaults on the RSTP, Security
    // Settings, 802.3ah or Routing Options base templates. The filter further down drops the
    // client's own variables for those base templates, so these defaults are the only values they
    // get.
    if(templateMO.getType().equals("port-profile")) {
      CDCMTemplate baseTemp = null;
      if(templateMO.getPortTemplateType().equals("desktop")) {
        baseTemp = findTemplateByName("Desktop Port");
      }
      if(templateMO.getPortTemplateType().equals("desktop-phone")) {
        baseTemp = findTemplateByName("Desktop and Phone Port");
      }
      if(templateMO.getPortTemplateType().equals("switched-uplink")) {
        baseTemp = findTemplateByName("Switched Uplink");
      }
      if(templateMO.getPortTemplateType().equals("switched-downlink")) {
        baseTemp = findTemplateByName("Switched Downlink");
      }
      if(templateMO.getPortTemplateType().equals("server")) {
        baseTemp = findTemplateByName("Server Port");
      }
      if(templateMO.getPortTemplateType().equals("server-access")) {
        baseTemp = findTemplateByName("Server Access Port");
      }
      if(templateMO.getPortTemplateType().equals("routed-uplink")) {
        baseTemp = findTemplateByName("Routed Uplink");
      }
      // The group name variable is added for every port kind, before the defaults that depend on
      // the kind.
      templateVariables.add(createVariable("$CONFIG_GROUP_NAME", cfgName, baseTemp, template, false));      
      // Desktop ports get the RSTP edge settings, a MAC limit of 1 with drop on excess, ARP
      // inspection and DHCP examination.
      if(templateMO.getPortTemplateType().equals("desktop")) {
        CDCMTemplate baseTemp1 = findTemplateByName("RSTP");
        templateVariables.add(createVariable("$EDGE_PORT", "true", baseTemp1, template, false));
        templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp1, template, false));
        templateVariables.add(createVariable("$BPDU_BLOCK_ON_EDGE", "true", baseTemp1, template, false));
        CDCMTemplate baseTemp2 = findTemplateByName("Security Settings");
        templateVariables.add(createVariable("$MAC_LIMIT", "1", baseTemp2, template, false));
        templateVariables.add(createVariable("$MAC_LIMIT_EXCEEDS_ACTION", "drop", baseTemp2, template, false));
        templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp2, template, false));
        templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp2, template, false));
      }
      // Same as desktop, except that the MAC limit is 2.
      if(templateMO.getPortTemplateType().equals("desktop-phone")) {
        CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
        templateVariables.add(createVariable("$EDGE_PORT", "true", baseTemp2, template, false));
        templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp2, template, false));
        templateVariables.add(createVariable("$BPDU_BLOCK_ON_EDGE", "true", baseTemp2, template, false));
        CDCMTemplate baseTemp3 = findTemplateByName("Security Settings");
        templateVariables.add(createVariable("$MAC_LIMIT", "2", baseTemp3, template, false));
        templateVariables.add(createVariable("$MAC_LIMIT_EXCEEDS_ACTION", "drop", baseTemp3, template, false));
        templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp3, template, false));
        templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp3, template, false));
      }
      // Uplinks get the BPDU timeout action instead of the edge settings, plus DHCP trust, ARP
      // inspection, DHCP examination and active 802.3ah link discovery.
      if(templateMO.getPortTemplateType().equals("switched-uplink")) {
        CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
        templateVariables.add(createVariable("$BPDU_TIMEOUT_ACTION", "true", baseTemp2, template, false));
        CDCMTemplate baseTemp3 = findTemplateByName("Security Settings");
        templateVariables.add(createVariable("$DHCP_TRUSTED", "true", baseTemp3, template, false));
        templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp3, template, false));
        templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp3, template, false));
        CDCMTemplate baseTemp4 = findTemplateByName("802.3ah Settings");
        templateVariables.add(createVariable("$LINK_DISCOVERY", "active", baseTemp4, template, false));
      }
      // Downlinks keep only the no-root-port RSTP setting; the security and link discovery
      // defaults match the uplink ones.
      if(templateMO.getPortTemplateType().equals("switched-downlink")) {
        CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
        templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp2, template, false));
        CDCMTemplate baseTemp3 = findTemplateByName("Security Settings");
        templateVariables.add(createVariable("$DHCP_TRUSTED", "true", baseTemp3, template, false));
        templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp3, template, false));
        templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp3, template, false));
        CDCMTemplate baseTemp4 = findTemplateByName("802.3ah Settings");
        templateVariables.add(createVariable("$LINK_DISCOVERY", "active", baseTemp4, template, false));
      }
      // Both server kinds receive only the three RSTP edge defaults.
      if(templateMO.getPortTemplateType().equals("server") ||
          templateMO.getPortTemplateType().equals("server-access")) {
        CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
        templateVariables.add(createVariable("$EDGE_PORT", "true", baseTemp2, template, false));
        templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp2, template, false));
        templateVariables.add(createVariable("$BPDU_BLOCK_ON_EDGE", "true", baseTemp2, template, false));
      }    
      // Routed uplinks get two comment variables on the Routed Uplink base template, plus
      // automatic BFD version and graceful restart for both RIP and OSPF on Routing Options.
      if(templateMO.getPortTemplateType().equals("routed-uplink")) {
        CDCMTemplate baseTemp1 = findTemplateByName("Routed Uplink");
        templateVariables.add(createVariable("$ROUTED_UPLINK_COMMENT", "/* port will be configured with family inet or ethernet-switching in case of RVI uplink */", baseTemp1, template, false));      
        templateVariables.add(createVariable("$ROUTING_OPTIONS_COMMENT", "/* Routing options(RIP, OSPF, static route) may be enabled */", baseTemp1, template, false));    
        CDCMTemplate baseTemp2 = findTemplateByName("Routing Options");      
        templateVariables.add(createVariable("$RIP_BFD_LIVENESS_DETECTION_VERSION", "automatic", baseTemp2, template, false));
        templateVariables.add(createVariable("$RIP_GRACEFUL_RESTART", "true", baseTemp2, template, false));
        templateVariables.add(createVariable("$OSPF_BFD_LIVENESS_DETECTION_VERSION", "automatic", baseTemp2, template, false));
        templateVariables.add(createVariable("$OSPF_GRACEFUL_RESTART", "true", baseTemp2, template, false));
      }
    }
     
    // Set while scanning the client variables. After the loop they decide whether the
    // broadcast-limit comment and the COS helper variables are generated.
    boolean bandwidth = false;
    boolean cos = false;
    if(templateMO.getTemplateVariables() != null) {      
      Collection<CDCMTemplateVariableMO> templateVariablesMO = templateMO.getTemplateVariables();
      for(CDCMTemplateVariableMO templateVariableMO : templateVariablesMO) {
        // A forwarding class choice implies COS settings. Its first sub-variable gets a scheduler
        // name built from the group name and a short class code (voice, ef, af, be). For "Lab
        // Access Port" with expedited-forwarding, that is the prefix followed by
        // "-lab-access-port-ef-scheduler". The variable must have at least one sub-variable.
        if(templateVariableMO.getName().equals("$FORWARDING_CLASS")) {
          cos = true;     
          String fwClass = null;
          if(templateVariableMO.getValue().equals("voice")) {
            fwClass = "voice";
          } else if(templateVariableMO.getValue().equals("expedited-forwarding")) {
            fwClass = "ef";
          } else if(templateVariableMO.getValue().equals("assured-forwarding")) {
            fwClass = "af";
          } else if(templateVariableMO.getValue().equals("best-effort")) {
            fwClass = "be";
          }    
          String schedulerName1 = cfgName.concat("-" + fwClass + "-scheduler");
          // The MO is changed before the conversion further down in the same iteration, so the
          // stored sub-variable carries the generated name and not whatever the client sent.
          templateVariableMO.getSubVariables().get(0).setValue(schedulerName1);
        }
        
        if(templateVariableMO.getName().equals("$BANDWIDTH")) {
          bandwidth = true;
        }
        
        // Client variables are kept unless they belong to a base template whose values are
        // generated here (Security Settings, RSTP, 802.3ah Settings, Routing Options, Routed
        // Uplink). Variables whose names this method derives itself ($CONFIG_GROUP_NAME,
        // $SCHEDULER_MAP_NAME, the two classifiers, $BROADCAST_LIMIT_COMMENT) are dropped as well.
        // Client input therefore cannot replace the generated values.
        if(!(templateVariableMO.getBaseTemplate().equals("Security Settings") || templateVariableMO.getBaseTemplate().equals("RSTP") || templateVariableMO.getBaseTemplate().equals("802.3ah Settings") || templateVariableMO.getBaseTemplate().equals("Routing Options")
            || templateVariableMO.getName().equals("$CONFIG_GROUP_NAME") || templateVariableMO.getName().equals("$SCHEDULER_MAP_NAME") || templateVariableMO.getName().equals("$DSCP_CLASSIFIER")
            || templateVariableMO.getName().equals("$IEEE_CLASSIFIER") || templateVariableMO.getBaseTemplate().equals("Routed Uplink") || templateVariableMO.getName().equals("$BROADCAST_LIMIT_COMMENT"))) {
          // Top-level variables are stored with the sub-variable flag false; their children are
          // converted with the flag set.
          CDCMTemplateVariableTransient templateVariable = convertTemplateVariableMOToTemplateVariableTransient(templateVariableMO, template, false);
          templateVariables.add(templateVariable);
        }        
      }
      
      // Generic templates need one $CONFIG_GROUP_NAME variable for each predefined generic base
      // template the client used. A base template with no client variable gets none, and the
      // configuration code later skips base templates that have no variables.
      if(templateMO.getType().equals("generic")) {
        List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("generic");
        for(CDCMTemplate predefinedTemp: predefinedTemps) {
          List<CDCMTemplateVariableMO> baseTempVariables = new ArrayList<CDCMTemplateVariableMO>();          
          for(CDCMTemplateVariableMO templateVariableMO : templateVariablesMO) {
            if(templateVariableMO.getBaseTemplate().equals(predefinedTemp.getName())) {
              baseTempVariables.add(templateVariableMO);
            }
          }
          if(baseTempVariables.size() > 0) {
            templateVariables.add(createVariable("$CONFIG_GROUP_NAME", cfgName, predefinedTemp, template, false));
          }
        }
      }      
    }
  
    // A $BANDWIDTH variable adds a descriptive comment variable on the Ethernet Switching Options
    // base template.
    if(bandwidth) {
      CDCMTemplate etherBaseTemp = findTemplateByName("Ethernet Switching Options");
      templateVariables.add(createVariable("$BROADCAST_LIMIT_COMMENT", "/* Bandwidth is shown for ge interface */", etherBaseTemp, template, false));
    }
    
    // COS needs a scheduler map named after the group (the prefix followed by
    // "-lab-access-port-map" in the example above). It also needs fixed classifier and
    // forwarding-class-set names, all on the COS Settings base template.
    if(cos) {
      CDCMTemplate baseTemp1 = findTemplateByName("COS Settings");  
      String mapName = cfgName.concat("-map");
      templateVariables.add(createVariable("$SCHEDULER_MAP_NAME", mapName, baseTemp1, template, false));    
      templateVariables.add(createVariable("$DSCP_CLASSIFIER", "juniper_dscp_classifier", baseTemp1, template, false));    
      templateVariables.add(createVariable("$IEEE_CLASSIFIER", "juniper_ieee_classifier", baseTemp1, template, false));
      templateVariables.add(createVariable("$FORWARDING_CLASS_SET", "juniper-forwarding-class-set", baseTemp1, template, false));
    }    
    
    // Only the list built here reaches the working copy; variables filtered out above are never
    // stored.
    template.setVariables(templateVariables);  
     
     // This is the id of the transient working copy, not of a committed template.
     return template.getId();
  }
  
  /**
   * Builds an unsaved top-level variable with only a name, value, base template and owning working
   * copy set; title, tooltip and type stay unset.
   */
  private CDCMTemplateVariableTransient createVariable(String varName, String value, CDCMTemplate baseTemplate, CDCMTemplateTransient temp, Boolean subVar) {
    CDCMTemplateVariableTransient tempVariable = new CDCMTemplateVariableTransient();
    tempVariable.setName(varName);
    tempVariable.setValue(value);
    tempVariable.setBaseTemplate(baseTemplate);
    tempVariable.setTemplate(temp);
    tempVariable.setSubVariable(false);
    return tempVariable;
  }
  
  @Override
  public void removeTransientTemplate(int templateId) throws TemplateNotFoundException {
    CDCMTemplateTransient template = manager.find(CDCMTemplateTransient.class, templateId);
    
    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template");
     }
    manager.remove(template);
  }
  
  /**
   * Convenience form without an ApiContext; a new committed template is then persisted directly
   * through the entity manager.
   */
  public void commitTemplate(int templateId) throws JMPException {
    this.commitTemplate(templateId, null);
  }
  
  @Override
  public void commitTemplate(int templateId, ApiContextInterface apictx) throws JMPException {
    CDCMTemplateTransient template = manager.find(CDCMTemplateTransient.class, templateId);
    
    if(template.getType().equals("generic")) {
      validateTemplate(templateId);
    }

    // Matching is by name, which editTemplate keeps unchanged; this is how an edited copy finds
    // the committed template it came from.
    CDCMTemplate temp = findTemplateByName(template.getName());
    
    if(temp != null) {
      // Every recorded application of the old version is deleted before its content changes. The
      // provisioning service for the template's type lists them, and each one is removed here.
      if ("generic".equals(temp.getType())) {
        CDCMProvisionManagerInterface provManager = (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
        List<Object> applications = provManager.findProfileApplication(temp.getId());
        for (Object appl : applications) {
          CDCMProfileApplication profApp = (CDCMProfileApplication) appl;
          // remove needs an entity managed by this persistence context, so getReference supplies
          // one for each id that the provisioning service returned.
          CDCMProfileApplication app = manager.getReference(
              CDCMProfileApplication.class, profApp.getId());
          manager.remove(app);
        }
      } 
    
      else if ("port-profile".equals(temp.getType())) {
        CDCMPortProfileProvisionManagerInterface provManager = (CDCMPortProfileProvisionManagerInterface) JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
        List<Object> applications = provManager.findProfileApplications(temp.getId());
        for (Object appl : applications) {
          CDCMPortProfileApplication profApp = (CDCMPortProfileApplication) appl;
          CDCMPortProfileApplication app = manager.getReference(
              CDCMPortProfileApplication.class, profApp.getId());
          manager.remove(app);
        }
      }
    
      // Header fields are overwritten on the existing entity, so its id, and with it its UUID and
      // MOID, stay the same.
      convertTemplateTransientToTemplate(template, temp);
     
      // The old variables are collected before the collection is swapped and removed only after
      // the new list is set, so the removals hit the previous rows and not the new ones.
      List<CDCMTemplateVariable> deleteList = new ArrayList<CDCMTemplateVariable>();
      if(temp.getVariables() != null) {
        Collection<CDCMTemplateVariable> tempVariables = temp.getVariables();
        for(CDCMTemplateVariable tempVariable : tempVariables) {
          deleteList.add(tempVariable);
        }
      }
      if(template.getVariables() != null) {
        ArrayList<CDCMTemplateVariable> variables = new ArrayList<CDCMTemplateVariable>();
        Collection<CDCMTemplateVariableTransient> variablesTrans = template.getVariables();
        for(CDCMTemplateVariableTransient variableTrans : variablesTrans) {
          // Only top-level variables are converted, because the recursive conversion carries
          // sub-variables inside their parent. Converting them here as well would store them
          // twice.
          if(variableTrans.isSubVariable() == false) {
            CDCMTemplateVariable variable = convertTemplateVariableTransientToTemplateVariable(variableTrans, temp);
            variables.add(variable);
          }        
        } 
        temp.setVariables(variables);
      }
      if(deleteList != null) {
        for(CDCMTemplateVariable tem : deleteList) {
          manager.remove(tem);
        }
      }
      
      // Add apply time variables for port profiles just before committing
      addApplyTimeVariables(temp);
     
    } else {
      // A new committed template is persisted (through EntityManagerWrapper when an ApiContext is
      // given) and flushed before its variables point to it.
      temp = new CDCMTemplate();
      convertTemplateTransientToTemplate(template, temp);
      
      persist(temp, apictx);
      
      manager.flush();
      
      if(template.getVariables() != null) {
        ArrayList<CDCMTemplateVariable> variables = new ArrayList<CDCMTemplateVariable>();
        Collection<CDCMTemplateVariableTransient> variablesTrans = template.getVariables();
        for(CDCMTemplateVariableTransient variableTrans : variablesTrans) {
          if(variableTrans.isSubVariable() == false) {
            CDCMTemplateVariable variable = convertTemplateVariableTransientToTemplateVariable(variableTrans, temp);
            variables.add(variable);
          }  
        } 
        temp.setVariables(variables);
      }
      
      // Add apply time variables for port profiles just before committing
      addApplyTimeVariables(temp);
    }
    // Runs in both branches. Once committed, the working copy is gone and its id cannot be used
    // for further edits.
    manager.remove(template);   
  }

  /**
   * Copies only the header fields; variables are converted separately because they must point to
   * the target template.
   */
  private void convertTemplateTransientToTemplate(CDCMTemplateTransient templateTrans, CDCMTemplate template) {
    template.setName(templateTrans.getName());
    template.setDescription(templateTrans.getDescription());
    template.setApplyDirectly(templateTrans.isApplyDirectly());
    template.setType(templateTrans.getType());
    template.setCreatedBy(templateTrans.getCreatedBy());
    template.setInformation(templateTrans.getInformation());
  }

  /**
   * Deep copy from transient to committed form. The base template reference is shared, each
   * sub-variable is rebuilt with the same owning template, and the sub-variable flag is kept, so
   * the shape of the tree survives the commit.
   */
  private CDCMTemplateVariable convertTemplateVariableTransientToTemplateVariable(CDCMTemplateVariableTransient tempTransient, CDCMTemplate template) {
    CDCMTemplateVariable temp = new CDCMTemplateVariable();
    temp.setName(tempTransient.getName());
    temp.setTitle(tempTransient.getTitle());
    temp.setTooltip(tempTransient.getTooltip());
    temp.setType(tempTransient.getType());
    temp.setValue(tempTransient.getValue());
    temp.setBaseTemplate(tempTransient.getBaseTemplate());
    temp.setTemplate(template);
    temp.setSubVariable(tempTransient.isSubVariable());
    
    if(tempTransient.getVariablesList() != null) {
      ArrayList<CDCMTemplateVariable> subVariables = new ArrayList<CDCMTemplateVariable>();
      Collection<CDCMTemplateVariableTransient> subVariablesTrans = tempTransient.getVariablesList();
      for(CDCMTemplateVariableTransient subVariableTrans : subVariablesTrans) {
        CDCMTemplateVariable subVariable = convertTemplateVariableTransientToTemplateVariable(subVariableTrans, template);
        subVariables.add(subVariable);
      }
      temp.setVariablesList(subVariables);
    }
    
    return temp;
  }

  /**
   * Reverse header copy; editTemplate uses it to seed a working copy from a committed template.
   */
  private void convertTemplateToTemplateTransient(CDCMTemplate template, CDCMTemplateTransient templateTrans) {
    templateTrans.setName(template.getName());
    templateTrans.setDescription(template.getDescription());
    templateTrans.setApplyDirectly(template.isApplyDirectly());
    templateTrans.setType(template.getType());
    templateTrans.setCreatedBy(template.getCreatedBy());
    templateTrans.setInformation(template.getInformation());
  }

  /**
   * Reverse of convertTemplateVariableTransientToTemplateVariable: every node of the tree is
   * re-owned by the given working copy while keeping its base template and sub-variable flag.
   */
  private CDCMTemplateVariableTransient convertTemplateVariableToTemplateVariableTransient(CDCMTemplateVariable tempVariable, CDCMTemplateTransient tempTrans) {
    CDCMTemplateVariableTransient tempVarTrans = new CDCMTemplateVariableTransient();
    tempVarTrans.setName(tempVariable.getName());
    tempVarTrans.setTitle(tempVariable.getTitle());
    tempVarTrans.setTooltip(tempVariable.getTooltip());
    tempVarTrans.setType(tempVariable.getType());
    tempVarTrans.setValue(tempVariable.getValue());
    tempVarTrans.setBaseTemplate(tempVariable.getBaseTemplate());
    tempVarTrans.setTemplate(tempTrans);
    tempVarTrans.setSubVariable(tempVariable.isSubVariable());
    
    if(tempVariable.getVariablesList() != null) {
      ArrayList<CDCMTemplateVariableTransient> subVariablesTrans = new ArrayList<CDCMTemplateVariableTransient>();
      Collection<CDCMTemplateVariable> subVariables = tempVariable.getVariablesList();
      for(CDCMTemplateVariable subVariable : subVariables) {
        CDCMTemplateVariableTransient subVariableTrans = convertTemplateVariableToTemplateVariableTransient(subVariable, tempTrans);
        subVariablesTrans.add(subVariableTrans);
      }
      tempVarTrans.setVariablesList(subVariablesTrans);
    }
    
    return tempVarTrans;
  }

  @Override
  public int editTemplate(CDCMTemplateMO templateMO) throws JMPException {
    CDCMTemplate template = manager.find(CDCMTemplate.class, templateMO.getId());
    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template");
     }
    
    if(template.getCreatedBy().equals("Juniper Networks Inc.")) {
      throw new JMPException("Cannot edit predefined template");
    }
    
    if(templateMO.getName() == null) {
      throw new MissingRequiredFieldException("Template name cannot be null");
    }
    
    if(templateMO.getType() == null) {
      throw new MissingRequiredFieldException("Template type cannot be null");
    }
    
    // The incoming name, type and createdBy are trimmed before being compared with the stored
    // values.
    if(!template.getName().equals(templateMO.getName().trim())) {
       throw new JMPException("Cannot edit template name");
     }
     
    if(!template.getType().equals(templateMO.getType().trim())) {
       throw new JMPException("Cannot edit template type");
     }
     
    if(!template.getCreatedBy().equals(templateMO.getCreatedBy().trim())) {
      throw new JMPException("Cannot edit createdBy field of template");
    }
    
    /* Deny the edit request if there are any scheduled provisioning jobs for this template */
    if ("generic".equals(template.getType())) {
      // The provisioning service returns a map from template name to scheduled job ids, and any
      // non-empty list blocks the edit. If the service lookup yields null, the check is skipped.
      CDCMProvisionManagerInterface provManager = (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
      if (provManager != null) {
        ArrayList<Integer> profileIds = new ArrayList<Integer>();
        profileIds.add(templateMO.getId());
        Map map = provManager.findProvisioningJobs(profileIds);
        ArrayList<Integer> jobIds = (ArrayList<Integer>) map.get(templateMO.getName());
        if(jobIds != null && !jobIds.isEmpty()) {
          throw new JMPException("Cannot delete template since some provisioning jobs" + 
                                " for this template is scheduled. " + 
                                "\nCancel scheduled provisioning jobs for this template and" + 
                                " try");
        }
      }
    } else if ("port-profile".equals(template.getType())) {
      CDCMPortProfileProvisionManagerInterface portProvManager = (CDCMPortProfileProvisionManagerInterface) JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
      if (portProvManager != null) {
        ArrayList<Integer> profileIds = new ArrayList<Integer>();
        profileIds.add(templateMO.getId());
        Map map = portProvManager.findProvisioningJobs(profileIds);
        ArrayList<Integer> jobIds = (ArrayList<Integer>) map.get(templateMO.getName());
        if(jobIds != null && !jobIds.isEmpty()) {
          throw new JMPException("Cannot delete template since some provisioning jobs" + 
                                " for this template is scheduled. " + 
                                "\nCancel scheduled provisioning jobs for this template and" + 
                                " try");
        }
      }
    }
    
    // The copy is flushed before variables are attached, as in createTemplate.
    CDCMTemplateTransient tempTrans = new CDCMTemplateTransient();
    convertTemplateToTemplateTransient(template, tempTrans);
    manager.persist(tempTrans);
    manager.flush();
    
    // Seeds the working copy with the committed top-level variables, sub-variables nested, so it
    // matches the committed state before the MO is applied.
    if(template.getVariables() != null) {
      Collection<CDCMTemplateVariable> variables = template.getVariables();  
      ArrayList<CDCMTemplateVariableTransient> variablesTrans = new ArrayList<CDCMTemplateVariableTransient>();
      for(CDCMTemplateVariable variable : variables) {
        if(variable.isSubVariable() == false) {
          CDCMTemplateVariableTransient variableTrans = convertTemplateVariableToTemplateVariableTransient(variable, tempTrans);
          variablesTrans.add(variableTrans);
        }  
      }
      tempTrans.setVariables(variablesTrans);
    }
    
    // With create=false, the createdBy from the MO is kept; it was checked above to equal the
    // stored value.
    convertTemplateMOToTemplateTransient(templateMO, tempTrans, false);
    
    ArrayList<CDCMTemplateVariableTransient> templateVariables = new ArrayList<CDCMTemplateVariableTransient>();
    List<CDCMTemplateVariableTransient> deleteListTrans = new ArrayList<CDCMTemplateVariableTransient>();
    // If the MO carries no variable list, the working copy keeps the variables copied from the
    // committed template. Otherwise the variables are regenerated exactly as in createTemplate,
    // and the copied ones are deleted.
    if(templateMO.getTemplateVariables() != null) {
      String cfgName = "juniper";
      String[] tempname = templateMO.getName().split(" ");    
      for(String subname : tempname) {
        cfgName = cfgName.concat("-");
        cfgName = cfgName.concat(subname.toLowerCase());
      }
      
      if(templateMO.getType().equals("port-profile")) {
        CDCMTemplate baseTemp = null;
        if(templateMO.getPortTemplateType().equals("desktop")) {
          baseTemp = findTemplateByName("Desktop Port");
        }
        if(templateMO.getPortTemplateType().equals("desktop-phone")) {
          baseTemp = findTemplateByName("Desktop and Phone Port");
        }
        if(templateMO.getPortTemplateType().equals("switched-uplink")) {
          baseTemp = findTemplateByName("Switched Uplink");
        }
        if(templateMO.getPortTemplateType().equals("switched-downlink")) {
          baseTemp = findTemplateByName("Switched Downlink");
        }
        if(templateMO.getPortTemplateType().equals("server")) {
          baseTemp = findTemplateByName("Server Port");
        }
        if(templateMO.getPortTemplateType().equals("server-access")) {
          baseTemp = findTemplateByName("Server Access Port");
        }
        if(templateMO.getPortTemplateType().equals("routed-uplink")) {
          baseTemp = findTemplateByName("Routed Uplink");
        }
        templateVariables.add(createVariable("$CONFIG_GROUP_NAME", cfgName, baseTemp, tempTrans, false));        
        if(templateMO.getPortTemplateType().equals("desktop")) {
          CDCMTemplate baseTemp1 = findTemplateByName("RSTP");
          templateVariables.add(createVariable("$EDGE_PORT", "true", baseTemp1, tempTrans, false));
          templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp1, tempTrans, false));
          templateVariables.add(createVariable("$BPDU_BLOCK_ON_EDGE", "true", baseTemp1, tempTrans, false));
          CDCMTemplate baseTemp2 = findTemplateByName("Security Settings");
          templateVariables.add(createVariable("$MAC_LIMIT", "1", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$MAC_LIMIT_EXCEEDS_ACTION", "drop", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp2, tempTrans, false));
        }
        if(templateMO.getPortTemplateType().equals("desktop-phone")) {
          CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
          templateVariables.add(createVariable("$EDGE_PORT", "true", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$BPDU_BLOCK_ON_EDGE", "true", baseTemp2, tempTrans, false));
          CDCMTemplate baseTemp3 = findTemplateByName("Security Settings");
          templateVariables.add(createVariable("$MAC_LIMIT", "2", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$MAC_LIMIT_EXCEEDS_ACTION", "drop", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp3, tempTrans, false));
        }
        if(templateMO.getPortTemplateType().equals("switched-uplink")) {
          CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
          templateVariables.add(createVariable("$BPDU_TIMEOUT_ACTION", "true", baseTemp2, tempTrans, false));
          CDCMTemplate baseTemp3 = findTemplateByName("Security Settings");
          templateVariables.add(createVariable("$DHCP_TRUSTED", "true", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp3, tempTrans, false));
          CDCMTemplate baseTemp4 = findTemplateByName("802.3ah Settings");
          templateVariables.add(createVariable("$LINK_DISCOVERY", "active", baseTemp4, tempTrans, false));
        }
        if(templateMO.getPortTemplateType().equals("switched-downlink")) {
          CDCMTemplate baseTemp2 = findTemplateByName("RSTP");
          templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp2, tempTrans, false));
          CDCMTemplate baseTemp3 = findTemplateByName("Security Settings");
          templateVariables.add(createVariable("$DHCP_TRUSTED", "true", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$ARP_INSPECTION", "true", baseTemp3, tempTrans, false));
          templateVariables.add(createVariable("$EXAMINE_DHCP", "true", baseTemp3, tempTrans, false));
          CDCMTemplate baseTemp4 = findTemplateByName("802.3ah Settings");
          templateVariables.add(createVariable("$LINK_DISCOVERY", "active", baseTemp4, tempTrans, false));
        }
        if(templateMO.getPortTemplateType().equals("server") ||
            templateMO.getPortTemplateType().equals("server-access")) {
          CDCMTemplate baseTemp2 = findTemplateByName("RSTP");   
          templateVariables.add(createVariable("$EDGE_PORT", "true", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$NO_ROOT_PORT", "true", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$BPDU_BLOCK_ON_EDGE", "true", baseTemp2, tempTrans, false));
        } 
        if(templateMO.getPortTemplateType().equals("routed-uplink")) {
          CDCMTemplate baseTemp1 = findTemplateByName("Routed Uplink");
          templateVariables.add(createVariable("$ROUTED_UPLINK_COMMENT", "/* port will be configured with family inet or ethernet-switching in case of RVI uplink */", baseTemp1, tempTrans, false));          
          templateVariables.add(createVariable("$ROUTING_OPTIONS_COMMENT", "/* Routing options(RIP, OSPF, static route) may be enabled */", baseTemp1, tempTrans, false));        
          CDCMTemplate baseTemp2 = findTemplateByName("Routing Options");          
          templateVariables.add(createVariable("$RIP_BFD_LIVENESS_DETECTION_VERSION", "automatic", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$RIP_GRACEFUL_RESTART", "true", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$OSPF_BFD_LIVENESS_DETECTION_VERSION", "automatic", baseTemp2, tempTrans, false));
          templateVariables.add(createVariable("$OSPF_GRACEFUL_RESTART", "true", baseTemp2, tempTrans, false));
        }
      }
      boolean cos = false;
      boolean bandwiidth = false;
      
      // The copies made above are collected here and removed after the new list is in place.
      Collection<CDCMTemplateVariableTransient> tempVariables = tempTrans.getVariables();
      for(CDCMTemplateVariableTransient tempVariable : tempVariables) {
        deleteListTrans.add(tempVariable);
      }
      
      Collection<CDCMTemplateVariableMO> templateVariablesMO = templateMO.getTemplateVariables();
      for(CDCMTemplateVariableMO templateVariableMO : templateVariablesMO) {
        if(templateVariableMO.getName().equals("$FORWARDING_CLASS")) {
          cos = true;
          // The scheduler name is built from the stored name, which equals the trimmed MO name by
          // the check above.
          String[] name = template.getName().split(" ");
          String schedulerName1 = "juniper";
          for(String subname : name) {
            schedulerName1 = schedulerName1.concat("-");
            schedulerName1 = schedulerName1.concat(subname.toLowerCase());
          }    
          String fwClass = null;
          if(templateVariableMO.getValue().equals("voice")) {
            fwClass = "voice";
          } else if(templateVariableMO.getValue().equals("expedited-forwarding")) {
            fwClass = "ef";
          } else if(templateVariableMO.getValue().equals("assured-forwarding")) {
            fwClass = "af";
          } else if(templateVariableMO.getValue().equals("best-effort")) {
            fwClass = "be";
          }  
          schedulerName1 = schedulerName1.concat("-" + fwClass + "-scheduler");
          templateVariableMO.getSubVariables().get(0).setValue(schedulerName1);
        }
        
        if(templateVariableMO.getName().equals("$BANDWIDTH")) {
          bandwiidth = true;
        }
        
        if(!(templateVariableMO.getBaseTemplate().equals("Security Settings") || templateVariableMO.getBaseTemplate().equals("RSTP") || templateVariableMO.getBaseTemplate().equals("802.3ah Settings") || templateVariableMO.getBaseTemplate().equals("Routing Options")
            || templateVariableMO.getName().equals("$CONFIG_GROUP_NAME") || templateVariableMO.getName().equals("$SCHEDULER_MAP_NAME") || templateVariableMO.getName().equals("$DSCP_CLASSIFIER")
            || templateVariableMO.getName().equals("$IEEE_CLASSIFIER") || templateVariableMO.getBaseTemplate().equals("Routed Uplink") || templateVariableMO.getName().equals("$BROADCAST_LIMIT_COMMENT"))) {        
          CDCMTemplateVariableTransient templateVariable = convertTemplateVariableMOToTemplateVariableTransient(templateVariableMO, tempTrans, false);
          templateVariables.add(templateVariable);
        }        
      }
      
      // Same rule as in createTemplate: one group name variable for each predefined generic base
      // template that has client variables.
      if(templateMO.getType().equals("generic")) {
        List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("generic");
        for(CDCMTemplate predefinedTemp: predefinedTemps) {
          List<CDCMTemplateVariableMO> baseTempVariables = new ArrayList<CDCMTemplateVariableMO>();          
          for(CDCMTemplateVariableMO templateVariableMO : templateVariablesMO) {
            if(templateVariableMO.getBaseTemplate().equals(predefinedTemp.getName())) {
              baseTempVariables.add(templateVariableMO);
            }
          }
          if(baseTempVariables.size() > 0) {
            templateVariables.add(createVariable("$CONFIG_GROUP_NAME", cfgName, predefinedTemp, tempTrans, false));
          }
        }
      }
      
      if(bandwiidth) {
        CDCMTemplate etherBaseTemp = findTemplateByName("Ethernet Switching Options");
        templateVariables.add(createVariable("$BROADCAST_LIMIT_COMMENT", "/* Bandwidth is shown for ge interface */", etherBaseTemp, tempTrans, false));
      }
      if(cos) {
        CDCMTemplate baseTemp1 = findTemplateByName("COS Settings");  
        String mapName = cfgName.concat("-map");
        templateVariables.add(createVariable("$SCHEDULER_MAP_NAME", mapName, baseTemp1, tempTrans, false));    
        templateVariables.add(createVariable("$DSCP_CLASSIFIER", "juniper_dscp_classifier", baseTemp1, tempTrans, false));    
        templateVariables.add(createVariable("$IEEE_CLASSIFIER", "juniper_ieee_classifier", baseTemp1, tempTrans, false));
        templateVariables.add(createVariable("$FORWARDING_CLASS_SET", "juniper-forwarding-class-set", baseTemp1, tempTrans, false));
      }      
      // The regenerated list replaces the copied one; the rows it replaces are removed just below.
      tempTrans.setVariables(templateVariables);
      
      if(deleteListTrans != null) {
        for(CDCMTemplateVariableTransient tem : deleteListTrans) {
          manager.remove(tem);
        }
      }
    }  
    
    // The edit lives in this working copy until commitTemplate is called with the id.
    return tempTrans.getId();
  }

  @Override
  public void deleteTemplate(CDCMTemplateMO templateMO) throws JMPException {
    this.deleteTemplate(templateMO, null);
  }
  
  @Override
  public void deleteTemplate(CDCMTemplateMO templateMO, ApiContextInterface apictx) throws JMPException {
    CDCMTemplate template = manager.find(CDCMTemplate.class, templateMO.getId());
    
    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template");
     }
    
    if(template.getCreatedBy().equals("Juniper Networks Inc.")) {
      throw new JMPException("Cannot delete predefined template");
    }
    
    /* Deny the delete request if there are any scheduled provisioning jobs for this template */
    if ("generic".equals(template.getType())) {
      CDCMProvisionManagerInterface provManager = (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
      if (provManager != null) {
        ArrayList<Integer> profileIds = new ArrayList<Integer>();
        profileIds.add(templateMO.getId());
        Map map = provManager.findProvisioningJobs(profileIds);
        ArrayList<Integer> jobIds = (ArrayList<Integer>) map.get(templateMO.getName());
        if(jobIds != null && !jobIds.isEmpty()) {
          throw new JMPException("Cannot delete template since some provisioning jobs" + 
                                " for this template is scheduled. " + 
                                "\nCancel scheduled provisioning jobs for this template and" + 
                                " try");
        }
      }
    } else if ("port-profile".equals(template.getType())) {
      CDCMPortProfileProvisionManagerInterface portProvManager = (CDCMPortProfileProvisionManagerInterface) JxServiceLocator.lookup("CDCMPortProfileProvisionManagerEJB");
      if (portProvManager != null) {
        ArrayList<Integer> profileIds = new ArrayList<Integer>();
        profileIds.add(templateMO.getId());
        Map map = portProvManager.findProvisioningJobs(profileIds);
        ArrayList<Integer> jobIds = (ArrayList<Integer>) map.get(templateMO.getName());
        if(jobIds != null && !jobIds.isEmpty()) {
          throw new JMPException("Cannot delete template since some provisioning jobs" + 
                                " for this template is scheduled. " + 
                                "\nCancel scheduled provisioning jobs for this template and" + 
                                " try");
        }
      }
    }
    remove(template, apictx);
  }
  
  @Override 
  public String getConfigurationForTemplate(int templateId, int deviceId) throws JMPException, JAXBException, XMLStreamException, JaxenException {
    String configuration = null;
    OMElement config = null;
    OMElement finalConfig = null;
    
    // One JAXB context over the metadata package serves every base template in this call.
    JAXBContext jc = JAXBContext.newInstance("net.jalnero.jmp.cdcm.templateManager.ejb.metadata");
    Unmarshaller u = jc.createUnmarshaller();
    CDCMTemplate temp = manager.find(CDCMTemplate.class, templateId);
    
    if(temp.getType().equals("port-profile")) {
      Collection<CDCMTemplateVariable> vars = temp.getVariables();
      CDCMTemplateVariable cfgVar = null;
      // The last $CONFIG_GROUP_NAME variable found is passed to every transform, so each
      // port-profile base template contributes under the same group name.
      for(CDCMTemplateVariable var : vars) {
        if(var.getName().equals("$CONFIG_GROUP_NAME")) {
          cfgVar = var;
        }    
      }  
      
      // Apply system templates for compose
      List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("port-profile");
      for(CDCMTemplate predefinedTemp: predefinedTemps) {
        MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemp.getTemplateMetaData())));
        List<CDCMTemplateVariable> baseTempVariables = findVariables(templateId, predefinedTemp.getId());
        OMElement predefinedTempConfig = AXIOMUtil.stringToOM(predefinedTemp.getXml());
        // Maps variable names to their form types, taken from the base template's own variable
        // definitions; the helpers use it to format the values.
        Map<String, String> variableTypesMap = new HashMap<String, String>();
        
        // Get form variable types
        Collection<CDCMTemplateVariable> predefinedTempVars = predefinedTemp.getVariables();
        for(CDCMTemplateVariable var : predefinedTempVars) {
          variableTypesMap.put(var.getName(), var.getType());
        }
        // The group name variable is added to the type map as a string, because it may be bound to
        // a different base template and so be missing from this one's definitions.
        variableTypesMap.put(cfgVar.getName(), "string");
        // Base templates with no variables from this template are skipped, so they add nothing to
        // the merge.
        if(baseTempVariables.size() > 0) {
          // Apply cfgGroupName template to system templates
          OMElement c = CDCMPortProfileHelper.transform(m, predefinedTempConfig, baseTempVariables, variableTypesMap, cfgVar);
          // config starts as null, and the first contribution becomes the starting point of the
          // merge.
          config = CDCMPortProfileHelper.merge(config, c);
          }
      }   
      // If no base template produced anything, config is still null here and the configuration is empty.
      configuration = config == null ? "<configuration/>" : config.toString();
    } else {
      List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("generic");
      for(CDCMTemplate predefinedTemp: predefinedTemps) {
        MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemp.getTemplateMetaData())));
        List<CDCMTemplateVariable> baseTempVariables = findVariables(templateId, predefinedTemp.getId());
        OMElement predefinedTempConfig = AXIOMUtil.stringToOM(predefinedTemp.getXml());
        Map<String, String> variableTypesMap = new HashMap<String, String>();
        
        // Get form variable types
        Collection<CDCMTemplateVariable> predefinedTempVars = predefinedTemp.getVariables();
        for(CDCMTemplateVariable var : predefinedTempVars) {
          variableTypesMap.put(var.getName(), var.getType());
        }
        
        if(baseTempVariables.size() > 0) {
          OMElement c = CDCMGenericTemplateHelper.transform(m, predefinedTempConfig, baseTempVariables, variableTypesMap);
          log.debug("Config b4 merge" + c.toString());          
          config = CDCMGenericTemplateHelper.merge(config, c);
          log.debug("Config after merge" + config.toString());
        }
      }   
      // Merging into a null finalConfig makes the generic configuration the starting point for the
      // device steps below.
      finalConfig = CDCMGenericTemplateHelper.merge(finalConfig, config);
      
      /* Remove conflicts with the device configuration */
      if (deviceId != 0) {
    	// If the device configuration cannot be fetched, the error is only printed;
    	// deviceConfiguration stays null and the configuration is returned without reconciliation.
    	String deviceConfiguration = null;
        try {
			deviceConfiguration = importConfigService.getLatestConfiguration(deviceId, null, false);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		OMElement deviceConflicts = null;
		if (deviceConfiguration != null ) {
		  OMElement deviceConfig = AXIOMUtil.stringToOM(deviceConfiguration);
	      List<CDCMTemplate> predefinedTemplates = findPredefinedTemplatesByType("generic");
	      for(CDCMTemplate predefinedTemplate : predefinedTemplates) {
	        MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemplate.getTemplateMetaData())));
	        List<CDCMTemplateVariable> baseTempVariables = findVariables(templateId, predefinedTemplate.getId());
	        // Each base template has a separate conflicts XML. removeConflicts uses it to pick the
	        // device settings that clash with this base template's variables.
	        OMElement conflictsXml = AXIOMUtil.stringToOM(predefinedTemplate.getConflictsXml());
	        if(baseTempVariables.size() > 0) {
	          OMElement c = CDCMGenericTemplateHelper.removeConflicts(m, conflictsXml, deviceConfig, baseTempVariables);
	          log.debug("cofig b4 merge" + c.toString());  
	          deviceConflicts = CDCMGenericTemplateHelper.conflictsMerge(deviceConflicts, c);
	          log.debug("config after merge" + config.toString());
	        }	      
	      }
	      // merge order in configuration with the final config
	      finalConfig = CDCMGenericTemplateHelper.orderApplyGroups(deviceConfig, finalConfig);
	      // merge conflict nodes config with the final config
	      finalConfig = CDCMGenericTemplateHelper.conflictsMerge(finalConfig, deviceConflicts);
		} else {
			log.error("device configuration is null");
		}
      }
      configuration = finalConfig == null ? "<configuration/>" : finalConfig.toString();
    }
    return configuration;
  }
  
  @Override
  public String getTransientTemplateConfiguration(int templateId) throws JMPException, JAXBException, XMLStreamException, JaxenException {
    String configuration = null;
    OMElement config = null;
    List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("generic");
    for(CDCMTemplate predefinedTemp: predefinedTemps) {
      JAXBContext jc = JAXBContext.newInstance("net.jalnero.jmp.cdcm.templateManager.ejb.metadata");
      Unmarshaller u = jc.createUnmarshaller();
      MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemp.getTemplateMetaData())));
      List<CDCMTemplateVariableTransient> baseTempVariables = findTransientTemplateVariables(templateId, predefinedTemp.getId());
      OMElement predefinedTempConfig = AXIOMUtil.stringToOM(predefinedTemp.getXml());
      
      Map<String, String> variableTypesMap = new HashMap<String, String>();
      
      // Get form variable types
      Collection<CDCMTemplateVariable> predefinedTempVars = predefinedTemp.getVariables();
      for(CDCMTemplateVariable var : predefinedTempVars) {
        variableTypesMap.put(var.getName(), var.getType());
      }

      // As in the committed path, base templates without variables from this working copy
      // contribute nothing.
      if(baseTempVariables.size() > 0) {
        OMElement c = CDCMGenericTemplateHelper.transformTransientTemplate(m, predefinedTempConfig, baseTempVariables, variableTypesMap);
        
        config = CDCMGenericTemplateHelper.merge(config, c);      
      }
    }   
    // If the transient template has no variables for any base template, config is still null here
    // and the configuration is empty.
    configuration = config == null ? "<configuration/>" : config.toString();
    return configuration;
  } 

  /**
   * Predefined means created by the fixed vendor string. The configuration, validation and
   * conflict code use this to list base templates.
   */
  private List<CDCMTemplate> findPredefinedTemplatesByType(String type) {
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.createdBy = :createdBy and t.type = :type");
    query.setParameter("createdBy", "Juniper Networks Inc.");
    query.setParameter("type", type);
    
    return query.getResultList();
  }

  /**
   * Returns the variables of a committed template that are bound to one base template, matched by
   * id, sub-variables included.
   */
  private List<CDCMTemplateVariable> findVariables(int templateId, int baseTemplateId) {
    CDCMTemplate template = manager.find(CDCMTemplate.class, templateId);
    Collection<CDCMTemplateVariable> tempVariables = template.getVariables();
    List<CDCMTemplateVariable> tempBaseVariables = new ArrayList<CDCMTemplateVariable>();
    for(CDCMTemplateVariable tempVariable : tempVariables) {
      if(tempVariable.getBaseTemplate().getId() == baseTemplateId) {
        tempBaseVariables.add(tempVariable);
      }
    }
    return tempBaseVariables;
  }

  /**
   * Transient counterpart of findVariables, used when previewing and validating a working copy.
   */
  private List<CDCMTemplateVariableTransient> findTransientTemplateVariables(int templateId, int baseTemplateId) {
    CDCMTemplateTransient template = manager.find(CDCMTemplateTransient.class, templateId);
    Collection<CDCMTemplateVariableTransient> tempVariables = template.getVariables();
    List<CDCMTemplateVariableTransient> tempBaseVariables = new ArrayList<CDCMTemplateVariableTransient>();
    for(CDCMTemplateVariableTransient tempVariable : tempVariables) {
      if(tempVariable.getBaseTemplate().getId() == baseTemplateId) {
        tempBaseVariables.add(tempVariable);
      }
    }
    return tempBaseVariables;
  }

  /**
   * Copies header fields from an MO to a working copy. Name and type are trimmed, and
   * applyDirectly is forced to true. With create set, createdBy comes from the caller principal
   * with everything from its last '@' removed, so "user@domain" becomes "user". Without a
   * principal, createdBy becomes "Test Client". Otherwise the MO's createdBy is kept.
   */
  private void convertTemplateMOToTemplateTransient(CDCMTemplateMO templateMO, CDCMTemplateTransient template, boolean create) {
    template.setName(templateMO.getName().trim());
    template.setDescription(templateMO.getDescription());
    
    if(create == true) {
      String user = null;
      try {
        // getCallerPrincipal throws IllegalStateException when called where it is not allowed;
        // user then stays null and the fallback below applies.
        user = ctx.getCallerPrincipal().getName();
      } catch(IllegalStateException e) {
        // This should ideally not happen
        // In test client cases, we won't have the caller principal
      }
      if(user != null) {
        
        int atIndex = user.lastIndexOf('@');
        if(atIndex >= 0) {
          user = user.substring(0, atIndex);
        }
        
        template.setCreatedBy(user);
      } else {
        log.error("user is null");
        template.setCreatedBy("Test Client");
      }
    } else {
      template.setCreatedBy(templateMO.getCreatedBy());
    }
    
    template.setApplyDirectly(true);
    template.setType(templateMO.getType().trim());
    template.setInformation(templateMO.getinformation());
  }

  /**
   * Converts a client variable tree into transient rows. The base template is looked up by its
   * name, so an unknown name leaves the base template null. Children are flagged as sub-variables,
   * and that flag is how later code separates them from top-level variables.
   */
  private CDCMTemplateVariableTransient convertTemplateVariableMOToTemplateVariableTransient(CDCMTemplateVariableMO templateVariableMO, CDCMTemplateTransient template, boolean isSubVariable) {
    CDCMTemplateVariableTransient tempVariable = new CDCMTemplateVariableTransient();
    tempVariable.setName(templateVariableMO.getName());
    tempVariable.setTitle(templateVariableMO.getTitle());
    tempVariable.setTooltip(templateVariableMO.getTooltip());
    tempVariable.setType(templateVariableMO.getType());
    tempVariable.setValue(templateVariableMO.getValue());
    
    CDCMTemplate baseTemp = findTemplateByName(templateVariableMO.getBaseTemplate());
    tempVariable.setBaseTemplate(baseTemp);
    tempVariable.setTemplate(template);
    tempVariable.setSubVariable(isSubVariable);
    
    if(templateVariableMO.getSubVariables() != null) {    
      List<CDCMTemplateVariableMO> subVariablesMO = templateVariableMO.getSubVariables();
      ArrayList<CDCMTemplateVariableTransient> subVariables = new ArrayList<CDCMTemplateVariableTransient>();
      for(CDCMTemplateVariableMO subVariableMO : subVariablesMO) {
        CDCMTemplateVariableTransient subVariable = convertTemplateVariableMOToTemplateVariableTransient(subVariableMO, template, true);
        subVariables.add(subVariable);
      }
      tempVariable.setVariablesList(subVariables);
    }
    
    return tempVariable;
  }

  /**
   * Returns the first committed template with the name, or null when none exists; used where a
   * missing template is allowed.
   */
  private CDCMTemplate findTemplateByName(String templateName) {
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.name = :name");
    query.setParameter("name", templateName);
    
    List<CDCMTemplate> result = query.getResultList();
    if(result.size() > 0) {
      return result.get(0);
    }
    return null;
  }

  @Override
  public List<CDCMTemplateVariableMO> getTemplateVariables(int templateId, int baseTemplateId) throws TemplateNotFoundException {
    CDCMTemplateTransient template = manager.find(CDCMTemplateTransient.class, templateId);

    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template by id" + templateId);
     }
    
    Collection<CDCMTemplateVariableTransient> tempVariables = template.getVariables();
    List<CDCMTemplateVariableMO> tempBaseVariables = new ArrayList<CDCMTemplateVariableMO>();
    for(CDCMTemplateVariableTransient tempVariable : tempVariables) {
      if(tempVariable.getBaseTemplate().getId() == baseTemplateId) {
        CDCMTemplateVariableMO tempMO = convertTemplateVariableTransientToTemplateVariableMO(tempVariable);
        tempBaseVariables.add(tempMO);
      }
    }
    return tempBaseVariables;
  }
  
  @Override
  public List<CDCMTemplateVariableMO> getCDCMTemplateVariables(int templateId, int baseTemplateId) throws TemplateNotFoundException {
    CDCMTemplate template = manager.find(CDCMTemplate.class, templateId);

    if(template == null) {
       throw new TemplateNotFoundException("Cannot find template by id" + templateId);
     }
    
    Collection<CDCMTemplateVariable> tempVariables = template.getVariables();
    List<CDCMTemplateVariableMO> tempBaseVariables = new ArrayList<CDCMTemplateVariableMO>();
    for(CDCMTemplateVariable tempVariable : tempVariables) {
      if(tempVariable.getBaseTemplate().getId() == baseTemplateId) {
        CDCMTemplateVariableMO tempMO = convertTemplateVariableToTemplateVariableMO(tempVariable);
        tempBaseVariables.add(tempMO);
      }
    }
    return tempBaseVariables;
  }

  private CDCMTemplateVariableMO convertTemplateVariableTransientToTemplateVariableMO(CDCMTemplateVariableTransient templateVariable) {
    CDCMTemplateVariableMO templateVariableMO = new CDCMTemplateVariableMO();
    templateVariableMO.setName(templateVariable.getName());
    templateVariableMO.setTitle(templateVariable.getTitle());
    templateVariableMO.setTooltip(templateVariable.getTooltip());
    templateVariableMO.setType(templateVariable.getType());
    templateVariableMO.setValue(templateVariable.getValue());
    templateVariableMO.setBaseTemplate(templateVariable.getBaseTemplate().getName());
    
    Collection<CDCMTemplateVariableTransient> subvariables = templateVariable.getVariablesList();
    ArrayList<CDCMTemplateVariableMO> subVariablesMO = new ArrayList<CDCMTemplateVariableMO>();
    
    for(CDCMTemplateVariableTransient subVariable : subvariables) {
      CDCMTemplateVariableMO subVariableMO = convertTemplateVariableTransientToTemplateVariableMO(subVariable);
      subVariablesMO.add(subVariableMO);
    }
    templateVariableMO.setSubVariables(subVariablesMO);
    
    return templateVariableMO;
  }
  
  @Override
  public void setTemplateVariables(int templateId, int baseTemplateId, List<CDCMTemplateVariableMO> tempVariablesMO) throws JMPException {
    CDCMTemplate baseTemp = manager.find(CDCMTemplate.class, baseTemplateId);
    if(baseTemp.getName().equals("Security Settings") || baseTemp.getName().equals("RSTP") || baseTemp.getName().equals("802.3ah Settings") || baseTemp.getName().equals("Routing Options") || baseTemp.getName().equals("Routed Uplink")) {
      throw new JMPException("Cannot edit" + baseTemp.getName() + "for port profiles");
    }
    
    if(baseTemp.getType().equals("port-profile") && baseTemp.getCreatedBy().equals("Juniper Networks Inc.") && baseTemp.isApplyDirectly()) {
      throw new JMPException("Cannot edit config group name for port template");
    }
    
    CDCMTemplateTransient template = manager.find(CDCMTemplateTransient.class, templateId);

    if(template == null) {
      throw new TemplateNotFoundException("Cannot find template by id" + templateId);
    }
    // The existing variables of this base template are removed only after the new list has been
    // set.
    List<CDCMTemplateVariableTransient> deleteList = new ArrayList<CDCMTemplateVariableTransient>();
    if(template.getVariables() != null) {
      Collection<CDCMTemplateVariableTransient> tempVariables = template.getVariables();
      
      for(CDCMTemplateVariableTransient tempVariable : tempVariables) {
        if(tempVariable.getBaseTemplate().getId() == baseTemplateId) {
          deleteList.add(tempVariable);
        }
      }
    }
    
    ArrayList<CDCMTemplateVariableTransient> templateVariables = new ArrayList<CDCMTemplateVariableTransient>();
    for(CDCMTemplateVariableMO templateVariableMO : tempVariablesMO) {
      // Same scheduler naming as in createTemplate; it is built from the working copy's name.
      if(templateVariableMO.getName().equals("$FORWARDING_CLASS")) {
        String[] name = template.getName().split(" ");
        String schedulerName1 = "juniper";
        for(String subname : name) {
          schedulerName1 = schedulerName1.concat("-");
          schedulerName1 = schedulerName1.concat(subname.toLowerCase());
        }
        
        String fwClass = null;
        if(templateVariableMO.getValue().equals("voice")) {
          fwClass = "voice";
        } else if(templateVariableMO.getValue().equals("expedited-forwarding")) {
          fwClass = "ef";
        } else if(templateVariableMO.getValue().equals("assured-forwarding")) {
          fwClass = "af";
        } else if(templateVariableMO.getValue().equals("best-effort")) {
          fwClass = "be";
        }
        schedulerName1 = schedulerName1.concat("-" + fwClass + "-scheduler");
        templateVariableMO.getSubVariables().get(0).setValue(schedulerName1);
      }
      
      // Derived names sent by the client are dropped here and regenerated below. Unlike the filter
      // in createTemplate, this one also drops $FORWARDING_CLASS_SET.
      if(!(templateVariableMO.getName().equals("$CONFIG_GROUP_NAME") || templateVariableMO.getName().equals("$SCHEDULER_MAP_NAME") || templateVariableMO.getName().equals("$DSCP_CLASSIFIER")
          || templateVariableMO.getName().equals("$IEEE_CLASSIFIER") || templateVariableMO.getName().equals("$BROADCAST_LIMIT_COMMENT") || templateVariableMO.getName().equals("$FORWARDING_CLASS_SET"))) {
        CDCMTemplateVariableTransient templateVariable = convertTemplateVariableMOToTemplateVariableTransient(templateVariableMO, template, false);
        templateVariables.add(templateVariable);
      }      
    }
    
    
    // The COS helper variables are added only when COS Settings itself receives at least one
    // variable.
    if(baseTemp.getName().equals("COS Settings") && tempVariablesMO.size() > 0) {
      String[] name = template.getName().split(" ");
      String mapName = "juniper";
      for(String subname : name) {
        mapName = mapName.concat("-");
        mapName = mapName.concat(subname.toLowerCase());
      }
      mapName = mapName.concat("-map");
      templateVariables.add(createVariable("$SCHEDULER_MAP_NAME", mapName, baseTemp, template, false));    
      templateVariables.add(createVariable("$DSCP_CLASSIFIER", "juniper_dscp_classifier", baseTemp, template, false));    
      templateVariables.add(createVariable("$IEEE_CLASSIFIER", "juniper_ieee_classifier", baseTemp, template, false));
      templateVariables.add(createVariable("$FORWARDING_CLASS_SET", "juniper-forwarding-class-set", baseTemp, template, false));
    }
    
    // The broadcast comment is added whenever Ethernet Switching Options receives any variable,
    // whether or not $BANDWIDTH is among them.
    if(baseTemp.getName().equals("Ethernet Switching Options") && tempVariablesMO.size() > 0) {
      templateVariables.add(createVariable("$BROADCAST_LIMIT_COMMENT", "/* Bandwidth is shown for ge interface */", baseTemp, template, false));
    }
    
    // For generic templates, the group name variable is bound to this base template, giving each
    // base template with variables its own entry, as createTemplate does.
    if(template.getType().equals("generic") && tempVariablesMO.size() > 0) {
      String cfgName = "juniper";
      String[] name = template.getName().split(" ");    
      for(String subname : name) {
        cfgName = cfgName.concat("-");
        cfgName = cfgName.concat(subname.toLowerCase());
      }
      templateVariables.add(createVariable("$CONFIG_GROUP_NAME", cfgName, baseTemp, template, false));
    }

    // The variable collection is replaced by the list built here; the earlier variables of this
    // base template are then removed.
    template.setVariables(templateVariables);

    if(deleteList != null) {
      for(CDCMTemplateVariableTransient tem : deleteList) {
        manager.remove(tem);
      }
    }  
    
  }
  

  @Override
  public CDCMTemplateMO getTemplateSummary(int templateId) throws TemplateNotFoundException {
    CDCMTemplateTransient transientTemplate = manager.find(CDCMTemplateTransient.class, templateId);
    
    if(transientTemplate == null) {
       throw new TemplateNotFoundException("Cannot find transient template by id" + templateId);
    }    
    
    return convertTemplateTansientToTemplateMO(transientTemplate);
  }

  /**
   * Like convertTemplateToTemplateMO but for the transient table; no UUID or MOID is set on the
   * result.
   */
  private CDCMTemplateMO convertTemplateTansientToTemplateMO(CDCMTemplateTransient templateTransient) {  
    CDCMTemplateMO templateMO = new CDCMTemplateMO();
    templateMO.setId(templateTransient.getId());
    templateMO.setName(templateTransient.getName());
    templateMO.setDescription(templateTransient.getDescription());
    templateMO.setType(templateTransient.getType());
    templateMO.setInformation(templateTransient.getInformation());
    templateMO.setCreatedBy(templateTransient.getCreatedBy());   
    
    Collection<CDCMTemplateVariableTransient> templateVariables = templateTransient.getVariables();
    for(CDCMTemplateVariableTransient templateVariable : templateVariables) {
      if(templateVariable.getName().equals("$CONFIG_GROUP_NAME")) {
        if(templateVariable.getBaseTemplate().getName().equals("Desktop Port")) {
          templateMO.setPortTemplateType("desktop");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Desktop and Phone Port")) {
          templateMO.setPortTemplateType("desktop-phone");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Switched Uplink")) {
          templateMO.setPortTemplateType("switched-uplink");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Switched Downlink")) {
          templateMO.setPortTemplateType("switched-downlink");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Server Port")) {
          templateMO.setPortTemplateType("server");
        }
        if(templateVariable.getBaseTemplate().getName().equals("Server Access Port")) {
          templateMO.setPortTemplateType("server-access");
        }      
        if(templateVariable.getBaseTemplate().getName().equals("Routed Uplink")) {
          templateMO.setPortTemplateType("routed-uplink");
        }      
      }
    }
    
    ArrayList<CDCMTemplateVariableMO> templateVariablesMO = new ArrayList<CDCMTemplateVariableMO>();
    Collection<CDCMTemplateVariableTransient> templateVariablesTransient = templateTransient.getVariables();
    for(CDCMTemplateVariableTransient templateVariableTransient : templateVariablesTransient) {
      if(templateVariableTransient.isSubVariable() == false) {
        CDCMTemplateVariableMO templateVariableMO = convertTemplateVariableTransientToTemplateVariableMO(templateVariableTransient);
        templateVariablesMO.add(templateVariableMO);
      }
    }
    
    templateMO.setTemplateVariables(templateVariablesMO);
    
    return templateMO;
  }

  @Override
  public void setGenericTemplateParameters(int templateId, CDCMTemplateMO templateMO) throws JMPException {
    CDCMTemplateTransient transientTemplate = manager.find(CDCMTemplateTransient.class, templateId);
    
    if(transientTemplate == null) {
       throw new TemplateNotFoundException("Cannot find transient template by id" + templateId);
    }
    
    if(templateMO.getName() == null) {
      throw new MissingRequiredFieldException("Template name cannot be null");
    }
    
    if(templateMO.getType() == null) {
      throw new MissingRequiredFieldException("Template type cannot be null");
    }
    
    if(!transientTemplate.getName().equals(templateMO.getName().trim())) {
       throw new JMPException("Cannot edit template name");
     }
    
    if(!transientTemplate.getType().equals(templateMO.getType().trim())) {
       throw new JMPException("Cannot edit template type");
     }
     
    if(!transientTemplate.getCreatedBy().equals(templateMO.getCreatedBy().trim())) {
      throw new JMPException("Cannot edit createdBy field of template");
    }
    
    convertTemplateMOToTemplateTransient(templateMO, transientTemplate, false);
    
  }
  
  /**
   * Checks each predefined generic base template that the working copy uses. A metadata or XML
   * parse failure, or a multiplicity violation found by validateBaseTemplate, ends in a
   * JMPException naming the base template or the node.
   */
  private void validateTemplate(int templateId) throws JMPException {
    List<CDCMTemplate> predefinedTemps = findPredefinedTemplatesByType("generic");
    for(CDCMTemplate predefinedTemp: predefinedTemps) {
      MetaData m;
      
      try {
        JAXBContext jc = JAXBContext.newInstance("net.jalnero.jmp.cdcm.templateManager.ejb.metadata");
        Unmarshaller u = jc.createUnmarshaller();
        m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemp.getTemplateMetaData())));
      } catch(JAXBException e) {
        e.printStackTrace();
        throw new JMPException("Could not retrieve metadata for " + predefinedTemp.getName());
      }
      
      
      List<CDCMTemplateVariableTransient> baseTempVariables = findTransientTemplateVariables(templateId, predefinedTemp.getId());
      
      OMElement predefinedTempConfig;
 
      try {
        predefinedTempConfig = AXIOMUtil.stringToOM(predefinedTemp.getXml());
      } catch(Exception e) {
        e.printStackTrace();
        throw new JMPException("could not retrieve configuration xml for " + predefinedTemp.getName());
      }
          
      if(baseTempVariables.size() > 0) {
        validateBaseTemplate(m, predefinedTempConfig, baseTempVariables);
      }
    }
  }
  
  /**
   * For each configuration node in the metadata, the variables named after the node's variable are
   * gathered. A node without a "multiplicity" attribute in the base XML allows only one such
   * variable; two variables for a path ending in "ssh" fail with a message naming "ssh". Inside
   * each matching variable, a sub-node may have at most one sub-variable of its name.
   */
  private void validateBaseTemplate(MetaData m, OMElement xml, List<CDCMTemplateVariableTransient> baseVariables) throws JMPException {
    if(xml == null) {
      throw new JMPException("template xml not found");
    }
    
    if(m == null) {
      throw new JMPException("template metadata not found");
    }
    
    ConfigurationNodesType rootNode = m.getDescription().getConfigurationNodes();
    
    List<ConfigurationNodeType> configNodes = rootNode.getConfigurationNode();
    for(ConfigurationNodeType configNode : configNodes) {
      String var = configNode.getVariableName();
      // leaf node
      List<CDCMTemplateVariableTransient> configNodeVariables = new ArrayList<CDCMTemplateVariableTransient>();
      for(CDCMTemplateVariableTransient baseVariable : baseVariables) {
        if(baseVariable.getName().equals(var)) {
          configNodeVariables.add(baseVariable);
        }
      }
      if(configNodeVariables.size() > 0) {
        // lookup node 
        try {
          // The node's XPath is evaluated against the base template XML to reach the element that
          // may carry the multiplicity attribute.
          AXIOMXPath nodePath = new AXIOMXPath(configNode.getConfigurationNodePath());
          OMElement node = (OMElement) nodePath.selectSingleNode(xml);
        
          OMAttribute attr = node.getAttribute(new QName("multiplicity"));
          // multiplicty not set, check if there is more than one config
          if(attr == null
              && configNodeVariables.size() > 1) {
            // multiple config exists
            String[] varnames = configNode.getConfigurationNodePath().split("\\/");
            String varname = varnames[varnames.length-1];
            String error = "Mutiple configuration exists for " + varname;
            
            throw new JMPException(error);
          }
          // The sub-node check runs whatever the node's multiplicity.
          if(configNode.getSubNodes() != null) {
            for(CDCMTemplateVariableTransient configNodeVariable : configNodeVariables) {
              SubNodesType subNodesRoot = configNode.getSubNodes();
              List<SubNodeType> subNodes = subNodesRoot.getSubNode();
              for(SubNodeType subNode: subNodes) {
                String subVar = subNode.getVariableName();
                List<CDCMTemplateVariableTransient> subNodeVariables = new ArrayList<CDCMTemplateVariableTransient>();
                Collection<CDCMTemplateVariableTransient> subVariables = configNodeVariable.getVariablesList();
                for(CDCMTemplateVariableTransient subVariable : subVariables) {
                  if(subVariable.getName().equals(subVar)) {
                    subNodeVariables.add(subVariable);
                  }
                }
                if(subNodeVariables.size() > 1) {
                  // multiple config exists
                  String error = "Mutiple configuration exists for " + subNode.getSubNodeNamePath().split("\\/")[0];
                  throw new JMPException(error);
                }
              }
            }
          }
        } catch(JaxenException e) {
          e.printStackTrace();
          throw new JMPException("error in getting configuration node");
        }
      }
    }
  }
  
  @Override
  public ArrayList<String> findConflicts (int deviceId, int templateId) {
	String deviceConfiguration = null;
	ArrayList<String> conflicts = new ArrayList<String>();
    try {
		 deviceConfiguration = importConfigService.getLatestConfiguration(deviceId, null, false);
	} catch (ConfigurationException e) {
		e.printStackTrace();
	}
	if (deviceConfiguration != null ) {
		try {
			JAXBContext jc = JAXBContext.newInstance("net.jalnero.jmp.cdcm.templateManager.ejb.metadata");
			Unmarshaller u = jc.createUnmarshaller();
			OMElement deviceConfig = AXIOMUtil.stringToOM(deviceConfiguration);
			List<CDCMTemplate> predefinedTemplates = findPredefinedTemplatesByType("generic");
			for(CDCMTemplate predefinedTemplate : predefinedTemplates) {
				MetaData m = (MetaData) u.unmarshal(new InputSource(new StringReader(predefinedTemplate.getTemplateMetaData())));
				List<CDCMTemplateVariable> baseTempVariables = findVariables(templateId, predefinedTemplate.getId());
				OMElement conflictsConfig = AXIOMUtil.stringToOM(predefinedTemplate.getConflictsXml());
				if(baseTempVariables.size() > 0) {
					CDCMGenericTemplateHelper.detectConflicts(m, conflictsConfig, deviceConfig, baseTempVariables, conflicts);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return conflicts;
  }
  
  /**
   * With an ApiContext, the persist goes through EntityManagerWrapper with that context; otherwise
   * it goes directly to the entity manager.
   */
  private void persist(OptimisticEntity obj, ApiContextInterface ctx) {
    if(ctx == null) {
      manager.persist(obj);
    } else {
      EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
      mgr.persist(obj, ctx);
    }
  }
  
  private void remove(OptimisticEntity obj, ApiContextInterface ctx) {
    if(ctx == null) {
      manager.remove(obj);
    } else {
      EntityManagerWrapper mgr = new EntityManagerWrapper(manager);
      mgr.remove(obj, ctx);
    }
  }

  @Override
  public List<CDCMTemplateDataMO> getPortProfileList() {
    /*
      Get list of CDCMTemplate with applyDirectly set to true
      and type = port-profile, convert to template to 
      CDCMTemplateDataMO
    */
    Query query = manager.createQuery("Select t from CDCMTemplate t where " +
                                      "t.applyDirectly = :applyDirectly and " + 
                                      "t.type = :type");
    query.setParameter("applyDirectly", true);
    query.setParameter("type", "port-profile");
    List<CDCMTemplate> templates = query.getResultList();
    List<CDCMTemplateDataMO> templateDataMOs = new ArrayList<CDCMTemplateDataMO>();
    for(CDCMTemplate template : templates) {
      CDCMTemplateDataMO templateDataMO = convertTemplateToTemplateDataMO(template);
      templateDataMOs.add(templateDataMO);
    }
    return templateDataMOs;
  }
  
  @Override
  public List<CDCMTemplateDataMO> getPortProfileList(int deviceId) throws Exception {
    List<CDCMTemplateDataMO> templateDataMOs = new ArrayList<CDCMTemplateDataMO>();
    try {
      DeviceDO device = deviceManager.getADeviceById(deviceId);
      int index = 0;
      if (device.getDeviceFamily().equals("junos-ex")) {
        templateDataMOs = getPortProfileList();    
      } else if (device.getPlatform().equals("QFX3500S")){
        templateDataMOs = getPortProfileList();   
        // After a removal, i is decremented so the entry that has shifted into that index is
        // checked too. For [desktop, desktop-phone, desktop-phone, server], both middle entries
        // are removed and server is kept.
        for(int i = 0; i < templateDataMOs.size(); i++) {
          if(templateDataMOs.get(i).getSubType().equals("desktop-phone")) {
            templateDataMOs.remove(i);
            i--;
          }
        }
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
	
	
	return templateDataMOs;
  }

  private CDCMTemplateDataMO convertTemplateToTemplateDataMO(CDCMTemplate template) {
    CDCMTemplateDataMO templateDataMO = new CDCMTemplateDataMO();
    templateDataMO.setId(template.getId());
    templateDataMO.setName(template.getName());
    templateDataMO.setDescription(template.getDescription());
    templateDataMO.setSubType(CDCMPortProfileHelper.getTemplateSubType(template));
    templateDataMO.setCreatedBy(template.getCreatedBy());
    // if user defined template then get information of hardcoded sub type template
    try {
      // The information comes from the system template for the sub-type, so a user-defined profile
      // shows the text of the port kind it was built from; any failure leaves it empty.
      templateDataMO.setInformation(getTemplateByName(CDCMPortProfileHelper.getSystemTemplateNameByPortProfileType(templateDataMO.getSubType())).getinformation());
    }catch(Exception e) {
      e.printStackTrace();
      templateDataMO.setInformation("");
    }
    
    templateDataMO.setColor(CDCMPortProfileHelper.getTemplateColor(templateDataMO.getSubType()));
    templateDataMO.setImage(CDCMPortProfileHelper.getTemplateImage(templateDataMO.getSubType(), templateDataMO.getCreatedBy()));
    ArrayList<CDCMTemplateApplyTimeVariableMO> templateVariablesMOs = new ArrayList<CDCMTemplateApplyTimeVariableMO>();
    Collection<CDCMTemplateApplyTimeVariable> applyTimeVariables = template.getApplyTimeVariables();
    for (CDCMTemplateApplyTimeVariable applyTimeVariable : applyTimeVariables) {
      CDCMTemplateApplyTimeVariableMO applyTimeVariableMO = convertApplyTimeVariable(applyTimeVariable);
      templateVariablesMOs.add(applyTimeVariableMO);
    }
    templateDataMO.setApplyTimeVariables(templateVariablesMOs);
    return templateDataMO;
  }

  private CDCMTemplateApplyTimeVariableMO convertApplyTimeVariable(
      CDCMTemplateApplyTimeVariable applyTimeVariable) {
    CDCMTemplateApplyTimeVariableMO templateApplyTimeVariableMO = new CDCMTemplateApplyTimeVariableMO();
    templateApplyTimeVariableMO.setId(applyTimeVariable.getId());
    templateApplyTimeVariableMO.setName(applyTimeVariable.getName());
    return templateApplyTimeVariableMO; 
  }

  /**
   * Gives a committed port-profile template its own copies of the apply-time variable names
   * defined on the system template for its port kind. Other types, and templates that already have
   * apply-time variables, are left alone. A later commit of an existing template therefore keeps
   * its first set.
   */
  private void addApplyTimeVariables(CDCMTemplate template) {
    if (!"port-profile".equals(template.getType())) {
      return;
    }
    
    if (template.getApplyTimeVariables() != null && 
        !template.getApplyTimeVariables().isEmpty()) {
      return;
    }

    String subType = CDCMPortProfileHelper.getTemplateSubType(template);
    String tableName = CDCMPortProfileHelper.getSystemTemplateNameByPortProfileType(subType);
    
    Collection<CDCMTemplateApplyTimeVariable> variables = getApplyTimeVaraiblesByPortProfileType(tableName);
    ArrayList<CDCMTemplateApplyTimeVariable> newVariables = new ArrayList<CDCMTemplateApplyTimeVariable>();
    for(CDCMTemplateApplyTimeVariable variable : variables) {
      CDCMTemplateApplyTimeVariable cdcmAppTempVar = new CDCMTemplateApplyTimeVariable();
      cdcmAppTempVar.setName(variable.getName());
      cdcmAppTempVar.setTemplate(template);
      newVariables.add(cdcmAppTempVar);
    }
    template.setApplyTimeVariables(newVariables);
  }

  private Collection<CDCMTemplateApplyTimeVariable> getApplyTimeVaraiblesByPortProfileType(String tableName) {
    /*
      lookup system template for the profile type
    */
    Query query = manager.createQuery("Select t from CDCMTemplate t where t.name = :name");
    query.setParameter("name", tableName);
    
    // getSingleResult throws NoResultException when no template has the name and
    // NonUniqueResultException when several do.
    CDCMTemplate template =(CDCMTemplate) query.getSingleResult();
    return template.getApplyTimeVariables();
  }
  
  @Override
  @NotifyOnChange ("net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO")
  public List getProfileCountByCreatedUser(String type, ApiContext ctx) throws Exception {
    try {
      Query query = manager.createNamedQuery("net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate.countAllProfilesByCreatedUser");
      query.setParameter("type", type);
      query.setParameter("applyDirectly", true);
      return query.getResultList();
      } catch (Exception e) {
        throw e;
      }
  }
  
  /**
   * Maps a MOID to a committed template and, for port-profile templates, reports one "PortProfile"
   * state: predefined or userdefined, depending on the creator. Any other type, or a failed
   * lookup, gives null instead of an empty collection.
   */
  public Collection<MOStateInfo> getMOStates(String moid) {
    ArrayList<MOStateInfo> returnList = new ArrayList<MOStateInfo>();
    int templateId = ACLUtilities.toId(moid);
    try {
      CDCMTemplateMO templateMO = this.getTemplateById(templateId);
      if(templateMO != null && templateMO.getType().equals("port-profile")) {   
      MOStateInfo moStateInfo1 = new MOStateInfo();
      returnList.add(moStateInfo1);
      moStateInfo1.setMotype(CDCMTemplateMO.class.getName());
      moStateInfo1.setName("PortProfile");
      if(templateMO.getCreatedBy().equals("Juniper Networks Inc.")) {
        moStateInfo1.setValue("predefined");
      } else {
        moStateInfo1.setValue("userdefined");
      }
      
    } } catch (Exception ex) {
      ex.printStackTrace();
    }
     if(returnList.isEmpty()) {
              return null;
          }
          return returnList;
  } 
 
}
