/*
 * Converts provisioning service definitions between the web UI's bean interfaces and the domain
 * definition objects, in both directions, for point-to-point Ethernet over LDP, VPLS and L3 VPN.
 * The bean-to-domain path starts at the one-argument transformBeanInterfaceToDO, which picks a
 * per-service overload by which connectivity bean is set. Those overloads build connectivity and
 * access-point models, check MTU and bandwidth ranges, and turn failures into JxException
 * messages. The reverse path starts at the transformDOtoBean overloads, which fill dynamic-proxy
 * beans through getServiceDefinition or getL3ServiceDefinition and helper readers. Lookup tables
 * turn state codes and type keys into display labels, and mutable static fields carry shared state
 * between calls.
 */
package net.jalnero.jmp.provisioning.client.action.servicedefinition;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefInfo;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefManager;
import net.jalnero.jmp.constant.cmp.CmpMessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELANConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ELineLDPRemoteConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.EthernetUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNDefinitionConvertor;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.vpls.VPLSDefinitionConverter;
import net.jalnero.jmp.provisioning.common.ExternalReference;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ELineLDPServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.ELineLDPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.RemoteConnectionType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BandwidthProfileType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.ComplexRangeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyEncapValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubEncapValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherSubIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.InnerVlanTagType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.IntegerAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.PortBasedIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.RangeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.TaggingOptionType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.VlanBasedIntfType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.VlanIdRangeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.VlanTagsType;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPAccesspointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPFullMeshServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.BGPHubSpokeServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.elineldp.ELineLDPServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNAccessPointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNFullMeshServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.elan.NormalizedVlanTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.serviceelement.shared.EthernetAccesspointTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReader;
import net.jalnero.jmp.provisioning.shared.DynamicParameterReaderInterface;
import net.jalnero.jmp.provisioning.user.User;
import net.jalnero.jmp.sdp.BeanFactoryImpl;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.hibernate.validator.InvalidValue;

public class ServiceDefinitionUtils
{
     /**
      * Placeholder shown in beans when a range or default is absent; a range with a zero end, e.g.
      * min 0 and max 9000, is displayed as this text rather than "0-9000".
      */
     public static final String VALUE_NOTSET = "Not set";
     /**
      * Rate-limiting status text written by setupBW4Bean and handleAtomicProperties when an
      * ingress CIR is present; NOT_ENABLED below is written when it is missing.
      */
     public static final String ENABLED = "Enabled";
     public static final String NOT_ENABLED = "Not enabled";
     /**
      * Serves both as display text and as a marker: createUNISettings leaves the sub-interface
      * without encapsulation when the bean's logical encapsulation holds this value.
      */
     public static final String NOT_AVAILABLE = "N/A";
     /**
      * Committed burst size used by createUNISettings when the UNI MTU default is 0; otherwise the
      * burst size is ten times that MTU.
      */
     public static final int DEFAULT_CBS = 15220;
     /**
      * Receives the protected-interface flag in createUNISettings, which calls a setter on it, so
      * it must hold an object before that method runs.
      */
     public static RemoteConnectionType remoteSettings;
     /**
      * Overwritten by the ELine LDP overload of transformBeanInterfaceToDO on each call and read
      * back from there; being static, one value is shared by all callers.
      */
     public static ELineLDPRemoteConnectivityBeanInterface connIF;
     /**
      * User-facing messages passed as the second argument of ERR_PROV_SAVE_SVCDEFERROR
      * JxExceptions, picked by matching the text of the first validation failure; the UNI ones
      * serve createUNISettings and createAccesspointDef, the MTU connectivity ones
      * createELineLDPConnectionSettings. These fields are not final, so any code can replace them.
      */
     public static String ERR_PROV_INVALID_MTU_RANGE_UNI = "Invalid MTU range in UNI Settings. Minimum value cannot be greater than maximum value";
     public static String ERR_PROV_INVALID_MTU_RANGE_CONNECTIVITY = "Invalid MTU range in Connectivity Settings. Minimum value cannot be greater than maximum value";
     public static String ERR_PROV_INVALID_MTU_VALUE_CONNECTIVITY = "Invalid MTU value in Connectivity Settings. Minimum value cannot be greater than maximum value and the default value should fall within the specified range";
     public static String ERR_PROV_INVALID_MTU_VALUE_UNI = "Invalid MTU value in UNI Settings. Minimum value should be smaller than maximum value and the default value should fall within the specified range";
     public static String ERR_PROV_INVALID_BW_VALUE_UNI = "Invalid bandwidth value in UNI Settings. Minimum value should be smaller than maximum value and the default value should fall within the specified range";
     public static String ERR_PROV_INVALID_BW_VALUE_CONNECTIVITY = "Invalid bandwidth value in Connectivity Settings. Minimum value cannot be greater than maximum value and the default value should fall within the specified range";
     public static String ERR_PROV_INVALID_BW_RANGE_CONNECTIVITY = "Invalid bandwidth range in Connectivity Settings. Minimum value cannot be greater than maximum value";
     public static String ERR_PROV_INVALID_BW_RANGE_UNI = "Invalid bandwidth range in Connectivity Settings. Minimum value cannot be greater than maximum value";
     public static String ERR_PROV_INVALID_BW_INC_UNI = "Invalid bandwidth increment. Minimum value + increment cannot be greater than maximum value";
     public static String ERR_PROV_SVCDEF_INVALIDBW_VALUES = "BW range and increment cannot be blank in UNI Settings when 'Editable in Service Order' is checked.";
     public static String ERR_PROV_SVCDEF_INVALIDMTU_VALUES = "MTU range cannot be blank in UNI Settings when 'Editable in Service Order' is checked.";
     public static String ERR_PROV_INVALID_MTU_MINMAX_CONNECTIVITY = "MTU range cannot be blank in Connectivity Settings when 'Editable in Service Order' is checked.";
     
     /**
      * Maps a definition's numeric state to its display label for getServiceDefinition and
      * getL3ServiceDefinition; definitions built in this class start at 0, "Unpublished", and
      * unknown codes yield null.
      */
     public static final HashMap<Integer, String> policyState = new HashMap<Integer, String>();
     static {
          policyState.put(0, "Unpublished");
          policyState.put(1, "Published");
          policyState.put(2, "Purged");
          policyState.put(3, "Deprecated");
     }

     /**
      * Display labels keyed either by a definition type string such as "ELINEMartini" or by a
      * topology enum name; getServiceDefinition looks up VPLS by topology name and every other
      * type by the type string itself.
      */
     public static final HashMap<String, String> serviceType = new HashMap<String, String>();
     static {
          serviceType.put("ELINEMartini", "Point-to-Point Ethernet (LDP)");
          serviceType.put("ELINEKompella", "Point-to-Point Ethernet (BGP)");
          // VPLS keys are enum names so the topology read from a VPLS connectivity definition,
          // e.g. BGP_FULL_MESH, finds its label directly.
          serviceType.put(VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH.name(), "VPLS (MultiPoint-MultiPoint)");
          serviceType.put(VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE.name(), "VPLS (Point-MultiPoint)");
          // L3 VPN keys are L3VPNAccesspointConnectivityTypeEnum names, while
          // getL3ServiceDefinition looks up the connectivity definition's own type enum name and
          // falls back to the raw type when no label is found.
          serviceType.put(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH.name(), "L3 VPN (Full Mesh)");
          serviceType.put(L3VPNAccesspointConnectivityTypeEnum.FULL_MESH.name(), "L3 VPN (Full Mesh)");
          serviceType.put(L3VPNAccesspointConnectivityTypeEnum.HUB_ONE_INTF.name(), "L3 VPN (Hub-Spoke 1 interface)");
          serviceType.put(L3VPNAccesspointConnectivityTypeEnum.HUB_TWO_INTF.name(), "L3 VPN (Hub-Spoke 2 interfaces)");
     }

     /**
      * Chooses the conversion by which connectivity bean is present, in fixed priority: ELine LDP,
      * then ELAN, then L3 VPN; with none set it returns null. The ELAN branch reuses the ELine UNI
      * bean as its UNI, and the L3 VPN branch passes no abstract-attribute bean.
      */
     public static ServiceDefinition transformBeanInterfaceToDO(ServiceDefinitionBeanInterface sdBeanIF)
     {
          if (sdBeanIF.getELineLDPConnectivityBean() != null)
          {
               return transformBeanInterfaceToDO(sdBeanIF, sdBeanIF.getGeneralInfoBean(), sdBeanIF.getELineLDPConnectivityBean(),
                         sdBeanIF.getElineUNIBean());
          }
          else if (sdBeanIF.getELANConnectivityBean() != null)
          {
               return transformBeanInterfaceToDO(sdBeanIF, sdBeanIF.getGeneralInfoBean(), sdBeanIF.getELANConnectivityBean(),
                         sdBeanIF.getElineUNIBean(), sdBeanIF.getAbstractAttributeBean());
          }
          else if(sdBeanIF.getL3VPNConnectivityBean() != null)
          {
              try
              {
                  // Any exception from the L3 VPN conversion, checked or unchecked, including
                  // validation errors, is swallowed here and reaches the caller only as a null
                  // result.
                  return transformBeanInterfaceToDO(sdBeanIF, sdBeanIF.getGeneralInfoBean(), sdBeanIF.getL3VPNConnectivityBean(), sdBeanIF.getL3VPNUNIBean(), null);
              }catch(Exception e)
              {
                  return null;
              }
        }
          return null;
     }

     /**
      * Builds an unpublished ELine LDP definition from the general-info, connectivity and UNI
      * beans: header fields and templates first, then the connectivity model with VC id and core
      * MTU, then one access point from the UNI bean. Validation failures surface as JxException
      * from createELineLDPConnectionSettings or createAccesspointDef after the definition object
      * has been partly filled.
      */
     public static ServiceDefinition transformBeanInterfaceToDO(ServiceDefinitionBeanInterface sdBeanIF, GeneralInfoBeanInterface gIF, ELineLDPRemoteConnectivityBeanInterface connif,
               EthernetUNIBeanInterface uniIF)
     {
          // The class-wide field, not the parameter, is what the connection-settings step below
          // receives.
          connIF = connif;
          ELineLDPServiceDefinition defn = new ELineLDPServiceDefinition();
          defn.setName(gIF.getName());
          // State 0 maps to "Unpublished" in policyState, so every newly converted definition
          // starts unpublished.
          defn.setState(0);
          // The creator is the authenticated user of the servlet request being served, so this
          // path expects a current request that carries a user principal.
          String loggedinuser = JxAbstractServlet.getCurrentRequest().getUserPrincipal().getName();
          User user = new User();
          user.setName(loggedinuser);
          defn.setCreatedBy(user);
          defn.setDescription(gIF.getComments());
          // Integer.toString never yields null, so the bean's id is always copied here, 0
          // included.
          if (Integer.toString(gIF.getId()) != null)
          {
               defn.setId(gIF.getId());
          }
          // Resolves each template name through the template manager and attaches references;
          // null, empty or "none" leaves the definition's templates untouched.
          SetTemplateDefInDO(defn, gIF.getServiceTemplateDef());

          BeanFactory factory = new BeanFactoryImpl();
          // The factory creates the connectivity model, which the next call fills with VC id and
          // core MTU settings and validates.
          ELineLDPServiceConnectivityDefinition se = factory.makeDefinition(ELineLDPServiceConnectivityDefinition.class);
          createELineLDPConnectionSettings(gIF.getName(), connIF, se);
          defn.setConnectivityDefinition(se);
          // Only one access point is derived from the UNI bean; its validation may throw before it
          // is added.
          defn.getAllEndpointDefinitions().add(createAccesspointDef(gIF.getName(), uniIF));
          // Service-element data is cleared, so the ELine LDP transformDOtoBean later reads these
          // definitions only from the connectivity and access-point models.
          defn.setSeData(null);

          return defn;
     }

