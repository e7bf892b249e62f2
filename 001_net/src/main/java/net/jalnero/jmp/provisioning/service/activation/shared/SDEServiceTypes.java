/*
 * Defines the service kinds the delivery engine handles and gives each constant its own behaviour:
 * factories for service entities and modification handlers, device topology, functional-audit
 * XPath maps, template variables and the XPaths of control nodes. A request is classified by
 * taking the payload of its first service element and matching that payload's runtime class
 * against a static EnumMap; later calls then dispatch to the matched constant. Base methods return
 * null, an empty result or UNKNOWN, so a constant that does not override one gets that default.
 * The three template-variable maps are static and shared by reference with every caller. Each
 * constant's constructor records the top-level configuration nodes it provisions.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ElanVPLSServiceEntityInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ElineKompellaServiceEntityInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ElineMartiniModificationHandlerImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.ElineMartiniServiceEntityInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.L3VPNServiceEntityInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.IModificationHandler;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.service.functional.audit.FunctionalAuditRegistry;
import net.jalnero.jmp.provisioning.service.functional.audit.entity.IFunctionalAuditEntityInterface;
import net.jalnero.jmp.provisioning.service.functional.audit.entity.SDEFunctionalAuditEntityInterfaceImpl;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.ELanVPLSServiceValue;
import net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn.L3VPNServiceValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elan.ELanVPLSServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn.L3VPNServiceElementValue;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.shared.DeviceTopology;

import org.w3c.dom.Document;

/**
 * Each constant passes a customization flag, a discovery flag and then zero or more top-level
 * configuration XPaths, which go into that constant's own _provisonedNodes set.
 */
