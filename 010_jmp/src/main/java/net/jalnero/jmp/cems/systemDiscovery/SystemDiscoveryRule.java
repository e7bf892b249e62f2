/*
 * Serializable settings holder for one system discovery rule: a rule name, the targets to probe,
 * the credentials to use, SNMP settings, and on/off switches for ping, SNMP, adapter, NAT,
 * managing discovered systems and tagging newly managed ones. Each field is read and written
 * through its own getter and setter, and no setter checks or links one field against another.
 * toString is the only method with logic: it flattens the three collections and a subset of the
 * flags into one descriptive line.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class SystemDiscoveryRule implements Serializable {
    
    /**
     * SNMP protocol versions; toString returns the label passed to the constructor, which matches
     * the constant's name, so printing V2C gives "V2C".
     */
    public enum SnmpVersionEnum {
        V1("V1"), V2C("V2C"), V3("V3");
        private final String name;

        private SnmpVersionEnum(String name) {
            this.name = name;
        }
        
        public String toString() {
            return name;
        }
    }
    
    private String ruleName;
    /**
     * Both collections are stored by reference as passed to their setters, so later changes the
     * caller makes to those collections show through this rule and its toString.
     */
    private Collection<DiscoveryTarget> discoveryMethods;
    private Collection<Credential> credentials;
    
    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public Collection<DiscoveryTarget> getDiscoveryMethods() {
        return discoveryMethods;
    }

    public void setDiscoveryMethods(Collection<DiscoveryTarget> discoveryMehtods) {
        this.discoveryMethods = discoveryMehtods;
    }
    
    public Collection<Credential> getCredentials() {
        return credentials;
    }
    
    public void setCredentials(Collection<Credential> credentials) {
        this.credentials = credentials;
    }
    
    
    /**
     * The boolean switches start false and are independent of each other and of the related
     * values; for example, adapterType and snmpSettings can be filled while useAdapter and useSnmp
     * stay false.
     */
    private boolean usePing = false;
    
    public boolean getUsePing() {
        return usePing;
    }
    
    public void setUsePing(boolean usePing) {
        this.usePing = usePing;
    }
    
    private boolean useSnmp = false;
    public boolean getUseSnmp() {
        return useSnmp;
    }
    
    public void setUseSnmp(boolean useSnmp) {
        this.useSnmp = useSnmp;
    }
    
    private boolean useAdapter = false;
    private String adapterType;
    private Collection<SnmpSetting> snmpSettings;
    
    public boolean getUseAdapter() {
        return useAdapter;
    }
    
    public void setUseAdapter(boolean useAdapter) {
        this.useAdapter = useAdapter;
    }
    
    public String getAdapterType() {
        return adapterType;
    }
    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }
    public Collection<SnmpSetting> getSnmpSettings() {
        return snmpSettings;
    }
    public void setSnmpSettings(Collection<SnmpSetting> snmpSettings) {
        this.snmpSettings = snmpSettings;
    }
    
    private boolean useNAT = false;
    public boolean getUseNAT() {
        return useNAT;
    }
    public void setUseNAT(boolean useNAT) {
        this.useNAT = useNAT;
    }

    /** expected SSH host key fingerprint by host name */
    private Map<String, String> deviceFingerprintMap;
    public Map<String, String> getDeviceFingerprintMap() {
        return deviceFingerprintMap;
    }
    public void setDeviceFingerprintMap(Map<String, String> deviceFingerprintMap) {
        this.deviceFingerprintMap = deviceFingerprintMap;
    }

    private Collection<DiscoveryTriggerActionParam> discoveryTriggerActionParams;
    public Collection<DiscoveryTriggerActionParam> getDiscoveryTriggerActionParams() {
        return discoveryTriggerActionParams;
    }
    public void setDiscoveryTriggerActionParams(Collection<DiscoveryTriggerActionParam> discoveryTriggerActionParams) {
        this.discoveryTriggerActionParams = discoveryTriggerActionParams;
    }

    /**
     * No initializer, so it takes Java's default of false like the other switches.
     */
    private boolean manageDiscoveredSystemsFlag;
    
    public boolean getManageDiscoveredSystemsFlag() {
        return manageDiscoveredSystemsFlag;
    }
    public void setManageDiscoveredSystemsFlag(boolean manageDiscoveredSystemsFlag) {
        this.manageDiscoveredSystemsFlag = manageDiscoveredSystemsFlag;
    }
    
    private boolean tagNewlyManagedDiscoveredSystemsFlag = false;
    /**
     * Set separately from tagNewlyManagedDiscoveredSystemsFlag; a tag can be stored while the flag
     * is false, and toString prints both values as they are.
     */
    private String tagForNewlyManagedDiscoveredSystems;
    
    public boolean getTagNewlyManagedDiscoveredSystemsFlag() {
        return tagNewlyManagedDiscoveredSystemsFlag;
    }
    public void setTagNewlyManagedDiscoveredSystemsFlag(boolean tagNewlyManagedDiscoveredSystemsFlag) {
        this.tagNewlyManagedDiscoveredSystemsFlag = tagNewlyManagedDiscoveredSystemsFlag;
    }
    public String getTagForNewlyManagedDiscoveredSystems() {
        return tagForNewlyManagedDiscoveredSystems;
    }
    public void setTagForNewlyManagedDiscoveredSystems(String tag) {
        this.tagForNewlyManagedDiscoveredSystems = tag;
    }
    
    /**
     * Builds one line from the rule name, the three collections, the manage and tag flags and the
     * tag. The ping, SNMP, adapter and NAT switches, adapterType, the fingerprint map and the
     * trigger action parameters do not appear in it.
     */
    public String toString() {
        StringBuffer discoveryMethodStrBuffer = new StringBuffer();
        // A null collection is skipped and leaves an empty buffer, so the output shows "(discovery
        // methods=)" rather than failing.
        if(discoveryMethods != null) {
            Iterator iter = discoveryMethods.iterator();
            while(iter.hasNext()) {
                DiscoveryTarget discoveryMethod = (DiscoveryTarget)iter.next();
                // Each element is wrapped in its own parentheses with no separator; two targets
                // printing "a" and "b" give "(a)(b)".
                discoveryMethodStrBuffer.append("("+discoveryMethod.toString()+")");
            }
        }
        
        StringBuffer credentialsStrBuffer = new StringBuffer();
        if(credentials != null) {
            Iterator iter = credentials.iterator();
            while(iter.hasNext()) {
                Credential credential = (Credential) iter.next();
                credentialsStrBuffer.append("("+credential.toString()+")");
            }
        }
        
        StringBuffer snmpSettingsStrBuffer = new StringBuffer();
        if(snmpSettings != null) {
            Iterator iter = snmpSettings.iterator();
            while(iter.hasNext()) {
                SnmpSetting snmpSetting = (SnmpSetting) iter.next();
                snmpSettingsStrBuffer.append("("+snmpSetting.toString()+")");
            }
        }
        
        // A null rule name or tag is appended as the text "null" by StringBuilder, for example
        // "(Rule name=null)".
        return new StringBuilder()
        .append("SystemDiscoveryRule information : ")
        .append("(Rule name=").append(ruleName).append(")")
        .append(" (discovery methods=").append(discoveryMethodStrBuffer.toString()).append(")")
        .append(" (credentials=").append(credentialsStrBuffer.toString()).append(")")
        .append(" (snmp settings=").append(snmpSettingsStrBuffer.toString()).append(")")
        .append(" (manage flag=").append(manageDiscoveredSystemsFlag).append(")")
        .append(" (tag flag=").append(tagNewlyManagedDiscoveredSystemsFlag).append(")")
        .append(" (tag=").append(tagForNewlyManagedDiscoveredSystems).append(")")
        .toString();
    }    
}
