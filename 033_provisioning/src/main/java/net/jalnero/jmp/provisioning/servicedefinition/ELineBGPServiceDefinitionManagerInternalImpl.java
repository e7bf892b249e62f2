/*
 * Converts ELineKompella service definitions between stored policy entities and XML-bound value
 * objects. convert2ServiceDef reads a ServicePolicyEntity's connectivity policy and UNI policies
 * into an ELineBGPServiceDefinition through convert2SEValueType. updateServiceDefinition walks the
 * same structure in reverse and builds a new ServicePolicyEntity graph. Both directions hand each
 * attribute to static ServiceDefinitionManagerUtil converters. Both copy the VRF target's export,
 * import and community fields only when they are present.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.EthernetUniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.UniPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.eline.bgp.ELineBGPConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp.ELineBGPConnectivitySEValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp.IntfValueType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp.VrfTargetType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EthernetIntfSEValueType;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@ProvisioningServiceName(serviceName = "ELINEKompella")
public class ELineBGPServiceDefinitionManagerInternalImpl implements ServiceDefinitionManagerInternal {

    private ServiceDefinitionManagerUtil util = new ServiceDefinitionManagerUtil();

    /* (non-Javadoc)
     * @see net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal#convert2ServiceDef(net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity)
     */
    @Override
    public ELineBGPServiceDefinition convert2ServiceDef(ServicePolicyEntity p) {

        ELineBGPServiceDefinition sDef = new ELineBGPServiceDefinition();
        // When the policy has no connectivity policy, convert2SEValueType returns null, and the
        // definition carries null element data.
        sDef.setSeData(convert2SEValueType(p.getConnPolicy(), p.getUnipolicies()));
        return sDef;
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal#populateServiceDefinition()
     */
    @Override
    public List<ServiceDefinition> populateServiceDefinition() {
        return null;
    }


    /* (non-Javadoc)
     * @see net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal#convert2SEValueType(net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity, java.util.Collection)
     */
    public ELineBGPServiceElementValue convert2SEValueType(ConnectivityPolicyEntity connPolIn, Collection<UniPolicyEntity> uniPolicyList) {

        // The connectivity policy must be an ELineBGPConnectivityPolicyEntity or null. Any other
        // subtype fails this cast with ClassCastException, while null passes the cast and is
        // caught by the check below.
        ELineBGPConnectivityPolicyEntity connPol = (ELineBGPConnectivityPolicyEntity)connPolIn;
        if (connPol == null) {
            return null;
        }

        ELineBGPServiceElementValue seData = new ELineBGPServiceElementValue();
        ELineBGPConnectivitySEValueType connData = new ELineBGPConnectivitySEValueType();
        connData.setControlWord(ServiceDefinitionManagerUtil.convert2BooleanAttributeType(connPol.getControlWord()));
        connData.setEncapsulationType(ServiceDefinitionManagerUtil.convert2EtherPhyEncapAttributeType(connPol.getEncap()));
        connData.setRouteDistinguisher(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol.getRD()));
        // A VRF target is always attached, even when export, import and community are all absent,
        // so readers find an empty target rather than null. updateServiceDefinition depends on
        // this, because it reads getVrfTarget() without a null check.
        VrfTargetType vrfTarget = new  VrfTargetType();
        connData.setVrfTarget(vrfTarget);
        if (connPol.getVrfTargetExport() != null)
            vrfTarget.setExport(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol.getVrfTargetExport()));
        if (connPol.getVrfTargetImport() != null)
            vrfTarget.setImport(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol.getVrfTargetImport()));
        if (connPol.getVrfTargetCommunity() != null)
            vrfTarget.setCommunity(ServiceDefinitionManagerUtil.convert2StringAttributeType(connPol.getVrfTargetCommunity()));
        seData.setConnectivityServiceElement(connData);
        // No setter follows, so the UNIs added below reach seData only because getUNI returns the
        // value object's own list.
        List<IntfValueType> intfList = seData.getUNI();
        // uniPolicyList must be non-null. An empty collection yields no UNIs. Otherwise each
        // policy becomes one Ethernet interface wrapped in an IntfValueType, in the collection's
        // iteration order.
        for (UniPolicyEntity pol : uniPolicyList) {
            EthernetIntfSEValueType etherIntf = ServiceDefinitionManagerUtil.convert2EtherIntfSE(pol);
            IntfValueType intf = new IntfValueType();
            intf.setEtherIntfOrAtmIntfOrFrIntf(etherIntf);
            intfList.add(intf);

        }
        return seData;

    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal#parseServiceDefinitionValue(java.io.InputStream)
     */
    @Override
    public ServiceDefinition parseServiceDefinitionValue(InputStream in) throws JAXBException {
        return null;
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal#readServiceDefinition(java.lang.String, java.lang.String)
     */
    @Override
    public Document readServiceDefinition(String default_loc,
            String default_file) throws IOException, SAXException,
            ParserConfigurationException {
        return null;
    }

    /* (non-Javadoc)
     * @see net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionManagerInternal#updateServiceDefinition(net.jalnero.jmp.provisioning.common.ServiceDefinition)
     */
    @Override
    public ServicePolicyEntity updateServiceDefinition(ServiceDefinition sDef) {

        // A fresh, unsaved entity graph is built from the definition; no existing entity is looked
        // up or changed.
        ServicePolicyEntity sp = new ServicePolicyEntity();
        // The definition must be an ELineBGPServiceDefinition with non-null element data and
        // connectivity element, or the cast or the following calls fail.
        ELineBGPServiceDefinition thisSDef = (ELineBGPServiceDefinition)sDef;
        ELineBGPServiceElementValue seData = thisSDef.getSeData();
        ELineBGPConnectivitySEValueType connData = seData.getConnectivityServiceElement();
        ELineBGPConnectivityPolicyEntity connPol  = new ELineBGPConnectivityPolicyEntity();
        connPol.setControlWord(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(connData.getControlWord()));
        connPol.setencap(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(connData.getEncapsulationType()));
        connPol.setRD(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(connData.getRouteDistinguisher()));
        // getVrfTarget() must be non-null here. A definition produced by convert2SEValueType
        // always has one, but one built elsewhere must supply it too.
        if (connData.getVrfTarget().getCommunity() != null)
            connPol.setVrfTargetCommunity(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(connData.getVrfTarget().getCommunity()));
        if (connData.getVrfTarget().getExport() != null)
            connPol.setVrfTargetExport(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(connData.getVrfTarget().getExport()));
        if (connData.getVrfTarget().getImport() != null)
            connPol.setVrfTargetImport(ServiceDefinitionManagerUtil.convert2PolicyAttrValue(connData.getVrfTarget().getImport()));
        List<IntfValueType> uniList = seData.getUNI();
        ArrayList<UniPolicyEntity> uniPolicyList = new ArrayList<UniPolicyEntity>();
        for (IntfValueType uni : uniList) {
            // Every UNI must hold an Ethernet interface; an ATM or Frame Relay interface in the
            // list fails this cast with ClassCastException.
            EthernetIntfSEValueType etherIntf = (EthernetIntfSEValueType)uni.getEtherIntfOrAtmIntfOrFrIntf();
            EthernetUniPolicyEntity p = ServiceDefinitionManagerUtil.convert2EtherUniPolicy(etherIntf);
            // Each UNI policy gets a back-reference to the service policy, and the connectivity
            // policy gets the same below. Both sides of each link then point at sp before it is
            // returned.
            p.setServicepolicy(sp);
            uniPolicyList.add(p);
        }

        connPol.setSvcPolicy(sp);

        sp.setConnPolicy(connPol);
        sp.setUnipolicies(uniPolicyList);
        return sp;

    }

}
