/*
 * Declares the top-level service definition bean, carrying identity and audit data such as id,
 * name, type, state, creator, creation date and comments. It holds one sub-bean per section:
 * general info, Ethernet UNI, E-Line LDP connectivity, E-LAN connectivity, abstract attributes,
 * and L3 VPN UNI and connectivity. L3VPNDefinitionConvertor reads the general info and both L3 VPN
 * sub-beans from it and fills them. It also extends IModelCapabilities and exposes managed-object
 * identity.
 */
package net.jalnero.jmp.provisioning.client.model.servicedefinition;

import java.util.Collection;
import java.util.Date;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.l3vpn.L3VPNUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;

public interface ServiceDefinitionBeanInterface extends IModelCapabilities{
    String getImageName();
    void setImageName(String imageName);
    int getId();
    void setId(int id);
    String getName();
    void setName(String name);
    String getType();
    void setType(String type);
    String getState();
    void setState(String state);
    String getCreatedBy();
    void setCreatedBy(String createdBy);
    Date getCreatedDate();
    void setCreatedDate(Date createdDate);
    String getComments();
    void setComments(String comments);
    GeneralInfoBeanInterface getGeneralInfoBean();
    void setGeneralInfoBean(GeneralInfoBeanInterface generalInfoBean);
    EthernetUNIBeanInterface getElineUNIBean();
    void setElineUNIBean(EthernetUNIBeanInterface elineUNIBean);
    ELineLDPRemoteConnectivityBeanInterface getELineLDPConnectivityBean();
    void setELineLDPConnectivityBean(ELineLDPRemoteConnectivityBeanInterface eLineLDPConnectivityBean);
    ELANConnectivityBeanInterface getELANConnectivityBean();
    void setELANConnectivityBean(ELANConnectivityBeanInterface elanConnectivityBean);
    AbstractAttributeBeanInterface getAbstractAttributeBean();
    void setAbstractAttributeBean(AbstractAttributeBeanInterface abstractAttributeBean);
    L3VPNUNIBeanInterface getL3VPNUNIBean();
    void setL3VPNUNIBean(L3VPNUNIBeanInterface l3vpnUNIBean);
    L3VPNConnectivityBeanInterface getL3VPNConnectivityBean();
    void setL3VPNConnectivityBean(L3VPNConnectivityBeanInterface l3vpnConnectivityBean);
    /**
     * The managed object id is a String, while setUUID takes a UniqueExternalID and
     * getMappedEntityID returns a collection of them; no getter for the UUID itself is declared.
     */
    void setMOID(String moid);
    String getMOID();
    void setUUID(UniqueExternalID id);
    Collection<UniqueExternalID> getMappedEntityID();
    ManagedObjectType getManagedObjectType();
    void setTrafficType(String trafficType);
    String getTrafficType();
    String getLevel2Desc();
    void setLevel2Desc(String level2Desc);

    /**
     * The same pair also appears on GeneralInfoBeanInterface; this interface does not say how the
     * two copies relate.
     */
    void setServiceTemplateDef(String serviceTemplateDef);
    String getServiceTemplateDef();
}