public enum SDEServiceTypes{
	/**
	 * The only constant built with discovery supported set to true; it provisions the firewall,
	 * interfaces and l2circuit subtrees.
	 */
	ELINEMARTINI(false,true,"/configuration/firewall","/configuration/interfaces","/configuration/protocols/l2circuit") {
		// Returns the SERVICE* name, such as "ELINEMartini", rather than the constant name, so
		// string comparisons and registry lookups use these names.
		public String toString(){
			return SERVICEELINEMARTINI;
		}

		@Override
		public IServiceEntityInterface getServiceEntity(ServiceRequest sr) {
			return new ElineMartiniServiceEntityInterfaceImpl(sr);
		}

		@Override
		public IModificationHandler getModificationHandler(Document doc) {
			return new ElineMartiniModificationHandlerImpl(doc);
		}

		// Connectivity XPaths are fetched from the registry by service name alone; the service
		// element argument is not used.
		public void getConnectivityXPathMap(Map<String,String> map, Object se){
			FunctionalAuditRegistry.getConnectivityXPathMap(SDEServiceTypes.SERVICEELINEMARTINI, map);
		}

		public void getUniXPathMap(Map<String,String> map, Object se){
			// Expects an LDP element whose first UNI is an Ethernet interface; any other element
			// type fails on the cast. Only the port- or VLAN-based object of UNI 0 is passed on,
			// together with this constant.
			Object etherIf = ((EthernetIntfSEValueType) (((ELineLDPServiceElementValue)se).getUNI().get(0)).getEtherIntfOrAtmIntfOrSonetIntf()).getPortBasedIntfOrVlanBasedIntf();
			FunctionalAuditRegistry.getUniXPathMap(map, etherIf, this);
		}

		@Override
		public DeviceTopology getTopology(ServiceElementType elementType) {
			// Martini services are treated as point to point whatever the element holds.
			return DeviceTopology.POINT2POINT;
		}
		public 	boolean isSupported(){
			return true;
		}

		@Override
		public Set<String> getTemplateVariables() {
			// Returns the key set view of the shared map, so any change to L2SERVICEVARIABLES
			// shows through here.
			return L2SERVICEVARIABLES.keySet();
		}

		@Override
		public Map<String, String> getTemplateVariableMap() {
			return L2SERVICEVARIABLES;
		}

		@Override
		public String getControlNode() {
			return "/configuration/protocols/l2circuit/neighbor/interface/@operation";
		}

		@Override
		public String getModificationNode() {
			// Returns a key of L2SERVICEVARIABLES rather than an XPath; the matching XPath can be
			// looked up through getTemplateVariableMap.
			return "MartiniServiceSubInterfaceName";
		}

		@Override
		public String getDecommissioningNode() {
			return "RoutingInstanceName";				
		}
	},
	/**
	 * Has no top-level nodes and does not override isSupported, topology, template variables or
	 * the node getters, so it gets the base defaults and getSupportedService leaves it out.
	 */
	ELINEKOMPELLA(false, false)
	{
		public String toString(){
			return SERVICEELINEKOMPELLA;
		}

		@Override
		public IServiceEntityInterface getServiceEntity(ServiceRequest sr) {
			return new ElineKompellaServiceEntityInterfaceImpl(sr);
		}
		@Override
		public IModificationHandler getModificationHandler(Document doc) {
			// Kompella reuses the Martini modification handler.
			return new ElineMartiniModificationHandlerImpl(doc);
		}
		public void getConnectivityXPathMap(Map<String,String> map, Object se){
			FunctionalAuditRegistry.getConnectivityXPathMap(SDEServiceTypes.SERVICEELINEKOMPELLA, map);
		}

		public void getUniXPathMap(Map<String,String> map, Object se){
			// Same path as Martini, except that the element is cast to the BGP value class.
			Object etherIf = ((EthernetIntfSEValueType) (((ELineBGPServiceElementValue)se).getUNI().get(0)).getEtherIntfOrAtmIntfOrSonetIntf()).getPortBasedIntfOrVlanBasedIntf();			
			FunctionalAuditRegistry.getUniXPathMap(map, etherIf, this);
		}

	},
	/**
	 * Provisions the routing-instances, firewall, interfaces and policy-options subtrees.
	 */
	VPLS(false, false,"/configuration/routing-instances","/configuration/firewall","/configuration/interfaces","/configuration/policy-options")
	{
		public String toString(){
			return SERVICEVPLS;
		}

		@Override
		public IServiceEntityInterface getServiceEntity(ServiceRequest sr) {
			return new ElanVPLSServiceEntityInterfaceImpl(sr);
		}

		@Override
		public IModificationHandler getModificationHandler(Document doc) {
			return new ElineMartiniModificationHandlerImpl(doc);
		}

		public void getConnectivityXPathMap(Map<String,String> map, Object se){
			FunctionalAuditRegistry.getConnectivityXPathMap(SDEServiceTypes.SERVICEVPLS, map);
		}

		public void getUniXPathMap(Map<String,String> map, Object se){
			// VPLS elements list Ethernet UNIs directly, so no interface-type cast is needed
			// before taking the port- or VLAN-based object of the first one.
			Object etherIf = (((ELanVPLSServiceElementValue)se).getEtherUNI().get(0)).getPortBasedIntfOrVlanBasedIntf();
			FunctionalAuditRegistry.getUniXPathMap(map, etherIf, this);
		}

		@Override
		public DeviceTopology getTopology(ServiceElementType elementType) {
			
			// The payload must be a VPLS element value, or the cast throws ClassCastException. The
			// checks run in the order hub mesh, spoke, PE and the first non-null wins: an element
			// with both a spoke and a PE set yields VPLSSPOKE.
			ELanVPLSServiceElementValue eval=ELanVPLSServiceElementValue.class.cast(elementType.getAny());
			if(eval.getConnectivityServiceElement().getBGPHubMesh()!=null){
				return DeviceTopology.VPLSHUB;
			}
			if(eval.getConnectivityServiceElement().getBGPSpoke() != null){
				return DeviceTopology.VPLSSPOKE;
			}
			if(eval.getConnectivityServiceElement().getBGPPE() != null){
				return DeviceTopology.VPLSFULLMESH;
			}
			return DeviceTopology.UNKNOWN;

		}
		public 	boolean isSupported(){
			return true;
		}

		@Override
		public Set<String> getTemplateVariables() {
			return VPLSSERVICEVARIABLES.keySet();
		}

		@Override
		public Map<String, String> getTemplateVariableMap() {
			return VPLSSERVICEVARIABLES;
		}
		@Override
		public String getControlNode(){
			return "/configuration/routing-instances/instance/@operation";
		}
		@Override
		public String getModificationNode(){
			return "ServiceSubInterfaceName";
		}
		@Override
		public String getDecommissioningNode() {
			return "RoutingInstanceName";				
		}
	},
	/**
	 * Provisions the same four subtrees as VPLS.
	 */
	L3VPN(false,false,"/configuration/routing-instances","/configuration/firewall","/configuration/interfaces","/configuration/policy-options")
	{
		public String toString(){
			return SERVICEL3VPN;
		}

		public boolean isSupported(){
			return true;
		}

		@Override
			public IModificationHandler getModificationHandler(Document doc) {
				return new ElineMartiniModificationHandlerImpl(doc);
			}

		@Override
			public IServiceEntityInterface getServiceEntity(ServiceRequest sr) {
				return new L3VPNServiceEntityInterfaceImpl(sr);
			}

		// Every L3VPN element is reported as full mesh; the element is not inspected.
		public DeviceTopology getTopology(ServiceElementType elementType){			
			return DeviceTopology.L3VPNFULLMESH;
		}

		public void getConnectivityXPathMap(Map<String,String> map, Object se){
			FunctionalAuditRegistry.getConnectivityXPathMap(SDEServiceTypes.SERVICEL3VPN, map);
		}

		public void getUniXPathMap(Map<String,String> map, Object se){
			// Uses the registry overload that takes only the service name, so the element passed
			// in is ignored here, unlike the L2 kinds.
			FunctionalAuditRegistry.getUniXPathMap(map, SDEServiceTypes.SERVICEL3VPN);		
		}



		@Override
		public Set<String> getTemplateVariables() {
			return L3SERVICEVARIABLES.keySet();
		}

		@Override
		public Map<String, String> getTemplateVariableMap() {
			return L3SERVICEVARIABLES;
		};

		@Override
		public String getControlNode() {
			return "/configuration/routing-instances/instance/@operation";

		}
		@Override
		public String getModificationNode(){
			return "ServiceSubInterfaceName";
		}

		@Override
		public String getDecommissioningNode() {
			return "RoutingInstanceName";				
		}
	},
	/**
	 * Overrides nothing, so it yields a null entity and a null handler, empty XPath maps, UNKNOWN
	 * topology and unsupported status; it maps to null in both class maps.
	 */
	UNKNOWN(false,false);	



