/*
 * Local view of QuickTemplateManager that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

public interface QuickTemplateManagerLocal extends QuickTemplateManager
{

}
