/*
 * Local interface that only extends ServiceTemplateManager, adding nothing.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

public interface ServiceTemplateManagerLocal
      extends ServiceTemplateManager
{
}
