package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.util.Map;
import java.util.Set;

/**
 * This facility allows for a definition of attributes to be dynamically added.
 * Name are used to locate the attribute. A name must be unique to identify an
 * attribute (within the same parent).
 */
public interface BeanDefinition {

	/**
	 * Names must be unique within the same parent; the name is the lookup key.
	 */
	void addDynamicAttribute(String name, AbstractAttributeModel value);

	AbstractAttributeModel findDynamicAttribute(String name);

	void removeDynamicAttribute(String name);

	/**
	 * Entries map attribute names to values.
	 */
	Set<Map.Entry<String, Object>> findAllDynamicAttribute();

	void removeAllDynamicAttribute();

}
