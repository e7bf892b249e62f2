/*
 * Local interface that only extends TATemplateDefManager, adding nothing.
 */
package net.jalnero.jmp.cmp.xmlconfig.transportactivate;

public interface TATemplateDefManagerLocal
    extends TATemplateDefManager {

}
