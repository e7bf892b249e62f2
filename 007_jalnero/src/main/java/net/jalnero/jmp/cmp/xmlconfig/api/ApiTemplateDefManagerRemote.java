/*
 * Remote variant of ApiTemplateDefManager that declares no extra methods.
 */
package net.jalnero.jmp.cmp.xmlconfig.api;

public interface ApiTemplateDefManagerRemote extends ApiTemplateDefManager{

	
}