	/**
	 * Names returned by toString and used as registry keys by the constants' connectivity and UNI
	 * lookups.
	 */
	public static final String SERVICEL3VPN="L3VPN";
	public static final String SERVICEVPLS="VPLS";
	public static final String SERVICEELINEKOMPELLA="ELINEKompella";
	public static final String SERVICEELINEMARTINI="ELINEMartini";

	public static final String ELINEMATINICONNECTIVITYPROP="ELINEMartini_Connectivity.properties";

	/**
	 * Maps each template variable name to the XPath of its value in the device configuration; a
	 * null value means no XPath is given for that variable. Double-brace initialisation makes an
	 * anonymous HashMap subclass, hence the serialVersionUID. Used by VPLS.
	 */
	public static Map<String, String> VPLSSERVICEVARIABLES=new HashMap<String,String>(){
		private static final long serialVersionUID = 1L;
		{
			put("ServiceEndPoint","/configuration/interfaces/interface/name");
			put("ServiceUnitName","/configuration/interfaces/interface/unit/name");
			put("RoutingInstanceName","/configuration/routing-instances/instance/name");
			put("ServiceSubInterfaceName","/configuration/routing-instances/instance/interface/name");	
			put("SiteName","/configuration/routing-instances/instance/protocols/vpls/site/name");
			put("CustomerName",null);
			put("ServiceDefinition",null);
			put("ServiceVlan", null);
			put("ServiceVlanIdRange","/configuration/interfaces/interface/unit/vlan-id-range");		
		}
	};

