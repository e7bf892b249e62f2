package net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry that JAXB reads to find the element declarations for this package. The QName constants
 * and XmlElementDecl methods below supply the element names used by the JAXBElement-typed
 * properties.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every QName uses the same namespace URI, which ends in l3VPN with mixed case. It must match
     * the namespace in the XmlElementRef annotations in CommunityIDType, character for character,
     * or those references do not resolve.
     */
    private final static QName _CommunityIDTypeIpNumber_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "ip_number");
    private final static QName _CommunityIDTypeAsNumber_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "as_number");
    /**
     * The local names from here to Interprovider keep their exact case and underscores, because
     * they have to match the XML element names.
     */
    private final static QName _OptionsTypeInternetAccessTwoIntf_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "Two_intf");
    private final static QName _OptionsTypeInternetAccessOneIntfPublic_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "One_intf_public");
    private final static QName _OptionsTypeInternetAccessOneIntfPrivate_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "One_intf_private");
    private final static QName _OptionsTypeMulticastMBGP_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "MBGP");
    private final static QName _OptionsTypeMulticastRosen_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "Rosen");
    private final static QName _OptionsTypeInterASCarrierOfCarrier_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "Carrier_of_carrier");
    private final static QName _OptionsTypeInterASInterprovider_QNAME = new QName("http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", "Interprovider");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.jalnero.jmp.provisioning.servicedefinition.dto.l3vpn
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link L3VPNServiceValue.UNI }
     * 
     */
    public L3VPNServiceValue.UNI createL3VPNServiceValueUNI() {
        // Each no-argument create method returns a new empty instance with every field null, so
        // required children must be set by the caller.
        return new L3VPNServiceValue.UNI();
    }

    /**
     * Create an instance of {@link OptionsType.InterAS }
     * 
     */
    public OptionsType.InterAS createOptionsTypeInterAS() {
        return new OptionsType.InterAS();
    }

    /**
     * Create an instance of {@link FrameRelayType }
     * 
     */
    public FrameRelayType createFrameRelayType() {
        return new FrameRelayType();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.FullMesh }
     * 
     */
    public ServiceTopologyType.FullMesh createServiceTopologyTypeFullMesh() {
        return new ServiceTopologyType.FullMesh();
    }

    /**
     * Create an instance of {@link CommunityIDType }
     * 
     */
    public CommunityIDType createCommunityIDType() {
        return new CommunityIDType();
    }

    /**
     * Create an instance of {@link OptionsType.InternetAccess }
     * 
     */
    public OptionsType.InternetAccess createOptionsTypeInternetAccess() {
        return new OptionsType.InternetAccess();
    }

    /**
     * Create an instance of {@link OptionsType.Multicast }
     * 
     */
    public OptionsType.Multicast createOptionsTypeMulticast() {
        return new OptionsType.Multicast();
    }

    /**
     * Create an instance of {@link BgpType }
     * 
     */
    public BgpType createBgpType() {
        return new BgpType();
    }

    /**
     * Create an instance of {@link EthernetType }
     * 
     */
    public EthernetType createEthernetType() {
        return new EthernetType();
    }

    /**
     * Create an instance of {@link L3VPNServiceValue.PeCeProtocols }
     * 
     */
    public L3VPNServiceValue.PeCeProtocols createL3VPNServiceValuePeCeProtocols() {
        return new L3VPNServiceValue.PeCeProtocols();
    }

    /**
     * Create an instance of {@link OptionsType }
     * 
     */
    public OptionsType createOptionsType() {
        return new OptionsType();
    }

    /**
     * Create an instance of {@link OspfType }
     * 
     */
    public OspfType createOspfType() {
        return new OspfType();
    }

    /**
     * Create an instance of {@link AtmType }
     * 
     */
    public AtmType createAtmType() {
        return new AtmType();
    }

    /**
     * Create an instance of {@link ServiceTopologyType.HubSpokeOneIntf }
     * 
     */
    public ServiceTopologyType.HubSpokeOneIntf createServiceTopologyTypeHubSpokeOneIntf() {
        return new ServiceTopologyType.HubSpokeOneIntf();
    }

    /**
     * Create an instance of {@link ServiceTopologyType }
     * 
     */
    public ServiceTopologyType createServiceTopologyType() {
        return new ServiceTopologyType();
    }

    /**
     * Create an instance of {@link L3VPNServiceValue }
     * 
     */
    public L3VPNServiceValue createL3VPNServiceValue() {
        return new L3VPNServiceValue();
    }

    /**
     * Create an instance of {@link VrfSEValueType }
     * 
     */
    public VrfSEValueType createVrfSEValueType() {
        return new VrfSEValueType();
    }

    /**
     * Create an instance of {@link L3VPNServiceValue.IpAddressPool }
     * 
     */
    public L3VPNServiceValue.IpAddressPool createL3VPNServiceValueIpAddressPool() {
        return new L3VPNServiceValue.IpAddressPool();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "ip_number", scope = CommunityIDType.class)
    public JAXBElement<Object> createCommunityIDTypeIpNumber(Object value) {
        // The declared type is Object and the scope is CommunityIDType, so this ip_number element
        // is recognised only inside a CommunityIDType and its content is not given a specific Java
        // type.
        return new JAXBElement<Object>(_CommunityIDTypeIpNumber_QNAME, Object.class, CommunityIDType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "as_number", scope = CommunityIDType.class)
    public JAXBElement<Object> createCommunityIDTypeAsNumber(Object value) {
        // Building the value through this method sets its element name to as_number. Setting that
        // JAXBElement on CommunityIDType selects the AS-number alternative.
        return new JAXBElement<Object>(_CommunityIDTypeAsNumber_QNAME, Object.class, CommunityIDType.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "Two_intf", scope = OptionsType.InternetAccess.class)
    public JAXBElement<Object> createOptionsTypeInternetAccessTwoIntf(Object value) {
        // The three InternetAccess declarations differ only in their QName. The QName carried by
        // the resulting element is what tells Two_intf, One_intf_public and One_intf_private
        // apart.
        return new JAXBElement<Object>(_OptionsTypeInternetAccessTwoIntf_QNAME, Object.class, OptionsType.InternetAccess.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "One_intf_public", scope = OptionsType.InternetAccess.class)
    public JAXBElement<Object> createOptionsTypeInternetAccessOneIntfPublic(Object value) {
        return new JAXBElement<Object>(_OptionsTypeInternetAccessOneIntfPublic_QNAME, Object.class, OptionsType.InternetAccess.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "One_intf_private", scope = OptionsType.InternetAccess.class)
    public JAXBElement<Object> createOptionsTypeInternetAccessOneIntfPrivate(Object value) {
        return new JAXBElement<Object>(_OptionsTypeInternetAccessOneIntfPrivate_QNAME, Object.class, OptionsType.InternetAccess.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "MBGP", scope = OptionsType.Multicast.class)
    public JAXBElement<Object> createOptionsTypeMulticastMBGP(Object value) {
        // MBGP and Rosen are both scoped to OptionsType.Multicast. Outside that class, these
        // element names do not match these declarations.
        return new JAXBElement<Object>(_OptionsTypeMulticastMBGP_QNAME, Object.class, OptionsType.Multicast.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "Rosen", scope = OptionsType.Multicast.class)
    public JAXBElement<Object> createOptionsTypeMulticastRosen(Object value) {
        return new JAXBElement<Object>(_OptionsTypeMulticastRosen_QNAME, Object.class, OptionsType.Multicast.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "Carrier_of_carrier", scope = OptionsType.InterAS.class)
    public JAXBElement<Object> createOptionsTypeInterASCarrierOfCarrier(Object value) {
        // Carrier_of_carrier and Interprovider are both scoped to OptionsType.InterAS. Both carry
        // untyped Object content.
        return new JAXBElement<Object>(_OptionsTypeInterASCarrierOfCarrier_QNAME, Object.class, OptionsType.InterAS.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Object }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://provisioning.jmp.jalnero.net/servicedefinition/dto/l3VPN", name = "Interprovider", scope = OptionsType.InterAS.class)
    public JAXBElement<Object> createOptionsTypeInterASInterprovider(Object value) {
        return new JAXBElement<Object>(_OptionsTypeInterASInterprovider_QNAME, Object.class, OptionsType.InterAS.class, value);
    }

}
