/*
 * Base UI action that hands UI model construction and the definition root name to an
 * implementation object from getImplObject. Because the default returns null, constructUIModel,
 * getUIModelDefRootName, getUIModelDef and getRequestActionKey throw NullPointerException unless a
 * subclass supplies one.
 */
package net.jalnero.jmp.provisioning.client.action;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;

public abstract class ProvisioningActionProxy extends  JxUIModelDefBuilderAction {
	// Subclasses override this to supply the object that builds the UI model.
	protected ProvisioningActionProxyInterface getImplObject(){
		return null;
	}
	
	protected JxUIModel constructUIModel() throws JxException{
		ProvisioningActionProxyInterface actionObj = getImplObject();
		return actionObj.getProxyImplUIModel();
	}
		
	protected String getUIModelDefRootName(){
		return getImplObject().getProxyImplUIModelDefRootName();
	}
	
	
	@Override
	protected JxUIModelDef getUIModelDef() {
		return getUIModelDef( getUIModelDefRootName(), true, false);
	}

	/**
	 * The key is the implementation's canonical class name, so actions sharing an implementation
	 * class share a key.
	 */
	protected String getRequestActionKey(){
		return this.getImplObject().getClass().getCanonicalName();
	}
	
	public String loadData(){
		return null;
	}
	
	public void saveData(String dataString){
		
	}
}