	/**
	 * Used by ELINEMARTINI; in place of routing-instance entries it holds the l2circuit
	 * sub-interface and pseudowire neighbour XPaths.
	 */
	public static Map<String, String> L2SERVICEVARIABLES=new HashMap<String,String>(){
		private static final long serialVersionUID = 1L;
		{
			put("ServiceEndPoint","/configuration/interfaces/interface/name");
			put("ServiceUnitName","/configuration/interfaces/interface/unit/name");
			put("MartiniServiceSubInterfaceName","/configuration/protocols/l2circuit/neighbor/interface/name");	
			put("PseudowireNeighborAddress","/configuration/protocols/l2circuit/neighbor/name");	
			put("CustomerName",null);
			put("ServiceDefinition",null);
			put("ServiceVlan", null);
			put("ServiceVlanIdRange","/configuration/interfaces/interface/unit/vlan-id-range");		
		}
	};

	/**
	 * Used by L3VPN; compared with the VPLS map it drops the VLAN-ID-range entry and adds PE
	 * address, BGP group and neighbour, and OSPF area and interface XPaths.
	 */
	public static Map<String, String> L3SERVICEVARIABLES=new HashMap<String,String>(){
		private static final long serialVersionUID = 1L;
		{
			put("ServiceEndPoint","/configuration/interfaces/interface/name");
			put("ServiceUnitName","/configuration/interfaces/interface/unit/name");
			put("RoutingInstanceName","/configuration/routing-instances/instance/name");
			put("ServiceSubInterfaceName","/configuration/routing-instances/instance/interface/name");	
			put("SiteName","/configuration/routing-instances/instance/protocols/vpls/site/name");
			put("PEIPAddress","/configuration/interfaces/interface/unit/family/inet/address/name");	
			put("CustomerName",null);
			put("ServiceDefinition",null);
			put("ServiceVlan", null);
			put("ServiceBGPGroupName","/configuration/routing-instances/instance/protocols/bgp/group/name");
			put("ServiceBGPNeighbor","/configuration/routing-instances/instance/protocols/bgp/group/neighbor/name");
			put("ServiceOSPFArea","/configuration/routing-instances/instance/protocols/ospf/area/name");
			put("ServiceOSPFIntfName","/configuration/routing-instances/instance/protocols/ospf/interface/name");
		}
	};

	private final boolean _isCustomizationRequired;
	/**
	 * The initializer is always overwritten by the constructor.
	 */
	private boolean _isDiscoverySupported=false;

	/**
	 * The varargs array may be empty, as for ELINEKOMPELLA and UNKNOWN, which leaves the node set
	 * empty.
	 */
	private SDEServiceTypes (boolean isCustomizationRequired, boolean isDiscoverySupported,String ...toplevelnodes ){
		this._isCustomizationRequired=isCustomizationRequired;						
		this._isDiscoverySupported= isDiscoverySupported;
		for(String node:toplevelnodes)
			_provisonedNodes.add(node);
	}

	public boolean isCustomizationRequired(){
		return this._isCustomizationRequired;
	}

	/**
	 * Default for constants without a factory, so UNKNOWN and any unmatched request lead to null
	 * from getServiceEntityInterface.
	 */
	public IServiceEntityInterface getServiceEntity(ServiceRequest sr){
		return null;
	}

	public IModificationHandler getModificationHandler(Document doc) {
		return null;
	}

	/**
	 * No constant overrides this, so every kind, UNKNOWN included, gets an
	 * SDEFunctionalAuditEntityInterfaceImpl.
	 */
	public IFunctionalAuditEntityInterface getFunctionalAuditInterface(Service sr) {
		return new SDEFunctionalAuditEntityInterfaceImpl(sr);
	}

