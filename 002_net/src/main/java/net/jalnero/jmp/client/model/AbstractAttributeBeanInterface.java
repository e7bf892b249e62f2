/*
 * Contract for beans that hold named dynamic attributes, added as plain objects and read back
 * singly as an AbstractAttributeModel or all together as map entries.
 */
package net.jalnero.jmp.client.model;

import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.qos.common.AbstractAttributeModel;

public interface AbstractAttributeBeanInterface {

	public abstract void addDynamicAttribute(String attribute, Object value);

	public abstract AbstractAttributeModel findDynamicAttribute(String attribute);

	public abstract void removeDynamicAttribute(String attribute);

	public abstract Set<Map.Entry<String, Object>> findAllDynamicAttribute();

	public abstract void removeAllDynamicAttribute();

}
