/*
 * Serializable holder for one rule's id, name, description, type, image name and configuration
 * text, filled through its constructors or setters and read back through getters. Both
 * configuration setters write the same field.
 */
package net.jalnero.jmp.utils.RuleProcessor;

import java.io.Serializable;

public class EngineRule implements Serializable {
	private static final long serialVersionUID = -671893095745847703L;
    //-- Rule fields
    String _id;
    String _name;
    String _description;
    String _ruleType;

    //-- Image Name       
    private String _imageName;

    //-- Configuration   
    private String _configuration;

    public EngineRule() {
    }

    /**
     * Uses name as both the id and the name, so getId() equals getName() until setId is called.
     */
    public EngineRule(String name, String description, String ruleType) {
        _id = name;
        _name = name;
        _description = description;
        _ruleType = ruleType;
    }
    
    //-----------------------------------------------------
    // Getters and setters
    //-----------------------------------------------------
    public String getId() {
        return _id;
    }
    public void setId(String id){
        _id = id;
    }
    public String getName() {
        return _name;
    }
    public void setName(String name){
        _name = name;
    }
    public String getRuleDescription() {
        return _description;
    }
    public void setRuleDescription(String description) {
        _description = description;
    }
    public String getSampleConfiguration() {
        return _configuration;
    }
    /**
     * Puts a newline before cfg, so setting "abc" reads back as "\nabc". A null cfg becomes
     * "\nnull" through string concatenation.
     */
    public void setSampleConfiguration(String cfg){
        _configuration = "\n" + cfg;
    }
    public String getImageName() {
        return _imageName;
    }
    public void setImageName(String imageName) {
        _imageName = imageName;
    }
    public String getRuleType() {
        return _ruleType;
    }

    public void setRuleType(String ruleType) {
        _ruleType = ruleType;
    }

	/**
	 * Has the same effect as setSampleConfiguration: it writes the shared configuration field with
	 * a leading newline.
	 */
	public void setConfiguration(String cfg) {
		_configuration = "\n" + cfg;
	}

}