	/**
	 * Instance field initializers run before the constructor body, so this set exists when the
	 * constructor adds nodes to it, despite its position in the source.
	 */
	Set<String> _provisonedNodes = new HashSet<String>();
	/**
	 * Service-element value class per constant, read by getServiceType and
	 * getServiceElementPackages.
	 */
	private static EnumMap<SDEServiceTypes,Class<?>> _sdeServiceTypes;
	/**
	 * Service-definition (policy) value class per constant, read by getPolicyPackage; the two
	 * ELINE classes share simple names with the element classes, hence the fully qualified names.
	 */
	private static EnumMap<SDEServiceTypes,Class<?>> _sdePolicyTypes;

	static{
		// Static initialisers run after all the constants are constructed, so these maps are still
		// null during the constructors; none of the constructors reads them.
		_sdeServiceTypes=new EnumMap<SDEServiceTypes,Class<?>>(SDEServiceTypes.class);
		_sdePolicyTypes=new EnumMap<SDEServiceTypes,Class<?>>(SDEServiceTypes.class);
		_sdeServiceTypes.put(SDEServiceTypes.ELINEMARTINI,ELineLDPServiceElementValue.class);
		_sdeServiceTypes.put(SDEServiceTypes.ELINEKOMPELLA,ELineBGPServiceElementValue.class);		
		_sdeServiceTypes.put(SDEServiceTypes.VPLS,ELanVPLSServiceElementValue.class);
		_sdeServiceTypes.put(SDEServiceTypes.L3VPN,L3VPNServiceElementValue.class);
		_sdeServiceTypes.put(SDEServiceTypes.UNKNOWN, null);

		_sdePolicyTypes.put(SDEServiceTypes.ELINEMARTINI,net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.ELineLDPServiceElementValue.class);
		_sdePolicyTypes.put(SDEServiceTypes.ELINEKOMPELLA,net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp.ELineBGPServiceElementValue.class);		
		_sdePolicyTypes.put(SDEServiceTypes.VPLS,ELanVPLSServiceValue.class);
		_sdePolicyTypes.put(SDEServiceTypes.L3VPN,L3VPNServiceValue.class);
		_sdePolicyTypes.put(SDEServiceTypes.UNKNOWN, null);

	}
	
	/**
	 * Matches on the exact runtime class name, so a subclass of a registered class yields UNKNOWN.
	 * The constants are scanned in declaration order, and UNKNOWN's null entry is skipped. A null
	 * input also gives UNKNOWN.
	 */
	public static SDEServiceTypes getServiceType(Object serviceElementObj){
		if(serviceElementObj ==null) {
			return SDEServiceTypes.UNKNOWN;
		}
		for(SDEServiceTypes stype:SDEServiceTypes.values()){
			if(_sdeServiceTypes.get(stype)!=null && serviceElementObj.getClass().getName().equals(_sdeServiceTypes.get(stype).getName()))	{
				return stype;
			}

		}
		return SDEServiceTypes.UNKNOWN;		
	}
	
	/**
	 * Unlike getServiceType, this compares Class objects and returns a package name. An
	 * L3VPNServiceValue instance gives "net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn";
	 * a null input or no match gives "".
	 */
	public static String getPolicyPackage(Object serviceElementObj){
		if(serviceElementObj ==null) {
			return "";
		}
		for(SDEServiceTypes stype:SDEServiceTypes.values()){
			if(_sdePolicyTypes.get(stype)!=null && serviceElementObj.getClass().equals(_sdePolicyTypes.get(stype)))	{
				return _sdePolicyTypes.get(stype).getPackage().getName();
			}

		}
		return "";		
	}

	/**
	 * Only the first service element decides the type; later elements are not checked. An empty
	 * list gives UNKNOWN.
	 */
	public static SDEServiceTypes getServiceRequestType(ServiceRequest sr){
		List<ServiceElementType> sElementType=sr.getServiceElementList().getServiceElement();
		if(sElementType.size() == 0){
			return SDEServiceTypes.UNKNOWN;
		}
		return getServiceRequestType(sElementType.get(0));
	}

