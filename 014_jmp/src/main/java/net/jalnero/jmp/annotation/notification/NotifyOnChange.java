package net.jalnero.jmp.annotation.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Used for marking ManagedData objects with the names of the
 * ExpressibleJMPObject users who are interested in changes to
 * the life cycle of this object.
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface NotifyOnChange
{
    /**
     * These are the names of the ExpressibleJMPObject users to notify when this object's life
     * cycle changes.
     */
    String[] value();
}
