/*
 * Declares the per-endpoint state of an L3VPN UNI as getter and setter pairs: PE device and
 * interface, VLAN, routing protocol with its OSPF, peer-AS and static-route settings, multihoming
 * and hub/spoke role, and CIR/PIR rates. Each pair stands alone, and the interface declares no
 * check or link between values.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import java.util.List;

import net.jalnero.common.client.nativejson.JSONMappingClass;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;

public interface L3VPNUNIBean extends IModelCapabilities {
   

    int getUniId();

    void setUniId(int uniId);

    boolean getDirtyFlag();

    void setDirtyFlag(boolean flag);

    String getPeDeviceID();

    void setPeDeviceID(String peid);

    String getPeDevice();

    void setPeDevice(String pedevice);

    String getPhysicalInterface();

    void setPhysicalInterface(String pif);

    String getAction();

    void setAction(String action);

    String getEthernetOption();

    void setEthernetOption(String option);

    boolean getAutoPickVlan();

    void setAutoPickVlan(boolean autoPickVlan);

    String getRoutingProtocol();

    void setRoutingProtocol(String protocolName);

    String getOSPFAreaId();

    void setOSPFAreaId(String areaId);

    String getInterfaceIP();

    void setInterfaceIP(String ipAddr);

    String getOSPFVersion();

    void setOSPFVersion(String version);

    String getOSPFDomainId();

    void setOSPFDomainId(String domainId);

    String getNeighborIP();

    void setNeighborIP(String nbip);

    /**
     * A long rather than an int, so values above Integer.MAX_VALUE fit without overflow.
     */
    long getPeerAS();

    void setPeerAS(long peerAS);

    List<StaticRoutingProtocolDetails> getStaticDetails();

    /**
     * The annotation gives the list's element class as a plain string that the compiler does not
     * check, so it must be edited by hand if StaticRoutingProtocolDetails is renamed or moved.
     */
    @JSONMappingClass(className = "net.jalnero.jmp.provisioning.client.model.servicerequest.StaticRoutingProtocolDetails")
    void setStaticDetails(List<StaticRoutingProtocolDetails> staticDetails);

    void setMultihomedGroup(boolean multihomedGroup);

    boolean getMultihomedGroup();

    String getDeviceAlias();

    void setDeviceAlias(String deviceAlias);

    boolean getPrimary();

    void setPrimary(boolean primary);

    List<BackUpPeDetail> getBackupPeDetailList();

    /**
     * Same string-named element mapping as for the static details, here naming BackUpPeDetail.
     */
    @JSONMappingClass(className = "net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail")
    void setBackupPeDetailList(List<BackUpPeDetail> backupPeDetailList);

    int getVlanID();

    void setVlanID(int vlanid);

    void setDeviceisHub(boolean isHub);

    boolean getDeviceisHub();

    void setDeviceisSpoke(boolean isSpoke);

    boolean getDeviceisSpoke();

    //QOS
    String getCIR();

    void setCIR(String cir);

    String getPIR();

    void setPIR(String pir);

    /**
     * The number forms of CIR and PIR are separate properties from the String forms above, and
     * nothing here keeps the two in step.
     */
    int getCIRNumber();

    void setCIRNumber(int cir);

    int getPIRNumber();

    void setPIRNumber(int pir);
    
    /**
     * Written with public, unlike the members above; in an interface both forms are public and
     * abstract.
     */
    public String getOpType();
    public void setOpType(String opType);
    
    
	public boolean getASOverride();

   	public void setASOverride(boolean asOverride);
}
