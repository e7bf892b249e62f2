package net.jalnero.jmp.cems.systemDiscovery;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * SNMP v1 setting: the community to probe the discovered systems with.
 */
@XmlRootElement
public class SnmpV1Setting extends SnmpSetting {
    private String communityName;

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    @Override
    public net.jalnero.jmp.utils.snmp.util.SnmpSetting copyto(SnmpSetting snmpSetting) {
        net.jalnero.jmp.utils.snmp.util.SnmpSetting setting = new net.jalnero.jmp.utils.snmp.util.SnmpSetting();
        setting.setVersion(org.snmp4j.mp.SnmpConstants.version1);
        setting.setCommunity(((SnmpV1Setting) snmpSetting).getCommunityName());
        return setting;
    }

    /**
     * The community is a shared secret, so it is masked.
     */
    @Override
    public String toString() {
        // A set community always prints as eight asterisks, whatever its length; only null shows
        // as null.
        return "SnmpV1Setting information : (community name : " + (communityName == null ? null : "********") + ")";
    }
}
