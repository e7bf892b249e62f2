/*
 * Exposes a bean's property values as a map keyed by property name.
 */
package net.jalnero.jmp.utils.proxy;

import java.util.Map;

public interface JxBeanPropertiesInterface {

	public Map<String, Object> getBeanProperties();
}
