/*
 * Declares one UNI endpoint of a service request: PE device and interfaces, encapsulations, MTU,
 * bandwidth and CIR/PIR, outer, S-VLAN and inner VLAN ids with their ranges and text forms, MAC
 * table settings, hub/spoke role and multihoming backups. The string constants name these
 * properties as keys, and properties() and the dynamic-attribute methods give name-to-Object
 * access beside the typed getters. Each getter-setter pair stands alone; the interface declares no
 * link between a value, its auto-pick flag, its number form or its range.
 */
package net.jalnero.jmp.provisioning.client.model.servicerequest;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;

public interface ServiceRequestUNIBeanInterface extends IModelCapabilities {

    /**
     * Each key repeats its accessor's name without get or set, case included, e.g.
     * "BackupPEDevices" for getBackupPEDevices but "BackupPeDetailList" for getBackupPeDetailList;
     * MTU, BW, CIR, PIR and their number keys share values with the like-named keys in
     * ServiceRequestBeanInterface.
     */
    public static final String DEVICE_IS_HUB = "DeviceisHub";
    public static final String DEVICE_IS_SPOKE = "DeviceisSpoke";
    public static final String PEDEVICE = "PeDevice";
    public static final String PEDEVICEID = "PeDeviceID";
    public static final String PHYSICALIF = "PhysicalInterface";
    public static final String LOGENCAP = "LogEncap";
    public static final String PROTECTIF = "ProtectInterface";
    public static final String DESCRIPTION = "Description";
    public static final String PROTECTIF_DESCRIPTION = "ProtectedIfDescription";
    public static final String MTU = "Mtu";
    public static final String BW = "BW";
    public static final String BWNUMBER = "BWNumber";
    public static final String CIR = "CIR";
    public static final String PIR = "PIR";
    public static final String PIRNUMBER = "PIRNumber";
    public static final String CIRNUMBER = "CIRNumber";
    public static final String AUTOPICK_VLANID = "AutoPickVlanID";
    public static final String AUTOPICK_SVLANID = "AutoPickSVlanID";
    public static final String VLANID = "VlanID";
    public static final String SVLANID = "SVlanID";
    public static final String INNERVLANID = "InnerVlanID";
    public static final String VLANRANGE_START = "VlanRangeStart";
    public static final String VLANRANGE_END = "VlanRangeEnd";
    public static final String VLAN_POOL_RANGE = "VlanPoolRange";
    public static final String INNERVLANRANGE_START = "InnerVlanRangeStart";
    public static final String INNERVLANRANGE_END = "InnerVlanRangeEnd";
    public static final String VLANIDRANGE_START = "VlanIdRangeStart";
    public static final String VLANIDRANGE_END = "VlanIdRangeEnd";
    public static final String VLANID_STRING = "VlanIDString";
    public static final String SVLANID_STRING = "SVlanIDString";
    public static final String INNERVLANID_STRING = "InnerVlanIDString";
    public static final String NBADDRESS = "NbAddress";
    public static final String PHYIF_ENCAP = "PhyIfEncap";
    public static final String LOGIF_ENCAP = "LogIfEncap";
    public static final String CUSTOMER_TRAFFICTYPE = "CustomerTrafficType";
    
    public static final String MULTIHOMEDGROUP = "MultihomedGroup";
    public static final String DEVICEALIAS = "DeviceAlias";
    public static final String BACKUP_PEDEVICES = "BackupPEDevices";
    public static final String BACKUP_PEDETAILS = "BackupPeDetailList";
    public static final String PRIMARY = "Primary";
    public static final String TAGHEIGHT = "TagHeight";

    /**
     * Returns a String-to-Object map, so values come back as Object and need a cast to their real
     * type.
     */
    public Map<String, Object> properties();

    public String getVlanPoolRange();

    public void setVlanPoolRange(String range);

    public int getId();

    public void setId(int id);

    public int getSeId();

    public void setSeId(int seId);

    public int getEndpointId();

    public void setEndpointId(int endpointId);

    /**
     * Dirty and selected are plain boolean properties; the interface does not tie them to the
     * other setters.
     */
    public boolean getDirtyFlag();

    public void setDirtyFlag(boolean flag);

    public boolean getSelected();

    public void setSelected(boolean val);

    public String getAction();

    public void setAction(String action);

    public String getOpType();

    public void setOpType(String opType);

    public String getPeDevice();

    public void setPeDevice(String pedevice);

    public String getPeDeviceID();

    public void setPeDeviceID(String peDeviceID);

    public String getPhysicalInterface();

    public void setPhysicalInterface(String pif);

