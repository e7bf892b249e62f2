/*
 * Abstract managed-object base with no members of its own; subclasses supply everything.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.delivery.GenericManagedObject;

public abstract class LogicalObject extends GenericManagedObject {

}