     /**
      * Builds an unpublished VPLS definition: picks full-mesh or hub-and-spoke BGP connectivity
      * from the general-info type label, copies MAC and VRF settings from the ELAN bean, maps the
      * VLAN normalization label to its enum, adds the advanced dynamic attributes the user marked
      * as included, and attaches one access point built from the UNI bean. abstractAttIF must be
      * non-null, since its dynamic attributes are read unconditionally.
      */
     public static ServiceDefinition transformBeanInterfaceToDO(ServiceDefinitionBeanInterface sdBeanIF, GeneralInfoBeanInterface gIF, ELANConnectivityBeanInterface connif,
               EthernetUNIBeanInterface uniIF, AbstractAttributeBeanInterface abstractAttIF)
     {

          ELanVPLSServiceDefinition defn = new ELanVPLSServiceDefinition();
          defn.setName(gIF.getName());
          defn.setState(0);
          String loggedinuser = JxAbstractServlet.getCurrentRequest().getUserPrincipal().getName();
          User user = new User();
          user.setName(loggedinuser);
          defn.setCreatedBy(user);
          defn.setDescription(gIF.getComments());
          if (Integer.toString(gIF.getId()) != null)
          {
               defn.setId(gIF.getId());
          }
          SetTemplateDefInDO(defn, gIF.getServiceTemplateDef());

          BeanFactory factory = new BeanFactoryImpl();
          BGPAccesspointConnectivityDefinition se;
          String topology = gIF.getType();
          // Only this exact full-mesh label selects the full-mesh class; any other type text
          // yields hub-and-spoke connectivity.
          if (topology.equals("Multipoint-to-Multipoint Ethernet (VPLS)"))
          {
               se = (BGPAccesspointConnectivityDefinition) factory.makeDefinition(BGPFullMeshServiceConnectivityDefinition.class);
          }
          else
          {
               se = (BGPAccesspointConnectivityDefinition) factory.makeDefinition(BGPHubSpokeServiceConnectivityDefinition.class);
          }
          IntegerAttributeModel intfMacLimit = new IntegerAttributeModel();
          intfMacLimit.setDefaultValue(connif.getIntfMacLimit());
          intfMacLimit.setEditable(connif.getIntfMacLimitEditable());
          se.setIntfMacLimit(intfMacLimit);

          IntegerAttributeModel macTableSize = new IntegerAttributeModel();
          macTableSize.setDefaultValue(connif.getMacTableSize());
          macTableSize.setEditable(connif.getMacTableSizeEditable());
          se.setMacTableSize(macTableSize);

          BooleanAttributeModel noMacLearning = new BooleanAttributeModel();
          // The bean holds MAC learning as enabled, while the model holds its negation, so true in
          // the bean becomes a no-MAC-learning default of false.
          noMacLearning.setDefaultValue(!connif.getMacLearning());
          noMacLearning.setEditable(connif.getNoMacLearningEditable());
          se.setNoMacLearning(noMacLearning);

          BooleanAttributeModel macStatistics = new BooleanAttributeModel();
          macStatistics.setDefaultValue(connif.getMacStats());
          macStatistics.setEditable(connif.getMacStatisticsEditable());
          se.setMacStatistics(macStatistics);

          StringAttributeModel vrfRT = new StringAttributeModel();
          // "Auto pick" means the route target comes from a resource pool and any other selection
          // means user input; only the data source and editability are set, never a default value.
          // The route distinguisher below follows the same rule.
          if (connif.getVRFRT().equals("Auto pick"))
          {
               vrfRT.setDataSourceType(DataSourceType.RESOURCE_POOL);
          }
          else
          {
               vrfRT.setDataSourceType(DataSourceType.USER_INPUT);
          }
          vrfRT.setEditable(connif.getVRFRTEditable());
          se.setVRFRT(vrfRT);

          StringAttributeModel vrfRD = new StringAttributeModel();
          if (connif.getRouteDistinguisher().equals("Auto pick"))
          {
               vrfRD.setDataSourceType(DataSourceType.RESOURCE_POOL);
          }
          else
          {
               vrfRD.setDataSourceType(DataSourceType.USER_INPUT);
          }
          vrfRD.setEditable(connif.getRouteDistinguisherEditable());
          se.setRouteDistinguisher(vrfRD);
          // Multihoming carries only a default; its editable flag stays as the model's own
          // default.
          BooleanAttributeModel multihm = new BooleanAttributeModel();
          multihm.setDefaultValue(connif.getMultihoming());
          se.setMultiHoming(multihm);

          // Each known label maps to one normalization enum; a label matching none leaves the enum
          // as the factory created it, and a null label fails with NullPointerException.
          if (connif.getNormalizedVlanType().equals("Normalize to VLAN all"))
          {
               se.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_ALL);
          }
          else if (connif.getNormalizedVlanType().equals("Normalize to VLAN none"))
          {
               se.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_NONE);
          }
          else if (connif.getNormalizedVlanType().equals("Normalization not required"))
          {
               se.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NOT_NORMALIZED);
          }
          else if (connif.getNormalizedVlanType().equals("Normalize to Dot1q tag"))
          {
               se.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_DOT1Q);
          }
          else if (connif.getNormalizedVlanType().equals("Normalize to QinQ tags"))
          {
               se.setNormalizedVlanTypeEnum(NormalizedVlanTypeEnum.NORMALIZED_QINQ);
          }

          // The advanced attributes arrive as flat string entries: a value per knob, a
          // knob+"Editable" flag and a knob+"Included" flag. This first pass only records which
          // knobs are included; e.g. "xIncluded"="true" marks both "x" and "xEditable". A null
          // value counts as "false".
          Set<Entry<String, Object>> paramSet = abstractAttIF.findAllDynamicAttribute();

          Map<String, Boolean> includedUIKeys = new HashMap<String, Boolean>();
          if (paramSet != null && !paramSet.isEmpty())
          {
               for (Map.Entry<String, Object> entry : paramSet)
               {
                    String key = entry.getKey();
                    // Every non-null value is cast to String, so an entry holding any other type
                    // fails here with ClassCastException.
                    String value = entry.getValue() == null ? "false" : (String) entry.getValue();                    

                    if (key.endsWith("Included") && Boolean.parseBoolean(value))
                    {
                        int endIndx = key.indexOf("Included");
                        
                        String knobKey = key.substring(0, endIndx);
                         
                         includedUIKeys.put(knobKey, new Boolean(true));
                         includedUIKeys.put(knobKey+"Editable", new Boolean(true));                         
                         
                    }
               }
          }
          // Second pass: each included knob value becomes an attribute model on the connectivity
          // definition, while the included Editable flags are held back in editableSet for the
          // pass after it.
          if (paramSet != null && !paramSet.isEmpty())
          {
               Entry<String, Object> entry = null;
               Iterator<Map.Entry<String, Object>> it = paramSet.iterator();
               
               Set<Entry<java.lang.String, java.lang.Object>> editableSet = new HashSet<Entry<String, Object>>();

               try
               {
                    while (it.hasNext())
                    {
                         entry = it.next();
                         
                         String key = entry.getKey();
                         // A null result covers both knobs never flagged as included and the
                         // Included entries themselves, so neither is processed.
                         Boolean includeThisParam = includedUIKeys.get(key);
                         
                         if(includeThisParam == null || !includeThisParam )
                         {
                             //if this entry is not included, then just skip the entry
                             continue;
                         }
                         
                         String val = (String) entry.getValue();
                         
                         if(!key.endsWith("Editable"))
                         {                    
                             // The template model comes from DynamicParameterReader by knob name;
                             // the result is cast to a map entry whose value is the model, and
                             // that same model object receives the default and dynamic flag before
                             // it is added.
                             Entry<String, Object> param = (Entry<String, Object>) getAdvancedParamByName(key);
                             Object attrModel = param.getValue();
                             
                             // The default is parsed from text by model type: booleans are true
                             // only for the exact text "true", integers go through
                             // Integer.valueOf, which throws NumberFormatException on non-numeric
                             // text and is not caught here; models of any other type are not
                             // added.
                             if(attrModel instanceof StringAttributeModel)
                             {
                                 StringAttributeModel attr = (StringAttributeModel) attrModel;
                                 attr.setDefaultValue(val);                  
                                 attr.setDynamic(true);
                                 se.addDynamicAttribute(entry.getKey(), attr); 
                             }
                             else if(attrModel instanceof BooleanAttributeModel)
                             {
                                 BooleanAttributeModel attr = (BooleanAttributeModel) attrModel;
                                 attr.setDefaultValue(val.equals("true"));                    
                                 attr.setDynamic(true);
                                 se.addDynamicAttribute(entry.getKey(), attr); 
                             }
                             else if(attrModel instanceof IntegerAttributeModel)
                             {
                                 IntegerAttributeModel attr = (IntegerAttributeModel) attrModel;
                                 attr.setDefaultValue(Integer.valueOf(val));                    
                                 attr.setDynamic(true);
                                 se.addDynamicAttribute(entry.getKey(), attr); 
                             }  
                         }
                         else
                         {
                             editableSet.add(entry);
                         }                              
                    }               
                    
                    // Editable flags are applied only after every included value model has been
                    // added, so findDynamicAttribute locates the model whatever order the set
                    // iterates in.
                    it = editableSet.iterator();

                    while (it.hasNext())
                    {
                         entry = it.next();
                         
                         String key = entry.getKey();
                         
                         String val = (String) entry.getValue();
                                                           
                         // The knob name is the key before "Editable", e.g. "xEditable" gives "x";
                         // a knob with no added model is passed over.
                         AbstractAttributeModel attr = se.findDynamicAttribute(key.substring(0, key.indexOf("Editable")));
                         
                              if(attr != null)
                              {
                                  attr.setEditable(val.equals("true"));
                              }                        
                         
                    }
               }
               catch (ServiceDefinitionValidationException e)
               {
                    // Validation failures from the attribute setters become a save error naming
                    // entry, which holds the last entry read; in the editable pass that is an
                    // Editable flag.
                    throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { "Create Service Definition", " Invalid param " + entry });
               }
          }          

          defn.setConnectivityDefinition(se);
          defn.getAllEndpointDefinitions().add(createAccesspointDef(gIF.getName(), uniIF));
          defn.setSeData(null);

          return defn;
     }

     /**
      * Creates a fresh DynamicParameterReader on each call and asks it for the parameter by name;
      * the ELAN conversion casts the result to a map entry of name and attribute model.
      */
     private static Object getAdvancedParamByName(String name)
     {
          DynamicParameterReaderInterface advParmRdr = new DynamicParameterReader();
          
          return advParmRdr.getParameterByName(name);
     }

     /**
      * Builds the service-element DTO form of a UNI: an Ethernet interface whose MTU, optional
      * ingress bandwidth profile, encapsulation and VLAN tagging come from the UNI bean. It
      * repeats the MTU and bandwidth checks of createAccesspointDef, throwing ValidationExceptions
      * internally and translating the first failure into a JxException with a user message. It
      * also writes the protected-interface flag into the static remoteSettings, so that object
      * must be set beforehand; name is used only as a message argument.
      */
     public static IntfValueType createUNISettings(String name, EthernetUNIBeanInterface uni)
     {
          IntfValueType uniDO = new IntfValueType();
          EthernetIntfSEValueType ethernetUni = new EthernetIntfSEValueType();
          uniDO.setEtherIntfOrAtmIntfOrSonetIntf(ethernetUni);

          try
          {
               // mtu
               UnsignedIntAttributeType mtu = new UnsignedIntAttributeType();
               mtu.setValue(uni.getUniMtuDef());
               // An editable MTU needs both bounds; e.g. editable with min 0 and max 9000 fails as
               // "minmax mtu values".
               if (uni.getUniMtuDefEditable())
               { 
                   mtu.setEditable(true);
                   if(0 == uni.getUniMtuMin() || 0 == uni.getUniMtuMax())
                   {
                       ValidationExceptions mtuMinMaxEx = new ValidationExceptions();
                       mtuMinMaxEx.addFailure("illegal minmax mtu values", new Object[] {});
                       throw mtuMinMaxEx;
                   }
               }
               else
               {
                    mtu.setEditable(false);
               }
               // Range and default checks apply only when both bounds are non-zero. With min 9000
               // and max 1500 the range check fails; with min 1500, max 9000 and default 1400 the
               // default check fails. When min equals max the default is not compared.
               if(0 != uni.getUniMtuMin() && 0 != uni.getUniMtuMax() && BigInteger.valueOf(uni.getUniMtuMin()).intValue() > BigInteger.valueOf(uni.getUniMtuMax()).intValue())
               {
                   // illegal mtu range
                   ValidationExceptions mtuValEx = new ValidationExceptions();
                   mtuValEx.addFailure("illegal mtu range", new Object[] {});
                   throw mtuValEx;
               }
               if(0 != uni.getUniMtuMin() && 0 != uni.getUniMtuMax() &&  BigInteger.valueOf(uni.getUniMtuMin()).intValue() < BigInteger.valueOf(uni.getUniMtuMax()).intValue())
               {
                   if(BigInteger.valueOf(uni.getUniMtuDef()).intValue() < BigInteger.valueOf(uni.getUniMtuMin()).intValue() || BigInteger.valueOf(uni.getUniMtuDef()).intValue() > BigInteger.valueOf(uni.getUniMtuMax()).intValue())
                   {
                       // illegal default mtu (default falls outside the specified range)
                       ValidationExceptions mtuValEx = new ValidationExceptions();
                       mtuValEx.addFailure("illegal mtu value", new Object[] {});
                       throw mtuValEx;                  
                   }
               }
               
               // The bounds are stored even when zero, so a non-editable MTU without bounds
               // carries 0 as both min and max.
               mtu.setMinValue(BigInteger.valueOf(uni.getUniMtuMin()));
               mtu.setMaxValue(BigInteger.valueOf(uni.getUniMtuMax()));
               // rate limiting
               BandwidthProfileType bwProfile = new BandwidthProfileType();
               // The bandwidth profile is filled only when policing is enabled; otherwise it stays
               // empty and is never attached to a sub-interface below.
               if (uni.getEnablePolicing())
               {
                    // Bandwidth
                    ComplexRangeType bwRange = new ComplexRangeType();
                    UnsignedIntAttributeType bwCIRVal = new UnsignedIntAttributeType();
                    bwCIRVal.setValue(uni.getUniBWDef());
                    if (uni.getUniBWDefEditable())
                    {
                         bwCIRVal.setEditable(true);
                         // An editable CIR needs min, max and increment; any of them at zero
                         // yields "minmax bw values" before the other checks run.
                         if(0 == uni.getUniBWMin() || 0 == uni.getUniBWMax() || 0 == uni.getUniBWInc())
                         {
                             ValidationExceptions bwMinMaxEx = new ValidationExceptions();
                             bwMinMaxEx.addFailure("illegal minmax bw values", new Object[] {});
                             throw bwMinMaxEx;
                         }
                         if(0 != uni.getUniBWMin() && 0 != uni.getUniBWMax() && uni.getUniBWMin() > uni.getUniBWMax())
                         {
                             // illegal bw range
                             ValidationExceptions bwValEx = new ValidationExceptions();
                             bwValEx.addFailure("illegal bw range", new Object[] {});
                             throw bwValEx;                     
                         }
                         if(0 != uni.getUniBWMin() && 0 != uni.getUniBWMax() && uni.getUniBWMin() < uni.getUniBWMax())
                         {
                             if(uni.getUniBWDef() < uni.getUniBWMin() || uni.getUniBWDef() > uni.getUniBWMax())
                             {
                                 // illegal default (default falls outside the specified range)
                                 ValidationExceptions bwValEx = new ValidationExceptions();
                                 bwValEx.addFailure("illegal bw value", new Object[] {});
                                 throw bwValEx;                  
                             }
                         }
                         // With min 10, max 100 and increment 100, 10 + 100 exceeds 100 and the
                         // increment check fails; increment 90 passes.
                         if(0 != uni.getUniBWInc() && 0 != uni.getUniBWMin() && 0 != uni.getUniBWMax() && uni.getUniBWMin() <= uni.getUniBWMax() && (uni.getUniBWInc() + uni.getUniBWMin()) > uni.getUniBWMax())
                         {
                             // illegal increment (min + inc should be <= max)
                             ValidationExceptions bwValEx = new ValidationExceptions();
                             bwValEx.addFailure("illegal bw inc", new Object[] {});
                             throw bwValEx;                        
                         }
                         // Bean bandwidth values are scaled by 1,000,000 for the DTO, e.g. min 10
                         // becomes 10000000; the multiplication happens in the getter's own
                         // numeric type before BigInteger receives the product.
                         bwRange.setMinValue(BigInteger.valueOf(uni.getUniBWMin() * 1000000));
                         bwRange.setMaxValue(BigInteger.valueOf(uni.getUniBWMax() * 1000000));
                         bwRange.setIncrement(BigInteger.valueOf(uni.getUniBWInc() * 1000000));
                         // Replaces the unscaled default set before the checks with the scaled
                         // one, e.g. 50 becomes 50000000.
                         bwCIRVal.setValue(uni.getUniBWDef() * 1000000);
                         List<ComplexRangeType> cl = bwCIRVal.getComplexRange();
                         cl.add(bwRange);
                         bwProfile.setCIR(bwCIRVal);

                         UnsignedIntAttributeType bwCBSVal = new UnsignedIntAttributeType();
                         // The burst size is ten times the UNI MTU default, e.g. MTU 1500 gives
                         // 15000; an MTU default of 0 falls back to DEFAULT_CBS, 15220. A burst
                         // size is only set on this editable path.
                         if (0 == (int) mtu.getValue())
                         {
                              bwCBSVal.setValue(DEFAULT_CBS);
                         }
                         else
                         {
                              bwCBSVal.setValue(mtu.getValue() * 10);
                         }
                         bwProfile.setCBS(bwCBSVal);
                    }
                    else
                    {
                         // A non-editable CIR carries only the scaled default, with no range and
                         // no burst size.
                         bwCIRVal.setEditable(false);
                         bwCIRVal.setValue(uni.getUniBWDef() * 1000000);
                         bwProfile.setCIR(bwCIRVal);
                    }
               }


               // protect interface
               BooleanAttributeType isProtect = new BooleanAttributeType();
               if (uni.getProtectInterface())
               {
                    isProtect.setValue(true);
               }
               else
               {
                    isProtect.setValue(false);
               }
               // The flag goes to the static remoteSettings rather than into uniDO, so it is
               // visible to every user of that field.
               remoteSettings.setProtectedInterface(isProtect);

               // "port-port" builds a port-based interface with CCC encapsulation fixed, so the
               // bean's physical encapsulation is not read; every other option is treated as VLAN
               // based.
               if (uni.getEthernetOption().equals("port-port"))
               {
                    PortBasedIntfType pp = new PortBasedIntfType();
                    EtherPhyIntfType portType = new EtherPhyIntfType();
                    pp.setPhyIntf(portType);
                    EtherPhyEncapAttributeType phyEncapType = new EtherPhyEncapAttributeType();
                    phyEncapType.setValue(EtherPhyEncapValueType.ETHERNET_CCC);
                    portType.setEncapsulation(phyEncapType);
                    portType.setMtu(mtu);
                    ethernetUni.setPortBasedIntfOrVlanBasedIntf(portType);

                    EtherSubIntfType subIntf = new EtherSubIntfType();
                    pp.setSubIntf(subIntf);
                    if (uni.getEnablePolicing())
                    {
                         subIntf.setIngressBandwidthProfile(bwProfile);
                    }
                    // This second call replaces the physical interface set above, so the UNI ends
                    // up holding the port-based wrapper, which carries that physical interface and
                    // the sub-interface.
                    ethernetUni.setPortBasedIntfOrVlanBasedIntf(pp);
               }
               else
               {
                    VlanBasedIntfType vlanType = new VlanBasedIntfType();
                    ethernetUni.setPortBasedIntfOrVlanBasedIntf(vlanType);

                    EtherPhyIntfType pIntf = new EtherPhyIntfType();
                    vlanType.setPhyIntf(pIntf);
                    EtherPhyEncapAttributeType ePhyEncapAttr = new EtherPhyEncapAttributeType();
                    // fromValue maps the bean's physical encapsulation text to the DTO enum.
                    ePhyEncapAttr.setValue(EtherPhyEncapValueType.fromValue(uni.getPhyIfEncap()));
                    pIntf.setEncapsulation(ePhyEncapAttr);
                    pIntf.setMtu(mtu);

                    EtherSubIntfType subIntf = new EtherSubIntfType();
                    vlanType.setSubIntf(subIntf);
                    EtherSubEncapAttributeType eSubEncapAttr = new EtherSubEncapAttributeType();
                    // When the bean's logical encapsulation is NOT_AVAILABLE, the sub-interface is
                    // left without encapsulation.
                    if (!uni.getLogIfEncap().equals(NOT_AVAILABLE))
                    {
                         eSubEncapAttr.setValue(EtherSubEncapValueType.fromValue(uni.getLogIfEncap()));

                         subIntf.setEncapsulation(eSubEncapAttr);
                    }

                    if (uni.getEnablePolicing())
                    {
                         subIntf.setIngressBandwidthProfile(bwProfile);
                    }

                    // Only dot1q and qinq set a tagging choice; other VLAN-based options, such as
                    // asymmetric tag depth, attach an empty tagging option.
                    TaggingOptionType taggingOption = new TaggingOptionType();
                    if (uni.getEthernetOption().equals("dot1q"))
                    {
                         UnsignedIntAttributeType vlanId = new UnsignedIntAttributeType();
                         if (uni.getVlanIdSelection().equals("Auto pick"))
                         {
                              vlanId.setDataSource(net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.RESOURCE_POOL);
                         }
                         else
                         {
                              vlanId.setDataSource(net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.USER_INPUT);
                         }
                         // vlan id
                         if (uni.getVlanIdEditable())
                         {
                              vlanId.setEditable(true);
                         }
                         else
                         {
                              vlanId.setEditable(false);
                         }
                         // For a VLAN range only an empty range DTO is attached; the VLAN id model
                         // built above is used only for a single VLAN.
                         VlanIdRangeType vlanRange = new VlanIdRangeType();

                         if (uni.getTrafficType().equals("Transport single vlan"))
                         {
                              taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(vlanId);
                         }
                         else if (uni.getTrafficType().equals("Transport vlan range"))
                         {
                              taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(vlanRange);
                         }
                    }
                    else if (uni.getEthernetOption().equals("qinq"))
                    {
                         // Traffic type
                         VlanTagsType vlanTag = new VlanTagsType();
                         // The outer tag takes the VLAN selection and editability; the inner tag
                         // is a single id, a range, or absent for all traffic, which is how the
                         // ELine LDP transformDOtoBean later tells the traffic types apart.
                         IntegerAttributeType outerVlan = new IntegerAttributeType();
                         if (uni.getVlanIdSelection().equals("Auto pick"))
                         {
                              outerVlan.setDataSource(net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.RESOURCE_POOL);
                         }
                         else
                         {
                              outerVlan.setDataSource(net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.USER_INPUT);
                         }
                         // Vlan id
                         if (uni.getVlanIdEditable())
                         {
                              outerVlan.setEditable(true);
                         }
                         else
                         {
                              outerVlan.setEditable(false);
                         }
                         vlanTag.setOuter(outerVlan);
                         if (uni.getTrafficType().equals("Transport single vlan"))
                         {
                              InnerVlanTagType innerVlanTag = new InnerVlanTagType();
                              IntegerAttributeType innerVlanId = new IntegerAttributeType();
                              innerVlanTag.setInnerOrInnerRange(innerVlanId);
                              vlanTag.getInnerVlanTag().add(innerVlanTag);
                              taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(vlanTag);
                         }
                         else if (uni.getTrafficType().equals("Transport vlan range"))
                         {
                              InnerVlanTagType innerVlanTag = new InnerVlanTagType();
                              RangeType innerVlanRange = new RangeType();
                              innerVlanTag.setInnerOrInnerRange(innerVlanRange);
                              vlanTag.getInnerVlanTag().add(innerVlanTag);
                              taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(vlanTag);
                         }
                         else if (uni.getTrafficType().equals("Transport all traffic"))
                         {
                              taggingOption.setVlanIdOrVlanIdRangeOrVlanTags(vlanTag);
                         }
                    }
                    vlanType.setTaggingOption(taggingOption);
               }

               return uniDO;
          }
          catch (ValidationExceptions ve)
          {
               // The first failure's message picks the user text. Order matters because messages
               // overlap: "illegal minmax mtu values" also contains "mtu value", so the minmax
               // tests come first. indexOf must be above 0, which all these messages meet since
               // each starts with "illegal ".
               if(0 < ve.getFailures().get(0).getMessage().indexOf("minmax bw values"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_SVCDEF_INVALIDBW_VALUES});
               }
               else if(0 < ve.getFailures().get(0).getMessage().indexOf("minmax mtu values"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_SVCDEF_INVALIDMTU_VALUES});               
               }
               else if(0 < ve.getFailures().get(0).getMessage().indexOf("mtu range"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_RANGE_UNI});               
               }
               else if(0 < ve.getFailures().get(0).getMessage().indexOf("mtu value"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_VALUE_UNI});               
               }
               else if(0 < ve.getFailures().get(0).getMessage().indexOf("bw value"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_BW_VALUE_UNI});               
               }
               else if(0 < ve.getFailures().get(0).getMessage().indexOf("bw range"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_BW_RANGE_UNI});               
               }
               else if(0 < ve.getFailures().get(0).getMessage().indexOf("bw inc"))
               {
                   throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_BW_INC_UNI});               
               }
               else
               {
                   throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { "Create Service Definition", " Internal error - contact customer support" });
               }
          }
          catch (Exception e)
          {
               // Any other exception from the try, such as a null bean field, becomes an
               // internal-error JxException; the JxExceptions thrown by the catch above are not
               // caught here.
               throw new JxException(CmpMessageCode.ERR_CMP_EMPTY_DATA, new Object[] { "Create Service Definition", " Internal error - contact customer support" });
          }
     }

     /**
      * Builds the access-point model of a UNI for ELine LDP and VPLS definitions: MTU, optional
      * ingress CIR, encapsulation strings, access-point type and VLAN models. The checks and the
      * failure-to-message table match createUNISettings, but values stay in IntegerAttributeModel
      * form and the type is stored as an EthernetAccesspointTypeEnum that setUniBeanType maps back
      * to bean labels.
      */
     public static GeneralAccesspointDefinition createAccesspointDef(String name, EthernetUNIBeanInterface uni)
     {
          BeanFactory factory = new BeanFactoryImpl();
          GeneralAccesspointDefinition ap = factory.makeDefinition(GeneralAccesspointDefinition.class);

          try
          {
               // mtu
               IntegerAttributeModel mtu = new IntegerAttributeModel();
               mtu.setDefaultValue(uni.getUniMtuDef());

               if (uni.getUniMtuDefEditable())
               {
                    mtu.setEditable(true);
                    if(0 == uni.getUniMtuMin() || 0 == uni.getUniMtuMax())
                    {
                        ValidationExceptions mtuMinMaxEx = new ValidationExceptions();
                        mtuMinMaxEx.addFailure("illegal minmax mtu values", new Object[] {});
                        throw mtuMinMaxEx;
                    }
               }
               else
               {
                    mtu.setEditable(false);
               }
               if(0 != uni.getUniMtuMin() && 0 != uni.getUniMtuMax() && BigInteger.valueOf(uni.getUniMtuMin()).intValue() > BigInteger.valueOf(uni.getUniMtuMax()).intValue())
               {
                   // illegal mtu range
                   ValidationExceptions mtuValEx = new ValidationExceptions();
                   mtuValEx.addFailure("illegal mtu range", new Object[] {});
                   throw mtuValEx;
               }
               if(0 != uni.getUniMtuMin() && 0 != uni.getUniMtuMax() && BigInteger.valueOf(uni.getUniMtuMin()).intValue() < BigInteger.valueOf(uni.getUniMtuMax()).intValue())
               {
                   if(BigInteger.valueOf(uni.getUniMtuDef()).intValue() < BigInteger.valueOf(uni.getUniMtuMin()).intValue() || BigInteger.valueOf(uni.getUniMtuDef()).intValue() > BigInteger.valueOf(uni.getUniMtuMax()).intValue())
                   {
                       // illegal default mtu (default falls outside the specified range)
                       ValidationExceptions mtuValEx = new ValidationExceptions();
                       mtuValEx.addFailure("illegal mtu value", new Object[] {});
                       throw mtuValEx;                  
                   }
               }

               // Min and max are stored even when 0; handleAtomicProperties formats them back as
               // "min-max", e.g. "1500-9000", or "0-0" when no bounds were given.
               mtu.setMin(uni.getUniMtuMin());
               mtu.setMax(uni.getUniMtuMax());

               // rate limiting
               IntegerAttributeModel cir = null;
               // Without policing cir stays null and setIngressCIR receives null; reading back,
               // handleAtomicProperties treats a missing IngressCIR as rate limiting not enabled.
               if (uni.getEnablePolicing())
               {
                    cir = new IntegerAttributeModel();
                    // Every CIR default is scaled by 1,000,000, editable or not, e.g. 50 becomes
                    // 50000000.
                    cir.setDefaultValue(uni.getUniBWDef() * 1000000);
                    if (uni.getUniBWDefEditable())
                    {
                         cir.setEditable(true);
                         if(0 == uni.getUniBWMin() || 0 == uni.getUniBWMax() || 0 == uni.getUniBWInc())
                         {
                             ValidationExceptions bwEx = new ValidationExceptions();
                             bwEx.addFailure("illegal minmax bw values", new Object[] {});
                             throw bwEx;
                         }
                         if(0 != uni.getUniBWMin() && 0 != uni.getUniBWMax() && uni.getUniBWMin() > uni.getUniBWMax())
                         {
                             // illegal bw range
                             ValidationExceptions bwValEx = new ValidationExceptions();
                             bwValEx.addFailure("illegal bw range", new Object[] {});
                             throw bwValEx;     
                         }
                         if(0 != uni.getUniBWMin() && 0 != uni.getUniBWMax() && uni.getUniBWMin() < uni.getUniBWMax())
                         {
                             if(uni.getUniBWDef() < uni.getUniBWMin() || uni.getUniBWDef() > uni.getUniBWMax())
                             {
                                 // illegal default (default falls outside the specified range)
                                 ValidationExceptions bwValEx = new ValidationExceptions();
                                 bwValEx.addFailure("illegal bw value", new Object[] {});
                                 throw bwValEx;                  
                             }
                         }
                         if(0 != uni.getUniBWInc() && 0 != uni.getUniBWMin() && 0 != uni.getUniBWMax() && uni.getUniBWMin() <= uni.getUniBWMax() && (uni.getUniBWInc() + uni.getUniBWMin()) > uni.getUniBWMax())
                         {
                             // illegal increment (min + inc should be <= max)
                             ValidationExceptions bwValEx = new ValidationExceptions();
                             bwValEx.addFailure("illegal bw inc", new Object[] {});
                             throw bwValEx;                        
                         }
                         // The range is stored as a complex range; min and max are widened to long
                         // before scaling, while the increment is multiplied in the getter's own
                         // type.
                         cir.setComplexRange(uni.getUniBWMin() * 1000000L, uni.getUniBWMax() * 1000000L, uni.getUniBWInc() * 1000000);
                    }
                    else
                    {
                         cir.setEditable(false);
                    }
               }
               ap.setMtu(mtu);
               ap.setIngressCIR(cir);

               if (uni.getEthernetOption().equals("port-port"))
               {
                    // Both branches store the physical encapsulation as a non-editable string
                    // model; only VLAN-based options also store the logical encapsulation.
                    ap.setEncap(makeStringAttributeModel(uni.getPhyIfEncap(), false));
                    ap.setTypeEnum(EthernetAccesspointTypeEnum.PORT_TO_PORT);
               }
               else
               {
                    ap.setEncap(makeStringAttributeModel(uni.getPhyIfEncap(), false));

                    ap.setIfEncapString(makeStringAttributeModel(uni.getLogIfEncap(), false));
                    // Option and traffic type together choose the access-point type, e.g. "qinq"
                    // with "Transport vlan range" gives QINQRANGE; a dot1q option with "Transport
                    // all traffic", or an unknown option, leaves the type unset.
                    if (uni.getEthernetOption().equals("dot1q"))
                    {
                         if (uni.getTrafficType().equals("Transport single vlan"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.DOT1QSINGLE);
                              IntegerAttributeModel vlanId = new IntegerAttributeModel();
                              ap.setVlanId(vlanId);
                              // A VLAN pool range is set only when both ends are non-zero; e.g.
                              // start 100 and end 0 leave the model without a range.
                              if (uni.getVlanPoolStart() != 0 && uni.getVlanPoolEnd() != 0)
                              {
                                   vlanId.setRange(uni.getVlanPoolStart(), uni.getVlanPoolEnd());
                              }
                              if (uni.getVlanIdSelection().equals("Auto pick"))
                              {
                                   vlanId.setDataSourceType(DataSourceType.RESOURCE_POOL);
                              }
                              else
                              {
                                   vlanId.setDataSourceType(DataSourceType.USER_INPUT);
                              }
                              // Vlan id
                              if (uni.getVlanIdEditable())
                              {
                                   vlanId.setEditable(true);
                              }
                              else
                              {
                                   vlanId.setEditable(false);
                              }
                         }
                         else if (uni.getTrafficType().equals("Transport vlan range"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.DOT1QRANGE);
                              IntegerAttributeModel range = new IntegerAttributeModel();
                              range.setMin(uni.getVlanPoolStart());
                              range.setMax(uni.getVlanPoolEnd());
                              // One model object is given as both range start and range end, so it
                              // carries the pool's min and max once for both.
                              ap.setVlanIdRangeStart(range);
                              ap.setVlanIdRangeEnd(range);
                         }
                    }
                    else if (uni.getEthernetOption().equals("qinq"))
                    {
                         // Vlan id
                         IntegerAttributeModel outerVlan = new IntegerAttributeModel();
                         if (uni.getVlanPoolStart() != 0 && uni.getVlanPoolEnd() != 0)
                         {
                              outerVlan.setRange(uni.getVlanPoolStart(), uni.getVlanPoolEnd());
                         }
                         if (uni.getVlanIdSelection().equals("Auto pick"))
                         {
                              outerVlan.setDataSourceType(DataSourceType.RESOURCE_POOL);
                         }
                         else
                         {
                              outerVlan.setDataSourceType(DataSourceType.USER_INPUT);
                         }

                         if (uni.getVlanIdEditable())
                         {
                              outerVlan.setEditable(true);
                         }
                         else
                         {
                              outerVlan.setEditable(false);
                         }
                         ap.setOuter(outerVlan);
                         if (uni.getTrafficType().equals("Transport single vlan"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.QINQSINGLE);
                              // Inner tag models are created empty, with no default, range or data
                              // source.
                              ap.setInner(new IntegerAttributeModel());
                         }
                         else if (uni.getTrafficType().equals("Transport vlan range"))
                         {
                              ap.setInnerRangeStart(new IntegerAttributeModel());
                              ap.setInnerRangeEnd(new IntegerAttributeModel());
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.QINQRANGE);
                         }
                         else if (uni.getTrafficType().equals("Transport all traffic"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.QINQNORANGE);
                         }
                    }
                    else if (uni.getEthernetOption().equals("asymmetric tag depth"))
                    {
                         // Asymmetric tag depth uses a plain VLAN id for a single VLAN, but an
                         // outer tag for all traffic and for a range, the range case also getting
                         // empty inner range models.
                         if (uni.getTrafficType().equals("Transport single vlan"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.ASYMMETRICSINGLE);
                              IntegerAttributeModel vlanId = new IntegerAttributeModel();
                              ap.setVlanId(vlanId);
                              if (uni.getVlanPoolStart() != 0 && uni.getVlanPoolEnd() != 0)
                              {
                                   vlanId.setRange(uni.getVlanPoolStart(), uni.getVlanPoolEnd());
                              }
                              if (uni.getVlanIdSelection().equals("Auto pick"))
                              {
                                   vlanId.setDataSourceType(DataSourceType.RESOURCE_POOL);
                              }
                              else
                              {
                                   vlanId.setDataSourceType(DataSourceType.USER_INPUT);
                              }
                              // Vlan id
                              if (uni.getVlanIdEditable())
                              {
                                   vlanId.setEditable(true);
                              }
                              else
                              {
                                   vlanId.setEditable(false);
                              }
                         }
                         else if (uni.getTrafficType().equals("Transport all traffic"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.ASYMMETRICALL);

                              // Vlan id
                              IntegerAttributeModel outerVlan = new IntegerAttributeModel();
                              if (uni.getVlanPoolStart() != 0 && uni.getVlanPoolEnd() != 0)
                              {
                                   outerVlan.setRange(uni.getVlanPoolStart(), uni.getVlanPoolEnd());
                              }
                              if (uni.getVlanIdSelection().equals("Auto pick"))
                              {
                                   outerVlan.setDataSourceType(DataSourceType.RESOURCE_POOL);
                              }
                              else
                              {
                                   outerVlan.setDataSourceType(DataSourceType.USER_INPUT);
                              }

                              if (uni.getVlanIdEditable())
                              {
                                   outerVlan.setEditable(true);
                              }
                              else
                              {
                                   outerVlan.setEditable(false);
                              }
                              ap.setOuter(outerVlan);
                         }
                         else if (uni.getTrafficType().equals("Transport vlan range"))
                         {
                              ap.setTypeEnum(EthernetAccesspointTypeEnum.ASYMMETRICRANGE);
                              // Vlan id
                              IntegerAttributeModel outerVlan = new IntegerAttributeModel();
                              if (uni.getVlanPoolStart() != 0 && uni.getVlanPoolEnd() != 0)
                              {
                                   outerVlan.setRange(uni.getVlanPoolStart(), uni.getVlanPoolEnd());
                              }
                              if (uni.getVlanIdSelection().equals("Auto pick"))
                              {
                                   outerVlan.setDataSourceType(DataSourceType.RESOURCE_POOL);
                              }
                              else
                              {
                                   outerVlan.setDataSourceType(DataSourceType.USER_INPUT);
                              }

                              if (uni.getVlanIdEditable())
                              {
                                   outerVlan.setEditable(true);
                              }
                              else
                              {
                                   outerVlan.setEditable(false);
                              }
                              ap.setOuter(outerVlan);
                              ap.setInnerRangeStart(new IntegerAttributeModel());
                              ap.setInnerRangeEnd(new IntegerAttributeModel());
                         }
                    }
               }
          }
          catch (ValidationExceptions ve)
          {
              // Same message translation as in createUNISettings; only the first failure is
              // inspected, and the overlapping messages are tested in the same order.
              if(0 < ve.getFailures().get(0).getMessage().indexOf("minmax bw values"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_SVCDEF_INVALIDBW_VALUES});
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("minmax mtu values"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_SVCDEF_INVALIDMTU_VALUES});               
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("mtu range"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_RANGE_UNI});               
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("mtu value"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_VALUE_UNI});               
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("bw value"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_BW_VALUE_UNI});               
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("bw range"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_BW_RANGE_UNI});               
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("bw inc"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_BW_INC_UNI});               
              }
              else
              {
                  throw new JxException(ProvMessageCode.ERR_SAVE_DATA, new Object[] { "Create Service Definition", " Internal error - contact customer support" });
              }
          }
          catch (Exception e)
          {
               // This generic catch also receives the ServiceDefinitionValidationException that
               // makeStringAttributeModel may throw, reporting it as an internal error.
               throw new JxException(CmpMessageCode.ERR_CMP_EMPTY_DATA, new Object[] { "Create Service Definition", " Internal error - contact customer support" });
          }

          return ap;
     }

     /**
      * Wraps a value in a string model with the given editability; the checked exception comes
      * from the model's setters.
      */
     private static StringAttributeModel makeStringAttributeModel(String s, boolean editable) throws ServiceDefinitionValidationException
     {
          StringAttributeModel sModel = new StringAttributeModel();
          sModel.setDefaultValue(s);
          sModel.setEditable(editable);
          return sModel;
     }

     /**
      * Fills the ELine LDP connectivity model with the VC id source and editability and the core
      * MTU default, bounds and editability. Core MTU is checked with the same rules as the UNI
      * MTU, and failures are mapped to the connectivity messages with name as the first argument.
      */
     public static void createELineLDPConnectionSettings(String name, ELineLDPRemoteConnectivityBeanInterface connTO, ELineLDPServiceConnectivityDefinition se)
     {
          // vcid
          String autopickvcid = connTO.getVcIdSelection();
          LongAttributeModel iat = new LongAttributeModel();
          // "Auto pick" takes the VC id from a resource pool; any other text, e.g. "Select
          // manually", means user input.
          if (autopickvcid.equals("Auto pick"))
          {
               iat.setDataSourceType(DataSourceType.RESOURCE_POOL);
          }
          else
          {
               iat.setDataSourceType(DataSourceType.USER_INPUT);
          }
          se.setVcid(iat);

          if (connTO.getVcIdEditable())
          {
               iat.setEditable(true);
          }
          else
          {
               iat.setEditable(false);
          }

          // mtu
          IntegerAttributeModel uiat = new IntegerAttributeModel();
          uiat.setDefaultValue(connTO.getCoreMtuDef());
          se.setMtu(uiat);

          try
          {
               if (connTO.getCoreMtuDefEditable())
               {
                    uiat.setEditable(true);
                    // An editable core MTU needs both bounds; e.g. min 1500 with max 0 fails as a
                    // minmax error.
                    if(0 == connTO.getCoreMtuMin() || 0 == connTO.getCoreMtuMax())
                    {
                        ValidationExceptions mtuMinMaxEx = new ValidationExceptions();
                        mtuMinMaxEx.addFailure("illegal core mtu minmax values", new Object[] {});
                        throw mtuMinMaxEx;                        
                    }
               }
               else
               {
                    uiat.setEditable(false);
               }

               if(0 != connTO.getCoreMtuMin() && 0 != connTO.getCoreMtuMax() && BigInteger.valueOf(connTO.getCoreMtuMin()).intValue() > BigInteger.valueOf(connTO.getCoreMtuMax()).intValue())
               {
                   // illegal mtu range
                   ValidationExceptions mtuValEx = new ValidationExceptions();
                   mtuValEx.addFailure("illegal core mtu range", new Object[] {});
                   throw mtuValEx;         
               }
               // With min 1500 and max 9000 a default of 9100 fails the value check; with min
               // equal to max the default is not compared.
               if(0 != connTO.getCoreMtuMin() && 0 != connTO.getCoreMtuMax() && BigInteger.valueOf(connTO.getCoreMtuMin()).intValue() < BigInteger.valueOf(connTO.getCoreMtuMax()).intValue())
               {
                   if(connTO.getCoreMtuDef() < BigInteger.valueOf(connTO.getCoreMtuMin()).intValue() || connTO.getCoreMtuDef() > BigInteger.valueOf(connTO.getCoreMtuMax()).intValue())
                   {
                       // illegal default mtu (default falls outside the specified range)
                       ValidationExceptions mtuValEx = new ValidationExceptions();
                       mtuValEx.addFailure("illegal core mtu value", new Object[] {});
                       throw mtuValEx;           
                   }
               }               
          }
          catch (ValidationExceptions ve)
          {
              // "illegal core mtu minmax values" also contains "value", so the minmax test must
              // come first; "illegal core mtu range" then matches "range" and "illegal core mtu
              // value" matches "value".
              if(0 < ve.getFailures().get(0).getMessage().indexOf("minmax values"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_MINMAX_CONNECTIVITY});
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("range"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_RANGE_CONNECTIVITY});
              }
              else if(0 < ve.getFailures().get(0).getMessage().indexOf("value"))
              {
                  throw new JxException(ProvMessageCode.ERR_PROV_SAVE_SVCDEFERROR, new Object[] {name, ERR_PROV_INVALID_MTU_VALUE_CONNECTIVITY});               
              }
          }
          // Reached only when no check failed, so a rejected MTU model keeps its default and flags
          // but never receives bounds.
          uiat.setMin(connTO.getCoreMtuMin());
          uiat.setMax(connTO.getCoreMtuMax());
     }

     /**
      * Reads a DTO sub-interface's ingress CIR back into UNI bean fields, undoing the 1,000,000
      * scaling of createUNISettings. With no profile or no CIR the bean shows rate limiting as not
      * enabled and both range and default as "Not set". The range comes from the first complex
      * range when one exists, else from the CIR's own min and max; e.g. 10000000 and 100000000
      * give "10-100", and a zero end gives "Not set".
      */
     private static void setupBW4Bean(EthernetUNIBeanInterface uniBean, EtherSubIntfType logIntf)
     {
    	 int unibwmin = 0;
    	 int unibwmax = 0;
    	 int bwinc = 0;
    	 
          if (null != logIntf.getIngressBandwidthProfile())
          {
               if (null != logIntf.getIngressBandwidthProfile().getCIR())
               {
                    // The value is cast to int before dividing, e.g. 50000000 gives "50".
                    uniBean.setUniBwDefault(Integer.toString((int) (logIntf.getIngressBandwidthProfile().getCIR().getValue()) / 1000000));
                    uniBean.setUniBWDefEditable(logIntf.getIngressBandwidthProfile().getCIR().isEditable());
                    uniBean.setRateLimiting(ENABLED);

                    List<ComplexRangeType> bwRangeList = new ArrayList<ComplexRangeType>();
                    bwRangeList = logIntf.getIngressBandwidthProfile().getCIR().getComplexRange();             
                    if(0 < bwRangeList.size())
                    {
                    	ComplexRangeType bwRange = bwRangeList.get(0);
                        if (bwRange.getMinValue() != null)
                        {
                             unibwmin = bwRange.getMinValue().intValue() / 1000000;
                        }
                        if (bwRange.getMaxValue() != null)
                        {
                             unibwmax = bwRange.getMaxValue().intValue() / 1000000;
                        }
                        if (bwRange.getIncrement() != null)
                        {
                             bwinc = bwRange.getIncrement().intValue() / 1000000;
                        }
                        if(unibwmin != 0 && unibwmax != 0)
                        {
                        	uniBean.setUniBwRange(unibwmin + "-" + unibwmax);
                        }
                        else
                        {
                        	uniBean.setUniBwRange(VALUE_NOTSET);
                        }
                        // The increment is updated only when a complex range exists; without one
                        // the bean keeps its earlier increment.
                        uniBean.setUniBWInc(bwinc);
                    }
                    else
                    {
                        if (logIntf.getIngressBandwidthProfile().getCIR().getMinValue() != null)
                        {
                             unibwmin = logIntf.getIngressBandwidthProfile().getCIR().getMinValue().intValue() / 1000000;
                        }
                        if (logIntf.getIngressBandwidthProfile().getCIR().getMaxValue() != null)
                        {
                             unibwmax = logIntf.getIngressBandwidthProfile().getCIR().getMaxValue().intValue() / 1000000;
                        }
                        if(unibwmin != 0 && unibwmax != 0)
                        {
                        	uniBean.setUniBwRange(unibwmin + "-" + unibwmax);
                        }
                        else
                        {
                        	uniBean.setUniBwRange(VALUE_NOTSET);
                        }
                    }
               }
               else
               {
                    uniBean.setRateLimiting(NOT_ENABLED);
                    uniBean.setUniBwRange(VALUE_NOTSET);
                    uniBean.setUniBwDefault(VALUE_NOTSET);
               }
          }
          else
          {
               uniBean.setRateLimiting(NOT_ENABLED);
               uniBean.setUniBwRange(VALUE_NOTSET);
               uniBean.setUniBwDefault(VALUE_NOTSET);
          }
     }

     /**
      * True when any service extension is named exactly "QOS"; a null or empty list gives false,
      * and case matters, so "qos" does not count.
      */
     private static boolean checkServiceExtensions(ServiceDefinition sd)
     {
          List<ServiceExtension> extensions = sd.getServiceExtensions();

          if (extensions != null && extensions.size() > 0)
          {
               Iterator<ServiceExtension> it = extensions.iterator();
               while (it.hasNext())
               {
                    ServiceExtension ext = it.next();
                    if (ext.getName().equals("QOS"))
                    {
                         return true;
                    }
               }
          }
          return false;
     }

     /**
      * Creates dynamic-proxy beans for the service definition, general info and Ethernet UNI, plus
      * the connectivity proxy chosen by definition type, and copies the shared header fields: id,
      * name, display type, comments, template names, QoS flag, state label, creation data, MOID
      * and image. Per-service details are filled afterwards by the transformDOtoBean callers. The
      * creator must be set on sd, since its name is read.
      */
     public static ServiceDefinitionBeanInterface getServiceDefinition(ServiceDefinition sd)
     {
          ServiceDefinitionBeanInterface sdBean = (ServiceDefinitionBeanInterface) JxDynamicProxy.getProxy(ServiceDefinitionBeanInterface.class);
          GeneralInfoBeanInterface genBean = (GeneralInfoBeanInterface) JxDynamicProxy.getProxy(GeneralInfoBeanInterface.class);
          EthernetUNIBeanInterface uniBean = (EthernetUNIBeanInterface) JxDynamicProxy.getProxy(EthernetUNIBeanInterface.class);

          setConnectivityProxy(sd, sdBean);

          sdBean.setElineUNIBean(uniBean);

          // general bean
          genBean.setId(sd.getId());
          genBean.setName(sd.getName());
          String sdType = sd.getServiceDefinitionType();
          // For VPLS the label is found by topology enum name; the summary bean falls back to the
          // raw type when no label exists, while the general-info bean may receive null. Other
          // types use the type string, and a type with no entry gives null to both beans.
          if (sdType.equals("VPLS"))
          {
               // A VPLS definition must carry a VPLS connectivity definition, or this cast fails.
               String topology = ((VPLSServiceConnectivityDefinition) sd.getConnectivityDefinition()).getTypeEnum().name();
               genBean.setType(serviceType.get(topology));
               sdBean.setType((serviceType.get(topology) == null) ? sd.getServiceDefinitionType() : serviceType.get(topology));
          }
          else
          {
               genBean.setType(serviceType.get(sd.getServiceDefinitionType()));
               sdBean.setType(serviceType.get(sd.getServiceDefinitionType()));
          }
          genBean.setComments(sd.getDescription());
          List<ExternalReference> tempList = sd.getTemplates();          

          if(tempList != null && !tempList.isEmpty())
          {               
               // Names are joined with ", " and the last comma removed: A and B give "A, B, ", and
               // deleting the character two from the end leaves "A, B ". SetTemplateDefInDO later
               // splits this text on commas when the bean is converted back.
               StringBuffer nameList = new StringBuffer();

               for (ExternalReference aTemp : tempList)
               {
                    nameList.append(aTemp.getName() + ", ");
               }

               nameList.deleteCharAt(nameList.length() - 2);

               genBean.setServiceTemplateDef(nameList.toString());
          }
          else
          {
               // "none" is the value SetTemplateDefInDO recognizes as no templates.
               genBean.setServiceTemplateDef("none");

          }
          if (checkServiceExtensions(sd))
          {
               genBean.setEnableQoS(true);
          }

          // Svc def bean
          sdBean.setId(sd.getId());
          sdBean.setName(sd.getName());
          // Unknown state codes give a null label.
          sdBean.setState(policyState.get(sd.getState()));
          sdBean.setCreatedDate(sd.getCreatedTime());
          sdBean.setCreatedBy(sd.getCreatedBy().getName());
          // A null description is shown as one space in the summary bean, while the general-info
          // bean above receives the raw null.
          sdBean.setComments(sd.getDescription() == null ? " " : sd.getDescription());
          sdBean.setMOID(sd.getMOID());
          sdBean.setImageName(sd.getImageName());
          sdBean.setGeneralInfoBean(genBean);
          return sdBean;
     }

     /**
      * Attaches the empty connectivity proxy matching the definition type; VPLS and L3VPN also get
      * an abstract-attribute proxy for advanced parameters. Other type strings leave the bean with
      * no connectivity proxy, for which the one-argument transformBeanInterfaceToDO returns null.
      */
     private static void setConnectivityProxy(ServiceDefinition sd, ServiceDefinitionBeanInterface sdBean)
     {
          if (sd.getServiceDefinitionType().equals("ELINEMartini"))
          {
               ELineLDPRemoteConnectivityBeanInterface rconn = (ELineLDPRemoteConnectivityBeanInterface) JxDynamicProxy.getProxy(ELineLDPRemoteConnectivityBeanInterface.class);
               sdBean.setELineLDPConnectivityBean(rconn);
          }
          else if (sd.getServiceDefinitionType().equals("VPLS"))
          {
               ELANConnectivityBeanInterface rconn = (ELANConnectivityBeanInterface) JxDynamicProxy.getProxy(ELANConnectivityBeanInterface.class);
               sdBean.setELANConnectivityBean(rconn);
               AbstractAttributeBeanInterface advBean = (AbstractAttributeBeanInterface) JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);
               sdBean.setAbstractAttributeBean(advBean);
          }
          else if (sd.getServiceDefinitionType().equals("L3VPN"))
          {
              L3VPNConnectivityBeanInterface rconn = (L3VPNConnectivityBeanInterface) JxDynamicProxy.getProxy(L3VPNConnectivityBeanInterface.class);
              sdBean.setL3VPNConnectivityBean(rconn);
              AbstractAttributeBeanInterface advBean = (AbstractAttributeBeanInterface) JxDynamicProxy.getProxy(AbstractAttributeBeanInterface.class);
              sdBean.setAbstractAttributeBean(advBean);              
          }
     }

     /**
      * Fills the header fields, takes the traffic type from the first endpoint definition's type
      * enum, then lets VPLSDefinitionConverter copy the VPLS-specific settings. With no endpoint
      * definitions the traffic type stays unset.
      */
     public static ServiceDefinitionBeanInterface transformDOtoBean(ELanVPLSServiceDefinition sd)
     {
          ServiceDefinitionBeanInterface sdBean = ServiceDefinitionUtils.getServiceDefinition(sd);

          Collection<GeneralAccesspointDefinition> epDefs = sd.getAllEndpointDefinitions();

          // Only the first access point definition is used
          GeneralAccesspointDefinition epDef = null;
          Iterator<GeneralAccesspointDefinition> it = epDefs.iterator();
          if (it.hasNext())
          {
               epDef = it.next();
               // The enum's value() text becomes the summary bean's traffic type.
               sdBean.setTrafficType(epDef.getTypeEnum().value());
          }
          VPLSDefinitionConverter vplsCon = new VPLSDefinitionConverter(sd, sdBean);
          vplsCon.transform();

          return sdBean;
     }

     /**
      * Builds an abstract-attribute bean from a bean definition through the factory; a
      * JMPException from the factory propagates to the caller.
      */
     public static AbstractAttributeBeanInterface transformDOtoBean(BeanDefinition sd) throws JMPException
     {

          BeanFactory sdFactory = new BeanFactoryImpl();
          return sdFactory.makeBean(AbstractAttributeBeanInterface.class, sd);
     }
     /**
      * Keys read from an access point's properties() map by handleAtomicProperties, named like the
      * access-point setters used in createAccesspointDef, such as setEncap and setIngressCIR.
      */
     private static final String ENCAP = "Encap";
     private static final String IF_ENCAP_STRING = "IfEncapString";
     private static final String VLAN_ID = "VlanId";
     private static final String OUTER = "Outer";
     private static final String VLAN_ID_RANGE = "VlanIdRangeStart";
     private static final String MTU = "Mtu";
     private static final String INGRESS_CIR = "IngressCIR";

     /**
      * Reads an access point's property map back into the Ethernet UNI bean: encapsulations, MTU
      * default and range, VLAN selection, editability and pool range, and the ingress CIR. Absent
      * properties leave the bean untouched, except a missing CIR, which marks rate limiting as not
      * enabled. The steps run in a fixed order, so later ones override earlier ones.
      */
     public static void handleAtomicProperties(Map<String, Object> entry, EthernetUNIBeanInterface elineUNIBean)
     {
          int unibwmin = 0;
          int unibwmax = 0;
          int bwinc = 0;
          if (entry.get(ENCAP) != null)
          {
               AbstractAttributeModel amodel = (AbstractAttributeModel) entry.get(ENCAP);
               elineUNIBean.setPhyIfEncap(amodel.getDefaultValue().toString());

               // An "ethernet-vpls" physical encapsulation has no VLAN choice, so traffic type and
               // VLAN selection become N/A and the logical encapsulation copies the physical one;
               // an IfEncapString property below still overrides that copy.
               if (amodel.getDefaultValue().toString().equals("ethernet-vpls"))
               {
                    elineUNIBean.setTrafficType(NOT_AVAILABLE);
                    elineUNIBean.setVlanIdSelection(NOT_AVAILABLE);
                    elineUNIBean.setLogIfEncap(amodel.getDefaultValue().toString());
               }
          }
          if (entry.get(IF_ENCAP_STRING) != null)
          {
               AbstractAttributeModel amodel = (AbstractAttributeModel) entry.get(IF_ENCAP_STRING);
               elineUNIBean.setLogIfEncap(amodel.getDefaultValue().toString());
          }
          if (entry.get(MTU) != null)
          {
               AbstractAttributeModel amodel = (AbstractAttributeModel) entry.get(MTU);

               // Only integer models are read; e.g. min 1500 and max 9000 give "1500-9000", and
               // zero bounds produce "0-0" rather than "Not set".
               if (amodel instanceof IntegerAttributeModel)
               {
                    IntegerAttributeModel imodel = IntegerAttributeModel.class.cast(amodel);
                    elineUNIBean.setUniMtuDef(Integer.parseInt(imodel.getDefaultValue().toString()));
                    elineUNIBean.setUniMtuDefEditable(imodel.isEditable());
                    elineUNIBean.setUniMtuMax(imodel.getMax());
                    elineUNIBean.setUniMtuMin(imodel.getMin());
                    elineUNIBean.setUniMtuRange(imodel.getMin() + "-" + imodel.getMax());
               }
          }
          // A VlanId property takes precedence over Outer; only one of the two is read.
          if (entry.get(VLAN_ID) != null)
          {
               AbstractAttributeModel amodel = (AbstractAttributeModel) entry.get(VLAN_ID);
               elineUNIBean.setVlanIdEditable(amodel.isEditable());

               if (null != amodel.getMinObject() && null != amodel.getMaxObject())
               {
                    elineUNIBean.setVlanPoolRange(amodel.getMinObject().toString() + "-" + amodel.getMaxObject().toString());
               }
               if ((amodel).isResourcePool())
               {
                    elineUNIBean.setVlanIdSelection("Auto pick");
               }
               else
               {
                    elineUNIBean.setVlanIdSelection("Select manually");
               }

          }
          else if (entry.get(OUTER) != null)
          {
               AbstractAttributeModel amodel = (AbstractAttributeModel) entry.get(OUTER);
               elineUNIBean.setVlanIdEditable(amodel.isEditable());

               if (null != amodel.getMinObject() && null != amodel.getMaxObject())
               {
                    elineUNIBean.setVlanPoolRange(amodel.getMinObject().toString() + "-" + amodel.getMaxObject().toString());
               }
               if (amodel.isResourcePool())
               {
                    elineUNIBean.setVlanIdSelection("Auto pick");
               }
               else
               {
                    elineUNIBean.setVlanIdSelection("Select manually");
               }

          }

          // The range start is consulted only when there is no Outer property, and it then
          // overrides the selection to manual and the pool range even if VlanId was read above.
          if (entry.get(OUTER) == null)
          {
               if (entry.get(VLAN_ID_RANGE) != null)
               {
                    AbstractAttributeModel amodel = (AbstractAttributeModel) entry.get(VLAN_ID_RANGE);
                    elineUNIBean.setVlanIdSelection("Select manually");

                    if (null != amodel.getMinObject() && null != amodel.getMaxObject())
                    {
                         elineUNIBean.setVlanPoolRange(amodel.getMinObject().toString() + "-" + amodel.getMaxObject().toString());
                    }
               }
          }
          
          if (entry.get(INGRESS_CIR) != null)
          {
               AbstractAttributeModel amodel = (AbstractAttributeModel)  entry.get(INGRESS_CIR) ;
                    // Scaled back by 1,000,000 through an Integer parse of the default's text,
                    // e.g. "50000000" gives "50"; text beyond int range raises
                    // NumberFormatException.
                    elineUNIBean.setUniBwDefault(Integer.toString((new Integer(amodel.getDefaultValue().toString())) / 1000000));
                    elineUNIBean.setUniBWDefEditable(amodel.isEditable());
                    elineUNIBean.setRateLimiting(ENABLED);


                    // Zero complex-range parts stay 0, and a zero min or max shows as "Not set";
                    // without a complex range the range and increment fields keep their earlier
                    // values.
                    if (amodel.hasComplexRange())
                    {
                        if (amodel.getComplexRangeMin() != 0)
                        {
                             unibwmin = (int) (amodel).getComplexRangeMin() / 1000000;
                        }
                        if (amodel.getComplexRangeMax() != 0)
                        {
                             unibwmax = (int) (amodel).getComplexRangeMax() / 1000000;
                        }
                        if (amodel.getComplexRangeIncrement() != 0)
                        {
                             bwinc = amodel.getComplexRangeIncrement() / 1000000;
                        } 
                        if(unibwmin != 0 && unibwmax != 0)
                        {
                        	elineUNIBean.setUniBwRange(unibwmin + "-" + unibwmax);
                        }
                        else
                        {
                        	elineUNIBean.setUniBwRange(VALUE_NOTSET);
                        }
                        elineUNIBean.setUniBWInc(bwinc);
                    }
                    
          }
          else
          {
               elineUNIBean.setRateLimiting(NOT_ENABLED);
               elineUNIBean.setUniBwRange(VALUE_NOTSET);
               elineUNIBean.setUniBwDefault(VALUE_NOTSET);
          }

     }

     /**
      * Rebuilds the ELine LDP beans in two layers. First the header, the first endpoint's type and
      * properties, and the connectivity model's core MTU, VC id and protection flag are copied.
      * Then, when service-element data is present, its remote-connection and UNI DTO values
      * overwrite those fields. The connectivity model's MTU default and VC id must be set, since
      * they are read without null checks.
      */
     public static ServiceDefinitionBeanInterface transformDOtoBean(ELineLDPServiceDefinition sd)
     {
          int coremtumax = 0;
          int coremtumin = 0;
          int unimtumax = 0;
          int unimtumin = 0;
                    
          ServiceDefinitionBeanInterface sdBean = ServiceDefinitionUtils.getServiceDefinition(sd);
          ELineLDPRemoteConnectivityBeanInterface connBean = sdBean.getELineLDPConnectivityBean();
          EthernetUNIBeanInterface uniBean = sdBean.getElineUNIBean();
          Collection<GeneralAccesspointDefinition> epDefs = sd.getAllEndpointDefinitions();

          // Only the first access point definition is used
          GeneralAccesspointDefinition epDef = null;
          Iterator<GeneralAccesspointDefinition> it = epDefs.iterator();
          if (it.hasNext())
          {
               epDef = it.next();
               sdBean.setTrafficType(epDef.getTypeEnum().value());
               
               // The Ethernet option and traffic type are set from the type first;
               // handleAtomicProperties may then override the traffic type, e.g. to N/A for an
               // ethernet-vpls encapsulation.
               setUniBeanType(uniBean, epDef);
               Map<String, Object> entry = epDef.properties();
               handleAtomicProperties(entry, uniBean);
          }
          ELineLDPServiceConnectivityDefinition sconn = (ELineLDPServiceConnectivityDefinition) sd.getConnectivityDefinition();

          // The core MTU default is unboxed through intValue, so a null default fails here.
          connBean.setCoreMtuDef(sconn.getMtu().getDefaultValue().intValue());
          connBean.setCoreMtuDefEditable(sconn.getMtu().isEditable());
          if(sconn.getMtu().getMax() != null)
          {
        	  coremtumax = sconn.getMtu().getMax();
          }
          if(sconn.getMtu().getMin() != null)
          {
        	  coremtumin = sconn.getMtu().getMin();
          }
          // A zero or missing bound shows the range as "Not set"; e.g. 1500 and 9000 give
          // "1500-9000".
          if(coremtumin != 0 && coremtumax != 0)
          {
        	  connBean.setCoreMtuRange(Integer.toString(coremtumin) + "-" + Integer.toString(coremtumax) );
          }
          else
          {
        	  connBean.setCoreMtuRange(VALUE_NOTSET);
          }
          // A resource-pool VC id reads back as "Auto pick" and anything else as "Select
          // manually", the labels createELineLDPConnectionSettings tests for.
          connBean.setVcIdSelection(sconn.getVcid().getDataSourceType() == DataSourceType.RESOURCE_POOL ? "Auto pick" : "Select manually");
          connBean.setVcIdEditable(sconn.getVcid().isEditable());

          // Read from the connectivity model here and replaced from the DTO below when
          // service-element data exists.
          uniBean.setProtectInterface(sconn.getHasProtectedIf());

          // Definitions built by the ELine LDP transformBeanInterfaceToDO have null seData, so
          // this overlay applies only to definitions whose seData was set.
          ELineLDPServiceElementValue se = sd.getSeData();
          if (se != null)
          {
               ELineLDPConnectivitySEValueType ldpconn = se.getConnectivityServiceElement();
               // Remote Connect
               RemoteConnectionType rct = (RemoteConnectionType) ldpconn.getRemoteConnectionOrLocalSwitching();
               // Only the first UNI is read; this call sits outside the try below, so an empty UNI
               // list raises an exception to the caller.
               IntfValueType uni = se.getUNI().get(0);
               connBean.setCoreMtuDef(BigInteger.valueOf(rct.getMtu().getValue()).intValue());
               connBean.setCoreMtuDefEditable(rct.getMtu().isEditable());
               if(rct.getMtu().getMaxValue() != null)
               {
            	   coremtumax = rct.getMtu().getMaxValue().intValue();
               }
               if(rct.getMtu().getMinValue() != null)
               {
            	   coremtumin = rct.getMtu().getMinValue().intValue();
               }
               if(coremtumin != 0 && coremtumax != 0)
               {
            	   connBean.setCoreMtuRange(Integer.toString(coremtumin) + "-" + Integer.toString(coremtumax) );
               }
               else
               {
            	   connBean.setCoreMtuRange(VALUE_NOTSET);
               }
               connBean.setVcIdSelection(rct.getVirtualCircuitId().getDataSource() == net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.RESOURCE_POOL ? "Auto pick"
                         : "Select manually");
               connBean.setVcIdEditable(rct.getVirtualCircuitId().isEditable());

               uniBean.setProtectInterface(rct.getProtectedInterface().isValue());

          	try
          	{
               // Non-Ethernet interfaces are skipped, leaving the UNI fields from the first layer.
               if (uni.getEtherIntfOrAtmIntfOrSonetIntf() instanceof EthernetIntfSEValueType)
               {
                    // UNI
                    EthernetIntfSEValueType ethernetUni = (EthernetIntfSEValueType) uni.getEtherIntfOrAtmIntfOrSonetIntf();
                    if (ethernetUni.getPortBasedIntfOrVlanBasedIntf() instanceof VlanBasedIntfType)
                    {
                         VlanBasedIntfType vlanBased = (VlanBasedIntfType) ((EthernetIntfSEValueType) uni.getEtherIntfOrAtmIntfOrSonetIntf()).getPortBasedIntfOrVlanBasedIntf();
                         // phyIntf
                         EtherPhyIntfType phyIntf = vlanBased.getPhyIntf();
                         uniBean.setPhyIfEncap(phyIntf.getEncapsulation().getValue().value());
                         uniBean.setUniMtuDef(BigInteger.valueOf(phyIntf.getMtu().getValue()).intValue());
                         if(phyIntf.getMtu().getMaxValue() != null)
                         {
                      	 unimtumax = phyIntf.getMtu().getMaxValue().intValue();
                         }
                         if(phyIntf.getMtu().getMinValue() != null)
                         {
                         	 unimtumin = phyIntf.getMtu().getMinValue().intValue();
                         }
                         if(unimtumin != 0 && unimtumax != 0)
                         {
                         	 uniBean.setUniMtuRange(Integer.toString(unimtumin)+ "-" + Integer.toString(unimtumax) );
                         }
                         else
                         {
                         	 uniBean.setUniMtuRange(VALUE_NOTSET);
                         }
                         uniBean.setUniMtuDefEditable(phyIntf.getMtu().isEditable());

                         // logIntf
                         EtherSubIntfType logIntf = vlanBased.getSubIntf();
                         if(null != logIntf.getEncapsulation())
                         {
                        	 uniBean.setLogIfEncap(logIntf.getEncapsulation().getValue().value());
                         }
                         else
                         {
                        	 uniBean.setLogIfEncap(NOT_AVAILABLE);
                         }

                         // Bandwidth fields are read from the same sub-interface whose
                         // encapsulation was just read.
                         setupBW4Bean(uniBean, logIntf);

                         TaggingOptionType tagOptionType = vlanBased.getTaggingOption();
                         Object vlanType = tagOptionType.getVlanIdOrVlanIdRangeOrVlanTags();
                         // The tagging choice tells the option apart: an unsigned-int id is dot1q
                         // single VLAN, a range type is dot1q range, and VLAN tags are qinq, whose
                         // inner tag then tells single, range or all traffic.
                         if (vlanType != null && vlanType instanceof UnsignedIntAttributeType)
                         {
                              UnsignedIntAttributeType vlanId = (UnsignedIntAttributeType) vlanType;
                              uniBean.setEthernetOption("dot1q");
                              uniBean.setTrafficType("Transport single vlan");
                              sdBean.setTrafficType("Transport single vlan");
                              uniBean.setVlanIdEditable(vlanId.isEditable());
                              uniBean.setVlanIdSelection(vlanId.getDataSource() == net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.RESOURCE_POOL ? "Auto pick"
                                        : "Select manually");
                              // A pool minimum above 0 is shown as "min-max", e.g. "100-200",
                              // otherwise as N/A; a null minimum raises an exception, caught
                              // below.
                              if(vlanId.getMinValue().intValue() > 0)
                              {
                            	  uniBean.setVlanPoolRange(vlanId.getMinValue().toString() + "-" + vlanId.getMaxValue().toString());
                              }
                              else
                              {
                            	  uniBean.setVlanPoolRange(NOT_AVAILABLE);
                              }
                         }
                         else if (vlanType instanceof VlanIdRangeType)
                         {
                              UnsignedIntAttributeType vlanId = (UnsignedIntAttributeType) vlanType;
                              if(vlanId.getMinValue().intValue() > 0)
                              {
                            	  uniBean.setVlanPoolRange(vlanId.getMinValue().toString() + "-" + vlanId.getMaxValue().toString());
                              }
                              else
                              {
                            	  uniBean.setVlanPoolRange(NOT_AVAILABLE);
                              }
                              uniBean.setEthernetOption("dot1q");
                              uniBean.setTrafficType("Transport vlan range");
                              uniBean.setVlanIdSelection(NOT_AVAILABLE);
                         }
                         else if (vlanType != null && vlanType instanceof VlanTagsType)
                         {
                              uniBean.setEthernetOption("qinq");
                              if (((VlanTagsType) vlanType).getOuter() != null
                                        && ((VlanTagsType) vlanType).getOuter().getDataSource() == net.jalnero.jmp.provisioning.servicedefinition.dto.shared.DataSourceType.RESOURCE_POOL)
                              {
                                   uniBean.setVlanIdSelection("Auto pick");
                              }
                              else
                              {
                                   uniBean.setVlanIdSelection("Select manually");
                              }
                              uniBean.setVlanIdEditable(((VlanTagsType) vlanType).getOuter().isEditable());
                              uniBean.setVlanPoolRange(((VlanTagsType) vlanType).getOuter().getMaxValue().toString() + "-" + ((VlanTagsType) vlanType).getOuter().getMaxValue().toString());

                              // For qinq, an inner single id means single VLAN, an inner range
                              // means VLAN range, and no inner tag means all traffic, mirroring
                              // what createUNISettings builds.
                              List<InnerVlanTagType> innerVlanList = ((VlanTagsType) vlanType).getInnerVlanTag();
                              if (innerVlanList != null && !innerVlanList.isEmpty())
                              {
                                   Object innerVlan = innerVlanList.get(0);
                                   if (innerVlan != null && innerVlan instanceof InnerVlanTagType)
                                   {
                                        if (((InnerVlanTagType) innerVlan).getInnerOrInnerRange() instanceof IntegerAttributeType)
                                        {
                                             uniBean.setTrafficType("Transport single vlan");
                                             sdBean.setTrafficType("Transport single vlan");
                                        }
                                        else if (((InnerVlanTagType) innerVlan).getInnerOrInnerRange() instanceof RangeType)
                                        {
                                             uniBean.setTrafficType("Transport vlan range");
                                             sdBean.setTrafficType("Transport vlan range");
                                        }
                                   }
                              }
                              else
                              {
                                   uniBean.setTrafficType("Transport all traffic");
                                   sdBean.setTrafficType("Transport all traffic");
                                   uniBean.setVlanIdSelection(NOT_AVAILABLE);
                              }
                         }
                    }
                    else if (ethernetUni.getPortBasedIntfOrVlanBasedIntf() instanceof PortBasedIntfType)
                    {
                         // Port-based UNIs have no VLANs or logical encapsulation, so those fields
                         // become N/A; bandwidth is read from the port's sub-interface.
                         PortBasedIntfType portBased = (PortBasedIntfType) (ethernetUni).getPortBasedIntfOrVlanBasedIntf();
                         uniBean.setEthernetOption("port-port");
                         EtherPhyEncapAttributeType phyEncap = portBased.getPhyIntf().getEncapsulation();
                         uniBean.setPhyIfEncap(phyEncap.getValue().value());
                         uniBean.setUniMtuDef(BigInteger.valueOf(portBased.getPhyIntf().getMtu().getValue()).intValue());
                         if(portBased.getPhyIntf().getMtu().getMinValue() != null)
                         {
                        	 unimtumin = portBased.getPhyIntf().getMtu().getMinValue().intValue();
                         }
                         if(portBased.getPhyIntf().getMtu().getMaxValue() != null)
                         {
                        	 unimtumax = portBased.getPhyIntf().getMtu().getMaxValue().intValue();
                         }
                         if(unimtumin != 0 && unimtumax != 0)
                         {
                        	 uniBean.setUniMtuRange(Integer.toString(unimtumin)+ "-" + Integer.toString(unimtumax) );
                         }
                         else
                         {
                        	 uniBean.setUniMtuRange(VALUE_NOTSET);
                         }
                         uniBean.setTrafficType(NOT_AVAILABLE);
                         uniBean.setVlanIdSelection(NOT_AVAILABLE);
                         uniBean.setLogIfEncap(NOT_AVAILABLE);
                         setupBW4Bean(uniBean, portBased.getSubIntf());
                    }
               }
          	}
          	catch(Exception e)
          	{
          		// Exceptions from the DTO layer are only printed; the method still returns the
          		// bean, partly filled.
          		e.printStackTrace();
          	}  
          }

          sdBean.setELineLDPConnectivityBean(connBean);
          // The second-level description is an HTML span in white text carrying the traffic type,
          // e.g. "Transport single vlan", or null when neither an endpoint nor the DTO set one.
          sdBean.setLevel2Desc("<span style='color: white;'> Traffic type : " + sdBean.getTrafficType() + "</span>");
          sdBean.setElineUNIBean(uniBean);

          return sdBean;
     }

     /**
      * Maps an access-point type back to the UNI bean's Ethernet option and traffic type, the
      * inverse of the choice made in createAccesspointDef; e.g. QINQRANGE gives "qinq" with
      * "Transport vlan range". Types are compared by code, and a type matching none leaves the
      * bean unchanged.
      */
     public static void setUniBeanType(EthernetUNIBeanInterface uniBean, GeneralAccesspointDefinition epDef)
     {
          if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.DOT1QRANGE.code())
          {
               uniBean.setEthernetOption("dot1q");
               uniBean.setTrafficType("Transport vlan range");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.DOT1QSINGLE.code())
          {
               uniBean.setEthernetOption("dot1q");
               uniBean.setTrafficType("Transport single vlan");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.PORT_TO_PORT.code())
          {
               uniBean.setEthernetOption("port-port");
               uniBean.setTrafficType(NOT_AVAILABLE);
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.QINQNORANGE.code())
          {
               uniBean.setEthernetOption("qinq");
               uniBean.setTrafficType("Transport all traffic");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.QINQRANGE.code())
          {
               uniBean.setEthernetOption("qinq");
               uniBean.setTrafficType("Transport vlan range");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.QINQSINGLE.code())
          {
               uniBean.setEthernetOption("qinq");
               uniBean.setTrafficType("Transport single vlan");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.ASYMMETRICALL.code())
          {
               uniBean.setEthernetOption("asymmetric tag depth");
               uniBean.setTrafficType("Transport all traffic");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.ASYMMETRICSINGLE.code())
          {
               uniBean.setEthernetOption("asymmetric tag depth");
               uniBean.setTrafficType("Transport single vlan");
          }
          else if (epDef.getTypeEnum().code() == EthernetAccesspointTypeEnum.ASYMMETRICRANGE.code())
          {
               uniBean.setEthernetOption("asymmetric tag depth");
               uniBean.setTrafficType("Transport vlan range");
          }
     }

     /**
      * Replaces the abstract-attribute bean's flat label-to-text entries with full attribute
      * models from the dynamic parameter file. Each label is mapped to its config node name, the
      * file's model gets the saved default and, when present, the label+"Editable" flag, and the
      * bean is then cleared and refilled keyed by config node name. Entries whose label is
      * unknown, whose model type is not boolean, integer or string, or whose string default is
      * rejected are dropped by the clearing step. A null bean or attribute set leaves everything
      * as is.
      */
     public static void restoreDynamicParameterTypeInfo(ServiceDefinitionBeanInterface sdBeanIf)
     {
          if (sdBeanIf != null && sdBeanIf.getAbstractAttributeBean() != null &&
                  sdBeanIf.getAbstractAttributeBean().findAllDynamicAttribute() != null)
          {
               //Bean parm map..key=label, value = configured value for this parm
               Set<Entry<String, Object>> beanParmSet = sdBeanIf.getAbstractAttributeBean().findAllDynamicAttribute();
               // The plain map lets the Editable flag of a label be looked up directly by key.
               HashMap<String, String> beanParmMap = new HashMap<String, String>();
               for (Map.Entry<String, Object> entry : beanParmSet)
               {
                    beanParmMap.put(entry.getKey(), (String) entry.getValue());
               }
               //Get maps from the dynamic parm file by config node name and by label
               DynamicParameterReader dpRdr = new DynamicParameterReader();
               Set<Entry<String, Object>> fileParmSet = dpRdr.getAllParametersAsMapEntries();
               HashMap<String, Object> fileParmMapByConfigNodeName = new HashMap<String, Object>();
               HashMap<String, String> assocMapByLabel = new HashMap<String, String>();
              
               for (Map.Entry<String, Object> entry : fileParmSet)
               {
                    fileParmMapByConfigNodeName.put(entry.getKey(), entry.getValue());
                    // The label index turns bean keys, which are labels, into config node names;
                    // two parameters sharing a label keep the last one read.
                    assocMapByLabel.put(((AbstractAttributeModel) entry.getValue()).getLabel(), entry.getKey());
               }
               //Now merge the bean parms configured with the full parm props from the dynamic parm file
               ArrayList<String> removeParmList = new ArrayList<String>();
               ArrayList<String> addParmList = new ArrayList<String>();
               for (Map.Entry<String, Object> entry : beanParmSet)
               {
                    String dynParmLabel = entry.getKey();
                    String dynParmValue = (String) entry.getValue();
                    String dynConfigNodeName = assocMapByLabel.get(dynParmLabel);
                    if(dynConfigNodeName != null && !dynConfigNodeName.isEmpty())
                    {
                         AbstractAttributeModel restoredDynParm = 
                           (AbstractAttributeModel) fileParmMapByConfigNodeName.get(dynConfigNodeName);
                         String isEditableInfo = dynParmLabel + "Editable";
                         String editVal = beanParmMap.get(isEditableInfo);
                         if(editVal != null)
                         {
                              restoredDynParm.setEditable(Boolean.parseBoolean(editVal));
                              removeParmList.add(isEditableInfo);
                              // An editable parameter is forced visible; a non-editable one keeps
                              // the file's visibility.
                              restoredDynParm.setVisible((restoredDynParm.isEditable()?true:restoredDynParm.isVisible()));
                         }
                         // The saved text is parsed per model type; Integer.parseInt throws
                         // NumberFormatException on non-numeric text, which is not caught here.
                         if(restoredDynParm instanceof BooleanAttributeModel)
                         {
                              ((BooleanAttributeModel) restoredDynParm).setDefaultValue(Boolean.parseBoolean(dynParmValue));
                         }else if (restoredDynParm instanceof IntegerAttributeModel)
                         {
                              ((IntegerAttributeModel) restoredDynParm).setDefaultValue(Integer.parseInt(dynParmValue));
                         }else if(restoredDynParm instanceof StringAttributeModel)
                         {
                              try
                              {
                                   ((StringAttributeModel) restoredDynParm).setDefaultValue(dynParmValue);
                              }catch(ServiceDefinitionValidationException sdve)
                              {
                                   // A rejected string default skips the parameter, so it is not
                                   // re-added after the clear.
                                   continue;
                              }
                         }else
                         {
                              continue;
                         }
                         removeParmList.add(dynParmLabel);
                         addParmList.add(dynConfigNodeName);
                    }
               }
               // The clear drops every entry, including Editable flags and labels that found no
               // model; only parameters in addParmList come back, keyed by config node name with
               // the file's model objects as values.
               sdBeanIf.getAbstractAttributeBean().removeAllDynamicAttribute();
               for(String parmName : addParmList)
               {
                    sdBeanIf.getAbstractAttributeBean().addDynamicAttribute(parmName, 
                            fileParmMapByConfigNodeName.get(parmName));
               }
          }
     }
     /**
      * Splits the comma-separated names and looks each piece up as it stands, spaces included;
      * null or empty input yields null, and a name with no match adds a null element to the list.
      */
     private static List<ServiceTemplateDefInfo> getTemplateDefInfoList(String nameList)
     {
          if(nameList == null || nameList.isEmpty())
          {
               return null;
          }
          
          ArrayList<ServiceTemplateDefInfo> rcList = new ArrayList<ServiceTemplateDefInfo>();
          
          String[] list = nameList.split(",");
          for(String name : list)
          {
               rcList.add(getTemplateDefInfo(name));
          }
          
          return rcList;
     }
     /**
      * Finds a template definition by exact name by fetching all definitions from the template
      * manager EJB and scanning them in order; the first match wins. No match, or any exception
      * during the fetch or scan, which is printed, yields null. The service lookup sits outside
      * the try, so its failures propagate.
      */
     private static ServiceTemplateDefInfo getTemplateDefInfo(String name)
     {
          ServiceTemplateDefManager templateDefMgr = (ServiceTemplateDefManager) JxServiceLocator.lookup("cmp.configTemplate.ServiceTemplateDefManagerEJB");
          try
          {
               PagingContext apictx = new PagingContext();
               apictx.setPagingForward();
               apictx.setPageSize(Integer.MAX_VALUE);
               apictx.setPageNumber(0);

               PagingResult<ServiceTemplateDefInfo> tempDefList;
               tempDefList = templateDefMgr.getAllServiceTemplateDefs(null);
               Iterator tempDefIterator = tempDefList.iterator();
               while (tempDefIterator.hasNext())
               {
                    ServiceTemplateDefInfo tempDefInfo = (ServiceTemplateDefInfo) tempDefIterator.next();
                    if (tempDefInfo.getName().equals(name))
                    {
                         return tempDefInfo;
                    }
               }
          }
          catch (Exception e)
          {
               e.printStackTrace();
          }
          return null;
     }
     
     /**
      * Builds an unpublished L3 VPN definition: the general-info type label selects full-mesh,
      * one-interface hub-and-spoke or, for any other label, two-interface hub-and-spoke
      * connectivity, with its type enum set to match. VRF route target and route distinguisher
      * carry only a data source and editability, and one L3 access point is added from the
      * connectivity and UNI beans.
      */
     public static ServiceDefinition transformBeanInterfaceToDO(ServiceDefinitionBeanInterface sdBeanIF, GeneralInfoBeanInterface gIF, L3VPNConnectivityBeanInterface connif, L3VPNUNIBeanInterface uniIF,
             AbstractAttributeBeanInterface abstractAttIF) throws ServiceDefinitionValidationException
     {

          L3VPNServiceDefinition svcDefn = new L3VPNServiceDefinition();
          svcDefn.setName(gIF.getName());
          svcDefn.setState(0);
          String loggedinuser = JxAbstractServlet.getCurrentRequest().getUserPrincipal().getName();
          User user = new User();
          user.setName(loggedinuser);
          svcDefn.setCreatedBy(user);
          svcDefn.setDescription(gIF.getComments());
          if (Integer.toString(gIF.getId()) != null)
          {
              svcDefn.setId(gIF.getId());
          }
          SetTemplateDefInDO(svcDefn, gIF.getServiceTemplateDef());

          BeanFactory factory = new BeanFactoryImpl();
          L3VPNAccessPointConnectivityDefinition se;
          String topology = gIF.getType();
          
          
          if (topology.equals("L3 VPN (Full Mesh)"))
          {
              se = (L3VPNAccessPointConnectivityDefinition) factory.makeDefinition(L3VPNFullMeshServiceConnectivityDefinition.class);
              se.setTypeEnum(L3VPNTypeEnum.FULL_MESH);
          }
          else if(topology.equals("L3 VPN (Hub-Spoke 1 interface)"))
          {
              se = (L3VPNAccessPointConnectivityDefinition) factory.makeDefinition(L3VPNHubAndSpokeOneInterfaceServiceConnectivityDefinition.class);
              se.setTypeEnum(L3VPNTypeEnum.HUB_SPOKE_1_INTERFACE);
          }else//Hub&Spoke with 2 intf
          {
              se = (L3VPNAccessPointConnectivityDefinition) factory.makeDefinition(L3VPNHubAndSpokeTwoInterfaceServiceConnectivityDefinition.class);
              se.setTypeEnum(L3VPNTypeEnum.HUB_SPOKE_2_INTERFACE);
          }
          
          StringAttributeModel vrfRT = new StringAttributeModel();
          if (connif.getVRFRT().equals("Auto pick"))
          {
               vrfRT.setDataSourceType(DataSourceType.RESOURCE_POOL);
          }
          else
          {
               vrfRT.setDataSourceType(DataSourceType.USER_INPUT);
          }
          // The route target is always non-editable, unlike the route distinguisher, whose
          // editability comes from the bean.
          vrfRT.setEditable(false);
          se.setVRFRT(vrfRT);

          StringAttributeModel vrfRD = new StringAttributeModel();
          if (connif.getRouteDistinguisher().equals("Auto pick"))
          {
              vrfRD.setDataSourceType(DataSourceType.RESOURCE_POOL);
          }
          else
          {
              vrfRD.setDataSourceType(DataSourceType.USER_INPUT);
          }
          vrfRD.setEditable(connif.getRouteDistinguisherEditable());
          se.setRouteDistinguisher(vrfRD);
          BooleanAttributeModel multihm = new BooleanAttributeModel();
          multihm.setDefaultValue(connif.getMultihoming());
          se.setMultiHoming(multihm);
          svcDefn.setConnectivityDefinition(se);
          svcDefn.getAllL3EndpointDefinitions().add(createL3AccessPointDefinition(connif, uniIF));
          return svcDefn;
          
     }

    /**
     * Builds the L3 access point: an allowed-routing-protocol list, L2 interface types, an
     * optional VLAN model and optional IP addressing models, each included only when the UNI bean
     * supplies a value.
     */
    private static L3AccesspointDefinition createL3AccessPointDefinition(L3VPNConnectivityBeanInterface connif, L3VPNUNIBeanInterface uniIF) throws ServiceDefinitionValidationException
    {
        BeanFactory factory = new BeanFactoryImpl();
        L3AccesspointDefinition ap = factory.makeDefinition(L3AccesspointDefinition.class);
        
        Collection<StringAttributeModel> list = new ArrayList<StringAttributeModel>();
        StringAttributeModel ospfbgpRP = new StringAttributeModel();
        String ospfOrBGP = connif.getOSPForBGP();
        // The list always holds two entries: OSPF or BGP, chosen by substring with OSPF tested
        // first, and STATIC; e.g. "BGP/Static Route" gives BGP and STATIC, and a selection naming
        // neither leaves the first entry without a default.
        if(ospfOrBGP.contains("OSPF"))
        {
            ospfbgpRP.setDefaultValue("OSPF");
        }
        else if(ospfOrBGP.contains("BGP"))
        {
            ospfbgpRP.setDefaultValue("BGP");
        }
        list.add(ospfbgpRP);
        
        StringAttributeModel staticRP = new StringAttributeModel();
        staticRP.setDefaultValue("STATIC");
        list.add(staticRP);
        ap.setAllowedRoutingProtocols(list);
        
        List<StringAttributeModel> intfList = new ArrayList<StringAttributeModel>();
        // Ethernet and OCX are added independently, so the list may hold none, one or both types.
        if(uniIF.getEthEnabled())
        {
            StringAttributeModel l2Intf = new StringAttributeModel();
            l2Intf.setDefaultValue("Ethernet");
            intfList.add(l2Intf);            
        }        
        if(uniIF.getOcEnabled())
        {
            StringAttributeModel l2Intf = new StringAttributeModel();
            l2Intf.setDefaultValue("OCX");
            intfList.add(l2Intf);            
        }        
        ap.setL2InterfaceType(intfList);
        
        // The VLAN model exists only for Ethernet; pool bounds of 0 or below are left unset, e.g.
        // start 100 and end 0 set only the minimum.
        if(uniIF.getEthEnabled())
        {
            IntegerAttributeModel vlan = new IntegerAttributeModel();
            if(uniIF.getVlanIdSelection().equals("Auto pick"))
            {
                vlan.setDataSourceType(DataSourceType.RESOURCE_POOL);
            }
            else
            {
                vlan.setDataSourceType(DataSourceType.USER_INPUT);
            }
            if(uniIF.getVlanPoolStart() > 0)
            {
                vlan.setMin(uniIF.getVlanPoolStart());        
            }
            if(uniIF.getVlanPoolEnd() > 0)
            {
                vlan.setMax(uniIF.getVlanPoolEnd());        
            }
            vlan.setEditable(uniIF.getVlanIdEditable());
            ap.setVlan(vlan);
        }
        
        // The prefix is added whenever it is non-null, even if empty; pool and subnet sizes below
        // are added only when above 0.
        if(uniIF.getIpAddressPrefix() != null)
        {
            StringAttributeModel ipAddressPrefix = new StringAttributeModel();
            ipAddressPrefix.setDefaultValue(uniIF.getIpAddressPrefix());
            ipAddressPrefix.setEditable(uniIF.getIpAddressPrefixEditable());
            ap.setIPAddressPrefix(ipAddressPrefix);                
        }
        if(uniIF.getIpPoolSize() > 0)
        {
            IntegerAttributeModel ipPoolSize = new IntegerAttributeModel();
            ipPoolSize.setDefaultValue(uniIF.getIpPoolSize());
            ipPoolSize.setEditable(uniIF.getIpPoolSizeEditable());
            ap.setIPPoolSize(ipPoolSize);         
        }
        if(uniIF.getIpSubnetSize() > 0)
        {
            IntegerAttributeModel subnetSize = new IntegerAttributeModel();
            subnetSize.setDefaultValue(uniIF.getIpSubnetSize());
            subnetSize.setEditable(uniIF.getIpSubnetSizeEditable());
            ap.setIPSubnetSize(subnetSize);        
        }
        
        return ap;
    }

    /**
     * Copies an L3 access point back into the L3 UNI bean: VLAN source, editability and pool, the
     * Ethernet flag, and IP prefix, pool size and subnet size with their editability. Absent
     * models leave the matching bean fields unchanged.
     */
    public static void handleAtomicProperties(L3AccesspointDefinition l3AccessPoint, L3VPNUNIBeanInterface uniBean)
    {
        IntegerAttributeModel vlan = l3AccessPoint.getVlan();        
        if(vlan != null)
        {
            if(vlan.isResourcePool())
            {
                uniBean.setVlanIdSelection("Auto pick");
            }
            else
            {
                uniBean.setVlanIdSelection("Select manually");
            }
            uniBean.setVlanIdEditable(vlan.isEditable());
            if(vlan.getMax() != null)
            {
                uniBean.setVlanPoolEnd(vlan.getMax());
            }
            if(vlan.getMin() != null)
            {
                uniBean.setVlanPoolStart(vlan.getMin());
            }
            // The range text uses the bean's start and end after the updates above, so a null
            // bound keeps the bean's earlier value; e.g. start 100 and end 200 give "100-200", and
            // start 0 gives N/A.
            if(uniBean.getVlanPoolStart() > 0)
            {
                uniBean.setVlanPoolRange(uniBean.getVlanPoolStart() + "-" + uniBean.getVlanPoolEnd());
            }
            else
            {
                uniBean.setVlanPoolRange(NOT_AVAILABLE);
            }
        }
        List<StringAttributeModel> intfTypeList = l3AccessPoint.getL2InterfaceType();
        if(intfTypeList != null)
        {
            Iterator<StringAttributeModel> it = intfTypeList.iterator();
            while(it.hasNext())
            {
                StringAttributeModel intf = it.next();
                if(intf != null)
                {
                    // Matching ignores case, so the "Ethernet" written by
                    // createL3AccessPointDefinition sets the flag; other interface types set
                    // nothing here, and the flag is never cleared.
                    if("ETHERNET".equalsIgnoreCase(intf.getDefaultValue()))
                    {
                        uniBean.setEthEnabled(true);
                    }
                }
            }
        }
        
        StringAttributeModel ipAddressPrefix = l3AccessPoint.getIPAddressPrefix();
        if(ipAddressPrefix != null)
        {
            uniBean.setIpAddressPrefix(ipAddressPrefix.getDefaultValue());
            uniBean.setIpAddressPrefixEditable(ipAddressPrefix.isEditable());
        }
        IntegerAttributeModel ipPoolSize = l3AccessPoint.getIPPoolSize();
        if(ipPoolSize != null)
        {
            uniBean.setIpPoolSize(ipPoolSize.getDefaultValue());
            uniBean.setIpPoolSizeEditable(ipPoolSize.isEditable());
        }
        IntegerAttributeModel ipSubnetSize = l3AccessPoint.getIPSubnetSize();
        if(ipSubnetSize != null)
        {
            uniBean.setIpSubnetSize(ipSubnetSize.getDefaultValue());
            uniBean.setIpSubnetSizeEditable(ipSubnetSize.isEditable());
        }        
    }

    /**
     * Turns the allowed-protocol list back into the combined selection; e.g. BGP and STATIC give
     * "BGP/Static Route". STATIC entries are ignored, a later OSPF or BGP entry overrides an
     * earlier one, a null list changes nothing, and the chosen text still contains the keyword
     * createL3AccessPointDefinition searches for.
     */
    public static void handleRoutingProtocolsAttributes(
               List<StringAttributeModel> rpList, L3VPNConnectivityBeanInterface connBean)
    {
        if(rpList == null) return;
        Iterator<StringAttributeModel> itr = rpList.iterator();
        while(itr.hasNext())
        {
            StringAttributeModel m = itr.next();
            if("BGP".equals(m.getDefaultValue()))
            {
                connBean.setOSPForBGP("BGP/Static Route");
            }
            if("OSPF".equals(m.getDefaultValue()))
            {
                connBean.setOSPForBGP("OSPF/Static Route");
            }
        }
        
    }

    /**
     * L3 counterpart of getServiceDefinition: creates proxies with an L3 UNI bean, sets the
     * display type from the L3 topology enum name when the definition type is "L3VPN", and fills
     * the same header fields. Template text is taken from each reference's string form rather than
     * its name.
     */
    public static ServiceDefinitionBeanInterface getL3ServiceDefinition(ServiceDefinition sd)
    {
          ServiceDefinitionBeanInterface sdBean = (ServiceDefinitionBeanInterface) JxDynamicProxy.getProxy(ServiceDefinitionBeanInterface.class);
          GeneralInfoBeanInterface genBean = (GeneralInfoBeanInterface) JxDynamicProxy.getProxy(GeneralInfoBeanInterface.class);
          L3VPNUNIBeanInterface uniBean = (L3VPNUNIBeanInterface) JxDynamicProxy.getProxy(L3VPNUNIBeanInterface.class);

          setConnectivityProxy(sd, sdBean);
          

          sdBean.setL3VPNUNIBean(uniBean);

          // general bean
          genBean.setId(sd.getId());
          genBean.setName(sd.getName());
          String sdType = sd.getServiceDefinitionType();
          if (sdType.equals("L3VPN"))
          {
              L3VPNServiceConnectivityDefinition spd = ((L3VPNServiceConnectivityDefinition)sd.getConnectivityDefinition());
              String topology = spd.getTypeEnum().name();
              // A topology with no label falls back to the raw definition type, and the
              // general-info bean copies whatever the summary bean received.
              sdBean.setType(serviceType.get(topology)==null?sd.getServiceDefinitionType():serviceType.get(topology));
              genBean.setType(sdBean.getType());
          }
          genBean.setComments(sd.getDescription());
          if(checkServiceExtensions(sd))
          {
              genBean.setEnableQoS(true);
          }
          
          List<?> templates = sd.getTemplates();
          if(templates != null)
          {
              Iterator<?> it = templates.iterator();
              String templateName;
              int index;
              // Each reference's text between the first '=' and the first ',' becomes the template
              // field; every iteration overwrites it, so only the last reference remains, and with
              // no templates the field stays unset.
              while(it.hasNext()){
                  templateName = ((ExternalReference) it.next()).toString();
                  index = templateName.indexOf("=");
                  genBean.setServiceTemplateDef(templateName.substring(index+1, templateName.indexOf(",")));                  
              }
          }
          
          // Svc def bean
          sdBean.setId(sd.getId());
          sdBean.setName(sd.getName());
          sdBean.setState(policyState.get(sd.getState()));
          sdBean.setCreatedDate(sd.getCreatedTime());
          sdBean.setCreatedBy(sd.getCreatedBy().getName());
          sdBean.setComments(sd.getDescription() == null ? " " : sd.getDescription());
          sdBean.setMOID(sd.getMOID());
          sdBean.setImageName(sd.getImageName());
          sdBean.setGeneralInfoBean(genBean);
          return sdBean;
     
    }
    /**
     * Fills the header fields through getL3ServiceDefinition and then lets
     * L3VPNDefinitionConvertor copy the L3 VPN details from the definition into the bean.
     */
    public static ServiceDefinitionBeanInterface transformDOtoBean(L3VPNServiceDefinition sd)
    {        
        ServiceDefinitionBeanInterface sdBean = ServiceDefinitionUtils.getL3ServiceDefinition(sd);

        Collection<L3AccesspointDefinition> epDefs = sd.getAllL3EndpointDefinitions();

        L3AccesspointDefinition epDef = null;
        Iterator<L3AccesspointDefinition> it = epDefs.iterator();
        if (it.hasNext())
        {
             epDef = it.next();           
         }

        L3VPNDefinitionConvertor l3vpnCon = new L3VPNDefinitionConvertor(sd, sdBean);
        l3vpnCon.transform();

        return sdBean;
    }
    

     /**
      * Attaches references for the named templates: each name is resolved by
      * getTemplateDefInfoList and its MOID split at the first ':' into a prefix and an integer,
      * e.g. "type:42" gives "type" and 42, forming the external id. Null, empty or "none" leaves
      * the definition's templates untouched, as does a lookup that yields null. Each resolved MOID
      * must contain ':' followed by a number.
      */
     private static void SetTemplateDefInDO(ServiceDefinition defn, String tempDef)
     {
          ArrayList<ExternalReference> tempList = new ArrayList<ExternalReference>();
          ExternalReference ref;
                        
          if(tempDef != null && !tempDef.isEmpty() && !tempDef.equals("none"))
          {
               
               List<ServiceTemplateDefInfo> infoList = getTemplateDefInfoList(tempDef);
               if (infoList != null && !infoList.isEmpty())
               {
                    for (ServiceTemplateDefInfo defInfo : infoList)
                    {
                         String moid = defInfo.getMOID();
                         int idx = moid.indexOf(":");
                         ref = new ExternalReference(defInfo.getName(), new UniqueExternalID(null, moid.substring(0, idx),Integer.parseInt(moid.substring(idx+1, moid.length()))));
                         tempList.add(ref);
                         // The same list instance is set on each pass, so the definition ends up
                         // holding every reference added.
                         defn.setTemplates(tempList);
                    }
               }
          
          }
     }

}
