/*
 * Carries the connection data for one device between callers: identity and domain, addresses,
 * login credentials, SSH port, serial numbers, fingerprints, status values, and the action it is
 * being passed for with its result. Nothing here connects or validates. Each field is simply
 * stored and returned, except that addNewCredentialEntry builds the credentials list lazily and
 * getCredentials sorts a non-empty list by password on each read. The action type defaults to
 * DEFAULT through the no-argument constructor. Many getters use bare names such as ipAddress(),
 * and their setters are worded differently, so pair accessors by field rather than by name.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceConnDO
    implements Serializable {

    private String deviceContainerName;
    /**
     * Stays 0 until setDeviceID; 0 cannot be told apart from an unset id here.
     */
    private int deviceID;
    /** Assigned domain id */
    private Integer domainId;

    private String devName; // device name.
    private String connectionType; // connection type.
    private String adminName; // admin name.
    private String adminPassword; // admin password.
    private String deviceIp;
    /** backup IP */
    private String deviceBckUpIp;
    private String uniqueExternalID; // Unique external ID.

    private String firstConnOTP; // one-time password for the first connection

    private String devFamily;
    private String osVersion;
    private String devPlatform;

    /**
     * The connectionType field is a String set through setConnType, so this enum is not what that
     * field stores.
     */
    public static enum ConnectionType {
        REACHABLE, UNREACHABLE, MODELED, RMAREACHABLE, RMAAPPINIT, MASTERBULK,
        APPINIT,

        DMIADAPTER,
        APPINITADAPTERED,
        LSYS_INDIRECT,
        UNMANAGED;
    }

    public static enum ActionType {
        DEFAULT, ADD, DELETE, RMA, ACTIVATE, BULKADD, ADDADAPTEREDDEV, CONNECTADAPTEREDDEV,
        RESET;
    }

    /**
     * actionRes is null until setActionRes, so a result can be SUCCESS, FAIL or not yet recorded.
     */
    public static enum ActionResult {
        SUCCESS, FAIL;
    }

    private long connStatus;
    /**
     * Raw List with no element type; getSvrList and setSvrList pass the same reference in and out.
     */
    private List mgtServerIpList;

    /**
     * Null until setCredentials or addNewCredentialEntry. Elements must be DeviceCredential,
     * because getCredentials sorts them as Comparable and other types would throw
     * ClassCastException.
     */
    private List<DeviceCredential> devCredList = null;
    private String nodeAddr; // node address
    /**
     * Reads 0 if setSSHPort is never called.
     */
    private int sshPort; // SSH port used to access the device
    private String serialNumber; // Serial Number
    private String serialNumberBckup; // Serial Number backup
    private ActionType actionType;
    private int bulkMasterID;
    private String adapterName;
    private String masterRE; // master RE if any

    private DeviceStateMachineItf.AuthenticationStatus authenticationStatus;
    private String localIp;
    private String actionErrorMessage;
    private String configurationUpdateType;
    private String managedStatus;

    public void setActionErrorMessage(String aem) {
        this.actionErrorMessage = aem;
    }

    public String getActionErrorMessage() {
        return this.actionErrorMessage;
    }

    public void setLocalIp(String lip) {
        this.localIp = lip;
    }

    public String getLocalIp() {
        return this.localIp;
    }

    public DeviceStateMachineItf.AuthenticationStatus getAuthenticationStatus() {
        return this.authenticationStatus;
    }

    public void setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus as) {
        this.authenticationStatus = as;
    }

    public void setMasterRE(String re) {
        this.masterRE = re;
    }

    public String getMasterRE() {
        return this.masterRE;
    }

    public String getAdapterName() {
        return this.adapterName;
    }

    public void setAdapterName(String aName) {
        this.adapterName = aName;
    }

    private ActionResult actionRes;

    public ActionResult getActionRes() {
        return this.actionRes;
    }

    public void setActionRes(ActionResult res) {
        this.actionRes = res;
    }

    private String deviceNode = null;

    private int maxBulkAdd;

    public String getDeviceNode() {
        return deviceNode;
    }

    public void setDeviceNode(String dn) {
        this.deviceNode = dn;
    }

    public int getBulkMasterID() {
        return bulkMasterID;
    }

    public void setBulkMasterID(int id) {
        this.bulkMasterID = id;
    }

    public int getMaxBulkAdd() {
        return maxBulkAdd;
    }

    public void setMaxBulkAdd(int max) {
        this.maxBulkAdd = max;
    }

    /**
     * Defaults the action to DEFAULT so getActionType is not null for a plain instance.
     */
    public DeviceConnDO() {
        this.actionType = ActionType.DEFAULT;
    }

    public DeviceConnDO(ActionType at) {
        this.actionType = at;
    }

    /**
     *
     * Sets the action type, the use case this information is passed for.
     *
     * @param at
     *            ActionType
     */
    public void setActionType(ActionType at) {
        this.actionType = at;
    }

    /**
     *
     * Retrieve the action type.
     *
     * @return ActionType Action type value.
     */
    public ActionType getActionType() {
        return this.actionType;
    }

    /**
     * An inner class, not a static one, so each credential is bound to the DeviceConnDO that
     * created it. Its fields are public and can be changed after construction.
     */
    public class DeviceCredential
        implements Serializable, Comparable<DeviceCredential> {
        public String name;
        public String password;

        /**
         * Leaves passPhrase and privateKey null.
         */
        public DeviceCredential(String n, String p) {
            name = n;
            password = p;
        }

        // a custom private key (with its pass phrase) to log in with instead of the password
        public String passPhrase;
        public String privateKey;

        /**
         * Chains to the two-argument constructor, then sets the key fields.
         */
        public DeviceCredential(String n, String p, String passPhrase, String privateKey) {
            this(n, p);
            this.passPhrase = passPhrase;
            this.privateKey = privateKey;
        }

        /**
         * Orders credentials with String.compareTo on their passwords, which compares UTF-16 code
         * units: "Zeta" sorts before "alpha" because 'Z' is 90 and 'a' is 97. Returns 0, treating
         * the pair as equal, when either password or the other credential is null. Names and keys
         * play no part in the order.
         */
        public int compareTo(DeviceCredential o) {
            if (password == null || o == null || o.password == null)
                return 0;
            return password.compareTo(o.password);
        }
    }

    /**
     * These getters drop the get prefix, so JavaBeans introspection does not see nodeAddr, or the
     * fields below that are read the same way, as readable properties.
     */
    public String nodeAddr() {
        return nodeAddr;
    }

    public void setNodeAddr(String addr) {
        nodeAddr = addr;
    }

    public String adminName() {
        return adminName;
    }

    public void setAdminName(String a) {
        adminName = a;
    }

    public String adminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String a) {
        adminPassword = a;
    }

    public String connectionType() {
        return connectionType;
    }

    /**
     * Writes the field read by connectionType().
     */
    public void setConnType(String a) {
        connectionType = a;
    }

    public String ipAddress() {
        return deviceIp;
    }

    /**
     * Pairs with ipAddressBckup(); setIp below pairs with ipAddress().
     */
    public void setBckupIp(String a) {
        deviceBckUpIp = a;
    }

    public String ipAddressBckup() {
        return deviceBckUpIp;
    }

    public void setIp(String a) {
        deviceIp = a;
    }

    public String externalID() {
        return uniqueExternalID;
    }

    public void setExternalID(String a) {
        uniqueExternalID = a;
    }

    public String connOTP() {
        return firstConnOTP;
    }

    public void setConnOTP(String a) {
        firstConnOTP = a;
    }

    public void setDeviceName(String a) {
        this.devName = a;
    }

    public String deviceName() {
        return this.devName;
    }

    public void setDeviceFamily(String a) {
        this.devFamily = a;
    }

    public String deviceFamily() {
        return devFamily;
    }

    /**
     * Writes the field read by osVersion().
     */
    public void setOS(String a) {
        this.osVersion = a;
    }

    public String osVersion() {
        return osVersion;
    }

    public void setDevicePlatform(String a) {
        devPlatform = a;
    }

    public String devicePlatform() {
        return devPlatform;
    }

    public void setDeviceID(int id) {
        deviceID = id;
    }

    public int deviceID() {
        return deviceID;
    }

    public void setDeviceContainerName(String deviceContainerName) {
        this.deviceContainerName = deviceContainerName;
    }

    public String getDeviceContainerName() {
        return deviceContainerName;
    }

    public void setConnStatus(long st) {
        connStatus = st;
    }

    public long getConnStatus() {
        return connStatus;
    }

    public List getSvrList() {
        return mgtServerIpList;
    }

    public void setSvrList(List ipList) {
        mgtServerIpList = ipList;
    }

    /**
     * Sorts the stored list in place and returns that same list, so the order changes for anyone
     * holding it, including the caller that passed it to setCredentials. For example, passwords
     * "b" then "a" come back as "a" then "b". The sort is stable, so entries that compare equal
     * keep their insertion order. Null and empty lists are returned unchanged.
     */
    public List getCredentials() {
        if (devCredList != null && !devCredList.isEmpty()) {
            Collections.sort(devCredList); // orders the credentials by password
        }

        return devCredList;
    }

    public void setCredentials(List crs) {
        devCredList = crs;
    }

    public int getSSHPort() {
        return sshPort;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumberBckup(String serialNumber) {
        this.serialNumberBckup = serialNumber;
    }

    public String getSerialNumberBckup() {
        return serialNumberBckup;
    }

    public void setSSHPort(int sshPort) {
        this.sshPort = sshPort;
    }

    /**
     * Creates the list on first use; otherwise it appends to the existing one, which must support
     * add if it came from setCredentials. Nothing checks for duplicates, so the same name added
     * twice gives two entries.
     */
    public void addNewCredentialEntry(String name, String psd) {
        if (devCredList == null)
            devCredList = new ArrayList<DeviceCredential>();

        DeviceCredential dc = new DeviceCredential(name, psd);
        devCredList.add(dc);
    }

    /**
     * Same as the two-argument form, but also records a pass phrase and a private key.
     */
    public void addNewCredentialEntry(String name, String psd, String passPhrase, String privateKey) {
        if (devCredList == null)
            devCredList = new ArrayList<DeviceCredential>();

        devCredList.add(new DeviceCredential(name, psd, passPhrase, privateKey));
    }

    /**
     * fingerPrint starts null; conflictFingerprint below is a separate value with its own
     * accessors.
     */
    private String fingerPrint = null;
    private List<String> tagList;
    private List<String> permLabelList;

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<String> getPermLabelList() {
        return permLabelList;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public void setPermLabelList(List<String> permLabelList) {
        this.permLabelList = permLabelList;
    }

    public String getConfigurationUpdateType() {
        return configurationUpdateType;
    }

    public void setConfigurationUpdateType(String configurationUpdateType) {
        this.configurationUpdateType = configurationUpdateType;
    }

    public String getManagedStatus() {
        return managedStatus;
    }

    public void setManagedStatus(String state) {
        this.managedStatus = state;
    }

    /**
     * The primitive fields from here on read as false or 0 until set.
     */
    private boolean useNAT;
    public boolean isUseNAT() { return useNAT; }
    public void setUseNAT(boolean useNAT) { this.useNAT = useNAT; }

    private String conflictFingerprint;
    public String getConflictFingerprint() { return conflictFingerprint; }
    public void setConflictFingerprint(String conflictFingerprint) { this.conflictFingerprint = conflictFingerprint; }

    private int processId;
    public int getProcessId() { return processId; }
    public void setProcessId(int processId) { this.processId = processId; }
}
