/*
 * Abstract AbstractManagedObject subtype with no fields; inside this package its name hides
 * java.util.Collection.
 */
package net.jalnero.jmp.provisioning.common;

import net.jalnero.jmp.AbstractManagedObject;

@SuppressWarnings("serial")
public abstract class Collection extends AbstractManagedObject
{
    private static final long serialVersionUID = 3972181140258438891L;
}
