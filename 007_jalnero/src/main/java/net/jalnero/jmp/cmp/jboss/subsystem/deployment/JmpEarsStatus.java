package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * Determines if Ears are deployed and initialized.
 *
 */
public final class JmpEarsStatus {

    /**
     * Counters below live in this JVM only, while ear status lives in the shared cache, so the
     * counts reflect only calls made on this node.
     */
    private static Logger LOGGER = Logger.getLogger(JmpEarsStatus.class);

    /** Cache shared among cluster nodes that contains info of initialized ears. */
    private Cache<String, EarStatus> earStatusMap;

    /** Sequence number of successful initialized ears. */
    private int initCount = 0;

    /** Sequence number of successfully deployed ears. */
    private int deployCount = 0;

    /** The total number of ears to deploy. */
    private int totalDeployCount = 0;

    private long deployStartTime = 0;

    public AtomicBoolean isMasterNode = new AtomicBoolean(false);

    /**
     * Created eagerly, so every caller shares one instance and its counters.
     */
    private static JmpEarsStatus inst = new JmpEarsStatus();

    private static SystemStartupProgressInfo systemStartupProgressInfo = new SystemStartupProgressInfo();

    private JmpEarsStatus() {

    }

    public static SystemStartupProgressInfo getSystemStartupProgressInfo() {
    	LOGGER.warn("StartupProgressJSON init systemStartupProgressInfo");
        return systemStartupProgressInfo;
    }

    public static String getJsonString(SystemStartupProgressInfo sspi) throws Exception {
    	ObjectMapper mapper = new ObjectMapper();
        return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(sspi);
    }

    public static JmpEarsStatus getInst() {
        return inst;
    }

    /**
     * Determines if the given application is ready for use.
     *
     * @param ip
     *            the IP of the node.
     * @param appName
     *            the application name.
     * @return true if the application is initialized.
     */
    public boolean isAppReady4Use(String ip, String appName) {
        String key = ip + appName;
        EarStatus status = getEarStatusMap().get(key);
        if (status != null) {
            return status.isInitialized();
        }
        return false;
    }

    public Map<String, EarStatus> getEarStatusMap() {

        // The cache is looked up again on every call; if the container is absent, the last value
        // found is returned, which is null before any successful lookup.
        final ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(
            ServiceName.JBOSS.append("infinispan", "singleton"));

        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
            // This is the same "node" cache that the deployment processor fills with node sets, so
            // values of different types share it under different keys.
            this.earStatusMap = manager.getCache("node");
        }

