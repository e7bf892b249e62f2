/*
 * Extends AdapterServiceEJBItf without adding members, exposing only inherited methods.
 */
package net.jalnero.jmp.cmp.DmiAdapterService;

public interface AdapterServiceEJBItfLocal extends AdapterServiceEJBItf {
}
