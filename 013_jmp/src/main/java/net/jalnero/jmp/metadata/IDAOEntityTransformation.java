/*
 * Three methods that exchange AbstractManagedObject values: two take one as input and one returns
 * one.
 */
package net.jalnero.jmp.metadata;

import net.jalnero.jmp.AbstractManagedObject;

public interface IDAOEntityTransformation {
    public void getEntity(AbstractManagedObject mo);
    AbstractManagedObject getManagedObject();
    public void getManagedObject(AbstractManagedObject mo);
}
