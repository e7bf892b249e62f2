/*
 * Holds the key names used in FQDN entries, plus a lookup from a resource class's fully qualified
 * name to the key that carries that class's own identity. The constructFQDN factories write their
 * values under these keys, and getFQDNKey lets callers find which key names a given class.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.util.HashMap;
import java.util.Map;

public class ResModelConstants {	
	public final static String DEVICE_ID = "deviceId";
    public final static String OS_NAME = "osName";
    public final static String IFD_NAME = "ifdName";	
	public final static String IFL_NAME = "iflName";	
	public final static String RVI_NAME = "rviName";	
	public final static String VLAN_NAME = "vlanName";	
	public final static String ROUTING_INSTANCE_NAME = "routingInstanceName";	
    public final static String ROUTING_POLICY_NAME = "routingPolicyName";
    public final static String SECURITY_POLICY_NAME = "securityPolicyName";
    public final static String POLICY_RULE_NAME = "policyRuleName";
    public final static String ZONE_NAME = "zoneName";    
    
    public final static String ROUTING_POLICY_RULE = "staticRoute";
    public final static String SECURITY_POLICY_RULE = "securityPolicyRule";
    
    /**
     * Filled once by the static initializer below and only read afterwards, through getFQDNKey.
     */
    final static Map<String, String> keyMap = new HashMap<String, String>();
    
    static {
        keyMap.put(IFD.class.getName(), IFD_NAME);
        // System here is this package's System resource, which shadows java.lang.System, so this
        // entry maps the device class to DEVICE_ID.
        keyMap.put(System.class.getName(), DEVICE_ID);
        keyMap.put(IFL.class.getName(), IFL_NAME);
        keyMap.put(VLAN.class.getName(), VLAN_NAME);
        keyMap.put(RVI.class.getName(), RVI_NAME);
        keyMap.put(RoutingInstance.class.getName(), ROUTING_INSTANCE_NAME);
        keyMap.put(Policy.class.getName(), ROUTING_POLICY_NAME);
        keyMap.put(SecurityServicePolicy.class.getName(), SECURITY_POLICY_NAME);
        keyMap.put(PolicyRule.class.getName(), POLICY_RULE_NAME);
        keyMap.put(Zone.class.getName(), ZONE_NAME);
    }
    
    /**
     * 
     * @param classname Fully-Qualified Java Class Name
     * @return Key field name defined by the specified Resource Object, {@link net.jalnero.jmp.cems.resourceModel.annotation.KeyDef KeyDef}
     */
    public static String getFQDNKey(String classname){ 
        // Returns null for any class not registered above, such as OperatingSystem, whose OS_NAME
        // key has no entry in the map.
        return keyMap.get(classname);
    }
}
