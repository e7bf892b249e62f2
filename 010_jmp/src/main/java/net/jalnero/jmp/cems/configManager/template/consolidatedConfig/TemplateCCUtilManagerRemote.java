/*
 * Extends TemplateCCUtilManager unchanged, adding no constants or methods of its own.
 */
package net.jalnero.jmp.cems.configManager.template.consolidatedConfig;

public interface TemplateCCUtilManagerRemote extends TemplateCCUtilManager {

}
