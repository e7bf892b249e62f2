/*
 * Holds the configuration and monitoring view of one fabric node as a serializable managed object.
 * Plain fields store identity, hardware details, IPv4, IPv6 and separate dev addressing, login and
 * ESX credentials, and special-node settings, with getters and setters. Status and usage values
 * are not stored here. Their getters forward to an attached FabricMonitoringMO and return null
 * until setFabricNodeMonitoringMO supplies one. The object also maps itself to a single external
 * ID built from its integer id, and builds an audit text from its name and IPv4 address.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Declares topic/CMPDatabaseChange as the notification destination for this managed object type.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class FabricNodeMO extends AbstractManagedObject implements Serializable {

    /**
     * Row identifier that getMappedEntityID copies into the external ID; as an int it reads 0
     * until set.
     */
    private int id;
    private String name;
    /**
     * Backs getMOID and setMOID, which override the parent contract; it is kept apart from the
     * integer id.
     */
    private String moid;
    private String HardwareModel;
    private String SoftwareVersion;
    private String SerialNumber;

    private int		cpuType;

    private int	deviceConnections;
    /**
     * Both arrays are stored and handed back by reference, and nothing here ties their lengths to
     * deviceConnections or to each other.
     */
    private int[]		deviceConnLoad;
    private int[]		deviceConnIDs;

    private long		bytesIn;
    private long		bytesOut;

    private String	ip;
    private String	netmask;
    private String	gateway;

    private String user;
    /**
     * Read and written only through getPass and setPass.
     */
    private String password;

    private Collection<FabricResourceTeamMO> resourceTeams;

    /**
     * Optional source for every status and usage getter below; while it is null each of those
     * getters returns null instead of throwing.
     */
    private FabricMonitoringMO fabricMonitoringMO;

    private String devNetmask;
    private String devGateway;

    private String host;
    private String devIP;

    private String esxIp;
    private String esxUser;
    private String esxPassword;
    private String esxVmName;
    
    private String nodeType;
    private String operation;
    
    private String specialNodeType;
    private String specialNodeVIP;
    private String vmHost;
    private String virtualMachine;
    private String specialNodeUpgradeScriptPath;
    
    /**
     * IPv6 counterparts of the IPv4 and dev addressing fields, using prefixes in place of
     * netmasks; ipV6 is the fallback address in getValidMgtIp.
     */
    private String ipV6;
    private String netprefixV6;
    private String gatewayV6;
    private String devIPV6;
    private String devNetprefixV6;
    private String devGatewayV6;

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2964511132472508687L;

    /**
     * Marks this value as sortable under the entity attribute ipV6, as getName and getIp are for
     * name and ip.
     */
    @Sortable(entityAttrName = "ipV6")
	public String getIpV6() {
		return ipV6;
	}

	public void setIpV6(String ipV6) {
		this.ipV6 = ipV6;
	}

	public String getNetprefixV6() {
		return netprefixV6;
	}

	public void setNetprefixV6(String netprefixV6) {
		this.netprefixV6 = netprefixV6;
	}

	public String getGatewayV6() {
		return gatewayV6;
	}

	public void setGatewayV6(String gatewayV6) {
		this.gatewayV6 = gatewayV6;
	}

	public String getDevIPV6() {
		return devIPV6;
	}

	public void setDevIPV6(String devIPV6) {
		this.devIPV6 = devIPV6;
	}

	public String getDevNetprefixV6() {
		return devNetprefixV6;
	}

	public void setDevNetprefixV6(String devNetprefixV6) {
		this.devNetprefixV6 = devNetprefixV6;
	}

	public String getDevGatewayV6() {
		return devGatewayV6;
	}

	public void setDevGatewayV6(String devGatewayV6) {
		this.devGatewayV6 = devGatewayV6;
	}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Overrides the parent accessor; the same name field also backs getObjectName, which carries
     * entity-qualified filter and sort annotations.
     */
    @Override
    @Sortable(entityAttrName="name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMOID() {
        return moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Builds a new single-element list on each call, so callers can change it without affecting
     * this object. Example: with id 42 the list holds one UniqueExternalID with row id 42, service
     * ResourceDistributionManager, and the managed object type's text as category.
     */
    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        UniqueExternalID id = new UniqueExternalID();
        // getManagedObjectType comes from the parent class; its toString text becomes the
        // category.
        id.setCategory(getManagedObjectType().toString());
        id.setService("ResourceDistributionManager");
        
        // this.id is required here because the local variable id shadows the field inside this
        // method.
        id.setRowId(this.id);

        Collection<UniqueExternalID> list = new ArrayList<UniqueExternalID>();
        list.add(id);
        return list;
    }

    public String getHardwareModel() {
        return HardwareModel;
    }

    public void setHardwareModel(String hardwareModel) {
        HardwareModel = hardwareModel;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        SoftwareVersion = softwareVersion;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }


    /**
     * Like every monitoring getter below, this reads the attached monitoring object on each call;
     * nothing is cached in this class, so replacing that object changes the result at once.
     */
    public String getCpuPct() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getCpuPct();
        } else {
            return null;
        }
    }

    public String getMemTotal() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getMemTotal();
        } else {
            return null;
        }
    }

    public String getMemPct() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getMemPct();
        } else {
            return null;
        }
    }

    public String getSwapTotal() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getSwapTotal();
        } else {
            return null;
        }
    }

    public String getSwapPct() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getSwapPct();
        } else {
            return null;
        }
    }

    public String getDiskTotal() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getDiskTotal();
        } else {
            return null;
        }
    }


    public String getDiskPct() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getDiskPct();
        } else {
            return null;
        }
    }

    public int getCpuType() {
        return cpuType;
    }

    public void setCpuType(int cpuType) {
        this.cpuType = cpuType;
    }

    public int getDeviceConnections() {
        return deviceConnections;
    }

    public void setDeviceConnections(int deviceConnections) {
        this.deviceConnections = deviceConnections;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public int[] getDeviceConnLoad() {
        return deviceConnLoad;
    }

    public void setDeviceConnLoad(int[] deviceConnLoad) {
        this.deviceConnLoad = deviceConnLoad;
    }

    public int[] getDeviceConnIDs() {
        return deviceConnIDs;
    }

    public void setDeviceConnIDs(int[] deviceConnIDs) {
        this.deviceConnIDs = deviceConnIDs;
    }

    public long getBytesIn() {
        return bytesIn;
    }

    public void setBytesIn(long bytesIn) {
        this.bytesIn = bytesIn;
    }

    public long getBytesOut() {
        return bytesOut;
    }

    public void setBytesOut(long bytesOut) {
        this.bytesOut = bytesOut;
    }

    /**
     * Forwards the node details status from the monitoring object, or null when none is attached.
     */
    public String getNodeDetailsStatus() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getNodeDetailsStatus();
        } else {
            return null;
        }
    }
    
    public String getAppLogic() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getAppLogic();
        } else {
            return null;
        }
    }

    public String getDatabase() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getDatabase();
        } else {
            return null;
        }
    }
    
    public String getHttpLoadBalancer() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getHttpLoadBalancer();
        } else {
            return null;
        }
    }    
    
    public String getStatus() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getStatus();
        } else {
            return null;
        }
    }
    
    public String getClusterMemberIps() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getClusterMemberIps();
        } else {
            return null;
        }
    }     

    public String getMaster() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getMaster();
        } else {
            return null;
        }
    }

    /**
     * Reads the VIP from the monitoring object; this is separate from specialNodeVIP, which is
     * stored in this class.
     */
    public String getVIP() {
        if (fabricMonitoringMO != null) {
            return fabricMonitoringMO.getVIP();
        } else {
            return null;
        }
    }

    /**
     * Sortable under the entity attribute ip; getValidMgtIp prefers this value when it is
     * non-empty.
     */
    @Sortable(entityAttrName="ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDevIP() {
        return devIP;
    }

    /**
     * The parameter ip shadows the field ip, so devIP receives the argument and the IPv4 field
     * stays untouched.
     */
    public void setDevIP(String ip) {
        devIP = ip;
    }

    public String getDevNetmask() {
        return devNetmask;
    }

    public void setDevNetmask(String netmask) {
        devNetmask = netmask;
    }

    public String getDevGateway() {
        return devGateway;
    }

    public void setDevGateway(String gateway) {
        devGateway = gateway;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the password field.
     */
    public String getPass() {
        return password;
    }

    public void setPass(String password) {
        this.password = password;
    }


    /**
     * Returns the stored collection reference, not a copy; it is null until setResourceTeams is
     * called.
     */
    public Collection<FabricResourceTeamMO> getResourceTeams() {
        return resourceTeams;
    }

    public void setResourceTeams(Collection<FabricResourceTeamMO> resourceTeams) {
        this.resourceTeams = resourceTeams;
    }

    /**
     * Accessor for fabricMonitoringMO; passing null to the setter makes every monitoring getter
     * return null again.
     */
    public FabricMonitoringMO getFabricNodeMonitoringMO() {
        return fabricMonitoringMO;
    }

    public void setFabricNodeMonitoringMO(FabricMonitoringMO fabricMonitoringMO) {
        this.fabricMonitoringMO = fabricMonitoringMO;
    }

	public String getEsxIp() {
		return esxIp;
	}

	public void setEsxIp(String esxIp) {
		this.esxIp = esxIp;
	}

	public String getEsxUser() {
		return esxUser;
	}

	public void setEsxUser(String esxUser) {
		this.esxUser = esxUser;
	}

	public String getEsxPassword() {
		return esxPassword;
	}

	public void setEsxPassword(String esxPassword) {
		this.esxPassword = esxPassword;
	}

	public String getEsxVmName() {
		return esxVmName;
	}

	public void setEsxVmName(String esxVmName) {
		this.esxVmName = esxVmName;
	}
	
	@Override
	public String getAuditDetail() {
		return "Node Name: " + this.getName() + "\nNode IPv4: " + this.getIp();
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getSpecialNodeType() {
		return specialNodeType;
	}

	public void setSpecialNodeType(String specialNodeType) {
		this.specialNodeType = specialNodeType;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getSpecialNodeVIP() {
		return specialNodeVIP;
	}

	public void setSpecialNodeVIP(String specialNodeVIP) {
		this.specialNodeVIP = specialNodeVIP;
	}


	public String getVirtualMachine() {
		return virtualMachine;
	}

	public void setVirtualMachine(String virtualMachine) {
		this.virtualMachine = virtualMachine;
	}
	
	public String getVmHost() {
		return vmHost;
	}

	public void setVmHost(String vmHost) {
		this.vmHost = vmHost;
	}
	
	public String getSpecialNodeUpgradeScriptPath() {
		return specialNodeUpgradeScriptPath;
	}

	public void setSpecialNodeUpgradeScriptPath(String specialNodeUpgradeScriptPath) {
		this.specialNodeUpgradeScriptPath = specialNodeUpgradeScriptPath;
	}

	/**
	 * Returns the same name field as getName, but its filter and sort annotations name
	 * FabricNodeEntity as the entity class.
	 */
	@Filterable(entityClassName="FabricNodeEntity", entityAttrName="name")
    @Sortable(entityClassName="FabricNodeEntity", entityAttrName="name")
    public String getObjectName() {
    	return name;
    }

    /** The node's management address: the IPv4 one when set, else the IPv6 one. */
    public String getValidMgtIp() {
        // An empty IPv4 string counts as unset. Example: ip "" with ipV6 "2001:db8::1" returns the
        // IPv6 value; when both are null the result is null.
        return ip != null && !ip.isEmpty() ? ip : ipV6;
    }
}
