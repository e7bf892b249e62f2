/*
 * Describes each kind of delivery result: the steps that must come before it, whether it maps to a
 * network action, which result class it produces, and whether it needs configuration files or is a
 * deployment or audit. Constants override the defaults in their own bodies. The constructor
 * records each constant's workflow and the simple class name of the result that getResult builds.
 * getDeployableEnumeration maps a result object back to its constant by that name.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.util.LinkedList;
import java.util.List;

public enum DeployableEnumeration { 
	/**
	 * Enumeration defining the workflow for ordering and determining appropriate deliverables
	 *
	 */
	PREVALIDATION(false){
		@Override public SDEPreValidationResults getResult() {return new SDEPreValidationResults();}
		@Override public boolean needsConfigurationFiles() { return true; }
    },
    /**
     * Prerequisites can name only constants declared above, because enum constants are created in
     * declaration order. DEPLOYMENT is the only constant whose deployment action is supported.
     */
    DEPLOYMENT(true,new DeployableEnumeration[]{PREVALIDATION}){
		@Override public SDEProvisioningResults getResult() { return new SDEProvisioningResults(); }
		@Override public boolean needsConfigurationFiles() { return true; }
    	@Override public boolean isDeployment() { return true; }
    },
    CONFIGURATIONAUDIT(false,new DeployableEnumeration[]{PREVALIDATION,DEPLOYMENT}){
		@Override public SDEAuditingResults getResult() { return new SDEAuditingResults(); }
    	@Override public boolean needsConfigurationFiles() { return true; }
    	@Override public boolean isAudit() { return true; }
    },
    /**
     * The explicit cast passes a null array rather than an empty one, and the constructor turns
     * that into an empty workflow.
     */
    FUNCTIONALAUDIT(false,(DeployableEnumeration[]) null){
		@Override public SDEFunctionalAuditResults getResult() { return new SDEFunctionalAuditResults(); }
    	@Override public boolean isAudit() { return true; }
    },
    FUNCTIONALDEPLOYMENT(false,new DeployableEnumeration[]{PREVALIDATION, DEPLOYMENT, CONFIGURATIONAUDIT, FUNCTIONALAUDIT}),
    UNKNOWN(false);
   
    
    private List<DeployableEnumeration> _workflow;
    
    /**
     * Returns the constant's own list, not a copy, so every caller shares the same instance.
     */
    public List<DeployableEnumeration> getWorkflow() {  return _workflow; }
    
    public SDEDeploymentResult getResult() {  return null; }
    
    public String getResultClass() {
    	return _resultClassName;
    }

    private final String _resultClassName;

	public boolean needsConfigurationFiles() { return false; }
	
	public boolean isDeployment() { return false; }
	
	public boolean isAudit() { return false; }
	
	/**
	 * Scans the constants in declaration order and returns the first whose recorded class name
	 * equals the result's simple class name, so result must not be null. For example, an
	 * SDEAuditingResults maps to CONFIGURATIONAUDIT, and a result that matches no constant gives
	 * UNKNOWN.
	 */
	public static DeployableEnumeration getDeployableEnumeration(SDEDeploymentResult result) {
        for( DeployableEnumeration de : values() ) {
        	if (de.getResultClass().equals(result.getClass().getSimpleName()))
        		return de;
        }
        
        return UNKNOWN;
    }

	
	public boolean isDeploymentActionSupported() { return _isDeploymentActionSupported; }
	
	private final boolean _isDeploymentActionSupported;
	
	/**
	 * Used to describe the execution of a deployable result
	 * @param isDeploymentActionSupported Indicates if a meaningful network action can be associated with the result.  
	 * @param sequencing the deployables that precede this one in the workflow
	 */
    DeployableEnumeration(boolean isDeploymentActionSupported, DeployableEnumeration... sequencing){
    	_workflow = new LinkedList<DeployableEnumeration>();
    	_isDeploymentActionSupported = isDeploymentActionSupported;
    	if(sequencing != null){
    		for (DeployableEnumeration workflow : sequencing){
    			_workflow.add(workflow);
    		}
    	}
    	// getResult already runs the constant's own override here, so the name comes from a fresh
    	// result instance built once at class load. Constants without an override keep an empty
    	// name.
    	if(getResult()!= null)
    		_resultClassName = getResult().getClass().getSimpleName(); 
    	else
    		_resultClassName = "";
    }
}
