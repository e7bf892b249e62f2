/*
 * A JAXB registry for the shared service-definition DTOs. The no-argument create methods each
 * return a new instance of one DTO class or nested class. The methods marked with @XmlElementDecl
 * bind an element name, the declared value type and a scope class into a JAXBElement. The scope
 * lets the same local name, such as preference or metric, resolve differently depending on which
 * enclosing type is being read or written. Entries in the element-ref lists of QualifiedNhObj and
 * RibGroupType should be built through these scoped methods, so that each entry's name and scope
 * match what the enclosing class declares.
 */
package net.jalnero.jmp.provisioning.servicedefinition.dto.shared;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{

    /**
     * Each element name uses the empty namespace URI, so these elements are written unqualified.
     * The preference and metric constants are also reused by the QualifiedNhObj methods below.
     * Renaming one of them therefore changes the element in both scopes.
     */
    private final static QName _LspNhObjPreference_QNAME = new QName("", "preference");
    private final static QName _LspNhObjMetric_QNAME = new QName("", "metric");
    /**
     * The constants from here to the inner tag protocol id all belong to elements scoped to
     * VlanMap.
     */
    private final static QName _VlanMapTagProtocolId_QNAME = new QName("", "tag-protocol-id");
    private final static QName _VlanMapSwapPush_QNAME = new QName("", "swap-push");
    private final static QName _VlanMapPopSwap_QNAME = new QName("", "pop-swap");
    private final static QName _VlanMapVlanId_QNAME = new QName("", "vlan-id");
    private final static QName _VlanMapPopPop_QNAME = new QName("", "pop-pop");
    private final static QName _VlanMapSwapSwap_QNAME = new QName("", "swap-swap");
    private final static QName _VlanMapPushPush_QNAME = new QName("", "push-push");
    private final static QName _VlanMapPop_QNAME = new QName("", "pop");
    private final static QName _VlanMapInnerVlanId_QNAME = new QName("", "inner-vlan-id");
    private final static QName _VlanMapSwap_QNAME = new QName("", "swap");
    private final static QName _VlanMapPush_QNAME = new QName("", "push");
    private final static QName _VlanMapInnerTagProtocolId_QNAME = new QName("", "inner-tag-protocol-id");
    /**
     * Only QualifiedNhObj uses this name.
     */
    private final static QName _QualifiedNhObjInterface_QNAME = new QName("", "interface");
    /**
     * The inet6 and inet names are the two alternatives held in the RibGroupType list.
     */
    private final static QName _RibGroupTypeInet6_QNAME = new QName("", "inet6");
    private final static QName _RibGroupTypeInet_QNAME = new QName("", "inet");

    /**
     * Like every plain create method in this class, this one just calls the public no-argument
     * constructor, so the caller must fill in any required fields.
     */
    public EtherSubIntfType createEtherSubIntfType()
    {
        return new EtherSubIntfType();
    }

    /**
     * Builds the nested Disable class of ExportSubafObj, not the outer type.
     */
    public ExportSubafObj.Disable createExportSubafObjDisable()
    {
        return new ExportSubafObj.Disable();
    }

    public EtherPhyIntfType createEtherPhyIntfType()
    {
        return new EtherPhyIntfType();
    }

    /**
     * This nested VlanMap class is also the value type of the pop-swap element declared further
     * down.
     */
    public VlanMap.PopSwap createVlanMapPopSwap()
    {
        return new VlanMap.PopSwap();
    }

    public LspNhObj createLspNhObj()
    {
        return new LspNhObj();
    }

    public EthernetIntfSEValueType createEthernetIntfSEValueType()
    {
        return new EthernetIntfSEValueType();
    }

    public BandwidthType createBandwidthType()
    {
        return new BandwidthType();
    }

    public AtmEncapAttributeType createAtmEncapAttributeType()
    {
        return new AtmEncapAttributeType();
    }

    public RangeType createRangeType()
    {
        return new RangeType();
    }

    public BandwidthProfileType createBandwidthProfileType()
    {
        return new BandwidthProfileType();
    }

    public VlanIdRangeType createVlanIdRangeType()
    {
        return new VlanIdRangeType();
    }

    public SonetIntfSEValueType createSonetIntfSEValueType()
    {
        return new SonetIntfSEValueType();
    }

    public VlanTagsType createVlanTagsType()
    {
        return new VlanTagsType();
    }

    public VlanMap createVlanMap()
    {
        return new VlanMap();
    }

    public BooleanAttributeType createBooleanAttributeType()
    {
        return new BooleanAttributeType();
    }

    public TaggingOptionType createTaggingOptionType()
    {
        return new TaggingOptionType();
    }

    public AtmSubIntfType createAtmSubIntfType()
    {
        return new AtmSubIntfType();
    }

    public VlanBasedIntfType createVlanBasedIntfType()
    {
        return new VlanBasedIntfType();
    }

    public DataMetaAttributeType createDataMetaAttributeType()
    {
        return new DataMetaAttributeType();
    }

    public UnsignedShortAttributeType createUnsignedShortAttributeType()
    {
        return new UnsignedShortAttributeType();
    }

    public ExportAfObj createExportAfObj()
    {
        return new ExportAfObj();
    }

    public VlanMap.Swap createVlanMapSwap()
    {
        return new VlanMap.Swap();
    }

    public UnsignedIntAttributeType createUnsignedIntAttributeType()
    {
        return new UnsignedIntAttributeType();
    }

    public SonetSubIntfType createSonetSubIntfType()
    {
        return new SonetSubIntfType();
    }

    public PppEncapSubIntfType createPppEncapSubIntfType()
    {
        return new PppEncapSubIntfType();
    }

    public QualifiedNhObj createQualifiedNhObj()
    {
        return new QualifiedNhObj();
    }

    public IntegerAttributeType createIntegerAttributeType()
    {
        return new IntegerAttributeType();
    }

    public SonetEncapAttributeType createSonetEncapAttributeType()
    {
        return new SonetEncapAttributeType();
    }

    public VlanMap.PopPop createVlanMapPopPop()
    {
        return new VlanMap.PopPop();
    }

    public VlanMap.SwapSwap createVlanMapSwapSwap()
    {
        return new VlanMap.SwapSwap();
    }

    public ExportSubafObj createExportSubafObj()
    {
        return new ExportSubafObj();
    }

    public AtmPhyIntfType createAtmPhyIntfType()
    {
        return new AtmPhyIntfType();
    }

    public RibGroupType createRibGroupType()
    {
        return new RibGroupType();
    }

    public ComplexRangeType createComplexRangeType()
    {
        return new ComplexRangeType();
    }

    public StringAttributeType createStringAttributeType()
    {
        return new StringAttributeType();
    }

    public SonetPhyIntfType createSonetPhyIntfType()
    {
        return new SonetPhyIntfType();
    }

    public FrEncapSubIntfType createFrEncapSubIntfType()
    {
        return new FrEncapSubIntfType();
    }

    public EtherSubEncapAttributeType createEtherSubEncapAttributeType()
    {
        return new EtherSubEncapAttributeType();
    }

    public EtherPhyEncapAttributeType createEtherPhyEncapAttributeType()
    {
        return new EtherPhyEncapAttributeType();
    }

    public VlanMap.Push createVlanMapPush()
    {
        return new VlanMap.Push();
    }

    public VlanMap.Pop createVlanMapPop()
    {
        return new VlanMap.Pop();
    }

    public AtmIntfSEValueType createAtmIntfSEValueType()
    {
        return new AtmIntfSEValueType();
    }

    public InnerVlanTagType createInnerVlanTagType()
    {
        return new InnerVlanTagType();
    }

    /**
     * The returned object has both its physical and its sub-interface fields null until the
     * setters are called.
     */
    public PortBasedIntfType createPortBasedIntfType()
    {
        return new PortBasedIntfType();
    }

    public VlanMap.SwapPush createVlanMapSwapPush()
    {
        return new VlanMap.SwapPush();
    }

    public VlanMap.PushPush createVlanMapPushPush()
    {
        return new VlanMap.PushPush();
    }

    public VciRangeType createVciRangeType()
    {
        return new VciRangeType();
    }

    /**
     * Wraps the value as a preference element that is valid only inside LspNhObj. The JAXBElement
     * carries the QName, the declared class used for type mapping, the scope class and the value.
     */
    @XmlElementDecl(namespace = "", name = "preference", scope = LspNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createLspNhObjPreference(UnsignedIntAttributeType value)
    {
        return new JAXBElement<UnsignedIntAttributeType>(_LspNhObjPreference_QNAME, UnsignedIntAttributeType.class, LspNhObj.class, value);
    }

    @XmlElementDecl(namespace = "", name = "metric", scope = LspNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createLspNhObjMetric(UnsignedIntAttributeType value)
    {
        return new JAXBElement<UnsignedIntAttributeType>(_LspNhObjMetric_QNAME, UnsignedIntAttributeType.class, LspNhObj.class, value);
    }

    /**
     * This and the following VlanMap-scoped methods differ only in the QName and the value class
     * they pass. The tag protocol ids take string attributes, while the vlan ids take unsigned-int
     * attributes.
     */
    @XmlElementDecl(namespace = "", name = "tag-protocol-id", scope = VlanMap.class)
    public JAXBElement<StringAttributeType> createVlanMapTagProtocolId(StringAttributeType value)
    {
        return new JAXBElement<>(_VlanMapTagProtocolId_QNAME, StringAttributeType.class, VlanMap.class, value);
    }

    /**
     * The value class is the matching nested VlanMap class built by createVlanMapSwapPush() above.
     * This pairing of element and nested class holds for every VlanMap operation element.
     */
    @XmlElementDecl(namespace = "", name = "swap-push", scope = VlanMap.class)
    public JAXBElement<VlanMap.SwapPush> createVlanMapSwapPush(VlanMap.SwapPush value)
    {
        return new JAXBElement<>(_VlanMapSwapPush_QNAME, VlanMap.SwapPush.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "pop-swap", scope = VlanMap.class)
    public JAXBElement<VlanMap.PopSwap> createVlanMapPopSwap(VlanMap.PopSwap value)
    {
        return new JAXBElement<>(_VlanMapPopSwap_QNAME, VlanMap.PopSwap.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "vlan-id", scope = VlanMap.class)
    public JAXBElement<UnsignedIntAttributeType> createVlanMapVlanId(UnsignedIntAttributeType value)
    {
        return new JAXBElement<>(_VlanMapVlanId_QNAME, UnsignedIntAttributeType.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "pop-pop", scope = VlanMap.class)
    public JAXBElement<VlanMap.PopPop> createVlanMapPopPop(VlanMap.PopPop value)
    {
        return new JAXBElement<>(_VlanMapPopPop_QNAME, VlanMap.PopPop.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "swap-swap", scope = VlanMap.class)
    public JAXBElement<VlanMap.SwapSwap> createVlanMapSwapSwap(VlanMap.SwapSwap value)
    {
        return new JAXBElement<>(_VlanMapSwapSwap_QNAME, VlanMap.SwapSwap.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "push-push", scope = VlanMap.class)
    public JAXBElement<VlanMap.PushPush> createVlanMapPushPush(VlanMap.PushPush value)
    {
        return new JAXBElement<>(_VlanMapPushPush_QNAME, VlanMap.PushPush.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "pop", scope = VlanMap.class)
    public JAXBElement<VlanMap.Pop> createVlanMapPop(VlanMap.Pop value)
    {
        return new JAXBElement<>(_VlanMapPop_QNAME, VlanMap.Pop.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "inner-vlan-id", scope = VlanMap.class)
    public JAXBElement<UnsignedIntAttributeType> createVlanMapInnerVlanId(UnsignedIntAttributeType value)
    {
        return new JAXBElement<>(_VlanMapInnerVlanId_QNAME, UnsignedIntAttributeType.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "swap", scope = VlanMap.class)
    public JAXBElement<VlanMap.Swap> createVlanMapSwap(VlanMap.Swap value)
    {
        return new JAXBElement<>(_VlanMapSwap_QNAME, VlanMap.Swap.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "push", scope = VlanMap.class)
    public JAXBElement<VlanMap.Push> createVlanMapPush(VlanMap.Push value)
    {
        return new JAXBElement<>(_VlanMapPush_QNAME, VlanMap.Push.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "inner-tag-protocol-id", scope = VlanMap.class)
    public JAXBElement<StringAttributeType> createVlanMapInnerTagProtocolId(StringAttributeType value)
    {
        return new JAXBElement<StringAttributeType>(_VlanMapInnerTagProtocolId_QNAME, StringAttributeType.class, VlanMap.class, value);
    }

    /**
     * This method reuses the LspNhObj preference QName because only the scope differs. JAXB tells
     * the two declarations apart by the scope class passed as the third argument.
     */
    @XmlElementDecl(namespace = "", name = "preference", scope = QualifiedNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createQualifiedNhObjPreference(UnsignedIntAttributeType value)
    {
        return new JAXBElement<>(_LspNhObjPreference_QNAME, UnsignedIntAttributeType.class, QualifiedNhObj.class, value);
    }

    /**
     * Same pattern as preference: the metric element shares the LspNhObj QName but is scoped to
     * QualifiedNhObj.
     */
    @XmlElementDecl(namespace = "", name = "metric", scope = QualifiedNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createQualifiedNhObjMetric(UnsignedIntAttributeType value)
    {
        return new JAXBElement<>(_LspNhObjMetric_QNAME, UnsignedIntAttributeType.class, QualifiedNhObj.class, value);
    }

    /**
     * The interface element carries a string attribute rather than an unsigned int. Together with
     * preference and metric it makes up the three element refs accepted in the QualifiedNhObj
     * list.
     */
    @XmlElementDecl(namespace = "", name = "interface", scope = QualifiedNhObj.class)
    public JAXBElement<StringAttributeType> createQualifiedNhObjInterface(StringAttributeType value)
    {
        return new JAXBElement<StringAttributeType>(_QualifiedNhObjInterface_QNAME, StringAttributeType.class, QualifiedNhObj.class, value);
    }

    /**
     * Produces an inet6 entry for the list returned by getInetOrInet6() on RibGroupType.
     */
    @XmlElementDecl(namespace = "", name = "inet6", scope = RibGroupType.class)
    public JAXBElement<StringAttributeType> createRibGroupTypeInet6(StringAttributeType value)
    {
        return new JAXBElement<>(_RibGroupTypeInet6_QNAME, StringAttributeType.class, RibGroupType.class, value);
    }

    /**
     * Produces an inet entry. RibGroupType keeps inet and inet6 entries in a single list in their
     * original order.
     */
    @XmlElementDecl(namespace = "", name = "inet", scope = RibGroupType.class)
    public JAXBElement<StringAttributeType> createRibGroupTypeInet(StringAttributeType value)
    {
        return new JAXBElement<>(_RibGroupTypeInet_QNAME, StringAttributeType.class, RibGroupType.class, value);
    }

}
