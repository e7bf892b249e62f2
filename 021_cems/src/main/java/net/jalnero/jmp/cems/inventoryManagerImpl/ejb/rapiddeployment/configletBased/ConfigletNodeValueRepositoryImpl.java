/*
 * Resolves the values a configlet template fills in for one device being deployed, reading them
 * from the device unit, its deploy instance and that instance's connection profile. A static
 * initializer runs once when the class loads. It asks the resource distribution manager for the
 * fabric name and, on a cluster, for each node's addresses, then files those addresses into shared
 * IPv4 and IPv6 management server lists. Each call to the single-argument getConfigletNodeValue
 * first points the instance's mgmtSvrIPList at one of those lists, so getCount and the indexed
 * getConfigletNodeValue use the family chosen by the most recent such call. SNMP settings, SNMP
 * targets and NAT details come from service lookups made on demand.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATConfigurationDetailMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATServiceEnum;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNodeMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.resourceDistributionManager.ResourceDistributionManagerInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.natManager.NatManagerInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

public class ConfigletNodeValueRepositoryImpl implements
        ConfigletNodeValueRepositoryIf {
    private static final Logger logger = Logger.getLogger(ConfigletNodeValueRepositoryImpl.class);
    /**
     * True only when the DevEnv system property equals "true" ignoring case; an unset property
     * gives false. It is read once, at class load.
     */
    private static final Boolean IS_DEV_ENV = System.getProperty("DevEnv") != null ?
            System.getProperty("DevEnv").equalsIgnoreCase("true") : false;
    /**
     * The DevIPV4 and DevIPV6 properties stay null when unset, and null tells the dev-environment
     * branches to fall back to the host IP.
     */
    private static final String DEV_ENV_DEV_IPV4 = System.getProperty("DevIPV4");
    private static final String DEV_ENV_DEV_IPV6 = System.getProperty("DevIPV6");
    /**
     * The device unit being deployed; the deploy instance and connection profile below are taken
     * from it once, in the one-argument constructor.
     */
    private DeployDeviceUnitMO bean;
    private DeployInstanceMO deployInstancebean;
    private ConnectionProfileMO connProfileMO;
    /**
     * Starts as "JNAP" and is replaced by the fabric name during static initialization when that
     * name is available; it is the value returned for CLIENTNAME.
     */
    private static String outboundSSHClientName = "JNAP";
    public static long timeTaken = 0;
    /**
     * The two per-family lists are static and shared by every instance. mgmtSvrIPList belongs to
     * each instance and is only repointed to one of the two per-family lists and is never copied.
     */
    private static List<String> mgmtSvrIPv4List = new ArrayList<String>();
    private static List<String> mgmtSvrIPv6List = new ArrayList<String>();
    private List<String> mgmtSvrIPList = new ArrayList<String>();
    /**
     * Filled only by the one-argument constructor, so it stays null after the no-argument
     * constructor.
     */
    private List<String> snmpTargetIP = null;

    static {
        // Any exception in this block is logged and swallowed, so the class still loads and the
        // lists keep whatever was added before the failure.
        try {

            ResourceDistributionManagerInterface drmItf = null;
            drmItf = ConfigletNodeValueRepositoryImpl
                    .getResourceDistributionManager();
            if (drmItf != null && drmItf.getFabric() != null
                    && drmItf.getFabric().getName() != null) {
                outboundSSHClientName = drmItf.getFabric().getName();
            }

            // When the server is not in a cluster nothing is added here, so both lists stay empty
            // and MGMTIP later resolves to null.
            if (ServerInfo.isInCluster()) {
                Collection<FabricNodeMO> fnmos = drmItf.getAllJbossNodes();
                if (fnmos != null && fnmos.size() != 0) {
                    String nodeIpv4;
                    String nodeIpv6;
                    for (FabricNodeMO fnmoOut : fnmos) {
                        String mgtIp = fnmoOut.getIp();
                        String name = fnmoOut.getName();
                        String devIp = fnmoOut.getDevIP();
                        String mgtIpv6 = fnmoOut.getIpV6();
                        String devIpv6 = fnmoOut.getDevIPV6();
                        nodeIpv4 = null;
                        nodeIpv6 = null;
                        // The device IPv4 wins; the management IPv4 is used only when the node has
                        // no device IPv6. For example, a node with mgtIp set, devIp null and
                        // devIpv6 set gets nodeIpv4 null and nodeIpv6 equal to devIpv6.
                        if (devIp != null)
                            nodeIpv4 = devIp;
                        else if (mgtIp != null && devIpv6 == null)
                            nodeIpv4 = mgtIp;
                        // IPv6 mirrors the IPv4 rule: device IPv6 first, management IPv6 only when
                        // there is no device IPv4. A node with a device address in one family
                        // therefore adds no management address in the other.
                        if (null != devIpv6) {
                            nodeIpv6 = devIpv6;
                        } else if (null != mgtIpv6 && null == devIp)
                            nodeIpv6 = mgtIpv6;
                        if (nodeIpv4 != null) {
                            mgmtSvrIPv4List.add(nodeIpv4);
                        }
                        if (nodeIpv6 != null) {
                            mgmtSvrIPv6List.add(nodeIpv6);
                        }
                        logger.debug("Adding Mgmt Node: Name = " + name + " IPv4 = " + nodeIpv4
                                + " IPv6 = " + nodeIpv6);
                    }
                } else {
                    // When the cluster reports no nodes, entries are added only in the dev
                    // environment. The DevIPV4 and DevIPV6 properties are used when set; otherwise
                    // the host IP is added to whichever family it validates as. Outside the dev
                    // environment both lists stay empty.
                    String hostIp = ServerInfo.getHostIP();
                    if (IS_DEV_ENV) {
                        if (DEV_ENV_DEV_IPV4 != null)
                            mgmtSvrIPv4List.add(DEV_ENV_DEV_IPV4);
                        if (DEV_ENV_DEV_IPV6 != null)
                            mgmtSvrIPv6List.add(DEV_ENV_DEV_IPV6);
                        if (DEV_ENV_DEV_IPV4 == null && DEV_ENV_DEV_IPV6 == null) {
                            if (IPv6AddressUtil.isValidIPv4(hostIp)) {
                                mgmtSvrIPv4List.add(hostIp);
                            } else if (IPv6AddressUtil.isValidIPv6(hostIp)) {
                                mgmtSvrIPv6List.add(hostIp);
                            }
                            logger.debug("Adding Mgmt Node: Name = " + outboundSSHClientName + " IP = " + hostIp);
                        }
                    }
                }

            }
        } catch (Exception e) {
            logger.error(e.getStackTrace());
        }

    }

    /**
     * The bean and its deploy instance must be non-null; the connection profile may be null, which
     * most getters below check. A failed SNMP target lookup is logged and leaves the target list
     * empty instead of failing construction.
     */
    public ConfigletNodeValueRepositoryImpl(DeployDeviceUnitMO bean) {
        this.bean = bean;
        this.deployInstancebean = bean.getDeployInstanceMO();
        this.connProfileMO = bean.getDeployInstanceMO().getConnectionProfileMO();
        if (snmpTargetIP == null) {
            snmpTargetIP = new ArrayList<String>();
        }
        try {
            List<String> snmpTargetlst = getResourceDistributionManager().getSnmpTargetIps();
            if (snmpTargetlst != null) {
                this.snmpTargetIP.addAll(snmpTargetlst);
            }
        } catch (Exception e) {
            logger.error("Exception while getting SNMP target : ", e);
        }
    }

    /**
     * Leaves the bean, deploy instance, profile and SNMP target list null. Methods that read them
     * need an instance built with the other constructor.
     */
    public ConfigletNodeValueRepositoryImpl() {

    }

    @Override
    public SnmpSetting getSnmpSettings() {
        SnmpSetting settings = null;
        // A positive device id means stored SNMP settings exist for the device. They are fetched
        // as bytes and unmarshalled by JAXB bound to the three setting classes, so the result is
        // whichever version the stored XML root maps to. Otherwise the settings are built from the
        // deploy instance.
        if (this.bean.getDeviceId() > 0) {
            try {

                DeviceServiceItf ds = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB.remote");
                byte[] SnmpSetting1 = ds.getSnmp(this.bean.getDeviceId());
                Class[] classesToBind = {SnmpV1Setting.class, SnmpV2CSetting.class, SnmpV3Setting.class};
                // new String(byte[]) decodes with the platform default charset.
                final StringReader reader = new StringReader(new String(SnmpSetting1));
                JAXBContext jaxbContext = JAXBContext.newInstance(classesToBind);
                Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
                settings = (SnmpSetting) unmarshaller.unmarshal(reader);
            } catch (JMPException ex) {
                ex.printStackTrace();
            } catch (JAXBException e) {
                e.printStackTrace();
            }
        } else {
            // The comparison is case-sensitive. "v1" and "v2" give community-based settings, and
            // any other trap version gives v3 user-based settings.
            if (this.deployInstancebean.getTrapVersion().equals("v1")) {
                settings = new SnmpV1Setting();
                ((SnmpV1Setting) settings).setCommunityName(deployInstancebean.getSnmpCommunity());
            } else if (this.deployInstancebean.getTrapVersion().equals("v2")) {
                settings = new SnmpV2CSetting();
                ((SnmpV2CSetting) settings).setCommunityName(deployInstancebean.getSnmpCommunity());
            } else {
                settings = new SnmpV3Setting();
                ((SnmpV3Setting) settings).setUserName(deployInstancebean.getSnmpV3UserName());
                ((SnmpV3Setting) settings).setAuthenticationPassword(deployInstancebean.getSnmpV3Authpass());
                ((SnmpV3Setting) settings).setAuthenticationType(SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.valueOf(deployInstancebean.getSnmpv3AuthType()));
                ((SnmpV3Setting) settings).setPrivacyPassword(deployInstancebean.getSnmpV3PrivacyPass());
                ((SnmpV3Setting) settings).setPrivacyType(SnmpV3Setting.SnmpUSMPrivacyTypeEnum.valueOf(deployInstancebean.getSnmpV3PrivacyType()));
            }
        }

        return settings;
    }


    @Override
    public String getConfigletNodeValue(ConfigletNodesEnum nodeEnum) {
        // A null enum returns null without touching mgmtSvrIPList.
        if (null != nodeEnum) {
            if (connProfileMO != null) {
                // The list is repointed on every call whatever node is asked for. A profile IP
                // type that is neither IPv4 nor IPv6 leaves the previously selected list in place.
                if (connProfileMO.getIpType().equalsIgnoreCase("IPv4")) {
                    mgmtSvrIPList = mgmtSvrIPv4List;
                } else if (connProfileMO.getIpType().equalsIgnoreCase("IPv6")) {
                    mgmtSvrIPList = mgmtSvrIPv6List;
                }

            } else {
                // Without a profile, the family comes from this server's configured IP type,
                // matched by substring ignoring case. A value containing "ipv4" picks the IPv4
                // list before IPv6 is checked.
                String ipType = fetchIpType();
                if (ipType != null && !(ipType.equals(""))) {
                    if (ipType.toLowerCase().contains("ipv4")) {
                        mgmtSvrIPList = mgmtSvrIPv4List;
                    } else if (fetchIpType().toLowerCase().contains("ipv6")) {
                        mgmtSvrIPList = mgmtSvrIPv6List;
                    }
                }

            }
            if (nodeEnum.equals(ConfigletNodesEnum.HOSTNAME))
                return this.bean.getDeviceName();
            else if (nodeEnum.equals(ConfigletNodesEnum.PLATFORM))
                return this.bean.getPlatform();
            else if (nodeEnum.equals(ConfigletNodesEnum.OSVERSION))
                return this.bean.getOsVersion();
            else if (nodeEnum.equals(ConfigletNodesEnum.SERIALNUMBER))
                return this.bean.getSerialnumber();
            else if (nodeEnum.equals(ConfigletNodesEnum.IS_BULK_CONFIGLET)) {
                // Bulk means the deploy instance covers more than one device; a count of 1 or 0
                // gives "false".
                if (this.deployInstancebean.getNumDevices() > 1)
                    return Boolean.TRUE.toString();
                else
                    return Boolean.FALSE.toString();
            } else if (nodeEnum.equals(ConfigletNodesEnum.IS_HOST_NAME_VALIDATION)) {
                if (this.deployInstancebean.isHostNameValiadtion())
                    return Boolean.TRUE.toString();
                else
                    return Boolean.FALSE.toString();
            } else if (nodeEnum.equals(ConfigletNodesEnum.DEVICE_FAMILY))
                return this.deployInstancebean.getDeploydeviceFamilyType().getFamily();
            else if (nodeEnum.equals(ConfigletNodesEnum.CONNECTION_TYPE))
                return this.deployInstancebean.getConnectionProfileType() != null ? this.deployInstancebean.getConnectionProfileType().name() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.INTERFACENAME))
                return this.connProfileMO != null ? this.connProfileMO.getInterfaceName().toLowerCase() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.INTERFACEIP)) {
                // The profile type is compared by enum constant name. "Static" takes the device
                // unit's own static IP, and any other type, or no type, uses the profile's
                // interface IP.
                if (this.deployInstancebean.getConnectionProfileType() != null && this.deployInstancebean.getConnectionProfileType().name().equals("Static"))
                    return this.bean.getStaticIP();
                else
                    return this.connProfileMO != null ? this.connProfileMO.getInterfaceIp() : null;
            } else if (nodeEnum.equals(ConfigletNodesEnum.GATEWAY))
                return this.bean.getGateway();
            else if (nodeEnum.equals(ConfigletNodesEnum.DMIOTP))
                return this.deployInstancebean.getHmacKey() != null ? this.deployInstancebean.getHmacKey() : "DEFAULT_OTP_PLACEHOLDER";
            else if (nodeEnum.equals(ConfigletNodesEnum.DMIPORT))
                return "7804";
            else if (nodeEnum.equals(ConfigletNodesEnum.DEVICEID))
                return this.bean.getExternalID();
            else if (nodeEnum.equals(ConfigletNodesEnum.CLIENTNAME))
                return outboundSSHClientName;
            else if (nodeEnum.equals(ConfigletNodesEnum.MGMTIP)) {
                try {
                    // Returns the first address of the selected family. An empty list makes get(0)
                    // throw; that exception is caught and logged, and null is returned.
                    return mgmtSvrIPList.get(0);
                } catch (Exception e) {
                    logger.error(e.getStackTrace());
                    return null;
                }
            }

            else if (nodeEnum.equals(ConfigletNodesEnum.SSH_USERNAME))
                return this.deployInstancebean.getSshUserName();
            else if (nodeEnum.equals(ConfigletNodesEnum.SSH_PASSWORD))
                return this.deployInstancebean.getSshPassword();
            else if (nodeEnum.equals(ConfigletNodesEnum.KEYBASED))
                return String.valueOf(this.deployInstancebean.isSshKeyBased());
            else if (nodeEnum.equals(ConfigletNodesEnum.PPP_AUTH_TYPE))
                return this.connProfileMO != null ? this.connProfileMO.getAuthProtocolType() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPP_CHAP_LOCAL_NAME))
                return this.connProfileMO != null ? this.connProfileMO.getUserName() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPP_CHAP_DEFAULT_SECRET))
                return this.connProfileMO != null ? this.connProfileMO.getPassword() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPP_PAP_LOCAL_NAME))
                return this.connProfileMO != null ? this.connProfileMO.getUserName() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPP_PAP_LOCAL_PASSWORD))
                return this.connProfileMO != null ? this.connProfileMO.getPassword() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.ACCESS_PROFILE_NAME))
                return this.connProfileMO != null && connProfileMO.getConnectionProfileName() != null ? this.connProfileMO.getConnectionProfileName() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.ACCESS_PROFILE_CLIENT_NAME))
                return this.connProfileMO != null ? this.connProfileMO.getAccessProfileUserName() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.ACCESS_PROFILE_CHAP_SECRET))
                return this.connProfileMO != null ? this.connProfileMO.getAccessProfilePassword() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.ACCESS_PROFILE_PAP_PASSWORD))
                return this.connProfileMO != null ? this.connProfileMO.getAccessProfilePassword() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPPOE_IDLE_TIMEOUT))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getIdlePeriod()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPPOE_AUTO_RECONNECT_TIME))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getTimeInterval()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPPOE_ACCESS_CONCENTRATOR))
                return this.connProfileMO != null ? this.connProfileMO.getConcentratorName() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPPOE_SERVICE_NAME))
                return this.connProfileMO != null ? this.connProfileMO.getServiceName() : null;

            else if (nodeEnum.equals(ConfigletNodesEnum.UNIT_LINK_ENCAPSULATION))
                return this.connProfileMO != null ? this.connProfileMO.getEncapsulationType() : null;

            else if (nodeEnum.equals(ConfigletNodesEnum.PPPoA_VPI))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getVPI()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.PPPoA_UNIT_VCI))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getVCI()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_RETRANSMISSION_ATTEMPT))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getDHCPRetransmissionAttempt()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_RETRANSMISSION_INTERVAL))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getDHCPRetransmissionInterval()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_DEFAULT_LEASE))
                return this.connProfileMO != null && this.connProfileMO.isDHCPDefaultLease() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_LEASE_NEVER_EXPIRES))
                return this.connProfileMO != null && this.connProfileMO.isDHCPLeaseNeverExpire() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_LEASE_TIME))
                return this.connProfileMO != null ? Integer.toString(this.connProfileMO.getDHCPLeaseTime()) : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_SERVER_ADDRESS))
                return this.connProfileMO != null ? this.connProfileMO.getDHCPServerAddress() : null;
            else if (nodeEnum.equals(ConfigletNodesEnum.DHCP_UPDATE_SERVER))
                return this.connProfileMO != null && this.connProfileMO.isDHCPUpdateServer() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            else if (nodeEnum.equals(ConfigletNodesEnum.TRAP_TARGET_VER))
                return this.bean.getTrapVersion();

            else
                return null;
        }
        // Reached only when nodeEnum is null, since every non-null case returns inside the chain
        // above.
        return null;


    }

    @Override
    public int getCount(ConfigletNodesEnum nodeEnum) {

        int count = 0;
        // nodeEnum must be non-null. Only MGMTIP has a count: the size of the list chosen by the
        // most recent single-argument lookup. Every other node yields 0.
        if (nodeEnum.equals(ConfigletNodesEnum.MGMTIP)) {
            count = mgmtSvrIPList.size();
            try {
                // An empty list is only logged as an error; the method still returns 0.
                if (count == 0) {
                    throw new Exception(
                            "Node doesn't support the given IP type");
                }
            } catch (Exception e) {
                logger.error(e.getStackTrace());
            }
        }

        return count;
    }

    @Override
    public String getConfigletNodeValue(ConfigletNodesEnum nodeEnum, int index) {
        if (nodeEnum.equals(ConfigletNodesEnum.MGMTIP)) {

            String ipaddr;
            // An index past the end falls back to the first entry instead of failing. With two
            // addresses, index 5 returns element 0; with an empty list the result is null. The
            // index must not be negative.
            if (index < mgmtSvrIPList.size()) {
                ipaddr = mgmtSvrIPList.get(index);
            } else if (mgmtSvrIPList.size() > 0) {
                ipaddr = mgmtSvrIPList.get(0);
            } else
                ipaddr = null;
            return ipaddr;
        }
        return null;
    }


    @Override
    public String getConnectionProfileIPType() {
        // Requires a non-null connection profile.
        return this.connProfileMO.getIpType();
    }

    @Override
    public boolean getConnectionProfileUseNAT() {
        // No profile is treated as not using NAT.
        if (this.connProfileMO != null)
            return this.connProfileMO.isUseNAT();
        else
            return false;
    }

    @Override
    public List<String> getSNMPTargetIPs() {
        List<String> targets = new ArrayList<String>();
        if (this.connProfileMO != null && !this.connProfileMO.isUseNAT()) {
            if (IS_DEV_ENV) {
                // In the dev environment the dev addresses are returned whatever the profile's IP
                // family.
                return getDevTargetIP();
            }
            // only the first target matching the profile's IP type is used
            for (String ip : this.snmpTargetIP) {
                if (this.connProfileMO.getIpType().equalsIgnoreCase("IPv4") && ip.indexOf(":") == -1) {
                    targets.add(ip);
                    break;
                } else if (this.connProfileMO.getIpType().equalsIgnoreCase("IPv6") && ip.indexOf(":") != -1) {
                    targets.add(ip);
                    break;
                }
            }

        }
        return targets;
    }

    @Override
    public Map<String, String> getSNMPV3TrapSetting() {
        // A fresh service lookup is made on every call; nothing is cached.
        return getResourceDistributionManager().getONMSTrapV3Config();
    }

    /**
     * Looked up on every call rather than cached. The cast requires the locator to return an
     * implementation of this interface.
     */
    private static ResourceDistributionManagerInterface getResourceDistributionManager() {
        ResourceDistributionManagerInterface drmItf = null;
        drmItf = (ResourceDistributionManagerInterface) JxServiceLocator
                .lookup("cmp.resourceDistributionManager.ResourceDistributionManagerBean");
        return drmItf;
    }

    private static NatManagerInterface getNATManagerItf() {
        NatManagerInterface natManagerItf = null;
        natManagerItf = (NatManagerInterface) JxServiceLocator
                .lookup("cmp.NatManagerEJB");
        return natManagerItf;
    }

    /**
     * Uses the same precedence as the static dev fallback, but both dev properties can be set, so
     * up to two addresses of different families may be returned.
     */
    private List<String> getDevTargetIP() {
        List<String> devEnvIpList = new ArrayList<String>();
        String hostIp = ServerInfo.getHostIP();
        if (DEV_ENV_DEV_IPV4 != null)
            devEnvIpList.add(DEV_ENV_DEV_IPV4);
        if (DEV_ENV_DEV_IPV6 != null)
            devEnvIpList.add(DEV_ENV_DEV_IPV6);
        if (DEV_ENV_DEV_IPV4 == null && DEV_ENV_DEV_IPV6 == null) {
            if (IPv6AddressUtil.isValidIPv4(hostIp)) {
                devEnvIpList.add(hostIp);
            } else if (IPv6AddressUtil.isValidIPv6(hostIp)) {
                devEnvIpList.add(hostIp);
            }
        }
        return devEnvIpList;
    }

    private String fetchIpType() {
        // When this server's device management interface is enabled, the IP type is resolved for
        // eth3; otherwise the default interface's IP type is used.
        String hostIP = ServerInfo.getHostIP();
        if (isEth3Enabled()) {
            return RdmUtils.getConfiguredIpType(hostIP, RdmUtils.IntfType.eth3);
        } else {
            return RdmUtils.getConfiguredIpType(hostIP);
        }
    }

    /**
     * Finds this server's fabric node by its host IP. No matching node, or any exception along the
     * way, counts as not enabled.
     */
    private boolean isEth3Enabled() {
        try {
            ResourceDistributionManagerInterface drm = getResourceDistributionManager();
            logger.debug("Inside check isEth3Enabled");
            String ip = ServerInfo.getHostIP();
            FabricNodeMO myself = drm.getFabricNodeByIP(ip);
            logger.debug("Got my Fabric node entity from DB " + myself);
            if (myself == null) {
                return false;
            } else {
                return drm.isDeviceMgmtInterfaceEnabled(myself);
            }
        } catch (Exception e) {
            logger.error("Inside Catch Exception " + e.getMessage());
            return false;
        }

    }

    @Override
    public FabricNATConfigurationDetailMO getNattedIP(String targetIP) {

        // The outbound SSH NAT map is keyed by fabric node name. The node that owns targetIP as
        // its node or device management IP is found, and that node's NAT detail is returned. The
        // result is null when no node matches or the node has no entry.
        ResourceDistributionManagerInterface rdm = getResourceDistributionManager();
        NatManagerInterface natManagerInf = getNATManagerItf();
        Map<String, FabricNATConfigurationDetailMO> nattedMap = natManagerInf
                .getNattedMap(FabricNATServiceEnum.OUTBOUNDSSH);
        FabricNodeMO fabricNode = rdm.getFabricNodeByNodeOrDeviceMgtIP(targetIP);
        if (fabricNode != null && nattedMap.get(fabricNode.getName()) != null) {
            return nattedMap.get(fabricNode.getName());
        }
        return null;
    }


}
