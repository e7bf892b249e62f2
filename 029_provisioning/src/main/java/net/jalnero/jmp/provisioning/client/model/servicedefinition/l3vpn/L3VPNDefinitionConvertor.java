/*
 * Copies an L3 VPN service definition into the L3 VPN parts of a service definition bean. The
 * constructor stores the source and target, and transform does the copying. transform fills the
 * UNI bean and routing-protocol settings from the last access point definition, then the
 * connectivity bean from multihoming, route distinguisher and route target. Finally it sets the
 * general info type label from the VPN topology. Connectivity and type fields are written only
 * when the source supplies a matching value, so other bean fields keep what they already held.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.provisioning.client.action.servicedefinition.ServiceDefinitionUtils;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.GeneralInfoBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.ServiceDefinitionBeanInterface;
import net.jalnero.jmp.provisioning.servicedefinition.L3VPNServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNAccessPointConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.ServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;

public class L3VPNDefinitionConvertor {
    
    
    /**
     * Source definition read by transform; package-private, unlike the target bean below.
     */
    L3VPNServiceDefinition _l3vpnDef;
    private ServiceDefinitionBeanInterface _sdef ;
    
    /**
     * The private no-argument constructor stops callers from creating a convertor without a source
     * and target; the annotation suppresses the unused warning.
     */
    @SuppressWarnings("unused")
    private L3VPNDefinitionConvertor() {
    }
    
    public L3VPNDefinitionConvertor(L3VPNServiceDefinition l3vpnDef, ServiceDefinitionBeanInterface sbean) {
        
        _l3vpnDef = l3vpnDef;
        _sdef = sbean;
        
    }

    public void transform() {
        
        Collection<L3AccesspointDefinition> epDefs = _l3vpnDef.getAllL3EndpointDefinitions();
        L3AccesspointDefinition apoint = null;
        // The loop keeps only the last element the collection yields, so with several access point
        // definitions all but the last are ignored; with none, apoint stays null.
        for(L3AccesspointDefinition gad : epDefs) {
            apoint = gad;
        }
        
        ServiceConnectivityDefinition sconn = _l3vpnDef.getConnectivityDefinition();
        // UNI and routing-protocol copying need an access point, while the connectivity and
        // general info steps below run either way.
        if(apoint != null) {
            transformUNIAttributes(apoint,_sdef.getL3VPNUNIBean());
            @SuppressWarnings("unchecked")
            List<StringAttributeModel> rpList = (ArrayList<StringAttributeModel>) apoint.getAllowedRoutingProtocols();
            ServiceDefinitionUtils.handleRoutingProtocolsAttributes(rpList, _sdef.getL3VPNConnectivityBean());

        }
        this.transformConnectivityAttributes(sconn,_sdef.getL3VPNConnectivityBean());

        transformGeneralInfo(_sdef.getGeneralInfoBean(), _l3vpnDef.getConnectivityDefinition());
    }

    
    private void transformGeneralInfo(
            GeneralInfoBeanInterface generalInfoBean,
            ServiceConnectivityDefinition connectivityDefinition) {
        
        // The cast has no instanceof check, so it requires the connectivity definition to be an
        // L3VPNAccessPointConnectivityDefinition, or a ClassCastException is thrown.
        L3VPNAccessPointConnectivityDefinition  l3vpnSDef = (L3VPNAccessPointConnectivityDefinition)connectivityDefinition;
        
        // The three checks compare against different constants, so at most one matches; any other
        // topology, or a null type enum, leaves the type unchanged.
        if(L3VPNTypeEnum.FULL_MESH.equals(l3vpnSDef.getTypeEnum())) {
            
            generalInfoBean.setType("L3 VPN (Full Mesh)");
            
        }
        if(L3VPNTypeEnum.HUB_SPOKE_1_INTERFACE.equals(l3vpnSDef.getTypeEnum())) {
            
            generalInfoBean.setType("L3 VPN (Hub-Spoke 1 interface)");
        }
        if(L3VPNTypeEnum.HUB_SPOKE_2_INTERFACE.equals(l3vpnSDef.getTypeEnum())) {
            
            generalInfoBean.setType("L3 VPN (Hub-Spoke 2 interfaces)");
            
        }

    }

    private void transformUNIAttributes(L3AccesspointDefinition apoint, L3VPNUNIBeanInterface l3VpnUNIBean) {
        ServiceDefinitionUtils.handleAtomicProperties(apoint, l3VpnUNIBean);     
    }
    
    private void transformConnectivityAttributes(ServiceConnectivityDefinition sconn, L3VPNConnectivityBeanInterface l3VpnConnectivityBean) {
        // Any other connectivity definition type, including null, leaves the bean untouched.
        if(sconn instanceof L3VPNAccessPointConnectivityDefinition) {
            L3VPNAccessPointConnectivityDefinition l3vpnSDef = (L3VPNAccessPointConnectivityDefinition)sconn;
            BooleanAttributeModel multihome = l3vpnSDef.getMultiHoming();
            if (multihome != null) {
                // Only the attribute's default value is copied, not its editable state.
                l3VpnConnectivityBean.setMultihoming(multihome.getDefaultValue());
            }

            StringAttributeModel rd = l3vpnSDef.getRouteDistinguisher();
            if (rd != null) {
                // The bean stores the selection mode as a label, not a distinguisher value: a
                // resource-pool attribute becomes "Auto pick" and any other becomes "Select
                // manually".
                if (rd.isResourcePool()) {
                    l3VpnConnectivityBean.setRouteDistinguisher("Auto pick");
                }
                else {
                    l3VpnConnectivityBean.setRouteDistinguisher("Select manually");
                }
                // Editable is only ever set to true here, so a non-editable attribute leaves
                // whatever flag the bean already had.
                if (rd.isEditable()) {
                    l3VpnConnectivityBean.setRouteDistinguisherEditable(true);
                }
            }

            StringAttributeModel rt = l3vpnSDef.getVRFRT();
            // The route target gets the same label mapping as the distinguisher, but no editable
            // flag is copied for it.
            if (rt != null) {
                if (rt.isResourcePool()) {
                    l3VpnConnectivityBean.setVRFRT("Auto pick");
                } else {
                    l3VpnConnectivityBean.setVRFRT("Select manually");
                }
            }
        }
    }

}
