package net.jalnero.jmp.provisioning.common;

import net.jalnero.jmp.AbstractManagedObject;

@SuppressWarnings("serial")
public abstract class CommonResourceInfo extends AbstractManagedObject
{
    private static final long serialVersionUID = -3325174349075380442L;
}
