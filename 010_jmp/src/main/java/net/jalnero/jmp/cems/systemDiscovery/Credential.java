/*
 * Abstract serializable base for discovery credentials; redeclaring toString as abstract makes
 * every subclass supply its own.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.io.Serializable;

public abstract class Credential implements Serializable
{

    @Override
    public abstract String toString();

}
