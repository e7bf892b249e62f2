/*
 * Abstract specialisation of System with no fields of its own.
 */
package net.jalnero.jmp.provisioning.common;

@SuppressWarnings("serial")
public abstract class ComputerSystem extends System
{
    private static final long serialVersionUID = -3381805583447326587L;
}
