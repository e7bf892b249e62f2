/*
 * Serializable connectivity definition exposing a property map and named dynamic attributes that
 * callers can list, add, remove singly or clear at once.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface ServiceConnectivityDefinition extends Serializable{
	
	public Map<String, Object> properties();
	
	public Set<Map.Entry<String, Object>> findAllDynamicAttribute();
	public void addDynamicAttribute(String key, Object attributes);
	public void removeDynamicAttribute(String key);
	public void removeAllDynamicAttribute();
}
