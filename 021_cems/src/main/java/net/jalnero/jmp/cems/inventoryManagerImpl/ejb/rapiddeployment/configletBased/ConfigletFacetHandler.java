/*
 * Base for handlers that each process a Configlet through handle, working against the generator
 * passed to the constructor. Subclasses read node values through getRepository and reach the
 * generator's CLI and brace-form lists through the two list getters.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased;

import java.util.Vector;

import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.Configlet;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.configletBased.generated.ObjectFactory;

public abstract class ConfigletFacetHandler {
	public static String MASK = "******";
	public static String CLI_EDIT_COMMAND="edit";
	public static String CLI_COMMIT_COMMAND="commit";
	protected ConfigletGenerator generator;
	protected ConfigletNodeValueRepositoryIf repository;
	protected ObjectFactory factory = new ObjectFactory();
	public ConfigletFacetHandler(ConfigletGenerator generator){
		this.generator=generator;
	}
	
	public abstract void handle(Configlet configuration) throws Exception;
	
	public ConfigletNodeValueRepositoryIf getRepository(){
		return generator.getConfigletNodeValueRepository();
	}
	
	/**
	 * Returns the generator's own vector, not a copy, so additions made through it land in the
	 * generator's list.
	 */
	public Vector<String> getCLIList(){
		return generator.clis;
	}

	public Vector<String> getCurlyBraceList(){
		return generator.curlyBraces;
	}	
	
	protected boolean isBlank(String value){
		return value==null || value.length()==0 || value.trim().length()==0;
	}
	
}