	public static SDEServiceTypes getServiceRequestType(ServiceElementType sElementType){
		// A null payload gives UNKNOWN before any class matching is tried.
		Object objs=sElementType.getAny();
		if(objs ==null) {
			return SDEServiceTypes.UNKNOWN;
		}
		return getServiceType(objs);
	}

	/**
	 * Builds a fresh map on each call. UNI entries are added after connectivity entries, and
	 * constants that do not override the two fillers return an empty map.
	 */
	public Map<String,String> getXPathMap(Object se){
		Map<String,String> xpathStr=new HashMap<String,String>();
		this.getConnectivityXPathMap(xpathStr, se);
		this.getUniXPathMap(xpathStr, se);
		return xpathStr;
	}

	public boolean isDiscoverySupported(){
		return this._isDiscoverySupported;
	}

	/**
	 * Base no-op filler; the UNI filler below is the same.
	 */
	public void getConnectivityXPathMap(Map<String,String> map, Object se){

	}

	public void getUniXPathMap(Map<String,String> map, Object se){

	}



	/**
	 * Classifies the request and then dispatches, so an unrecognised request yields null.
	 */
	public static IServiceEntityInterface getServiceEntityInterface(ServiceRequest sr){
		return getServiceRequestType(sr).getServiceEntity(sr);
	}

	public static IFunctionalAuditEntityInterface getFunctionalAuditInterfaceForService(Service sr) {
		// The Service overload of getServiceRequestType is chosen at compile time from the
		// argument's static type.
		return getServiceRequestType(sr).getFunctionalAuditInterface(sr);
	}

	/**
	 * Gives the package of this constant's service-element value class, or "" for UNKNOWN.
	 */
	public String getServiceElementPackages(){
		Class<?> klass=_sdeServiceTypes.get(this);
		if(klass!=null)
			return klass.getPackage().getName();
		return "";
	}

	public static SDEServiceTypes getServiceRequestType(Service service){
		// Same rule as the ServiceRequest variant, except that the list is read straight from the
		// Service.
		List<ServiceElementType> sElementType=service.getServiceElementList();
		if(sElementType.size() == 0){
			return SDEServiceTypes.UNKNOWN;
		}
		return getServiceRequestType(sElementType.get(0));
	}

	/**
	 * Builds a new list on each call, in declaration order; with the overrides shown it holds
	 * ELINEMARTINI, VPLS and L3VPN.
	 */
	public static List<SDEServiceTypes> getSupportedService(){
		List<SDEServiceTypes> sdeservices = new ArrayList<SDEServiceTypes>();
		for(SDEServiceTypes stype: SDEServiceTypes.values() ){
			if(stype.isSupported()) {
				sdeservices.add(stype);
			}
		}
		return sdeservices;		
	}

	/**
	 * Default used by ELINEKOMPELLA and UNKNOWN.
	 */
	public DeviceTopology getTopology(ServiceElementType elementType){
		return DeviceTopology.UNKNOWN;
	}

	public Set<String> getNodes(){
		// Returns the constant's own set rather than a copy, so a caller's change alters that
		// constant's nodes for every later user.
		return this._provisonedNodes;
	}

	/**
	 * Constants that do not override this are left out of getSupportedService.
	 */
	public 	boolean isSupported(){
		return false;
	}

	/**
	 * Null rather than an empty set for kinds without template variables, so callers must check
	 * for null; the map and node getters below follow the same rule.
	 */
	public Set<String> getTemplateVariables() {
		return null;
	}

	public Map<String, String> getTemplateVariableMap() {
		return null;
	}

	public String getControlNode() {
		return null;
	}

	public String getDecommissioningNode() {
		return null;
	}

	public String getModificationNode(){
		return null;
	}
	
	
}
