/*
 * Plain holder for a rule's id, name, description, type, image name and configuration text. It has
 * the same fields and setter behaviour as EngineRule but does not implement Serializable.
 */
package net.jalnero.jmp.utils.RuleProcessor;

public class Rule {
    //-- Rule fields
    String _id;
    String _name;
    String _description;
    String _ruleType;

    //-- Image Name       
    private String _imageName;

    //-- Configuration   
    private String _configuration;

    public Rule() {
    }

    /**
     * Copies name into the id as well, so getId() equals getName() until setId is called.
     */
    public Rule(String name, String description, String ruleType) {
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
     * Stores cfg after a newline, so "x=1" reads back as "\nx=1". setConfiguration writes the same
     * field the same way.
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

	public void setConfiguration(String cfg) {
		_configuration = "\n" + cfg;
	}

}
