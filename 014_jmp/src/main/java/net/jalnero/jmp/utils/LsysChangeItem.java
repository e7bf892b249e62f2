/*
 * Public-field holder pairing an lsys name with an operation value.
 */
package net.jalnero.jmp.utils;

public class LsysChangeItem {
    public String lsysName = null;
    public String opValue = null;
}
