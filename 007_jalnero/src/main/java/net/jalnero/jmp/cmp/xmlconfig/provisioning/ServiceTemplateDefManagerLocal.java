/*
 * Local interface that only extends ServiceTemplateDefManager, adding nothing.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

public interface ServiceTemplateDefManagerLocal
       extends ServiceTemplateDefManager
{
}