    public String getLogEncap();

    public void setLogEncap(String encap);

    public String getProtectInterface();

    public void setProtectInterface(String pif);

    public void setDescription(String description);

    public String getDescription();

    public void setProtectedIfDescription(String desc);

    public String getProtectedIfDescription();

    public int getMtu();

    public void setMtu(int mtu);

    public String getBW();

    public void setBW(String bw);

    public int getBWNumber();

    public void setBWNumber(int bw);

    public String getCIR();

    public void setCIR(String cir);

    public String getPIR();

    public void setPIR(String pir);

    public int getCIRNumber();

    public void setCIRNumber(int cir);

    public int getPIRNumber();

    public void setPIRNumber(int pir);

    public void setAutoPickVlanID(boolean vlanid);

    public boolean getAutoPickVlanID();

    public void setAutoPickSVlanID(boolean svlanid);

    public boolean getAutoPickSVlanID();

    /**
     * Outer, S-VLAN and inner VLAN ids are three separate ints, each also with a String form
     * below; the int and String forms are set independently.
     */
    public int getVlanID();

    public void setVlanID(int vlanid);

    public int getSVlanID();

    public void setSVlanID(int svlanid);

    public int getInnerVlanID();

    public void setInnerVlanID(int vlanid);

    /**
     * Three independent range pairs follow: VlanRange, VlanIdRange and InnerVlanRange, none of
     * which requires start <= end.
     */
    public int getVlanRangeStart();

    public void setVlanRangeStart(int rangeStart);

    public int getVlanRangeEnd();

    public void setVlanRangeEnd(int rangeEnd);

    public int getVlanIdRangeStart();

    public void setVlanIdRangeStart(int rangeStart);

    public int getVlanIdRangeEnd();

    public void setVlanIdRangeEnd(int rangeEnd);

    public int getInnerVlanRangeStart();

    public void setInnerVlanRangeStart(int rangeStart);

    public int getInnerVlanRangeEnd();

    public void setInnerVlanRangeEnd(int rangeEnd);

    public String getVlanIDString();

    public void setVlanIDString(String vlanidstring);

    public String getSVlanIDString();

    public void setSVlanIDString(String svlanidstring);

    public String getInnerVlanIDString();

    public void setInnerVlanIDString(String vlanidstring);

    public String getNbAddress();

    public void setNbAddress(String nbAddress);

    public String getEthernetOption();

    public void setEthernetOption(String ethernetOption);

    public String getPhyIfEncap();

    public void setPhyIfEncap(String encap);

    public String getLogIfEncap();

    public void setLogIfEncap(String encap);

    public String getCustomerTrafficType();

    public void setCustomerTrafficType(String trafficType);

    public void setDeviceisHub(boolean isHub);

    public boolean getDeviceisHub();

    public void setDeviceisSpoke(boolean isSPoke);

    public boolean getDeviceisSpoke();

    /**
     * Dynamic attributes are name-to-Object entries kept apart from the typed properties; add,
     * remove and removeAll edit them by name.
     */
    public Set<Map.Entry<String, Object>> getDynamicAttributeBean();

    public void addDynamicAttribute(String proper, Object value);

    public void removeDynamicAttribute(String proper);

    public void removeAllDynamicAttribute();

    public int getMacTableSize();

    public void setMacTableSize(int size);

    public int getIntfMacLimit();

    public void setIntfMacLimit(int size);

    /**
     * Aging time is a long, while table size and interface MAC limit are ints.
     */
    public long getMacTableAgingTime();

    public void setMacTableAgingTime(long aging);

    public boolean getMacLearning();

    public void setMacLearning(boolean learning);


    public boolean getMacStatistics();

    public void setMacStatistics(boolean macStats);

    public void setMultihomedGroup(boolean homing);

    public boolean getMultihomedGroup();

    public String getDeviceAlias();

    public void setDeviceAlias(String device);

    /**
     * Raw List, so elements come back as Object and a wrong element type fails only at the
     * caller's cast.
     */
    public List getBackupPEDevices();

    public void setBackupPEDevices(List devices);

    public boolean getPrimary();

    public void setPrimary(boolean primary);

    /**
     * Typed list of backup PE details, held apart from the raw backup device list above.
     */
    public List<BackUpPeDetail> getBackupPeDetailList();

    public void setBackupPeDetailList(List<BackUpPeDetail> detailList);
    
    //extended vlan vpls tag-height
    public String getTagHeight();
    
    /**
     * Tag height is stored as a String, so any numeric limit is checked outside this interface.
     */
    public void setTagHeight(String tagHeight);
}
