/*
 * Converts ELINEMartini service data between persistence entities and definition objects.
 * convert2ServiceDef and convert2SEValueType turn a connectivity policy entity into a connectivity
 * definition or an XML-bound element value. parseServiceDefinitionValue and readServiceDefinition
 * load definition XML through JAXB or DOM. updateServiceDefinition goes the other way, building a
 * ServicePolicyEntity from either form. The class keeps no state, so its methods can be called in
 * any order.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.EthernetUniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.eline.ldp.ELineLDPConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.ELineLDPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.IntfValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.LocalSwitchingType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.RemoteConnectionType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BandwidthType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.elineldp.ELineLDPServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.LongAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@ProvisioningServiceName(serviceName = "ELINEMartini")
public class ELineLDPServiceDefinitionManagerInternalImpl implements
        ServiceDefinitionManagerInternal {

    // constructor
    public ELineLDPServiceDefinitionManagerInternalImpl() {
    }

    @Override
    public ELineLDPServiceDefinition convert2ServiceDef(ServicePolicyEntity p) {
        // A new bean factory is created on each call and passed to both helpers, so the
        // connectivity and access point definitions are made by the same factory.
        BeanFactory sdFactory = new BeanFactoryImpl();
        ELineLDPServiceDefinition sDef = new ELineLDPServiceDefinition();
        // The connectivity definition is null when the policy has no connectivity entity, and it
        // is still set on the result.
        ServiceConnectivityDefinition svcDef = getConnectivityDefinition(sdFactory, p);
        ServiceDefinitionManagerUtil.addAccessPointDefinitions(sDef, sdFactory, p);
        sDef.setConnectivityDefinition(svcDef);
        return sDef;
    }

    public List<ServiceDefinition> populateServiceDefinition() {
        return null;
    }

    /**
     * The cast throws ClassCastException if the connectivity entity is any other subtype; a null
     * entity passes the cast and yields null.
     */
    private ELineLDPServiceConnectivityDefinition getConnectivityDefinition(
            BeanFactory sdFact, ServicePolicyEntity p) {
        ELineLDPServiceConnectivityDefinition ldpDef = sdFact
                .makeDefinition(ELineLDPServiceConnectivityDefinition.class);

        // Grab the connectivity policy entity.
        ConnectivityPolicyEntity connEnt = p.getConnPolicy();

        // Cast to an actual ELineLDP connectivity policy entity.
        ELineLDPConnectivityPolicyEntity connPol =
                (ELineLDPConnectivityPolicyEntity) connEnt;

        if (connPol == null) {
            return null;
        }
        ldpDef.setLocalswitching(connPol.getIsLS());

        // Boolean.parseBoolean yields true only for "true" in any case, so a value such as "yes"
        // becomes false.
        if (null != connPol.getLsProtectIf()) {
            ldpDef.setHasProtectedIf(Boolean.parseBoolean(connPol.getLsProtectIf()
                    .getValue()));
        }

        // For local switching, the VC id, MTU and control word are left unset even when the entity
        // holds them.
        if (!connPol.getIsLS()) {
            if (null != connPol.getVcid()) {
                ldpDef.setVcid(ServiceDefinitionManagerUtil.convert2LongAttributeModel(connPol
                        .getVcid()));
            }
            if (null != connPol.getMtu()) {
                ldpDef.setMtu(ServiceDefinitionManagerUtil.convert2IntegerAttributeModel(connPol
                        .getMtu()));
            }
            if (null != connPol.getControlWord()) {
                ldpDef.setHasControlWord(ServiceDefinitionManagerUtil.convert2BooleanAttributeModel(connPol
                        .getControlWord()));
            }
        }
        return ldpDef;
    }

    /**
     * Builds the element value with either a remote connection or an empty local-switching
     * element, plus one UNI for each policy. uniPolicyList must not be null; an empty collection
     * yields no UNIs.
     */
    public ELineLDPServiceElementValue convert2SEValueType(ConnectivityPolicyEntity connPolIn,
            Collection<UniPolicyEntity> uniPolicyList) {
        // Cast to an actual ELineLDP connectivity policy entity.
        ELineLDPConnectivityPolicyEntity connPol =
                (ELineLDPConnectivityPolicyEntity) connPolIn;

        if (connPol == null) {
            return null;
        }

        ELineLDPServiceElementValue seData = new ELineLDPServiceElementValue();

        // RemoteConnectionType is the default connectivity type
        ELineLDPConnectivitySEValueType connData = new ELineLDPConnectivitySEValueType();
        // The protected-interface flag is carried only in the remote branch; the local-switching
        // element gets no fields.
        if (!connPol.getIsLS()) {
            RemoteConnectionType remote = new RemoteConnectionType();
            if (null != connPol.getVcid()) {
                remote.setVirtualCircuitId(ServiceDefinitionManagerUtil
                        .convert2IntegerAttributeType(connPol.getVcid()));
            }
            if (null != connPol.getMtu()) {
                remote.setMtu(ServiceDefinitionManagerUtil.convert2UnsignedIntAttributeType(connPol
                        .getMtu()));
            }
            if (null != connPol.getControlWord()) {
                remote.setControlWord(ServiceDefinitionManagerUtil
                        .convert2BooleanAttributeType(connPol.getControlWord()));
            }
            if (null != connPol.getLsProtectIf()) {
                remote.setProtectedInterface(ServiceDefinitionManagerUtil
                        .convert2BooleanAttributeType(connPol.getLsProtectIf()));
            }
            // The bandwidth fields are read here only if at least one is present, and the values
            // are carried onto the remote connection.
            if (null != connPol.getBw_ct0() || null != connPol.getBw_ct1()
                    || null != connPol.getBw_ct2() || null != connPol.getBw_ct3()
                    || null != connPol.getPer_traffic_class_bw()) {
                // The bandwidth is built and attached to the remote connection.
                BandwidthType bw = new BandwidthType();
                // Once any one of the five fields is present, all five are converted, so absent
                // ones are passed to convert2StringAttributeType as null.
                bw.setCt0(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol
                        .getBw_ct0()));
                bw.setCt1(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol
                        .getBw_ct1()));
                bw.setCt2(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol
                        .getBw_ct2()));
                bw.setCt3(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol
                        .getBw_ct3()));
                bw.setPerTrafficClassBandwidth(ServiceDefinitionManagerUtil
                        .convert2StringAttributeType(connPol.getPer_traffic_class_bw()));
                remote.setBandwidth(bw);
            }
            connData.setRemoteConnectionOrLocalSwitching(remote);
        } else {
            LocalSwitchingType localSwitch = new LocalSwitchingType();
            connData.setRemoteConnectionOrLocalSwitching(localSwitch);
        }
        seData.setConnectivityServiceElement(connData);

        // Convert the Uni Policies to Uni SE
        List<IntfValueType> intfList = seData.getUNI();
        // The loop adds to the list returned by getUNI and never calls a setter, so it relies on
        // that list being the one held by seData.
        for (UniPolicyEntity pol : uniPolicyList) {
            // Every UNI policy is converted as an Ethernet interface, whatever its subtype.
            EthernetIntfSEValueType etherIntf = ServiceDefinitionManagerUtil
                    .convert2EtherIntfSE(pol);
            IntfValueType intf = new IntfValueType();
            intf.setEtherIntfOrAtmIntfOrSonetIntf(etherIntf);
            intfList.add(intf);
        }
        return seData;
    }

    /**
     * The result carries only seData and no connectivity definition, so updateServiceDefinition
     * will take its seData branch for it.
     */
    public ServiceDefinition parseServiceDefinitionValue(InputStream in)
            throws JAXBException {
        ELineLDPServiceDefinition sDef = new ELineLDPServiceDefinition();
        // The context is built from the package name of the element value class, so that package
        // must hold a JAXB ObjectFactory or jaxb.index, and a new context is created on each call.
        JAXBContext jc = JAXBContext.newInstance(ELineLDPServiceElementValue.class
                .getPackage().getName());
        Unmarshaller u = jc.createUnmarshaller();
        // The cast throws ClassCastException if the root element unmarshals to any other type.
        ELineLDPServiceElementValue o = (ELineLDPServiceElementValue) u.unmarshal(in);
        sDef.setSeData(o);
        return sDef;
    }

    /**
     * The file name is fixed and appended to default_loc with no separator, so default_loc must
     * end with the path separator. A missing resource leaves is null, and DocumentBuilder.parse
     * then throws IllegalArgumentException.
     */
    public Document readServiceDefinition(String default_loc, String default_file)
            throws IOException, SAXException, ParserConfigurationException {
        InputStream is =
                this.getClass().getResourceAsStream(
                        default_loc + "ELineLDPStandardServiceDefinition.xml");
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        return builder.parse(is);
    }

    /**
     * Builds a new policy from the element value when seData is set, otherwise from the
     * connectivity definition and endpoint definitions. sDef must be an ELineLDPServiceDefinition
     * or the cast throws.
     */
    public ServicePolicyEntity updateServiceDefinition(ServiceDefinition sDef) {
        ServicePolicyEntity sp = new ServicePolicyEntity();
        ELineLDPServiceDefinition thisSDef = (ELineLDPServiceDefinition) sDef;
        // Connectivity definition
        ELineLDPServiceElementValue seData;
        seData = thisSDef.getSeData();
        ELineLDPConnectivityPolicyEntity connPol =
                new ELineLDPConnectivityPolicyEntity();
        ArrayList<UniPolicyEntity> uniPolicyList =
                new ArrayList<UniPolicyEntity>();
        // connData must not be null here. Any value that is not a RemoteConnectionType takes the
        // local-switching branch, including null, which passes the cast and sets local switching.
        if (seData != null) {
            ELineLDPConnectivitySEValueType connData = seData
                    .getConnectivityServiceElement();
            // Whether local switching
            Object remoteOrLocal = connData.getRemoteConnectionOrLocalSwitching();
            // Remote Connection
            if (remoteOrLocal instanceof RemoteConnectionType) {
                RemoteConnectionType remote = (RemoteConnectionType) remoteOrLocal;
                connPol.setControlWord(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(remote.getControlWord()));
                connPol.setMtu(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(remote
                        .getMtu()));
                connPol.setVcid(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(remote
                        .getVirtualCircuitId()));
                connPol.setLsProtectIf(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(remote.getProtectedInterface()));
                // Bandwidth fields are copied only when the remote connection has a bandwidth
                // element; otherwise they stay unset.
                if (remote.getBandwidth() != null) {
                    BandwidthType bw = remote.getBandwidth();
                    connPol.setPer_traffic_class_bw(ServiceDefinitionManagerUtil
                            .convert2PolicyAttrValue(bw.getPerTrafficClassBandwidth()));
                    connPol.setBw_ct0(ServiceDefinitionManagerUtil
                            .convert2PolicyAttrValue(bw.getCt0()));
                    connPol.setBw_ct1(ServiceDefinitionManagerUtil
                            .convert2PolicyAttrValue(bw.getCt1()));
                    connPol.setBw_ct2(ServiceDefinitionManagerUtil
                            .convert2PolicyAttrValue(bw.getCt2()));
                    connPol.setBw_ct3(ServiceDefinitionManagerUtil
                            .convert2PolicyAttrValue(bw.getCt3()));
                }
                connPol.setIsLS(false);
            }
            // Local Switching
            else {
                // A connectivity value of any other non-null type throws ClassCastException here.
                LocalSwitchingType local = (LocalSwitchingType) remoteOrLocal;
                connPol.setIsLS(true);
            }
            // Uni Definition
            List<IntfValueType> uniList = seData.getUNI();
            // Each UNI must hold an EthernetIntfSEValueType; an ATM or SONET interface throws
            // ClassCastException in the cast.
            for (IntfValueType uni : uniList) {
                EthernetIntfSEValueType etherIntf =
                        (EthernetIntfSEValueType) uni.getEtherIntfOrAtmIntfOrSonetIntf();
                EthernetUniPolicyEntity p =
                        ServiceDefinitionManagerUtil.convert2EtherUniPolicy(etherIntf);
                // The back-reference ties each UNI policy to the service policy that is returned.
                p.setServicepolicy(sp);
                uniPolicyList.add(p);
            }
        } else {
            // Create the ServicePolicyEntity.
            sp = new ServicePolicyEntity();
            // The cast requires an ELineLDP connectivity definition; a null definition throws
            // NullPointerException at the first getter.
            ServiceConnectivityDefinition svcConn =
                    thisSDef.getConnectivityDefinition();
            ELineLDPServiceConnectivityDefinition ldpConn =
                    (ELineLDPServiceConnectivityDefinition) svcConn;
            // A missing local-switching flag defaults to a remote connection.
            if (ldpConn.getLocalswitching() != null) {
                connPol.setIsLS(ldpConn.getLocalswitching());
            } else {
                connPol.setIsLS(false);
            }
            // The one protected-interface flag is written to both LsProtectIf and
            // LsEndIfProtectIf; when it is absent, both become false.
            if (ldpConn.getHasProtectedIf() != null) {
                connPol.setLsProtectIf(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(ldpConn.getHasProtectedIf().booleanValue()));
                connPol.setLsEndIfProtectIf(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(ldpConn.getHasProtectedIf().booleanValue()));
            } else {
                connPol.setLsProtectIf(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(false));
                connPol.setLsEndIfProtectIf(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(false));
            }
            // The remote-only fields are converted even when the definition leaves them null.
            if (!connPol.getIsLS()) {
                connPol.setVcid(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(ldpConn.getVcid()));
                connPol.setMtu(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(ldpConn.getMtu()));
                connPol.setControlWord(ServiceDefinitionManagerUtil
                        .convert2PolicyAttrValue(ldpConn
                                .getHasControlWord()));
            }
            // Create a UniPolicy for each AccessPoint Definition.
            Collection<GeneralAccesspointDefinition> endpointDefList =
                    thisSDef.getAllEndpointDefinitions();
            // Every endpoint definition becomes an Ethernet UNI policy, whatever kind of access
            // point it describes.
            for (GeneralAccesspointDefinition apDef : endpointDefList) {
                // Convert the AccessPointDefinition to an
                // EthernetUniPolicyEntity.
                EthernetUniPolicyEntity p =
                        ServiceDefinitionManagerUtil.convert2EtherUniPolicy(apDef);
                // Set the service policy
                p.setServicepolicy(sp);
                // Add this new UniPolicy to the list that will be set in the
                // Service Policy.
                uniPolicyList.add(p);
            }
            // Set the UniPolicies in the ServicePolicy.
            sp.setUnipolicies(uniPolicyList);
        }
        // Link the connectivity policy and the service policy to each other.
        connPol.setSvcPolicy(sp);
        // Linking after both branches gives the policy from either source the same two-way
        // connectivity link and the same UNI list.
        sp.setConnPolicy(connPol);
        // Set the unipolicy in the service policy.
        sp.setUnipolicies(uniPolicyList);
        return sp;
    }
}
