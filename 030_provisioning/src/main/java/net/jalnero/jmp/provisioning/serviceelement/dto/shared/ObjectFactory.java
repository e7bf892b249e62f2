/*
 * Registry that JAXB reads to learn how to build every bound type in this package, and how to wrap
 * values for elements that classes hold through element references rather than plain fields. The
 * plain create methods each return a new empty instance. The XmlElementDecl methods each pair a
 * fixed QName with a value type and a scope class, so the runtime can map elements such as
 * preference, metric, vlan-id or inet back to the class that owns them. Code that fills the
 * element-ref lists of LspNhObj, QualifiedNhObj and RibGroupType, or the VlanMap-scoped elements,
 * uses these methods to build each entry.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.shared;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.Pop;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.PopPop;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.PopSwap;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.Push;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.PushPush;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.Swap;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.SwapPush;
import net.jalnero.jmp.provisioning.serviceelement.dto.shared.VlanMap.SwapSwap;

@XmlRegistry
public class ObjectFactory
{
    /**
     * Every QName here uses the empty namespace, matching namespace = "" in each declaration
     * below. JAXB matches an element it reads against these by local name together with scope, so
     * a local name can be reused across classes.
     */
    private static final QName _LspNhObjPreference_QNAME = new QName("", "preference");
    private static final QName _LspNhObjMetric_QNAME = new QName("", "metric");
    /**
     * The VlanMap names cover scalar children (vlan-id, tag-protocol-id and their inner forms) and
     * the tag-operation elements from pop through swap-swap. Each tag operation is bound to its
     * own nested VlanMap class.
     */
    private static final QName _VlanMapTagProtocolId_QNAME = new QName("", "tag-protocol-id");
    private static final QName _VlanMapSwapPush_QNAME = new QName("", "swap-push");
    private static final QName _VlanMapPopSwap_QNAME = new QName("", "pop-swap");
    private static final QName _VlanMapVlanId_QNAME = new QName("", "vlan-id");
    private static final QName _VlanMapPopPop_QNAME = new QName("", "pop-pop");
    private static final QName _VlanMapSwapSwap_QNAME = new QName("", "swap-swap");
    private static final QName _VlanMapPushPush_QNAME = new QName("", "push-push");
    private static final QName _VlanMapInnerTagProtocolId_QNAME = new QName("", "inner-tag-protocol-id");
    private static final QName _VlanMapPop_QNAME = new QName("", "pop");
    private static final QName _VlanMapSwap_QNAME = new QName("", "swap");
    private static final QName _VlanMapPush_QNAME = new QName("", "push");
    private static final QName _VlanMapInnerVlanId_QNAME = new QName("", "inner-vlan-id");
    /**
     * inet and inet6 serve RibGroupType, and interface serves only QualifiedNhObj. The preference
     * and metric declarations for QualifiedNhObj reuse the two LspNhObj constants above rather
     * than defining their own.
     */
    private static final QName _RibGroupTypeInet6_QNAME = new QName("", "inet6");
    private static final QName _RibGroupTypeInet_QNAME = new QName("", "inet");
    private static final QName _QualifiedNhObjInterface_QNAME = new QName("", "interface");

    /**
     * Each create method returns a fresh object with every field unset. Nothing is cached, so two
     * calls never return the same instance, and callers must fill required fields such as name
     * themselves.
     */
    public LspNhObj createLspNhObj(){
        return new LspNhObj();
    }

    public ExportAfObj createExportAfObj(){
        return new ExportAfObj();
    }

    public VlanBasedIntfType createVlanBasedIntfType(){
        return new VlanBasedIntfType();
    }

    /**
     * Nested classes, such as ExportSubafObj.Disable and the VlanMap tag operations, get their own
     * factory methods here just like top-level types.
     */
    public ExportSubafObj.Disable createExportSubafObjDisable(){
        return new ExportSubafObj.Disable();
    }

    public BooleanAttributeType createBooleanAttributeType(){
        return new BooleanAttributeType();
    }

    public UnsignedShortAttributeType createUnsignedShortAttributeType(){
        return new UnsignedShortAttributeType();
    }

    public PortBasedIntfType createPortBasedIntfType(){
        return new PortBasedIntfType();
    }

    public FrEncapSubIntfType createFrEncapSubIntfType(){
        return new FrEncapSubIntfType();
    }

    public VlanIdRangeType createVlanIdRangeType(){
        return new VlanIdRangeType();
    }

    /**
     * The VlanMap operation classes are referred to by the simple names imported above. The result
     * is the same nested type that createVlanMapPopPop(PopPop) further down wraps in a
     * JAXBElement.
     */
    public PopPop createVlanMapPopPop(){
        return new PopPop();
    }

    public SonetIntfSEValueType createSonetIntfSEValueType(){
        return new SonetIntfSEValueType();
    }

    public InnerVlanTagType createInnerVlanTagType(){
        return new InnerVlanTagType();
    }

    public PppEncapSubIntfType createPppEncapSubIntfType(){
        return new PppEncapSubIntfType();
    }

    public VlanMap createVlanMap(){
        return new VlanMap();
    }

    public EthernetIntfSEValueType createEthernetIntfSEValueType(){
        return new EthernetIntfSEValueType();
    }

    public VlanTagsType createVlanTagsType(){
        return new VlanTagsType();
    }

    public BandwidthType createBandwidthType(){
        return new BandwidthType();
    }

    public AtmSubIntfType createAtmSubIntfType(){
        return new AtmSubIntfType();
    }

    public RibGroupType createRibGroupType(){
        return new RibGroupType();
    }

    public Swap createVlanMapSwap(){
        return new Swap();
    }

    public BandwidthProfileType createBandwidthProfileType(){
        return new BandwidthProfileType();
    }

    public SwapSwap createVlanMapSwapSwap(){
        return new SwapSwap();
    }

    public QualifiedNhObj createQualifiedNhObj(){
        return new QualifiedNhObj();
    }

    public VciRangeType createVciRangeType(){
        return new VciRangeType();
    }

    public AtmIntfSEValueType createAtmIntfSEValueType(){
        return new AtmIntfSEValueType();
    }

    public UnsignedIntAttributeType createUnsignedIntAttributeType(){
        return new UnsignedIntAttributeType();
    }

    public SonetSubIntfType createSonetSubIntfType(){
        return new SonetSubIntfType();
    }

    public EtherPhyIntfType createEtherPhyIntfType(){
        return new EtherPhyIntfType();
    }

    public PopSwap createVlanMapPopSwap(){
        return new PopSwap();
    }

    public SwapPush createVlanMapSwapPush(){
        return new SwapPush();
    }

    public Push createVlanMapPush(){
        return new Push();
    }

    public TaggingOptionType createTaggingOptionType(){
        return new TaggingOptionType();
    }

    public VlanMap.PushPush createVlanMapPushPush(){
        return new VlanMap.PushPush();
    }

    public Pop createVlanMapPop(){
        return new Pop();
    }

    public IntegerAttributeType createIntegerAttributeType(){
        return new IntegerAttributeType();
    }

    public EtherSubIntfType createEtherSubIntfType(){
        return new EtherSubIntfType();
    }

    public RangeType createRangeType(){
        return new RangeType();
    }

    public ExportSubafObj createExportSubafObj(){
        return new ExportSubafObj();
    }

    public StringAttributeType createStringAttributeType(){
        return new StringAttributeType();
    }

    /**
     * The scope argument limits this declaration to LspNhObj. The returned JAXBElement records the
     * element name, the declared type UnsignedIntAttributeType, the scope class and the value. A
     * preference element inside a qualified-nh-obj resolves through the QualifiedNhObj-scoped
     * declaration instead.
     */
    @XmlElementDecl(namespace = "", name = "preference", scope = LspNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createLspNhObjPreference(UnsignedIntAttributeType value){
        return new JAXBElement<UnsignedIntAttributeType>(_LspNhObjPreference_QNAME, UnsignedIntAttributeType.class, LspNhObj.class, value);
    }

    @XmlElementDecl(namespace = "", name = "metric", scope = LspNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createLspNhObjMetric(UnsignedIntAttributeType value){
        return new JAXBElement<UnsignedIntAttributeType>(_LspNhObjMetric_QNAME, UnsignedIntAttributeType.class, LspNhObj.class, value);
    }

    /**
     * tag-protocol-id and inner-tag-protocol-id carry StringAttributeType values, while vlan-id
     * and inner-vlan-id carry UnsignedIntAttributeType. Each tag operation element carries its own
     * nested class.
     */
    @XmlElementDecl(namespace = "", name = "tag-protocol-id", scope = VlanMap.class)
    public JAXBElement<StringAttributeType> createVlanMapTagProtocolId(StringAttributeType value){
        return new JAXBElement<StringAttributeType>(_VlanMapTagProtocolId_QNAME, StringAttributeType.class, VlanMap.class, value);
    }

    /**
     * Each VlanMap operation pairs an element name with its class: swap-push with SwapPush,
     * pop-swap with PopSwap, pop-pop with PopPop, and so on. Passing a value to the matching
     * method is the only way to get the right element name on output.
     */
    @XmlElementDecl(namespace = "", name = "swap-push", scope = VlanMap.class)
    public JAXBElement<SwapPush> createVlanMapSwapPush(SwapPush value){
        return new JAXBElement<SwapPush>(_VlanMapSwapPush_QNAME, SwapPush.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "pop-swap", scope = VlanMap.class)
    public JAXBElement<PopSwap> createVlanMapPopSwap(PopSwap value){
        return new JAXBElement<PopSwap>(_VlanMapPopSwap_QNAME, PopSwap.class, VlanMap.class, value);
    }

    /**
     * Shares the UnsignedIntAttributeType value type with inner-vlan-id, so only the QName tells
     * the outer and inner VLAN id apart.
     */
    @XmlElementDecl(namespace = "", name = "vlan-id", scope = VlanMap.class)
    public JAXBElement<UnsignedIntAttributeType> createVlanMapVlanId(UnsignedIntAttributeType value){
        return new JAXBElement<UnsignedIntAttributeType>(_VlanMapVlanId_QNAME, UnsignedIntAttributeType.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "pop-pop", scope = VlanMap.class)
    public JAXBElement<PopPop> createVlanMapPopPop(PopPop value){
        return new JAXBElement<PopPop>(_VlanMapPopPop_QNAME, PopPop.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "swap-swap", scope = VlanMap.class)
    public JAXBElement<SwapSwap> createVlanMapSwapSwap(SwapSwap value){
        return new JAXBElement<SwapSwap>(_VlanMapSwapSwap_QNAME, SwapSwap.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "push-push", scope = VlanMap.class)
    public JAXBElement<PushPush> createVlanMapPushPush(PushPush value){
        return new JAXBElement<PushPush>(_VlanMapPushPush_QNAME, PushPush.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "inner-vlan-id", scope = VlanMap.class)
    public JAXBElement<UnsignedIntAttributeType> createVlanMapInnerVlanId(UnsignedIntAttributeType value){
        return new JAXBElement<UnsignedIntAttributeType>(_VlanMapInnerVlanId_QNAME, UnsignedIntAttributeType.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "pop", scope = VlanMap.class)
    public JAXBElement<Pop> createVlanMapPop(Pop value){
        return new JAXBElement<Pop>(_VlanMapPop_QNAME, Pop.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "swap", scope = VlanMap.class)
    public JAXBElement<Swap> createVlanMapSwap(Swap value){
        return new JAXBElement<Swap>(_VlanMapSwap_QNAME, Swap.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "push", scope = VlanMap.class)
    public JAXBElement<Push> createVlanMapPush(Push value){
        return new JAXBElement<Push>(_VlanMapPush_QNAME, Push.class, VlanMap.class, value);
    }

    @XmlElementDecl(namespace = "", name = "inner-tag-protocol-id", scope = VlanMap.class)
    public JAXBElement<StringAttributeType> createVlanMapInnerTagProtocolId(StringAttributeType value){
        return new JAXBElement<StringAttributeType>(_VlanMapInnerTagProtocolId_QNAME, StringAttributeType.class, VlanMap.class, value);
    }

    /**
     * inet and inet6 both wrap StringAttributeType, so within RibGroupType's getInetOrInet6 list
     * only the QName set here tells the two address families apart.
     */
    @XmlElementDecl(namespace = "", name = "inet6", scope = RibGroupType.class)
    public JAXBElement<StringAttributeType> createRibGroupTypeInet6(StringAttributeType value){
        return new JAXBElement<StringAttributeType>(_RibGroupTypeInet6_QNAME, StringAttributeType.class, RibGroupType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "inet", scope = RibGroupType.class)
    public JAXBElement<StringAttributeType> createRibGroupTypeInet(StringAttributeType value){
        return new JAXBElement<StringAttributeType>(_RibGroupTypeInet_QNAME, StringAttributeType.class, RibGroupType.class, value);
    }

    /**
     * Reuses the LspNhObj preference QName because the local name is the same; only the scope
     * argument, QualifiedNhObj.class, keeps this declaration distinct. For example, a preference
     * read inside a qualified-nh-obj comes back as a JAXBElement whose scope is
     * QualifiedNhObj.class, not LspNhObj.class.
     */
    @XmlElementDecl(namespace = "", name = "preference", scope = QualifiedNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createQualifiedNhObjPreference(UnsignedIntAttributeType value){
        return new JAXBElement<UnsignedIntAttributeType>(_LspNhObjPreference_QNAME, UnsignedIntAttributeType.class, QualifiedNhObj.class, value);
    }

    /**
     * Same pairing as the preference case above, using the shared metric QName and the
     * QualifiedNhObj scope.
     */
    @XmlElementDecl(namespace = "", name = "metric", scope = QualifiedNhObj.class)
    public JAXBElement<UnsignedIntAttributeType> createQualifiedNhObjMetric(UnsignedIntAttributeType value){
        return new JAXBElement<UnsignedIntAttributeType>(_LspNhObjMetric_QNAME, UnsignedIntAttributeType.class, QualifiedNhObj.class, value);
    }

    /**
     * interface is the only QualifiedNhObj child with a StringAttributeType value. This is why
     * that class's list mixes value types instead of holding a single one.
     */
    @XmlElementDecl(namespace = "", name = "interface", scope = QualifiedNhObj.class)
    public JAXBElement<StringAttributeType> createQualifiedNhObjInterface(StringAttributeType value){
        return new JAXBElement<StringAttributeType>(_QualifiedNhObjInterface_QNAME, StringAttributeType.class, QualifiedNhObj.class, value);
    }
}
