/*
 * Abstract specialisation of System with no fields of its own.
 */
package net.jalnero.jmp.provisioning.common;

@SuppressWarnings("serial")
public abstract class AdminDomain extends System
{
    private static final long serialVersionUID = -7337073549779049112L;
}
