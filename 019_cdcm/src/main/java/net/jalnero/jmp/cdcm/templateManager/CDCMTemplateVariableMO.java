/*
 * Holds one template variable as a managed object, with display and value fields, a child list
 * that lets variables nest into a tree, and the moid/uuid pair used by the managed-object layer.
 * getMappedEntityID wraps whatever uuid was last set into a new one-element list, so it yields a
 * list holding null if setUUID was never called.
 */
package net.jalnero.jmp.cdcm.templateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class CDCMTemplateVariableMO extends AbstractManagedObject   {

	private String name;           
	private String title;        
	private String tooltip;      
	private String type;         
	private String baseTemplate;        
	private String value;        
	/**
	 * Children of this variable; null until setSubVariables is called, and the list passed in is
	 * stored by reference, so later changes to it show here.
	 */
	private List <CDCMTemplateVariableMO> subVariables;
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name ;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title ;
	}
	
	public void setTooltip(String tooltip){
		this.tooltip = tooltip;
	}
	
	public String getTooltip(){
		return this.tooltip ;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getType(){
		return this.type ;
	}
	
	public void setBaseTemplate(String baseTemplateName){
		this.baseTemplate = baseTemplateName;
	}
	
	public String getBaseTemplate(){
		return this.baseTemplate ;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value ;
	}

    public void setSubVariables(List<CDCMTemplateVariableMO> variables) {
        this.subVariables = variables;
    }

    public List<CDCMTemplateVariableMO> getSubVariables() {
        return this.subVariables;
    }
    
    /**
     * Starts null and stays so until setMOID is called.
     */
    private String moid = null;
    private UniqueExternalID uuid;

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return this.moid;
	}

	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Builds a fresh list on each call, so adding to or clearing the result does not change this
	 * object.
	 */
	public Collection<UniqueExternalID> getMappedEntityID() {
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(this.uuid);
		return us;
	}
    
}
