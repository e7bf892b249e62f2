/*
 * Subclass of CommonResourceInfo adding no members; L2CircuitEndpoint extends it.
 */
package net.jalnero.jmp.cems.l2Circuit;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

public class ServiceAccessPoint extends CommonResourceInfo
{
}
