/*
 * Fixes the generic access point accessors to String, Short, Integer and Long, and adds bean
 * type-definition and attribute handling.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface Accesspoint extends GenericAccesspoint<String, Short, Integer, Long>, BoundedBean {

}