        return this.earStatusMap;
    }

    public Cache<String, String> getIsMasterNodeCache() {

        Cache<String, String> isMasterNode = null;
        final ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(
            ServiceName.JBOSS.append("infinispan", "singleton"));
        if (container != null) {
            EmbeddedCacheManager manager = (EmbeddedCacheManager) container.getValue();
            // The master host name is kept in the "node" cache under the key "masterHostName".
            isMasterNode = manager.getCache("node");
        }
        return isMasterNode;
    }

    /**
     * Initializes the status of all ears.
     *
     * @param earStatusList List of ear status info.
     */
    public void initEarStatusMap(List<EarStatus> earStatusList) {

        // Only the first call sets the start time; later calls keep it.
        if (deployStartTime == 0) {
            deployStartTime = System.currentTimeMillis();
        }

        for (EarStatus status : earStatusList) {

            // The cache key starts with node name
            String earName = getNodeName() + status.getEarName();
            // Entries already present are left alone, and the total grows only for new keys, so
            // repeated calls do not count an ear twice.
            if (!getEarStatusMap().containsKey(earName)) {
                getEarStatusMap().put(earName, status);
                totalDeployCount++;
                LOGGER.debug("EarName:[" + status.getEarName() + "]" + " Order:[" + status.getOrder() + "]");
            }
        }

        // add a fake cems into the map
        if (!getEarStatusMap().containsKey(getNodeName() + "cems")) {
            EarStatus es = new EarStatus();
            es.setEarName("cems");
            es.setAppName("Elements Management System");
            es.setOrder(1);
            getEarStatusMap().put(getNodeName() + "cems", es);
            totalDeployCount++;
            // Inserts at index 1, which throws when the list is empty and needs a modifiable list.
            earStatusList.add(1, es);
            LOGGER.debug("EarName:[" + es.getEarName() + "]" + " Order:[" + es.getOrder() + "]");
        }
        LOGGER.debug("Number of ears need to deploy: [" + earStatusList.size() + "]");
    }

    /**
     * Determines if all ears are deployed.
     *
     * @return true if all ears are deployed.
     */
    public boolean isAllEarsDeployed() {
        // Only these three ears are checked, and an ear with no entry for this node counts as
        // deployed.
        String[] platformEar = { "cmp", "cems", "opennms" };
        Set<String> ears = new HashSet<String>();
        for (String ear : platformEar) {
            ears.add(ear);
        }

        return isDeployed(ears);
    }

    private boolean isDeployed(Set<String> ears) {
        boolean isAllEarsDeployed = true;

        for (String earName : ears) {
            if (getEarStatusMap().get(getNodeName() +  earName) == null) {
                // The ear is not known on this node; skip it.
                continue;
            }
            if (!getEarStatusMap().get(getNodeName() +  earName).isDeployed()) {
                isAllEarsDeployed = false;
                break;
            }
        }

        return isAllEarsDeployed;
    }

    /**
     * Determines if all necessary ears are initialized successfully.
     *
     * @return true if all necessary ears are initialized successfully.
     */
    public boolean isAllEarsInitialized() {

        // Both cmp and appmgt must have entries for this node; a missing one means not
        // initialized.
        if (getEarStatusMap().get(getNodeName() + "cmp") == null || getEarStatusMap().get(getNodeName() + "appmgt") == null) {
            return false;
        }
        LOGGER.debug("EarName:[cmp]" + " initialize status:[" + getEarStatusMap().get(getNodeName() + "cmp").getInitializeStatus().name() + "]");
        LOGGER.debug("EarName:[appmgt]" + " initialize status:[" + getEarStatusMap().get(getNodeName() + "appmgt").getInitializeStatus().name()
            + "]");

        if (getEarStatusMap().get(getNodeName() + "cmp").isInitialized() && getEarStatusMap().get(getNodeName() + "appmgt").isInitialized()) {
            return true;
        }

        return false;
    }

    /**
     * Changes the status of an ear to be deployed.
     *
     * @param earName
     *            the name of the ear.
     * @return the progress along with the total number of ears.
     */
    public String earDeployed(String earName) {

        LOGGER.debug(earName + " has been deployed!");

        // An ear without an entry is created here so a deployment can be recorded even before the
        // map was initialized.
        if (getEarStatusMap().get(getNodeName() +  earName) == null) {
            EarStatus es = new EarStatus();
            es.setEarName(earName);
            getEarStatusMap().put(getNodeName() +  earName, es);
        }

        // The deploy count rises once per ear; the status is put back so the shared cache sees the
        // change.
        if (!getEarStatusMap().get(getNodeName() +  earName).isDeployed()) {
            EarStatus status = getEarStatusMap().get(getNodeName() +  earName);
            status.setDeployed(true);
            getEarStatusMap().put(getNodeName() +  earName, status);
            deployCount++;
        }

        LOGGER.debug("Number of deployed ears:[" + deployCount + "]");

        return "[ " + deployCount + " of " + totalDeployCount + " ]";
    }

    /**
     * Changes the status of an ear to be initialized.
     *
     * @param earName
     *            the name of the ear.
     * @param inistatus
     *            the status of the ear.
     */
    public void earInitialized(String earName, EarStatus.InitializeStatus inistatus) {

        LOGGER.debug(earName + " has been initialized!");

        // Ears with no entry are ignored; the count rises on every change of status, so one ear
        // moving through several statuses is counted more than once.
        if (getEarStatusMap().get(getNodeName() +  earName) != null
            && getEarStatusMap().get(getNodeName() +  earName).getInitializeStatus() != inistatus) {
            EarStatus status = getEarStatusMap().get(getNodeName() + earName);
            status.setInitialized(inistatus);
            getEarStatusMap().put(getNodeName() + earName, status);
            initCount++;
        }

        LOGGER.debug("Number of initialized ears:[" + initCount + "]");
    }

    /**
     * Determines if an ear is deployed or not.
     *
     * @param earName
     *            the name of the ear.
     * @return true if the ear is deployed.
     */
    public boolean isEarDeployed(String earName) {

        boolean isDeployed = false;
        if (getEarStatusMap().get(getNodeName() +  earName) != null) {
            isDeployed = getEarStatusMap().get(getNodeName() +  earName).isDeployed();
        }

        return isDeployed;
    }

    /**
     * Determines if an ear is initialized or not.
     *
     * @param earName
     *            the name of the ear.
     * @return true if the ear is initialized.
     */
    public boolean isEarInitialized(String earName) {

        boolean isInitialized = false;
        if (getEarStatusMap().get(getNodeName() +  earName) != null) {
            isInitialized = getEarStatusMap().get(getNodeName() +  earName).isInitialized();
        }

        return isInitialized;
    }

    public void setIsMasterNode(boolean is) {
        // Passing false changes nothing; an earlier master entry stays in the cache.
        if (is) {
         // get the hostname
            ServiceController<?> envService = CurrentServiceContainer.getServiceContainer().getService(
                ServerEnvironmentService.SERVICE_NAME);
            // The server environment service must be registered here, or getValue is called on
            // null.
            ServerEnvironment se = (ServerEnvironment) envService.getValue();
            String hostname = se.getHostName();
        	getIsMasterNodeCache().put("masterHostName", hostname);
        }
    }

    public boolean getIsMasterNode(){
        ServiceController<?> envService = CurrentServiceContainer.getServiceContainer().getService(
            ServerEnvironmentService.SERVICE_NAME);
        ServerEnvironment se = (ServerEnvironment) envService.getValue();
        String hostname = se.getHostName();
    	String masterHostName = getMasterNode();
    	// Returns false when no master host has been recorded.
    	if(hostname.equals(masterHostName)){
    		return true;
    	}
    	return false;
    }

    public String getMasterNode(){
    	return getIsMasterNodeCache().get("masterHostName");
    }

    /**
     * Gets the number of deployed ears.
     *
     * @return number of deployed ears.
     */
    public int getDeployCount() {

        return deployCount;
    }

    /**
     * Gets total number of the ears.
     *
     * @return total number of the ears.
     */
    public int getTotalDeployCount() {

        return totalDeployCount;
    }

    /**
     * Gets the time JMP starts deployment.
     *
     * @return the time JMP starts deployment.
     */
    public long getDeployStartTime() {

        return deployStartTime;
    }

    /**
     *
     * @return The IP address
     */
    private String getNodeName() {
        String ip = "";
        String host = getQualifiedHostName();
        try {
            ip = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            LOGGER.warn("Cannot convert hostname: " + host + " to IP address.");
            ip = host;
        }
        return ip;
    }

    private String getQualifiedHostName() {

        ServiceController<?> serverEnvService = CurrentServiceContainer.getServiceContainer().getService(
            ServerEnvironmentService.SERVICE_NAME);
        ServerEnvironment env = (ServerEnvironment) serverEnvService.getValue();

        return env.getQualifiedHostName();
    }

}
